package com.lorvetia.doorsone;

import static org.junit.Assert.assertFalse;

import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorvetia.doorsone.objects.StageObject;

import org.anddev.andengine.entity.IEntity;
import org.junit.Test;

public class Levels11To20Test extends GameTestCase {
	/** Finger 1 goes down (or up) at (x1, y1) while finger 0 stays at (x0, y0). */
	private void secondFinger(int action, float x0, float y0, float x1, float y1) {
		long now = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = i == 0 ? x0 : x1;
			coords[i].y = i == 0 ? y0 : y1;
		}
		MotionEvent event = MotionEvent.obtain(now, now, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2,
				properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		View view = activity.findViewById(android.R.id.content);
		((ViewGroup) view).getChildAt(0).dispatchTouchEvent(event);
		event.recycle();
		waitSeconds(0.02);
	}

	@Test
	public void level11DotsSetAndFlippedByAShake() {
		// Side dots tapped until they vanish, corners on tile 2; a shake flips only the top right and bottom left.
		playLevel(11);
		for (int d : new int[]{1, 3, 5, 7}) {
			tapTimes(137.5f + 103.5f * (d % 3), 204.5f + 103.5f * (d / 3), 6);
		}
		tapTimes(137.5f, 204.5f, 2);
		tapTimes(344.5f, 204.5f, 2);
		tapTimes(137.5f, 411.5f, 2);
		tapTimes(344.5f, 411.5f, 2);
		shake();
		assertFalse(room().isLevelComplete());
		tap(344.5f, 204.5f);
		tap(137.5f, 411.5f);
		shake();
		tapTimes(344.5f, 204.5f, 6);
		tapTimes(137.5f, 411.5f, 6);
		passDoorway(11);
	}

	@Test
	public void level12BallsHeldOverTheirHoles() {
		// Tilt until both balls sit on their holes, then hold the phone still while three lights come on.
		playLevel(12);
		waitSeconds(6);
		tilt(2, 0, SensorManager.GRAVITY_EARTH);
		waitSeconds(1.1);
		tilt(1, 0, SensorManager.GRAVITY_EARTH);
		waitSeconds(2);
		assertFalse(room().isLevelComplete());
		waitSeconds(1.5);
		passDoorway(12);
	}

	@Test
	public void level13SixMatchingColoursInARow() {
		// Press the button of the letter the shown tile stands for, six times without a miss.
		playLevel(13);
		StageObject items = null;
		for (int i = 0; i < room().getMainScene().getChildCount(); i++) {
			IEntity child = room().getMainScene().getChild(i);
			if (child instanceof StageObject && ((StageObject) child).getTextureRegion().getTileCount() == 9) {
				items = (StageObject) child;
			}
		}
		String letters = "WGYGWYWYG";
		for (int i = 0; i < 8; i++) {
			if (i == 7) {
				assertFalse(room().isLevelComplete());
			}
			int right = "GWY".indexOf(letters.charAt(items.getCurrentTileIndex()));
			tap(95.5f + 149.5f * (i == 1 ? (right + 1) % 3 : right), 550);
		}
		passDoorway(13);
	}

	@Test
	public void level14ThreeHoldLengths() {
		// Left button tapped at once, middle one held 0.2 s, right one held over 0.5 s.
		playLevel(14);
		tap(71, 526.5f);
		waitSeconds(1.05);
		touch(MotionEvent.ACTION_DOWN, 416, 526.5f);
		waitSeconds(0.6);
		touch(MotionEvent.ACTION_UP, 416, 526.5f);
		waitSeconds(1.05);
		tap(244, 526.5f);
		waitSeconds(0.7);
		assertFalse(room().isLevelComplete());
		touch(MotionEvent.ACTION_DOWN, 244, 526.5f);
		waitSeconds(0.18);
		touch(MotionEvent.ACTION_UP, 244, 526.5f);
		waitSeconds(0.55);
		passDoorway(14);
	}

	@Test
	public void level15PanelsInCodeOrder() {
		// Panels 3 2 6 5 1 4: top row 2 5 3, bottom row 6 1 4.
		playLevel(15);
		for (char c : "326514".toCharArray()) {
			int p = "253614".indexOf(c);
			tap(72 + 167.5f * (p % 3), p < 3 ? 44.5f : 515.5f);
		}
		passDoorway(15);
	}

	@Test
	public void level16TilesInCodeOrder() {
		// A B / C D / E F tiles pressed in the order of the code.
		playLevel(16);
		for (char c : "ADEBAEADFEABFABDCEBACFE".toCharArray()) {
			tap(172 + 141 * ((c - 'A') % 2), 206 + 98.5f * ((c - 'A') / 2));
		}
		passDoorway(16);
	}

	@Test
	public void level17SixPanelsLitAndNoOther() {
		// Light panels 1 3 5 7 9 B of the 3 x 4 grid, and nothing else.
		playLevel(17);
		tap(240.5f, 191.5f);
		for (int p : new int[]{0, 2, 4, 6, 8, 10}) {
			tap(137.5f + 103 * (p % 3), 191.5f + 77.33f * (p / 3));
		}
		assertFalse(room().isLevelComplete());
		tap(240.5f, 191.5f);
		passDoorway(17);
	}

	@Test
	public void level18KeyRaisedWhileTwoHolesAreHeld() {
		// Hold the first two holes; the stick then rises in the third with the key: take it and use it on a door.
		playLevel(18);
		waitSeconds(0.9);
		tap(128, 440);
		tap(53, 651);
		tap(163.5f, 308);
		assertFalse(room().isLevelComplete());
		touch(MotionEvent.ACTION_DOWN, 127.5f, 544.5f);
		secondFinger(MotionEvent.ACTION_POINTER_DOWN, 127.5f, 544.5f, 241.5f, 544.5f);
		waitSeconds(4.9);
		secondFinger(MotionEvent.ACTION_POINTER_UP, 127.5f, 544.5f, 241.5f, 544.5f);
		touch(MotionEvent.ACTION_UP, 127.5f, 544.5f);
		tap(352, 440);
		tap(53, 651);
		tap(163.5f, 308);
		waitSeconds(2);
		passDoorway(18);
	}

	@Test
	public void level19PartsTurnedToTheCode() {
		// Taps per part, row by row: 4 14 15 / 5 16 10 / 7 3 12 (16 makes the centre vanish).
		playLevel(19);
		int[] taps = {4, 14, 15, 5, 16, 10, 7, 3, 12};
		for (int i = 0; i < 9; i++) {
			tapTimes(137 + 103.5f * (i % 3), 205 + 103.5f * (i / 3), taps[i]);
		}
		passDoorway(19);
	}

	@Test
	public void level20LampShakenDownAndKeyUnderTheCarpet() {
		// Swipe the lamp right until it falls, take its key, drag the carpet away and use the key on the slot.
		playLevel(20);
		for (int i = 0; i < 5; i++) {
			drag(190, 60, 470, 60);
		}
		waitSeconds(2.1);
		tap(291, 490.5f);
		tap(53, 651);
		tap(238, 505);
		assertFalse(room().isLevelComplete());
		drag(120, 556, 400, 556);
		tap(238, 544.5f);
		passDoorway(20);
	}
}
