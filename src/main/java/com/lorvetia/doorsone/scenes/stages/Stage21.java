/*
 * A tapping meter: every touch-down on either door widens a progress bar by applyH(5), while every
 * frame drains it by applyH(0.5). The bar therefore only grows if the player taps more often than
 * once per 10 frames. When a tap finds the bar already at or past applyH(315), it clamps the width
 * there and opens the doors.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage21 extends TopRoom {

	private StageSprite progressLine;
	private StageSprite glass;

	public Stage21(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		// The bar starts with zero width and grows to the right from x 81 inside the glass frame.
		progressLine = new StageSprite(81, 92, 0, 23, getSkin("level21/progress.png", 512, 32), getDepth());
		glass = new StageSprite(78, 89, 323, 29, getSkin("level21/glass.png", 512, 32), getDepth());

		attachChild(progressLine);
		attachChild(glass);

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		boolean status = true;
		// Unlike the other rooms, a locked screen still accepts touches while the skip-level
		// dialog is shown.
		if (!isLoaded() || (isScreenLocked() && !mainScene.getInventory().isSkipLevelDialogShown())) {
			return false;
		}

		if (pSceneTouchEvent.isActionDown() && !isLevelComplete() && (leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea))) {
			// The size is checked before growing, so the doors open on the tap after the bar
			// reaches the limit. For example, a tap at width 313 grows it to 318, and the next tap
			// clamps it to 315 and opens the doors.
			if (progressLine.getWidth() < StagePosition.applyH(315)) {
				progressLine.setWidth(progressLine.getWidth() + StagePosition.applyH(5));
			} else {
				progressLine.setWidth(StagePosition.applyH(315));
				openDoors();
			}
			playClickSound();
			return status;
		}

		status = super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		return status;
	}

	@Override
	public void onEnterFrame() {
		if (!isLoaded())
			return;

		// Draining stops once the level is complete, so the finished bar stays full.
		if (!isLevelComplete() && progressLine.getWidth() > 0) {
			progressLine.setWidth(progressLine.getWidth() - StagePosition.applyH(0.5f));
		}

		super.onEnterFrame();
	}

}
