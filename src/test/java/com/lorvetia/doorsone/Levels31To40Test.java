package com.lorvetia.doorsone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lorvetia.doorsone.objects.StageObject;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.junit.Test;

public class Levels31To40Test extends GameTestCase {
	@Test
	public void level31EntersGRGYWithAllSixControlsAlike() {
		// all six controls alike: as at the start G, tapped twice R, once more G, once more Y
		playLevel(31);
		float[][] controls = {{35, 176}, {446, 382}, {40, 363}, {440, 191}, {74.5f, 531}, {418.5f, 531}};
		tap(35, 176);
		tap(240, 291);
		assertFalse(room().isLevelComplete());
		tap(35, 176);
		tap(35, 176);
		for (int times : new int[]{0, 2, 1, 1}) {
			for (float[] c : controls) {
				for (int i = 0; i < times; i++) {
					tap(c[0], c[1]);
				}
			}
			tap(240, 291);
		}
		passDoorway(31);
	}

	@Test
	public void level32TurnsLeftAndRightTilesToTheirSides() {
		// each tile turned until tiles left of the middle face their left way, the others their right way
		playLevel(32);
		ArrayList<StageObject> tiles = new ArrayList<StageObject>();
		for (int i = 0; i < room().getMainScene().getChildCount(); i++) {
			IEntity child = room().getMainScene().getChild(i);
			if (child instanceof StageObject && ((StageObject) child).getWidth() == 76) {
				tiles.add((StageObject) child);
			}
		}
		assertEquals(22, tiles.size());
		for (int i = 0; i < tiles.size(); i++) {
			StageObject t = tiles.get(i);
			int len = t.getCurrentTileIndex() == 0 ? 4 : 2;
			float target = t.getX() < 240 ? (len == 4 ? 0 : 90) : (len == 4 ? 180 : 0);
			int taps = (((int) (target - t.getRotation()) / 90) % len + len) % len + (i == 0 ? 1 : 0);
			for (int k = 0; k < taps; k++) {
				tap(t.getX() + 38, t.getY() + 38);
			}
		}
		assertFalse(room().isLevelComplete());
		StageObject first = tiles.get(0);
		for (int k = first.getCurrentTileIndex() == 0 ? 3 : 1; k > 0; k--) {
			tap(first.getX() + 38, first.getY() + 38);
		}
		passDoorway(32);
	}

	@Test
	public void level33BreaksTheGlassAndPlankThenShakesOutTheKey() {
		// rock breaks the glass, axe hits the plank ten times, a shake shows the key for the keyhole
		playLevel(33);
		shake();
		assertFalse(room().isLevelComplete());
		tap(71.5f, 569);
		tap(53, 651);
		tap(443.5f, 250.5f);
		tap(443.5f, 250.5f);
		tap(53, 651);
		for (int i = 0; i < 10; i++) {
			tap(50, 307);
		}
		shake();
		tap(84, 559.5f);
		tap(53, 651);
		tap(241.5f, 298.5f);
		passDoorway(33);
	}

	@Test
	public void level34PressesQWERTOnTheGrid() {
		playLevel(34);
		// Q W E R T, then a cell that sends A
		float[][] cells = {{125.5f, 345}, {359.5f, 345}, {203.5f, 345}, {280.5f, 345}, {280.5f, 424}, {125.5f, 424}};
		tapKeys("QWERA", "QWERTA", cells, 0);
		waitSeconds(0.3);
		assertFalse(room().isLevelComplete());
		tapKeys("QWERT", "QWERTA", cells, 0);
		passDoorway(34);
	}

	@Test
	public void level35PressesTheSeventeenStepPadSequence() {
		// the pad buttons A left, B top, C right, D bottom in the coded order
		playLevel(35);
		float[][] pad = {{37, 297}, {242, 110}, {443, 297}, {242, 499}};
		tapKeys("ACDABCCDAACDBDBCB", "ABCD", pad, 0);
		assertFalse(room().isLevelComplete());
		tapKeys("ACDABCCDAACDBDBCA", "ABCD", pad, 0);
		passDoorway(35);
	}

	@Test
	public void level36EntersTheCodeOnTheKeypadFromTheLeftWall() {
		// the left wall opens the keypad; the code is 91254
		playLevel(36);
		tap(38, 298);
		waitSeconds(1.1);
		enterCode("91253", false);
		assertFalse(room().isLevelComplete());
		enterCode("91254", false);
		passDoorway(36);
	}

	@Test
	public void level37OpensTheTwelveLocksInKeyboardOrder() {
		// keys taken three at a time open the locks in list order Q W E R T Y U I O P A S
		playLevel(37);
		float[][] locks = {{454, 36.5f}, {461, 437.5f}, {62, 426.5f}, {44, 64.5f}, {18, 390.5f}, {335, 104.5f},
				{457, 144.5f}, {428, 374.5f}, {58, 170.5f}, {460, 314.5f}, {427, 250.5f}, {23, 225.5f}};
		int[][] orders = {{1, 0, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}};
		for (int[] order : orders) {
			assertFalse(room().isLevelComplete());
			for (int i = 0; i < order.length; i++) {
				for (int k = 0; i % 3 == 0 && k < 3; k++) {
					tap(169.5f, 523.5f);
				}
				tap(53, 651);
				if (order == orders[1] && i == 1) {
					// the opened Q lock again: the key stays in hand for W
					tap(locks[0][0], locks[0][1]);
				}
				tap(locks[order[i]][0], locks[order[i]][1]);
			}
		}
		passDoorway(37);
	}

	@Test
	public void level38ReadsTheCodeInTheDarkAndEntersIt() {
		// the placed paper shows the code in the dark; the speaker moved off the left wall, which opens the keypad
		playLevel(38);
		tap(408, 38);
		tap(53, 651);
		tap(246.5f, 543.5f);
		tap(246.5f, 543.5f);
		tap(240, 100);
		drag(38, 400, 300, 400);
		tap(37, 310);
		waitSeconds(1.1);
		enterCode("93543934", false);
		assertFalse(room().isLevelComplete());
		enterCode("93543933", false);
		passDoorway(38);
	}

	@Test
	public void level39TurnsTheCirclesInTheCodedOrder() {
		// C 12 times, B 3, A 4, D 6, each turn finished before the next
		playLevel(39);
		float[][] circles = {{165.5f, 245.5f}, {321.5f, 245.5f}, {165.5f, 401.5f}, {321.5f, 401.5f}};
		tapKeys("CCCCCCCCCCCCBBBAAAADDDDDC", "ABCD", circles, 0.3);
		assertFalse(room().isLevelComplete());
		tapKeys("CCCCCCCCCCCCBBBAAAADDDDDD", "ABCD", circles, 0.3);
		passDoorway(39);
	}

	@Test
	public void level40TapsTheHours485112() {
		playLevel(40);
		// hours A 4, B 8, C 5, D 10, E 11, F 2
		float[][] hours = {{36, 252}, {315, 117}, {103, 185}, {444, 252}, {380, 319}, {168, 387}};
		tapKeys("ABCDF", "ABCDEF", hours, 0);
		assertFalse(room().isLevelComplete());
		tapKeys("ABCEF", "ABCDEF", hours, 0);
		passDoorway(40);
	}
}
