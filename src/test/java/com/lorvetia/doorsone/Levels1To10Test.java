/*
 * Plays levels 1 to 10 on the shared test base. Each test starts its level with playLevel and
 * feeds it screen taps, drags, raw touches, tilts or shakes. Partway through, assertFalse checks
 * that a wrong or partial attempt leaves isLevelComplete false. The test then gives the remaining
 * inputs and ends with passDoorway for the same level number. Waits between steps let the game's
 * own timing run before the next input.
 */
package com.lorvetia.doorsone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;

import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.tutorial.TutorialTextStorage;
import com.lorvetia.doorsone.vo.Constants;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;

public class Levels1To10Test extends GameTestCase {
	@Test
	public void level1GreenButtonOpensOnRelease() {
		playLevel(1);
		waitSeconds(1.1);
		// The 1.1 s wait comes first so that the level 1 tutorial text has time to appear before
		// it is looked up.
		assertNotNull(shownText(TutorialTextStorage.LEVEL_1_EN));
		// Goes down on the button but comes up at y 200, off it, so a release away from the button
		// must not open the doors.
		touch(MotionEvent.ACTION_DOWN, 443, 302);
		touch(MotionEvent.ACTION_UP, 443, 200);
		assertFalse(room().isLevelComplete());
		tap(443, 302);
		passDoorway(1);
	}

	@Test
	public void level2SawTheBars() {
		playLevel(2);
		drag(100, 300, 380, 300);
		assertFalse(room().isLevelComplete());
		tap(246, 534);
		// In these tests (53, 651) is tapped after every pickup and before the item is used.
		tap(53, 651);
		drag(100, 300, 380, 300);
		passDoorway(2);
	}

	@Test
	public void level3LeanForTheBallThenRollItRight() {
		playLevel(3);
		// The first tilt argument is the sideways reading, as tiltFor names it in the later tests.
		// Leaning with 5 on it before the ball is freed must not finish the level.
		tilt(5, 0, 0);
		waitSeconds(0.3);
		assertFalse(room().isLevelComplete());
		tilt(0, 0, -8);
		waitSeconds(1.1);
		tilt(5, 0, 0);
		waitSeconds(1.6);
		// After rolling right for 1.6 s, the second level 3 tutorial text must be on screen before
		// the phone is laid level again.
		assertNotNull(shownText(TutorialTextStorage.LEVEL_3_2_EN));
		tilt(0, 0, 0);
		passDoorway(3);
	}

	@Test
	public void level4ThreeShakesLightThreeLamps() {
		playLevel(4);
		// A spike of 30 on y followed by a flat 9.8 on z makes the first shake by hand. The
		// asserts show that one and two shakes leave the doors shut and that the third opens them.
		tilt(0, 30, 0);
		waitSeconds(0.2);
		tilt(0, 0, 9.8f);
		waitSeconds(0.02);
		assertFalse(room().isLevelComplete());
		shake();
		assertFalse(room().isLevelComplete());
		shake();
		passDoorway(4);
	}

	@Test
	public void level5LightOnlyTheGreenLamps() {
		playLevel(5);
		tap(186, 186);
		float[][] greens = {{186, 236}, {276, 187}, {276, 352}, {185, 352}, {132, 416}};
		for (float[] g : greens) {
			tap(g[0], g[1]);
		}
		assertFalse(room().isLevelComplete());
		// (186, 186) was also the first tap. Tapping it again clears it, so taps toggle a lamp.
		tap(186, 186);
		passDoorway(5);
	}

	@Test
	public void level6RollTheBallToWriteLRRRL() {
		playLevel(6);
		// Left, right, off and back right twice, then left: the walls write L R R R L.
		double[][] legs = {{-5, 1.4}, {5, 2.7}, {-5, 0.4}, {5, 0.4}, {-5, 0.4}, {5, 0.4}, {-5, 2.7}};
		for (double[] leg : legs) {
			// Checked before every leg, so no prefix of the seven legs may complete the level.
			assertFalse(room().isLevelComplete());
			tilt((float) leg[0], 0, 0);
			waitSeconds(leg[1]);
		}
		tilt(0, 0, 0);
		passDoorway(6);
	}

	@Test
	public void level7KeyUnderTheCapOpensTheKeyhole() {
		playLevel(7);
		tap(124, 300);
		assertFalse(room().isLevelComplete());
		drag(440, 104, 300, 104);
		waitSeconds(0.6);
		tap(441, 105);
		tap(53, 651);
		tap(124, 300);
		passDoorway(7);
	}

	@Test
	public void level8PumpTheWaterToFloatTheKey() {
		playLevel(8);
		tap(436, 490);
		tap(53, 651);
		// The first pair of taps must leave the inventory with no selected item.
		assertNull(room().getMainScene().getInventory().getSelectedItem());
		assertFalse(room().isLevelComplete());
		touch(MotionEvent.ACTION_DOWN, 37, 198);
		// The 131 moves all go to the same point back to back, with no wait between them.
		for (int i = 0; i < 131; i++) {
			touch(MotionEvent.ACTION_MOVE, 37, 260);
		}
		touch(MotionEvent.ACTION_UP, 37, 260);
		tap(436, 229);
		tap(53, 651);
		tap(271, 317);
		passDoorway(8);
	}

	@Test
	public void level9SwitchUnderTheBushShowsLightsSetTo043() {
		playLevel(9);
		tap(453, 262);
		waitSeconds(1.1);
		assertFalse(room().isLevelComplete());
		drag(450, 400, 300, 400);
		tap(453, 262);
		waitSeconds(1.1);
		tap(453, 262);
		// Four taps on the light at x 244 and three on the one at x 341 set it to 0 4 3, with the
		// first light left as it is.
		for (int i = 0; i < 4; i++) {
			tap(244, 100);
		}
		for (int i = 0; i < 3; i++) {
			tap(341, 100);
		}
		passDoorway(9);
	}

	@Test
	public void level10PedestalsBringTheKeyAfterTheRatingQuestion() {
		playLevel(10);
		drag(140, 500, 460, 500);
		assertFalse(room().isLevelComplete());
		// The drag before this tap had no effect; after the tap at (400, 290), the same drag is
		// made again.
		tap(400, 290);
		drag(140, 500, 460, 500);
		drag(20, 500, 460, 500);
		drag(20, 500, 223, 500);
		tap(240, 335);
		tap(53, 651);
		tap(242, 286);
		passDoorway(10);
	}
}
