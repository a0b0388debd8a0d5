/*
 * Runs a room where the player saws down a tree, ties a rope to it and winds a wheel to hoist it,
 * which unlocks a four-digit code tab that opens the doors. Touch-downs in onAreaTouched pick up
 * items and arm actions; move events in onSceneTouchEvent do the sawing and winding, and
 * onEnterFrame stretches the rope line down to the tree as it rises. Progress is kept in the
 * selected flags of tree, wheel and sawPlace, in sawCounter and in the rope line's visibility.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.CodeTab;
import com.lorvetia.doorsone.objects.StageCircle;
import com.lorvetia.doorsone.objects.StageLine;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.ICodeTabListener;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.ShowLog;
import com.lorvetia.doorsone.utils.StagePosition;

import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage28 extends TopRoom implements ICodeTabListener {
	private StageSprite codePanel, rope, saw, tree;
	private StageLine ropeLine;
	private StageCircle wheel;
	private CodeTab codeTab;
	private UnseenButton codeButton, sawPlace, showTreeCode;
	/**
	 * Y of the touch-down on the wheel; winding counts only moves below this point, and it is
	 * reset to 0 on finger up.
	 */
	private float lastWheelY = 0;
	/**
	 * Counts move events over the tree while the saw is placed; it is never reset, so strokes add
	 * up across finger lifts.
	 */
	private int sawCounter = 0;

	public Stage28(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		
		codePanel = new StageSprite(86, 152, 317, 317, getSkin("level28/code.jpg", 512, 512), getDepth());
		codePanel.setVisible(false);
		// Vertical rope from the top of the screen, hidden until the rope is tied to the felled
		// tree; onEnterFrame later moves its lower end.
		ropeLine = new StageLine(234, 0, 234, 480, StagePosition.applyH(5), getDepth());
		ropeLine.setColor(0.7f, 0.3f, 0f);
		ropeLine.setVisible(false);
		wheel = new StageCircle(398, 230, 86, 86, getSkin("level28/wheel.png", 128, 128), getDepth());
		wheel.setRotationStep(5);
		saw = new StageSprite(12, 82, 80, 80, getSkin("level28/saw.png", 128, 128), getDepth());
		tree = new StageSprite(-123, 94, 331, 393, getSkin("level28/tree.png", 512, 512), getDepth());
		// Pivot at the bottom centre, so the 90-degree rotation tips the tree over around its
		// base.
		tree.setRotationCenter(tree.getWidth()/2, tree.getHeight());
		rope = new StageSprite(0, 470, 112, 55, getSkin("level28/rope.png", 128, 64), getDepth());
		sawPlace = new UnseenButton(4, 397, 76, 94, getDepth());
		showTreeCode = new UnseenButton(9, 464, 76, 63, getDepth());
		
		attachChild(ropeLine);
		attachAndRegisterTouch(wheel);
		attachAndRegisterTouch(saw);
		attachAndRegisterTouch(tree);
		attachAndRegisterTouch(rope);
		attachAndRegisterTouch(sawPlace);
		attachAndRegisterTouch(codePanel);
		attachAndRegisterTouch(showTreeCode);
		
		codeTab = new CodeTab(mainScene, this, this, "7329");
		codeButton = new UnseenButton(0, 237, 76, 94, getDepth());
		
		attachAndRegisterTouch(codeButton);
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (isLoaded() && !isScreenLocked() && pSceneTouchEvent.getPointerID() <= 0) {
			if (pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
				////////////////////////////// CODE //////////////////////////////////////////////////////
				// try to check code panel's areas first (only after the tree is cut and raised)
				// return true if something was clicked
				if(tree.isSelected() && tree.getY() < StagePosition.applyV(-830)) {
					if(codeTab.processButtonsClick(pTouchArea)) {
						return true;
					}
					
					// try to check code button
					if(codeButton.equals(pTouchArea)) {
						if(codeTab.isTabShown()) {
							codeTab.hide();
						} else {
							codeTab.show();
						}
						playClickSound();
						return true;
					}
				}
				////////////////////////////// END CODE //////////////////////////////////////////////////
				// check if code panel is not opened (do not allow actions if opened)
				if(!codeTab.isTabShown()) {
					// rope
					if(rope.equals(pTouchArea) && !isInventoryItem(rope) && rope.isVisible()) {
						addItem(rope);
						return true;
					}
					
					// wheel
					if(wheel.equals(pTouchArea)) {
						// Pressing the wheel starts a wind gesture that onSceneTouchEvent
						// continues on move events.
						lastWheelY = pSceneTouchEvent.getY();
						wheel.setSelected(true);
						playClickSound();
						return true;
					}
					
					// saw
					if(saw.equals(pTouchArea) && !isInventoryItem(saw)) {
						addItem(saw);
						return true;
					}
					
					// try to put saw into tree
					if(sawPlace.equals(pTouchArea) && isSelectedItem(saw)) {
						// Only arms sawing; the cut itself needs drags over the tree in
						// onSceneTouchEvent, and lifting the finger disarms it.
						sawPlace.setSelected(true);
						playClickSound();
						return true;
					}
					
					// show tree code
					if(showTreeCode.equals(pTouchArea) && tree.isSelected()) {
						codePanel.setVisible(true);
						playClickSound();
						return true;
					}
					
					// hide code panel
					if(codePanel.equals(pTouchArea) && codePanel.isVisible()) {
						codePanel.setVisible(false);
						playClickSound();
						return true;
					}
					
					// try to put rope to tree
					if(tree.equals(pTouchArea) && tree.isSelected()) {
						if(isSelectedItem(rope)) {
							removeSelectedItem();
							playClickSound();
							ropeLine.setVisible(true);
							return true;
						}
					}
				}
			}
			return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
					pTouchAreaLocalY);
		}
		return false;
	}
	
	@Override
	public void onEnterFrame() {
		if(isLoaded()) {
			if(ropeLine.isVisible()) {
				// The lower end sits a scaled 320 below the tree's y, so the rope follows the tree
				// as the wheel lifts it.
				ropeLine.setPosition(StagePosition.applyH(234), 0, StagePosition.applyH(234), tree.getY()+StagePosition.applyV(320));
			}
			super.onEnterFrame();
		}		
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (isLoaded() && !isScreenLocked() && pSceneTouchEvent.getPointerID() <= 0) {
			// saw on tree - cut it
			if(pSceneTouchEvent.isActionMove() && !mainScene.getInventory().isSkipLevelDialogShown()) {
				if(sawPlace.isSelected() && tree.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
					sawCounter++;
					// The 51st counted move finishes the cut: the selected item is removed, the
					// tree rotates to 90 degrees over 1 second, and the tree becomes selected.
					if(sawCounter > 50) {
						sawPlace.setSelected(false);
						removeSelectedItem();
						playSuccessSound();
						tree.registerEntityModifier(new RotationModifier(1, 0, 90));
						tree.setSelected(true);
						return true;
					}
				}
				// move wheel
				if(wheel.isSelected()) {
					// Each move below the press point turns the wheel one step; only with the rope
					// tied does it also lift the tree by a scaled 5.
					if(pSceneTouchEvent.getY() > lastWheelY) {
						wheel.rotate();
						if(ropeLine.isVisible()) {
							tree.setPosition(tree.getX(), tree.getY()-StagePosition.applyV(5));
							ShowLog.show("DATA TREE Y = "+tree.getY());
						}
					}
				}
			}
			// Finger up ends both the sawing and the winding gesture.
			if(pSceneTouchEvent.isActionUp()) {
				sawPlace.setSelected(false);
				lastWheelY = 0;
				wheel.setSelected(false);
			}
			return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
		}
		return false;
	}

	@Override
	public void onCodeVerified() {
		codePanel.setVisible(false);
		openDoors();
	}
	
	@Override
	public void forceOpenDoors() {
		// Hides the code panel, as onCodeVerified does, before the base class opens the doors.
		codePanel.setVisible(false);
		super.forceOpenDoors();
	}
}
