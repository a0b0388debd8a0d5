/*
 * A light puzzle room: thirty light sprites start hidden, and each tap on one flips its
 * visibility. After every tap, checkWinCondition rebuilds clickedData from the visible lights in
 * list order and compares it with code. On a match it hides every light and opens the doors. Both
 * touch handlers share one guard that drops input before load, while the screen is locked, or from
 * any pointer but the first.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage77 extends TopRoom {
    /**
     * Order matters here. checkWinCondition reads the lights in this list order, so a sprite's
     * index, not the moment it was tapped, decides where its letter lands in clickedData.
     */
    private ArrayList<StageSprite> lights;

    public Stage77(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {

        initSides();

        clickedData = "";
        // This is the target for checkWinCondition. Seven sprites below carry these letters and
        // the other twenty-three carry "-", so a match needs exactly those seven lit and no "-"
        // sprite lit.
        code = "ABCDEFH";

        final TextureRegion lightTexture = getSkin("level77/light.png", 64, 64);
        lights = new ArrayList<StageSprite>() {
            {
                add(new StageSprite(255, 242, 56, 56, lightTexture, getDepth()).setObjData("A"));
                // Every sprite after the first gets its own deep copy of the region instead of
                // sharing the one the first sprite uses.
                add(new StageSprite(174, 242, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("-"));
                add(new StageSprite(174, 318, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("B"));
                add(new StageSprite(255, 318, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("-"));
                add(new StageSprite(334, 318, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("-"));
                add(new StageSprite(334, 242, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("C"));
                add(new StageSprite(334, 164, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("-"));
                add(new StageSprite(255, 164, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("-"));
                add(new StageSprite(174, 164, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("-"));
                add(new StageSprite(97, 164, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("D"));
                add(new StageSprite(97, 242, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("-"));
                add(new StageSprite(97, 318, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("-"));
                add(new StageSprite(97, 395, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("-"));
                add(new StageSprite(174, 395, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("-"));
                add(new StageSprite(255, 395, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("E"));
                add(new StageSprite(334, 395, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("-"));
                add(new StageSprite(420, 404, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("-"));
                add(new StageSprite(420, 323, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("-"));
                add(new StageSprite(420, 240, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("-"));
                add(new StageSprite(420, 159, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("-"));
                add(new StageSprite(419, 77, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("F"));
                add(new StageSprite(337, 77, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("-"));
                add(new StageSprite(255, 77, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("-"));
                add(new StageSprite(172, 77, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("-"));
                add(new StageSprite(90, 77, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("-"));
                add(new StageSprite(7, 77, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("-"));
                add(new StageSprite(7, 159, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("-"));
                add(new StageSprite(7, 240, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("H"));
                add(new StageSprite(7, 323, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("-"));
                add(new StageSprite(7, 404, 56, 56, lightTexture.deepCopy(), getDepth()).setObjData("-"));
            }
        };

        for (StageSprite light : lights) {
            // All lights start hidden, so clickedData starts empty and no single tap can produce
            // the seven-character code.
            light.setVisible(false);
            attachAndRegisterTouch(light);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        boolean result = true;

        // Taps before load, during a lock, or from a second finger return false and reach neither
        // the light toggle nor the base handler.
        if (!isLoaded() || this.isScreenLocked() || pSceneTouchEvent.getPointerID() > 0) {
            result = false;
        } else {
            if (pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
                for (StageSprite light : lights) {
                    // A tap on a light is consumed here: it toggles, re-checks the puzzle and
                    // returns true without reaching the base handler. Taps elsewhere fall through
                    // to super.
                    if (light.equals(pTouchArea)) {
                        light.setVisible(!light.isVisible());
                        // The check runs after the toggle so the new state is counted. On success
                        // it hides every light, including the one just tapped, before the click
                        // sound plays.
                        checkWinCondition();
                        this.playClickSound();
                        return result;
                    }
                }
            }
            result = super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        }
        return result;
    }

    private void checkWinCondition() {
        // clickedData is rebuilt from scratch on every check, so turning a light off removes its
        // letter. Example: lighting A, B, C, D, E, F and H gives "ABCDEFH" and opens the doors,
        // while also lighting the second sprite gives "A-BCDEFH", which fails.
        clickedData = "";

        for (int i = 0; i < lights.size(); i++) {
            if (lights.get(i).isVisible()) {
                clickedData += lights.get(i).getObjData();
            }
        }

        if (clickedData.equals(code)) {
            // SUCCESS
            for (StageSprite light : lights)
                light.setVisible(false);

            openDoors();
        }
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        boolean result = false;

        if (!isLoaded() || this.isScreenLocked() || pSceneTouchEvent.getPointerID() > 0) {
            result = false;
        } else {

            // While the skip-level dialog is open, the event is swallowed here and false is
            // returned without reaching the base scene handler.
            if (mainScene.getInventory().isSkipLevelDialogShown())
                return result;

            if (pSceneTouchEvent.isActionMove()) {
            }

            result = super.onSceneTouchEvent(pScene, pSceneTouchEvent);
        }
        return result;
    }
}
