/*
 * Black rectangle whose position and size go through applyH/applyV, with alpha and z-index
 * supplied by the caller.
 */
package com.lorvetia.doorsone.objects;

import com.lorvetia.doorsone.utils.StagePosition;

import org.anddev.andengine.entity.primitive.Rectangle;

public class StageRect extends Rectangle {
    public StageRect(float pX, float pY, float pWidth, float pHeight, float alpha, int depth) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight));
        this.setColor(0, 0, 0);
        this.setZIndex(depth);
        this.setAlpha(alpha);
    }
}
