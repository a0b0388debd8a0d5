/*
 * Runs a three-reel combination lock, where each roll holds line and digit objects and its value
 * indexes nine evenly spaced stable Y positions. A down touch on a roll's hidden button selects
 * that roll and records the touch Y. A later move of more than 30 scaled units up or down then
 * steps the value by one, animates the roll to that position and deselects it, so each touch gives
 * at most one step. When an animation finishes, checkWinCondition opens the doors if the rolls
 * read 5, 0 and 3, and hides the lock.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageEntity;
import com.lorvetia.doorsone.objects.StageObject;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage45 extends TopRoom {

	private float lastTouchedY = 0;
	private float lastContainerY = 0;

	private StageEntity roll1;
	private UnseenButton roll1Area;
	private StageEntity roll2;
	private UnseenButton roll2Area;
	private StageEntity roll3;
	private UnseenButton roll3Area;

	private StageSprite topSide;
	private StageSprite botSide;

	/**
	 * One step moves a roll by the same 86 units that separate entries in posLine and posNumber,
	 * which is one digit.
	 */
	private float posStep = StagePosition.applyV(86);
	/**
	 * These are offsets inside a roll, and each digit sits 16 units below its line.
	 */
	private int[] posLine = new int[] { 0, 86, 172, 258, 344, 430, 516, 602, 688, 774 };
	private int[] posNumber = new int[] { 16, 102, 188, 274, 360, 446, 532, 618, 704 };
	private ArrayList<Float> stablePositions = null;
	private ArrayList<StageEntity> rolls = null;
	

	TiledTextureRegion lineTexture;
	TiledTextureRegion numberTexture;

	public Stage45(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {

		initSides();

		stablePositions = new ArrayList<Float>();
		
		// Stable Positions
		float pos = StagePosition.applyV(-449);
		// Starts at applyV(-449) and adds posStep eight times, giving nine entries indexed 0 to 8
		// from top to bottom.
		for (int i = 0; i < 9; i++) {
			stablePositions.add(pos);
			pos += posStep;
		}

		// Textures
		numberTexture = getTiledSkin("level45/numbers.png", 512, 128, 5, 2);
		lineTexture = getTiledSkin("level45/lines.png", 128, 32, 1, 5);

		
		// Rolls
		roll1 = new StageEntity(100, 0, getDepth());
		// Each starting value has to equal the stable index the roll is placed at, because later
		// steps animate to stablePositions of the value.
		roll1.setPosition(roll1.getX(), stablePositions.get(2));
		roll1.setValue(2);
	
		roll2 = new StageEntity(206, 0, getDepth());
		roll2.setPosition(roll2.getX(), stablePositions.get(3));
		roll2.setValue(3);

		roll3 = new StageEntity(311, 0, getDepth());
		roll3.setPosition(roll3.getX(), stablePositions.get(4));
		roll3.setValue(4);


		for (int i = 0; i < posLine.length; i++) {
			// Each roll gets ten lines. Most get a random value from 1 to 4, but two fixed indices
			// per roll get 0: 3 and 4, 8 and 9, and 5 and 6 respectively.
			roll1.attachChild(getLine(posLine[i], (i == 3 || i == 4) ? 0 : MathUtils.random(1, 4)));
			roll2.attachChild(getLine(posLine[i], (i == 8 || i == 9) ? 0 : MathUtils.random(1, 4)));
			roll3.attachChild(getLine(posLine[i], (i == 5 || i == 6) ? 0 : MathUtils.random(1, 4)));
		}

		for (int i = 0; i < posNumber.length; i++) {
			// Adds digits 0 to 8, one for each posNumber entry.
			roll1.attachChild(getNumber(posNumber[i], i));
			roll2.attachChild(getNumber(posNumber[i], i));
			roll3.attachChild(getNumber(posNumber[i], i));
		}
		
		// UnseenButtons	
		roll1Area = new UnseenButton(100, 207, 70, 166, getDepth());
		roll2Area = new UnseenButton(205, 207, 70, 166, getDepth());
		roll3Area = new UnseenButton(312, 207, 70, 166, getDepth());

		// The list order fixes the indices that onAreaTouched and checkWinCondition use: index 0
		// is roll1 and index 2 is roll3.
		rolls = new ArrayList<StageEntity>(){
			{
				add(roll1);
				add(roll2);
				add(roll3);
			}
		};
		
		
		// Borders
		topSide = new StageSprite(99, 0, 283, 208, getSkin("level45/top.jpg", 512, 256), getDepth());
		botSide = new StageSprite(98, 372, 283, 228, getSkin("level45/bottom.jpg", 512, 256), getDepth());

		// Attach order sets draw order, so the borders added last draw over the rolls and frame
		// the visible window.
		attachChild(roll1);
		attachChild(roll2);
		attachChild(roll3);

		attachAndRegisterTouch(roll1Area);
		attachAndRegisterTouch(roll2Area);
		attachAndRegisterTouch(roll3Area);

		attachChild(topSide);
		attachChild(botSide);


		super.initRoom();
	}
	

	private StageObject getLine(float posY, int value) {
		// Each object gets its own copy of the tiled region, so tile state is not shared between
		// objects.
		return new StageObject(0, posY, lineTexture.deepCopy(), value, getDepth());
	}

	private StageObject getNumber(float posY, int value) {
		return new StageObject(7, posY, numberTexture.deepCopy(), value, getDepth());
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {

		if (isLoaded() && pSceneTouchEvent.getPointerID() <= 0) {

			if (pSceneTouchEvent.isActionDown() && !isLevelComplete() && !mainScene.getInventory().isSkipLevelDialogShown()) {
				if (roll1Area.equals(pTouchArea)) {
					lastContainerY = roll1.getY();
					// Later move events are measured against this Y.
					lastTouchedY = pSceneTouchEvent.getY();
					rolls.get(0).setSelected(true);

					playClickSound();
					return true;
				}
				
				if (roll2Area.equals(pTouchArea)) {
					lastContainerY = roll2.getY();
					lastTouchedY = pSceneTouchEvent.getY();
					rolls.get(1).setSelected(true);
					
					playClickSound();
					return true;
				}
				
				if (roll3Area.equals(pTouchArea)) {
					lastContainerY = roll3.getY();
					lastTouchedY = pSceneTouchEvent.getY();
					rolls.get(2).setSelected(true);

					playClickSound();
					return true;
				}
				
			}

			return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		}

		return false;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (isLoaded() && pSceneTouchEvent.getPointerID() <= 0 && !mainScene.getInventory().isSkipLevelDialogShown()) {
			if (pSceneTouchEvent.isActionMove()) {
				
				for (StageEntity entity : rolls) {
					if(entity.isSelected()){
						// A positive difference means the finger moved up. For example, if applyV
						// returns 30, a touch at 300 that is now at 260 gives 40, which lowers the
						// value by one toward index 0.
						if ((lastTouchedY - pSceneTouchEvent.getY()) > StagePosition.applyV(30)) {
							// At value 0 or 8, a further swipe in that direction is ignored and
							// the roll stays selected.
							if(entity.getValue() > 0){
								entity.setValue(entity.getValue() - 1);
								entity.registerEntityModifier(new MoveYModifier(0.5f, entity.getY(), stablePositions.get(entity.getValue()), new  IEntityModifierListener() {
									
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										checkWinCondition();
										unlockScreen();
									}
								}));
								// Deselecting means one touch gives one step, and a new down touch
								// is needed for the next step.
								entity.setSelected(false);
							}
						}else 
						if ((lastTouchedY - pSceneTouchEvent.getY()) < StagePosition.applyV(-30)) {
						
							if(entity.getValue() < stablePositions.size() - 1){
								entity.setValue(entity.getValue() + 1);
								entity.registerEntityModifier(new MoveYModifier(0.5f, entity.getY(), stablePositions.get(entity.getValue()), new  IEntityModifierListener() {
									
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										checkWinCondition();
										unlockScreen();
									}
								}));
								entity.setSelected(false);
							}
						
						}
					}
				}
			}

			// A release clears the selection of every roll, including one that never moved.
			if (pSceneTouchEvent.isActionUp()) {
				for (StageEntity entity : rolls)
						entity.setSelected(false);
			}

			return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
		}
		return false;
	}

	private void moveToStablePos(StageEntity entity) {

		// Picks the nearest stable index within applyV(100) of the roll's Y, comparing absolute
		// values, and falls back to index 0 if none is that close; for example, with identity
		// scaling, Y -280 is 3 away from -277, giving index 2. The value is set at once, while the
		// 0.2-second animation runs with the screen locked.
		int posIndex = 0;
		float dif = StagePosition.applyV(100);
		for (int i = 0; i < stablePositions.size(); i++) {
			if (Math.abs(Math.abs(entity.getY()) - Math.abs(stablePositions.get(i))) < dif) {
				dif = Math.abs(Math.abs(entity.getY()) - Math.abs(stablePositions.get(i)));
				posIndex = i;
			}
		}

		entity.registerEntityModifier(new MoveYModifier(0.2f, entity.getY(), stablePositions.get(posIndex), new IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				lockScreen();
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				checkWinCondition();
				unlockScreen();
			}
		}));
		
		entity.setValue(posIndex);
	}

	private void checkWinCondition() {
		// This runs after each finished roll animation, and the doors open only when rolls 1, 2
		// and 3 hold 5, 0 and 3 at the same time.
		if (rolls.get(0).getValue() == 5  && rolls.get(1).getValue() == 0 && rolls.get(2).getValue() == 3) {
			openDoors();
			
			topSide.setVisible(false);
			botSide.setVisible(false);
			for (StageEntity entity : rolls) {
				entity.setVisible(false);
			}
			
		}
	}
	

	@Override
	public void forceOpenDoors() {
		// Hides the same pieces a solved lock hides, before the base class opens the doors.
		topSide.setVisible(false);
		botSide.setVisible(false);
		for (StageEntity entity : rolls) {
			entity.setVisible(false);
		}
		super.forceOpenDoors();
	}
}
