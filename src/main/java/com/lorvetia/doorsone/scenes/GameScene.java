package com.lorvetia.doorsone.scenes;

import com.lorvetia.doorsone.objects.Inventory;
import com.lorvetia.doorsone.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;

/**
 * The scene of one level: the inventory and the stage of CURRENT_LEVEL, whose onEnterFrame runs every frame.
 */
public class GameScene extends Scene {
	private static final int STAGES_COUNT = 80;

	private Inventory inventory;

	public GameScene() {
		if (Constants.currentStage != null) {
			Constants.currentStage.unloadTextures();
		}
		// The menu offers more levels than there are stages; those past the last open the last stage.
		Constants.CURRENT_LEVEL = Math.min(Constants.CURRENT_LEVEL, STAGES_COUNT - 1);

		inventory = new Inventory(this);
		try {
			Constants.currentStage = (GameScenes) Class.forName(getClass().getPackage().getName() + ".stages.Stage" + (Constants.CURRENT_LEVEL + 1))
					.getConstructor(GameScene.class).newInstance(this);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public Inventory getInventory() {
		return inventory;
	}

	public void refineInventory() {
		inventory.refineInventory();
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		Constants.currentStage.onEnterFrame();
	}
}
