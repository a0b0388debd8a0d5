/*
 * Entity placed through StagePosition with a given z-index, carrying a selected flag that starts
 * false and an Integer value.
 */
package com.lorvetia.doorsone.objects;

import com.lorvetia.doorsone.utils.StagePosition;

import org.anddev.andengine.entity.Entity;

public class StageEntity extends Entity {
    private boolean isSelected;
    /**
     * Null until setValue is called.
     */
    private Integer value;

    public StageEntity(float pX, float pY, int depth) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY));

        isSelected = false;
        this.setZIndex(depth);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean b) {
        this.isSelected = b;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
