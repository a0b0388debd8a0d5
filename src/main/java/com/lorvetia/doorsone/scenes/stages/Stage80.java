/*
 * Runs a final puzzle of twelve letters in three rows of four, each starting on a random frame:
 * tapping a letter advances its frame, and the light over a column turns on when every letter in
 * that column shows the frame equal to the column index. initRoom creates the hidden lights and
 * the letters, then sets the lights once from the starting frames. onAreaTouched advances a tapped
 * letter, recomputes the lights and then tests the win. When all four lights are on, the letters
 * are hidden and the doors open.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageObject;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.MathUtils;

public class Stage80 extends TopRoom{
	private ArrayList<StageSprite> lights;
	private ArrayList<StageObject> fonts;

	public Stage80(GameScene mainScene) {
		super(mainScene);
	}
	

	@Override
	protected void initRoom() {
		isLastStage = true;
		initSides();
		final TextureRegion lightTexture = getSkin("level80/done.png", 128, 128);
		lights = new ArrayList<StageSprite>(){
			{
				add(new StageSprite(31, 45, 81, 81, lightTexture, getDepth()));
				add(new StageSprite(141, 45, 81, 81, lightTexture.deepCopy(), getDepth()));
				add(new StageSprite(251, 45, 81, 81, lightTexture.deepCopy(), getDepth()));
				add(new StageSprite(361, 45, 81, 81, lightTexture.deepCopy(), getDepth()));
			}
		};
		
		// the value of each letter is its column, which is also the tile index it must show
		fonts = new ArrayList<StageObject>(){
			{
				// setValue is chained inside add, so it returns the StageObject that goes into the
				// list.
				add(new StageObject(90, 159, 65, 90, getTiledSkin("level80/font_b.png", 512, 128, 4, 1), 0, getDepth()).setValue(0));
				add(new StageObject(169, 159, 65, 90, getTiledSkin("level80/font_e.png", 512, 128, 4, 1), 0, getDepth()).setValue(1));
				add(new StageObject(246, 159, 65, 90, getTiledSkin("level80/font_s.png", 512, 128, 4, 1), 0, getDepth()).setValue(2));
				add(new StageObject(324, 159, 65, 90, getTiledSkin("level80/font_t.png", 512, 128, 4, 1), 0, getDepth()).setValue(3));
				
				add(new StageObject(90, 262, 65, 90, getTiledSkin("level80/font_g.png", 512, 128, 4, 1), 0, getDepth()).setValue(0));
				add(new StageObject(169, 262, 65, 90, getTiledSkin("level80/font_a.png", 512, 128, 4, 1), 0, getDepth()).setValue(1));
				add(new StageObject(246, 262, 65, 90, getTiledSkin("level80/font_m.png", 512, 128, 4, 1), 0, getDepth()).setValue(2));
				add(new StageObject(324, 262, 65, 90, getTiledSkin("level80/font_e.png", 512, 128, 4, 1), 0, getDepth()).setValue(3));
				
				add(new StageObject(90, 367, 65, 90, getTiledSkin("level80/font_e.png", 512, 128, 4, 1), 0, getDepth()).setValue(0));
				add(new StageObject(169, 367, 65, 90, getTiledSkin("level80/font_v.png", 512, 128, 4, 1), 0, getDepth()).setValue(1));
				add(new StageObject(246, 367, 65, 90, getTiledSkin("level80/font_e.png", 512, 128, 4, 1), 0, getDepth()).setValue(2));
				add(new StageObject(324, 367, 65, 90, getTiledSkin("level80/font_r.png", 512, 128, 4, 1), 0, getDepth()).setValue(3));
			}
		};

		for(StageSprite light:lights){
			light.setVisible(false);
			attachChild(light);
		}
		for(StageObject font:fonts){
			// Picks a frame from 0 to tileCount - 1 inclusive, so a column may already be solved
			// when the room opens.
			font.setCurrentTileIndex(MathUtils.random(0, font.getTextureRegion().getTileCount()-1));
			attachAndRegisterTouch(font);
		}
		
		
		// Run once here so the lights match the random starting frames; the win itself is not
		// tested until the first letter tap.
		checkTheLight();
		super.initRoom();
	}
	
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if(isLoaded() && !isScreenLocked()){
			if(pSceneTouchEvent.getPointerID()>0) return false;
		}else{
			return false;
		}
		
		if(pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()){

			for(StageObject font: fonts){
				if(font.equals(pTouchArea)){
					// The lights are recomputed before the win check because checkWinCondition
					// reads only light visibility.
					font.nextTile();
					checkTheLight();
					playClickSound();
					checkWinCondition();
					return true;
				}
			}
				
		}
		
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	// a light is on when every letter of its column shows the matching tile
	private void checkTheLight() {
		for(int i=0; i<lights.size(); i++){
			boolean isVisible=true;
			for(StageObject font:fonts){
				// Example: for light 2, the s, the m and the last-row second e in the third column
				// must all show frame 2; one of them on frame 0 keeps it off.
				if(font.getValue()==i && font.getCurrentTileIndex()!=i){
					isVisible = false;
				}
			}
			lights.get(i).setVisible(isVisible);
		}
	}

	private void checkWinCondition() {
		boolean isWin = true;
		// A win needs every light visible, which with four lights means all twelve letters are on
		// their column's frame.
		for(int i=0; i<lights.size(); i++){
			if(!lights.get(i).isVisible()){
				isWin=false;
			}
		}
		if(isWin){
			for(StageObject o:fonts){
				// Hiding the letters leaves only the lit lights on screen as the doors open.
				o.setVisible(false);
			}
			openDoors();
		}
	}



	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if(!isLoaded() || isScreenLocked()){
			return false;
		}
		if(pSceneTouchEvent.getPointerID()>0) return false;
		if(mainScene.getInventory().isSkipLevelDialogShown()){
			return false;
		}

		if(pSceneTouchEvent.isActionMove()){
			
		}
    	
				
        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}
	
}
