/*
 * A tilt-and-code room: tilting rolls the ball along the glass by applyH(4) per frame, between
 * applyH(84) and applyH(349). Reaching an end reveals that side's value panel, and tilting back
 * hides the panel and steps it to its next tile, so repeated trips show different tiles. An
 * invisible button at the left edge toggles a CodeTab keypad for "9568". When the keypad reports
 * the code verified, onCodeVerified hides both panels and opens the doors.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.CodeTab;
import com.lorvetia.doorsone.objects.StageObject;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.ICodeTabListener;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage24 extends TopRoom implements ICodeTabListener {

	private StageSprite ball;
	private StageSprite glass;

	private StageObject leftButtonValues;
	private StageObject rightButtonValues;

	private UnseenButton leftButton;
	private UnseenButton rightButton;

	CodeTab codeTab;
	UnseenButton codeButton;

	public Stage24(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		ball = new StageSprite(212, 82, 46, 49, getSkin("level24/sphere.png", 64, 64), getDepth());
		glass = new StageSprite(84, 81, 312, 50, getSkin("level24/glass.png", 512, 64), getDepth());

		// Both panels share one spot at 191,230 and use a 3x2 tile sheet starting at tile 0.
		leftButtonValues = new StageObject(191, 230, 93, 93,
				getTiledSkin("level24/left_values.png", 512, 256, 3, 2), 0, getDepth());
		leftButtonValues.setVisible(false);
		rightButtonValues = new StageObject(191, 230, 93, 93,
				getTiledSkin("level24/right_values.png", 512, 256, 3, 2), 0, getDepth());
		rightButtonValues.setVisible(false);

		codeTab = new CodeTab(mainScene, this, this, "9568");
		codeButton = new UnseenButton(0, 270, 73, 84, getDepth());

		attachChild(ball);
		attachChild(glass);
		attachChild(leftButtonValues);
		attachChild(rightButtonValues);

		attachAndRegisterTouch(codeButton);

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		boolean status = true;
		if (!isLoaded() || isScreenLocked() || pSceneTouchEvent.getPointerID() > 0) {
			return false;
		}

		if (pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {

			// The keypad gets first claim on each touch-down, so its buttons act before the toggle
			// button is checked.
			if (codeTab.processButtonsClick(pTouchArea)) {
				return status;
			}

			if (codeButton.equals(pTouchArea)) {
				if (codeTab.isTabShown()) {
					codeTab.hide();
				} else {
					codeTab.show();
				}
				return status;
			}
		}

		status = super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		return status;
	}

	@Override
	public void onCodeVerified() {
		leftButtonValues.setVisible(false);
		rightButtonValues.setVisible(false);

		openDoors();
	}

	@Override
	public void onEnterFrame() {
		if (!isLoaded() || isLevelComplete())
			return;

		if (Constants.isTiltLeft()) {

			if (ball.getX() > StagePosition.applyH(84)) {
				// The ball moves only while it is right of applyH(84), so it stops near the left
				// end of the glass.
				ball.setPosition(ball.getX() - StagePosition.applyH(4), ball.getY());
			}

			// Tilting left hides the right panel and advances its tile while it is hidden, so the
			// next reveal shows a new tile.
			if (rightButtonValues.isVisible() && rightButtonValues.getX() < StagePosition.applyH(340)) {
				rightButtonValues.setVisible(false);
				rightButtonValues.nextTile();
			}

			// Showing a panel returns early, which skips super.onEnterFrame for that frame.
			if (ball.getX() < StagePosition.applyH(93) && !leftButtonValues.isVisible()) {
				leftButtonValues.setVisible(true);
				return;
			}
		}

		if (Constants.isTiltRight()) {
			// The right-side limits mirror the left: the ball stops near applyH(349), and the
			// panel appears once the ball is past applyH(340).
			if (ball.getX() < StagePosition.applyH(349)) {
				ball.setPosition(ball.getX() + StagePosition.applyH(4), ball.getY());
			}

			if (leftButtonValues.isVisible() && leftButtonValues.getX() > StagePosition.applyH(93)) {
				leftButtonValues.setVisible(false);
				leftButtonValues.nextTile();
			}

			if (ball.getX() > StagePosition.applyH(340) && !rightButtonValues.isVisible()) {
				rightButtonValues.setVisible(true);
				return;
			}
		}

		super.onEnterFrame();
	}

	@Override
	public void forceOpenDoors() {
		// Skipping the level hides both panels, as a verified code does.
		leftButtonValues.setVisible(false);
		rightButtonValues.setVisible(false);
		super.forceOpenDoors();
	}
}
