/*
 * Circular stage object that re-sizes itself when the stage scales differ. It maps both sides with
 * the same function: applyH when STAGE_SCALE_X is smaller, and applyV when STAGE_SCALE_Y is
 * smaller. It keeps its centre and rotates about it. With equal scales, the base constructor's
 * sizing stands.
 */
package com.lorvetia.doorsone.objects;

import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.Constants;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class StageObjectCircle extends StageObject {
    public StageObjectCircle(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTextureRegion, int frame, int zIndex) {
        super(pX, pY, pWidth, pHeight, pTextureRegion, frame, zIndex);
        if (Constants.STAGE_SCALE_X < Constants.STAGE_SCALE_Y) {
            // The centre is read before setSize, so the resized circle keeps it.
            float cx = this.getX() + (this.getWidth() * 0.5f);
            float cy = this.getY() + (this.getHeight() * 0.5f);

            this.setSize(StagePosition.applyH(pWidth), StagePosition.applyH(pHeight));
            // The rotation centre is half the new size, the circle's middle, so rotate turns it in
            // place.
            this.setRotationCenter(StagePosition.applyH(pWidth * 0.5f), StagePosition.applyH(pHeight) * 0.5f);

            // Moving the top-left back by half the new size puts the centre at cx, cy again.
            this.setPosition(cx - StagePosition.applyH(pWidth * 0.5f), cy - StagePosition.applyH(pHeight * 0.5f));
        }
        else if (Constants.STAGE_SCALE_X > Constants.STAGE_SCALE_Y) {
            float cx = this.getX() + (this.getWidth() * 0.5f);
            float cy = this.getY() + (this.getHeight() * 0.5f);

            this.setSize(StagePosition.applyV(pWidth), StagePosition.applyV(pHeight));
            this.setRotationCenter(StagePosition.applyV(pWidth * 0.5f), StagePosition.applyV(pHeight) * 0.5f);

            this.setPosition(cx - StagePosition.applyV(pWidth * 0.5f), cy - StagePosition.applyV(pHeight * 0.5f));
        }
    }
}
