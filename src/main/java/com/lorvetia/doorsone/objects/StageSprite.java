/*
 * Static sprite for draggable stage pieces. Its constructors map position and size through
 * applyH/applyV, and it carries objData, a value, a selected flag and a rotation step. Dragging
 * needs a set order of calls: setShift, or setShiftX/setShiftY, at touch start records the
 * finger's offset from the top-left. drag, getNextX or getNextDragX then subtract that offset so
 * the sprite keeps the same grip. hide and show fade alpha over one second, and show also makes
 * the sprite visible as its fade starts.
 */
package com.lorvetia.doorsone.objects;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.lorvetia.doorsone.utils.StagePosition;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class StageSprite extends Sprite {

    private float shiftX;
    private float shiftY;
    private String objData = "";
    /**
     * Stays -1 until setValue is called.
     */
    private Integer value = -1;
    private int rotationStep = 1;
    private boolean isSelected = false;
    /**
     * Set only by the first constructor and by the texture-size constructor that delegates to it;
     * the constructor taking a rotation leaves it null.
     */
    private PointF firstPosition;

    public StageSprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion, int zIndex) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight), pTextureRegion);
        // Records the mapped position, so getFirstPosition returns coordinates after
        // applyH/applyV.
        firstPosition = new PointF(getX(), getY());
        setZIndex(zIndex);
    }

    public StageSprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion, int zIndex, float rotate) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight), pTextureRegion);
        setZIndex(zIndex);
        setRotation(rotate);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public float getNextX(float dragX) {
        return dragX - shiftX;
    }

    public float getNextY(float dragY) {
        return dragY - shiftY;
    }

    public StageSprite(float pX, float pY, TextureRegion pTextureRegion, int zIndex) {
        // Uses the texture region's own width and height, which then go through the same mapping.
        this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, zIndex);
    }

    public Integer getValue() {
        return value;
    }

    public StageSprite setValue(Integer value) {
        this.value = value;
        return this;
    }

    public String getObjData() {
        return objData;
    }

    public StageSprite setObjData(String objData) {
        this.objData = objData;
        return this;
    }

    public float getCenterX() {
        // Middle of the current bounds; for example, x 100 and width 40 give 120.
        return this.getX() + (this.getWidth() * 0.5f);
    }

    public float getCenterY() {
        return this.getY() + (this.getHeight() * 0.5f);
    }

    public void hide() {
        this.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Only alpha goes to 0; the entity's visible flag stays as it was.
        IEntityModifier iem = new AlphaModifier(1, 1, 0);
        iem.setRemoveWhenFinished(true);
        this.registerEntityModifier(iem);
    }

    public void show() {
        this.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        IEntityModifier iem = new AlphaModifier(1, 0, 1, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                // A sprite made invisible, for example with setStartVisible(false), would not be
                // drawn during the fade, so visibility is turned on when the fade starts.
                iEntity.setVisible(true);
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) { }
        });
        
        iem.setRemoveWhenFinished(true);
        this.registerEntityModifier(iem);
    }

    public void moveXTo(float targetX) {
        this.registerEntityModifier(new MoveXModifier(1, getX(), targetX));
    }

    public StageSprite setStartVisible(boolean value) {
        this.setVisible(value);
        return this;
    }

    public void drag(float dragX, float dragY) {
        // A zero coordinate keeps that axis unchanged. Negative values, or both zero, leave the
        // sprite where it is. For example, with shiftX 50, dragX 200 puts x at 150.
        if (dragX > 0 && dragY > 0) {
            this.setPosition(dragX - shiftX, dragY - shiftY);
        }
        else
        if (dragX == 0 && dragY > 0) {
            this.setPosition(this.getX(), dragY - shiftY);
        }
        else
        if (dragX > 0 && dragY == 0) {
            this.setPosition(dragX - shiftX, this.getY());
        }
    }

    public float getNextDragX(float dragX) {
        // Gives the same result as getNextX, and neither call moves the sprite.
        return dragX - shiftX;
    }

    public float getNextDragY(float dragY) {
        return dragY - shiftY;
    }

    public float getShiftX() {
        return shiftX;
    }

    public void setShiftX(float shiftX) {
        // Offset from the left edge to the given point. It must be set before drag; otherwise
        // shiftX stays 0 and the top-left jumps to the finger.
        this.shiftX = shiftX - getX();
    }

    public float getShiftY() {
        return shiftY;
    }

    public void setShiftY(float shiftY) {
        this.shiftY = shiftY - getY();
    }

    public void setShift(TouchEvent touchEvent) {
        // Reads getX()/getY() at the time of the call, so call it at touch start, before the
        // sprite moves.
        this.setShiftX(touchEvent.getX());
        this.setShiftY(touchEvent.getY());
    }

    public StageSprite setRotationStep(int rotationStep) {
        this.rotationStep = rotationStep;
        return this;
    }

    public int getRotationStep() {
        return rotationStep;
    }

    public StageSprite setStartRotation(int value) {
        this.setRotation(value);
        return this;
    }

    public void rotate() {
        // There is no wrap-around: with the default step of 1, each call adds one degree and the
        // angle keeps growing.
        this.setRotation(this.getRotation() + rotationStep);
    }

    public PointF getFirstPosition() {
        return firstPosition;
    }
}
