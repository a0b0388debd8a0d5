/*
 * Runs a timed colour-matching puzzle. A 3 by 3 tiled picture changes frame, and the player must
 * press the green, white or yellow button whose letter matches the current frame in colorValue.
 * onEnterFrame advances the picture about once a second and clears progress when no answer arrived
 * in time. onAreaTouched judges each press against the current frame. Both feed updateLights,
 * which lights the next of six lamps on a right answer and clears them all on a wrong one, then
 * advances the frame and restarts the one-second timer. Lighting the sixth lamp opens the doors.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageObject;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage13 extends TopRoom {
    private StageObject items;
    /**
     * Six lamps from left to right, revealed in list order, so the number of visible lamps is the
     * player's current streak of right answers.
     */
    private ArrayList<StageSprite> greenLights;
    private UnseenButton greenButton, whiteButton, yellowButton;
    /**
     * Time of the last frame change in ms; starting at 0 makes the first loaded frame advance at
     * once, since any current time minus 0 exceeds 1000.
     */
    private long lastTime = 0;
    private boolean isAnswerClicked = false;
    /**
     * Expected letter for each tile index of the items sheet; its nine entries match the 3 by 3
     * tiles, e.g. at tile index 2 the entry is "Y", so only the yellow button counts as right.
     */
    private String[] colorValue = new String[]{"W", "G", "Y", "G", "W", "Y", "W", "Y", "G"};

    public Stage13(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        //GREEN
        greenButton = new UnseenButton(45,
                516,
                101,
                68,
                getDepth())
                .setData("G");

        //WHITE
        whiteButton = new UnseenButton(192,
                516,
                101,
                68,
                getDepth())
                .setData("W");

        //YELLOW
        yellowButton = new UnseenButton(344,
                516,
                101,
                68,
                getDepth())
                .setData("Y");

        // The first lamp uses this region and each further lamp gets its own deepCopy of it, so
        // the six sprites do not share one region object.
        final TextureRegion lightTexture = getSkin("level13/light.png", 64, 64);
        greenLights = new ArrayList<StageSprite>() {
            {
                add(new StageSprite(79,
                        65,
                        45,
                        45,
                        lightTexture,
                        getDepth()
                ));
                add(new StageSprite(135,
                        65,
                        45,
                        45,
                        lightTexture.deepCopy(),
                        getDepth()
                ));
                add(new StageSprite(192,
                        65,
                        45,
                        45,
                        lightTexture.deepCopy(),
                        getDepth()
                ));
                add(new StageSprite(248,
                        65,
                        45,
                        45,
                        lightTexture.deepCopy(),
                        getDepth()
                ));
                add(new StageSprite(305,
                        65,
                        45,
                        45,
                        lightTexture.deepCopy(),
                        getDepth()
                ));
                add(new StageSprite(360,
                        65,
                        45,
                        45,
                        lightTexture.deepCopy(),
                        getDepth()
                ));
            }
        };
        // Tiled picture with nine frames (3 columns by 3 rows), starting at tile 0; its current
        // tile index selects the expected letter in colorValue.
        items = new StageObject(178, 238, 124, 124, getTiledSkin("level13/items.png", 512, 512, 3, 3), 0, getDepth());

        // Only the three colour buttons get touch registration; the letter stored on each with
        // setData is compared against colorValue when it is pressed.
        attachAndRegisterTouch(greenButton);
        attachAndRegisterTouch(whiteButton);
        attachAndRegisterTouch(yellowButton);

        // Lamps start hidden and are only attached for drawing, not registered for touch.
        for (StageSprite light : greenLights) {
            light.setVisible(false);
            attachChild(light);
        }
        attachChild(items);
        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        // The timer runs only while the room is loaded, unlocked and unsolved, so the picture
        // stops changing once the doors open.
        if (isLoaded() && !isScreenLocked() && !isLevelComplete()) {
            long currentTime = System.currentTimeMillis();
            // After more than a second with no press, the frame advances and updateLights(false)
            // clears every lamp; updateLights advances the frame once more and stamps lastTime
            // again, so the next timeout is measured from there.
            if (currentTime - lastTime > 1000) {
                lastTime = currentTime;
                items.nextTile();
                updateLights(false);
            }
            super.onEnterFrame();
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, final float touchAreaLocalX,
                                 final float touchAreaLocalY) {
        boolean result = true;
        // Only the first pointer (id 0 or below) is handled; any other touch returns false.
        if (isLoaded() && event.getPointerID() <= 0) {
            // While the skip-level dialog is open, presses are not judged and fall through to the
            // base handler.
            if (event.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
                if (greenButton.equals(touchArea)) {
                    // The expected letter is read before updateLights advances the frame, so the
                    // press is judged against the frame the player was looking at.
                    if (greenButton.getData().equals(colorValue[items.getCurrentTileIndex()])) {
                        updateLights(true);
                    } else {
                        updateLights(false);
                    }
                    isAnswerClicked = true;
                    playClickSound();
                    return result;
                } else if (yellowButton.equals(touchArea)) {
                    if (yellowButton.getData().equals(colorValue[items.getCurrentTileIndex()])) {
                        updateLights(true);
                    } else {
                        updateLights(false);
                    }
                    isAnswerClicked = true;
                    playClickSound();
                    return result;
                } else if (whiteButton.equals(touchArea)) {
                    if (whiteButton.getData().equals(colorValue[items.getCurrentTileIndex()])) {
                        updateLights(true);
                    } else {
                        updateLights(false);
                    }
                    isAnswerClicked = true;
                    playClickSound();
                    return result;
                }
            }
            // Touches that are not one of the three colour buttons go to TopRoom's handler.
            result = super.onAreaTouched(event, touchArea, touchAreaLocalX, touchAreaLocalY);
        } else {
            result = false;
        }
        return result;
    }


    /**
     * On a right answer it reveals only the first hidden lamp, scanning left to right; e.g. with
     * three lamps lit a right answer lights index 3. If the revealed lamp is index 5, the last,
     * the doors open and the picture hides. A wrong answer or a timeout hides every lamp,
     * resetting the streak to zero. Both paths then advance the frame and reset lastTime, giving
     * the player a full second for the next frame.
     */
    private void updateLights(boolean correctAnswer) {
        //LIGHT UPDATE
        if(correctAnswer) {
            for (int i = 0; i < greenLights.size(); i++) {
                if (!greenLights.get(i).isVisible()) {
                    greenLights.get(i).setVisible(true);
                    if(i == greenLights.size()-1) {
                        openDoors();
                        items.hide();
                    }
                    // Stopping after one lamp makes each right answer add exactly one.
                    break;
                }
            }
        }else{
            for(StageSprite light : greenLights){
                light.setVisible(false);
            }
        }
        items.nextTile();
        lastTime = System.currentTimeMillis();
    }


    /**
     * Skipping the level hides the picture as solving would, then TopRoom opens the doors.
     */
    @Override
    public void forceOpenDoors() {
        items.setVisible(false);
        super.forceOpenDoors();
    }

}
