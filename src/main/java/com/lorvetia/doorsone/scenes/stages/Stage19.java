/*
 * Runs a nine-cell symbol puzzle: each cell of a three-by-three grid cycles through the tiles of a
 * tiled texture, with a hidden state after the last tile. A tap shows a hidden cell or advances a
 * shown one. checkWinCondition then encodes every cell into clickedData and compares the result
 * with code, opening the doors on a match.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageObject;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.ShowLog;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage19 extends TopRoom {

    /**
     * Stored in grid order, row by row, as the index comments show. The encoding in
     * checkWinCondition depends on this order.
     */
    private ArrayList<StageObject> items;

    public Stage19(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        super.initSides();

        clickedData = "";
        code = "414155I107312";

        // Every cell after the first gets its own deepCopy of this region, so each cell can hold
        // its own current tile.
        TiledTextureRegion texReg = getTiledSkin("level19/parts.png", 512, 512, 4, 4);

        items = new ArrayList<StageObject>() {{
            add(new StageObject(94, 162, 86, 86, texReg, 0, getDepth()));    // 0
            add(new StageObject(198, 162, 86, 86, texReg.deepCopy(), 0, getDepth()));    // 1
            add(new StageObject(301, 162, 86, 86, texReg.deepCopy(), 0, getDepth()));    // 2

            add(new StageObject(94, 265, 86, 86, texReg.deepCopy(), 0, getDepth()));     // 3
            add(new StageObject(198, 265, 86, 86, texReg.deepCopy(), 0, getDepth()));     // 4
            add(new StageObject(301, 265, 86, 86, texReg.deepCopy(), 0, getDepth()));     // 5

            add(new StageObject(94, 369, 86, 86, texReg.deepCopy(), 0, getDepth()));     // 6
            add(new StageObject(198, 369, 86, 86, texReg.deepCopy(), 0, getDepth()));     // 7
            add(new StageObject(301, 369, 86, 86, texReg.deepCopy(), 0, getDepth()));     // 8

        }};

        for (StageObject item : items) {
            attachAndRegisterTouch(item);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Touches are dropped while the room is loading or locked, and from any pointer except the
        // first.
        if (!isLoaded() || isScreenLocked() || pSceneTouchEvent.getPointerID() > 0) return false;

        if (pSceneTouchEvent.isActionDown() && !isLevelComplete() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            for (StageObject item : items) {
                if (item.equals(pTouchArea)) {
                    if (!item.isVisible()) {
                        item.setVisible(true);
                    } else {
                        // On the last tile the cell is hidden and still advanced, so the next tap
                        // on it only makes it visible again.
                        if (item.getCurrentTileIndex() == item.getTextureRegion().getTileCount() - 1) {
                            item.setVisible(false);
                        }
                        item.nextTile();
                    }

                    checkWinCondition();

                    playClickSound();

                    return true;
                }
            }
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    private void checkWinCondition() {
        // Each visible cell adds its tile index in decimal and each hidden cell adds I. Indices of
        // 10 and above add two characters, so the string is compared as a whole rather than cell
        // by cell. For example, cells on tiles 2 and 11 followed by a hidden cell give 211I.
        clickedData = "";
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isVisible()) {
                clickedData += "" + (items.get(i).getCurrentTileIndex());
            } else {
                clickedData += "I";
            }
        }

        // Logs the encoding on every tap.
        ShowLog.show("DATA " + clickedData);

        if (clickedData.equals(code)) {
            openDoors();
            for (StageObject item : items) {
                item.hide();
            }
        }
    }

    @Override
    public void forceOpenDoors() {
        // Hides every cell before TopRoom opens the doors.
        for (StageObject item : items) {
            item.setVisible(false);
        }
        super.forceOpenDoors();
    }
}
