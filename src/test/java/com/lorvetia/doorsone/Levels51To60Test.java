/*
 * Plays levels 51 to 60, mostly as a wrong attempt, an assert that the doors are still shut, then
 * the solving inputs and passDoorway. tiltFor and shakeFor hold a sensor state for a number of
 * 0.02 s frames and then lay the phone flat with G on z. tileAt finds the tiled StageObject at an
 * exact position so that tests can read the frame it shows.
 */
package com.lorvetia.doorsone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.SensorManager;

import com.lorvetia.doorsone.objects.StageObject;
import com.lorvetia.doorsone.objects.StageSprite;

import org.anddev.andengine.entity.IEntity;
import org.junit.Test;

public class Levels51To60Test extends GameTestCase {
	/**
	 * Earth's gravity in m/s², used as the z reading of a phone lying flat.
	 */
	private static final float G = SensorManager.GRAVITY_EARTH;

	/** Tilts sideways for the given number of frames, then lays the phone flat. */
	private void tiltFor(float accX, int frames) {
		tilt(accX, 0, G);
		// A frame counts as 0.02 s here, so the 75 frames used in level 56 hold the tilt for 1.5
		// s.
		waitSeconds(0.02 * frames);
		tilt(0, 0, G);
	}

	/** Keeps shaking hard for the given number of frames. */
	private void shakeFor(int frames) {
		for (int i = 0; i < frames; i++) {
			// Flips between +30 and -30 on y every frame, so each frame swings the reading by 60.
			tilt(0, i % 2 == 0 ? 30 : -30, 0);
			waitSeconds(0.02);
		}
		tilt(0, 0, G);
	}

	/** The tile shown by the room's tiled sprite at the given place. */
	private int tileAt(float x, float y) {
		for (int i = 0; i < room().getMainScene().getChildCount(); i++) {
			IEntity child = room().getMainScene().getChild(i);
			// Position must match by exact float equality, so callers pass the x and y the level
			// set. The first match found is returned.
			if (child instanceof StageObject && child.getX() == x && child.getY() == y) {
				return ((StageObject) child).getCurrentTileIndex();
			}
		}
		// When no tiled sprite sits exactly there, the test fails here instead of receiving a
		// tile.
		throw new AssertionError("no tiled sprite at " + x + "," + y);
	}

	@Test
	public void level51HiddenSpotsInLetterOrder() {
		playLevel(51);
		// E is tapped alone and first, out of letter order, so it must not count.
		tap(442, 395);
		assertFalse(room().isLevelComplete());
		// A: right middle, B: left bottom, C: left middle, D: right top, E: right bottom, F: left top.
		for (int[] p : new int[][] {{442, 295}, {36, 395}, {36, 295}, {442, 196}, {442, 395}, {36, 196}}) {
			tap(p[0], p[1]);
		}
		passDoorway(51);
	}

	@Test
	public void level52TiltPicksTheDigitsZeroEightFour() {
		playLevel(52);
		for (float acc : new float[] {3.5f, 0.5f, -8.5f, 4.5f}) {
			tilt(acc, 0, G);
			waitSeconds(0.15);
			// The cast truncates the magnitude: 3.5 gives 3, 0.5 gives 0, -8.5 gives 8 and 4.5
			// gives 4.
			assertEquals((int) Math.abs(acc), tileAt(213, 260));
			tap(37, 296);
			// Only the fourth entry may complete the level, so 3 0 8 fails and the last three
			// digits, 0 8 4, succeed.
			assertEquals(acc == 4.5f, room().isLevelComplete());
		}
		passDoorway(52);
	}

	@Test
	public void level53ShakeTheCounterUpToAHundred() {
		playLevel(53);
		// 60 and 45 frames split by a 1 s rest leave the level open, while one run of 101 frames
		// completes it and the tile at (167, 55) must then show frame 1.
		shakeFor(60);
		waitSeconds(1);
		shakeFor(45);
		assertFalse(room().isLevelComplete());
		shakeFor(101);
		assertEquals(1, tileAt(167, 55));
		passDoorway(53);
	}

	@Test
	public void level54DigitsRankTheMarkersSpeeds() {
		playLevel(54);
		int[] columns = {104, 172, 240, 309, 377};
		for (int i = 0; i < 5; i++) {
			// Column i gets i taps, from none on the first to four on the last.
			tapTimes(columns[i], 93, i);
		}
		assertFalse(room().isLevelComplete());
		// From 1 2 3 4 5 to the ranks 3 1 4 2 5.
		int[] more = {2, 4, 1, 3, 0};
		for (int i = 0; i < 5; i++) {
			tapTimes(columns[i], 93, more[i]);
		}
		passDoorway(54);
	}

