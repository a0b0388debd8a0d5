/*
 * Runs a tilt-to-pick digit lock: onEnterFrame shows the digit tile picked by the absolute ACC_X
 * reading, and each tap on the button appends the shown tile index to the inherited clickedData
 * before the inherited checkTheCodeContains runs. With code "084" the player must tap while 0,
 * then 8, then 4 are shown.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageObject;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage52 extends TopRoom {

	private StageObject currentNumber;
	private StageSprite codeButton;
	/**
	 * Time of the last digit refresh; starting at 0 makes the first loaded frame refresh at once.
	 */
	private long lastTime = 0;
	
	public Stage52(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		clickedData = "";
		code = "084";
		
		// The 5 by 2 tile sheet gives ten tiles, indices 0 to 9.
		currentNumber = new StageObject(213, 260, 55, 70, getTiledSkin("level52/numbers.png", 512, 512, 5, 2), 0, getDepth());
		codeButton = new StageSprite(15, 275, 44, 43, getSkin("level52/click_button.png", 64, 64), getDepth());
		codeButton.hide();
		
		attachChild(currentNumber);
		attachAndRegisterTouch(codeButton);
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (!isLoaded() || pSceneTouchEvent.getPointerID() > 0 || isScreenLocked())
			return false;
		if (pSceneTouchEvent.isActionDown() && !isLevelComplete() && !mainScene.getInventory().isSkipLevelDialogShown()) {
			if (codeButton.equals(pTouchArea)) {
				codeButton.setAlpha(1);
				
				// Appends the index as text, e.g. tile 8 adds "8".
				clickedData += currentNumber.getCurrentTileIndex();
				checkTheCodeContains();
				playClickSound();
				return true;
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	@Override
	public void onEnterFrame() {
		if (!isLoaded())
			return;
		if (codeButton.getAlpha() > 0)
			codeButton.setAlpha(codeButton.getAlpha() - 0.025f);
		long currentTime = System.currentTimeMillis();
		// Refreshes the digit at most once per 100 ms. Example: an ACC_X of -3.7 gives floor(3.7)
		// = 3, so tile 3; a reading of 12 is clamped to the last tile, 9.
		if (currentTime - lastTime > 100) {
			lastTime = currentTime;
			// the shown digit follows the horizontal tilt of the device
			int index = (int) Math.floor(Math.abs(Constants.ACC_X));
			if (index >= currentNumber.getTextureRegion().getTileCount())
				index = currentNumber.getTextureRegion().getTileCount() - 1;
			currentNumber.setCurrentTileIndex(index);
		}
		super.onEnterFrame();
	}
	@Override
	protected void openDoors() {
		currentNumber.setVisible(false);
		super.openDoors();
	}
}
