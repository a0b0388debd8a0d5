package com.lorvetia.doorsone.scenes;

/**
 * What the game asks of the stage that is current.
 */
public interface GameScenes {
	void onKeyPressed();

	void forceOpenDoors();

	void unloadTextures();

	void showHint();

	boolean isLoaded();

	void onEnterFrame();
}
