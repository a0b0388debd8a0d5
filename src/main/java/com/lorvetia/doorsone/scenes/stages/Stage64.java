/*
 * Runs a room puzzle in which two hidden side buttons each step a light overlay through a cycle of
 * brightness levels, and a bottom switch checks those levels once the sofa sprite has been dragged
 * sideways off it. initRoom builds and attaches the sprites. onAreaTouched handles first-finger
 * presses on them. onSceneTouchEvent slides the grabbed sofa with the finger and drops it on
 * release. Each light's value counts its taps since the last bottom-switch press, and this is the
 * state the handlers share.
 */
package com.lorvetia.doorsone.scenes.stages;

import javax.microedition.khronos.opengles.GL10;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.ShowLog;
import com.lorvetia.doorsone.utils.StagePosition;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage64 extends TopRoom {
	private StageSprite botSwitcher;
	private UnseenButton leftSwitcher, rightSwitcher;
	private StageSprite leftLight, rightLight;
	private StageSprite sofa;

	public Stage64(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		botSwitcher = new StageSprite(195, 524, 83, 44, getSkin(
				"level64/switch.jpg", 128, 64), getDepth());

		leftLight = new StageSprite(0, 68, 243, 490, getSkin(
				"level64/light.png", 256, 512), getDepth());
		leftLight.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		leftLight.setValue(0);
		leftLight.setAlpha(0f);

		rightLight = new StageSprite(237, 68, 243, 490, getSkin(
				"level64/light_right.png", 256, 512), getDepth());
		rightLight.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		rightLight.setValue(0);
		rightLight.setAlpha(0f);

		sofa = new StageSprite(128, 477, 230, 120, getSkin("level64/box.png",
				256, 128), getDepth());

		leftSwitcher = new UnseenButton(0, 232, 75, 98, getDepth());
		rightSwitcher = new UnseenButton(404, 232, 75, 98, getDepth());

		// Only the two hidden side buttons, the sofa and the bottom switch get touches; the light
		// sprites are attached as plain children.
		attachAndRegisterTouch(rightSwitcher);
		
		attachChild(leftLight);
		attachChild(rightLight);
		attachAndRegisterTouch(sofa);
		attachAndRegisterTouch(botSwitcher);
		attachAndRegisterTouch(leftSwitcher);
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		boolean result = true;
		if (!isLoaded() || isScreenLocked()) {
			result = false;
		} else {
			// Touches from any pointer but the first are refused.
			if (pSceneTouchEvent.getPointerID() > 0) {
				result = false;
			} else {
				if (pSceneTouchEvent.isActionDown()
						&& !mainScene.getInventory().isSkipLevelDialogShown()) {
					// the bottom switch only works once the sofa has been moved aside
					if (botSwitcher.equals(pTouchArea)
							&& (sofa.getX() < StagePosition.applyH(-31) || sofa
									.getX() > StagePosition.applyH(270))) {
						// The switch sprite toggles on every accepted press, whatever the light
						// values are.
						botSwitcher.setVisible(!botSwitcher.isVisible());

						// Doors open only for left value 2 and right value 3, meaning two left
						// taps and three right taps since the last reset. Both lights are reset
						// either way, so a wrong press restarts the count.
						if (leftLight.getValue().intValue() == 2
								&& rightLight.getValue().intValue() == 3) {
							openDoors();
						}
						leftLight.setValue(0);
						leftLight.setAlpha(0f);

						rightLight.setValue(0);
						rightLight.setAlpha(0f);

						playClickSound();
					} else if (leftSwitcher.equals(pTouchArea)) {
						// Left cycles through six values, 0 to 5, and raises alpha by 0.2 per tap
						// until the next step would pass 1, when alpha drops to 0.
						leftLight.setAlpha(leftLight.getAlpha() + 0.2f > 1f ? 0
								: (leftLight.getAlpha() + 0.2f));
						leftLight
								.setValue(leftLight.getValue().intValue() + 1 == 6 ? 0
										: leftLight.getValue().intValue() + 1);
						ShowLog.show("DATA VALUE L " + leftLight.getValue());
						playClickSound();
					} else if (rightSwitcher.equals(pTouchArea)) {
						// Right cycles through five values: taps give alpha 0.25, 0.5, 0.75 and
						// 1.0, and the fifth tap wraps both to 0, so value 3 shows as 0.75.
						rightLight
								.setAlpha(rightLight.getAlpha() + 0.25f > 1f ? 0f
										: (rightLight.getAlpha() + 0.25f));
						rightLight
								.setValue(rightLight.getValue().intValue() + 1 == 5 ? 0
										: rightLight.getValue().intValue() + 1);
						ShowLog.show("DATA VALUE R " + rightLight.getValue());
						playClickSound();
					} else if (sofa.equals(pTouchArea) && !sofa.isSelected()) {
						sofa.setShift(pSceneTouchEvent);
						sofa.setSelected(true);
						playClickSound();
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

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		boolean result = false;
		if (isLoaded() && !mainScene.getInventory().isSkipLevelDialogShown()) {
			// The sofa moves only sideways: drag gets the touch X and 0 for Y, and only while a
			// press on the sofa has selected it.
			if (pSceneTouchEvent.isActionMove() && sofa.isSelected()) {
				sofa.drag(pSceneTouchEvent.getX(), 0);
			}
			if (pSceneTouchEvent.isActionUp()) {
				sofa.setSelected(false);
			}
			result = super.onSceneTouchEvent(pScene, pSceneTouchEvent);
		}
		return result;
	}
}
