/*
 * Runs a tilt puzzle where a rolling ball moves sideways at one of several heights in
 * ballPositions, chosen by the ball's value. Each frame, onEnterFrame shifts and spins the ball on
 * tilt, snaps its Y to the current height, and lets updatePosition wrap it from one side to the
 * other. Each wrap picks a new random height and counts a pass. After more than eight passes the
 * ball goes to the last height, and getting it into a narrow X band there slides the shelves off
 * and opens the doors.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageCircle;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.util.MathUtils;

public class Stage47 extends TopRoom {

	private StageCircle ball;
	private ArrayList<StageSprite> shelves;
	private ArrayList<Float> ballPositions;
	private int shelfPassed = 0;
	private int shelfNeedToBePassed = 8;
	
	public Stage47(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		
		initSides();
		
		// Index 0 is the starting height, matching the ball's Y of 506. The last index is only
		// reached after enough passes, because random picks stop one short of it.
		ballPositions =  new ArrayList<Float>(){{
			add(StagePosition.applyV(506));
			add(StagePosition.applyV(-23));
			add(StagePosition.applyV(50));
			add(StagePosition.applyV(121));
			add(StagePosition.applyV(191));
			add(StagePosition.applyV(264));
			add(StagePosition.applyV(332));
			add(StagePosition.applyV(415));
		}};
		
		shelves =  new ArrayList<StageSprite>();
		// The bottom shelf is attached before the ball so it draws under it, while the shelves
		// attached after the ball draw over it.
		shelves.add(new StageSprite(0, 386, 480, 17, getSkin("level47/shelf_2.jpg", 512, 32), getDepth()));
		
		ball = new StageCircle(210, 506, 60, 60, getSkin("level47/sphere_rotating.png", 64, 64), getDepth());
		ball.setValue(0);	
		
		shelves.add(new StageSprite(0, 23, 480, 25, getSkin("level47/shelf_7.jpg", 512, 32), getDepth()));
		shelves.add(new StageSprite(0, 100, 480, 20, getSkin("level47/shelf_6.jpg", 512, 32), getDepth()));
		shelves.add(new StageSprite(0, 171, 480, 15, getSkin("level47/shelf_5.jpg", 512, 32), getDepth()));
		shelves.add(new StageSprite(0, 244, 480, 11, getSkin("level47/shelf_4.jpg", 512, 32), getDepth()));
		shelves.add(new StageSprite(0, 316, 480, 12, getSkin("level47/shelf_3.jpg", 512, 32), getDepth()));
	
		attachChild(shelves.get(0));
		attachChild(ball);
		for (int i=1;i<shelves.size(); i++){
			attachChild(shelves.get(i));
		}
		

		
		super.initRoom();
	}
	
	@Override
	public void onEnterFrame() {
		
		if(isLoaded() && !isLevelComplete()){

			if(Constants.isTiltLeft()){
				ball.setPosition(ball.getX() - StagePosition.applyH(3), ball.getY());
				ball.setRotationStep(-10);
				ball.rotate();
			}
			if(Constants.isTiltRight()){
				ball.setPosition(ball.getX() + StagePosition.applyH(3), ball.getY());
				ball.setRotationStep(10);
				ball.rotate();
			}
			
			// Tilt never changes Y; it is reset every frame from the ball's value.
			ball.setPosition(ball.getX(), ballPositions.get(ball.getValue()));
			updatePosition();
			
			super.onEnterFrame();
		}
		
	}
	
	private void updatePosition() {

		// Going more than two ball widths past the right edge re-enters one width off the left,
		// and the left edge works the same way in reverse. Since shelfPassed starts at 0, the
		// first nine wraps pick from indices 0 to 6 and the tenth puts the ball on index 7.
		if(ball.getX() > StagePosition.applyH(Constants.STAGE_WIDTH) + (ball.getWidth() * 2)){
			if(shelfPassed > shelfNeedToBePassed )
				ball.setValue(ballPositions.size()-1);
			else
				ball.setValue(MathUtils.random(0, ballPositions.size()-2));
			ball.setPosition(-ball.getWidth(), ball.getY());
			shelfPassed++;
		}
		if(ball.getX() < 0 - (ball.getWidth() * 2)){
			if(shelfPassed > shelfNeedToBePassed )
				ball.setValue(ballPositions.size()-1);
			else
				ball.setValue(MathUtils.random(0, ballPositions.size()-2));
			ball.setPosition(StagePosition.applyH(Constants.STAGE_WIDTH) + ball.getWidth(), ball.getY());
			shelfPassed++;
		}
		
		// Once more than eight passes have happened, the win is checked every frame, so it fires
		// as soon as the ball enters the band.
		if(shelfPassed > shelfNeedToBePassed)
			checkWinCondition();
	}

	private void checkWinCondition() {

		// The band runs from applyH(189) to applyH(229), around the ball's starting X of 210.
		if(ball.getValue() == ballPositions.size()-1 && ball.getX() > StagePosition.applyH(189) && ball.getX() < StagePosition.applyH(229)){
 		
			for (StageSprite shelf : shelves) {
				// Each shelf slides in 0.3 seconds from its current X to the stage width.
				shelf.registerEntityModifier(new MoveXModifier(0.30f, shelf.getX(), StagePosition.applyH(Constants.STAGE_WIDTH)));
			}
		
			openDoors();
		}
	}
	
	@Override
	public void forceOpenDoors() {
		// Slides the shelves away exactly as a win does, before the base class opens the doors.
		for (StageSprite shelf : shelves) {
			shelf.registerEntityModifier(new MoveXModifier(0.30f, shelf.getX(), StagePosition.applyH(Constants.STAGE_WIDTH)));
		}
		super.forceOpenDoors();
	}
}
