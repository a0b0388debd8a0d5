/*
 * A room puzzle: the player shakes the hanging lamp loose by swiping right, it drops with growing
 * speed, breaks, and reveals a key that opens a keyhole hidden under a sliding carpet.
 * onAreaTouched handles touch-down to grab the lamp or carpet and to pick up or use the key.
 * onSceneTouchEvent turns finger moves into lamp swings and carpet drags, and onEnterFrame
 * animates the fall. The flags isLampFalling and isLampFallen move the lamp through grab, fall and
 * landed phases in that order.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageObject;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage20 extends TopRoom {

	private StageObject lamp;
	private StageSprite crash;
	private StageSprite lampSocket;
	private StageSprite key;
	private StageSprite carpet;
	private StageSprite keyIn;

	/**
	 * X of the last accepted lamp swing. A move counts only if it is more than applyH(30) to the
	 * right of this value, and each accepted swing resets it, so every step needs a fresh swipe of
	 * that length.
	 */
	private float lastTouchedX = 0;

	private boolean isLampFalling = false;
	private boolean isLampFallen = false;

	/**
	 * Fall step per frame, before scaling. It grows by 0.05 each frame: 1, 1.05, 1.1 and so on, so
	 * after 20 frames the lamp moves applyV(2) per frame.
	 */
	private float speed = 1;

	public Stage20(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		crash = new StageSprite(0, 462, 480, 138, getSkin("level20/lamp_broken.jpg", 512, 256), getDepth())
				.setStartVisible(false);

		lamp = new StageObject(186, -19, 103, 152, getTiledSkin("level20/lamp.png", 512, 256, 3, 1), 0, getDepth());
		lampSocket = new StageSprite(222, 0, 33, 20, getSkin("level20/patro.png", 64, 32), getDepth());
		key = new StageSprite(261, 463, 60, 55, getSkin("level20/key.png", 64, 64), getDepth()).setStartVisible(false);
		carpet = new StageSprite(116, 524, 249, 64, getSkin("level20/carpet.png", 256, 64), getDepth());
		keyIn = new StageSprite(206, 489, 64, 111, getSkin("level20/key_in.jpg", 64, 128), getDepth()).setStartVisible(false);

		attachChild(crash);
		attachAndRegisterTouch(lamp);
		attachChild(lampSocket);
		attachAndRegisterTouch(key);
		attachAndRegisterTouch(carpet);
		attachAndRegisterTouch(keyIn);

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		boolean status = true;
		// Only the first pointer (ID 0) is handled, so a second finger cannot grab or drag
		// anything.
		if (!isLoaded() || isScreenLocked() || pSceneTouchEvent.getPointerID() > 0) {
			return false;
		}

		if (pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
			// The lamp can be grabbed only before its fall starts. isLampFalling covers the falling
			// phase and isLampFallen covers the landed phase, so a grab is never accepted twice.
			if (lamp.equals(pTouchArea) && !isLampFalling && !isLampFallen && !lamp.isSelected()) {
				lastTouchedX = pSceneTouchEvent.getX();
				lamp.setSelected(true);
				playClickSound();
				return status;
			}
			if (carpet.equals(pTouchArea)) {
				carpet.setShift(pSceneTouchEvent);
				carpet.setSelected(true);
				playClickSound();
				return status;
			}
			if (key.equals(pTouchArea) && key.isVisible() && !isInventoryItem(key)) {
				addItem(key);
				return status;
			}
			// The key works only while it is the selected inventory item and the carpet no longer
			// overlaps the keyhole, so the carpet must be slid aside first. The check on keyIn's
			// visibility stops a second use.
			if (keyIn.equals(pTouchArea) && !keyIn.isVisible() && isSelectedItem(key) && !carpet.collidesWith(keyIn)) {
				removeSelectedItem();
				keyIn.setVisible(true);
				openDoors();
				return status;
			}

		}

		status = super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		return status;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

		boolean status = false;
		if (!isLoaded() || isScreenLocked() || pSceneTouchEvent.getPointerID() > 0) {
			return false;
		}

		if (pSceneTouchEvent.isActionMove() && !mainScene.getInventory().isSkipLevelDialogShown()) {
			// Each accepted swing shows the next lamp frame and lowers the lamp by applyV(1). Once
			// its y passes applyV(5), the grab is released and the fall that onEnterFrame drives
			// begins.
			if (lamp.isSelected() && pSceneTouchEvent.getX() - lastTouchedX > StagePosition.applyH(30)) {
				lastTouchedX = pSceneTouchEvent.getX();
				lamp.nextTile();
				lamp.setPosition(lamp.getX(), lamp.getY() + StagePosition.applyV(1));
				if (lamp.getY() > StagePosition.applyV(5)) {
					lamp.setSelected(false);
					isLampFalling = true;
				}
			}
			if (carpet.isSelected()) {
				// The carpet only slides horizontally. The y argument is fixed at 0.
				carpet.drag(pSceneTouchEvent.getX(), 0);
			}
		}

		// Releasing the finger anywhere ends both drags, even if it was lifted outside the object.
		if (pSceneTouchEvent.isActionUp()) {
			lamp.setSelected(false);
			carpet.setSelected(false);
		}

		status = super.onSceneTouchEvent(pScene, pSceneTouchEvent);
		return status;
	}

	@Override
	public void onEnterFrame() {
		if (!isLoaded())
			return;

		if (isLampFalling) {
			// The screen stays locked for the whole fall, so no touches are handled until the lamp
			// lands.
			lockScreen();
			lamp.setPosition(lamp.getX(), lamp.getY() + StagePosition.applyV(speed));
			speed += 0.05f;
			// Landing at y past applyV(353) swaps the lamp for the broken sprite and the key, and
			// this is the only place the screen is unlocked.
			if (lamp.getY() > StagePosition.applyV(353)) {
				lamp.setVisible(false);
				isLampFallen = true;
				isLampFalling = false;
				crash.setVisible(true);
				key.setVisible(true);
				unlockScreen();
			}
		}

		super.onEnterFrame();
	}

}
