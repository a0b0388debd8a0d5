/*
 * Runs a switch-setting puzzle with six controls, each holding a state of 0, 1 or 2. Two arrow
 * objects step through the tiles of a three-tile sheet, two handle hotspots move their handle
 * sprites between three heights, and two floor hotspots show none, one or the other of two hidden
 * pictures. A tap on the start hotspot reads all six states together, appends a letter or a dash
 * to clickedData and then calls checkTheCodeContains. Touches this room does not consume go to the
 * TopRoom handler.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageObject;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage31 extends TopRoom {

    /**
     * An arrow's state is its current tile index, which the start check reads directly.
     */
    private StageObject leftArrow, rightArrow;
    /**
     * The handle sprites are only moved; their state is the value of the matching handle hotspot.
     */
    private StageSprite leftHandle, rightHandle;
    /**
     * Hidden floor pictures: the floor hotspot's value 1 shows button1 and value 2 shows button2,
     * so at most one per side is visible.
     */
    private StageSprite leftButton1, leftButton2;
    private StageSprite rightButton1, rightButton2;
    /**
     * Invisible hotspots whose value cycles 0, 1, 2 and is the state of a handle or floor control;
     * all start at 0 to match the sprites' starting layout.
     */
    private UnseenButton leftHandleButton, rightHandleButton,
            leftFloorButton, rightFloorButton;
    /**
     * Has no value of its own; a tap on it only runs the check of the six states.
     */
    private UnseenButton startButton;

    public Stage31(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // Both fields are inherited. Each start press appends one character to clickedData, which
        // begins empty at room set-up, and code is built from the same letters G, Y and R that
        // those presses can append.
        clickedData = "";
        code = "GRGY";

        // Both arrows use the same three-tile arrow sheet and start on tile 0, the same state as
        // every hotspot's starting value.
        leftArrow = new StageObject(5, 146, 60, 60,
                getTiledSkin("level31/arrow.png", 256, 64, 3, 1), 0, getDepth());
        rightArrow = new StageObject(416, 352, 60, 60,
                getTiledSkin("level31/arrow.png", 256, 64, 3, 1), 0, getDepth());
        leftHandle = new StageSprite(68, 318, 92, 32,
                getSkin("level31/handle.png", 128, 32), getDepth());
        rightHandle = new StageSprite(319, 135, 92, 32,
                getSkin("level31/right_handle.png", 128, 32), getDepth());
        // The floor pictures start hidden, matching floor value 0; leftButton2 and rightButton2
        // cover exactly the rectangles of the floor hotspots below.
        leftButton1 = new StageSprite(0, 483, 134, 117,
                getSkin("level31/button2_left.jpg", 256, 128), getDepth()).setStartVisible(false);
        leftButton2 = new StageSprite(13, 462, 123, 138,
                getSkin("level31/button3_left.jpg", 128, 256), getDepth()).setStartVisible(false);
        rightButton1 = new StageSprite(346, 483, 134, 117,
                getSkin("level31/button2_right.jpg", 256, 128), getDepth()).setStartVisible(false);
        rightButton2 = new StageSprite(357, 462, 123, 138,
                getSkin("level31/button3_right.jpg", 128, 256), getDepth()).setStartVisible(false);


        // setValue returns an UnseenButton, so the starting value is set as part of construction.
        leftHandleButton = new UnseenButton(3, 315, 147, 96, getDepth()).setValue(0);
        rightHandleButton = new UnseenButton(332, 143, 147, 96, getDepth()).setValue(0);
        leftFloorButton = new UnseenButton(13, 462, 123, 138, getDepth()).setValue(0);
        rightFloorButton = new UnseenButton(357, 462, 123, 138, getDepth()).setValue(0);

        startButton = new UnseenButton(195, 246, 90, 90, getDepth());

        // Among the visible pieces only the arrows take touches; the handles and floor pictures
        // are plain children driven through the hotspots registered below.
        attachAndRegisterTouch(leftArrow);
        attachAndRegisterTouch(rightArrow);
        attachChild(leftHandle);
        attachChild(rightHandle);
        attachChild(leftButton1);
        attachChild(leftButton2);
        attachChild(rightButton1);
        attachChild(rightButton2);

        attachAndRegisterTouch(leftHandleButton);
        attachAndRegisterTouch(rightHandleButton);
        attachAndRegisterTouch(leftFloorButton);
        attachAndRegisterTouch(rightFloorButton);
        attachAndRegisterTouch(startButton);

        // Called last, after all of this room's children are attached.
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        boolean result = false;
        // Nothing happens before the room is loaded, and pointer IDs above 0 are ignored, so only
        // the first finger acts.
        if (isLoaded() && pSceneTouchEvent.getPointerID() <= 0) {
            if (pSceneTouchEvent.isActionDown()) {
                // While the skip-level dialog is shown, down-taps are not handled here and fall
                // through to the TopRoom handler below.
                if (!mainScene.getInventory().isSkipLevelDialogShown()) {
                    if (leftArrow.equals(pTouchArea)) {
                        // Advances the arrow's tile; the start check reads this index as the
                        // arrow's state.
                        leftArrow.nextTile();

                        playClickSound();
                        result = true;
                    } else if (rightArrow.equals(pTouchArea)) {
                        rightArrow.nextTile();

                        playClickSound();
                        result = true;
                    } else if (leftHandleButton.equals(pTouchArea)) {
                        // Cycles 0, 1, 2 and back: at value 2 the sum is 3, so the value wraps to
                        // 0.
                        leftHandleButton.setValue(leftHandleButton.getValue() + 1 == 3 ? 0 : leftHandleButton.getValue() + 1);

                        // The heights 318, 352 and 391 stand for values 0, 1 and 2; each is passed
                        // through StagePosition.applyV, and the x position is kept.
                        if (leftHandleButton.getValue() == 0) {
                            leftHandle.setPosition(leftHandle.getX(), StagePosition.applyV(318));
                        }
                        if (leftHandleButton.getValue() == 1) {
                            leftHandle.setPosition(leftHandle.getX(), StagePosition.applyV(352));
                        }
                        if (leftHandleButton.getValue() == 2) {
                            leftHandle.setPosition(leftHandle.getX(), StagePosition.applyV(391));
                        }


                        playClickSound();
                        result = true;
                    } else if (rightHandleButton.equals(pTouchArea)) {
                        // Same cycle for the right handle, whose heights 135, 171 and 206 stand
                        // for values 0, 1 and 2.
                        rightHandleButton.setValue(rightHandleButton.getValue() + 1 == 3 ? 0 : rightHandleButton.getValue() + 1);

                        if (rightHandleButton.getValue() == 0) {
                            rightHandle.setPosition(rightHandle.getX(), StagePosition.applyV(135));
                        }
                        if (rightHandleButton.getValue() == 1) {
                            rightHandle.setPosition(rightHandle.getX(), StagePosition.applyV(171));
                        }
                        if (rightHandleButton.getValue() == 2) {
                            rightHandle.setPosition(rightHandle.getX(), StagePosition.applyV(206));
                        }


                        playClickSound();
                        result = true;
                    } else if (leftFloorButton.equals(pTouchArea)) {
                        // Value 0 hides both pictures, 1 shows only button1 and 2 shows only
                        // button2; both visibilities are set in every case so the previous picture
                        // is cleared.
                        leftFloorButton.setValue(leftFloorButton.getValue() + 1 == 3 ? 0 : leftFloorButton.getValue() + 1);

                        if (leftFloorButton.getValue() == 0) {
                            leftButton1.setVisible(false);
                            leftButton2.setVisible(false);
                        }
                        if (leftFloorButton.getValue() == 1) {
                            leftButton1.setVisible(true);
                            leftButton2.setVisible(false);
                        }
                        if (leftFloorButton.getValue() == 2) {
                            leftButton1.setVisible(false);
                            leftButton2.setVisible(true);
                        }

                        playClickSound();
                        result = true;
                    } else if (rightFloorButton.equals(pTouchArea)) {
                        // Mirrors the left floor control using the right-hand pictures.
                        rightFloorButton.setValue(rightFloorButton.getValue() + 1 == 3 ? 0 : rightFloorButton.getValue() + 1);

                        if (rightFloorButton.getValue() == 0) {
                            rightButton1.setVisible(false);
                            rightButton2.setVisible(false);
                        }
                        if (rightFloorButton.getValue() == 1) {
                            rightButton1.setVisible(true);
                            rightButton2.setVisible(false);
                        }
                        if (rightFloorButton.getValue() == 2) {
                            rightButton1.setVisible(false);
                            rightButton2.setVisible(true);
                        }

                        playClickSound();
                        result = true;
                    } else if (startButton.equals(pTouchArea)) {
                        // All six states must be equal: all 0 appends G, all 1 appends Y and all 2
                        // appends R. For example, arrows on tile 1 with both handles and both
                        // floors at 1 gives Y, while the same layout with one handle at 2 gives a
                        // dash and the wrong sound.
                        if (leftArrow.getCurrentTileIndex() == 0 && rightArrow.getCurrentTileIndex() == 0
                                && leftHandleButton.getValue() == 0 && rightHandleButton.getValue() == 0
                                && leftFloorButton.getValue() == 0 && rightFloorButton.getValue() == 0) {
                            clickedData += "G";
                            playSuccessSound();
                        } else if (leftArrow.getCurrentTileIndex() == 1 && rightArrow.getCurrentTileIndex() == 1
                                && leftHandleButton.getValue() == 1 && rightHandleButton.getValue() == 1
                                && leftFloorButton.getValue() == 1 && rightFloorButton.getValue() == 1) {
                            clickedData += "Y";
                            playSuccessSound();
                        } else if (leftArrow.getCurrentTileIndex() == 2 && rightArrow.getCurrentTileIndex() == 2
                                && leftHandleButton.getValue() == 2 && rightHandleButton.getValue() == 2
                                && leftFloorButton.getValue() == 2 && rightFloorButton.getValue() == 2) {
                            clickedData += "R";
                            playSuccessSound();
                        } else {
                            clickedData += "-";
                            playWrongSound();
                        }

                        // Runs after every press, right or wrong, on the updated clickedData.
                        checkTheCodeContains();

                        // The click sound plays in addition to the success or wrong sound.
                        playClickSound();
                        result = true;
                    }
                }
            }

            // Anything not consumed above, such as move events or other touch areas, goes to the
            // TopRoom handler.
            if (!result) {
                result = super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        }
        return result;
    }
}
