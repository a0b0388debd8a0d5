/*
 * Runs a three-step room: drag the cap to the left, tap the spot it uncovers to get keyItem, then
 * tap keyHole with keyItem selected to open the doors. onAreaTouched handles the taps, and
 * onSceneTouchEvent handles the drag. The two share the isCapMoved flag, which keeps the steps in
 * order.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage7 extends TopRoom {

    public Stage7(GameScene mainScene) {
        super(mainScene);
    }

    private StageSprite cap;
    private StageSprite keyTaken;
    private StageSprite keyItem;
    /**
     * Set once the cap slides away and never reset, so the cap can be grabbed only before it
     * moves.
     */
    private boolean isCapMoved = false;
    private UnseenButton keyHole;

    @Override
    protected void initRoom() {

        initSides();

        // Sits just under the cap at 408,70 and starts hidden; showing it marks the key as taken,
        // so the pickup branch cannot run twice.
        keyTaken = new StageSprite(411, 73, 61, 64, getSkin("level7/key.jpg", 64, 64), getDepth()).setStartVisible(false);

        cap = new StageSprite(408, 70, 65, 69, getSkin("level7/cap.png", 128, 128), getDepth());
        // Created at 0,0 and hidden; it reaches the player only through addItem.
        keyItem = new StageSprite(0, 0, 80, 80, getSkin("level7/key.png", 128, 128), getDepth()).setStartVisible(false);
        keyHole = new UnseenButton(93, 257, 63, 86, getDepth());
        attachAndRegisterTouch(keyTaken);
        attachAndRegisterTouch(cap);
        attachAndRegisterTouch(keyItem);
        attachAndRegisterTouch(keyHole);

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
        // Only the first pointer is handled; an extra finger, an unloaded room or a locked screen
        // returns false.
        if (!isLoaded() || isScreenLocked() || pTouchEvent.getPointerID() > 0) return false;

        if (pTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {

            if (cap.equals(pTouchArea) && !isCapMoved) {
                // Stores where the finger grabbed the cap; onSceneTouchEvent checks how far it has
                // been dragged.
                cap.setShift(pTouchEvent);
                cap.setSelected(true);
                playClickSound();
                return true;
            } else if (keyTaken.equals(pTouchArea) && !keyTaken.isVisible() && isCapMoved) {
                keyTaken.setVisible(true);
                addItem(keyItem);
                playClickSound();
                return true;
            } else if (keyHole.equals(pTouchArea) && isSelectedItem(keyItem)) {
                // The key leaves the inventory before the doors open.
                removeSelectedItem();
                openDoors();
                return true;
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
            // Fires once the finger is more than 50 units, passed through StagePosition.applyH,
            // left of the cap's left edge; with the cap at x 408 and no scaling, that is any x
            // below 358. The cap then slides left by its own width over half a second.
            if (cap.isSelected() && !isCapMoved && pSceneTouchEvent.getX() - cap.getX() < StagePosition.applyH(-50)) {
                cap.registerEntityModifier(new MoveXModifier(0.5f, cap.getX(), cap.getX() - cap.getWidth()));
                // Setting the flag and deselecting at once keeps later move events from starting a
                // second slide.
                isCapMoved = true;
                cap.setSelected(false);
                playSuccessSound();
            }
        }
        if (pSceneTouchEvent.isActionUp()) {
            // Releasing anywhere ends the grab, so a drag that stops short must start again on the
            // cap.
            cap.setSelected(false);
        }

        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }
}
