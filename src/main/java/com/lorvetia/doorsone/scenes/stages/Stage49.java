/*
 * A tilt-and-swipe door in which two balls in glass tubes rise while the device is upside down and
 * sink back otherwise, and a lock sprite stays shown until both are near the top. onEnterFrame
 * moves the balls and sets the lock's visibility every frame. onAreaTouched starts a drag on the
 * door area only while the lock is hidden and stores the press height. onSceneTouchEvent then
 * watches move events and opens the doors on a long enough upward swipe. The two touch handlers
 * share their drag state through dragDoor's selected flag and lastTouchedY.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage49 extends TopRoom {

	private StageSprite lock, leftGlass, rightGlass, leftBall, rightBall;
	private UnseenButton dragDoor;
	
	/**
	 * Screen y of the press that began the current drag; later move events are measured against
	 * it.
	 */
	private float lastTouchedY = 0f;
	
	public Stage49(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		
		leftBall = new StageSprite(13, 404, 47, 49, getSkin("level49/sphere.png", 64, 64), getDepth());
		leftGlass = new StageSprite(9, 138, 54, 319, getSkin("level49/glass.png", 64, 512), getDepth());

		rightBall = new StageSprite(419, 404, 47, 49, getSkin("level49/sphere.png", 64, 64), getDepth());
		rightGlass = new StageSprite(415, 138, 54, 319, getSkin("level49/glass.png", 64, 512), getDepth());
		
		lock = new StageSprite(143, 466, 187, 59, getSkin("level49/locked.jpg", 256, 64), getDepth());
		
		// Invisible touch area over the door that receives the swipe.
		dragDoor = new UnseenButton(89, 162, 304, 297, getDepth());
		
		attachChild(leftBall);
		attachChild(leftGlass);
		
		attachChild(rightBall);
		attachChild(rightGlass);
		
		attachChild(lock);

		attachAndRegisterTouch(dragDoor);
		
		super.initRoom();
	}

	@Override
	public void onEnterFrame() {
		if (isLoaded()) {
			
			// Balls rise while the device is upside down and fall back otherwise
			if(Constants.isUpsideDown()){

				// Each frame a ball climbs by applyV(2) until it is no longer below applyV(151),
				// then it is snapped to that height; taking applyV as unscaled, 127 steps take it
				// from 404 to 150 and the next frame snaps it to 151.
				if(rightBall.getY() > StagePosition.applyV(151)){
					rightBall.setPosition(rightBall.getX(), rightBall.getY() - StagePosition.applyV(2));
				}else{
					rightBall.setPosition(rightBall.getX(), StagePosition.applyV(151));
				}
				
				if(leftBall.getY() > StagePosition.applyV(151)){
					leftBall.setPosition(leftBall.getX(), leftBall.getY() - StagePosition.applyV(2));
				}else{
					leftBall.setPosition(leftBall.getX(), StagePosition.applyV(151));
				}
				
			}else{

				// Falling mirrors climbing: applyV(2) per frame downward, capped at the resting
				// height applyV(404).
				if(rightBall.getY() < StagePosition.applyV(404)){
					rightBall.setPosition(rightBall.getX(), rightBall.getY() + StagePosition.applyV(2));
				}else{
					rightBall.setPosition(rightBall.getX(), StagePosition.applyV(404));
				}
				
				if(leftBall.getY() < StagePosition.applyV(404)){
					leftBall.setPosition(leftBall.getX(), leftBall.getY() + StagePosition.applyV(2));
				}else{
					leftBall.setPosition(leftBall.getX(), StagePosition.applyV(404));
				}
			}
			
			// The lock stays only until both balls are at the top
			if(leftBall.getY() < StagePosition.applyV(155) && rightBall.getY() < StagePosition.applyV(155)){
				// The top stop at 151 lies inside the under-155 band, so a fully risen pair always
				// hides the lock. Turning the device back lets the balls sink past 155, which
				// shows the lock again and blocks new drags.
				lock.setVisible(false);
			}else{
				lock.setVisible(true);
			}
			
			super.onEnterFrame();
		}
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
		// Defaults to true, so a first-pointer touch that starts a drag reports consumed, while
		// other pointers and the not-yet-loaded state report false.
		boolean consumed = true;
		
		if (isLoaded()) {
			if (!(touchEvent.getPointerID() > 0)) {
				// A drag starts only on a down press on the door area, with the lock hidden, the
				// level unfinished and no skip dialog open; any other first-pointer touch goes to
				// the parent handler.
				if (touchEvent.isActionDown()
						&& !isLevelComplete()&&!mainScene.getInventory().isSkipLevelDialogShown() && dragDoor.equals(touchArea) && !lock.isVisible()) {
					lastTouchedY = touchEvent.getY();
					dragDoor.setSelected(true);
					playClickSound();
				} else {
					consumed = super.onAreaTouched(touchEvent, touchArea, touchAreaLocalX,
							touchAreaLocalY);
				}
			} else {
				consumed = false;
			}
		} else {
			consumed = false;
		}
		return consumed;
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, final TouchEvent pSceneTouchEvent) {
		
		boolean consumed = false;
	
		if (isLoaded()) {
			if (!(pSceneTouchEvent.getPointerID() > 0)) {
				if(!mainScene.getInventory().isSkipLevelDialogShown()){
					// Dragging upwards far enough opens the doors
					if(pSceneTouchEvent.isActionMove() && dragDoor.isSelected()){
						// Distance is measured from the original press, not from the previous
						// move. With applyV(100f) at 100, a press at y 400 followed by a move to y
						// 290 gives 110 and opens the doors.
						if(lastTouchedY - pSceneTouchEvent.getY() > StagePosition.applyV(100f)){
							openDoors();
							// Clearing the selection keeps later moves of the same drag from
							// calling openDoors again.
							dragDoor.setSelected(false);
						}
					}
					
					if(pSceneTouchEvent.isActionUp()){
						// Lifting the finger always ends the drag, so a swipe that was too short
						// must begin again with a new press.
						dragDoor.setSelected(false);
					}
					
					// Parent handling runs after the drag logic for every first-pointer event
					// while no skip dialog is shown.
					consumed = super.onSceneTouchEvent(pScene, pSceneTouchEvent);
				}
			}
		}
		return consumed;
	}
}
