/* Stand-in for AndEngine GLES1 (not served by any registry): keeps the textures that are loaded; only those are drawn. */
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

public class TextureManager {
	private final HashSet<ITexture> mTexturesLoaded = new HashSet<ITexture>();

	public boolean loadTexture(ITexture pTexture) {
		pTexture.setLoadedToHardware(true);
		return mTexturesLoaded.add(pTexture);
	}

	public void loadTextures(ITexture... pTextures) {
		for (ITexture texture : pTextures) {
			loadTexture(texture);
		}
	}

	public boolean unloadTexture(ITexture pTexture) {
		pTexture.setLoadedToHardware(false);
		return mTexturesLoaded.remove(pTexture);
	}
}
