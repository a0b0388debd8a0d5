/*
 * Runs a timing-and-order puzzle over five columns. Tapping a bottom button sends that column's
 * marker up and back at a column-specific duration, lighting the column's lamp briefly when the
 * marker reaches the top, and the button cannot be retapped until its marker is back. Tapping a
 * number in the top row advances that number's tile, and the doors open once the five tiles match
 * winFrame. The durations give the answer: sorted from quickest, the columns reach the top in the
 * order stored in winFrame.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageObject;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage54 extends TopRoom {
	
	private ArrayList<StageObject> numbers;
	private ArrayList<StageSprite> markers, lamps;
	private ArrayList<UnseenButton> numButtons; 
	/**
	 * Seconds for each leg of a column's marker trip; a full trip up and down takes twice this,
	 * e.g. 3 seconds for column 0.
	 */
	private float codeValues[] = {1.5f, 0.5f, 2.0f, 1.0f, 2.5f};
	/**
	 * Required value per column, compared with tile index plus one. It ranks each column's
	 * duration from quickest: 0.5 s is column 1 and gets 1, 1.0 s is column 3 and gets 2, up to
	 * 2.5 s for column 4, which gets 5.
	 */
	private int winFrame[] = {3, 1, 4, 2, 5};
	
	public Stage54(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		final TextureRegion markerTextReg = getSkin("level54/marker.png", 32, 32);
		final TextureRegion lampTextReg = getSkin("level54/light.png", 64, 64);
		// One row of five tiles, indices 0 to 4.
		final TiledTextureRegion numberTextReg = getTiledSkin("level54/numbers.png", 256, 64, 5, 1);
		markers = new ArrayList<StageSprite>() {
			{
				add(new StageSprite(99, 418, 30, 30, markerTextReg, getDepth()));
				add(new StageSprite(164, 418, 30, 30, markerTextReg.deepCopy(), getDepth()));
				add(new StageSprite(227, 418, 30, 30, markerTextReg.deepCopy(), getDepth()));
				add(new StageSprite(291, 418, 30, 30, markerTextReg.deepCopy(), getDepth()));
				add(new StageSprite(354, 418, 30, 30, markerTextReg.deepCopy(), getDepth()));
			}	
		};
		lamps = new ArrayList<StageSprite>() {
			{
				add(new StageSprite(96, 164, 36, 36, lampTextReg, getDepth()));
				add(new StageSprite(161, 164, 36, 36, lampTextReg.deepCopy(), getDepth()));
				add(new StageSprite(224, 164, 36, 36, lampTextReg.deepCopy(), getDepth()));
				add(new StageSprite(289, 164, 36, 36, lampTextReg.deepCopy(), getDepth()));
				add(new StageSprite(352, 164, 36, 36, lampTextReg.deepCopy(), getDepth()));
			}	
		};
		numbers = new ArrayList<StageObject>() {
			{
				add(new StageObject(88, 70, 32, 43, numberTextReg, 0, getDepth()));
				add(new StageObject(156, 70, 32, 43, numberTextReg.deepCopy(), 0, getDepth()));
				add(new StageObject(225, 70, 32, 43, numberTextReg.deepCopy(), 0, getDepth()));
				add(new StageObject(293, 70, 32, 43, numberTextReg.deepCopy(), 0, getDepth()));
				add(new StageObject(362, 70, 32, 43, numberTextReg.deepCopy(), 0, getDepth()));
			}	
		};
		// All five lists share one index per column. Index i in buttons drives markers, lamps and
		// codeValues at i, and numButtons advances numbers at i.
		buttons = new ArrayList<UnseenButton>() {
			{
				add(new UnseenButton(2, 499, 81, 64, getDepth()));
				add(new UnseenButton(102, 499, 81, 64, getDepth()));
				add(new UnseenButton(199, 499, 81, 64, getDepth()));
				add(new UnseenButton(301, 499, 81, 64, getDepth()));
				add(new UnseenButton(398, 499, 81, 64, getDepth()));
			}	
		};
		numButtons = new ArrayList<UnseenButton>() {
			{
				add(new UnseenButton(76, 66, 56, 54, getDepth()));
				add(new UnseenButton(144, 66, 56, 54, getDepth()));
				add(new UnseenButton(212, 66, 56, 54, getDepth()));
				add(new UnseenButton(281, 66, 56, 54, getDepth()));
				add(new UnseenButton(349, 66, 56, 54, getDepth()));
			}	
		};
		for (StageSprite marker : markers)
			attachChild(marker);
		for (StageSprite l : lamps) {
			// Lamps stay hidden until a marker reaches the top.
			l.setVisible(false);
			attachChild(l);
		}
		for (StageObject n : numbers)
			attachChild(n);
		for (UnseenButton ub : numButtons)
			attachAndRegisterTouch(ub);
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (!isLoaded() || isScreenLocked() || pSceneTouchEvent.getPointerID() > 0)
			return false;
		if (pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
			// Bottom buttons are matched first; a tap on a selected one finds no match in the
			// number loop either and falls through to the base handler.
			for (int i = 0; i < buttons.size(); i++) {
				if (buttons.get(i).equals(pTouchArea)) {
					if (!buttons.get(i).isSelected()) {
						final int column = i;
						float splitDelay = codeValues[column];
						// Marks the column busy so further taps are ignored until the downward
						// move finishes and clears the flag.
						buttons.get(column).setSelected(true);
						// The marker climbs from y 418 to 206 and then returns; both legs last
						// codeValues at the column, and both ends pass through
						// StagePosition.applyV.
						markers.get(column).registerEntityModifier(
								new SequenceEntityModifier(
										new MoveYModifier(splitDelay, StagePosition.applyV(418), StagePosition.applyV(206), new IEntityModifier.IEntityModifierListener() {		

											@Override
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
											}
											
											@Override
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
												// No lamp lights once the level is complete;
												// otherwise the lamp shows for 0.2 seconds and then
												// hides itself.
												if (!isLevelComplete()) {
													lamps.get(column).setVisible(true);
													lamps.get(column).registerEntityModifier(new DelayModifier(0.2f, new IEntityModifier.IEntityModifierListener() {
														
														@Override
														public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
														}
														
														@Override
														public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
															pItem.setVisible(false);		
														}
													}));
												}

											}
										}), 
										new MoveYModifier(splitDelay, StagePosition.applyV(206), StagePosition.applyV(418), new IEntityModifier.IEntityModifierListener() {		

											@Override
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
											}
											
											@Override
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
												buttons.get(column).setSelected(false);

											}
										})
								)
						);
						playClickSound();
						return true;
					}
				}
			}
			for (int i = 0; i < numButtons.size(); i++) {
				if (numButtons.get(i).equals(pTouchArea)) {
					// Number changes check the win at once; marker runs never do.
					numbers.get(i).nextTile();
					playClickSound();
					checkWinCondition();
					return true;
				}
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	@Override
	protected void openDoors() {
		// Clears the markers and lamps from view before the base class opens the doors.
		for (StageSprite marker : markers)
			marker.setVisible(false);
		for (StageSprite l : lamps)
			l.setVisible(false);
		super.openDoors();
	}
	
	private void checkWinCondition() {
		boolean isValid = true;
		// All five columns must match, and one mismatch keeps isValid false, so tiles 2, 0, 3, 1,
		// 4 are the only winning set.
		for (int i = 0; i < winFrame.length; i++) {
			if (numbers.get(i).getCurrentTileIndex() + 1 != winFrame[i])
				isValid= false;
		}
		if (isValid) {
			openDoors();
		}
	}
	
}
