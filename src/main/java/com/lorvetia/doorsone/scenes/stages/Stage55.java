/*
 * Runs a grid puzzle on nine tappable items laid out three by three in row-major order, each tap
 * advancing that item's tile. Tile 6 is reserved for the four cells listed in rightCells: the
 * other five skip over it, and the doors open once every right cell shows tile 6.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageObject;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage55 extends TopRoom {

	private ArrayList<StageObject> items;
	/**
	 * Together the two arrays cover cells 0 to 8 once each; cells 1, 4, 7 and 8 are the top
	 * middle, centre, bottom middle and bottom right.
	 */
	private int wrongCells[] = {0, 2, 3, 5, 6};
	private int rightCells[] = {1, 4, 7, 8};
	
	public Stage55(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		// Four by three tiles give twelve tile indices per item.
		final TiledTextureRegion itemsTextReg = getTiledSkin("level55/items.png", 512, 256, 4, 3);
		items = new ArrayList<StageObject>() {
			{
				add(new StageObject(96, 164, 83, 83, itemsTextReg, 0, getDepth()));
				add(new StageObject(200, 164, 83, 83, itemsTextReg.deepCopy(), 0, getDepth()));
				add(new StageObject(303, 164, 83, 83, itemsTextReg.deepCopy(), 0, getDepth()));
				add(new StageObject(96, 267, 83, 83, itemsTextReg.deepCopy(), 0, getDepth()));
				add(new StageObject(200, 267, 83, 83, itemsTextReg.deepCopy(), 0, getDepth()));
				add(new StageObject(303, 267, 83, 83, itemsTextReg.deepCopy(), 0, getDepth()));
				add(new StageObject(96, 370, 83, 83, itemsTextReg.deepCopy(), 0, getDepth()));
				add(new StageObject(200, 370, 83, 83, itemsTextReg.deepCopy(), 0, getDepth()));
				add(new StageObject(303, 370, 83, 83, itemsTextReg.deepCopy(), 0, getDepth()));
			}	
		};
		for (StageObject item : items)
			attachAndRegisterTouch(item);
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (!isLoaded() || isScreenLocked() || pSceneTouchEvent.getPointerID() > 0)
			return false;
		if (pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).equals(pTouchArea)) {
					items.get(i).nextTile();
					// A wrong cell landing on tile 6 is pushed one further, e.g. a tap on cell 0
					// at tile 5 ends on tile 7.
					if (isCellWrong(i) && items.get(i).getCurrentTileIndex() == 6) {
						items.get(i).nextTile();
					}
					checkWinCondition();
					playClickSound();
					return true;
				}
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	private void checkWinCondition() {
		boolean isValid = true;
		for (int i = 0; i < rightCells.length; i++) {
			// Only the right cells are checked, since the skip in onAreaTouched keeps wrong cells
			// off tile 6.
			if (items.get(rightCells[i]).getCurrentTileIndex() != 6) {
				isValid = false;
			}
		}
		if (isValid)
			openDoors();
	}
	@Override
	protected void openDoors() {
		for (StageObject item : items) {
			item.hide();
		}
		super.openDoors();
	}
	private boolean isCellWrong(int pos) {
		for (int i = 0; i < wrongCells.length; i++) {
			if (wrongCells[i] == pos)
				return true;
		}
		return false;
	}
}
