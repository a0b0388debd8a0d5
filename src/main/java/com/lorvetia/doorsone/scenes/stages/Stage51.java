/*
 * Runs a tap-order puzzle on six touch spots, three on each side edge, each tagged with a letter.
 * A tap flashes the spot to full opacity, appends its letter to the inherited clickedData and
 * passes control to the inherited checkTheCodeContains, while onEnterFrame fades lit spots back
 * out.
 */
package com.lorvetia.doorsone.scenes.stages;

import javax.microedition.khronos.opengles.GL10;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage51 extends TopRoom {

	private ArrayList<StageSprite> clickShadows;
	
	public Stage51(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		clickedData = "";
		code = "ABCDEF";
		TextureRegion shadowTextRegion = getSkin("level51/click.png", 64, 64);
		clickShadows = new ArrayList<StageSprite>() {
			{
				// Letters follow position, not list order: F, C, B run top to bottom at x 5 and D,
				// A, E at x 411, so code "ABCDEF" means right middle, left bottom, left middle,
				// right top, right bottom, left top.
				add(new StageSprite(5, 165, 63, 63, shadowTextRegion, getDepth()).setObjData("F"));
				add(new StageSprite(5, 264, 63, 63, shadowTextRegion.deepCopy(), getDepth()).setObjData("C"));
				add(new StageSprite(5, 364, 63, 63, shadowTextRegion.deepCopy(), getDepth()).setObjData("B"));
				add(new StageSprite(411, 165, 63, 63, shadowTextRegion.deepCopy(), getDepth()).setObjData("D"));
				add(new StageSprite(411, 264, 63, 63, shadowTextRegion.deepCopy(), getDepth()).setObjData("A"));
				add(new StageSprite(411, 364, 63, 63, shadowTextRegion.deepCopy(), getDepth()).setObjData("E"));
			}
		};
		for (StageSprite cs : clickShadows) {
			cs.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			cs.setAlpha(0);
			attachAndRegisterTouch(cs);
		}
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Taps from a second finger (pointer ID above 0) are refused, as is any tap before loading
		// or while the screen is locked.
		if (!isLoaded() || pSceneTouchEvent.getPointerID() > 0 || isScreenLocked())
			return false;
		if (pSceneTouchEvent.isActionDown() && !isLevelComplete() && !mainScene.getInventory().isSkipLevelDialogShown()) {
			for (StageSprite cs : clickShadows) {
				if (cs.equals(pTouchArea)) {
					cs.setAlpha(1);
					clickedData += cs.getObjData();
					checkTheCodeContains();
					playClickSound();
					return true;
				}
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	public void onEnterFrame() {
		if (!isLoaded())
			return;
		for (StageSprite cs : clickShadows) {
			if (cs.getAlpha() > 0) {
				// Drops 0.05 per frame, so a flash at 1 fades out in about 20 frames.
				cs.setAlpha(cs.getAlpha() - 0.05f);
			}
		}
		super.onEnterFrame();
	}
}
