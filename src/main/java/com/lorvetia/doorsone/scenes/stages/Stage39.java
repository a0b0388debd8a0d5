/*
 * Runs a puzzle of four circles, labelled A to D by their object data, that each turn a quarter
 * turn when tapped. A tap starts a 0.3 second rotation and locks the screen until it ends. Only
 * then is the circle's letter appended to clickedData and checkTheCodeContains run on the new
 * history. Opening the doors hides the circles.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageCircle;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage39 extends TopRoom {

    private ArrayList<StageCircle> circles;

    public Stage39(final GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        // clickedData collects circle letters in the order their turns finish; code holds the
        // letter sequence used by the inherited check.
        clickedData = "";
        code = "CCCCCCCCCCCCBBBAAAADDDDDD";

        final TextureRegion circleTexture = getSkin("level39/circle.png", 128, 128);

        circles = new ArrayList<StageCircle>() {{
            add((StageCircle) new StageCircle(124, 204, 83, 83,
                    circleTexture, getDepth()).setObjData("A"));
            // Each later circle takes its own deepCopy of the texture region instead of sharing
            // the first one.
            add((StageCircle) new StageCircle(280, 204, 83, 83,
                    circleTexture.deepCopy(), getDepth()).setObjData("B"));
            add((StageCircle) new StageCircle(124, 360, 83, 83,
                    circleTexture.deepCopy(), getDepth()).setObjData("C"));
            add((StageCircle) new StageCircle(280, 360, 83, 83,
                    circleTexture.deepCopy(), getDepth()).setObjData("D"));
        }};

        for (final StageCircle circle : circles) {
            circle.setRotationStep(90);
            attachAndRegisterTouch(circle);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent e, Scene.ITouchArea area, float localX, float localY) {
        // isScreenLocked rejects taps while a circle is still turning, so rotations never overlap.
        if (!isLoaded() || e.getPointerID() > 0 || isScreenLocked())
            return false;

        if (e.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            for (final StageCircle circle : circles) {
                if (circle.equals(area)) {
                    // The target is the current rotation plus the step, so a circle goes 0, 90,
                    // 180, 270, 360 and keeps counting rather than wrapping.
                    circle.registerEntityModifier(new RotationModifier(0.3f,
                            circle.getRotation(), circle.getRotation() + circle.getRotationStep(),
                            new IEntityModifier.IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                    lockScreen();
                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                    // The letter is recorded only when the turn ends. Unlocking
                                    // last keeps a new tap from slipping in before the check has
                                    // run.
                                    clickedData += ((StageCircle) pItem).getObjData();
                                    checkTheCodeContains();
                                    unlockScreen();
                                }
                            }));
                    playClickSound();
                    return true;
                }
            }
        }

        return super.onAreaTouched(e, area, localX, localY);
    }

    @Override
    protected void openDoors() {
        // Hides the circles before the inherited door opening runs.
        for (final StageCircle circle : circles)
            circle.setVisible(false);

        super.openDoors();
    }
}
