/*
 * A tilt puzzle: each frame, onEnterFrame reads the accelerometer values kept in Constants and
 * lights one of three green lamps when an axis reading goes past 9 in a given direction. Lamps
 * stay lit, so the three tilts can be done in any order. Each newly lit lamp triggers
 * checkWinCondition, which hides the lamps and opens the doors once all three are lit. The chairs
 * are only attached for display.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage22 extends TopRoom {

	private ArrayList<StageSprite> chairs;
	private ArrayList<StageSprite> greenLight;

	public Stage22(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		final TextureRegion chairTexture = getSkin("level22/chair.png", 128, 256);
		final TextureRegion lightTexture = getSkin("level22/light.png", 64, 64);

		greenLight = new ArrayList<StageSprite>() {
			{
				// The first sprite takes the shared region and the later ones get deep copies, so
				// each sprite has its own region object.
				add(new StageSprite(149, 289, 46, 46, lightTexture, getDepth()));
				add(new StageSprite(220, 187, 46, 46, lightTexture.deepCopy(), getDepth()));
				add(new StageSprite(289, 289, 46, 46, lightTexture.deepCopy(), getDepth()));
			}
		};

		chairs = new ArrayList<StageSprite>() {
			{
				add(new StageSprite(36, 44, 94, 177, chairTexture, getDepth()).setStartRotation(-90));
				add(new StageSprite(359, 10, 94, 177, chairTexture.deepCopy(), getDepth()));
				add(new StageSprite(351, 327, 84, 177, chairTexture.deepCopy(), getDepth()).setStartRotation(90));
			}
		};

		for (StageSprite light : greenLight) {
			light.setVisible(false);
			attachChild(light);
		}

		for (StageSprite chair : chairs) {
			attachChild(chair);
		}

		super.initRoom();
	}

	@Override
	public void onEnterFrame() {
		// After completion the early return also skips super.onEnterFrame.
		if (!isLoaded() || isLevelComplete())
			return;

		// ACC_X below -9 lights lamp 0, ACC_X above 9 lights lamp 2, and ACC_Y below -9 lights
		// lamp 1. The visibility check makes each lamp fire checkWinCondition only once.
		if (Constants.ACC_X < -9 && !greenLight.get(0).isVisible()) {
			greenLight.get(0).setVisible(true);
			checkWinCondition();
		}

		if (Constants.ACC_X > 9 && !greenLight.get(2).isVisible()) {
			greenLight.get(2).setVisible(true);
			checkWinCondition();
		}

		if (Constants.ACC_Y < -9 && !greenLight.get(1).isVisible()) {
			greenLight.get(1).setVisible(true);
			checkWinCondition();
		}

		super.onEnterFrame();
	}

	/**
	 * Wins only when no lamp is hidden. The lamps are then hidden again before openDoors, so the
	 * finished room shows none lit.
	 */
	private void checkWinCondition() {
		boolean isWon = true;
		for (StageSprite light : greenLight) {
			if (!light.isVisible()) {
				isWon = false;
			}
		}

		if (isWon) {
			for (StageSprite sprite : greenLight) {
				sprite.setVisible(false);
			}

			openDoors();
		}
	}
	
	@Override
	public void forceOpenDoors() {
		// Skipping the level hides the lamps the same way a real win does.
		for (StageSprite sprite : greenLight) {
			sprite.setVisible(false);
		}
		super.forceOpenDoors();
	}
}
