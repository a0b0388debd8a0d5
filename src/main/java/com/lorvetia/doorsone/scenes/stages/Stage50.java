/*
 * A memory puzzle: one second after setup, the room flashes a random run of eight lights from a
 * 3-by-4 grid, one per second, and the player must tap the same run. startShow fills values with
 * random light indices, schedules each flash and builds code from the lights' one-character data.
 * It keeps the screen locked until the last flash. onAreaTouched lights the tapped cell and
 * appends its data to clickedData. Once the tap count equals the size of values, it either opens
 * the doors or replays a fresh run. onEnterFrame fades every lit cell back toward zero.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage50 extends TopRoom {

	private ArrayList<StageSprite> lights;
	/**
	 * Indices into lights for the current run; its size is the number of taps the player must
	 * make.
	 */
	private ArrayList<Integer> values;
	
	/**
	 * Run length, reset to 8 by startShow before every round.
	 */
	private int codeLength = 8;
	
	public Stage50(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		clickedData = "";
		// Until the first show, values is empty, so taps in the opening second only light cells
		// and never trigger a comparison; startShow then clears clickedData anyway.
		code = "";
		values=new ArrayList<Integer>();
		
		final TextureRegion lightTexture = getSkin("level50/light.png", 128, 128);

		lights = new ArrayList<StageSprite>() {
			{
				// Each objData is a single character, which lets clickedData's length count taps
				// one for one.
				add(new StageSprite(90, 164, 90, 68, lightTexture, getDepth()).setObjData("1"));
				add(new StageSprite(193, 164, 90, 68, lightTexture.deepCopy(), getDepth()).setObjData("2"));
				add(new StageSprite(297, 164, 90, 68, lightTexture.deepCopy(), getDepth()).setObjData("3"));
				add(new StageSprite(90, 238, 90, 68, lightTexture.deepCopy(), getDepth()).setObjData("4"));
				add(new StageSprite(193, 238, 90, 68, lightTexture.deepCopy(), getDepth()).setObjData("5"));
				add(new StageSprite(297, 238, 90, 68, lightTexture.deepCopy(), getDepth()).setObjData("6"));
				add(new StageSprite(90, 313, 90, 68, lightTexture.deepCopy(), getDepth()).setObjData("7"));
				add(new StageSprite(193, 313, 90, 68, lightTexture.deepCopy(), getDepth()).setObjData("8"));
				add(new StageSprite(297, 313, 90, 68, lightTexture.deepCopy(), getDepth()).setObjData("9"));
				add(new StageSprite(90, 387, 90, 68, lightTexture.deepCopy(), getDepth()).setObjData("A"));
				add(new StageSprite(193, 387, 90, 68, lightTexture.deepCopy(), getDepth()).setObjData("B"));
				add(new StageSprite(297, 387, 90, 68, lightTexture.deepCopy(), getDepth()).setObjData("C"));
			}
		}; 
		
		for(StageSprite light : lights){
			light.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			light.setAlpha(0);
			attachAndRegisterTouch(light);
		}

	   // The first show is started one second after setup through a modifier on the main scene,
	   // not called directly.
	   mainScene.registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}   
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				startShow();
			}
		}));

		super.initRoom();
	}
	
	// Picks a random sequence of lights, flashes it one per second and builds the expected code
	private void startShow(){
			
				// The screen stays locked for the whole show, so taps during it are ignored until
				// the final flash unlocks it.
				lockScreen();
				
				clickedData = "";
				code = "";
				codeLength = 8;
				values=new ArrayList<Integer>();
			
				for(int i = 0 ; i < codeLength ; i++){
					
					// Repeats are allowed, so one light can appear several times in a round, each
					// time with its own delayed modifier.
					values.add(MathUtils.random(0, lights.size()-1));
					
				}

				for(int i=0; i<values.size(); i++){

	            // Flash i fires i seconds after scheduling: the first at once and the eighth at 7
	            // seconds.
	            float delay=i*1;
		        
		        // Only the final flash unlocks the screen, so input returns once the whole run has
		        // been shown.
		        if(i==values.size()-1){
		        	lights.get(values.get(i)).registerEntityModifier(new DelayModifier(delay, new IEntityModifier.IEntityModifierListener() {
						 public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}   
						 public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							pItem.setAlpha(1f);
							unlockScreen();
				        }
					}));
		        }else{
		        	lights.get(values.get(i)).registerEntityModifier(new DelayModifier(delay, new IEntityModifier.IEntityModifierListener() {
						 public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}   
						 public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							pItem.setAlpha(1f);
				        }
					}));
		        }
		        // The code grows as flashes are scheduled, not as they show; values of [0, 11, 4]
		        // give code "1C5".
		        code = code + lights.get(values.get(i)).getObjData();
				}
		
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {

		boolean consumed = false;		
		if(isLoaded()){
			if(!(touchEvent.getPointerID() > 0)){
				if(!isScreenLocked()){
					if(touchEvent.isActionDown()&&!isLevelComplete()&&!mainScene.getInventory().isSkipLevelDialogShown()){
						
						for(StageSprite light : lights) {
							if(light.equals(touchArea)){
								light.setAlpha(1f);
								clickedData = clickedData + light.getObjData();
								// The comparison happens only after the full number of taps, so an
								// early wrong tap shows only at the eighth.
								if(clickedData.length()==values.size()){
									if(code.equals(clickedData)){
										openDoors();
									} else {
										// Wrong sequence: replay a new one after a short pause
										lockScreen();
										// Half a second later a new random run replaces the failed
										// one, and the screen stays locked until that run's last
										// flash.
										mainScene.registerEntityModifier(new DelayModifier(0.5f, new IEntityModifier.IEntityModifierListener() {
											 public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}   
											 public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
												 startShow();
											 }
										}));
									}
								}
								playClickSound();
								consumed = true;
								return consumed;
							}
						}					
					}				
					consumed = super.onAreaTouched(touchEvent, touchArea, touchAreaLocalX, touchAreaLocalY);
				}
			}
		}
		return consumed;
	}	

	   
	@Override
	public void onEnterFrame() {
		if (isLoaded()) {
			for(StageSprite light : lights){
				// Only lit cells fade, by 0.05 per frame, so a flash lasts about 20 frames.
				if(light.getAlpha()>0){
					light.setAlpha(light.getAlpha()-0.05f);
				}
			}
			super.onEnterFrame();
		}
	}
}
