/*
 * Builds the two game fonts from the fonts/ assets, sized to the stage scale, and registers them
 * with the engine. init needs Constants.defaultEngine and Constants.defaultContext set first, and
 * it loads the font textures into the texture manager before loading the fonts into the font
 * manager.
 */
package com.lorvetia.doorsone.vo.enums;

import android.graphics.Color;

import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.Constants;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.util.MathUtils;

/**
 * Enum to maintain Fonts
 */
public class FontsEnum {
	public static Font DEFAULT_FONT = null;
	public static Font AC_WHITE = null;
	
	public static void init()  {
		FontFactory.setAssetBasePath("fonts/");
		
		// The smaller of the horizontal and vertical stage factors is used, so the text fits both
		// axes.
		final float scale = Math.min(StagePosition.applyH(1), StagePosition.applyV(1));//Font scale
		final float DEFAULT_FONT_SIZE = 21;//Default dark font size
		final float DEFAULT_FONT_SIZE_BIG = 28;//Default big font size
		
		// The texture height grows with the square of the scale and is rounded up to a power of
		// two: for a scale of 1.5, 256 × 2.25 = 576, which becomes 1024.
		float accumulatedScale = scale * scale;
		//Creating dark default font
		ITexture fontTexture = new BitmapTextureAtlas(512, MathUtils.nextPowerOfTwo(256 * accumulatedScale), TextureOptions.DEFAULT);
        // The size is truncated to an int: 21 × 1.5 = 31.5 gives 31.
        DEFAULT_FONT = FontFactory.createFromAsset(fontTexture, Constants.defaultContext, "Violet.ttf", (int)(DEFAULT_FONT_SIZE  * scale), true, Color.BLACK);
        
      //Creating blue big font
    	ITexture defaultWhiteTexture = new BitmapTextureAtlas(512, 512, TextureOptions.DEFAULT);
    	// This size uses only the horizontal factor, not the minimum scale used above.
    	AC_WHITE = FontFactory.createFromAsset(defaultWhiteTexture, Constants.defaultContext, "ac.ttf", StagePosition.applyH(DEFAULT_FONT_SIZE_BIG), true, Color.BLUE);
    	
        Constants.defaultEngine.getTextureManager().loadTextures(fontTexture, defaultWhiteTexture);
        Constants.defaultEngine.getFontManager().loadFont(DEFAULT_FONT);
        Constants.defaultEngine.getFontManager().loadFont(AC_WHITE);
	}
}
