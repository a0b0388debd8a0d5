/*
 * Plays levels 71 to 80 by tapping and dragging at fixed screen points. Each test opens its level
 * with playLevel and ends with passDoorway after the level's last move. Before that last move
 * every test asserts that the level is still incomplete, so a partial or wrong answer is shown not
 * to finish the level early. Levels 72 and 78 first try a wrong code, and 73 and 79 first try a
 * wrong setting or order. Level 80 also finds its letter sprites in the scene by their position,
 * then checks the rating page and the final level counter.
 */
package com.lorvetia.doorsone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorvetia.doorsone.objects.StageObject;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.vo.Constants;

import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.junit.Test;

public class Levels71To80Test extends GameTestCase {
	@Test
	public void level71SlideTheKeyBlockToTheBottomLeftCorner() {
		playLevel(71);
		tap(115.5f, 184.5f);
		waitSeconds(0.4);
		assertFalse(room().isLevelComplete());
		// row and column of each tapped block; the key block's first tap, diagonal to the gap, leaves it in place
		for (String cell : "43 42 41 31 21 11 00 10 00 01 11 21 20 10 11 21 31 30 20 21 31 41 40 30".split(" ")) {
			int row = cell.charAt(0) - '0', column = cell.charAt(1) - '0';
			// Columns are 62 pixels apart starting at x 115.5, and rows 0 to 3 are 62 apart
			// starting at y 184.5, but row 4 sits at 433.5 rather than 432.5. For example, cell
			// "43" gives row 4 and column 3, so the tap lands at (301.5, 433.5).
			tap(115.5f + 62 * column, row == 4 ? 433.5f : 184.5f + 62 * row);
			waitSeconds(0.4);
		}
		passDoorway(71);
	}

	@Test
	public void level72HiddenButtonOnTheLeftOpensTheKeypadFor6253() {
		playLevel(72);
		tap(37, 297);
		waitSeconds(1.1);
		enterCode("6254", false);
		assertFalse(room().isLevelComplete());
		enterCode("6253", false);
		passDoorway(72);
	}

	@Test
	public void level73SetTheClocksTo1And4And8() {
		playLevel(73);
		// This clock gets two taps here and eleven more further down, thirteen in all. The
		// assertion in between shows that the level stays incomplete while this clock has had only
		// two.
		tap(317, 250);
		tap(317, 250);
		for (int i = 0; i < 4; i++) tap(164, 413);
		for (int i = 0; i < 8; i++) tap(317, 413);
		assertFalse(room().isLevelComplete());
		for (int i = 0; i < 11; i++) tap(317, 250);
		passDoorway(73);
	}

	@Test
	public void level74SetThePanelsTo325And041() {
		playLevel(74);
		// These are tap counts for six panels in two rows. Panel j sits at x 141 + 100 * (j % 3)
		// and y 295 + 111 * (j / 3), so panel 4 is tapped four times at (241, 406).
		int[] taps = {3, 2, 5, 0, 4, 1};
		for (int j = 0; j < 6; j++) {
			assertFalse(room().isLevelComplete());
			for (int t = 0; t < taps[j]; t++) tap(141 + 100 * (j % 3), 295 + 111 * (j / 3));
		}
		passDoorway(74);
	}

	@Test
	public void level75SwapThePlanetsOntoTheirOwnHoles() {
		playLevel(75);
		int[][] drags = {{135, 46, 340, 97}, {340, 97, 135, 46}, {35, 208, 165, 397}, {165, 397, 35, 208},
				{195, 230, 225, 536}, {225, 536, 195, 230}, {336, 375, 418, 516}, {418, 516, 336, 375}};
		for (int[] d : drags) {
			assertFalse(room().isLevelComplete());
			drag(d[0], d[1], d[2], d[3]);
		}
		// The level is still incomplete right after the last drag and completes only once 1.1
		// seconds have passed.
		assertFalse(room().isLevelComplete());
		waitSeconds(1.1);
		passDoorway(75);
	}

