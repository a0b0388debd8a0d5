/*
 * Text entity that places itself around an anchor point by a horizontal and vertical alignment and
 * can draw a shadow copy of its text. The shadow is a child ChangeableText built lazily by
 * initShadowLabel; setText, setAlpha and setBlendFunction forward to it so both copies stay in
 * step. Each change of text, anchor or shadow offset reruns alignText, which recomputes the
 * top-left from the current size.
 */
package com.lorvetia.doorsone.objects;

import com.lorvetia.doorsone.utils.Color;
import com.lorvetia.doorsone.utils.StagePosition;

import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;

public class Label extends ChangeableText {
    private float shadowOffsetX, shadowOffsetY;

    private ChangeableText shadowText;
    private boolean withShadow;

    private HorizontalAlign horizontalAlign;
    private VerticalAlign verticalAlign;

    private Font font;

    /**
     * Alignment anchor; alignText derives the actual top-left from it.
     */
    private float posX, posY;

    @Override
    public void setAlpha(float pAlpha) {
        super.setAlpha(pAlpha);
        if (shadowText != null) {
            shadowText.setAlpha(pAlpha);
        }
    }

    @Override
    public void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction) {
        super.setBlendFunction(pSourceBlendFunction, pDestinationBlendFunction);
        if (shadowText != null) {
            shadowText.setBlendFunction(pSourceBlendFunction, pDestinationBlendFunction);
        }
    }

    /**
     * The anchor is passed through StagePosition here, while setPosition later stores its
     * arguments as given. Shadow setup runs before alignText so the offset counts in the first
     * placement.
     */
    public Label(float pX, float pY, Font pFont, String pText, HorizontalAlign pHorizontalAlign, VerticalAlign pVerticalAlign, int pCharactersMaximum, boolean withShadow) {
        super(pX, pY, pFont, pText, pHorizontalAlign, pCharactersMaximum);

        horizontalAlign = pHorizontalAlign;
        verticalAlign = pVerticalAlign;
        font = pFont;

        posX = StagePosition.applyH(pX);
        posY = StagePosition.applyV(pY);

        this.withShadow = withShadow;

        if (this.withShadow) initShadowLabel();

        alignText();
    }

    public Label(float pX, float pY, Font pFont, String pText, HorizontalAlign pHorizontalAlign, VerticalAlign pVerticalAlign, int pCharactersMaximum) {
        this(pX, pY, pFont, pText, pHorizontalAlign, pVerticalAlign, pCharactersMaximum, false);
    }

    /**
     * Shifts the anchor by the text size: horizontal CENTER with width 100 at anchor 240 gives x
     * 190. With a shadow, this text sits at the shadow offset and the child at minus twice that
     * offset relative to it, so the child lands one offset before the computed point. Results are
     * truncated to whole pixels.
     */
    private void alignText() {
        float newX = posX;
        float newY = posY;

        switch (verticalAlign) {
            case CENTER:
                newY -= getHeight() / 2.0f;
                break;
            case TOP:
                newY -= (getHeight()-getHeightScaled()) / 2.0f;
                break;
            case BOTTOM:
                newY -= getHeight() + (getHeight()-getHeightScaled());
                break;
        }

        switch (horizontalAlign) {
            case CENTER:
                newX -= getWidth() / 2.0f;
                break;
            case LEFT:
                newX -= (getWidth()-getWidthScaled()) / 2.0f;
                break;
            case RIGHT:
                newX -= getWidth() + (getWidth()-getWidthScaled());
                break;
        }

        if (withShadow) {
            super.setPosition((int) (shadowOffsetX + newX), (int) (shadowOffsetY + newY));
        } else {
            super.setPosition((int) newX, (int) newY);
        }
    }

    @Override
    public void setText(String pText){
        super.setText(pText);
        if (withShadow) {
            shadowText.setText(pText);
        }

        alignText();
    }

    @Override
    public void setPosition(final float pX, final float pY) {
        posX = pX;
        posY = pY;

        alignText();
    }

    /**
     * Turning the shadow off keeps the child attached; it only stops setText and setColor routing
     * to it and drops the offset from alignText.
     */
    public void enableShadow(boolean b) {
        withShadow = b;
        if (withShadow && shadowText == null) {
            initShadowLabel();
        }
    }

    public void setShadowConfig(float shadowOffX, float shadowOffY, Color c) {
        if (shadowText == null) {
            initShadowLabel();
        }

        shadowOffsetX = shadowOffX;
        shadowOffsetY = shadowOffY;

        shadowText.setPosition(-shadowOffsetX*2.0f, -shadowOffsetY*2.0f);
        super.setColor(c.r, c.g, c.b);

        alignText();
    }

    public void setShadowColor(float r, float g, float b) {
        if (shadowText == null) {
            initShadowLabel();
        }

        super.setColor(r, g, b);
    }

    /**
     * With a shadow, this colours the child copy; this text's own colour is set through
     * setShadowConfig and setShadowColor instead.
     */
    @Override
    public void setColor(float pRed, float pGreen, float pBlue) {
        if (withShadow) {
            shadowText.setColor(pRed, pGreen, pBlue);
        } else {
            super.setColor(pRed, pGreen, pBlue);
        }
    }

    /**
     * Copies font, text, alignment and capacity into the child, then applies offset (0, 1) and
     * white. shadowText is assigned before setShadowConfig runs, so its null check does not
     * recurse.
     */
    private void initShadowLabel() {
        shadowText = new ChangeableText(0.0f, 0.0f, font, this.getText(), horizontalAlign, this.getCharactersMaximum());
        this.attachChild(shadowText);

        setShadowConfig(0.0f, 1.0f, new Color(1.0f, 1.0f, 1.0f));
    }

}
