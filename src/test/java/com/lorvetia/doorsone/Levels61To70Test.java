/*
 * Plays levels 61 to 70 with a failing attempt, an open-doors assert where there is one, then the
 * solving inputs and passDoorway. Level 66 sets the music stream volume through
 * Constants.audioManager and sends volume key presses. A second level 65 test runs on a taller
 * screen to check that the round barrel is placed in proportion to the height. pressButtons turns
 * letters into taps on a two-by-three grid.
 */
package com.lorvetia.doorsone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.hardware.SensorManager;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lorvetia.doorsone.objects.StageObjectCircle;
import com.lorvetia.doorsone.vo.Constants;

import org.anddev.andengine.entity.IEntity;
import org.junit.Test;
import org.robolectric.annotation.Config;

public class Levels61To70Test extends GameTestCase {
	private static final float G = SensorManager.GRAVITY_EARTH;

	@Test
	public void level61KeepTheBallOnTheDotWhileThreeLampsLight() {
		playLevel(61);
		// After 1.5 s, +5 on y for 0.2 s nudges the ball, and 1 s of stillness is not enough.
		waitSeconds(1.5);
		tilt(0, 5, G);
		waitSeconds(0.2);
		tilt(0, 0, G);
		waitSeconds(1);
		assertFalse(room().isLevelComplete());

		// Nudged back with -6, the ball still leaves the level open after 1.5 s. 0.8 s more, 2.3 s
		// in all, completes it.
		tilt(0, -6, G);
		waitSeconds(0.2);
		tilt(0, 0, G);
		waitSeconds(1.5);
		assertFalse(room().isLevelComplete());
		waitSeconds(0.8);
		passDoorway(61);
	}

	@Test
	public void level62ShakeTakeTheRagAndWipeTheWeb() {
		playLevel(62);
		tap(201, 58);
		tap(53, 651);
		// One short stroke before the shake must not clear the web.
		drag(240, 300, 260, 300);
		assertFalse(room().isLevelComplete());

		shake();
		tap(201, 58);
		tap(53, 651);
		touch(MotionEvent.ACTION_DOWN, 240, 300);
		// 200 moves between x 240 and x 260 with no wait between them.
		for (int i = 0; i < 200; i++) {
			touch(MotionEvent.ACTION_MOVE, 240 + 20 * (i % 2), 300);
		}
		touch(MotionEvent.ACTION_UP, 240, 300);
		passDoorway(62);
	}

	@Test
	public void level63CloseTheRateWindowThenMatchTheLightThreeTimes() {
		playLevel(63);
		// The tap made while the rate window is up must do nothing; (351, 340) is tapped before
		// the rounds.
		tap(239, 374);
		waitSeconds(1.2);
		assertFalse(room().isLevelComplete());

		tap(351, 340);
		// Three taps at y 374 and one at y 242, each followed by 1.2 s so the light can change.
		for (int y : new int[]{374, 374, 242, 374}) {
			tap(239, y);
			waitSeconds(1.2);
		}
		passDoorway(63);
	}

	@Test
	public void level64MoveTheBoxSetTheLightsToTwoAndThreeAndPressTheSwitch() {
		playLevel(64);
		drag(150, 540, 300, 540);
		tapTimes(37, 281, 2);
		tapTimes(441, 281, 2);
		tap(236, 546);
		assertFalse(room().isLevelComplete());

		// Over both passes the left light gets four taps in all and the right light five.
		tapTimes(37, 281, 2);
		tapTimes(441, 281, 3);
		tap(236, 546);
		passDoorway(64);
	}

	@Test
	public void level65EnterTheBarrelCodeOnTheKeypadFromTheLeft() {
		playLevel(65);
		tap(444, 288);
		waitSeconds(1.1);
		// true matches the keypad opened by the wall at the right edge.
		enterCode("2459", true);
		assertFalse(room().isLevelComplete());

		enterCode("2458", true);
		passDoorway(65);
	}

