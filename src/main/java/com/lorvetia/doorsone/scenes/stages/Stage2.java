/*
 * Runs a two-step saw puzzle: tapping the saw on the floor moves it into the inventory. With the
 * saw selected, a press on the bars followed by a wide enough horizontal drag cuts the bars and
 * opens the doors. onAreaTouched records where the press on the bars began and marks the bars
 * selected. onSceneTouchEvent measures later moves against that point and clears the selection on
 * any release.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.scenes.tutorial.Tutorial;
import com.lorvetia.doorsone.scenes.tutorial.TutorialTextStorage;
import com.lorvetia.doorsone.utils.LocaleData;
import com.lorvetia.doorsone.utils.StagePosition;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage2 extends TopRoom {

    private StageSprite sawFloor;
    private StageSprite sawItem;

    private StageSprite bars;
    /**
     * Scene X of the press that started the current sawing drag.
     */
    private float lastTouchedX = 0;

    private Tutorial tutorial;

    public Stage2(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        super.initSides();

        sawFloor = new StageSprite(159, 500, 175, 68, getSkin("level2/saw_floor.jpg", 256, 128), getDepth());
        // Starts hidden. This sprite serves as the inventory item picked up from sawFloor.
        sawItem = new StageSprite(0, 0, 80, 80, getSkin("level2/saw.png", 512, 512), getDepth());

        sawItem.setVisible(false);

        bars = new StageSprite(73, 143, 333, 333, getSkin("level2/bars.jpg", 512, 512), getDepth());

        attachAndRegisterTouch(sawFloor);
        attachAndRegisterTouch(sawItem);
        attachAndRegisterTouch(bars);

        tutorial = new Tutorial(this, LocaleData.isRussian() ? TutorialTextStorage.LEVEL_2_RU : TutorialTextStorage.LEVEL_2_EN);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Only the first pointer is handled, and nothing reacts while the room is loading or
        // locked.
        if (!isLoaded() || isScreenLocked() || pSceneTouchEvent.getPointerID() > 0) return false;

        if (pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            if (sawFloor.equals(pTouchArea) && !isInventoryItem(sawItem)) {
                sawFloor.setVisible(false);
                addItem(sawItem);
                return true;
            } else if (bars.equals(pTouchArea) && isSelectedItem(sawItem)) {
                lastTouchedX = pSceneTouchEvent.getX();
                bars.setSelected(true);
                return true;
            }
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

        if (!isLoaded() || mainScene.getInventory().isSkipLevelDialogShown()) return false;

        if (pSceneTouchEvent.isActionMove() && bars.isSelected()) {
            // The distance is measured from the press point, in either direction. If applyH(100)
            // gives 100, a press at x 200 and a move to 310 differ by 110 and cut the bars, while
            // a move to 250 differs by only 50 and does not.
            if (Math.abs(pSceneTouchEvent.getX() - lastTouchedX) > StagePosition.applyH(100)) {
                bars.setSelected(false);
                openDoors();
                bars.hide();
                removeSelectedItem();

                return true;
            }
        } else if (pSceneTouchEvent.isActionUp()) {
            bars.setSelected(false);
        }

        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);

    }

    @Override
    public void forceOpenDoors() {
        // Clears any drag in progress, so a later move cannot trigger the cut after the doors are
        // forced open.
        bars.setSelected(false);
        bars.hide();
        super.forceOpenDoors();
    }
}
