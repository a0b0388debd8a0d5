/*
 * A ChangeableText whose position is scaled through StagePosition, whose capacity equals the
 * initial text's length, and whose z-index comes from depth.
 */
package com.lorvetia.doorsone.scenes.tutorial;

import com.lorvetia.doorsone.utils.StagePosition;

import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;

public class TutorialText extends ChangeableText {
    public TutorialText(float pX, float pY, Font pFont, String pText, int depth) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), pFont, pText, pText.length());
        setZIndex(depth);
    }
}
