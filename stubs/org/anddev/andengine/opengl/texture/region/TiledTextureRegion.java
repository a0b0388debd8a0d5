/* Stand-in for AndEngine GLES1 (not served by any registry): a region split into columns x rows tiles, with its current tile. */
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

public class TiledTextureRegion extends TextureRegion {
	private final int mColumns, mRows;
	private int mCurrentTileIndex;

	public TiledTextureRegion(ITexture pTexture, int pX, int pY, int pWidth, int pHeight, int pColumns, int pRows) {
		super(pTexture, pX, pY, pWidth, pHeight);
		mColumns = pColumns;
		mRows = pRows;
	}

	public int getTileWidth() { return mWidth / mColumns; }
	public int getTileHeight() { return mHeight / mRows; }
	public int getTileCount() { return mColumns * mRows; }
	public int getCurrentTileIndex() { return mCurrentTileIndex; }

	public void setCurrentTileIndex(int pTileIndex) {
		mCurrentTileIndex = pTileIndex;
	}

	public void nextTile() {
		mCurrentTileIndex = (mCurrentTileIndex + 1) % getTileCount();
	}

	/**
	 * Gives the current tile's corner, unlike AndEngine GLES1, where this stays the region's
	 * origin and the current tile has separate getters.
	 */
	@Override
	public int getTexturePositionX() { return mX + (mCurrentTileIndex % mColumns) * getTileWidth(); }
	@Override
	public int getTexturePositionY() { return mY + (mCurrentTileIndex / mColumns) * getTileHeight(); }
	@Override
	protected int getSourceWidth() { return getTileWidth(); }
	@Override
	protected int getSourceHeight() { return getTileHeight(); }

	@Override
	public TiledTextureRegion deepCopy() {
		TiledTextureRegion copy = new TiledTextureRegion(mTexture, mX, mY, mWidth, mHeight, mColumns, mRows);
		copy.setCurrentTileIndex(mCurrentTileIndex);
		return copy;
	}
}
