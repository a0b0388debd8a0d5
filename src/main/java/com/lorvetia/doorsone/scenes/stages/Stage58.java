/*
 * Runs a chain of steps: drag a cap aside, shake to lower a stick and take it, tilt right to slide
 * a fake door partly in, drag that door to its stop, attach the stick, then drag the door left to
 * open the doors. A non-empty objData string marks one-way progress on the stick (taken), the cap
 * (opened) and the fake door (released). Selected flags mark active drags or, for the stick, that
 * it has dropped. onAreaTouched starts the drags and handles the stick, onSceneTouchEvent moves
 * the dragged sprites, and onEnterFrame reacts to tilt and shake and makes the loops and stick
 * follow the attached door.
 */
package com.lorvetia.doorsone.scenes.stages;

import android.graphics.PointF;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.Constants;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Put the fake door in place and attach the stick to it
 *
 */
public class Stage58 extends TopRoom {

	private UnseenButton setupStick;
	private UnseenButton takeStick;
	private StageSprite stick;
	private StageSprite loops;
	private StageSprite fakeDoor;
	private StageSprite topRail;
	private StageSprite botRail;
	
	private StageSprite topCover;
	private StageSprite cover;
	private StageSprite stickItem;
	
	private boolean isFakeDoorInPlace = false;
	private boolean isStickAttached = false;
	/**
	 * Set by forceOpenDoors; it stops all per-frame logic, so following and sensor reactions no
	 * longer move sprites during the forced opening.
	 */
	private boolean isDoorsForceOpened = false;
	
	/**
	 * Where the attached stick is placed: with the door at its stop of 71, 71 + 336 gives 407, the
	 * same offset onEnterFrame keeps, so the stick does not jump when following starts.
	 */
	private PointF stickPosition = new PointF(StagePosition.applyH(407), StagePosition.applyV(152)); 
	
	public Stage58(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		
		initSides();
		
		// Starts one full stick height above the stage top, so its bottom edge sits at 0.
		stick = new StageSprite(232, -302, 7, 302, getSkin("level58/stick.jpg", 16, 512), getDepth());
		stick.setObjData(""); // if taken
		
		loops = new StageSprite(395, 153, 21, 299, getSkin("level58/loops.png", 32, 512), getDepth());
		
		// Starts at -336, so only 9 of its 345 units show at the left edge.
		fakeDoor = new StageSprite(-336, 136, 345, 337, getSkin("level58/fake_door.png", 512, 512), getDepth());
		fakeDoor.setObjData("");
		
		topRail = new StageSprite(0, 136, 76, 5, getSkin("level58/up_rail.jpg", 128, 8), getDepth());
		
		botRail = new StageSprite(0, 471, 76, 5, getSkin("level58/bottom_rail.jpg", 128, 8), getDepth());
		
		topCover = new StageSprite(177, 0, 124, 40, getSkin("level58/up_block.png", 128, 64), getDepth());
		topCover.setVisible(false);
		
		cover = new StageSprite(175, 18, 127, 46, getSkin("level58/cap.png", 128, 64), getDepth());
		cover.setObjData(""); // if opened
		
		stickItem = new StageSprite(0, 0, 80, 80, getSkin("level58/stick_item.png", 128, 128), getDepth()).setStartVisible(false);
			
		takeStick = new UnseenButton(170, 17, 137, 105, getDepth());
		
		setupStick = new UnseenButton(379, 146, 67, 312, getDepth());
		
		attachChild(stick);
		attachChild(loops);
		attachAndRegisterTouch(fakeDoor);
		attachChild(topRail);
		attachChild(botRail);
		attachChild(topCover);
		attachAndRegisterTouch(cover);
		attachAndRegisterTouch(stickItem);
		attachAndRegisterTouch(takeStick);
		attachAndRegisterTouch(setupStick);
		
		super.initRoom();		
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent touchEvent,
			Scene.ITouchArea touchArea, float touchAreaLocalX,
			float touchAreaLocalY) {
		boolean result = true;
		
		if (!isLoaded() || isScreenLocked() || touchEvent.getPointerID() > 0)
			return false;
		
		if (touchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
			
			if (cover.equals(touchArea)) {
				// The cap can be grabbed only until it has once been dragged aside.
				if (!cover.isSelected() && cover.getObjData().length() == 0) {
					cover.setShift(touchEvent);
					cover.setSelected(true);
					playClickSound();
					return result;
				}
			}
			
			// The stick is selected once a shake has dropped it; it can be taken one time, and not
			// while its item is already in the inventory.
			if (takeStick.equals(touchArea) && stick.isSelected()) {
				if (stick.getObjData().length() == 0 && !isInventoryItem(stickItem)) {
					stick.setVisible(false);
					stick.setObjData("1");
					addItem(stickItem);
					return result;
				}
			}
			
			if (setupStick.equals(touchArea)) {
				// Attaching needs the door clamped at its stop and the stick item selected; the
				// real leftDoor and rightDoor sprites are then hidden.
				if (isFakeDoorInPlace) {
					if (isSelectedItem(stickItem)) {
						removeSelectedItem();
						playSuccessSound();
						stick.setPosition(stickPosition.x, stickPosition.y);
						stick.setVisible(true);
						isStickAttached = true;
						leftDoor.setVisible(false);
						rightDoor.setVisible(false);
						return result;
					}
				}
			}
			
			if (fakeDoor.equals(touchArea)) {
				// The fake door can be dragged only after the right tilt has released it.
				if (fakeDoor.getObjData().length() > 0) {
					if (!fakeDoor.isSelected()) {
						fakeDoor.setShift(touchEvent);
						fakeDoor.setSelected(true);
						playClickSound();
						return result;
					}
				}
			}
		}
		
		result = super.onAreaTouched(touchEvent, touchArea,
				touchAreaLocalX, touchAreaLocalY);			
		return result;
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent touchEvent) {
		boolean result = false;
		if (!isLoaded() || isScreenLocked()) return result;
		
		if (mainScene.getInventory().isSkipLevelDialogShown()) return result;
		
		if (touchEvent.isActionMove()) {
			if (cover.isSelected()) {
				if (cover.getObjData().length() == 0) {
					// Drags along x only; passing outside 50 to 301 from the start at 175, about
					// 125 units either way, opens the cap for good and shows topCover.
					cover.drag(touchEvent.getX(), 0);
					if (cover.getX() < StagePosition.applyH(50) || cover.getX() > StagePosition.applyH(301)) {
						cover.setObjData("1");
						cover.setSelected(false);
						topCover.setVisible(true);
					}
				}
			}
			
			if (fakeDoor.isSelected()) {
				fakeDoor.drag(touchEvent.getX(), 0);
				// Before the stick is attached, pushing the door past 71 clamps it there and ends
				// the drag; after attaching, dragging it left of -188, 259 units from the stop,
				// opens the doors.
				if (!isStickAttached) {
					if (fakeDoor.getX() > StagePosition.applyH(71)) {
						fakeDoor.setPosition(StagePosition.applyH(71), fakeDoor.getY());
						fakeDoor.setSelected(false);
						isFakeDoorInPlace = true;
					}
					else isFakeDoorInPlace = false;
				} else {
					if (fakeDoor.getX() < StagePosition.applyH(-188) && !isLevelComplete()) 
						openDoors();
				}
			}
		}
		
		// Lifting the finger ends any drag.
		if (touchEvent.isActionUp()) {
			cover.setSelected(false);
			fakeDoor.setSelected(false);
		}
		
		result = super.onSceneTouchEvent(scene, touchEvent);
		return result;
	}
	
