/*
 * Runs a room where the player feeds collected items to a snake to walk it left across four marked
 * spots, and the doors can also be opened with a four-digit code. Touch-downs go through
 * onAreaTouched, which checks the code tab first and only then, while the tab is closed, the
 * puzzle areas. Drags go through onSceneTouchEvent, and onEnterFrame keeps the cheese riding on
 * the snake and the mouse trailing the dragged cheese. Puzzle progress lives in the selected flags
 * of the sprites and buttons, and each snake move locks the screen for its duration.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.CodeTab;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.ICodeTabListener;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage27 extends TopRoom implements ICodeTabListener {
	/**
	 * The three fruits share the hole's spot at (0, 421) and serve as interchangeable food for the
	 * first three snake steps; cheese and mouse lead to the fourth.
	 */
	private StageSprite apple, banana, cheese, mouse, potato, snake;
	private CodeTab codeTab;
	/**
	 * Invisible touch areas; phase1 to phase4 run right to left (x 347, 243, 141, 42) from the
	 * snake's start at 480, and hole marks where the cheese is dropped.
	 */
	private UnseenButton codeButton, hole, phase1, phase2, phase3, phase4;
	/**
	 * Z index given to the cheese when it is re-attached at the hole, taken in creation order
	 * right after the cheese's own depth and before the snake's.
	 */
	private int newCheeseDepth;
	
	public Stage27(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		
		apple = new StageSprite(0, 421, 80, 80, getSkin("level27/apple.png", 128, 128), getDepth());
		banana = new StageSprite(0, 421, 80, 80, getSkin("level27/banana.png", 128, 128), getDepth());
		potato = new StageSprite(0, 421, 80, 80, getSkin("level27/potato.png", 128, 128), getDepth());
		cheese = new StageSprite(709, 39, 80, 80, getSkin("level27/cheese.png", 128, 128), getDepth());
		// An empty tag means the cheese is not being dragged; onSceneTouchEvent and onEnterFrame
		// test its length.
		cheese.setObjData("");
		newCheeseDepth = getDepth();
		snake = new StageSprite(480, 73, 455, 58, getSkin("level27/snake.png", 512, 64), getDepth());
		// Starts at x -64, exactly its own width left of the screen, so it stays out of view until
		// the dragged cheese pulls it in.
		mouse = new StageSprite(-64, 438, 64, 51, getSkin("level27/mouse.png", 64, 64), getDepth());
		phase1 = new UnseenButton(347, 61, 80, 80, getDepth());
		phase2 = new UnseenButton(243, 61, 80, 80, getDepth());
		phase3 = new UnseenButton(141, 61, 80, 80, getDepth());
		phase4 = new UnseenButton(42, 61, 80, 80, getDepth());
		hole = new UnseenButton(0, 421, 80, 80, getDepth());
		
		codeTab = new CodeTab(mainScene, this, this, "5831");
		codeTab.openFromTheLeftSide();
		codeButton = new UnseenButton(408, 246, 69, 92, getDepth());
		
		attachAndRegisterTouch(potato);
		attachAndRegisterTouch(banana);
		attachAndRegisterTouch(apple);
		attachAndRegisterTouch(cheese);
		attachChild(snake);
		attachAndRegisterTouch(mouse);
		attachAndRegisterTouch(phase1);
		attachAndRegisterTouch(phase2);
		attachAndRegisterTouch(phase3);
		attachAndRegisterTouch(phase4);
		attachAndRegisterTouch(hole);
		attachAndRegisterTouch(codeButton);
		super.initRoom();
	}
	
	@Override
	public void onCodeVerified() {
		openDoors();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// Only the first pointer (id 0 or less) is handled, and nothing at all while the room is
		// loading or a snake move has locked the screen.
		if (isLoaded() && !isScreenLocked() && pSceneTouchEvent.getPointerID() <= 0) {
			if (pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
				////////////////////////////// CODE //////////////////////////////////////////////////////
				// try to check code panel's areas first
				// return true if something was clicked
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
				////////////////////////////// END CODE //////////////////////////////////////////////////
				
				// check if code panel is not opened (do not allow actions if opened)
				if(!codeTab.isTabShown()) {
					// potato
					if(potato.equals(pTouchArea) && !isInventoryItem(potato) && potato.isVisible()) {
						addItem(potato);
						return true;
					}
					
					// apple
					if(apple.equals(pTouchArea) && !isInventoryItem(apple) && apple.isVisible()) {
						addItem(apple);
						return true;
					}
					
					// banana
					if(banana.equals(pTouchArea) && !isInventoryItem(banana) && banana.isVisible()) {
						addItem(banana);
						return true;
					}
					
					// place 1
					if(phase1.equals(pTouchArea) && !phase1.isSelected()) {
						if(getSelectedItem() != null) {
							removeSelectedItem();
							phase1.setSelected(true);
							playSuccessSound();
							// The snake slides over 2 seconds from its current x to the spot's x,
							// with the screen locked from start to finish so no other step can
							// interleave.
							snake.registerEntityModifier(new MoveXModifier(2, snake.getX(), phase1.getX(), new IEntityModifier.IEntityModifierListener() {
								
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier,
										IEntity pItem) {
									lockScreen();
								}
								
								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {
									unlockScreen();
								}
							}));
						}
						return true;
					}
					
					// place 2
					if(phase2.equals(pTouchArea) && !phase2.isSelected() && phase1.isSelected()) {
						if(getSelectedItem() != null) {
							removeSelectedItem();
							phase2.setSelected(true);
							playSuccessSound();
							snake.registerEntityModifier(new MoveXModifier(2, snake.getX(), phase2.getX(), new IEntityModifier.IEntityModifierListener() {
								
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier,
										IEntity pItem) {
									lockScreen();
								}
								
								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {
									unlockScreen();
								}
							}));
						}
						return true;
					}
					
					// place 3
					if(phase3.equals(pTouchArea) && !phase3.isSelected() && phase2.isSelected()) {
						if(getSelectedItem() != null) {
							removeSelectedItem();
							phase3.setSelected(true);
							playSuccessSound();
							snake.registerEntityModifier(new MoveXModifier(2, snake.getX(), phase3.getX(), new IEntityModifier.IEntityModifierListener() {
								
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier,
										IEntity pItem) {
									lockScreen();
								}
								
								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier, IEntity pItem) {
									unlockScreen();
								}
							}));
						}
						return true;
					}
					
					// cheese - take it
					if(cheese.equals(pTouchArea) && !isInventoryItem(cheese) && !hole.isSelected()) {
						cheese.setSelected(true);
						addItem(cheese);
						return true;
					}
					
					// cheese - place it to hole
					if(hole.equals(pTouchArea) && isSelectedItem(cheese)) {
						hideSelectedItem();
						hole.setSelected(true);
						cheese.detachSelf();
						cheese.setZIndex(newCheeseDepth);
						cheese.setPosition(0, StagePosition.applyV(421));
						cheese.setVisible(true);
						attachAndRegisterTouch(cheese);
						playSuccessSound();
						return true;
					}
					
					// cheese - clicked
					if(cheese.equals(pTouchArea) && !isInventoryItem(cheese) && hole.isSelected()) {
						cheese.setObjData("CLICKED");
						cheese.setShift(pSceneTouchEvent);
						playClickSound();
						return true;
					}
					
					// mouse - taken
					if(mouse.equals(pTouchArea) && !isInventoryItem(mouse) && !mouse.isSelected()) {
						mouse.setSelected(true);
						addItem(mouse);
						return true;
					}
					
					// place 4
					if(phase4.equals(pTouchArea) && !phase4.isSelected() && phase3.isSelected() && isSelectedItem(mouse)) {
						removeSelectedItem();
						phase4.setSelected(true);
						playSuccessSound();
						snake.registerEntityModifier(new MoveXModifier(2, snake.getX(), phase4.getX(), new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
								lockScreen();
							}
							
							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								unlockScreen();
							}
						}));
						return true;
					}
				}
			}
			// Touches not claimed above, including every non-down action, go to TopRoom.
			return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
					pTouchAreaLocalY);
		}
		return false;
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (isLoaded() && !isScreenLocked() && pSceneTouchEvent.getPointerID() <= 0) {
			// move cheese
			if(pSceneTouchEvent.isActionMove() && !mainScene.getInventory().isSkipLevelDialogShown()) {
				// The drag follows the finger on x only; the y argument is 0.
				if(cheese.getObjData().length() > 0) {
					cheese.drag(pSceneTouchEvent.getX(), 0);
				}
			}
			if(pSceneTouchEvent.isActionUp()) {
				// Any up event clears the tag, ending a cheese drag.
				cheese.setObjData("");
			}
			return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
		}
		return false;
	}
	
	@Override
	public void onEnterFrame() {
		if(isLoaded()) {
			if(!cheese.isSelected()) {
				// Until taken, the cheese sits a scaled 229 to the right of the snake's x every
				// frame, so each snake move carries it along.
				cheese.setPosition(snake.getX()+StagePosition.applyH(229), cheese.getY());
			}
			if(cheese.isSelected() && cheese.getObjData().length()>0 && !mouse.isSelected()) {
				// While the placed cheese is being dragged and the mouse is not yet taken, the
				// mouse is kept flush against the cheese's left edge, so dragging right pulls it
				// in from x -64.
				mouse.setPosition(cheese.getX()-mouse.getWidth(), mouse.getY());
			}
			super.onEnterFrame();
		}
	}
}
