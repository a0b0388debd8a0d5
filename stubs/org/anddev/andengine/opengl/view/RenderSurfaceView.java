/* Stand-in for AndEngine GLES1 (not served by any registry): a plain View that draws the engine's scene scaled from the camera, and turns touches into camera coordinates. */
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * This stub is a plain View that draws the scene on a Canvas, scaled from the camera, unlike
 * AndEngine, whose view is a GL surface the engine renders into with OpenGL.
 */
public class RenderSurfaceView extends View {
	private final Engine mEngine;

	public RenderSurfaceView(Context pContext, Engine pEngine) {
		super(pContext);
		mEngine = pEngine;
		pEngine.setView(this);
	}

	private float getScaleX(Camera pCamera) {
		return getWidth() > 0 ? getWidth() / pCamera.getWidth() : 1;
	}

	private float getScaleY(Camera pCamera) {
		return getHeight() > 0 ? getHeight() / pCamera.getHeight() : 1;
	}

	@Override
	protected void onDraw(Canvas pCanvas) {
		Camera camera = mEngine.getCamera();
		if (mEngine.getScene() != null) {
			pCanvas.save();
			pCanvas.scale(getScaleX(camera), getScaleY(camera));
			pCanvas.translate(-camera.getMinX(), -camera.getMinY());
			mEngine.getScene().onDraw(pCanvas);
			pCanvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		Camera camera = mEngine.getCamera();
		int index = pEvent.getActionIndex();
		int action = pEvent.getActionMasked();
		if (action == MotionEvent.ACTION_POINTER_DOWN) {
			action = MotionEvent.ACTION_DOWN;
		} else if (action == MotionEvent.ACTION_POINTER_UP) {
			action = MotionEvent.ACTION_UP;
		}
		mEngine.onTouch(new TouchEvent(camera.getMinX() + pEvent.getX(index) / getScaleX(camera),
				camera.getMinY() + pEvent.getY(index) / getScaleY(camera), action, pEvent.getPointerId(index)));
		return true;
	}
}