	@Override
	public void forceOpenDoors() {
		isDoorsForceOpened = true;
		stick.setVisible(false);
		// Loops slide off the right edge and the fake door off the left while the base class runs
		// its forced opening.
		loops.registerEntityModifier(new MoveXModifier(0.3f, loops.getX(), StagePosition.applyH(Constants.STAGE_WIDTH)));
		fakeDoor.registerEntityModifier(new MoveXModifier(0.3f, fakeDoor.getX(), - fakeDoor.getWidth()));
		super.forceOpenDoors();
	}
	
	@Override
	public void onEnterFrame() {
		if (isLoaded() && !isDoorsForceOpened) {
			// Loops and stick keep offsets of 324 and 336 from the door, which puts them at 395
			// and 407 when the door sits at 71.
			if (isStickAttached && isFakeDoorInPlace) {
				loops.setPosition(fakeDoor.getX() + StagePosition.applyH(324), loops.getY());
				stick.setPosition(fakeDoor.getX() + StagePosition.applyH(336), stick.getY());
			}
			
			// Runs once: setting objData marks the door released, so later right tilts do nothing.
			if (Constants.isTiltRight() && fakeDoor.getObjData().length() == 0) {
				fakeDoor.registerEntityModifier(new MoveXModifier(0.5f, fakeDoor.getX(), StagePosition.applyH(-263)));
				fakeDoor.setObjData("1"); //move outside
			}
			
			// A shake drops the stick from -302 to -191, but only after the cap is open; selecting
			// it makes this happen once and allows taking it.
			if (Constants.IS_SHAKE && cover.getObjData().length() > 0 && !stick.isSelected()) {
				stick.registerEntityModifier(new MoveYModifier(0.3f, stick.getY(), StagePosition.applyV(-191)));
				stick.setSelected(true);
			}
			
			super.onEnterFrame();
		}
	}
	
}
