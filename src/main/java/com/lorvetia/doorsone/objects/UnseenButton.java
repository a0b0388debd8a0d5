/*
 * Invisible rectangle with bounds mapped through applyH/applyV, hidden as it is built. It carries
 * an optional Integer value, string data and a selected flag for callers to read and set.
 */
package com.lorvetia.doorsone.objects;

import com.lorvetia.doorsone.utils.StagePosition;

import org.anddev.andengine.entity.primitive.Rectangle;

public class UnseenButton extends Rectangle {

    /**
     * Null until setValue is called, since neither constructor sets it.
     */
    private Integer value;
    private boolean buttonSelected;
    private String data;

    public UnseenButton(float pX, float pY, float pWidth, float pHeight, int zIndex) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight));
        setZIndex(zIndex);
        setVisible(false);
        buttonSelected = false;
    }

    public UnseenButton(float pX, float pY, float pWidth, float pHeight, int zIndex, String btnData) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight));
        setZIndex(zIndex);
        setVisible(false);
        buttonSelected = false;
        // Only this constructor sets data; the other leaves it null until setData.
        data = btnData;
    }

    public Integer getValue() {
        return value;
    }

    public UnseenButton setValue(Integer value) {
        this.value = value;
        return this;
    }

    public boolean isSelected() {
        return buttonSelected;
    }

    public void setSelected(boolean buttonSelected) {
        this.buttonSelected = buttonSelected;
    }

    public String getData() {
        return data;
    }

    public UnseenButton setData(String data) {
        this.data = data;
        return this;
    }

}
