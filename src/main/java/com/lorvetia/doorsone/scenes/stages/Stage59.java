/*
 * Six hidden touch spots each append a digit to the entered sequence, which checkTheCodeContains
 * examines after every touch. A touched spot flashes to full opacity and onEnterFrame fades it out
 * again.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage59 extends TopRoom {

	private ArrayList<StageSprite> clickShadows;

	
	public Stage59(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		
		// Clears the inherited entry buffer each time the room is set up; code uses only digits
		// that the spots carry.
		clickedData = "";
		code = "12457875421";
		
		final TextureRegion shadowTexture = getSkin("level59/click.png", 64, 64);
		clickShadows = new ArrayList<StageSprite>() {{
			// Each spot's objData is the digit it appends: 1, 2, 8 down the left column and 5, 4,
			// 7 down the right.
			add(new StageSprite(5, 166, 63, 63, shadowTexture, getDepth()).setObjData("1"));
			add(new StageSprite(5, 266, 63, 63, shadowTexture.deepCopy(), getDepth()).setObjData("2"));
			add(new StageSprite(5, 366, 63, 63, shadowTexture.deepCopy(), getDepth()).setObjData("8"));
			add(new StageSprite(411, 166, 63, 63, shadowTexture.deepCopy(), getDepth()).setObjData("5"));
			add(new StageSprite(411, 266, 63, 63, shadowTexture.deepCopy(), getDepth()).setObjData("4"));
			add(new StageSprite(411, 366, 63, 63, shadowTexture.deepCopy(), getDepth()).setObjData("7"));
		}};
		
		for (StageSprite shadow : clickShadows) {
			shadow.hide();
			attachAndRegisterTouch(shadow);  
		}
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea,
			float touchAreaLocalX, float touchAreaLocalY) {
		boolean result = true;
		
		if (!isLoaded() || isScreenLocked() || touchEvent.getPointerID() > 0) 
			return false;
		
		if (touchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
			for (StageSprite shadow : clickShadows) {
				if (shadow.equals(touchArea)) {
					shadow.setAlpha(1);
					// Each touch adds one digit, so touching a spot again repeats its digit.
					clickedData += shadow.getObjData();
					checkTheCodeContains();
					playClickSound();
					return result;
				}
			}
		}
		
		result = super.onAreaTouched(touchEvent, touchArea, touchAreaLocalX, touchAreaLocalY);
		
		return result;
	}
	
	@Override
	public void onEnterFrame() {
		if (isLoaded()) {
			// fade out the highlighted click shadows
			for (StageSprite shadow : clickShadows) {
				// Lowers alpha by 0.025 a frame, so a flash that starts at 1 fades over 40 frames.
				if (shadow.getAlpha() > 0)
					shadow.setAlpha(shadow.getAlpha() - 0.025f);
			}
			super.onEnterFrame();
		}
	}

}
