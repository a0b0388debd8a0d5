/* Stand-in for AndEngine GLES1 (not served by any registry): the members of IEntity that the game calls. */
package org.anddev.andengine.entity;

import android.graphics.Canvas;

import org.anddev.andengine.entity.modifier.IEntityModifier;

public interface IEntity {
	float getX();
	float getY();
	void setPosition(float pX, float pY);
	float getRotation();
	void setRotation(float pRotation);
	float getScaleX();
	float getScaleY();
	void setScale(float pScaleX, float pScaleY);
	float getAlpha();
	void setAlpha(float pAlpha);
	void setColor(float pRed, float pGreen, float pBlue);
	boolean isVisible();
	void setVisible(boolean pVisible);
	int getZIndex();
	void setZIndex(int pZIndex);
	IEntity getParent();
	void setParent(IEntity pParent);
	void attachChild(IEntity pEntity);
	boolean detachChild(IEntity pEntity);
	boolean detachSelf();
	void registerEntityModifier(IEntityModifier pEntityModifier);
	float[] convertSceneToLocalCoordinates(float pX, float pY);
	float[] convertLocalToSceneCoordinates(float pX, float pY);
	void onUpdate(float pSecondsElapsed);
	/**
	 * Takes an Android Canvas, whereas AndEngine's IEntity draws through OpenGL with a camera.
	 */
	void onDraw(Canvas pCanvas);
}
