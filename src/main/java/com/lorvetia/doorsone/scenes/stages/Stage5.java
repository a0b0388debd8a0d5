/*
 * A lamp-toggle puzzle in which eight red and five green lamps start hidden, each tap flips one
 * lamp's visibility, and the doors open once every green lamp is showing and no red one is.
 * initRoom builds both lamp lists and the tutorial. onAreaTouched finds the touched lamp, flips it
 * and runs checkWinCondition after every flip. The openDoors override calls hide on all lamps
 * before handing over to the parent.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.scenes.tutorial.Tutorial;
import com.lorvetia.doorsone.scenes.tutorial.TutorialTextStorage;
import com.lorvetia.doorsone.utils.LocaleData;
import com.lorvetia.doorsone.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage5 extends TopRoom {

	private Tutorial tutorial;
	
	private ArrayList<StageSprite> greenLamps;
	
	private ArrayList<StageSprite> redLamps;
	
	public Stage5(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		// Only the first lamp of each colour uses the loaded region directly; every later lamp
		// gets its own deepCopy of it.
		final TextureRegion redLampTexture = getSkin("level5/red.png", 64, 64);
		final TextureRegion greenLampTexture = getSkin("level5/green.png", 64, 64);
		
		redLamps = new ArrayList<StageSprite>(){
			{
				add(new StageSprite(161, 161, 50, 50, redLampTexture, getDepth()));
				add(new StageSprite(161, 261, 50, 50, redLampTexture.deepCopy(), getDepth()));
				add(new StageSprite(250, 258, 53, 53, redLampTexture.deepCopy(), getDepth()));
				add(new StageSprite(329, 326, 53, 53, redLampTexture.deepCopy(), getDepth()));
				add(new StageSprite(330, 397, 53, 53, redLampTexture.deepCopy(), getDepth()));
				add(new StageSprite(250, 397, 53, 53, redLampTexture.deepCopy(), getDepth()));
				add(new StageSprite(175, 403, 53, 53, redLampTexture.deepCopy(), getDepth()));
				add(new StageSprite(94, 326, 53, 53, redLampTexture.deepCopy(), getDepth()));
			}
		};
		
		greenLamps = new ArrayList<StageSprite>(){
			{
				add(new StageSprite(161, 211, 50, 50, greenLampTexture, getDepth()));
				add(new StageSprite(250, 161, 53, 53, greenLampTexture.deepCopy(), getDepth()));
				add(new StageSprite(250, 326, 53, 53, greenLampTexture.deepCopy(), getDepth()));
				add(new StageSprite(159, 326, 53, 53, greenLampTexture.deepCopy(), getDepth()));
				add(new StageSprite(106, 390, 53, 53, greenLampTexture.deepCopy(), getDepth()));
			}
		};
		
		for(StageSprite glight : greenLamps){
			// Lamps start unlit but are still registered for touch, because tapping a lamp is what
			// turns it on.
			glight.setVisible(false);
			attachAndRegisterTouch(glight);
		}
		
		for(StageSprite rlight : redLamps){
			rlight.setVisible(false);
			attachAndRegisterTouch(rlight);
		}
		
		// Tutorial text follows the locale: the Russian set when LocaleData reports Russian,
		// otherwise the English one.
		tutorial = new Tutorial(this, LocaleData.isRussian()?TutorialTextStorage.LEVEL_5_RU:TutorialTextStorage.LEVEL_5_EN);
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		boolean consumed = false;
		
		if (isLoaded()) {
			// While the screen is locked nothing is handled, not even by the parent handler, and
			// false is returned.
			if (!isScreenLocked()) {
				if (!(pSceneTouchEvent.getPointerID() > 0)) {
					if (pSceneTouchEvent.isActionDown()&&!mainScene.getInventory().isSkipLevelDialogShown()&&!isLevelComplete()) {
						
						// Green lamps are searched before red ones; the first match is flipped,
						// checked and consumed without reaching the parent handler.
						for(StageSprite glight : greenLamps){
							if(glight.equals(pTouchArea)){
								// Flipping means a second tap on the same lamp undoes the first.
								glight.setVisible(!glight.isVisible());
								checkWinCondition();
								SoundsEnum.playClick();
								consumed = true;
								return consumed;
							}
						}
						
						for(StageSprite rlight : redLamps){
							if(rlight.equals(pTouchArea)){
								rlight.setVisible(!rlight.isVisible());
								checkWinCondition();
								SoundsEnum.playClick();
								consumed = true;
								return consumed;
							}
						}
					}
					// Touches that are not a qualifying down press on a lamp go to the parent
					// handler.
					consumed = super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		}
		return consumed;
	}
	
	// Won when every green lamp is lit and no red lamp is
	private void checkWinCondition(){
		// Starts true, and any lit red lamp or unlit green lamp clears it. For example, all five
		// green lit plus one red lit fails; turning that red lamp off then wins.
		boolean isWon = true;
		
		for(StageSprite rlight : redLamps){
			if(rlight.isVisible())
				isWon = false;
		}
		
		for(StageSprite glight : greenLamps){
			if(!glight.isVisible())
				isWon = false;
		}
		
		if(isWon){
			openDoors();
		}
	}
	
	@Override
	protected void openDoors() {
		// Reached from checkWinCondition on a win; every lamp of both colours gets hide before the
		// parent opening runs.
		for(StageSprite glight : greenLamps){
			glight.hide();
		}
		
		for(StageSprite rlight : redLamps){
			rlight.hide();
		}
		super.openDoors();
	}
}
