/*
 * Builds 22 tiles placed along the screen edges, each given a random picture (tile 0 to 2) and a
 * random rotation allowed for that picture. The rotation is stored twice: as the sprite's angle
 * and as the item's value, which is an index into the angle list for its picture. Tapping an item
 * steps that index and turns the sprite. Every item is then checked against a target index that
 * depends on its picture and on which half of the screen it sits in, and the doors open when all
 * of them match.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageObject;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;

public class Stage32 extends TopRoom {

    // allowed rotation angles per tile index
    private int[][] itemPositions = {
            {0, 90, 180, 270},
            {0, 90},
            {0, 90}
    };

    /**
     * Target value per tile index, for items left and right of the x = 240 split. For example, a
     * tile 0 item on the right must reach value 2, which is 180 degrees, while on the left it
     * needs value 0. For tiles 1 and 2 the value indexes a row that holds only 0 and 90 degrees.
     */
    private int[] winLeftPosition = {0, 1, 1};
    private int[] winRightPosition = {2, 0, 0};

    /**
     * The 22 pieces, kept for touch matching and for the win scan.
     */
    private ArrayList<StageObject> items;


    public Stage32(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // One sheet cut into three tiles. The first item uses this region and every other item
        // gets a deepCopy of it, so no two items hold the same region object.
        final TiledTextureRegion objTexture = getTiledSkin("level32/items.png", 256, 128, 3, 1);
        items = new ArrayList<StageObject>() {{
            // Each item starts on a random tile; MathUtils.random includes both bounds here,
            // giving 0, 1 or 2.
            add(new StageObject(0, 0, 76, 76, objTexture, MathUtils.random(0, 2), getDepth()));
            add(new StageObject(81, 0, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
            add(new StageObject(162, 56, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
            add(new StageObject(242, 56, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
            add(new StageObject(323, 0, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
            add(new StageObject(404, 0, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
            add(new StageObject(404, 87, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
            add(new StageObject(404, 175, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
            add(new StageObject(404, 262, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
            add(new StageObject(404, 349, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
            add(new StageObject(404, 437, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
            add(new StageObject(404, 524, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
            add(new StageObject(323, 524, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
            add(new StageObject(242, 477, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
            add(new StageObject(162, 477, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
            add(new StageObject(81, 524, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
            add(new StageObject(0, 524, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
            add(new StageObject(0, 437, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
            add(new StageObject(0, 349, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
            add(new StageObject(0, 262, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
            add(new StageObject(0, 175, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
            add(new StageObject(0, 87, 76, 76, objTexture.deepCopy(), MathUtils.random(0, 2), getDepth()));
        }};

        for (StageObject item : items) {
            final int randomRotation;
            // The row is chosen by the item's tile, so the random index stays within that tile's
            // own angle list, for example 0 to 1 for tile 2.
            final int[] rotateValues = itemPositions[item.getCurrentTileIndex()];
            randomRotation = MathUtils.random(0, rotateValues.length - 1);

            item.setRotation(rotateValues[randomRotation]);
            // The index, not the angle, is stored, because the win check compares indexes. No win
            // check runs here, so a random layout that already matches opens the doors only after
            // a tap.
            item.setValue(randomRotation);

            attachAndRegisterTouch(item);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        boolean result = false;
        // Besides the load and first-pointer tests, taps are also ignored while the screen is
        // locked.
        if (isLoaded() && !isScreenLocked() && pSceneTouchEvent.getPointerID() <= 0) {
            if (pSceneTouchEvent.isActionDown()) {
                if (!mainScene.getInventory().isSkipLevelDialogShown()) {
                    for (StageObject item : items) {
                        if (item.equals(pTouchArea)) {
                            final int[] rotateValues = itemPositions[item.getCurrentTileIndex()];
                            // The index wraps at the row length: a tile 0 item goes from 3 back to
                            // 0 and a tile 1 item from 1 back to 0. The angle is then read from
                            // the same row.
                            item.setValue(item.getValue() + 1 == rotateValues.length ? 0 : item.getValue() + 1);
                            item.setRotation(rotateValues[item.getValue()]);

                            checkWinConditions();
                            playClickSound();
                            result = true;
                            // Each tap turns at most one item.
                            break;
                        }
                    }
                }
            }

            if (!result) {
                result = super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        }
        return result;
    }

    /**
     * Scans every item without stopping early. An item counts as left when its x is below
     * StagePosition.applyH(240), which puts the pieces at design x 0, 81 and 162 on the left and
     * those at 242 and beyond on the right.
     */
    private void checkWinConditions() {
        boolean isWin = true;
        for (StageObject item : items) {
            if (item.getX() < StagePosition.applyH(240)) {
                if (winLeftPosition[item.getCurrentTileIndex()] != item.getValue()) {
                    isWin = false;
                }
            } else {
                if (winRightPosition[item.getCurrentTileIndex()] != item.getValue()) {
                    isWin = false;
                }
            }
        }

        // openDoors is called on every tap that leaves all items matching.
        if (isWin) {
            openDoors();
        }
    }
}
