/* Stand-in for AndEngine GLES1 (not served by any registry): lines of text in a font, sized to what they measure. */
package org.anddev.andengine.entity.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class Text extends Shape {
	protected final Font mFont;
	private final HorizontalAlign mHorizontalAlign;
	private String mText;
	private String[] mLines;

	public Text(float pX, float pY, Font pFont, String pText) {
		this(pX, pY, pFont, pText, HorizontalAlign.LEFT);
	}

	public Text(float pX, float pY, Font pFont, String pText, HorizontalAlign pHorizontalAlign) {
		super(pX, pY, 0, 0);
		mFont = pFont;
		mHorizontalAlign = pHorizontalAlign;
		updateText(pText);
	}

	public String getText() {
		return mText;
	}

	protected void updateText(String pText) {
		mText = pText;
		mLines = pText.split("\n", -1);
		float width = 0;
		for (String line : mLines) {
			width = Math.max(width, mFont.getStringWidth(line));
		}
		setSize(width, mLines.length * mFont.getLineHeight());
	}

	/** The font's colour, tinted by this text's colour. */
	@Override
	protected void draw(Canvas pCanvas) {
		// Draws each line with Canvas.drawText in a copy of the font's Paint, whereas AndEngine
		// GLES1 draws glyphs from the font's texture with OpenGL.
		Paint paint = new Paint(mFont.getPaint());
		int color = paint.getColor();
		paint.setARGB(Math.round(255 * Math.max(0, Math.min(1, mAlpha))), Math.round(Color.red(color) * mRed),
				Math.round(Color.green(color) * mGreen), Math.round(Color.blue(color) * mBlue));
		float baseline = -paint.getFontMetrics().ascent;
		for (int i = 0; i < mLines.length; i++) {
			float free = mWidth - mFont.getStringWidth(mLines[i]);
			float x = mHorizontalAlign == HorizontalAlign.CENTER ? free / 2 : mHorizontalAlign == HorizontalAlign.RIGHT ? free : 0;
			pCanvas.drawText(mLines[i], x, baseline + i * mFont.getLineHeight(), paint);
		}
	}
}
