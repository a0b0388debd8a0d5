/*
 * Runs a room where dragging on a vent raises or lowers a water column, and a key floating on the
 * water's surface can be taken once high enough and then used on a hidden keyhole to open the
 * doors. onAreaTouched starts the vent drag, takes the key and checks the keyhole;
 * onSceneTouchEvent turns the vent and resizes the water while the vent is selected; onEnterFrame
 * keeps the key on the water each frame. The vent's selected flag and lastY link the touch-down to
 * the move handling.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageCircle;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage8 extends TopRoom{
	private StageSprite vent, water, ventBolt;
	private UnseenButton keyHole; 
	/**
	 * Set only on the touch-down on the vent, so every move event of a drag compares against where
	 * the drag began, not against the previous move.
	 */
	private float lastY = 0;
	private StageSprite key;
	private StageSprite tubeBot;
	private StageSprite tubeUp;
	private StageSprite glass;
	
	public Stage8(GameScene mainScene) {
		super(mainScene);
	}
	

	@Override
	protected void initRoom() {
		initSides();
		
		vent = new StageCircle(0, 161, 75,75, getSkin("level8/vent.png", 128, 128),getDepth());
		
		// The water starts one unit tall with its top at y 472, and its top edge is what the key
		// follows.
		water = new StageSprite(423, 472, 25, 1, getSkin("level8/water.png", 32, 4),getDepth());
		key = new StageSprite(409, 458, 55, 66, getSkin("level8/key.png", 64, 128),getDepth());
		
		ventBolt = new StageSprite(31, 192, 14, 14, getSkin("level8/vent_fr_static.png"),getDepth());
		
		tubeBot = new StageSprite(416, 498, 44, 102, getSkin("level8/block.jpg", 64, 128),getDepth());
		tubeUp = new StageSprite(417, 448, 38, 56, getSkin("level8/front_tube.png", 64, 64),getDepth());
		
		glass = new StageSprite(422, 203, 29, 253, getSkin("level8/front_glass.png", 32, 256), getDepth());
		
		keyHole = new UnseenButton(236, 273, 71, 89, getDepth());

		// Children draw in attach order, so the tubes cover the key and the water and glass are
		// drawn over both; the keyhole is built without a skin and acts only as a touch area.
		attachAndRegisterTouch(vent);
		attachChild(ventBolt);
		attachAndRegisterTouch(key);
		attachChild(tubeBot);
		attachChild(tubeUp);
		
		attachChild(water);
		attachChild(glass);
		
		attachAndRegisterTouch(keyHole);

		super.initRoom();
	}
	
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if(isLoaded()){
			if(pSceneTouchEvent.getPointerID()>0) return false;
		}else{
			return false;
		}
		
		if(pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()){
			
			
			// Tested first, so a tap on the keyhole with the key selected spends the key and opens
			// the doors before any other area is tested.
			if(keyHole.equals(pTouchArea) && isSelectedItem(key)){
				removeSelectedItem();
				openDoors();
				return true;
			}
			if(vent.equals(pTouchArea)){
				lastY = pSceneTouchEvent.getY();
				vent.setSelected(true);
				SoundsEnum.playClick();
				return true;
			}

			// the key can only be taken once the water has lifted it high enough
			if(key.getY()<StagePosition.applyV(200) && key.equals(pTouchArea) && !isInventoryItem(key)){
				// Marking the key selected also stops onEnterFrame from moving it with the water.
				key.setSelected(true);
				addItem(key);
				return true;
			}
			
		
		}
		
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	@Override
	public void onEnterFrame() {
		if(!isLoaded() || mainScene.getInventory().isSkipLevelDialogShown()){
			return;
		}
		
		// the key floats on the water surface
		if(key!=null && !key.isSelected()){
			key.setPosition(key.getX(), water.getY()-StagePosition.applyV(14));
		}
		super.onEnterFrame();
	}

	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if(!isLoaded() || isScreenLocked()){
			return false;
		}
		if(pSceneTouchEvent.getPointerID()>0) return false;
		if(mainScene.getInventory().isSkipLevelDialogShown()){
			return false;
		}

		// dragging down turns the vent and raises the water, dragging up lowers it
		if(pSceneTouchEvent.isActionMove()){
			if(vent.isSelected()){
	    		// Each move below the press point turns the vent 5 degrees and lifts the water top
	    		// by applyV(2) while growing it as much, until the top reaches applyV(210); a move
	    		// above does the reverse until the height is no more than applyV(1).
	    		if(pSceneTouchEvent.getY()>lastY){
	    			vent.setRotation(vent.getRotation()+5);

	    			if(water.getY()>StagePosition.applyV(210)){
		    			water.setPosition(water.getX(), water.getY()-StagePosition.applyV(2));
		    			water.setHeight(water.getHeight()+StagePosition.applyV(2));
	    			}
	    		}else{
	    			vent.setRotation(vent.getRotation()-5);
	    			
	    			if(water.getHeight()>StagePosition.applyV(1)){
	    				water.setPosition(water.getX(), water.getY()+StagePosition.applyV(2));
	    				water.setHeight(water.getHeight()-StagePosition.applyV(2));	
	    			}
	    		}
			}

		}
		
    	if(pSceneTouchEvent.isActionUp()){
    		// Any release ends the vent drag, so a new drag needs a fresh touch on the vent.
    		vent.setSelected(false);
    	}
    	
				
        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}
	
}
