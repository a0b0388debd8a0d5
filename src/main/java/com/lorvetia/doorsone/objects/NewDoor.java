/*
 * Door sprite that opens by fading itself out. Position and size come from the texture region
 * scaled through StagePosition, and alpha blending is enabled so the fade shows. Two flags track
 * the fade: doorOpenInProcess while it runs, doorOpen once it ends.
 */
package com.lorvetia.doorsone.objects;

import com.lorvetia.doorsone.utils.StagePosition;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class NewDoor extends Sprite {
    private boolean doorOpen = false;
    private boolean doorOpenInProcess = false;


    public NewDoor(final float pX, final float pY, final TextureRegion pTextureRegion, int zIndex) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pTextureRegion.getWidth()), StagePosition.applyV(pTextureRegion.getHeight()), pTextureRegion);

        this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        this.setZIndex(zIndex);
    }

    /**
     * Starts a one-second fade from the current alpha to 0, run once by the loop count of 1; the
     * flags make calls during or after the fade do nothing.
     */
    public void openDoor() {
        if (!doorOpenInProcess && !doorOpen) {
            registerEntityModifier(new LoopEntityModifier(new AlphaModifier(1.0f, this.getAlpha(), 0.0f,
                    new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pIEntityIModifier, IEntity pIEntity) {
                            doorOpenInProcess = true;
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pIEntityIModifier, IEntity pIEntity) {
                            doorOpen = true;
                            doorOpenInProcess = false;
                        }
                    }),1));
        }
    }

    /**
     * Changes only the flag; the sprite's alpha stays as it is.
     */
    public void setDoorOpen(boolean b) {
        this.doorOpen = b;
    }

    public boolean isOpen() {
        return this.doorOpen;
    }

    public boolean isDoorOpenInProcess() {
        return this.doorOpenInProcess;
    }
}
