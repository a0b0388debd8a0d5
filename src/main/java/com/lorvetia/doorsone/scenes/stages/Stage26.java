/*
 * Runs a puzzle stage where twelve draggable balls, in six value pairs joined by green lines, are
 * dropped onto twelve invisible places round the room. A press grabs a ball in onAreaTouched, and
 * onSceneTouchEvent then moves it, snaps it on release and runs the checks, with currentBallId
 * carrying the grabbed ball between the two handlers. The first check needs every place to face a
 * ball of equal value; solving it lights lamp 0, hides the lines and stops their per-frame
 * updates. After that, each release tests two corner layouts that light lamps 1 and 2, and once
 * all three lamps are lit the doors open.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageCircle;
import com.lorvetia.doorsone.objects.StageLine;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.ShowLog;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage26 extends TopRoom {
	
	/**
	 * Indexes 2k and 2k+1 share value k+1 and are joined by lines.get(k).
	 */
	private ArrayList<StageCircle> balls;
	/**
	 * Ordered clockwise: 0-2 along the top, 3-5 down the right side, 6-8 along the bottom from the
	 * right, 9-11 up the left side.
	 */
	private ArrayList<UnseenButton> places;
	/**
	 * Hidden at start; each one is switched on by one solved condition.
	 */
	private ArrayList<StageSprite> lights;
	private ArrayList<BindLine> lines;
	
	/**
	 * Holds the pointer of the grab and goes back to -1 on release.
	 */
	private int currentPointerId = -1;
	/**
	 * Index into balls of the dragged ball, or -1 while none is held.
	 */
	private int currentBallId = -1;
	/**
	 * Chooses which checks run on release and freezes line updates in onEnterFrame.
	 */
	private boolean isFirstTaskSolved = false;

	public Stage26(GameScene gameScene) {
		super(gameScene);
	}
	
	@Override
	protected void initRoom() {
		
		this.initSides();
		
		TextureRegion ballImage = this.getSkin("level26/sphere.png", 128, 128);
		final TextureRegion lightImage = this.getSkin("level26/light.png", 64, 64);
		
		lights = new ArrayList<StageSprite>() {
			{
				// The first lamp uses the loaded region and the others deep copies, so each sprite
				// has its own region; the balls below follow the same pattern.
				add(new StageSprite(113f, 276f, 48f, 48f, lightImage, getDepth()).setStartVisible(false));
				add(new StageSprite(219f, 276f, 48f, 48f, lightImage.deepCopy(), getDepth()).setStartVisible(false));
				add(new StageSprite(324f, 276f, 48f, 48f, lightImage.deepCopy(), getDepth()).setStartVisible(false));
			}
		};
		
		lines = new ArrayList<BindLine>() {
			{
				// The zero endpoints only hold until updatePosition sets them from the bound balls
				// each frame.
				add(new BindLine(0, 0, 0, 0, 5, getDepth()));
				add(new BindLine(0, 0, 0, 0, 5, getDepth()));
				add(new BindLine(0, 0, 0, 0, 5, getDepth()));
				add(new BindLine(0, 0, 0, 0, 5, getDepth()));
				add(new BindLine(0, 0, 0, 0, 5, getDepth()));
				add(new BindLine(0, 0, 0, 0, 5, getDepth()));
			}
		};
		
		balls = new ArrayList<StageCircle>() {
			{
				// Every ball starts stacked at (0, 73), so the player must spread them out.
				add((StageCircle) new StageCircle(0, 73f, 70f, 70f, ballImage, getDepth()).setValue(1));
				add((StageCircle) new StageCircle(0, 73f, 70f, 70f, ballImage.deepCopy(), getDepth()).setValue(1));
				add((StageCircle) new StageCircle(0, 73f, 70f, 70f, ballImage.deepCopy(), getDepth()).setValue(2));
				add((StageCircle) new StageCircle(0, 73f, 70f, 70f, ballImage.deepCopy(), getDepth()).setValue(2));
				add((StageCircle) new StageCircle(0, 73f, 70f, 70f, ballImage.deepCopy(), getDepth()).setValue(3));
				add((StageCircle) new StageCircle(0, 73f, 70f, 70f, ballImage.deepCopy(), getDepth()).setValue(3));
				add((StageCircle) new StageCircle(0, 73f, 70f, 70f, ballImage.deepCopy(), getDepth()).setValue(4));
				add((StageCircle) new StageCircle(0, 73f, 70f, 70f, ballImage.deepCopy(), getDepth()).setValue(4));
				add((StageCircle) new StageCircle(0, 73f, 70f, 70f, ballImage.deepCopy(), getDepth()).setValue(5));
				add((StageCircle) new StageCircle(0, 73f, 70f, 70f, ballImage.deepCopy(), getDepth()).setValue(5));
				add((StageCircle) new StageCircle(0, 73f, 70f, 70f, ballImage.deepCopy(), getDepth()).setValue(6));
				add((StageCircle) new StageCircle(0, 73f, 70f, 70f, ballImage.deepCopy(), getDepth()).setValue(6));
			}
		};
		
		places = new ArrayList<UnseenButton>() {
			{
				add(new UnseenButton(96f, 69f, 70f, 70f, getDepth()));
				add(new UnseenButton(205f, 69f, 70f, 70f, getDepth()));
				add(new UnseenButton(319f, 69f, 70f, 70f, getDepth()));
				add(new UnseenButton(408f, 159f, 70f, 70f, getDepth()));
				add(new UnseenButton(408f, 269f, 70f, 70f, getDepth()));
				add(new UnseenButton(408f, 383f, 70f, 70f, getDepth()));
				add(new UnseenButton(319f, 477f, 70f, 70f, getDepth()));
				add(new UnseenButton(205f, 477f, 70f, 70f, getDepth()));
				add(new UnseenButton(96f, 477f, 70f, 70f, getDepth()));
				add(new UnseenButton(2f, 383f, 70f, 70f, getDepth()));
				add(new UnseenButton(2f, 269f, 70f, 70f, getDepth()));
				add(new UnseenButton(2f, 159f, 70f, 70f, getDepth()));
			}
		};

		for (StageSprite light : lights) {
			attachChild(light);
		}
		
		// The lines are attached before the balls, so with children drawn in attach order they
		// appear beneath them.
		for (BindLine line : lines) {
			attachChild(line);
		}
		
		for (StageCircle ball : balls) {
			attachAndRegisterTouch(ball);
		}
		
		for (UnseenButton place : places) {
			attachChild(place);
		}
		
		lines.get(0).setBindSprites(balls.get(0), balls.get(1));
		lines.get(1).setBindSprites(balls.get(2), balls.get(3));
		lines.get(2).setBindSprites(balls.get(4), balls.get(5));
		lines.get(3).setBindSprites(balls.get(6), balls.get(7));
		lines.get(4).setBindSprites(balls.get(8), balls.get(9));
		lines.get(5).setBindSprites(balls.get(10), balls.get(11));
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		boolean isTapProcessed = false;
		// Only the primary pointer (ID 0 or below) is handled, so a second finger cannot grab
		// another ball.
		if (this.isLoaded() && !this.isScreenLocked() && touchEvent.getPointerID() <= 0) {
			if (touchEvent.isActionDown() && !this.mainScene.getInventory().isSkipLevelDialogShown()) {
				for (StageCircle ball : balls) {
					if (ball.equals(touchArea)) {
						
						ShowLog.show("DATA " + touchEvent.getPointerID());
						
						currentPointerId = touchEvent.getPointerID();
						
						ball.setShift(touchEvent);
						ball.setSelected(true);
						currentBallId = balls.indexOf(ball);
						playClickSound();
						// Returning here keeps the base handler from also processing the press
						// that grabbed a ball.
						return true;
					}
				}
			}
			isTapProcessed = super.onAreaTouched(touchEvent, touchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		}
		return isTapProcessed;
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent touchEvent) {
		if (this.isLoaded() && touchEvent.getPointerID() <= 0 && !this.mainScene.getInventory().isSkipLevelDialogShown()) {
			if (touchEvent.isActionMove()) {
				if (currentBallId > -1) {
					balls.get(currentBallId).drag(touchEvent.getX(), touchEvent.getY());
				}
				
			}
			if (touchEvent.isActionUp()) {
				currentPointerId = -1;
				if (currentBallId > -1) {
					// snap the dropped ball onto the place it overlaps
					for (UnseenButton place : places) {
						if (place.collidesWith(balls.get(currentBallId))) {
							balls.get(currentBallId).setPosition(place.getX(), place.getY());
						}
					}
					balls.get(currentBallId).setSelected(false);
				}
				// The checks run on every release, even when no ball was being held.
				if (!isFirstTaskSolved) {
					checkFirstCondition();
				} else {
					checkSecondCondition();
					checkThirdCondition();
				}
				
				currentBallId = -1;
			}
			return super.onSceneTouchEvent(pScene, touchEvent);
		}
		return false;
	}
	
	@Override
	public void onEnterFrame() {
		// After the first task, neither the lines nor the base frame logic are updated.
		if (this.isLoaded() && !isFirstTaskSolved) {
			for (BindLine line : lines) {
				line.updatePosition();
			}
			super.onEnterFrame();
		}
	}
	
	private void checkFirstCondition() {
		// each of the first six places is paired with the place opposite to it
		int[] connections = {8, 7, 6, 11, 10, 9};
		boolean isCorrect = true;
		for (int i = 0; i < 6; i++) {
			UnseenButton currentPlace = places.get(i);
			UnseenButton crossPlace = places.get(connections[i]);
			
			ArrayList<StageSprite> ballsOnPlace = getBallsOnPlace(currentPlace);
			ArrayList<StageSprite> ballsOnCrossPlace = getBallsOnPlace(crossPlace);
			
			// An empty or crowded place ends the check at once, since no pair can be read from it.
			if (ballsOnPlace.size() == 0 || ballsOnCrossPlace.size() == 0) {
				isCorrect = false;
				break;
			} else if (ballsOnPlace.size() > 1 || ballsOnCrossPlace.size() > 1) {
				isCorrect = false;
				break;
			} else {
				StageSprite ball1 = ballsOnPlace.get(0);
				StageSprite ball2 = ballsOnCrossPlace.get(0);
				// A value mismatch does not break the loop, but the result still stays false.
				// Example: values 3 on place 1 and 3 on place 7 pass.
				if (ball1.getValue() != ball2.getValue()) {
					isCorrect = false;
				}
			}
		}
		
		if (isCorrect) {
			lights.get(0).setVisible(true);
			isFirstTaskSolved = true;
			for (BindLine line : lines) {
				line.setVisible(false);
			}
		}
	}
	
	private void checkSecondCondition() {
		// Only places 0, 2, 6 and 8, the corners, may hold balls, so all twelve must sit on those
		// four.
		int[] forbiddenPlaces = {1, 3, 4, 5, 7, 9, 10, 11};
		boolean isWon = true;
		for (int i = 0; i < forbiddenPlaces.length; i++) {
			ArrayList<StageSprite> ballsOnPlace = getBallsOnPlace(places.get(forbiddenPlaces[i]));
			if (ballsOnPlace.size() > 0) {
				isWon = false;
				break;
			}
		}
		if (isWon) {
			// This rejects any ball that lies off every place, so the layout cannot be met by
			// leaving balls in the open.
			for (StageSprite ball : balls) {
				boolean isOnPlace = false;
				for (UnseenButton place : places) {
					if (ball.collidesWith(place)) {
						isOnPlace = true;
					}
				}
				if (!isOnPlace) {
					isWon = false;
					break;
				}
			}
		}
		
		if (isWon) {
			lights.get(1).setVisible(true);
			checkWinCondition();
		}
	}
	
	private void checkThirdCondition() {
		// Here balls may use places 0, 1, 4, 5, 6, 7, 10 and 11.
		int[] forbiddenPlaces = {2, 3, 8, 9};
		boolean isWon = true;
		for (int i = 0; i < forbiddenPlaces.length; i++) {
			ArrayList<StageSprite> ballsOnPlace = getBallsOnPlace(places.get(forbiddenPlaces[i]));
			if (ballsOnPlace.size() > 0) {
				isWon = false;
				break;
			}
		}
		if (isWon) {
			for (StageSprite ball : balls) {
				boolean isOnPlace = false;
				for (UnseenButton place : places) {
					if (ball.collidesWith(place)) {
						isOnPlace = true;
					}
				}
				if (!isOnPlace) {
					isWon = false;
					break;
				}
			}
		}
		
		if (isWon) {
			lights.get(2).setVisible(true);
			checkWinCondition();
		}
	}
	
	/**
	 * Collects every ball whose bounds overlap the place, so the list size counts the balls
	 * sharing it.
	 */
	private ArrayList<StageSprite> getBallsOnPlace(UnseenButton targetPlace) {
		ArrayList<StageSprite> result = new ArrayList<StageSprite>();
		for (StageSprite ball : balls) {
			if (targetPlace.collidesWith(ball)) {
				result.add(ball);
			}
		}
		return result;
	}
	
	private void checkWinCondition() {
		// Skips the check once the level is complete, because both later conditions keep calling
		// this method.
		if (!this.isLevelComplete()) {
			boolean isWon = true;
			// Lamps 1 and 2 stay lit once set, so the two corner layouts can be solved in either
			// order.
			for (StageSprite light : lights) {
				if (!light.isVisible()) {
					isWon = false;
				}
			}
			if (isWon) {
				for (StageSprite light : lights) {
					light.hide();
				}
				this.openDoors();
			}
		}
	}
	
	@Override
	public void forceOpenDoors() {
		// Hides the lamps before the base class opens the doors.
		for (StageSprite sprite : lights) {
			sprite.setVisible(false);
		}
		super.forceOpenDoors();
	}
	
	/**
	 * A green line whose endpoints follow the centres of two bound sprites.
	 */
	private class BindLine extends StageLine {
		
		private StageSprite bindSprite1, bindSprite2;
		
		public BindLine(float pX1, float pY1, float pX2, float pY2, float pLineWidth, int depth) {
			super(pX1, pY1, pX2, pY2, pLineWidth, depth);
			this.setColor(0.2f, 1.0f, 0.0f);
		}
		
		public void setBindSprites(StageSprite sprite1, StageSprite sprite2) {
			this.bindSprite1 = sprite1;
			this.bindSprite2 = sprite2;
		}
		
		/**
		 * Needs setBindSprites to have been called first, because it reads both sprites' centres.
		 */
		public void updatePosition() {
			this.setPosition(bindSprite1.getCenterX(), bindSprite1.getCenterY(), bindSprite2.getCenterX(), bindSprite2.getCenterY());
		}
	}
}
