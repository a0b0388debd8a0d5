/*
 * Runs a sliding-block puzzle of 25 blocks in a five-by-five grid under a gate sprite. The
 * bottom-right block is hidden to leave the single gap. freeCell holds that gap's top-left corner.
 * Tapping a visible block beside the gap slides it in and moves freeCell to where the block was,
 * with the screen locked during the slide. When a slide ends, the room checks whether the key
 * block, first in the list, covers winCell in the bottom-left cell; if so, openDoors hides the
 * blocks and gate before opening the doors.
 */
package com.lorvetia.doorsone.scenes.stages;

import android.graphics.PointF;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.ShowLog;
import com.lorvetia.doorsone.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage71 extends TopRoom {

    public Stage71(GameScene mainScene) {
        super(mainScene);
    }

    /**
     * Filled row by row from the top left; index 0 is the key block, and the last index is the
     * hidden block that marks the first gap and never moves.
     */
    private ArrayList<StageSprite> cells;
    private StageSprite gate;
    /**
     * Top-left corner of the empty cell, not its centre; it changes on every slide.
     */
    private PointF freeCell;
    /**
     * A 20 by 20 target inside the bottom-left cell (cell at 86,404, target at 105,424); it is
     * used only for the collision test, so it is attached but not registered for touch.
     */
    private UnseenButton winCell;

    @Override
    protected void initRoom() {

        initSides();
        final TextureRegion simpleBlock = getSkin("level71/block1.png", 64, 64);
        final TextureRegion simpleBlock2 = getSkin("level71/block2.png", 64, 64);
        final TextureRegion keyBlock = getSkin("level71/key_block.png", 64, 64);
        cells = new ArrayList<StageSprite>() {
            {
		// Columns start at x 86 and step by 62 (86, 148, 210, 272, 334), so 59-wide blocks leave
		// 3-unit seams; the two plain textures alternate along each row.
		int cellW = 59;
		int cellH = 59;
        	int firstX = 86;
		int firstY = 155;
		int spaceX = 62;
		int spaceY = 62;
		add(new StageSprite(firstX, firstY, cellW, cellH, keyBlock, getDepth()));
		firstX += spaceX;
		add(new StageSprite(firstX, firstY, cellW, cellH, simpleBlock, getDepth()));
		firstX += spaceX;
		add(new StageSprite(firstX, firstY, cellW, cellH, simpleBlock2, getDepth()));
		firstX += spaceX;
		add(new StageSprite(firstX, firstY, cellW, cellH, simpleBlock, getDepth()));
		firstX += spaceX;
		add(new StageSprite(firstX, firstY, cellW, cellH, simpleBlock2, getDepth()));
		firstX = 86;
		firstY += spaceY;
		add(new StageSprite(firstX, firstY, cellW, cellH, simpleBlock, getDepth()));
		firstX += spaceX;
		add(new StageSprite(firstX, firstY, cellW, cellH, simpleBlock2, getDepth()));
		firstX += spaceX;
		add(new StageSprite(firstX, firstY, cellW, cellH, simpleBlock, getDepth()));
		firstX += spaceX;
		add(new StageSprite(firstX, firstY, cellW, cellH, simpleBlock2, getDepth()));
		firstX += spaceX;
		add(new StageSprite(firstX, firstY, cellW, cellH, simpleBlock, getDepth()));
		firstX = 86;
		firstY += spaceY;
		add(new StageSprite(firstX, firstY, cellW, cellH, simpleBlock2, getDepth()));
		firstX += spaceX;
		add(new StageSprite(firstX, firstY, cellW, cellH, simpleBlock, getDepth()));
		firstX += spaceX;
		add(new StageSprite(firstX, firstY, cellW, cellH, simpleBlock2, getDepth()));
		firstX += spaceX;
		add(new StageSprite(firstX, firstY, cellW, cellH, simpleBlock, getDepth()));
		firstX += spaceX;
		add(new StageSprite(firstX, firstY, cellW, cellH, simpleBlock2, getDepth()));
		firstX = 86;
		firstY += spaceY;
		add(new StageSprite(firstX, firstY, cellW, cellH, simpleBlock, getDepth()));
		firstX += spaceX;
		add(new StageSprite(firstX, firstY, cellW, cellH, simpleBlock2, getDepth()));
		firstX += spaceX;
		add(new StageSprite(firstX, firstY, cellW, cellH, simpleBlock, getDepth()));
		firstX += spaceX;
		add(new StageSprite(firstX, firstY, cellW, cellH, simpleBlock2, getDepth()));
		firstX += spaceX;
		add(new StageSprite(firstX, firstY, cellW, cellH, simpleBlock, getDepth()));
		firstX = 86;
		// The last row is placed at y 404 instead of 341 + 62, so it sits 63 below the fourth row.
		firstY = 404;
		add(new StageSprite(firstX, firstY, cellW, cellH, simpleBlock, getDepth()));
		firstX += spaceX;
		add(new StageSprite(firstX, firstY, cellW, cellH, simpleBlock2, getDepth()));
		firstX += spaceX;
		add(new StageSprite(firstX, firstY, cellW, cellH, simpleBlock, getDepth()));
		firstX += spaceX;
		add(new StageSprite(firstX, firstY, cellW, cellH, simpleBlock2, getDepth()));
		firstX += spaceX;
		add(new StageSprite(firstX, firstY, cellW, cellH, simpleBlock, getDepth()));
            }
        };
        gate = new StageSprite(79, 147, 320, 322, getSkin("level71/gate.png", 512, 512), getDepth());
        winCell = new UnseenButton(105, 424, 20, 20, getDepth());

        // The last block stays in the list, but the isVisible check in onAreaTouched keeps it from
        // being tapped.
        cells.get(cells.size() - 1).setVisible(false);
        // freeCell starts at the hidden block's top-left corner.
        freeCell = new PointF(cells.get(cells.size() - 1).getX(), cells.get(cells.size() - 1).getY());

        for (StageSprite c : cells) {
            attachAndRegisterTouch(c);
        }

        attachChild(gate);
        attachChild(winCell);

        super.initRoom();
    }

    /**
     * Called when area that contain entity is touch
     *
     * @param pTouchEvent
     * @param pTouchArea - touched Area
     * @param pTouchAreaLocalX - coord X
     * @param pTouchAreaLocalY - coord Y
     * @return false if touch cathcing false
     */
    @Override
    public boolean onAreaTouched(final TouchEvent pTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        if (!isLoaded() || isScreenLocked() || pTouchEvent.getPointerID() > 0) return false;

        if (pTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {

            for (StageSprite s : cells) {
                if (s.equals(pTouchArea) && s.isVisible()) {
                    // Distance from the touched block's centre to the gap's centre. Neighbours in
                    // the same row or column are 62 or 63 apart, under the limit of 70 on the
                    // longer axis; diagonal ones (88) and the next but one (124) are over it.
                    float distance = (float) Math.sqrt(
                            Math.pow((s.getCenterX() - (freeCell.x + s.getWidth() / 2)), 2) +
                                    Math.pow((s.getCenterY() - (freeCell.y + s.getHeight() / 2)), 2));
                    ShowLog.show("DIS " + distance);
                    // The limit is the larger of 70 passed through applyH and through applyV, so
                    // one test covers both axes when they scale differently.
                    if (distance < Math.max(StagePosition.applyH(70), StagePosition.applyV(70))) {
                        // The old gap is copied first because freeCell is moved to the block's
                        // start before the slide, and the block must still head for the old gap.
                        final PointF oldFreeCell = new PointF(freeCell.x, freeCell.y);
                        freeCell.set(s.getX(), s.getY());
                        s.registerEntityModifier(new MoveModifier(0.3f, s.getX(), oldFreeCell.x, s.getY(), oldFreeCell.y, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                // While the block moves, the guard at the top of onAreaTouched
                                // turns away further taps.
                                lockScreen();
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                unlockScreen();
                                // Checked after every slide: the win is the key block standing in
                                // the bottom-left cell that contains winCell.
                                if (cells.get(0).collidesWith(winCell)) {
                                    openDoors();
                                }
                            }
                        }));
                        playClickSound();
                    }
                    // A tap on a block that is not beside the gap is still consumed, with no move
                    // and no sound.
                    return true;
                }
            }
        }

        return super.onAreaTouched(pTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    protected void openDoors() {
        // The blocks and gate are hidden before the base class opens the doors.
        for (StageSprite s : cells) s.hide();
        gate.hide();

        super.openDoors();
    }

    /**
     * Called when scene area is touched.
     *
     * @param pScene
     * @param pSceneTouchEvent
     * @return false if touch no catch
     */
    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (!isLoaded() || isScreenLocked() || pSceneTouchEvent.getPointerID() > 0 || mainScene.getInventory().isSkipLevelDialogShown())
            return false;

        if (pSceneTouchEvent.isActionMove()) {

        }

        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }
}
