/*
 * Turns the device's music volume into a puzzle. Each frame it reads the volume, moves the marker
 * to match, lights the top lamp on reaching the maximum and lights the bottom lamp on reaching
 * zero. The lamps are never hidden again, so the two ends can be reached in either order, and once
 * both are lit the doors open. Touches are only filtered and passed to the base class.
 */
package com.lorvetia.doorsone.scenes.stages;

import android.media.AudioManager;

import com.lorvetia.doorsone.objects.StageCircle;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.ShowLog;
import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage66 extends TopRoom {
	private StageCircle botLight, topLight;
	private StageSprite marker;
	private int currentVolume = 0;
	private int maxVolume = 0;
	private float step = 0;

	public Stage66(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		// Reading the volume here places the marker correctly before the first frame.
		currentVolume = Constants.audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		maxVolume = Constants.audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		ShowLog.show("DATA max " + currentVolume + "  " + maxVolume);
		topLight = new StageCircle(429, 89, 40, 40, getSkin(
				"level66/green_light.png", 64, 64), getDepth());
		topLight.setVisible(false);
		botLight = new StageCircle(429, 413, 40, 40, getSkin(
				"level66/green_light.png", 64, 64), getDepth());
		botLight.setVisible(false);
		marker = new StageSprite(430, 250, 40, 20, getSkin(
				"level66/marker.png", 64, 32), getDepth());
		// With a maximum of 15, step is applyV(223 / 15), so the top position is 223 unscaled
		// units above 373.
		step = StagePosition.applyV(223f / maxVolume);
		// Volume 0 leaves the marker at applyV(373), and each volume step lifts it by step.
		marker.setPosition(marker.getX(),
				StagePosition.applyV(373) - (step) * currentVolume);
		attachChild(topLight);
		attachChild(botLight);
		attachChild(marker);
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		boolean result = true;
		// Touches while unloaded or locked are refused, as are second-finger touches; everything
		// else goes to the base class.
		if (!isLoaded() || isScreenLocked()) {
			result = false;
		} else {
			if (pSceneTouchEvent.getPointerID() > 0) {
				result = false;
			} else {
				result = super.onAreaTouched(pSceneTouchEvent, pTouchArea,
						pTouchAreaLocalX, pTouchAreaLocalY);
			}
		}
		return result;
	}

	@Override
	public void onEnterFrame() {
		// Polling of the volume stops once the level is complete.
		if (isLoaded() && !isLevelComplete()) {
			currentVolume = Constants.audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);

			marker.setPosition(marker.getX(),
					StagePosition.applyV(373) - (step) * currentVolume);
			// Both lamp tests are exact, so the marker must reach the very top and the very bottom
			// of the range.
			if (currentVolume == maxVolume) {
				topLight.setVisible(true);
			}
			if (currentVolume == 0) {
				botLight.setVisible(true);
			}

			if (topLight.isVisible() && botLight.isVisible()) {
				openDoors();
			}
			super.onEnterFrame();
		}
	}
}
