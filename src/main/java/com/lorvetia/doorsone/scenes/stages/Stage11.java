/*
 * Level eleven: a three by three grid of tiled dots whose tiles are cycled by tapping and, for two
 * of the tiles, toggled by shaking the device, until the grid spells a target pattern. Taps on any
 * dot but the fixed centre advance its tile, hide it after the last tile and bring it back on the
 * next tap. Shake handling in onEnterFrame and each tap both call checkWonCondition, which encodes
 * the grid and opens the doors on a match.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageObject;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.ShowLog;
import com.lorvetia.doorsone.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage11 extends TopRoom {

	private ArrayList<StageObject> dots;
	/**
	 * True from the frame a shake first toggles any dot until Constants.IS_SHAKE goes false, so
	 * one continuous shake toggles dots only once.
	 */
	private boolean isFlipped = false;
	
	public Stage11(GameScene scene) {
		super(scene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		final TiledTextureRegion dotTexture = getTiledSkin("level11/dot_tiles.png", 256, 256, 3, 2);
		
		dots = new ArrayList<StageObject>() {
			{
				add(new StageObject(96, 163, 83, 83, dotTexture, 0, getDepth()));
				add(new StageObject(200, 163, 83, 83, dotTexture.deepCopy(), 0, getDepth()));
				add(new StageObject(303, 163, 83, 83, dotTexture.deepCopy(), 0, getDepth()));
				
				add(new StageObject(96, 266, 83, 83, dotTexture.deepCopy(), 0, getDepth()));
				add(new StageObject(200, 266, 83, 83, dotTexture.deepCopy(), 4, getDepth()));
				add(new StageObject(303, 266, 83, 83, dotTexture.deepCopy(), 0, getDepth()));
				
				add(new StageObject(96, 370, 83, 83, dotTexture.deepCopy(), 0, getDepth()));
				add(new StageObject(200, 370, 83, 83, dotTexture.deepCopy(), 0, getDepth()));
				add(new StageObject(303, 370, 83, 83, dotTexture.deepCopy(), 0, getDepth()));
			}
		};		
	
		for (StageObject d : dots) {
			d.setObjData("");
			attachAndRegisterTouch(d);
		}
		
		super.initRoom();
	}
	
	@Override
	public void onEnterFrame() {
		if (isLoaded() && !isLevelComplete() && !isScreenLocked() && !mainScene.getInventory().isSkipLevelDialogShown()) {
			if (Constants.IS_SHAKE) {
				boolean localFlip = false;
				for (StageObject d : dots) {
					// During a shake, each non-centre dot on tile 1 or 2 toggles its selection and
					// horizontal flip once. isFlipped holds until IS_SHAKE drops, and then the
					// marks are cleared.
					if (dots.indexOf(d) != 4 && (d.getCurrentTileIndex() == 1 || d.getCurrentTileIndex() == 2) && !isFlipped && d.getObjData().length() == 0) {
						d.setFlippedHorizontal(!d.isSelected()); 	
						d.setSelected(!d.isSelected());
						
						localFlip = true;
						d.setObjData("123");
					}	
				}
				
				if (localFlip && !isFlipped) {
					isFlipped = true;
					// Checked once per shake, right after the toggles.
					checkWonCondition();
				}
			} else if (isFlipped) {
				for (StageObject d : dots) {
					d.setObjData("");
				}
				isFlipped = false;
			}

			super.onEnterFrame();
		}
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float touchX, float touchY) {
		boolean handled = true;
		if (isLoaded() && !isScreenLocked() && touchEvent.getPointerID() <= 0) {
			if (touchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
				for (StageObject d : dots) {
					int dIndex = dots.indexOf(d);
					// The centre dot, index 4, stays on tile 4, and dots hidden by a win ignore
					// taps.
					if (d.equals(iTouchArea) && !d.isHide() && dIndex != 4) { 
						if (d.isVisible()) {
							if (d.getCurrentTileIndex() == 5) {
								d.setVisible(false);
							} else {
								d.nextTile();
							}
						} else {
							d.nextTile();
							d.setVisible(true);
						}
						
						playClickSound();
						checkWonCondition();
						
						return handled;
					}
				}				
			}

			handled = super.onAreaTouched(touchEvent, iTouchArea, touchX, touchY);
		} else {
			handled = false;
		}

		return handled;
	}
	
	private void checkWonCondition() {
		clickedData = "";
		for (int i = 0; i < dots.size(); i++) {		
			if (dots.get(i).isSelected()) {
				if (dots.get(i).getCurrentTileIndex() == 1) {
					clickedData += "D";
					continue;
				} else if (dots.get(i).getCurrentTileIndex() == 2) {
					clickedData += "T";
					continue;
				}
			} 
			
			if (!dots.get(i).isVisible()) {
				clickedData += "I";
			} else {
				clickedData += dots.get(i).getCurrentTileIndex();
			}
		}
		
		ShowLog.show("DATA " + clickedData);

		if (clickedData.equals("2ITI4ITI2")) {
			for (StageObject d : dots) {
				d.hide();
			}
			
			openDoors();
		}
	}
	
	@Override
	public void forceOpenDoors() {
		for (StageObject d : dots) {
			d.setVisible(false);
		}
		
		super.forceOpenDoors();
	}
}
