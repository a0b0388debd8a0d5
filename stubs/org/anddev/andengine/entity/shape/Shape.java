/* Stand-in for AndEngine GLES1 (not served by any registry): a sized entity that can be touched and can collide. */
package org.anddev.andengine.entity.shape;

import android.graphics.Paint;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity implements Scene.ITouchArea {
	protected float mWidth, mHeight;

	public Shape(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
		setRotationCenter(pWidth * 0.5f, pHeight * 0.5f);
		setScaleCenter(pWidth * 0.5f, pHeight * 0.5f);
	}

	public float getWidth() { return mWidth; }
	public float getHeight() { return mHeight; }
	public float getWidthScaled() { return mWidth * mScaleX; }
	public float getHeightScaled() { return mHeight * mScaleY; }
	public void setWidth(float pWidth) { mWidth = pWidth; }
	public void setHeight(float pHeight) { mHeight = pHeight; }

	public void setSize(float pWidth, float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	/**
	 * Both blend functions are ignored in this stub, unlike AndEngine, whose Shape keeps them and
	 * applies them when it draws.
	 */
	public void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction) {
	}

	public boolean contains(float pX, float pY) {
		float[] local = convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= mWidth && local[1] >= 0 && local[1] <= mHeight;
	}

	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}

	/** The scene corners of this shape, as x, y pairs. */
	protected float[] getSceneVertices() {
		float[] a = convertLocalToSceneCoordinates(0, 0), b = convertLocalToSceneCoordinates(mWidth, 0);
		float[] c = convertLocalToSceneCoordinates(mWidth, mHeight), d = convertLocalToSceneCoordinates(0, mHeight);
		return new float[]{a[0], a[1], b[0], b[1], c[0], c[1], d[0], d[1]};
	}

	/** True when the two shapes overlap in the scene, rotation included (separating axes). */
	public boolean collidesWith(Shape pOther) {
		float[] mine = getSceneVertices(), other = pOther.getSceneVertices();
		return !separates(mine, mine, other) && !separates(other, mine, other);
	}

	private static boolean separates(float[] pEdges, float[] pA, float[] pB) {
		int n = pEdges.length / 2;
		for (int i = 0; i < n; i++) {
			int j = (i + 1) % n;
			float ax = pEdges[2 * i + 1] - pEdges[2 * j + 1], ay = pEdges[2 * j] - pEdges[2 * i];
			if (ax == 0 && ay == 0) {
				continue;
			}
			float[] ra = project(pA, ax, ay), rb = project(pB, ax, ay);
			if (ra[1] < rb[0] || rb[1] < ra[0]) {
				return true;
			}
		}
		return false;
	}

	private static float[] project(float[] pVertices, float pAxisX, float pAxisY) {
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (int i = 0; i < pVertices.length; i += 2) {
			float p = pVertices[i] * pAxisX + pVertices[i + 1] * pAxisY;
			min = Math.min(min, p);
			max = Math.max(max, p);
		}
		return new float[]{min, max};
	}

	protected Paint newPaint() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setARGB(Math.round(255 * Math.max(0, Math.min(1, mAlpha))), Math.round(255 * mRed), Math.round(255 * mGreen), Math.round(255 * mBlue));
		return paint;
	}
}
