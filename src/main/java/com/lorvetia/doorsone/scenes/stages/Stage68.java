/*
 * Runs a shake puzzle. Shaking the device releases the egg, which falls with growing speed each
 * frame until it reaches the floor line, where it is swapped for the broken egg and the key. The
 * key is taken into the inventory and used on either door to open them. The egg's selected flag
 * means it is falling, and brokenEgg's visibility marks the fall as over.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage68 extends TopRoom {
	private StageSprite egg;
	private StageSprite brokenEgg;
	private StageSprite cover;
	private StageSprite key;
	/**
	 * This is the fall distance per frame. It starts at applyV(2) and grows by applyV(0.05) each
	 * frame, so successive frames move 2, 2.05, 2.1 and so on in those units.
	 */
	private float fallSpeed = StagePosition.applyV(2f);

	public Stage68(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		brokenEgg = new StageSprite(182, 461, 117, 40, getSkin(
				"level68/egg_broken.jpg", 128, 64), getDepth())
				.setStartVisible(false);
		egg = new StageSprite(221, 72, 37, 49, getSkin("level68/egg.png", 64,
				64), getDepth());
		cover = new StageSprite(223, 0, 32, 131, getSkin("level68/hide.png",
				32, 256), getDepth());
		key = new StageSprite(211, 468, 47, 42, getSkin("level68/key.png", 64,
				64), getDepth()).setStartVisible(false);

		attachChild(brokenEgg);
		attachChild(egg);
		// cover is attached after the egg, so it is drawn over the egg where they overlap.
		attachChild(cover);
		attachAndRegisterTouch(key);
		super.initRoom();
	}

	@Override
	public void onEnterFrame() {
		if (isLoaded()) {
			// Once the egg is falling, later shakes change nothing.
			if (Constants.IS_SHAKE && !egg.isSelected()) {
				egg.setSelected(true);
				playSuccessSound();
			}
			// Checking brokenEgg stops the fall once the egg has landed.
			if (egg.isSelected() && !brokenEgg.isVisible()) {
				if (egg.getY() < StagePosition.applyV(445)) {
					egg.setPosition(egg.getX(), egg.getY() + fallSpeed);
					fallSpeed += StagePosition.applyV(0.05f);
				} else {

					egg.setVisible(false);
					brokenEgg.setVisible(true);
					key.setVisible(true);

				}
			}
			super.onEnterFrame();
		}
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		boolean result = true;
		if (!isLoaded() || isScreenLocked()) {
			result = false;
		} else {
			if (pSceneTouchEvent.getPointerID() > 0) {
				result = false;
			} else {
				if (pSceneTouchEvent.isActionDown()
						&& !mainScene.getInventory().isSkipLevelDialogShown()) {
					// The key can be taken only after it appears, and only while it is not already
					// in the inventory.
					if (key.equals(pTouchArea) && !isInventoryItem(key)
							&& key.isVisible()) {
						addItem(key);
					} else if ((leftDoor.equals(pTouchArea) || rightDoor
							.equals(pTouchArea)) && isSelectedItem(key)) {
						// The key is used up before the doors open.
						removeSelectedItem();
						openDoors();
					} else {
						result = super.onAreaTouched(pSceneTouchEvent,
								pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
					}
				} else {
					result = super.onAreaTouched(pSceneTouchEvent, pTouchArea,
							pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		}
		return result;
	}

}
