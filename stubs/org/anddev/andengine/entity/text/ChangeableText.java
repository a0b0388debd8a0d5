/* Stand-in for AndEngine GLES1 (not served by any registry): a text whose content can be changed. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class ChangeableText extends Text {
	private final int mCharactersMaximum;

	public ChangeableText(float pX, float pY, Font pFont, String pText, int pCharactersMaximum) {
		this(pX, pY, pFont, pText, HorizontalAlign.LEFT, pCharactersMaximum);
	}

	public ChangeableText(float pX, float pY, Font pFont, String pText, HorizontalAlign pHorizontalAlign, int pCharactersMaximum) {
		super(pX, pY, pFont, pText, pHorizontalAlign);
		mCharactersMaximum = pCharactersMaximum;
	}

	public int getCharactersMaximum() {
		return mCharactersMaximum;
	}

	public void setText(String pText) {
		updateText(pText);
	}
}
