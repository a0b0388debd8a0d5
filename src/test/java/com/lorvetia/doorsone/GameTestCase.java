package com.lorvetia.doorsone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorvetia.doorsone.scenes.MenuScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.vo.Constants;

import java.time.Duration;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;

/**
 * Plays the game as a player would: starts MainActivity on a 480 x 800 screen (stage units are pixels), waits on
 * engine time and touches its view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public abstract class GameTestCase {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void startGame() {
		// The room loads on the main looper after the touch that opened it, as on a device after the touch's frame.
		ShadowPausedAsyncTask.overrideExecutor(r -> new Handler(Looper.getMainLooper()).post(r));
		Constants.CURRENT_LEVEL = 0;
		Constants.COMPLETED_LEVELS = 0;
		Constants.currentStage = null;
		Constants.IS_AD_CLICKED = false;
		Constants.TIMER_TO_NEXT_AD = 5;
		Constants.IS_SHAKE = false;
		Constants.ACC_X = Constants.ACC_Y = Constants.ACC_Z = 0;
		launch();
	}

	protected void launch() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		}
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/** Closes the game and starts it again with the same saved data. */
	protected void restart() {
		controller.pause().stop().destroy();
		Constants.currentStage = null;
		launch();
	}

	@After
	public void closeGame() {
		controller.pause().stop().destroy();
	}

	protected void waitSeconds(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** From the start to the main menu, past the splash and the banner. */
	protected void toMenu() {
		waitSeconds(5);
		if (!Constants.IS_AD_CLICKED) {
			tap(440, 37);
		}
		assertTrue(Constants.sceneManager.getCurrScene() instanceof MenuScene);
	}

	/** Opens level n (1 to 80) through the menu's continue button, as the highest unlocked one, and lets it load. */
	protected TopRoom playLevel(int n) {
		Constants.COMPLETED_LEVELS = n - 1;
		toMenu();
		tap(240, 284);
		waitSeconds(0.1);
		assertEquals("Stage" + n, Constants.currentStage.getClass().getSimpleName());
		assertTrue(room().isLoaded());
		return room();
	}

	/** The text of the scene that shows the given words, or null. */
	protected Text shownText(String words) {
		Scene scene = Constants.sceneManager.getCurrScene();
		for (int i = 0; i < scene.getChildCount(); i++) {
			IEntity child = scene.getChild(i);
			if (child instanceof Text && ((Text) child).getText().equals(words) && child.isVisible()) {
				return (Text) child;
			}
		}
		return null;
	}

	protected TopRoom room() {
		return (TopRoom) Constants.currentStage;
	}

	/** Waits for the doors to slide open, taps the doorway and checks that level n + 1 is loaded after the fade. */
	protected void passDoorway(int n) {
		assertTrue(room().isLevelComplete());
		waitSeconds(1.1);
		tap(241, 308);
		waitSeconds(1.1);
		assertEquals(n, Constants.CURRENT_LEVEL.intValue());
		assertEquals("Stage" + (n + 1), Constants.currentStage.getClass().getSimpleName());
	}

	/** An accelerometer reading as the game reads it: x grows tilted right, y with the top raised. */
	protected void tilt(float accX, float accY, float accZ) {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[]{-accX, accY, accZ}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
	}

	/** One shake: a strong jolt for a frame, then the device at rest. */
	protected void shake() {
		tilt(0, 30, 0);
		waitSeconds(0.02);
		tilt(0, 0, SensorManager.GRAVITY_EARTH);
		waitSeconds(0.02);
	}

	protected void pressKey(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		waitSeconds(0.02);
	}

	protected void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		View view = activity.findViewById(android.R.id.content);
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		((ViewGroup) view).getChildAt(0).dispatchTouchEvent(event);
		event.recycle();
		waitSeconds(0.02);
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	protected void tapTimes(float x, float y, int times) {
		for (int i = 0; i < times; i++) {
			tap(x, y);
		}
	}

	/** Taps the keys of the sequence, keys.charAt(i) lying at at[i], waiting the given seconds after each. */
	protected void tapKeys(String sequence, String keys, float[][] at, double wait) {
		for (char c : sequence.toCharArray()) {
			float[] p = at[keys.indexOf(c)];
			tap(p[0], p[1]);
			waitSeconds(wait);
		}
	}

	/** Types the digits on the shown code keypad, which came in from the right or from the left side. */
	protected void enterCode(String digits, boolean fromTheLeft) {
		for (char digit : digits.toCharArray()) {
			int place = digit == '0' ? 10 : digit - '1';
			tap((fromTheLeft ? 128 : 208) + 72 * (place % 3), 238 + 64 * (place / 3));
		}
	}

	protected void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}
}
