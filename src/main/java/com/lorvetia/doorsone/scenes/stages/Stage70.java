/*
 * Runs a two-round button code. Each of six hidden buttons, A to F, lights up when tapped and adds
 * its letter to clickedData, and checkCode judges the entry once it is as long as the target. A
 * match with code shows light1 and newTask; while newTask is visible, checkCode compares against
 * code2 instead, and a match there shows light2 and opens the doors. After every full entry, right
 * or wrong, drop hides the buttons and clears the entry.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage70 extends TopRoom {

    public Stage70(GameScene mainScene) {
        super(mainScene);
    }

    private ArrayList<StageSprite> clickButtons;
    private StageSprite light1;
    private StageSprite light2;
    private StageSprite newTask;
    /**
     * Target for the second round; code and clickedData are not declared in this class and are
     * inherited.
     */
    private String code2 = "";

    @Override
    protected void initRoom() {

        initSides();

        code = "EFDABC";
        code2 = "CABEFD";
        clickedData = "";
        light1 = new StageSprite(87, 59, 50, 50, getSkin("level70/light.png", 64, 64), getDepth()).setStartVisible(false);
        light2 = new StageSprite(339, 59, 50, 50, getSkin("level70/light.png", 64, 64), getDepth()).setStartVisible(false);
        newTask = new StageSprite(180, 55, 119, 58, getSkin("level70/population.jpg", 128, 64), getDepth()).setStartVisible(false);
        final TextureRegion clickTexture = getSkin("level70/click.png", 128, 128);
        // List order follows the letters: A and B top, C and D middle, E and F bottom, with left
        // at x 113 and right at x 272.
        clickButtons = new ArrayList<StageSprite>() {
            {
                add(new StageSprite(113, 170, 94, 69, clickTexture, getDepth()).setStartVisible(false).setObjData("A"));
                add(new StageSprite(272, 170, 94, 69, clickTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("B"));
                add(new StageSprite(113, 278, 94, 69, clickTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("C"));
                add(new StageSprite(272, 278, 94, 69, clickTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("D"));
                add(new StageSprite(113, 380, 94, 69, clickTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("E"));
                add(new StageSprite(272, 380, 94, 69, clickTexture.deepCopy(), getDepth()).setStartVisible(false).setObjData("F"));
            }
        };

        // The lights and newTask are only attached; the six buttons are the only objects
        // registered for touch here.
        attachChild(light1);
        attachChild(light2);
        attachChild(newTask);
        for (StageSprite s : clickButtons) {
            attachAndRegisterTouch(s);
        }

        super.initRoom();
    }

    /**
     * Called when area that contain entity is touch
     *
     * @param pTouchEvent
     * @param pTouchArea - touched Area
     * @param pTouchAreaLocalX - coord X
     * @param pTouchAreaLocalY - coord Y
     * @return false if touch cathcing false
     */
    @Override
    public boolean onAreaTouched(final TouchEvent pTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        if (!isLoaded() || isScreenLocked() || pTouchEvent.getPointerID() > 0) return false;

        if (pTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {

            for (StageSprite s : clickButtons) {
                // A lit button is ignored, so a letter enters an attempt at most once; with six
                // buttons and six-letter codes, the sixth tap always completes the entry.
                if (s.equals(pTouchArea) && !s.isVisible()) {
                    clickedData += s.getObjData();
                    s.setVisible(true);
                    checkCode();
                    playClickSound();
                    return true;

                }
            }
        }

        return super.onAreaTouched(pTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    private void checkCode() {
        if (newTask.isVisible()) {
            // Nothing is judged until the entry matches the target in length; a shorter entry
            // waits for more taps.
            if (code2.length() == clickedData.length()) {
                if (code2.equals(clickedData)) {
                    playSuccessSound();
                    light2.setVisible(true);
                    openDoors();
                    drop();

                } else {
                    // A wrong entry resets the buttons but not newTask, so the player retries the
                    // same round.
                    drop();
                    playWrongSound();
                }
            }
        } else {
            if (code.length() == clickedData.length()) {
                if (code.equals(clickedData)) {
                    playSuccessSound();
                    light1.setVisible(true);
                    newTask.setVisible(true);
                    // Clearing after the first match leaves every button dark and the entry empty
                    // for the second round.
                    drop();
                } else {
                    drop();
                    playWrongSound();
                }
            }
        }
    }

    /**
     * Hiding every button makes all of them tappable again, since onAreaTouched accepts only
     * hidden ones.
     */
    private void drop() {
        for (StageSprite spr : clickButtons) {
            spr.setVisible(false);
        }
        clickedData = "";
    }
}