	@Test
	public void level55FourTilesOnTheSeventhPicture() {
		playLevel(55);
		int[][] cells = {{241, 205}, {241, 308}, {241, 411}, {137, 411}};
		for (int[] c : cells) {
			tapTimes(c[0], c[1], 6);
		}
		assertFalse(room().isLevelComplete());
		tapTimes(344, 411, 6);
		passDoorway(55);
	}

	@Test
	public void level56BlockLeftThenCoverDownUpThenRight() {
		playLevel(56);
		tap(432, 532);
		waitSeconds(0.3);
		// 75 frames left and then 75 frames right, 1.5 s each, with the phone laid flat after
		// each.
		tiltFor(-3, 75);
		tiltFor(3, 75);
		assertFalse(room().isLevelComplete());
		tap(432, 532);
		waitSeconds(0.4);
		tap(432, 532);
		waitSeconds(0.3);
		tilt(3, 0, G);
		waitSeconds(2);
		// still tilted: the barrier slid off once and is gone
		for (int i = 0; i < room().getMainScene().getChildCount(); i++) {
			IEntity child = room().getMainScene().getChild(i);
			if (child instanceof StageSprite && ((StageSprite) child).getWidth() == 426) {
				// The barrier is the 426-wide StageSprite. Its x at or below -426 puts it wholly
				// left of x 0.
				assertTrue(child.getX() <= -426);
			}
		}
		tilt(0, 0, G);
		passDoorway(56);
	}

	@Test
	public void level57LampOrderOnTheKeypad() {
		playLevel(57);
		tap(35, 283);
		waitSeconds(1.1);
		for (String entry : new String[] {"254130", "524130"}) {
			// Checked before each entry, so on the second pass this confirms that 254130 was
			// refused.
			assertFalse(room().isLevelComplete());
			// false is passed as for the keypads not opened from the left.
			enterCode(entry, false);
		}
		passDoorway(57);
	}

	@Test
	public void level58FakeDoorWithTheStickPulledAway() {
		playLevel(58);
		tiltFor(3, 1);
		waitSeconds(0.5);
		drag(40, 300, 380, 300);
		drag(360, 300, 50, 300);
		assertFalse(room().isLevelComplete());
		drag(10, 300, 380, 300);
		// Slide the cap aside, shake the stick down, take it and set it on the door's right edge.
		drag(238, 41, 380, 41);
		shakeFor(1);
		waitSeconds(0.3);
		tap(238, 100);
		tap(53, 651);
		tap(431, 300);
		// The same pull from x 360 that failed before now completes the level, once the stick is
		// in place.
		drag(360, 300, 50, 300);
		passDoorway(58);
	}

	@Test
	public void level59HiddenButtonsInCodeOrder() {
		playLevel(59);
		// (36, 397) is the sixth button in digits, tapped alone here and out of order.
		tap(36, 397);
		assertFalse(room().isLevelComplete());
		int[][] digits = {{36, 197}, {36, 297}, {442, 297}, {442, 197}, {442, 397}, {36, 397}};
		// 1 2 4 5 7 8 7 5 4 2 1 on the buttons 1 2 8 left and 5 4 7 right.
		for (int k : new int[] {0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0}) {
			tap(digits[k][0], digits[k][1]);
		}
		passDoorway(59);
	}

	@Test
	public void level60MarksSetTo42024And02420() {
		playLevel(60);
		int[] rows = {147, 227, 302, 376, 449};
		int[] left = {4, 2, 0, 2, 4};
		int[] rightWrong = {0, 3, 1, 3, 0};
		// Each row's right taps total rightWrong plus rightFix: 1, 3, 5, 3 and 1.
		int[] rightFix = {1, 0, 4, 0, 1};
		for (int i = 0; i < 5; i++) {
			tapTimes(36, rows[i], left[i]);
			tapTimes(444, rows[i], rightWrong[i]);
		}
		assertFalse(room().isLevelComplete());
		for (int i = 0; i < 5; i++) {
			tapTimes(444, rows[i], rightFix[i]);
		}
		passDoorway(60);
	}
}
