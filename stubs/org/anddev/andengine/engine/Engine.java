/* Stand-in for AndEngine GLES1 (not served by any registry): updates the scene on the main looper at a steady frame step, and hands it touches. */
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

import java.util.ArrayList;

public class Engine {
	public static final long FRAME_MILLISECONDS = 20;

	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			// Each tick advances by a fixed 0.02 seconds on the main looper, whereas AndEngine
			// measures the real time between frames and updates on its own thread.
			onUpdate(FRAME_MILLISECONDS / 1000f);
			mHandler.postDelayed(this, FRAME_MILLISECONDS);
		}
	};
	private Scene mScene;
	private View mView;
	private boolean mRunning;

	public Engine(Camera pCamera) {
		mCamera = pCamera;
	}

	public Camera getCamera() { return mCamera; }
	public TextureManager getTextureManager() { return mTextureManager; }
	public FontManager getFontManager() { return mFontManager; }
	public SoundManager getSoundManager() { return mSoundManager; }
	public Scene getScene() { return mScene; }
	public void setScene(Scene pScene) { mScene = pScene; }
	public void setView(View pView) { mView = pView; }

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mHandler.postDelayed(mTick, FRAME_MILLISECONDS);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	/** Runs the runnable at the start of the next frame. */
	public void runOnUpdateThread(Runnable pRunnable) {
		mUpdateThreadRunnables.add(pRunnable);
	}

	public void onUpdate(float pSecondsElapsed) {
		for (Runnable runnable : mUpdateThreadRunnables.toArray(new Runnable[0])) {
			mUpdateThreadRunnables.remove(runnable);
			runnable.run();
		}
		if (mScene != null) {
			mScene.onUpdate(pSecondsElapsed);
		}
		if (mView != null) {
			mView.invalidate();
		}
	}

	public boolean onTouch(TouchEvent pTouchEvent) {
		return mScene != null && mScene.onSceneTouchEvent(pTouchEvent);
	}
}
