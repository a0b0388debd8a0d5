/* Stand-in for AndEngine GLES1 (not served by any registry): a line from its position to a second point, in its colour. */
package org.anddev.andengine.entity.primitive;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.anddev.andengine.entity.shape.Shape;

public class Line extends Shape {
	private float mX2, mY2, mLineWidth;

	public Line(float pX1, float pY1, float pX2, float pY2) {
		this(pX1, pY1, pX2, pY2, 1);
	}

	public Line(float pX1, float pY1, float pX2, float pY2, float pLineWidth) {
		super(pX1, pY1, pX2 - pX1, pY2 - pY1);
		mX2 = pX2;
		mY2 = pY2;
		mLineWidth = pLineWidth;
	}

	public void setPosition(float pX1, float pY1, float pX2, float pY2) {
		super.setPosition(pX1, pY1);
		mX2 = pX2;
		mY2 = pY2;
		setSize(pX2 - pX1, pY2 - pY1);
	}

	@Override
	public void setPosition(float pX, float pY) {
		setPosition(pX, pY, mX2 + pX - mX, mY2 + pY - mY);
	}

	@Override
	protected void draw(Canvas pCanvas) {
		Paint paint = newPaint();
		paint.setStrokeWidth(mLineWidth);
		pCanvas.drawLine(0, 0, mX2 - mX, mY2 - mY, paint);
	}
}
