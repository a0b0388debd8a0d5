/*
 * Runs a spin-up puzzle: holding the wheel raises its rotation step over time, and releasing lets
 * the step decay. Once the step exceeds 30, the doors open and the wheel rolls off to the right.
 * onAreaTouched marks the wheel selected, onSceneTouchEvent clears the selection on release and
 * restarts the timer, and onEnterFrame applies the timed step changes and calls wheel.rotate every
 * frame.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageCircle;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage43 extends TopRoom{
	private StageCircle wheel;
	/**
	 * Amount the rotation step rises or falls per timed tick.
	 */
	private int wheelSpeedStep = 3;
	/**
	 * Horizontal move per frame after the level ends; it grows every frame, so the wheel speeds up
	 * as it leaves.
	 */
	private int wheelMoveAwaySpeed = 10;
	private long lastTime = 0;
	private boolean isLevelEnd = false;
	
	public Stage43(GameScene scene) {
		super(scene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		wheel = new StageCircle(106, 174, 262, 262, this.getSkin("level43/wheel.png", 512, 512), getDepth());
		wheel.setRotationStep(0);
		attachAndRegisterTouch(wheel);
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(isLoaded() && pSceneTouchEvent.getPointerID()<=0){
			if (pSceneTouchEvent.isActionDown() && !isLevelComplete() && !mainScene.getInventory().isSkipLevelDialogShown()) {
				if(wheel.equals(pTouchArea)){
					wheel.setSelected(true);
					playClickSound();
					return true;
				}
			}
			return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		}else return false;
	}
	
	@Override
	public void onEnterFrame() {
		if(isLoaded()){
			if(!isLevelEnd){
				if(wheel.isSelected()){
					long currentTime = System.currentTimeMillis();
					// The first tick from rest comes after 100 ms and later ticks every 1000 ms.
					// Held from 0, the step goes 3, 6, and so on up to 33, the first value over
					// 30. That takes about 100 ms plus ten seconds.
					final int delay = wheel.getRotationStep() == 0 ? 100 : 1000;
					
					if(currentTime - lastTime > delay ){
						lastTime = currentTime;
						wheel.setRotationStep(wheel.getRotationStep() + wheelSpeedStep); 
						if(wheel.getRotationStep() > 30){
							isLevelEnd = true;
							openDoors();
						}
					}
				}else{
					long currentTime = System.currentTimeMillis();
					final int delay = wheel.getRotationStep() == 0 ? 100 : 1000;
					if(currentTime - lastTime > delay ){
						lastTime = currentTime;
						// Steps only ever change by 3 from 0, so this check stops the decay
						// exactly at 0 and never below it.
						if(wheel.getRotationStep() > 0) wheel.setRotationStep(wheel.getRotationStep() - wheelSpeedStep);
					}
				}
			}else{
				// After the level ends, the wheel moves right until it reaches the stage width and
				// drops until it reaches y 262.
				if(wheel.getX() < StagePosition.applyH(Constants.STAGE_WIDTH)){
					wheel.setPosition(wheel.getX() + StagePosition.applyH(wheelMoveAwaySpeed), wheel.getY());
					wheelMoveAwaySpeed += StagePosition.applyH(10);
				} 
				if(wheel.getY() < StagePosition.applyV(262))wheel.setPosition(wheel.getX(), wheel.getY() + StagePosition.applyV(10));
			}
			// Runs even after the level ends, so the wheel keeps spinning at its last step while
			// it rolls away.
			wheel.rotate();
			
			super.onEnterFrame();
		}
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (isLoaded() && pSceneTouchEvent.getPointerID()<=0 && !mainScene.getInventory().isSkipLevelDialogShown()) {
			if (pSceneTouchEvent.isActionUp()) {
				wheel.setSelected(false);
				// Restarting the timer on release makes the decay wait a full delay before the
				// first drop.
				lastTime = System.currentTimeMillis();
			}
			return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
		} else
			return false;
	}
	
	@Override
	public void forceOpenDoors() {
		// Hides the wheel, because this path skips the roll-away animation in onEnterFrame.
		wheel.setVisible(false);
		super.forceOpenDoors();
	}
}
