/*
 * A two-button timing puzzle: the player must press the invisible left button alone, then the
 * right one alone, then both together. Touch-down stores each finger's pointer ID in the button's
 * value, and release clears the button holding that ID. onEnterFrame turns held buttons into
 * letters L, R or B appended to clickedData, each shown by its own lamp. A B checks whether
 * clickedData contains code. If 300 ms pass after the last press, the lamps go out and the
 * sequence starts over.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.ShowLog;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage23 extends TopRoom {

	private ArrayList<StageSprite> greenLights;
	private UnseenButton leftButton;
	private UnseenButton rightButton;

	/**
	 * Time of the last press, or of the last B. Letters are wiped once 300 ms pass after it.
	 */
	private long lastSavedTime = 0;
	/**
	 * Time of the last press. A press is turned into a letter only 80 ms after this, which leaves
	 * time for a second finger so that a two-finger press reads as B and not as L or R.
	 */
	private long lastButtonTime = 0;

	public Stage23(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		// clickedData collects one letter per recognised press. code is the sequence that must
		// appear in it.
		clickedData = "";
		code = "LRB";

		final TextureRegion lightTexture = getSkin("level23/light.png", 64, 64);

		greenLights = new ArrayList<StageSprite>() {
			{
				add(new StageSprite(114, 90, 46, 46, lightTexture, getDepth()));
				add(new StageSprite(215, 90, 46, 46, lightTexture.deepCopy(), getDepth()));
				add(new StageSprite(316, 90, 46, 46, lightTexture.deepCopy(), getDepth()));
			}
		};

		leftButton = new UnseenButton(39, 498, 101, 73, getDepth());
		// A value of -1 means no finger holds the button. Otherwise it holds that finger's pointer
		// ID.
		leftButton.setValue(-1);

		rightButton = new UnseenButton(340, 498, 101, 73, getDepth());
		rightButton.setValue(-1);

		for (StageSprite sprite : greenLights) {
			sprite.setVisible(false);
			attachChild(sprite);
		}

		attachAndRegisterTouch(leftButton);
		attachAndRegisterTouch(rightButton);

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		boolean status = true;
		// No pointer-ID filter here, unlike the other rooms, because a second finger is needed to
		// press both buttons.
		if (!isLoaded())
			return false;

		if (pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {

			if (leftButton.equals(pTouchArea)) {
				// A button already held by a finger ignores further presses until that finger is
				// released.
				if (leftButton.getValue() == -1) {
					lastButtonTime = System.currentTimeMillis();
					lastSavedTime = System.currentTimeMillis();
					leftButton.setValue(pSceneTouchEvent.getPointerID());
					leftButton.setSelected(true);
					playClickSound();
					return status;
				}
			}

			if (rightButton.equals(pTouchArea)) {
				if (rightButton.getValue() == -1) {
					lastSavedTime = System.currentTimeMillis();
					lastButtonTime = System.currentTimeMillis();
					rightButton.setValue(pSceneTouchEvent.getPointerID());
					rightButton.setSelected(true);
					playClickSound();
					return status;
				}
			}

		}

		status = super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		return status;
	}

	private void checkThirdLamp() {
		ShowLog.show("DATA " + clickedData);
		// contains() lets earlier letters come first. For example, R, L, R, B gives "RLRB", which
		// contains "LRB" and opens the doors. A wrong sequence ending in B clears the letters.
		if (clickedData.contains(code)) {
			openDoors();
		} else {
			clickedData = "";
		}
	}

	@Override
	public void onEnterFrame() {
		if (!isLoaded() || isLevelComplete())
			return;

		long currentTime = System.currentTimeMillis();
		if (System.currentTimeMillis() - lastButtonTime > 80) {
			// left button
			if (leftButton.isSelected() && !rightButton.isSelected() && leftButton.getValue() != -1) {
				greenLights.get(0).setVisible(true);
				clickedData = clickedData + "L";
				leftButton.setValue(-1);
				leftButton.setSelected(false);
			}
			// right button
			if (rightButton.isSelected() && !leftButton.isSelected() && rightButton.getValue() != -1) {
				greenLights.get(1).setVisible(true);
				clickedData = clickedData + "R";
				rightButton.setValue(-1);
				rightButton.setSelected(false);
			}
			// both buttons
			if (rightButton.getValue() != -1 && leftButton.getValue() != -1 && rightButton.isSelected()
					&& leftButton.isSelected()) {

				greenLights.get(2).setVisible(true);
				clickedData = clickedData + "B";
				checkThirdLamp();
				// Restarts both timers so the B lamp stays up for the full 300 ms.
				lastSavedTime = System.currentTimeMillis();
				lastButtonTime = System.currentTimeMillis();
				rightButton.setSelected(false);
				leftButton.setSelected(false);
			}
		}

		// Example: L pressed at 0 ms is recorded at about 80 ms. R must then be pressed before 300
		// ms, or the lamps and letters are cleared.
		if (currentTime - lastSavedTime > 300) {
			lastSavedTime = currentTime;
			hideLights();
			clickedData = "";
		}

		super.onEnterFrame();
	}

	private void hideLights() {
		for (StageSprite sprite : greenLights) {
			sprite.setVisible(false);
		}
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		boolean status = false;
		if (!isLoaded() || isScreenLocked() || isLevelComplete()) {
			return false;
		}

		if (pSceneTouchEvent.isActionUp() && !mainScene.getInventory().isSkipLevelDialogShown()) {

			// Release is matched by pointer ID, so lifting one finger frees only the button that
			// finger pressed.
			if (leftButton.getValue() == pSceneTouchEvent.getPointerID()) {
				leftButton.setSelected(false);
				leftButton.setValue(-1);
			}
			if (rightButton.getValue() == pSceneTouchEvent.getPointerID()) {
				rightButton.setSelected(false);
				rightButton.setValue(-1);
			}
		}

		status = super.onSceneTouchEvent(pScene, pSceneTouchEvent);
		return status;
	}

	@Override
	public void forceOpenDoors() {
		super.forceOpenDoors();
	}
}
