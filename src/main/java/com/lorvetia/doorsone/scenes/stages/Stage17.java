/*
 * Runs a light-grid puzzle: twelve hidden tiles in a three-by-four grid each toggle on tap, and
 * the doors open once the set of shown tiles matches the stored code. initRoom builds and
 * registers the tiles. onAreaTouched flips one tile and calls checkWinCondition, which rebuilds
 * clickedData from the tags of the shown tiles and compares it with code. forceOpenDoors hides the
 * tiles before handing over to TopRoom.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage17 extends TopRoom {

    /**
     * Kept in grid order, row by row. checkWinCondition relies on this order because it appends
     * tags as it walks the list.
     */
    private ArrayList<StageSprite> lights;

    public Stage17(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        super.initSides();

        clickedData = "";
        code = "13579B";

        TextureRegion texReg = getSkin("level17/click.png", 128, 128);

        // The first tile takes texReg itself and each later tile a deepCopy of it, so every sprite
        // gets its own region object.
        lights = new ArrayList<StageSprite>() {{
            add(new StageSprite(85, 152, 105, 79, texReg, getDepth()).setObjData("1").setStartVisible(false));
            add(new StageSprite(188, 152, 105, 79, texReg.deepCopy(), getDepth()).setObjData("2").setStartVisible(false));
            add(new StageSprite(291, 152, 105, 79, texReg.deepCopy(), getDepth()).setObjData("3").setStartVisible(false));

            add(new StageSprite(85, 229, 105, 79, texReg.deepCopy(), getDepth()).setObjData("4").setStartVisible(false));
            add(new StageSprite(188, 229, 105, 79, texReg.deepCopy(), getDepth()).setObjData("5").setStartVisible(false));
            add(new StageSprite(291, 229, 105, 79, texReg.deepCopy(), getDepth()).setObjData("6").setStartVisible(false));

            add(new StageSprite(85, 306, 105, 79, texReg.deepCopy(), getDepth()).setObjData("7").setStartVisible(false));
            add(new StageSprite(188, 306, 105, 79, texReg.deepCopy(), getDepth()).setObjData("8").setStartVisible(false));
            add(new StageSprite(291, 306, 105, 79, texReg.deepCopy(), getDepth()).setObjData("9").setStartVisible(false));

            add(new StageSprite(85, 384, 105, 79, texReg.deepCopy(), getDepth()).setObjData("A").setStartVisible(false));
            add(new StageSprite(188, 384, 105, 79, texReg.deepCopy(), getDepth()).setObjData("B").setStartVisible(false));
            add(new StageSprite(291, 384, 105, 79, texReg.deepCopy(), getDepth()).setObjData("C").setStartVisible(false));

        }};

        for (StageSprite sprite : lights) {
            attachAndRegisterTouch(sprite);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Touches are ignored while the room is loading or locked, and from any pointer but the
        // first, so a second finger cannot toggle a tile.
        if (!isLoaded() || isScreenLocked() || pSceneTouchEvent.getPointerID() > 0) return false;

        if (pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            for (StageSprite sprite : lights) {
                if (sprite.equals(pTouchArea)) {
                    sprite.setVisible(!sprite.isVisible());
                    // The check runs after the toggle so that the new state counts. A win also
                    // hides every tile.
                    checkWinCondition();
                    playClickSound();
                    return true;
                }
            }
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);

    }

    private void checkWinCondition() {
        // Tags are appended in list order, so the order of taps does not matter. With tiles 1, 3,
        // 5, 7, 9 and B shown the string is 13579B and matches. Also showing tile 2 gives 123579B,
        // which fails.
        clickedData = "";
        for (int i = 0; i < lights.size(); i++) {
            if (lights.get(i).isVisible()) {
                clickedData += lights.get(i).getObjData();
            }
        }

        if (clickedData.equals(code)) {
            openDoors();
            for (StageSprite sp : lights) {
                sp.hide();
            }
        }
    }

    @Override
    public void forceOpenDoors() {
        for (StageSprite sprite : lights) {
            sprite.setVisible(false);
        }
        // Every tile is hidden first, so none is left lit once TopRoom opens the doors.
        super.forceOpenDoors();
    }
}
