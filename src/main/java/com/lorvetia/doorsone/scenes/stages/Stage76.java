/*
 * Sets up six invisible touch zones in a row, lettered A to F. Each press appends the zone's
 * letter to clickedData and then calls checkTheCodeContains, an inherited method, with the
 * five-letter code set here already in place.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage76 extends TopRoom {

	public Stage76(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		//invisible objects
		clickedData = "";
		// The target sequence is written in the zone letters below: F, C, F, F, C.
		code = "FCFFC";

		buttons = new ArrayList<UnseenButton>() {
			{
				add(new UnseenButton(14, 61, 66, 66, getDepth()).setData("A"));
				add(new UnseenButton(90, 61, 66, 66, getDepth()).setData("B"));
				add(new UnseenButton(167, 61, 66, 66, getDepth()).setData("C"));

				add(new UnseenButton(244, 61, 66, 66, getDepth()).setData("D"));
				add(new UnseenButton(321, 61, 66, 66, getDepth()).setData("E"));
				add(new UnseenButton(396, 61, 66, 66, getDepth()).setData("F"));
			}
		};

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Touches from extra fingers, or while the screen is locked, are refused.
		if (!isLoaded() || isScreenLocked() || pSceneTouchEvent.getPointerID() > 0)
			return false;

		if (pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {

			for (UnseenButton btn : buttons) {
				if (btn.equals(pTouchArea)) {
					// Letters pile up one per press and are not trimmed in this class.
					clickedData += btn.getData();
					checkTheCodeContains();
					playClickSound();
					return true;
				}
			}
		}

		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		if (!isLoaded() || isScreenLocked() || pSceneTouchEvent.getPointerID() > 0)
			return false;

		if (!mainScene.getInventory().isSkipLevelDialogShown()) {

			if (pSceneTouchEvent.isActionMove()) {

			}

			// While no skip-level dialog is shown, scene touches pass on to TopRoom.
			return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
		} else {
			return false;

		}
	}

}
