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

public class Stage44  extends TopRoom{

	private StageSprite key;
	private StageSprite sphere;
	private StageSprite sphereFire;
	private StageSprite sphereIce;

	private UnseenButton openDoorButton;
	
	public Stage44(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {

		initSides();
		
		clickedData = "";
		// The visits must alternate strictly between the ice point and the fire point, nine in
		// all, starting and ending at ice.
		code = "IFIFIFIFI";
		
		key =  new StageSprite(214, 254, 64, 64, getSkin("level44/key.png", 64, 64), getDepth());
		sphere =  new StageSprite(-18, -19, 106, 106, getSkin("level44/sphere.png", 128, 128), getDepth());
		sphereIce =  new StageSprite(-18, -19, 106, 106, getSkin("level44/ice.png", 128, 128), getDepth());
		sphereFire =  new StageSprite(-18, -19, 106, 106, getSkin("level44/fire.png", 128, 128), getDepth());

		openDoorButton = new UnseenButton(194, 231, 85, 114, getDepth());
		
		sphere.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		sphereFire.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		sphereIce.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		sphereFire.setAlpha(0f);
		sphereIce.setAlpha(0f);
		
		// As children, the spheres move with the key while it is dragged. The overlays are
		// attached after the plain sphere, so they draw on top of it.
		key.attachChild(sphere);
		key.attachChild(sphereIce);
		key.attachChild(sphereFire);
		attachAndRegisterTouch(key);

		attachAndRegisterTouch(openDoorButton);
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {

		if (isLoaded() && pSceneTouchEvent.getPointerID() <= 0) {

			if (pSceneTouchEvent.isActionDown() && !isLevelComplete() && !mainScene.getInventory().isSkipLevelDialogShown()) {

				if (key.equals(pTouchArea)) {

					// The selected flag on sphere marks the solved state. Until then a touch on
					// the key starts a drag instead of taking it into the inventory.
					if(!sphere.isSelected()){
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
				
				// This is only reached with the key chosen from the inventory, and the key is used
				// up before the doors open.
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
				// Alpha falls linearly from 1 at the point to 0 at distance 400, so it passes 0.8
				// only below distance 80; for example, distance 40 gives (100 - 10) / 100 = 0.9.
				float alpha = (100f-distIce/4)/100.0f;
				sphereIce.setAlpha(alpha);
				
				// The selected flag latches so that one visit adds only one letter. It is cleared
				// only once the key is 400 or more away, so the key has to leave before the same
				// point counts again.
				if(sphereIce.getAlpha() > 0.8f && !sphereIce.isSelected()){
					sphereIce.setSelected(true);
					
					clickedData += "I";
					checkTheCode();
					
				}
			
			}else{
				sphereIce.setAlpha(0f);
				sphereIce.setSelected(false);
			}
				
			if(distFire < 400){
				float alpha = (100f-distFire/4)/100.0f;
				sphereFire.setAlpha(alpha);
				
				if(sphereFire.getAlpha() > 0.8f && !sphereFire.isSelected()){
					sphereFire.setSelected(true);
					
					clickedData += "F";
					checkTheCode();
				}
			
			}else{
				
				sphereFire.setAlpha(0f);
				sphereFire.setSelected(false);

			}
				
			
			
			super.onEnterFrame();
		}
		
	}
	
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {


		if (isLoaded() && pSceneTouchEvent.getPointerID() <= 0 && !mainScene.getInventory().isSkipLevelDialogShown()) {

			// Only a key grabbed by a down touch on it follows the finger, and any release ends
			// the drag.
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

		
		// sphere's selected flag also keeps this from running twice.
		if(clickedData.contains(code) && !sphere.isSelected()){

			// clickedData only grows, so the code can appear anywhere in the visit history, and
			// earlier wrong visits never need undoing.
			sphereFire.setVisible(false);
			sphereIce.setVisible(false);
			sphere.hide();
			sphere.setSelected(true);
		}

		
	} 
}
