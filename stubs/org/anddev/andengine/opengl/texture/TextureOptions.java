/* Stand-in for AndEngine GLES1 (not served by any registry): how a texture is filtered; drawing here filters every bitmap. */
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions DEFAULT = new TextureOptions();
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
