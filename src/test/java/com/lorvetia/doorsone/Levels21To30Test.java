package com.lorvetia.doorsone;

import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

public class Levels21To30Test extends GameTestCase {
	@Test
	public void level21TapTheDoorsFasterThanTheBarDrains() {
		// Two frames per tap: the bar gains 4 a tap, full after 79, the next tap opens.
		playLevel(21);
		for (int i = 0; i < 79; i++) {
			tap(163.5f, 308);
		}
		assertFalse(room().isLevelComplete());
		tap(318.5f, 308);
		passDoorway(21);
	}

	@Test
	public void level22TiltHardLeftRightAndUpsideDown() {
		// Hard tilts left, right and upside down light one lamp each; a tilt of 8 lights none.
		playLevel(22);
		tilt(-10, 0, 0);
		waitSeconds(0.04);
		tilt(10, 0, 0);
		waitSeconds(0.04);
		tilt(0, -8, 0);
		waitSeconds(0.04);
		assertFalse(room().isLevelComplete());
		tilt(0, -10, 0);
		waitSeconds(0.04);
		passDoorway(22);
	}

	@Test
	public void level23PressLeftRightThenBothButtons() {
		// Each press held 0.1 s, no pause between: left, right, then both (a second finger on the right).
		playLevel(23);
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		ids[1].id = 1;
		at[0].x = 89.5f;
		at[1].x = 390.5f;
		at[0].y = at[1].y = 534.5f;
		MotionEvent second = MotionEvent.obtain(0, 0, 0, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		for (float[] order : new float[][]{{390.5f, 89.5f}, {89.5f, 390.5f}}) {
			assertFalse(room().isLevelComplete());
			for (float x : order) {
				touch(MotionEvent.ACTION_DOWN, x, 534.5f);
				waitSeconds(0.1);
				touch(MotionEvent.ACTION_UP, x, 534.5f);
			}
			touch(MotionEvent.ACTION_DOWN, 89.5f, 534.5f);
			second.setAction(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
			view.dispatchTouchEvent(second);
			waitSeconds(0.1);
			second.setAction(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
			view.dispatchTouchEvent(second);
			touch(MotionEvent.ACTION_UP, 89.5f, 534.5f);
		}
		passDoorway(23);
	}

	@Test
	public void level25EnterTheLongCodeOnTheKeypad() {
		// The wall left of the doors opens the keypad.
		playLevel(25);
		tap(37, 310.5f);
		waitSeconds(1.1);
		enterCode("31352224", false);
		assertFalse(room().isLevelComplete());
		enterCode("31352242", false);
		passDoorway(25);
	}

	@Test
	public void level26PairTheBallsAcrossThenGatherThemInTwoCorners() {
		// Equal balls face each other across the doors, then all gather on places 0 and 6.
		playLevel(26);
		float[][] place = {{131, 104}, {240, 104}, {354, 104}, {443, 194}, {443, 304}, {443, 418},
				{354, 512}, {240, 512}, {131, 512}, {37, 418}, {37, 304}, {37, 194}};
		for (int target : new int[]{0, 8, 1, 7, 2, 6, 3, 11, 4, 10, 5, 9}) {
			drag(35, 108, place[target][0], place[target][1]);
		}
		for (int[] move : new int[][]{{1, 0}, {3, 0}, {4, 6}, {5, 6}, {7, 6}, {8, 0}, {9, 6}, {10, 0}, {11, 0}, {2, 8}}) {
			drag(place[move[0]][0], place[move[0]][1], place[move[1]][0], place[move[1]][1]);
		}
		assertFalse(room().isLevelComplete());
		drag(place[8][0], place[8][1], place[0][0], place[0][1]);
		passDoorway(26);
	}

	@Test
	public void level27EnterTheSnakeCodeOnTheLeftKeypad() {
		// The wall right of the doors opens the keypad from the left.
		playLevel(27);
		tap(442.5f, 292);
		waitSeconds(1.1);
		enterCode("5813", true);
		assertFalse(room().isLevelComplete());
		enterCode("5831", true);
		passDoorway(27);
	}

	@Test
	public void level28SawTheTreeLiftItWithTheRopeAndEnterItsCode() {
		// The keypad answers only once the tree is sawn (51 strokes), roped and lifted (185 wheel steps).
		playLevel(28);
		tap(38, 284);
		waitSeconds(1.1);
		enterCode("7329", false);
		assertFalse(room().isLevelComplete());
		tap(52, 122);
		tap(56, 500);
		tap(53, 651);
		touch(MotionEvent.ACTION_DOWN, 42, 444);
		for (int i = 0; i < 51; i++) {
			touch(MotionEvent.ACTION_MOVE, i % 2 == 0 ? 42 : 60, 440);
		}
		touch(MotionEvent.ACTION_UP, 42, 440);
		waitSeconds(1);
		tap(53, 665);
		tap(239, 487);
		touch(MotionEvent.ACTION_DOWN, 441, 273);
		for (int i = 0; i < 185; i++) {
			touch(MotionEvent.ACTION_MOVE, 441, 300);
		}
		touch(MotionEvent.ACTION_UP, 441, 300);
		tap(38, 284);
		waitSeconds(1.1);
		enterCode("7329", false);
		passDoorway(28);
	}

	@Test
	public void level29CarryBothBoxesToTheRightWithTheMirroredHand() {
		// The hand grabs a box (right button) and drops it on the spot (left button); away from it, it only lets go.
		playLevel(29);
		drag(240, 383, 320, 383);
		tap(316.5f, 100.5f);
		drag(320, 383, 139, 383);
		tap(164.5f, 100.5f);
		drag(139, 383, 320, 383);
		tap(316.5f, 100.5f);
		tap(164.5f, 100.5f);
		assertFalse(room().isLevelComplete());
		tap(316.5f, 100.5f);
		drag(320, 383, 139, 383);
		tap(164.5f, 100.5f);
		passDoorway(29);
	}

	@Test
	public void level30CoverEachMineWithAFlagOfItsValue() {
		// Four 50 flags, three 100 flags; a 100 flag on a 50 mine keeps the doors shut.
		playLevel(30);
		float[][] fifty = {{108.5f, 119.5f}, {436.5f, 110.5f}, {153.5f, 414.5f}, {332.5f, 312.5f}};
		for (float[] mine : fifty) {
			drag(51, 481, mine[0], mine[1]);
		}
		drag(427, 481, 36.5f, 246.5f);
		drag(427, 481, 269.5f, 183.5f);
		drag(427, 481, 332.5f, 312.5f);
		assertFalse(room().isLevelComplete());
		drag(332.5f, 312.5f, 447.5f, 381.5f);
		passDoorway(30);
	}
}