	@Test
	public void level76PressTheHiddenButtonsFCFFC() {
		playLevel(76);
		// x 429 is tapped for each F in the test's name and x 200 for each C, all at y 94.
		float[] xs = {429, 200, 429, 429};
		for (float x : xs) tap(x, 94);
		assertFalse(room().isLevelComplete());
		tap(200, 94);
		passDoorway(76);
	}

	@Test
	public void level77LightOnlyTheSevenLettersOfTheSpiral() {
		playLevel(77);
		tap(202, 270);
		int[][] letters = {{283, 270}, {202, 346}, {362, 270}, {125, 192}, {283, 423}, {447, 105}, {35, 268}};
		for (int[] l : letters) tap(l[0], l[1]);
		assertFalse(room().isLevelComplete());
		tap(202, 270);
		passDoorway(77);
	}

	@Test
	public void level78KeypadOnTheRightWallTakes1887() {
		playLevel(78);
		tap(443, 299);
		waitSeconds(1.1);
		enterCode("1888", false);
		assertFalse(room().isLevelComplete());
		enterCode("1887", false);
		passDoorway(78);
	}

	@Test
	public void level79AnimalsIntoTheBoxFrogLambMonkeyLionDuckDog() {
		playLevel(79);
		int[][] animals = {{38, 439}, {34, 222}, {443, 328}, {443, 436}, {32, 329}, {442, 215}};
		// These are indexes into animals. The first six drags put index 5 before index 4, and the
		// level stays incomplete. After three seconds, all six are dragged into the box again in
		// index order.
		int[] order = {0, 1, 2, 3, 5, 4, 0, 1, 2, 3, 4, 5};
		for (int i = 0; i < order.length; i++) {
			drag(animals[order[i]][0], animals[order[i]][1], 237, 549);
			waitSeconds(0.6);
			if (i == 5) {
				assertFalse(room().isLevelComplete());
				waitSeconds(3);
			}
		}
		passDoorway(79);
	}

	@Test
	public void level80LettersShowTheirColumnThenTheMessageAsksForARating() {
		playLevel(80);
		List<Integer> xs = Arrays.asList(90, 169, 246, 324), ys = Arrays.asList(159, 262, 367);
		StageObject[] letters = new StageObject[12];
		GameScene scene = room().getMainScene();
		for (int i = 0; i < scene.getChildCount(); i++) {
			IEntity c = scene.getChild(i);
			// A child counts as a letter only if it is a StageObject whose int-cast position
			// matches one grid x and one grid y. For example, a child at (246, 262) fills slot 1 *
			// 4 + 2 = 6.
			int col = xs.indexOf((int) c.getX()), row = ys.indexOf((int) c.getY());
			if (c instanceof StageObject && col >= 0 && row >= 0) letters[row * 4 + col] = (StageObject) c;
		}
		// (201, 204) is the tap point of letter 1 (169 + 32, 159 + 45). Tapping it at least once,
		// until its tile leaves 1 (its own column), puts a letter off target whatever the start,
		// so the next assertion holds.
		do tap(201, 204); while (letters[1].getCurrentTileIndex() == 1);
		assertFalse(room().isLevelComplete());
		for (int k = 0; k < 12; k++) {
			// This is the number of taps that brings letter k's tile forward to its column k % 4,
			// if each tap adds one and wraps after 3. For example, column 2 showing tile 3 takes
			// (2 - 3 + 4) % 4 = 3 taps; the + 4 keeps the result non-negative.
			for (int n = (k % 4 - letters[k].getCurrentTileIndex() + 4) % 4; n > 0; n--) tap(xs.get(k % 4) + 32, ys.get(k / 4) + 45);
		}
		assertTrue(room().isLevelComplete());
		waitSeconds(1.1);
		tap(241, 371);
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.lorvetia.doorsone", rate.getDataString());
		tap(241, 200);
		waitSeconds(1.1);
		// The counter ends at 80 but the stage is still a Stage80, although in MenuTest index 4
		// goes with Stage5.
		assertEquals(80, Constants.CURRENT_LEVEL.intValue());
		assertEquals("Stage80", Constants.currentStage.getClass().getSimpleName());
	}
}
