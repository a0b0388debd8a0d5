/* Stand-in for AndEngine GLES1 (not served by any registry): a sprite showing one tile of a tiled region, which can step through its tiles over time. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends BaseSprite {
	private long mFrameDuration;
	private boolean mLoop, mAnimationRunning;
	private float mAnimationProgress;

	public AnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion) {
		this(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	public AnimatedSprite(float pX, float pY, float pTileWidth, float pTileHeight, TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
	}

	@Override
	public TiledTextureRegion getTextureRegion() {
		return (TiledTextureRegion) mTextureRegion;
	}

	public int getCurrentTileIndex() {
		return getTextureRegion().getCurrentTileIndex();
	}

	public void setCurrentTileIndex(int pTileIndex) {
		getTextureRegion().setCurrentTileIndex(pTileIndex);
	}

	public void nextTile() {
		getTextureRegion().nextTile();
	}

	/** Shows each tile for the given milliseconds, from the first tile; with loop it starts over after the last. */
	public AnimatedSprite animate(long pFrameDurationEach, boolean pLoop) {
		mFrameDuration = pFrameDurationEach;
		mLoop = pLoop;
		mAnimationProgress = 0;
		mAnimationRunning = true;
		setCurrentTileIndex(0);
		return this;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (mAnimationRunning) {
			mAnimationProgress += pSecondsElapsed * 1000;
			int tile = (int) (mAnimationProgress / mFrameDuration);
			int count = getTextureRegion().getTileCount();
			if (tile >= count && !mLoop) {
				setCurrentTileIndex(count - 1);
				mAnimationRunning = false;
			} else {
				setCurrentTileIndex(tile % count);
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
