/* Stand-in for AndEngine GLES1 (not served by any registry): an atlas of the given size holding bitmaps at their places. */
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.graphics.Bitmap;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;

import java.util.ArrayList;

public class BitmapTextureAtlas implements ITexture {
	private final int mWidth, mHeight;
	private boolean mLoadedToHardware;
	private final ArrayList<Object[]> mSources = new ArrayList<Object[]>();

	public BitmapTextureAtlas(int pWidth, int pHeight, TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() { return mWidth; }
	public int getHeight() { return mHeight; }
	public boolean isLoadedToHardware() { return mLoadedToHardware; }
	public void setLoadedToHardware(boolean pLoadedToHardware) { mLoadedToHardware = pLoadedToHardware; }

	public void addSource(Bitmap pBitmap, int pX, int pY) {
		mSources.add(new Object[]{pBitmap, pX, pY});
	}

	/** The bitmap placed over the given atlas point, with its place: {bitmap, x, y}, or null. */
	public Object[] getSource(int pX, int pY) {
		for (Object[] source : mSources) {
			Bitmap bitmap = (Bitmap) source[0];
			int x = (Integer) source[1], y = (Integer) source[2];
			if (pX >= x && pY >= y && pX < x + bitmap.getWidth() && pY < y + bitmap.getHeight()) {
				return source;
			}
		}
		return null;
	}
}
