/*
 * Level ten: five pedestals sit in one container that the player drags sideways, and the key rests
 * on the far-left pedestal until it is picked up and used on the keyhole. A touch down on a
 * pedestal in onAreaTouched records the drag origin and marks that pedestal selected;
 * onSceneTouchEvent then moves the container on each move event and clears every selection on
 * release. A full-screen rate dialog is attached last, and while it is visible touches go only to
 * its two buttons.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.activity.ActivityAction;
import com.lorvetia.doorsone.objects.StageEntity;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage10 extends TopRoom {

	private ArrayList<StageSprite> bases;
	
	private StageSprite base1, base2, base3, base4, base5, key, rateDialog;
	private StageEntity baseContainer;
	private UnseenButton keyHole, rateYes, rateNo;
	
	private float lastContainerX, lastMouseX;
			
	public Stage10(GameScene scene) {
		super(scene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		keyHole = new UnseenButton(208, 249, 68, 74, getDepth());
		
		final TextureRegion baseTexture = getSkin("level10/pedestal.png", 256, 512);
		
		// Pedestals are 480 apart at x -830, -350, 130, 610 and 1090, so only part of the row is
		// on screen and the rest must be dragged into view.
		bases = new ArrayList<StageSprite>() {
			{
				add(base1 = new StageSprite(130, 0, 220, 264, baseTexture, getDepth()));
				add(base2 = new StageSprite(610, 0, 220, 264, baseTexture.deepCopy(), getDepth()));
				add(base3 = new StageSprite(1090, 0, 220, 264, baseTexture.deepCopy(), getDepth()));
				add(base4 = new StageSprite(-350, 0, 220, 264, baseTexture.deepCopy(), getDepth()));
				add(base5 = new StageSprite(-830, 0, 220, 264, baseTexture.deepCopy(), getDepth()));
			}
		};		
	
		key = new StageSprite(480, 300, 66, 32, getSkin("level10/key.png", 128, 32), getDepth());
		// The key is placed relative to base5, the leftmost pedestal, offset 74 across and 8 up
		// after scaling, and rides in the same container.
		key.setPosition(base5.getX() + StagePosition.applyH(74), base5.getY() - StagePosition.applyV(8));
		
		baseContainer = new StageEntity(0, 327, getDepth());
		baseContainer.attachChild(key);
		registerTouchArea(key);
		
		for (StageSprite b : bases) {
			baseContainer.attachChild(b);	
			registerTouchArea(b);
		}
		
		rateDialog = new StageSprite(0, 0, Constants.STAGE_WIDTH, Constants.STAGE_HEIGHT, getSkin("inventory/rate.png", 512, 1024), getDepth());
		rateYes = new UnseenButton(71, 272, 120, 135, getDepth());
		rateNo = new UnseenButton(291, 272, 120, 135, getDepth());
		
		attachChild(baseContainer);
		attachAndRegisterTouch(keyHole);
		attachChild(rateDialog);
		attachAndRegisterTouch(rateYes);
		attachAndRegisterTouch(rateNo);
		
		baseContainer.sortChildren();
	
		super.initRoom();
	}
	
	@Override
	public void onEnterFrame() {
		if (isLoaded()) {
			super.onEnterFrame();
		}
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float touchX, float touchY) {
		// Starts true so each branch that consumes the touch can return it directly; it becomes
		// false only when the gate fails.
		boolean handled = true;
		if (isLoaded() && !isScreenLocked() && touchEvent.getPointerID() <= 0) {
			if (touchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
				if (!rateDialog.isVisible()) {
					for (StageSprite b : bases) {
						if (b.equals(iTouchArea)) {
							lastContainerX = baseContainer.getX();
							lastMouseX = touchEvent.getX();
							b.setShift(touchEvent);
							b.setSelected(true);
							
							playClickSound();
							return handled;
						}
					}		
					
					if (key.equals(iTouchArea) && !isInventoryItem(key)) {
						// Moving the key from the container to the room before adding it to the
						// inventory stops it from following later drags.
						key.detachSelf();
						attachChild(key);
						addItem(key);
						
						return handled;
					} 
					
					if (keyHole.equals(iTouchArea) && isSelectedItem(key)) {
						removeSelectedItem();
						openDoors();
						
						return handled;
					} 
				} else {
					if (rateYes.equals(iTouchArea)) {
						rateDialog.setVisible(false);
						ActivityAction.rateGame();
						
						return handled;
					} else if (rateNo.equals(iTouchArea)) {
						rateDialog.setVisible(false);
						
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
	
	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent touchEvent) {
		boolean handled = false;
		if (isLoaded() && !isScreenLocked() && !mainScene.getInventory().isSkipLevelDialogShown()) {
			if (touchEvent.isActionMove()) {
				for (StageSprite b : bases) {
					if (b.isSelected()) {
						// The container is placed at its X at touch down plus the finger's travel
						// since then; with the container at 0, a press at 300 and a move to 180,
						// it goes to -120.
						baseContainer.setPosition(lastContainerX + (touchEvent.getX() - lastMouseX), baseContainer.getY());
					}
				}
			}
			
			if (touchEvent.isActionUp()) {
				for (StageSprite b : bases) {	
					b.setSelected(false);
				}
			}

			handled = super.onSceneTouchEvent(scene, touchEvent);
		}
		
		return handled;
	}
}
