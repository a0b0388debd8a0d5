/*
 * Line with a z-index and a string tag that starts empty.
 */
package com.lorvetia.doorsone.objects;

import com.lorvetia.doorsone.utils.StagePosition;

import org.anddev.andengine.entity.primitive.Line;

public class StageLine extends Line {
    private String data;

    public StageLine(float pX1, float pY1, float pX2, float pY2, int depth) {
        super(StagePosition.applyH(pX1), StagePosition.applyV(pY1), StagePosition.applyH(pX2), StagePosition.applyV(pY2));
        this.setZIndex(depth);
        data = "";
    }

    /**
     * Unlike the other constructor, this one passes the endpoints to Line without StagePosition
     * scaling.
     */
    public StageLine(float pX1, float pY1, float pX2, float pY2, float pLineWidth, int depth) {
        super(pX1, pY1, pX2, pY2, pLineWidth);
        this.setZIndex(depth);
        data = "";
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }


}
