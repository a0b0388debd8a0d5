/*
 * Animated sprite for stage items whose constructors pass position and size through
 * StagePosition.applyH for horizontal values and applyV for vertical ones, then start it on a
 * given tile frame and z-index. It carries free-form data (objData, value, extraValue, a selected
 * flag), a drag offset set by setShiftX/setShiftY, and a stepped rotation. saveCurrentPlace must
 * be called before backToInitialPosition or getRemPlace, since those read the remembered
 * coordinates, which otherwise stay 0,0. hide and show run one-second alpha fades and flip the
 * flag that isHide reports.
 */
package com.lorvetia.doorsone.objects;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.lorvetia.doorsone.utils.StagePosition;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class StageObject extends AnimatedSprite {

    protected String TAG = StageObject.class.getSimpleName();
    private String objData = "";
    private boolean isSelected = false;
    private float rotationStep = 90;
    private float remX = 0, remY = 0;
    protected float remSizeW = 0, remSizeH = 0;
    private float shiftX, shiftY;
    private int value;
    private int extraValue;
    private boolean hideStatus;

    public StageObject(float pX, float pY, float pTileWidth, float pTileHeight, TiledTextureRegion pTiledTextureRegion, int frame, int zIndex) {
        // Both the position and the tile size go through applyH/applyV, so callers pass values
        // from before that mapping.
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pTileWidth), StagePosition.applyV(pTileHeight), pTiledTextureRegion);
        objData = "";
        setCurrentTileIndex(frame);
        setZIndex(zIndex);
        isSelected = false;
        shiftX = 0f;
        shiftY = 0f;
        rotationStep = 90;
        value = 0;
        extraValue = 0;
    }

    public StageObject(float pX, float pY, TiledTextureRegion pTiledTextureRegion, int frame, int zIndex) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), pTiledTextureRegion);
        setCurrentTileIndex(frame);
        setZIndex(zIndex);
        objData = "";
        hideStatus = false;
        isSelected = false;
        shiftX = 0f;
        shiftY = 0f;
        value = 0;
        extraValue = 0;
        rotationStep = 90;
        // The sprite first takes its size from the texture region, and that size is then mapped
        // the same way as the position.
        setSize(StagePosition.applyH(getWidth()), StagePosition.applyV(getHeight()));
    }

    public int getValue() {
        return value;
    }

    public StageObject setValue(int value) {
        this.value = value;
        return this;
    }

    public String getObjData() {
        return objData;
    }

    public StageObject setObjData(String objData) {
        this.objData = objData;
        return this;
    }

    public int getExtraValue() {
        return extraValue;
    }

    public StageObject setExtraValue(int extraValue) {
        this.extraValue = extraValue;
        return this;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public float getShiftX() {
        return shiftX;
    }

    public void setShiftX(float shiftX) {
        // Stores the offset from the sprite's left edge to the given point. For example, a point
        // at 150 with getX() 100 stores 50, so a later drag can keep that grip.
        this.shiftX = shiftX - getX();
    }

    public float getShiftY() {
        return shiftY;
    }

    public void setShiftY(float shiftY) {
        this.shiftY = shiftY - getY();
    }

    public float getRotationStep() {
        return rotationStep;
    }

    public void setRotationStep(float rotationStep) {
        this.rotationStep = rotationStep;
    }

    public void hide() {
        // Alpha blending is switched on so the fade shows. The modifier runs for 1 second from
        // alpha 1 to 0 and then removes itself. hideStatus changes at once, not when the fade
        // ends.
        this.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        IEntityModifier iem = new AlphaModifier(1, 1, 0);
        iem.setRemoveWhenFinished(true);
        this.registerEntityModifier(iem);
        this.hideStatus = true;
    }

    public void show() {
        this.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Same as hide but fades alpha from 0 to 1 over 1 second, and clears hideStatus at once.
        IEntityModifier iem = new AlphaModifier(1, 0, 1);
        iem.setRemoveWhenFinished(true);
        this.registerEntityModifier(iem);
        this.hideStatus = false;
    }

    public void rotate() {
        // Adds rotationStep and wraps only when the sum is exactly 360. For example, 270 + 90
        // gives 0, while 300 + 90 stays 390.
        this.setRotation(getRotation() + rotationStep == 360 ? 0: getRotation() + rotationStep);
    }

    public boolean isHide() {
        return this.hideStatus;
    }

    public void saveCurrentPlace() {
        this.remX = getX();
        this.remY = getY();
    }

    public void backToInitialPosition() {
        this.setPosition(remX, remY);
    }

    public void backToInitialPosition(boolean isMotion, float time) {
        // With isMotion false the sprite jumps back; otherwise moveTo animates it from its current
        // place over time seconds.
        if (!isMotion)
            this.setPosition(remX, remY);
        else
            this.moveTo(time, remX, remY);
    }

    public PointF getRemPlace() {
        return new PointF(remX, remY);
    }

    public void resizeTo(float w, float h) {
        // The given size is mapped with applyH/applyV the same way as in the constructors.
        this.setSize(StagePosition.applyH(w), StagePosition.applyV(h));
    }

    public void backToInitialSize() {
        // Uses the protected remSizeW/remSizeH, both 0 until assigned.
        this.setSize(this.remSizeW, this.remSizeH);
    }

    public void moveXTo(float targetX) {
        // Unlike moveTo, the duration here is fixed at one second.
        this.registerEntityModifier(new MoveXModifier(1, getX(), targetX));
    }

    public void moveTo(float t, float targetX, float targetY) {
        this.registerEntityModifier(new MoveModifier(t, getX(), targetX, getY(), targetY));
    }
}
