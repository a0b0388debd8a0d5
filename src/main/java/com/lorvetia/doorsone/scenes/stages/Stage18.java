/*
 * Runs a timed lift puzzle: a stick rises and falls over one of three holes, carrying a key that
 * can only be taken while the key is shown and raised. The holes are invisible buttons whose value
 * holds the ID of the pointer pressing them, or -1 when free. onAreaTouched claims and releases
 * holes, and onSceneTouchEvent frees a hole when its finger slides off. Each frame, onEnterFrame
 * starts a new lift at most once a second, placing the stick under the first free hole, and keeps
 * the key pinned to the stick until it is gathered. A gathered key, selected and used on a door,
 * opens the doors.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage18 extends TopRoom {

    private StageSprite stick, cover, key;
    /**
     * A value of -1 means the hole is free; otherwise it is the ID of the pointer holding the hole
     * down.
     */
    private UnseenButton hole1, hole2, hole3;

    /**
     * Set once the key is taken. It stops new lifts and stops the key from following the stick.
     */
    private boolean isKeyGathered = false;

    /**
     * Time of the last lift start or finish, used to space lifts at least one second apart.
     */
    private long lastSavedTime = 0;

    public Stage18(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        super.initSides();

        TextureRegion texReg = getSkin("level18/stick.png", 128, 256);
        stick = new StageSprite(91, 549, 73, 253, texReg, getDepth());
        key = new StageSprite(329, 541, 60, 55, getSkin("level18/key.png", 64, 64), getDepth());
        cover = new StageSprite(83, 535, 316, 65, getSkin("level18/bottom.png", 512, 128), getDepth());

        hole1 = new UnseenButton(86, 490, 83, 109, getDepth()).setValue(-1);
        hole2 = new UnseenButton(200, 490, 83, 109, getDepth()).setValue(-1);
        hole3 = new UnseenButton(315, 490, 83, 109, getDepth()).setValue(-1);

        attachChild(stick);
        attachAndRegisterTouch(key);
        attachChild(cover);

        attachAndRegisterTouch(hole1);
        attachAndRegisterTouch(hole2);
        attachAndRegisterTouch(hole3);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Unlike the other stages, this handler accepts pointers other than the first, because
        // holding the holes needs several fingers at once.
        if (!isLoaded()) return false;

        if (pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            // A press on a free hole stores that pointer's ID. A hole that is already held ignores
            // a second finger.
            if (hole1.equals(pTouchArea) && hole1.getValue() == -1) {
                hole1.setValue(pSceneTouchEvent.getPointerID());
                return true;
            } else if (hole2.equals(pTouchArea) && hole2.getValue() == -1) {
                hole2.setValue(pSceneTouchEvent.getPointerID());
                return true;
            } else if (hole3.equals(pTouchArea) && hole3.getValue() == -1) {
                hole3.setValue(pSceneTouchEvent.getPointerID());
                return true;
            } else if (key.equals(pTouchArea) && key.isVisible() && !isInventoryItem(key)) {
                // The key sits applyV(8) above the stick, which rests at applyV(549). The key
                // therefore only passes above applyV(500) while the stick is lifted toward 304. A
                // tap on the key at rest is not caught here and falls through to TopRoom.
                if (key.getY() < StagePosition.applyV(500)) {
                    isKeyGathered = true;
                    addItem(key);
                    return true;
                }
            } else if ((leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea)) && isSelectedItem(key)) {
                removeSelectedItem();
                openDoors();
                return true;
            }
        }

        if (pSceneTouchEvent.isActionUp() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            // On release, the hole held by that pointer is freed. The holes are tried in order and
            // only the first match is cleared.
            if (hole1.getValue() == pSceneTouchEvent.getPointerID()) {
                hole1.setValue(-1);
                return true;
            } else if (hole2.getValue() == pSceneTouchEvent.getPointerID()) {
                hole2.setValue(-1);
                return true;
            } else if (hole3.getValue() == pSceneTouchEvent.getPointerID()) {
                hole3.setValue(-1);
                return true;
            }
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public void onEnterFrame() {
        if (isLoaded() && !isLevelComplete()) {

            final long currentTime = System.currentTimeMillis();

            // A lift starts only when the screen is unlocked (no lift under way), the key is still
            // on the stick, and more than a second has passed since the last lift.
            if (!isScreenLocked() && !isKeyGathered && currentTime - lastSavedTime > 1000) {
                lastSavedTime = currentTime;

                // The stick goes under the first free hole. Holding hole 1 sends it to hole 2, and
                // holding holes 1 and 2 sends it to hole 3, the only spot where the key is shown.
                // With all three held, none of these branches runs and the stick lifts where it
                // already stands.
                if (hole1.getValue() == -1) {
                    stick.setPosition(StagePosition.applyH(91), StagePosition.applyV(549));
                    key.setVisible(false);
                } else if (hole2.getValue() == -1) {
                    stick.setPosition(StagePosition.applyH(206), StagePosition.applyV(549));
                    key.setVisible(false);
                } else if (hole3.getValue() == -1) {
                    stick.setPosition(StagePosition.applyH(315), StagePosition.applyV(549));
                    key.setVisible(true);
                }

                moveStick();
            }

            // This runs every frame, not just when a lift starts, so the key tracks the stick
            // while the modifier moves it.
            if (!isKeyGathered)
                key.setPosition(stick.getX() + StagePosition.applyH(7), stick.getY() - StagePosition.applyV(8));

            super.onEnterFrame();
        }
    }

    private void moveStick() {
        // Builds a four-second lift: two seconds up from 549 to 304, then two seconds back, run in
        // sequence on the stick. The screen locks as the rise starts, which also stops
        // onEnterFrame from starting another lift.
        final MoveYModifier move1 = new MoveYModifier(2f, StagePosition.applyV(549), StagePosition.applyV(304), new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                lockScreen();
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {

            }
        });

        final MoveYModifier move2 = new MoveYModifier(2f, StagePosition.applyV(304), StagePosition.applyV(549), new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                // The timer restarts at the end of the lift, so the next lift waits a full second
                // after the stick is back down rather than after it started.
                lastSavedTime = System.currentTimeMillis();
                unlockScreen();
            }
        });

        stick.registerEntityModifier(new SequenceEntityModifier(move1, move2));
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // A finger that slides out of the hole it holds lets go of that hole, as if lifted. The
        // test uses the touch's scene coordinates.
        if (!isLoaded() || isLevelComplete()) return false;

        if (pSceneTouchEvent.isActionMove() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            if (hole1.getValue() == pSceneTouchEvent.getPointerID() && !hole1.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
                hole1.setValue(-1);
                return true;
            } else if (hole2.getValue() == pSceneTouchEvent.getPointerID() && !hole2.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
                hole2.setValue(-1);
                return true;
            } else if (hole3.getValue() == pSceneTouchEvent.getPointerID() && !hole3.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
                hole3.setValue(-1);
                return true;
            }
        }

        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }
}
