/*
 * Builds a room with twelve lettered locks around the screen edges and a zone that hands out keys.
 * A tap on the key zone adds a fresh key sprite to the inventory while it has room; tapping a
 * shown lock with an item selected uses the item, hides the lock and appends its letter to
 * clickedData. Once every lock is hidden, the collected letters are compared with code: a match
 * opens the doors, otherwise every lock returns and the letters are cleared. The code equals the
 * locks' letters in list order.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage37 extends TopRoom {

    /**
     * Twelve locks, one per letter of code; a hidden lock counts as opened.
     */
    private ArrayList<StageSprite> locks;
    private UnseenButton takeKey;
    /**
     * Kept as a field so every key handed out later can take its own deepCopy() of it.
     */
    private TextureRegion keyTexture;

    public Stage37(GameScene parentScene) {
        super(parentScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        clickedData = "";
        code = "QWERTYUIOPAS";

        keyTexture = getSkin("level37/key.png", 64, 64);
        final TextureRegion lockTexture = getSkin("level37/lock.png", 64, 128);

        locks = new ArrayList<StageSprite>() {{
            add(new StageSprite(428, 0, 52, 73, lockTexture, getDepth()).setObjData("Q"));
            add(new StageSprite(435, 401, 52, 73, lockTexture.deepCopy(), getDepth()).setObjData("W"));
            add(new StageSprite(36, 390, 52, 73, lockTexture.deepCopy(), getDepth()).setObjData("E"));
            add(new StageSprite(18, 28, 52, 73, lockTexture.deepCopy(), getDepth()).setObjData("R"));
            // Negative x values place this lock and the S lock partly past the left edge.
            add(new StageSprite(-8, 354, 52, 73, lockTexture.deepCopy(), getDepth()).setObjData("T"));
            add(new StageSprite(309, 68, 52, 73, lockTexture.deepCopy(), getDepth()).setObjData("Y"));
            add(new StageSprite(431, 108, 52, 73, lockTexture.deepCopy(), getDepth()).setObjData("U"));
            add(new StageSprite(402, 338, 52, 73, lockTexture.deepCopy(), getDepth()).setObjData("I"));
            add(new StageSprite(32, 134, 52, 73, lockTexture.deepCopy(), getDepth()).setObjData("O"));
            add(new StageSprite(434, 278, 52, 73, lockTexture.deepCopy(), getDepth()).setObjData("P"));
            add(new StageSprite(401, 214, 52, 73, lockTexture.deepCopy(), getDepth()).setObjData("A"));
            add(new StageSprite(-3, 189, 52, 73, lockTexture.deepCopy(), getDepth()).setObjData("S"));
        }};

        // Key zone, 167 by 99 px, starting at x 86, y 474.
        takeKey = new UnseenButton(86, 474, 167, 99, getDepth());

        for (StageSprite lock : locks) {
            attachAndRegisterTouch(lock);
        }
        attachAndRegisterTouch(takeKey);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float localX, float localY) {
        if (!isLoaded() || touchEvent.getPointerID() > 0) return false;
        if (touchEvent.isActionDown()) {
            if (mainScene.getInventory().isSkipLevelDialogShown()) {
                return super.onAreaTouched(touchEvent, touchArea, localX, localY);
            }
            for (StageSprite lock : locks) {
                if (lock.equals(touchArea)) {
                    // Any selected item opens a lock that is still shown; nothing checks that it is
                    // a key. The item is used up even if the final order turns out wrong.
                    if (getSelectedItem() != null && lock.isVisible()) {
                        removeSelectedItem();
                        lock.setVisible(false);
                        clickedData += lock.getObjData();

                        // every lock opened: the order they were opened in must match the code
                        if (isAllUsed()) {
                            // Opening the locks in list order builds "QWERTYUIOPAS" and opens the
                            // doors; swapping any two openings gives a different twelve-letter
                            // string, so all locks come back.
                            if (clickedData.equals(code)) {
                                openDoors();
                            } else {
                                // Cleared before the locks return, so the next round starts from
                                // an empty sequence.
                                clickedData = "";
                                showLocks();
                                playWrongSound();
                            }
                        } else {
                            playClickSound();
                        }

                        return true;
                    }
                }
            }
            // When the inventory is full, the tap falls through to the parent handler and no key
            // is made.
            if (takeKey.equals(touchArea) && !mainScene.getInventory().isFull()) {
                // Each tap makes a new key at 0,0 with its own texture copy, registers it for
                // touch, then adds it to the inventory.
                StageSprite newKey = new StageSprite(0, 0, 64, 55, keyTexture.deepCopy(), getDepth());
                attachAndRegisterTouch(newKey);
                addItem(newKey);
                return true;
            }
        }
        return super.onAreaTouched(touchEvent, touchArea, localX, localY);
    }

    /**
     * True only when no lock is visible; a single shown lock makes it false.
     */
    private boolean isAllUsed() {
        boolean allUsed = true;
        for (StageSprite lock : locks) {
            if (lock.isVisible()) allUsed = false;
        }
        return allUsed;
    }

    /**
     * Shows every lock again for a new attempt; the items already used are not returned.
     */
    private void showLocks() {
        for (StageSprite sprite : locks) {
            sprite.setVisible(true);
        }
    }

}
