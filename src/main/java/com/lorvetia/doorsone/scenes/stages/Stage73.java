/*
 * Runs a clock puzzle with three hands, each turned by tapping its own invisible button, and each
 * holding a value from 0 to 11. The inherited buttons list links a tap to a hand through the
 * button's value, which is that hand's index in hours. After every turn, the values are compared
 * with 1, 4 and 8; on a match, the doors open and the hands are hidden.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage73 extends TopRoom {

    public Stage73(GameScene mainScene) {
        super(mainScene);
    }

    private ArrayList<StageSprite> hours;

    @Override
    protected void initRoom() {

        initSides();
        // Each hand starts at value 0 with a rotation step of 30; twelve steps of 30 make 360, one
        // for each value.
        hours = new ArrayList<StageSprite>() {{
            int w = 20;
            int h = 44;
            add(new StageSprite(307, 201, w, h, getSkin("level73/hour.png", 32, 64), getDepth()).setValue(0).setRotationStep(30));
            add(new StageSprite(153, 366, w, h, getSkin("level73/hour.png", 32, 64), getDepth()).setValue(0).setRotationStep(30));
            add(new StageSprite(307, 366, w, h, getSkin("level73/hour.png", 32, 64), getDepth()).setValue(0).setRotationStep(30));
        }};
        // Each button covers a 114 by 144 area around one hand, for example button 0 at 260,178
        // around hand 0 at 307,201, and its value is that hand's index.
        buttons = new ArrayList<UnseenButton>(){{
            add(new UnseenButton(260, 178, 114, 144, getDepth()).setValue(0));
            add(new UnseenButton(107, 341, 114, 144, getDepth()).setValue(1));
            add(new UnseenButton(260, 341, 114, 144, getDepth()).setValue(2));
        }};

        for(StageSprite h: hours) {
            // The pivot is at the hand's horizontal middle and 35 units down, passed through
            // StagePosition.applyV, not at the sprite's centre.
            h.setRotationCenter(h.getWidth() / 2, StagePosition.applyV(35));
            attachChild(h);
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
            for(UnseenButton btn: buttons){
                if(btn.equals(pTouchArea)){
                    // The value is advanced below separately from rotate and wraps from 11 to 0: a
                    // hand at 11 gives 11 + 1 == 12 and is set to 0.
                    hours.get(btn.getValue()).rotate();
                    int val = hours.get(btn.getValue()).getValue();
                    if(val + 1 == 12) {
                        val = 0;
                    } else {
                        val++;
                    }
                    hours.get(btn.getValue()).setValue(val);
                    // Winning needs hand 0 at 1, hand 1 at 4 and hand 2 at 8, which is one, four
                    // and eight taps from the start; a hand that passes its target needs twelve
                    // more taps to come back.
                    if(hours.get(0).getValue() == 1 && hours.get(1).getValue() == 4 && hours.get(2).getValue() == 8) {
                        openDoors();
                        // The hands are hidden once the doors open.
                        for(StageSprite arrow: hours) {
                            arrow.setVisible(false);
                        }
                    }
                    playClickSound();
                    return true;
                }
            }
        }

        return super.onAreaTouched(pTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    /**
     * Called when scene area is touched.
     *
     * @param pScene
     * @param pSceneTouchEvent
     * @return false if touch no catch
     */
    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (!isLoaded() || isScreenLocked() || pSceneTouchEvent.getPointerID() > 0 || mainScene.getInventory().isSkipLevelDialogShown())
            return false;

        if (pSceneTouchEvent.isActionMove()) {

        }

        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }
}
