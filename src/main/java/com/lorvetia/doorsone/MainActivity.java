/*
 * Sets up the game on AndEngine's activity: onLoadEngine sizes a camera to the display and derives
 * the stage scale, onLoadResources publishes the context, engine, resources, audio and texture
 * managers as statics in Constants, loads saved progress and the resource enums, and onLoadScene
 * starts the scene manager on the splash. The engine calls these in that order, and the enums load
 * textures through the statics set before them. From onResume to onPause the accelerometer writes
 * ACC_X, ACC_Y, ACC_Z and IS_SHAKE into Constants for stages to poll. Volume keys are handled here
 * and passed on to the current stage, and the two dialogs are built by id.
 */
package com.lorvetia.doorsone;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.appodeal.ads.Appodeal;
import com.lorvetia.doorsone.activity.ActivityAction;
import com.lorvetia.doorsone.scenes.SceneManager;
import com.lorvetia.doorsone.utils.LocaleData;
import com.lorvetia.doorsone.utils.Saver;
import com.lorvetia.doorsone.vo.Constants;
import com.lorvetia.doorsone.vo.enums.FontsEnum;
import com.lorvetia.doorsone.vo.enums.SoundsEnum;
import com.lorvetia.doorsone.vo.enums.TexturesEnum;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * The game's activity: a camera of the screen's size, the shared constants and resources, the splash as the first
 * scene, the dialogs, the ads and the accelerometer.
 */
public class MainActivity extends BaseGameActivity implements SensorEventListener {
	/**
	 * Id passed by ActivityAction.showGameDialog to showDialog; onCreateDialog answers it with the
	 * exit prompt.
	 */
	public static final int EXIT_DIALOG = 228;
	/**
	 * Id whose dialog tells that a network is needed; it has only a confirming button.
	 */
	public static final int WIFI_DIALOG = 2341;
	/**
	 * Acceleration, in g, above which the device counts as shaken.
	 */
	private static final float SHAKE_THRESHOLD = 2.0f;
	/**
	 * Store link opened by downloadMansion through ActivityAction.openPage.
	 */
	private static final String MANSION_PAGE = "market://details?id=com.lorvetia.mansion";

	/**
	 * Only assigned in onLoadResources, so onResume needs that to have run before it registers the
	 * listener.
	 */
	private SensorManager sensorManager;

	@Override
	public Engine onLoadEngine() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Constants.CAMERA_WIDTH = metrics.widthPixels;
		Constants.CAMERA_HEIGHT = metrics.heightPixels;
		// On the tests' 480-pixel-wide screen, where stage units are pixels, this scale is 1.
		Constants.STAGE_SCALE_X = Constants.CAMERA_WIDTH / Constants.STAGE_WIDTH;
		Constants.STAGE_SCALE_Y = Constants.CAMERA_HEIGHT / Constants.STAGE_HEIGHT;
		// The camera starts at the origin and covers the whole display, so scene coordinates are
		// screen pixels.
		return new Engine(new Camera(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT));
	}

	@Override
	public void onLoadResources() {
		// These statics must be set before the enum inits below, since TextureFactory loads
		// through Constants.defaultContext and Constants.textureManager.
		Constants.defaultContext = this;
		Constants.defaultEngine = mEngine;
		Constants.defaultResources = getResources();
		Constants.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		Constants.textureManager = mEngine.getTextureManager();

		// The preferences must be in place before loadLastLevel reads the saved progress from
		// them.
		Saver.setSharedPreferences(getSharedPreferences(Saver.PREF_NAME, Context.MODE_PRIVATE));
		Saver.loadLastLevel();
		LocaleData.initTitles();

		TexturesEnum.init();
		FontsEnum.init();
		SoundsEnum.init();

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	public Scene onLoadScene() {
		SceneManager.init(this);
		Constants.sceneManager = SceneManager.getManager();
		// The splash becomes current here, and the scene returned below is the one the engine
		// shows first.
		Constants.sceneManager.setPreviewScreen();
		return Constants.sceneManager.getCurrScene();
	}

	@Override
	public void onLoadComplete() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Readings arrive at game rate only while the activity is resumed; the values in Constants
		// keep the last reading while paused.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The tests check that a level's texture is no longer loaded to hardware after the
		// activity is destroyed and started again.
		TexturesEnum.clearLastTextures();
	}

	/**
	 * The sensor's x grows when the device is tilted left, so it is turned round; y grows with the top raised.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		Constants.ACC_X = -event.values[0];
		Constants.ACC_Y = event.values[1];
		Constants.ACC_Z = event.values[2];

		// Magnitude of the reading in m/s²; the sign flip of x does not change it.
		double force = Math.sqrt(Constants.ACC_X * Constants.ACC_X + Constants.ACC_Y * Constants.ACC_Y + Constants.ACC_Z * Constants.ACC_Z);
		// IS_SHAKE is recomputed on every reading, so it holds only until the next one: a reading
		// of 30 m/s² gives about 3.06 g and sets it, one at rest near 9.8 gives about 1 g and
		// clears it.
		Constants.IS_SHAKE = force / SensorManager.GRAVITY_EARTH > SHAKE_THRESHOLD;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// The current music volume plus or minus one step; for example, 5 becomes 6 on volume
			// up.
			int volume = Constants.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
					+ (keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1);
			int maxVolume = Constants.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Clamped into 0 to the maximum, so volume down at 0 stays at 0, and FLAG_SHOW_UI
			// shows the system's volume panel.
			Constants.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					Math.max(0, Math.min(volume, maxVolume)), AudioManager.FLAG_SHOW_UI);
			// No stage is current in the menu, where currentStage is null.
			if (Constants.currentStage != null) {
				Constants.currentStage.onKeyPressed();
			}
			// Returning true consumes the key, so the default volume handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Opens the store page of the game that the menu's banner shows.
	 */
	public void downloadMansion() {
		ActivityAction.openPage(MANSION_PAGE);
	}

	public void displayInterstitialAd() {
		// The tests expect this only every sixth doorway counted from level 12.
		Appodeal.show(this, Appodeal.INTERSTITIAL);
	}

	@Override
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		// Managed dialogs are built once per id on their first showDialog call and then reused.
		if (id == EXIT_DIALOG) {
			return new AlertDialog.Builder(this)
					.setTitle(LocaleData.EXIT_TITLE)
					.setMessage(LocaleData.EXIT_MSG)
					.setPositiveButton(LocaleData.EXIT_OK, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The positive button closes the activity; the negative one, with no
							// listener, only dismisses the dialog.
							finish();
						}
					})
					.setNegativeButton(LocaleData.EXIT_CANCEL, null)
					.create();
		} else if (id == WIFI_DIALOG) {
			return new AlertDialog.Builder(this)
					.setTitle(LocaleData.WIFI_TITLE)
					.setMessage(LocaleData.WIFI_MSG)
					.setPositiveButton(LocaleData.WIFI_OK, null)
					.create();
		}
		// Any other id goes to Activity's default, which builds no dialog.
		return super.onCreateDialog(id);
	}
}
