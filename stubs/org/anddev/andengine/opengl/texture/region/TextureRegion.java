/* Stand-in for AndEngine GLES1 (not served by any registry): a rectangle of a texture, drawn stretched over a sprite. */
package org.anddev.andengine.opengl.texture.region;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureRegion {
	protected final ITexture mTexture;
	protected final int mX, mY, mWidth, mHeight;

	public TextureRegion(ITexture pTexture, int pX, int pY, int pWidth, int pHeight) {
		mTexture = pTexture;
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public ITexture getTexture() { return mTexture; }
	public int getWidth() { return mWidth; }
	public int getHeight() { return mHeight; }
	public int getTexturePositionX() { return mX; }
	public int getTexturePositionY() { return mY; }

	public TextureRegion deepCopy() {
		return new TextureRegion(mTexture, mX, mY, mWidth, mHeight);
	}

	/** Draws the part of the texture under this region (for a tiled one, its current tile) over the given size. */
	public void draw(Canvas pCanvas, float pWidth, float pHeight, Paint pPaint) {
		Object[] source = mTexture instanceof BitmapTextureAtlas && mTexture.isLoadedToHardware()
				? ((BitmapTextureAtlas) mTexture).getSource(getTexturePositionX(), getTexturePositionY()) : null;
		if (source == null) {
			return;
		}
		int x = getTexturePositionX() - (Integer) source[1], y = getTexturePositionY() - (Integer) source[2];
		pCanvas.drawBitmap((Bitmap) source[0], new Rect(x, y, x + getSourceWidth(), y + getSourceHeight()), new RectF(0, 0, pWidth, pHeight), pPaint);
	}

	protected int getSourceWidth() { return mWidth; }
	protected int getSourceHeight() { return mHeight; }
}
