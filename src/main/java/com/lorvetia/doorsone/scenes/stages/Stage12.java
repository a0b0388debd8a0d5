/*
 * Level twelve: tilting the device moves two balls in opposite vertical directions, and holding
 * both over their holes lights three lamps one by one before the doors open. onEnterFrame does all
 * the work each frame, stepping the balls, checking alignment and timing the lamps, and any loss
 * of alignment turns every lamp off again.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageCircle;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage12 extends TopRoom {

	private ArrayList<StageSprite> greenLights;
	private StageSprite leftHole, rightHole, leftBall, rightBall;
	
	/**
	 * Vertical travel limits; a ball moves only while it is still inside them, so it may pass a
	 * limit by at most one step.
	 */
	private float topBorder = StagePosition.applyV(161);
	private float botBorder = StagePosition.applyV(407);
	
	/**
	 * Starts at 0, so the first aligned frame lights a lamp at once; the second lamp needs more
	 * than 2000 ms after that and the third more than 4000 ms. It is not reset when alignment is
	 * lost, so realigning within 2 s of the last lamp waits.
	 */
	private long lastTime = 0;
	
	public Stage12(GameScene scene) {
		super(scene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		final TextureRegion lightTexture = getSkin("level12/light.png", 64, 64);
		
		greenLights = new ArrayList<StageSprite>() {
			{
				add(new StageSprite(133, 76, 49, 49, lightTexture, getDepth()).setStartVisible(false));
				add(new StageSprite(216, 76, 49, 49, lightTexture.deepCopy(), getDepth()).setStartVisible(false));
				add(new StageSprite(298, 76, 49, 49, lightTexture.deepCopy(), getDepth()).setStartVisible(false));
			}
		};		
	
		leftHole = new StageCircle(104, 277, 48, 48, getSkin("level12/hole.png", 64, 64), getDepth());
		rightHole = new StageCircle(331, 277, 48, 48, getSkin("level12/hole.png", 64, 64), getDepth());
		leftBall = new StageCircle(104, 162, 48, 48, getSkin("level12/circle.png", 64, 64), getDepth());
		rightBall = new StageCircle(331, 406, 48, 48, getSkin("level12/circle.png", 64, 64), getDepth());
		
		for (StageSprite g : greenLights) {
			attachChild(g);
		}
		
		attachChild(leftHole);
		attachChild(leftBall);
		attachChild(rightHole);
		attachChild(rightBall);
	
		super.initRoom();
	}
	
	@Override
	public void onEnterFrame() {
		if (isLoaded() && !isLevelComplete() && !isScreenLocked() && !mainScene.getInventory().isSkipLevelDialogShown()) {
			// Above 1 the left ball rises and the right one falls by 0.5 scaled units a frame,
			// below 1 the reverse, and exactly 1 leaves both still.
			if (Constants.ACC_X > 1) {
				if (leftBall.getY() > topBorder) leftBall.setPosition(leftBall.getX(), leftBall.getY() - StagePosition.applyV(0.5f));
				if (rightBall.getY() < botBorder) rightBall.setPosition(rightBall.getX(), rightBall.getY() + StagePosition.applyV(0.5f));
			} else if (Constants.ACC_X < 1) {
				if (leftBall.getY() < botBorder) leftBall.setPosition(leftBall.getX(), leftBall.getY() + StagePosition.applyV(0.5f));
				if (rightBall.getY() > topBorder) rightBall.setPosition(rightBall.getX(), rightBall.getY() - StagePosition.applyV(0.5f));
			}
			
			// Both ball centres must be within 30 scaled units of their hole centres; in layout
			// units each ball starts over 100 off, with centres at 186 and 430 against 301.
			if (Math.abs(leftBall.getCenterY() - leftHole.getCenterY()) < StagePosition.applyV(30) && 
					Math.abs(rightBall.getCenterY() - rightHole.getCenterY()) < StagePosition.applyV(30)) {
				// time check
				long cTime = System.currentTimeMillis();
				if ((cTime - lastTime) > 2000) {
					lastTime = cTime;
					for (int i = 0; i < greenLights.size(); i++) {
						if (!greenLights.get(i).isVisible()) {
							greenLights.get(i).setVisible(true);
							
							// Index 2 is the third and last lamp.
							if (i == 2) {
								leftBall.hide();
								rightHole.hide();
								leftHole.hide();
								rightBall.hide();
								
								openDoors();
							}
							
							break;
						}
					}
				} 
			}  else {
				for (StageSprite g : greenLights) {
					g.setVisible(false);
				}
			}
			
			super.onEnterFrame();
		}
	}
	
	@Override
	public void forceOpenDoors() {
		leftBall.setVisible(false);
		rightHole.setVisible(false);
		leftHole.setVisible(false);
		rightBall.setVisible(false);
		
		super.forceOpenDoors();
	}
	
}
