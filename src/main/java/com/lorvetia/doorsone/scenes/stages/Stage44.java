package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;

import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Puzzle room. The key is dragged between two hot spots. Once the order of visits contains code,
 * the sphere overlays are hidden and the key can be picked up to open the door.
 */
public class Stage44  extends TopRoom{

	private StageSprite key;
	private StageSprite spehere;
	private StageSprite spehereFire;
	private StageSprite spehereIce;

	private UnseenButton openDoorButton;
	
	public Stage44(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {

		initSides();
		
		clickedData = "";
		// Matched with contains, so wrong visits before the right run do not matter. clickedData
		// is never cleared and only grows.
		code = "IFIFIFIFI";
		
		key =  new StageSprite(214, 254, 64, 64, getSkin("level44/key.png", 64, 64), getDepth());
		spehere =  new StageSprite(-18, -19, 106, 106, getSkin("level44/sphere.png", 128, 128), getDepth());
		spehereIce =  new StageSprite(-18, -19, 106, 106, getSkin("level44/ice.png", 128, 128), getDepth());
		spehereFire =  new StageSprite(-18, -19, 106, 106, getSkin("level44/fire.png", 128, 128), getDepth());

		openDoorButton = new UnseenButton(194, 231, 85, 114, getDepth());
		
		spehere.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		spehereFire.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		spehereIce.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		spehereFire.setAlpha(0f);
		spehereIce.setAlpha(0f);
		
		// The overlays are children of the key, so they move with it while it is dragged.
		key.attachChild(spehere);
		key.attachChild(spehereIce);
		key.attachChild(spehereFire);
		attachAndRegisterTouch(key);

		attachAndRegisterTouch(openDoorButton);
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {

		// Only the first pointer is handled. Further fingers are ignored.
		if (isLoaded() && pSceneTouchEvent.getPointerID() <= 0) {

			if (pSceneTouchEvent.isActionDown() && !isLevelComplete() && !mainScene.getInventory().isSkipLevelDialogShown()) {

				if (key.equals(pTouchArea)) {

					// The selected flag on spehere marks the solved state. Until then a touch on
					// the key starts a drag instead of taking it into the inventory.
					if(!spehere.isSelected()){
						key.setShift(pSceneTouchEvent);
						key.setSelected(true);

						playClickSound();
						return true;
					}
					
					if(!isInventoryItem(key) )
					{
						addItem(key);
						return true;
					}
				}
				
				if (openDoorButton.equals(pTouchArea) && isSelectedItem(key)) {	
					removeSelectedItem();
					openDoors();	
					return true;
				}
				
			}

			return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		}

		return false;
	}
	
	@Override
	public void onEnterFrame() {
		
		if(isLoaded()){
			
			float distIce = (float) Math.sqrt( Math.pow(key.getCenterX() - StagePosition.applyH(69 ), 2) + Math.pow(key.getCenterY() - StagePosition.applyV(521 ), 2));
			float distFire = (float) Math.sqrt( Math.pow(key.getCenterX()  - StagePosition.applyH(422), 2) + Math.pow(key.getCenterY() - StagePosition.applyV(63), 2) );

			if(distIce < 400){
				// Alpha falls in a straight line with distance: 1 at distance 0, 0.8 at 80 and 0
				// at 400.
				float alpha = (100f-distIce/4)/100.0f;
				spehereIce.setAlpha(alpha);
				
				// The selected flag latches, so one approach adds one letter. It clears only when
				// the key moves 400 or more away.
				if(spehereIce.getAlpha() > 0.8f && !spehereIce.isSelected()){
					spehereIce.setSelected(true);
					
					clickedData += "I";
					checkTheCode();
					
				}
			
			}else{
				spehereIce.setAlpha(0f);
				spehereIce.setSelected(false);
			}
				
			if(distFire < 400){
				float alpha = (100f-distFire/4)/100.0f;
				spehereFire.setAlpha(alpha);
				
				if(spehereFire.getAlpha() > 0.8f && !spehereFire.isSelected()){
					spehereFire.setSelected(true);
					
					clickedData += "F";
					checkTheCode();
				}
			
			}else{
				
				spehereFire.setAlpha(0f);
				spehereFire.setSelected(false);

			}
				
			
			
			super.onEnterFrame();
		}
		
	}
	
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {


		if (isLoaded() && pSceneTouchEvent.getPointerID() <= 0 && !mainScene.getInventory().isSkipLevelDialogShown()) {

			// The key follows the finger only while it is selected. Lifting the finger ends the
			// drag.
			if(pSceneTouchEvent.isActionMove() && key.isSelected()){
				key.drag(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
			}
			
			if (pSceneTouchEvent.isActionUp()) {
				key.setSelected(false);
			}
			

			return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
		}
		return false;
	}
	
	private void checkTheCode() {

		
		// spehere's selected flag also keeps this from running twice.
		if(clickedData.contains(code) && !spehere.isSelected()){

			spehereFire.setVisible(false);
			spehereIce.setVisible(false);
			spehere.hide();
			spehere.setSelected(true);
		}

		
	} 
}
