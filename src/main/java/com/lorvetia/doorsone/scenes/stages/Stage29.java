/*
 * Runs a grab-and-place puzzle in which dragging a sphere moves a hand the opposite way, and two
 * tap areas close the hand to grab a block or open it to let go. initRoom builds the blocks, hand,
 * sphere and invisible tap areas, and stores each block's start point as its user data.
 * onAreaTouched handles the open, close and sphere-grab taps, and onSceneTouchEvent moves the
 * sphere, the hand and any carried block while dragging. A block released over the drop slot is
 * moved to a fixed spot and given value 0. When both blocks hold 0 at the end of a touch, the
 * doors open and the pieces are hidden.
 */
package com.lorvetia.doorsone.scenes.stages;

import android.graphics.PointF;

import com.lorvetia.doorsone.objects.StageObject;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage29 extends TopRoom
{
    /**
     * Holds block1 then block2 in that order; the win check in onSceneTouchEvent reads them by
     * index 0 and 1.
     */
    private ArrayList<StageSprite> boxes;
    private StageSprite block1;
    private StageSprite block2;
    private StageObject hand;
    private StageSprite magicBall;

    private UnseenButton blockPlace;
    private UnseenButton handOpen;
    private UnseenButton handClose;

    public Stage29(GameScene mainScene)
    {
        super(mainScene);
    }

    @Override
    protected void initRoom()
    {
        initSides();
        TextureRegion texture = getSkin("level29/block.png", 64, 64);

        block1 = new StageSprite(111, 164, 50, 62, texture, getDepth());
        // The second block gets a deep copy of the texture region, so each sprite holds its own
        // region object.
        block2 = new StageSprite(111, 228, 50, 62, texture.deepCopy(), getDepth());
        boxes = new ArrayList<StageSprite>()
        {{
                add(block1);
                add(block2);
            }};

        // Tiled texture with two tiles side by side: tile 0 is shown after an open tap and tile 1
        // after a close tap.
        hand = new StageObject(217, 191, 48, 56, getTiledSkin("level29/hand.png", 128, 64, 2, 1), 0, getDepth());

        magicBall = new StageSprite(212, 355, 56, 56, getSkin("level29/sphere.png", 64, 64), getDepth());

        // Invisible drop slot; a block overlapping it when the hand opens counts as placed.
        blockPlace = new UnseenButton(331, 163, 37, 129, getDepth());
        handOpen = new UnseenButton(125, 61, 79, 79, getDepth());
        handClose = new UnseenButton(277, 61, 79, 79, getDepth());

        for (StageSprite box : boxes)
        {
            // remember the starting position of each box
            box.setUserData(new PointF(box.getX(), box.getY()));
            attachAndRegisterTouch(box);
        }

        // The hand and the drop slot are attached without touch registration, so they move only
        // through the sphere and the two tap areas.
        attachChild(hand);
        attachChild(blockPlace);
        attachAndRegisterTouch(handClose);
        attachAndRegisterTouch(handOpen);

        attachAndRegisterTouch(magicBall);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea area, float pTouchAreaLocalX, float pTouchAreaLocalY)
    {
        boolean result;
        // Only the first pointer is handled, and taps are ignored until the room is loaded and
        // while the screen is locked.
        if (isLoaded() && !isScreenLocked() && touchEvent.getPointerID() <= 0)
        {
            if (touchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown())
            {
                if (handOpen.equals(area))
                {
                    hand.setCurrentTileIndex(0);

                    // Opening releases whatever the hand carries. A block over the slot is snapped
                    // to its cached start point shifted right by applyH(209) and marked placed
                    // with value 0; any other carried block is only deselected and stays where the
                    // hand left it.
                    for (StageSprite box : boxes)
                    {
                        if (box.collidesWith(blockPlace))
                        {
                            PointF cachedCoords = (PointF)box.getUserData();

                            // Shifting from the cached start keeps the blocks' original vertical
                            // order, so block1 and block2, which began one above the other, end up
                            // in the same column.
                            box.setPosition(cachedCoords.x + StagePosition.applyH(209), cachedCoords.y);
                            box.setValue(0);
                            box.setSelected(false);
                        }
                        else
                        {
                            if (box.isSelected())
                            {
                                box.setSelected(false);
                            }
                        }
                    }

                    playClickSound();
                    return true;
                }
                else if (handClose.equals(area))
                {
                    hand.setCurrentTileIndex(1);

                    // Closing picks up at most one block: the first in list order that overlaps
                    // the hand and whose value is still -1, which skips blocks already placed with
                    // value 0. The carried block sits applyH(2) right and applyV(6) above the
                    // hand, and onSceneTouchEvent reuses that offset.
                    for (StageSprite box : boxes)
                    {
                        if (box.collidesWith(hand) && box.getValue() == -1)
                        {
                            box.setSelected(true);
                            box.setPosition(hand.getX() + StagePosition.applyH(2), hand.getY() - StagePosition.applyV(6));
                            break;
                        }
                    }

                    playClickSound();
                    return true;
                }
                else if (magicBall.equals(area))
                {
                    magicBall.setShift(touchEvent);
                    // The sphere is only marked selected here; it moves later, on move events in
                    // onSceneTouchEvent.
                    magicBall.setSelected(true);

                    playClickSound();
                    return true;
                }
            }
            // Touches not consumed above go to the base room handling.
            result = super.onAreaTouched(touchEvent, area, pTouchAreaLocalX, pTouchAreaLocalY);
        }
        else
        {
            result = false;
        }

        return result;
    }

    @Override
    public boolean onSceneTouchEvent(Scene scene, TouchEvent touchEvent)
    {
        boolean result = false;
        // Unlike onAreaTouched, this has no screen-lock check, so drags and releases are processed
        // even while the screen is locked.
        if (isLoaded() && touchEvent.getPointerID() <= 0)
        {
            if (touchEvent.isActionMove() && !mainScene.getInventory().isSkipLevelDialogShown())
            {
                if (magicBall.isSelected())
                {
                    float forceX = touchEvent.getX();
                    float forceY = touchEvent.getY();
                    // Each axis is checked on its own. If the sphere's next position would leave x
                    // 111..313 or y 323..391 (through applyH/applyV), the sphere is pinned to that
                    // edge and the force on that axis is zeroed for the drag call below.
                    if (magicBall.getNextX(touchEvent.getX()) < StagePosition.applyH(111))
                    {
                        forceX = 0;
                        magicBall.setPosition(StagePosition.applyH(111), magicBall.getY());
                    }

                    if (magicBall.getNextX(touchEvent.getX()) > StagePosition.applyH(313))
                    {
                        forceX = 0;
                        magicBall.setPosition(StagePosition.applyH(313), magicBall.getY());
                    }

                    if (magicBall.getNextY(touchEvent.getY()) < StagePosition.applyV(323))
                    {
                        forceY = 0;
                        magicBall.setPosition(magicBall.getX(), StagePosition.applyV(323));
                    }

                    if (magicBall.getNextY(touchEvent.getY()) > StagePosition.applyV(391))
                    {
                        forceY = 0;
                        magicBall.setPosition(magicBall.getX(), StagePosition.applyV(391));
                    }

                    // the hand moves opposite to the ball
                    hand.setPosition(hand.getX() - (magicBall.getNextX(touchEvent.getX()) - magicBall.getX()), hand.getY() - (magicBall.getNextY(touchEvent.getY()) - magicBall.getY()));

                    // The hand's offset is computed before the sphere is dragged, from its current
                    // position after any edge pinning. For example, with the sphere at x 200 and a
                    // next x of 230, the hand shifts left by 30. The hand is then clamped to x
                    // 111..313 and y 165..238.
                    if (hand.getX() < StagePosition.applyH(111))
                    {
                        hand.setPosition(StagePosition.applyH(111), hand.getY());
                    }

                    if (hand.getX() > StagePosition.applyH(313))
                    {
                        hand.setPosition(StagePosition.applyH(313), hand.getY());
                    }

                    if (hand.getY() < StagePosition.applyV(165))
                    {
                        hand.setPosition(hand.getX(), StagePosition.applyV(165));
                    }

                    if (hand.getY() > StagePosition.applyV(238))
                    {
                        hand.setPosition(hand.getX(), StagePosition.applyV(238));
                    }

                    magicBall.drag(forceX, forceY);

                    // A carried block is re-pinned to the hand after the hand has been clamped, so
                    // it follows the hand exactly.
                    for (StageSprite box : boxes)
                    {
                        if (box.isSelected())
                        {
                            box.setPosition(hand.getX() + StagePosition.applyH(2), hand.getY() - StagePosition.applyV(6));
                        }
                    }
                }
            }

            // Dragging stops on any release, and the win check runs only here, so the doors open
            // on the release that follows placing the second block.
            if (touchEvent.isActionUp())
            {
                magicBall.setSelected(false);
                hand.setSelected(false);

                // Both blocks must have been placed with value 0. Hiding them, the hand and the
                // sphere afterwards clears the puzzle from the opened room.
                if (boxes.get(0).getValue() == 0 && boxes.get(1).getValue() == 0)
                {
                    openDoors();

                    for (StageSprite box : boxes)
                    {
                        box.hide();
                    }

                    hand.hide();
                    magicBall.hide();
                }
            }

            result = super.onSceneTouchEvent(scene, touchEvent);
        }

        return result;
    }

    @Override
    public void forceOpenDoors()
    {
        // Skipping the puzzle hides the same pieces as solving it, before the base class opens the
        // doors.
        for (StageSprite box : boxes)
        {
            box.hide();
        }

        hand.hide();
        magicBall.hide();

        super.forceOpenDoors();
    }
}
