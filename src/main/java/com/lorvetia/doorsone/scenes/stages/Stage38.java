/*
 * Runs a room opened through a code tab, with draggable props and a paper that, once placed,
 * reveals a hint under a dark overlay. initRoom builds the sprites and invisible buttons and
 * registers them for touch. onAreaTouched handles down events: it picks a prop for dragging or
 * changes the paper and overlay state. onSceneTouchEvent then moves the picked props on move
 * events and drops them all on up. While the dark overlay is visible, any tap except one on the
 * overlay or its hint goes straight to the superclass.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.CodeTab;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.ICodeTabListener;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage38 extends TopRoom implements ICodeTabListener {

    /**
     * radio, toy, speaker and tree can be dragged sideways; dark and darkHint start hidden and
     * appear only through setPaperButton; a visible paperSetup marks that the paper has been
     * placed.
     */
    private StageSprite tree, toy, paperItem, dark, darkHint, speaker, radio, paperSetup;

    /**
     * Invisible hit areas: setPaperButton covers the paper slot near the bottom, and codeButton
     * toggles the code tab.
     */
    private UnseenButton setPaperButton, codeButton;

    private CodeTab codeTab;

    public Stage38(final GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        radio = new StageSprite(415, 106, 74, 73,
                getSkin("level38/radio.png", 128, 128), getDepth());

        paperItem = new StageSprite(383, 11, 50, 54,
                getSkin("level38/paper.png", 64, 64), getDepth());

        paperSetup = new StageSprite(216, 491, 61, 34,
                getSkin("level38/paper_in.jpg", 64, 64), getDepth())
                .setStartVisible(false);

        tree = new StageSprite(413, 274, 67, 234,
                getSkin("level38/tree.png", 128, 256), getDepth());

        speaker = new StageSprite(5, 290, 67, 250,
                getSkin("level38/dinamic.png", 128, 256), getDepth());

        toy = new StageSprite(4, 88, 60, 91, getSkin("level38/robot.png", 64, 128)
                , getDepth());

        // Full-screen 480 by 600 overlay, attached after the props so it is drawn above them once
        // visible; darkHint is attached after it and so sits on top.
        dark = new StageSprite(0, 0, 480, 600,
                getSkin("level38/dark.jpg", 512, 1024), getDepth())
                .setStartVisible(false);

        darkHint = new StageSprite(159, 235, 171, 295,
                getSkin("level38/dark_hint.jpg", 256, 512), getDepth())
                .setStartVisible(false);

        setPaperButton = new UnseenButton(181, 500, 131, 87, getDepth());

        attachAndRegisterTouch(radio);
        attachAndRegisterTouch(paperItem);
        attachAndRegisterTouch(paperSetup);
        attachAndRegisterTouch(tree);
        attachAndRegisterTouch(speaker);
        attachAndRegisterTouch(toy);
        attachAndRegisterTouch(dark);
        attachAndRegisterTouch(darkHint);

        // A correct entry in this tab is reported back through onCodeVerified.
        codeTab = new CodeTab(mainScene, this, this, "93543933");
        codeButton = new UnseenButton(0, 268, 74, 85, getDepth());

        attachAndRegisterTouch(setPaperButton);
        attachAndRegisterTouch(codeButton);

        super.initRoom();
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }

    @Override
    public boolean onAreaTouched(TouchEvent e, Scene.ITouchArea area, float localX, float localY) {
        // Ignores input before loading and from any finger but the first.
        if (!isLoaded() || e.getPointerID() > 0)
            return false;

        if (e.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {

            if (!dark.isVisible()) {

                // Code tab buttons are offered the tap first; if the tab consumes it, nothing else
                // reacts.
                if (codeTab.processButtonsClick(area))
                    return true;

                if (codeButton.equals(area)) {
                    if (codeTab.isTabShown())
                        codeTab.hide();
                    else
                        codeTab.show();
                    playClickSound();
                    return true;
                }

                // While the tab is shown, the room's objects beneath it ignore taps.
                if (!codeTab.isTabShown()) {
                    // A down event on a draggable prop only marks it selected; the movement itself
                    // happens in onSceneTouchEvent.
                    if (radio.equals(area)) {
                        radio.setShift(e);
                        radio.setSelected(true);
                        playClickSound();
                        return true;
                    }

                    if (toy.equals(area)) {
                        toy.setShift(e);
                        toy.setSelected(true);
                        playClickSound();
                        return true;
                    }

                    // The inventory check stops the same paper from being added twice.
                    if (paperItem.equals(area) && !isInventoryItem(paperItem)) {
                        addItem(paperItem);
                        return true;
                    }

                    // Three outcomes. With the paper selected in the inventory, it is used up and
                    // shown in the slot. Otherwise the overlay opens, with the hint added only if
                    // the paper was already placed.
                    if (setPaperButton.equals(area)) {
                        if (isSelectedItem(paperItem)) {
                            removeSelectedItem();
                            paperSetup.setVisible(true);
                            playSuccessSound();
                        } else {
                            if (paperSetup.isVisible()) {
                                dark.setVisible(true);
                                darkHint.setVisible(true);
                                playClickSound();
                            } else {
                                dark.setVisible(true);
                                playClickSound();
                            }
                        }
                        return true;
                    }

                    if (speaker.equals(area)) {
                        speaker.setShift(e);
                        speaker.setSelected(true);
                        playClickSound();
                        return true;
                    }

                    if (tree.equals(area)) {
                        tree.setShift(e);
                        tree.setSelected(true);
                        playClickSound();
                        return true;
                    }
                }
            } else {
                // Tapping either the overlay or the hint closes both together.
                if (dark.equals(area) || darkHint.equals(area)) {
                    dark.setVisible(false);
                    darkHint.setVisible(false);
                    playClickSound();
                    return true;
                }
            }
        }

        return super.onAreaTouched(e, area, localX, localY);
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent e) {
        if (!isLoaded() || e.getPointerID() > 0)
            return false;

        // While the skip-level dialog is up, the method returns false without reaching the
        // superclass.
        if (!mainScene.getInventory().isSkipLevelDialogShown()) {
            if (e.isActionMove()) {
                if (toy.isSelected()) {
                    // The toy is kept left of x 26: a drag that would reach that limit pins the
                    // toy at 25 instead, with both values scaled by StagePosition.applyH.
                    if (toy.getNextDragX(e.getX()) < StagePosition.applyH(26)) {
                        toy.drag(e.getX(), 0);
                    } else
                        toy.setPosition(StagePosition.applyH(25), toy.getY());
                }

                if (radio.isSelected()) {
                    // The radio mirrors the toy's rule on the right: it stays right of 388, and a
                    // drag that would cross that limit pins it at 389.
                    if (radio.getNextDragX(e.getX()) > StagePosition.applyH(388)) {
                        radio.drag(e.getX(), 0);
                    } else
                        radio.setPosition(StagePosition.applyH(389), radio.getY());
                }

                // Speaker and tree follow the finger with no bounds.
                if (speaker.isSelected())
                    speaker.drag(e.getX(), 0);

                if (tree.isSelected())
                    tree.drag(e.getX(), 0);
            }
            // Releasing anywhere deselects every prop, so later move events drag nothing until a
            // new down event selects one.
            if (e.isActionUp()) {
                toy.setSelected(false);
                tree.setSelected(false);
                speaker.setSelected(false);
                radio.setSelected(false);
            }
        } else
            return false;

        return super.onSceneTouchEvent(pScene, e);
    }

}
