/* Stand-in for AndEngine GLES1 (not served by any registry): a rectangle showing a texture region. */
package org.anddev.andengine.entity.sprite;

import android.graphics.Canvas;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public abstract class BaseSprite extends Shape {
	protected final TextureRegion mTextureRegion;
	private boolean mFlippedHorizontal;

	public BaseSprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion) {
		super(pX, pY, pWidth, pHeight);
		mTextureRegion = pTextureRegion;
	}

	public TextureRegion getTextureRegion() {
		return mTextureRegion;
	}

	public void setFlippedHorizontal(boolean pFlippedHorizontal) {
		mFlippedHorizontal = pFlippedHorizontal;
	}

	/**
	 * Draws onto an Android Canvas, mirrored about its centre when flipped; AndEngine GLES1 draws
	 * with OpenGL.
	 */
	@Override
	protected void draw(Canvas pCanvas) {
		if (mFlippedHorizontal) {
			pCanvas.scale(-1, 1, mWidth * 0.5f, 0);
		}
		mTextureRegion.draw(pCanvas, mWidth, mHeight, newPaint());
		if (mFlippedHorizontal) {
			pCanvas.scale(-1, 1, mWidth * 0.5f, 0);
		}
	}
}
