/*
 * Runs a pump puzzle. The ball rolls left while the device tilts left, is picked up into the
 * inventory, and is then placed on the hidden slot at the left wall, after which it rides the
 * stick. Pressing the slot again grabs the stick, and onSceneTouchEvent drags it vertically
 * between two stops, counting each push past a stop. Past 100 counts the doors open. The ball's
 * selected flag marks it as placed and switches onEnterFrame from rolling to following the stick.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage67 extends TopRoom {
	private StageSprite ball;
	private StageSprite cover;
	private StageSprite stick;
	private UnseenButton ballPlace;
	private int count = 0;

	public Stage67(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		ballPlace = new UnseenButton(3, 225, 70, 85, getDepth());
		stick = new StageSprite(32, 260, 8, 50, getSkin("level67/stick.png",
				16, 64), getDepth());
		cover = new StageSprite(0, 306, 74, 105, getSkin("level67/hide.jpg",
				128, 128), getDepth());
		ball = new StageSprite(498, 494, 32, 32, getSkin(
				"level67/sphere_rotating.png", 32, 32), getDepth());
		// Here selected means placed on the stick, not picked up. It starts false so the ball
		// rolls and can be taken.
		ball.setSelected(false);
		attachAndRegisterTouch(ballPlace);
		attachChild(stick);
		attachChild(cover);
		attachAndRegisterTouch(ball);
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
			if (pSceneTouchEvent.getPointerID() > 0) {
				result = false;
			} else {
				if (pSceneTouchEvent.isActionDown()
						&& !mainScene.getInventory().isSkipLevelDialogShown()) {
					// The ball can be picked up only while it is neither in the inventory nor
					// placed.
					if (ball.equals(pTouchArea) && !isInventoryItem(ball)
							&& !ball.isSelected()) {
						addItem(ball);
					} else if (ballPlace.equals(pTouchArea)) {
						// Once the ball sits on the stick, pressing the slot grabs the stick
						// instead.
						if (ball.isSelected()) {
							stick.setShift(pSceneTouchEvent);
							stick.setSelected(true);
							playClickSound();
						} else if (isSelectedItem(ball)) {
							hideSelectedItem();
							ball.setVisible(true);
							// (20, 235) is the stick's start (32, 260) minus the follow offset
							// (12, 25) used in onEnterFrame, so the ball does not jump on the next
							// frame.
							ball.setPosition(StagePosition.applyH(20),
									StagePosition.applyV(235));
							ball.setSelected(true);
							playSuccessSound();
						} else {
							result = super.onAreaTouched(pSceneTouchEvent,
									pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
						}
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
			if (pSceneTouchEvent.isActionMove() && stick.isSelected()) {
				// The stick moves only vertically; X is passed as 0.
				stick.drag(0, pSceneTouchEvent.getY());
				// each hit on either end of the stick's travel counts as a pump
				if (stick.getY() > StagePosition.applyV(301)) {
					// The clamps at 301 and 266 bound the travel. A count is added on every move
					// event that overshoots a stop, so moving while held past a stop adds several
					// counts.
					stick.setPosition(stick.getX(), StagePosition.applyV(301));
					count++;
				}
				if (stick.getY() < StagePosition.applyV(266)) {
					stick.setPosition(stick.getX(), StagePosition.applyV(266));
					count++;
				}
				// count is never reset, so the total builds up over any number of grabs.
				if (count > 100) {
					openDoors();
				}
			}

			// Any release on the scene drops the stick.
			if (pSceneTouchEvent.isActionUp()) {
				stick.setSelected(false);
			}
			result = super.onSceneTouchEvent(pScene, pSceneTouchEvent);
		}
		return result;
	}

	@Override
	public void onEnterFrame() {
		if (isLoaded()) {
			if (!ball.isSelected()) {
				// Until placed, the ball rolls left 3 units per frame while the device tilts left,
				// up to the left edge, and stays put otherwise.
				if (Constants.isTiltLeft() && ball.getX() > 0) {
					ball.setPosition(ball.getX() - StagePosition.applyH(3),
							ball.getY());
				}
			} else {
				// The placed ball follows the stick each frame at an offset of (-12, -25).
				ball.setPosition(
						stick.getX()
								- StagePosition.applyH(12),
						stick.getY()
								- StagePosition.applyV(25));
			}
			super.onEnterFrame();
		}
	}
}