	@Test
	@Config(qualifiers = "w480dp-h900dp-mdpi")
	public void level65TheRoundBarrelKeepsItsCentreOnATallerScreen() {
		playLevel(65);
		for (int i = 0; i < room().getMainScene().getChildCount(); i++) {
			IEntity child = room().getMainScene().getChild(i);
			if (child instanceof StageObjectCircle) {
				StageObjectCircle barrel = (StageObjectCircle) child;
				assertEquals(138, barrel.getHeight(), 0.01);
				assertEquals(240, barrel.getX() + 69, 0.01);
				// The centre's y scales from 494 on an 800-high layout by 900/800, giving 555.75.
				// The 138 size and centre x of 240 stay unchanged.
				assertEquals(494 * 900 / 800f, barrel.getY() + 69, 0.01);
			}
		}
	}

	@Test
	public void level66TurnTheVolumeAllTheWayUpThenDown() {
		int max = Constants.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Starting at half the maximum, max presses up surely reach the top and max presses down
		// the bottom.
		Constants.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max / 2, 0);
		playLevel(66);
		for (int i = 0; i < max; i++) {
			pressKey(KeyEvent.KEYCODE_VOLUME_UP);
		}
		assertFalse(room().isLevelComplete());

		for (int i = 0; i < max; i++) {
			pressKey(KeyEvent.KEYCODE_VOLUME_DOWN);
		}
		passDoorway(66);
	}

	@Test
	public void level67TiltTheBallInPutItOnThePumpAndPump() {
		playLevel(67);
		tilt(-5, 0, G);
		waitSeconds(4);
		tilt(0, 0, G);
		// the ball stopped at the left edge
		tap(16, 510);
		// Tapping the pump before the inventory tap must not finish the level.
		tap(38, 267);
		assertFalse(room().isLevelComplete());

		tap(53, 651);
		tap(38, 267);
		touch(MotionEvent.ACTION_DOWN, 38, 267);
		// i runs from 0 to 100 inclusive, giving 101 moves between y 320 and y 250.
		for (int i = 0; i <= 100; i++) {
			touch(MotionEvent.ACTION_MOVE, 38, i % 2 == 0 ? 320 : 250);
		}
		touch(MotionEvent.ACTION_UP, 38, 250);
		passDoorway(67);
	}

	@Test
	public void level68ShakeTheEggDownAndOpenTheDoorWithTheKey() {
		playLevel(68);
		shake();
		waitSeconds(2);
		tap(234, 489);
		// The door tap before the key is chosen in the inventory must leave the level open.
		tap(163, 308);
		assertFalse(room().isLevelComplete());

		tap(53, 651);
		tap(163, 308);
		passDoorway(68);
	}

	@Test
	public void level69SwingLeftAndRightQuicklyToSpinTheWheel() {
		playLevel(69);
		// Seven frames tilted the same way give no spin.
		for (int i = 0; i < 7; i++) {
			tilt(5, 0, G);
			waitSeconds(0.02);
		}
		assertFalse(room().isLevelComplete());

		for (int i = 0; i < 7; i++) {
			// Even frames read -5 and odd frames +5: four left, three right, flipping every 0.02
			// s.
			tilt(i % 2 == 0 ? -5 : 5, 0, G);
			waitSeconds(0.02);
		}
		passDoorway(69);
	}

	@Test
	public void level70PressTheHiddenButtonsInBothOrders() {
		playLevel(70);
		// ABCDEF alone must not count; EFDABC and then CABEFD complete the level.
		pressButtons("ABCDEF");
		assertFalse(room().isLevelComplete());

		pressButtons("EFDABC");
		pressButtons("CABEFD");
		passDoorway(70);
	}

	/** Buttons A B / C D / E F, two columns and three rows. */
	private void pressButtons(String letters) {
		for (char letter : letters.toCharArray()) {
			int i = letter - 'A';
			// Even letters tap x 160 and odd letters x 319, and i / 2 picks the row. D is index 3,
			// so it taps (319, 312).
			tap(i % 2 == 0 ? 160 : 319, new int[]{204, 312, 414}[i / 2]);
		}
	}
}
