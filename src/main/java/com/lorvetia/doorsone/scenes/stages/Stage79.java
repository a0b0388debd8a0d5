/*
 * A drag-and-drop ordering puzzle: six animal sprites, each valued 1 to 6, can be dragged onto a
 * box sprite. On release, any free animal touching the box is marked placed, snapped above the box
 * and slid down into it, and its value is appended to clickedData. When the slide ends,
 * checkWinCondition runs. Once all six are in, the order "123456" opens the doors, and any other
 * order sends every animal back to its first position and clears the record. The screen stays
 * locked during each slide and during the reset.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.ShowLog;
import com.lorvetia.doorsone.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage79 extends TopRoom {

    /**
     * Each animal's value is the digit it adds to clickedData. Its objData is a placed flag: empty
     * while free, "1" once dropped in the box.
     */
    private ArrayList<StageSprite> animals;
    private StageSprite cover;

    public Stage79(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {

        initSides();

        clickedData = "";

        animals = new ArrayList<StageSprite>() {
            {
                add(new StageSprite(-1, 399, 79, 81, getSkin("level79/frog.png", 128, 128), getDepth()).setValue(1));
                add(new StageSprite(0, 184, 69, 76, getSkin("level79/lamb.png", 128, 128), getDepth()).setValue(2));
                add(new StageSprite(416, 285, 54, 87, getSkin("level79/monkey.png", 64, 128), getDepth()).setValue(3));
                add(new StageSprite(402, 392, 83, 89, getSkin("level79/lion.png", 128, 128), getDepth()).setValue(4));
                add(new StageSprite(-1, 290, 66, 79, getSkin("level79/duck.png", 128, 128), getDepth()).setValue(5));
                add(new StageSprite(400, 172, 84, 87, getSkin("level79/dog.png", 128, 128), getDepth()).setValue(6));
            }
        };

        // The box is not touch-registered. It serves as the collision target and as the reference
        // for the snap and sink positions.
        cover = new StageSprite(184, 499, 106, 101, getSkin("level79/box.jpg", 128, 128), getDepth() + 1000);

        for (StageSprite animal : animals) {
            // Empty objData marks an animal as free. onAreaTouched lets only free animals be
            // picked up, so placed ones stay in the box.
            animal.setObjData("");
            attachAndRegisterTouch(animal);
        }

        attachChild(cover);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        boolean result = true;

        if (!isLoaded() || this.isScreenLocked() || pSceneTouchEvent.getPointerID() > 0) {
            result = false;
        } else {
            if (pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
                for (StageSprite animal : animals) {
                    if (animal.equals(pTouchArea) && animal.getObjData().length() == 0) {
                        // An animal can be grabbed only on action-down. The selected flag set here
                        // is what the move and up branches below read.
                        animal.setShift(pSceneTouchEvent);
                        animal.setSelected(true);
                        this.playClickSound();
                        return result;
                    }
                }
            }
            result = super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        }
        return result;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        boolean result = false;

        if (!isLoaded() || this.isScreenLocked() || pSceneTouchEvent.getPointerID() > 0) {
            result = false;
        } else {

            if (mainScene.getInventory().isSkipLevelDialogShown())
                return result;

            if (pSceneTouchEvent.isActionMove()) {
                for (StageSprite animal : animals) {
                    // Only selected animals follow the finger. After a release none is selected
                    // until the next grab.
                    if (animal.isSelected())
                        animal.drag(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
                }
            }
            if (pSceneTouchEvent.isActionUp()) {
                for (StageSprite animal : animals) {
                    // Every animal is deselected on release, whether or not it was dropped on the
                    // box.
                    animal.setSelected(false);
                    if (animal.collidesWith(cover) && animal.getObjData().length() == 0) {
                        animal.setObjData("1");
                        // The animal is centred over the box with its bottom edge on the box top.
                        // It then sinks over half a second to the box top plus applyV(5).
                        animal.setPosition(cover.getCenterX() - animal.getWidth() / 2, cover.getY() - animal.getHeight());
                        animal.registerEntityModifier(new MoveYModifier(0.5f, animal.getY(), cover.getY() + StagePosition.applyV(5), new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                lockScreen();
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                // The win check waits for the slide to end. The digit was already
                                // appended at drop time, so clickedData is complete when the check
                                // runs.
                                checkWinCondition();
                                unlockScreen();
                            }
                        }));
                        // Appending at release records the drop order. Example: dropping frog,
                        // lamb, monkey, lion, duck and dog in that order builds "123456".
                        clickedData += animal.getValue().toString();
                    }
                }
            }

            result = super.onSceneTouchEvent(pScene, pSceneTouchEvent);
        }
        return result;
    }

    private void checkWinCondition() {

        ShowLog.show("CLICK " + clickedData + "  " + clickedData.length());

        // Each value is one digit and a placed animal cannot be dropped again, so a length of six
        // means every animal is in the box.
        if (clickedData.length() == animals.size()) {
            if (clickedData.equals("123456")) {
                openDoors();
            } else {
                for (int i = 0; i < animals.size(); i++) {
                    // Integer division staggers the returns in pairs: i of 0 and 1 wait 0 s, 2 and
                    // 3 wait 1 s, and 4 and 5 wait 2 s.
                    float delay = i / 2;
                    // Each animal rises to sit on the box top, then moves back to
                    // getFirstPosition. Its objData is cleared only when that move ends, so it
                    // cannot be grabbed again mid-return.
                    animals.get(i).registerEntityModifier(new SequenceEntityModifier(
                            new DelayModifier(delay),
                            new MoveYModifier(0.25f, animals.get(i).getY(), cover.getY() - animals.get(i).getHeight()),
                            new MoveModifier(0.25f, animals.get(i).getX(), animals.get(i).getFirstPosition().x, cover.getY() - animals.get(i).getHeight(), animals.get(i).getFirstPosition().y, new IEntityModifier.IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                    ((StageSprite) pItem).setObjData("");
                                }
                            })
                    ));
                    // The record is emptied so the next attempt starts from no drops.
                    clickedData = "";
                }

                // animals.size() / 2 gives 3 seconds, longer than the last return (a 2 s delay
                // plus 0.5 s of movement), so the screen stays locked until every animal is back.
                mainScene.registerEntityModifier(new DelayModifier(animals.size() / 2, new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        lockScreen();
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        unlockScreen();
                    }
                }));
            }
        }
    }
}
