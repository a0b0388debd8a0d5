/* Stand-in for AndEngine GLES1 (not served by any registry): a texture that the texture manager loads and unloads. */
package org.anddev.andengine.opengl.texture;

public interface ITexture {
	int getWidth();
	int getHeight();
	boolean isLoadedToHardware();
	void setLoadedToHardware(boolean pLoadedToHardware);
}
