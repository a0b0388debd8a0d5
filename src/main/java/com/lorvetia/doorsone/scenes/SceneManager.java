/*
 * Keeps one lazily created instance that swaps the engine's current scene. init must store the
 * activity before getManager is called, or getManager throws IllegalStateException. Each set
 * method builds a new scene, keeps it in mScene for getCurrScene and hands it to the activity's
 * engine. The menu switch first unloads the current stage's textures and clears
 * Constants.currentStage.
 */
package com.lorvetia.doorsone.scenes;

import com.lorvetia.doorsone.MainActivity;
import com.lorvetia.doorsone.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;

public class SceneManager {
	private static SceneManager sm;
	private static MainActivity game;
	private Scene mScene;
	
	private SceneManager() {
		
	}

	public static void init(MainActivity pGame) {
		game = pGame;
	}
	
	public static SceneManager getManager() {
		if (game == null)
		{
			throw new IllegalStateException("You must first initialize scenemanager class");
		}
		
		if (sm == null)
		{
			sm = new SceneManager();
		}
		return sm;
	}
	
	public void setMainMenuScreen()
	{
		if (Constants.currentStage != null) {
			Constants.currentStage.unloadTextures();
			Constants.currentStage = null;
		}
		
		mScene = new MenuScene();

    	game.getEngine().setScene(mScene);
	}
	
	public void setPreviewScreen()
	{
		mScene = new PreviewScene();
    	game.getEngine().setScene(mScene);
	}
	
	public void setGameScreen()
	{
		mScene = new GameScene();
    	game.getEngine().setScene(mScene);
	}
	
	public Scene getCurrScene()
	{
		return mScene;
	}
}
