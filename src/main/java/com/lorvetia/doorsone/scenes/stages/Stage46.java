/*
 * Runs a tap-sequence puzzle on five invisible buttons tagged A to E. A down touch on a button
 * flashes it fully opaque, appends its letter to clickedData and calls checkTheCodeContains, with
 * code set to the ten-letter sequence. onEnterFrame then fades every lit button by 0.1 each frame.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage46 extends TopRoom {

	private ArrayList<StageSprite> circles;

	public Stage46(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		
		initSides();
		
		clickedData = "";
		code = "ACBBDAEECB";

		// The first button uses the loaded region and the others get copies, so each sprite has
		// its own region.
		final TextureRegion circleTexture = getSkin("level46/push_button.png", 64, 64);
		circles = new ArrayList<StageSprite>(){{
			add(new StageSprite(103, 169, 58, 59, circleTexture, getDepth()).setObjData("A"));
			add(new StageSprite(325, 168, 58, 59, circleTexture.deepCopy(), getDepth()).setObjData("B"));
			add(new StageSprite(209, 282, 58, 59, circleTexture.deepCopy(), getDepth()).setObjData("C"));
			add(new StageSprite(324, 393, 58, 59, circleTexture.deepCopy(), getDepth()).setObjData("D"));
			add(new StageSprite(103, 393, 58, 59, circleTexture.deepCopy(), getDepth()).setObjData("E"));
		
		}};
		
		
		for (StageSprite circle : circles) {
			circle.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			// The buttons start fully transparent, but because they are registered they still
			// receive touches.
			circle.setAlpha(0f);
			attachAndRegisterTouch(circle);
		}
		

		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {

		if (isLoaded() && pSceneTouchEvent.getPointerID() <= 0) {
			
			if (pSceneTouchEvent.isActionDown() && !isLevelComplete() && !mainScene.getInventory().isSkipLevelDialogShown()) {
				
				for (StageSprite circle : circles) {
					if(circle.equals(pTouchArea)){
						circle.setAlpha(1f);
						
						// This class only appends to clickedData, which collects every tap in
						// order.
						clickedData += circle.getObjData();
						checkTheCodeContains();
						
						playClickSound();
						return true;
					}
				}
			}

			return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		}

		return false;
	}
	
	
	@Override
	public void onEnterFrame() {

		if(isLoaded()){
		
			for (StageSprite circle : circles) {
				// Starting from 1, a button fades out in about ten frames.
				if(circle.getAlpha() > 0)
					circle.setAlpha(circle.getAlpha()-0.1f);
			}
			
			
			super.onEnterFrame();
		}
	}
	
}
