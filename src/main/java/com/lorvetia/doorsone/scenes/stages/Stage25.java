/*
 * A code-entry room: an invisible button at the left edge shows or hides a CodeTab keypad bound to
 * "31352242". On each touch-down from the first pointer, the keypad gets the first chance to
 * handle the touch and only then is the toggle button checked. When CodeTab reports the code
 * verified, onCodeVerified opens the doors.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.CodeTab;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.ICodeTabListener;
import com.lorvetia.doorsone.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage25 extends TopRoom implements ICodeTabListener {

	private UnseenButton codeButton;
	private CodeTab codeTab;

	public Stage25(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		codeTab = new CodeTab(mainScene, this, this, "31352242");
		codeButton = new UnseenButton(0, 268, 74, 85, getDepth());

		attachAndRegisterTouch(codeButton);

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		boolean status = true;
		// Only pointer ID 0 is handled, so keypad entry is single-finger.
		if (!isLoaded() || isScreenLocked() || pSceneTouchEvent.getPointerID() > 0) {
			return false;
		}

		if (pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {

			// A touch consumed by the keypad ends the handling here and never reaches the toggle
			// button or the parent room.
			if (codeTab.processButtonsClick(pTouchArea)) {
				return status;
			}

			// The same button both opens and closes the keypad, depending on isTabShown.
			if (codeButton.equals(pTouchArea)) {
				if (codeTab.isTabShown()) {
					codeTab.hide();
				} else {
					codeTab.show();
				}
				playClickSound();
				return status;
			}
		}

		status = super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		return status;
	}

	@Override
	public void onCodeVerified() {
		// Called back by the CodeTab built with this room as its listener.
		openDoors();
	}

}
