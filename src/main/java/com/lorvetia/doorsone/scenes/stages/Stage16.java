/*
 * Runs a letter-code room with a draggable board. Six hit areas in a two-column grid append
 * letters A to F to clickedData, which goes to the inherited checkTheCodeContains after each
 * press. The board can be grabbed and slid horizontally between two rails. onAreaTouched selects
 * it on touch-down, onSceneTouchEvent drags it on move and deselects it on any touch-up, so the
 * two handlers share the board's selected flag.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.ShowLog;
import com.lorvetia.doorsone.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * CODE: ADEBAEADFEABFABDCEBACFE
 */
public class Stage16 extends TopRoom {
    private StageSprite board;
    private ArrayList<UnseenButton> codeButtons;
    private StageSprite railBot;
    private StageSprite railTop;

    public Stage16(GameScene mainScene) {
        super(mainScene);
    }


    @Override
    protected void initRoom() {
        initSides();

        clickedData = "";
        // The code is a long sequence over the six letters, and each press is checked as it
        // arrives.
        code = "ADEBAEADFEABFABDCEBACFE";

        // Grid of 76 by 76 areas: A and B on the top row, C and D in the middle, E and F at the
        // bottom.
        codeButtons = new ArrayList<UnseenButton>() {
            {
                add(new UnseenButton(134,
                        168,
                        76,
                        76,
                        getDepth())
                        .setData("A"));
                add(new UnseenButton(275,
                        168,
                        76,
                        76,
                        getDepth())
                        .setData("B"));

                add(new UnseenButton(134,
                        266,
                        76,
                        76,
                        getDepth())
                        .setData("C"));
                add(new UnseenButton(275,
                        266,
                        76,
                        76,
                        getDepth())
                        .setData("D"));

                add(new UnseenButton(134,
                        365,
                        76,
                        76,
                        getDepth())
                        .setData("E"));
                add(new UnseenButton(275,
                        365,
                        76,
                        76,
                        getDepth())
                        .setData("F"));
            }
        };
        // The board starts at x 40, the same position the left clamp in onSceneTouchEvent snaps it
        // back to.
        board = new StageSprite(
                40,
                64,
                258,
                68,
                getSkin("level16/board.png", 512, 128),
                getDepth()
        );

        // Both rails are only drawn and take no touches.
        railBot = new StageSprite(
                60,
                131,
                421,
                6,
                getSkin("level16/rail_down.jpg", 512, 8),
                getDepth()
        );
        railTop = new StageSprite(
                60,
                61,
                421,
                6,
                getSkin("level16/rail_up.jpg", 512, 8),
                getDepth()
        );

        for (UnseenButton btn : codeButtons) {
            attachAndRegisterTouch(btn);
        }

        // The board is registered for touch so that a touch-down on it can select it for dragging.
        attachAndRegisterTouch(board);
        attachChild(railBot);
        attachChild(railTop);

        super.initRoom();
    }


    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
        boolean result = true;
        if (isLoaded() && !isScreenLocked() && event.getPointerID() <= 0) {
            if (event.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
                if (board.equals(touchArea)) {
                    // setShift receives the touch-down event before any move arrives, and
                    // selection marks the board for the drag in onSceneTouchEvent.
                    board.setShift(event);
                    board.setSelected(true);
                    playClickSound();
                    return result;
                } else {
                    for (UnseenButton btn : codeButtons) {
                        if (btn.equals(touchArea)) {
                            // getData yields the letter, e.g. touching A then D gives "AD".
                            clickedData += btn.getData();
                            ShowLog.show("DATA " + clickedData);
                            checkTheCodeContains();
                            playClickSound();
                            return result;
                        }
                    }
                }
            }
            result = super.onAreaTouched(event, touchArea, touchAreaLocalX, touchAreaLocalY);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Handles moves at scene level rather than per area, and returns false when the room is not
     * loaded, is locked, or the touch comes from another pointer.
     */
    @Override
    public boolean onSceneTouchEvent(Scene scene, TouchEvent event) {
        boolean result = false;
        if (isLoaded() && !isScreenLocked() && event.getPointerID() <= 0) {
            if (event.isActionMove() && !mainScene.getInventory().isSkipLevelDialogShown()) {
                if (board.isSelected()) {
                    // The board is dragged only while its x is right of applyH(39); once it passes
                    // that, it is put back at applyH(40). E.g. a drag that leaves it at 38 is
                    // corrected to 40 on the next move event.
                    if (board.getX() > StagePosition.applyH(39)) {
                        board.drag(event.getX(), 0);
                    } else {
                        board.setPosition(StagePosition.applyH(40), board.getY());
                    }
                }
            }

            // Any touch-up, wherever it lands, ends the drag.
            if (event.isActionUp()) {
                board.setSelected(false);
            }
            result = super.onSceneTouchEvent(scene, event);
        }
        return result;
    }

}
