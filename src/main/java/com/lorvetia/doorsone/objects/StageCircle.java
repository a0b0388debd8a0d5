/*
 * Sprite that, after StageSprite has placed it, resizes both sides by one stage factor, whichever
 * of the horizontal and vertical scales is smaller, so its proportions survive uneven scaling. It
 * is re-placed around the centre it had before the resize and its rotation centre moved to the
 * middle; with equal scales nothing changes.
 */
package com.lorvetia.doorsone.objects;

import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.Constants;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class StageCircle extends StageSprite {

    public StageCircle(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion, int zIndex) {
        super(pX, pY, pWidth, pHeight, pTextureRegion, zIndex);

        float currentCenterX = this.getX() + (this.getWidth() / 2.0f);
        float currentCenterY = this.getY() + (this.getHeight() / 2.0f);

        if (Constants.STAGE_SCALE_X < Constants.STAGE_SCALE_Y) {
            this.setSize(StagePosition.applyH(pWidth), StagePosition.applyH(pHeight));
            this.setRotationCenter(StagePosition.applyH(pWidth / 2.0f), StagePosition.applyH(pHeight) / 2.0f);

            this.setPosition(currentCenterX - (StagePosition.applyH(pWidth / 2.0f)), currentCenterY - StagePosition.applyH((pHeight / 2.0f)));
        } else if (Constants.STAGE_SCALE_X > Constants.STAGE_SCALE_Y) {
            this.setSize(StagePosition.applyV(pWidth), StagePosition.applyV(pHeight));
            this.setRotationCenter(StagePosition.applyV(pWidth / 2.0f), StagePosition.applyV(pHeight) / 2.0f);

            this.setPosition(currentCenterX - (StagePosition.applyV(pWidth / 2.0f)), currentCenterY - StagePosition.applyV((pHeight / 2.0f)));
        }
    }
}
