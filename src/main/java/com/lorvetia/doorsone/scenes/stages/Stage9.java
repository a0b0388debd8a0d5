/*
 * Runs a room where the player drags a bush aside to reach a switch; the first press slides a
 * cover up off three colour lights, and later presses show or hide them. Tapping a visible light
 * advances its tile, and the doors open when the lights show tiles 0, 4 and 3 from left to right.
 * The bush's selected flag links the touch-down in onAreaTouched to the drag in onSceneTouchEvent,
 * and the cap's selected flag records that the cover has been lifted.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageObject;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage9 extends TopRoom{
	private ArrayList<StageObject> lights;
	private StageSprite cap, switcher, bush;

	public Stage9(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		final TiledTextureRegion lightTexture = getTiledSkin("level9/colors.png", 256, 128, 3, 2);
		lights = new ArrayList<StageObject>(){
			{
				// The lights share one tiled skin, the first using it and the others copies, and
				// each starts on tile 0.
				add(new StageObject(120, 72, 57, 57, lightTexture, 0, getDepth()));
				add(new StageObject(216, 72, 57, 57, lightTexture.deepCopy(), 0, getDepth()));
				add(new StageObject(313, 72, 57, 57, lightTexture.deepCopy(), 0, getDepth()));
			}
		};
		
		cap = new StageSprite(113, 70, 260, 57, getSkin("level9/cap.jpg", 512, 64), getDepth());

		switcher = new StageSprite(434, 243, 38, 38, getSkin("level9/off.jpg", 64, 64), getDepth());
		bush = new StageSprite(384, 202, 143, 324, getSkin("level9/bush.png", 256, 512), getDepth());
		
		for(StageObject light:lights){
			// Lights start hidden, and touches on them are ignored until they are shown, so the
			// press that lifts the cap does not yet reveal them.
			light.setVisible(false);
			attachAndRegisterTouch(light);
		}

		attachChild(cap);
		attachAndRegisterTouch(switcher);
		attachAndRegisterTouch(bush);
		
		super.initRoom();

	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if(isLoaded()){
			if(pSceneTouchEvent.getPointerID()>0) return false;
		}else{
			return false;
		}
		if(isScreenLocked()){return false;}
		
		if(pSceneTouchEvent.isActionDown() && !isLevelComplete() && !mainScene.getInventory().isSkipLevelDialogShown()){
			for(StageObject light: lights){
				if(light.equals(pTouchArea) && light.isVisible()){
					light.nextTile();
					checkWonCondition();
					
					playClickSound();
					return true;
				}
			}
			
			if(bush.equals(pTouchArea)){
								
				// setShift is given the touch-down event before any move event reaches bush.drag.
				bush.setShift(pSceneTouchEvent);
				bush.setSelected(true);
				SoundsEnum.playClick();
				return true;
			}
			
			// the switcher is reachable only after the bush has been moved aside
			if(switcher.equals(pTouchArea) && bush.getX()<StagePosition.applyH(310)){
				// Each press toggles the switch sprite's own visibility.
				switcher.setVisible(!switcher.isVisible());
				if(!cap.isSelected()){
					// first use slides the cap up to uncover the lights
					cap.registerEntityModifier(new MoveYModifier(1f, cap.getY(), cap.getY()-cap.getHeight(), new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							lockScreen();
							cap.setSelected(true);
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							unlockScreen();
						}
					}));
				}else{
					for(StageObject light: lights){
						light.setVisible(!light.isVisible());
					}
				}

				
				SoundsEnum.playClick();
				return true;
			}
				
		}
		
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if(!isLoaded() || mainScene.getInventory().isSkipLevelDialogShown()){
			return false;
		}
		if(isScreenLocked()){return false;}
		if(pSceneTouchEvent.getPointerID()>0) return false;
		
		if(pSceneTouchEvent.isActionMove() && bush.isSelected()){
			
			bush.drag(pSceneTouchEvent.getX(), 0);
		}
		if(pSceneTouchEvent.isActionUp()){
			// Release ends the bush drag, so a new one needs a fresh touch-down on the bush.
			bush.setSelected(false);
		}

				
        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}
	
	private void checkWonCondition() {
		
		// Tested after every light tap; tiles 0, 4 and 3 only need to be shown together, so the
		// lights can be set in any order.
		if(lights.get(0).getCurrentTileIndex()==0 && lights.get(1).getCurrentTileIndex()==4 && lights.get(2).getCurrentTileIndex()==3){
			openDoors();
		}
		
	}
	
}
