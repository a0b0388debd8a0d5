/*
 * Each call makes a new atlas of the asked size, places the whole image at its top-left corner,
 * loads the atlas through the shared texture manager and returns the region. It needs
 * Constants.defaultContext and Constants.textureManager to be set first, as
 * MainActivity.onLoadResources does.
 */
package com.lorvetia.doorsone.vo.factories;

import com.lorvetia.doorsone.vo.Constants;

import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Loads an image of the gfx/ assets into an atlas of its own, through the engine's texture manager.
 */
public class TextureFactory {
	/**
	 * Atlas size for images whose size the caller does not give.
	 */
	private static final int DEFAULT_ATLAS_SIZE = 1024;

	public static TextureRegion getTexture(String name, int w, int h) {
		BitmapTextureAtlas atlas = createAtlas(w, h);
		// The image must fit in a w by h atlas, since it is placed at (0, 0) with no packing.
		TextureRegion region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, Constants.defaultContext, name, 0, 0);
		Constants.textureManager.loadTexture(atlas);
		return region;
	}

	public static TextureRegion getTexture(String name) {
		return getTexture(name, DEFAULT_ATLAS_SIZE, DEFAULT_ATLAS_SIZE);
	}

	public static TiledTextureRegion getTiledTexture(String name, int w, int h, int cols, int rows) {
		BitmapTextureAtlas atlas = createAtlas(w, h);
		// The image is split into cols by rows frames; CodeTab's 5 by 2 keys sheet gives ten
		// frames, one per digit.
		TiledTextureRegion region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas, Constants.defaultContext, name, 0, 0, cols, rows);
		Constants.textureManager.loadTexture(atlas);
		return region;
	}

	private static BitmapTextureAtlas createAtlas(int w, int h) {
		// Set on every call, so each name is resolved against ASSETS_PLACEMENT whatever base path
		// was set before.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
		return new BitmapTextureAtlas(w, h, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	}
}
