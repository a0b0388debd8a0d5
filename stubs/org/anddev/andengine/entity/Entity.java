/* Stand-in for AndEngine GLES1 (not served by any registry): a node of the scene tree, updated on engine time and drawn on a Canvas. */
package org.anddev.andengine.entity;

import android.graphics.Canvas;

import org.anddev.andengine.entity.modifier.IEntityModifier;

import java.util.ArrayList;
import java.util.Collections;

public class Entity implements IEntity {
	protected float mX, mY;
	protected float mRotation, mRotationCenterX, mRotationCenterY;
	protected float mScaleX = 1, mScaleY = 1, mScaleCenterX, mScaleCenterY;
	protected float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	private boolean mVisible = true;
	private int mZIndex;
	private IEntity mParent;
	private Object mUserData;
	protected final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IEntityModifier> mModifiers = new ArrayList<IEntityModifier>();

	public Entity() {
	}

	public Entity(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() { return mX; }
	public float getY() { return mY; }
	public void setPosition(float pX, float pY) { mX = pX; mY = pY; }
	public float getRotation() { return mRotation; }
	public void setRotation(float pRotation) { mRotation = pRotation; }
	public void setRotationCenter(float pX, float pY) { mRotationCenterX = pX; mRotationCenterY = pY; }
	public float getScaleX() { return mScaleX; }
	public float getScaleY() { return mScaleY; }
	public void setScale(float pScaleX, float pScaleY) { mScaleX = pScaleX; mScaleY = pScaleY; }
	public void setScaleCenter(float pX, float pY) { mScaleCenterX = pX; mScaleCenterY = pY; }
	public float getAlpha() { return mAlpha; }
	public void setAlpha(float pAlpha) { mAlpha = pAlpha; }
	public void setColor(float pRed, float pGreen, float pBlue) { mRed = pRed; mGreen = pGreen; mBlue = pBlue; }
	public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) { setColor(pRed, pGreen, pBlue); mAlpha = pAlpha; }
	public boolean isVisible() { return mVisible; }
	public void setVisible(boolean pVisible) { mVisible = pVisible; }
	public int getZIndex() { return mZIndex; }
	public void setZIndex(int pZIndex) { mZIndex = pZIndex; }
	public IEntity getParent() { return mParent; }
	public void setParent(IEntity pParent) { mParent = pParent; }
	public Object getUserData() { return mUserData; }
	public void setUserData(Object pUserData) { mUserData = pUserData; }
	public int getChildCount() { return mChildren.size(); }
	public IEntity getChild(int pIndex) { return mChildren.get(pIndex); }

	public void attachChild(IEntity pEntity) {
		pEntity.detachSelf();
		mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	public boolean detachChild(IEntity pEntity) {
		if (!mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.setParent(null);
		return true;
	}

	public void detachChildren() {
		for (IEntity child : mChildren) {
			child.setParent(null);
		}
		mChildren.clear();
	}

	public boolean detachSelf() {
		return mParent != null && mParent.detachChild(this);
	}

	/** Orders the children by z-index; equal ones keep their order. */
	public void sortChildren() {
		Collections.sort(mChildren, (a, b) -> Integer.compare(a.getZIndex(), b.getZIndex()));
	}

	public void registerEntityModifier(IEntityModifier pEntityModifier) { mModifiers.add(pEntityModifier); }

	public void onUpdate(float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	/** Runs this entity's modifiers, then its children's updates. */
	protected void onManagedUpdate(float pSecondsElapsed) {
		for (IEntityModifier modifier : mModifiers.toArray(new IEntityModifier[0])) {
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished() && modifier.isRemoveWhenFinished()) {
				mModifiers.remove(modifier);
			}
		}
		for (IEntity child : mChildren.toArray(new IEntity[0])) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	/** Draws this entity and its children in their order, under its position, rotation and scale; a hidden one draws nothing. */
	public void onDraw(Canvas pCanvas) {
		if (!mVisible) {
			return;
		}
		// This stub draws through an Android Canvas, saving and restoring the Canvas matrix around
		// each entity, whereas AndEngine GLES1 renders the entity tree with OpenGL ES 1 through a
		// GL10 and a Camera passed to onDraw.
		pCanvas.save();
		pCanvas.translate(mX, mY);
		pCanvas.rotate(mRotation, mRotationCenterX, mRotationCenterY);
		pCanvas.scale(mScaleX, mScaleY, mScaleCenterX, mScaleCenterY);
		draw(pCanvas);
		for (IEntity child : mChildren.toArray(new IEntity[0])) {
			child.onDraw(pCanvas);
		}
		pCanvas.restore();
	}

	protected void draw(Canvas pCanvas) {
	}

	/** Undoes the parents' transformations, then this one's: translation, rotation around its centre, scale around its centre. */
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		float[] p = mParent != null ? mParent.convertSceneToLocalCoordinates(pX, pY) : new float[]{pX, pY};
		float x = p[0] - mX - mRotationCenterX;
		float y = p[1] - mY - mRotationCenterY;
		double a = Math.toRadians(-mRotation);
		float rx = (float) (x * Math.cos(a) - y * Math.sin(a)) + mRotationCenterX;
		float ry = (float) (x * Math.sin(a) + y * Math.cos(a)) + mRotationCenterY;
		return new float[]{(rx - mScaleCenterX) / mScaleX + mScaleCenterX, (ry - mScaleCenterY) / mScaleY + mScaleCenterY};
	}

	public float[] convertLocalToSceneCoordinates(float pX, float pY) {
		float x = (pX - mScaleCenterX) * mScaleX + mScaleCenterX - mRotationCenterX;
		float y = (pY - mScaleCenterY) * mScaleY + mScaleCenterY - mRotationCenterY;
		double a = Math.toRadians(mRotation);
		float sx = (float) (x * Math.cos(a) - y * Math.sin(a)) + mRotationCenterX + mX;
		float sy = (float) (x * Math.sin(a) + y * Math.cos(a)) + mRotationCenterY + mY;
		return mParent != null ? mParent.convertLocalToSceneCoordinates(sx, sy) : new float[]{sx, sy};
	}
}
