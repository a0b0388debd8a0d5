/*
 * Opens the doors once the device has been shaken long enough: a counter rises while the shared
 * shake flag is set and sinks otherwise, and its value is shown on three digit sprites until it
 * reaches 100.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageObject;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage53 extends TopRoom {

	private Integer shakeValue = 0;
	private ArrayList<StageObject> values;
	private long lastTime = 0;
	
	public Stage53(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		final TiledTextureRegion numTextReg = getTiledSkin("level53/numbers.png", 128, 128, 5, 2);
		values = new ArrayList<StageObject>() {
			{
				add(new StageObject(167, 55, 24, 50, numTextReg, 0, getDepth()));
				add(new StageObject(185, 55, 24, 50, numTextReg.deepCopy(), 0, getDepth()));
				add(new StageObject(204, 55, 24, 50, numTextReg.deepCopy(), 0, getDepth()));
			}	
		};
		for (StageObject obj : values) {
			attachChild(obj);
		}
		super.initRoom();
	}
	@Override
	public void onEnterFrame() {
		if (!isLoaded() || isLevelComplete())
			return;
		if (Constants.IS_SHAKE) {
			long currentTime = System.currentTimeMillis();
			// Rises at most once per 10 ms of shaking, however often frames arrive.
			if (currentTime - lastTime > 10) {
				lastTime = currentTime;
				shakeValue++;
			}
		} else {
			// Without shaking, the counter falls by one per frame and stops at 0.
			if (shakeValue > 0)
				shakeValue--;
		}
		if (shakeValue < 10) {
			values.get(0).setCurrentTileIndex(0);
			values.get(1).setCurrentTileIndex(0);
			// Below 10 the value itself is the last digit's tile index, e.g. 7 shows 0, 0, 7.
			values.get(2).setCurrentTileIndex(shakeValue);
		} else if (shakeValue < 100) {
			values.get(0).setCurrentTileIndex(0);
			// Two-digit values are split through their decimal text: 47 gives tiles 4 and 7 after
			// a leading 0.
			values.get(1).setCurrentTileIndex(Character.getNumericValue(shakeValue.toString().charAt(0)));
			values.get(2).setCurrentTileIndex(Character.getNumericValue(shakeValue.toString().charAt(1)));
		} else {
			values.get(0).setCurrentTileIndex(Character.getNumericValue(shakeValue.toString().charAt(0)));
			values.get(1).setCurrentTileIndex(Character.getNumericValue(shakeValue.toString().charAt(1)));
			values.get(2).setCurrentTileIndex(Character.getNumericValue(shakeValue.toString().charAt(2)));
			openDoors();
		}
		super.onEnterFrame();
	}
}
