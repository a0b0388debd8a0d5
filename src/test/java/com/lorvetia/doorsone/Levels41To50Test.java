/*
 * Plays levels 41 to 50. Each test makes a failing attempt, asserts the level is still open, then
 * gives the solving inputs and calls passDoorway. Most inputs are fixed taps, drags, tilts,
 * tapKeys sequences or held touches with timed waits. Level 50 instead reads the alpha of its
 * light sprites frame by frame to learn the flash order, then taps it back.
 */
package com.lorvetia.doorsone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;

import com.lorvetia.doorsone.objects.StageSprite;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.junit.Test;

public class Levels41To50Test extends GameTestCase {
	@Test
	public void level41LightsTheThreeCellsTheBlockMarks() {
		playLevel(41);
		drag(40, 300, 365, 300);
		tap(303, 245);
		tap(116, 184);
		tap(116, 370);
		tap(241, 432);
		assertFalse(room().isLevelComplete());
		// (116, 184) was already tapped as part of the wrong set, so this second tap toggles that
		// cell back.
		tap(116, 184);
		passDoorway(41);
	}

	@Test
	public void level42SwingsTheMarkerToTheRhythmOfTheCode() {
		playLevel(42);
		// The finger goes down once and stays down. Every letter below is an ACTION_MOVE of this
		// same touch, up to the single ACTION_UP.
		touch(MotionEvent.ACTION_DOWN, 242, 300);
		// L, R, M: marker to the left light, the right light, the middle; p: a pause; w: too long a pause, which starts over.
		// A pause at a side (LRp) adds nothing, and nor does a return to the side just left (RMR).
		String moves = "LRMwLRMpLRpLMpRMpLMpRMRLR";
		for (char c : moves.toCharArray()) {
			if (c == 'p' || c == 'w') {
				// A short pause lasts 1.5 s and a starting-over wait lasts 2.6 s, so the level's
				// reset time lies between the two.
				waitSeconds(c == 'p' ? 1.5 : 2.6);
			} else {
				touch(MotionEvent.ACTION_MOVE, c == 'L' ? 100 : c == 'R' ? 400 : 242, 300);
			}
			// The open state is checked only right after the long wait, once the first L R M has
			// been dropped.
			if (c == 'w') {
				assertFalse(room().isLevelComplete());
			}
		}
		touch(MotionEvent.ACTION_UP, 400, 300);
		passDoorway(42);
	}

	@Test
	public void level43HoldsTheWheelUntilItSpinsFastEnough() {
		playLevel(43);
		touch(MotionEvent.ACTION_DOWN, 237, 305);
		// A 3 s hold and a 3 s rest are not enough; the second hold lasts 10.3 s.
		waitSeconds(3);
		touch(MotionEvent.ACTION_UP, 237, 305);
		waitSeconds(3);
		assertFalse(room().isLevelComplete());
		touch(MotionEvent.ACTION_DOWN, 237, 305);
		waitSeconds(10.3);
		touch(MotionEvent.ACTION_UP, 237, 305);
		passDoorway(43);
	}

	@Test
	public void level44CarriesTheKeyFiveTimesToTheIceAndFourToTheFire() {
		playLevel(44);
		touch(MotionEvent.ACTION_DOWN, 246, 286);
		// Moves alternate, starting at (69, 521): even i gives five visits there (0, 2, 4, 6, 8)
		// and odd i gives four to (422, 63).
		for (int i = 0; i < 9; i++) {
			touch(MotionEvent.ACTION_MOVE, i % 2 == 0 ? 69 : 422, i % 2 == 0 ? 521 : 63);
		}
		touch(MotionEvent.ACTION_UP, 69, 521);
		// Tapping the door before the key is taken from (69, 521) must leave the level open.
		tap(236, 288);
		assertFalse(room().isLevelComplete());
		tap(69, 521);
		tap(53, 651);
		tap(236, 288);
		passDoorway(44);
	}

	@Test
	public void level45TurnsTheReelsToTheMarkedRows() {
		playLevel(45);
		// Three rounds, each with a 50 px drag down on the left reel and a 50 px drag up on the
		// middle reel.
		for (int i = 0; i < 3; i++) {
			drag(135, 290, 135, 340);
			drag(240, 290, 240, 240);
		}
		// The right reel goes down once, which is wrong, then up twice. The 0.6 s waits let the
		// reels settle before the checks.
		drag(347, 290, 347, 340);
		waitSeconds(0.6);
		assertFalse(room().isLevelComplete());
		drag(347, 290, 347, 240);
		drag(347, 290, 347, 240);
		waitSeconds(0.6);
		passDoorway(45);
	}

