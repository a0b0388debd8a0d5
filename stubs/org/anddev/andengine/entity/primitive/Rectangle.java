/* Stand-in for AndEngine GLES1 (not served by any registry): a rectangle filled with its colour. */
package org.anddev.andengine.entity.primitive;

import android.graphics.Canvas;

import org.anddev.andengine.entity.shape.Shape;

public class Rectangle extends Shape {
	public Rectangle(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	@Override
	protected void draw(Canvas pCanvas) {
		pCanvas.drawRect(0, 0, mWidth, mHeight, newPaint());
	}
}
