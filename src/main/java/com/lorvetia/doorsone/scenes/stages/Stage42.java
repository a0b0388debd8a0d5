/*
 * Runs a rhythm puzzle: the player drags a marker sideways between two end zones, and each arrival
 * at a zone lights that zone's lamp and appends "L" to clickedData. Time spent away from both
 * zones adds one "P" if it lasts more than 1 and less than 2.5 seconds, and wipes the input if it
 * lasts longer. onSceneTouchEvent moves and clamps the marker, onEnterFrame turns its position and
 * timing into the string, and checkTheCodeEquals runs after each "L".
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.ShowLog;
import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage42 extends TopRoom{
	private StageSprite leftLight;
	private StageSprite rightLight;
	private StageSprite marker;
	/**
	 * Moment the marker last left a lit zone; 0 means no pause is being timed.
	 */
	private long lastTime = 0;
	/**
	 * Ensures that a single absence from both zones adds at most one "P".
	 */
	private boolean pauseAdded = false;
	
	public Stage42(GameScene scene) {
		super(scene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		// Read as groups of arrivals split by pauses: two arrivals, a pause, three arrivals, a
		// pause, and so on.
		code = "LLPLLLPLPLPLLL";
		clickedData = "";
		
		marker = new StageSprite(215, 253, 55, 94, this.getSkin("level42/marker.png", 64, 128), getDepth());
		leftLight = new StageSprite(91, 285, 30, 30, this.getSkin("level42/light.png", 32, 32), getDepth());
		rightLight = new StageSprite(364, 285, 30, 30, this.getSkin("level42/light.png", 32, 32), getDepth());
		
		attachAndRegisterTouch(marker);
		attachChild(leftLight);
		attachChild(rightLight);

		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(isLoaded() && pSceneTouchEvent.getPointerID()<=0){
			if (pSceneTouchEvent.isActionDown() && !isLevelComplete() && !mainScene.getInventory().isSkipLevelDialogShown()) {
				if(marker.equals(pTouchArea)){
					if(marker.isVisible()){
						marker.setShift(pSceneTouchEvent);
						marker.setSelected(true);
						playClickSound();
						return true;
					}
				}
			}
			return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		}else return false;
	}
	
	@Override
	public void onEnterFrame() {
		if(isLoaded()){
			if(lastTime != 0){
				long currentTime = System.currentTimeMillis();
				final long time = currentTime - lastTime;
				// With the marker leaving a zone at time t, a frame at t+1200 ms appends "P" once,
				// and a frame at t+2600 ms clears clickedData and stops timing.
				if(time > 1000 && time < 2500){
					if(!pauseAdded){
						clickedData+="P";
						pauseAdded = true; 
					}
				}else if(time > 2500 ){
					clickedData = "";
					lastTime = 0;
				}
			}
			// The drag clamp is 121, below this 122 threshold, so the marker pushed fully left
			// always counts as inside the zone.
			if(marker.getX() < StagePosition.applyH(122)){
				if(!leftLight.isVisible()){
					
					// Arriving resets the pause timer even when the light is still selected and no
					// "L" is added, so a quick return to the same side also cancels a pending
					// pause.
					pauseAdded = false;
					lastTime = 0;
					
					// Each light stays selected until the other side is reached, so returning to
					// the same side without visiting the other adds nothing.
					if(!leftLight.isSelected()){
						leftLight.setVisible(true);
						leftLight.setSelected(true);
						clickedData += "L";
						
						if(rightLight.isSelected()) rightLight.setSelected(false);
						checkTheCodeEquals();
					}
				}
			}else{
				if(leftLight.isVisible()){
					leftLight.setVisible(false);
					// Leaving the zone starts the pause timer read at the top of this method.
					lastTime =System.currentTimeMillis();
				}
			}
			
			if(marker.getX() > StagePosition.applyH(308)){
				if(!rightLight.isVisible()){
					
					pauseAdded = false;
					lastTime = 0;
					
					if(!rightLight.isSelected()){
						rightLight.setVisible(true);
						rightLight.setSelected(true);
						clickedData += "L";
						if(leftLight.isSelected()) leftLight.setSelected(false);
						checkTheCodeEquals();
					}
				}
			}else{
				if(rightLight.isVisible()){
					rightLight.setVisible(false);
					lastTime =System.currentTimeMillis();
				}
			}
			
			super.onEnterFrame();
		}
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (isLoaded() && pSceneTouchEvent.getPointerID()<=0&& !mainScene.getInventory().isSkipLevelDialogShown()) {
			if (pSceneTouchEvent.isActionMove() && marker.isSelected()) {
				marker.drag(pSceneTouchEvent.getX(), 0);
				// Keeps the marker between 121 and 310 scaled units; both ends lie inside their
				// zones (122 and 308).
				if(marker.getX() < StagePosition.applyH(121)) marker.setPosition(StagePosition.applyH(121), marker.getY());
				if(marker.getX() > StagePosition.applyH(310)) marker.setPosition(StagePosition.applyH(310), marker.getY());
			}
			if (pSceneTouchEvent.isActionUp()) {
				marker.setSelected(false);
			}
			return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
		} else
			return false;
	}
	
	
	@Override
	protected void checkTheCodeEquals() {
		// Logs the current input before the inherited comparison runs.
		ShowLog.show("DATA "+clickedData);
		
		super.checkTheCodeEquals();
	}
	
	@Override
	protected void openDoors() {
		marker.setVisible(false);
		marker.setSelected(false);
		// Moves both lights to the stage-width x and hides them, so they stay out of view after
		// the level ends.
		leftLight.setPosition(StagePosition.applyH(Constants.STAGE_WIDTH), leftLight.getY());
		rightLight.setPosition(StagePosition.applyH(Constants.STAGE_WIDTH), rightLight.getY());
		leftLight.setVisible(false);
		rightLight.setVisible(false);
		super.openDoors();
	}
	
}