	@Test
	public void level46PressesTheHiddenButtonsInOrder() {
		playLevel(46);
		float[][] at = {{132, 198}, {354, 197}, {238, 311}, {353, 422}, {132, 422}};
		// The letter string passed second names the five spots of at in order, A to E.
		tapKeys("ACBE", "ABCDE", at, 0);
		assertFalse(room().isLevelComplete());
		tapKeys("ACBBDAEECB", "ABCDE", at, 0);
		passDoorway(46);
	}

	@Test
	public void level47RollsTheBallTenLapsThenThroughTheMiddle() {
		playLevel(47);
		tilt(3, 0, 0);
		// 40 s of steady tilt still leaves the doors shut; 4.6 s more, 44.6 s in all, completes
		// the level.
		waitSeconds(40);
		assertFalse(room().isLevelComplete());
		waitSeconds(4.6);
		passDoorway(47);
	}

	@Test
	public void level48EntersTheCodeOnTheSecondRow() {
		playLevel(48);
		float[][] at = {{41, 189}, {122, 189}, {278, 189}, {435, 189}};
		// With the order "1423", '1' is (41, 189), '4' is (122, 189), '2' is (278, 189) and '3' is
		// (435, 189).
		tapKeys("3124", "1423", at, 0);
		assertFalse(room().isLevelComplete());
		tapKeys("31124231412", "1423", at, 0);
		passDoorway(48);
	}

	@Test
	public void level49RaisesTheBallsUpsideDownThenSwipesUp() {
		playLevel(49);
		tilt(0, -7, 0);
		waitSeconds(2);
		// This swipe comes only 2 s after turning upside down and must not finish the level; the
		// same swipe 0.5 s later does.
		drag(241, 400, 241, 280);
		assertFalse(room().isLevelComplete());
		waitSeconds(0.5);
		drag(241, 400, 241, 280);
		passDoorway(49);
	}

	@Test
	public void level50RepeatsTheEightFlashes() {
		playLevel(50);
		List<StageSprite> lights = new ArrayList<StageSprite>();
		Scene scene = room().getMainScene();
		for (int i = 0; i < scene.getChildCount(); i++) {
			IEntity child = scene.getChild(i);
			// The lights are the StageSprites exactly 90 by 68, and the level must have twelve of
			// them.
			if (child instanceof StageSprite && ((StageSprite) child).getWidth() == 90 && ((StageSprite) child).getHeight() == 68) {
				lights.add((StageSprite) child);
			}
		}
		assertEquals(12, lights.size());
		// Watch which light flares up in each flash, then tap them back: the first time with the first one wrong.
		for (int round = 0; round < 2; round++) {
			// last holds each light's alpha from the previous frame. A rise between frames records
			// a flash of that light.
			float[] last = new float[12];
			for (int i = 0; i < 12; i++) {
				last[i] = lights.get(i).getAlpha();
			}
			List<StageSprite> shown = new ArrayList<StageSprite>();
			// Polls every 0.02 s for at most 500 frames, about 10 s, and stops once eight flashes
			// are recorded.
			for (int frame = 0; frame < 500 && shown.size() < 8; frame++) {
				waitSeconds(0.02);
				for (int i = 0; i < 12; i++) {
					if (lights.get(i).getAlpha() > last[i]) {
						shown.add(lights.get(i));
					}
					last[i] = lights.get(i).getAlpha();
				}
			}
			assertEquals(8, shown.size());
			for (int i = 0; i < 8; i++) {
				float x = shown.get(i).getCenterX();
				// In round 0 the first tap moves 103 px, to the right for lights left of x 200 and
				// to the left otherwise, so it misses the flashed light.
				tap(round == 0 && i == 0 ? x + (x < 200 ? 103 : -103) : x, shown.get(i).getCenterY());
			}
			// Round 0 must leave the level open and round 1 must complete it. Each round watches a
			// fresh set of flashes.
			assertEquals(round == 1, room().isLevelComplete());
		}
		passDoorway(50);
	}
}
