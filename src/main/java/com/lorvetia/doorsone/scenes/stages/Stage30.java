/*
 * Runs a mine-flagging puzzle with seven invisible mine areas, each worth 50 or 100, one draggable
 * flag per mine and a draggable detector. initRoom builds one flag per mine, labels it with the
 * mine's value and parks it in a 50 pile on the left or a 100 pile on the right. onAreaTouched
 * selects a flag or the detector, and onSceneTouchEvent drags them. While the detector's center is
 * over a mine, an arrow target is set from that mine's value, and onEnterFrame slides the arrow
 * toward it. Each touch release runs checkWinCondition, which opens the doors and sends the flags
 * off-stage once every mine is covered by a flag of matching value.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.Constants;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage30 extends TopRoom
{
    /**
     * Seven hidden areas: four worth 50 (entries 0, 1, 2 and 6) and three worth 100 (entries 3, 4
     * and 5).
     */
    private ArrayList<UnseenButton> mines;
    private ArrayList<StageSprite> flags;
    private StageSprite minesweeper;
    private StageSprite arrow;

    /**
     * The mine under the detector's center, or null; while it is set, no other mine is looked up.
     */
    private UnseenButton lastMineDetected = null;
    /**
     * Zero means no mine is detected and the arrow slides back left; any other value is the x the
     * arrow slides right to.
     */
    private float rightArrowBorder = 0;

    public Stage30(GameScene mainScene)
    {
        super(mainScene);
    }

    @Override
    protected void initRoom()
    {
        initSides();
        arrow = new StageSprite(102, 0, 28, 76, getSkin("level30/arrow.png", 32, 128), getDepth());
        flags = new ArrayList<StageSprite>();

        mines = new ArrayList<UnseenButton>()
        {{
                add(new UnseenButton(96, 107, 25, 25, getDepth()).setValue(50));     //0
                add(new UnseenButton(424, 98, 25, 25, getDepth()).setValue(50));     //1
                add(new UnseenButton(141, 402, 25, 25, getDepth()).setValue(50));    //2
                add(new UnseenButton(24, 234, 25, 25, getDepth()).setValue(100));    //3
                add(new UnseenButton(257, 171, 25, 25, getDepth()).setValue(100));   //4
                add(new UnseenButton(435, 369, 25, 25, getDepth()).setValue(100));   //5
                add(new UnseenButton(320, 300, 25, 25, getDepth()).setValue(50));    //6
            }};

        attachChild(arrow);

        TextureRegion flagTexture = getSkin("level30/flag.png", 128, 128);
        TextureRegion flag50Value = getSkin("level30/val_50.png", 64, 32);
        TextureRegion flag100Value = getSkin("level30/val_100.png", 64, 32);

        // Flags are created in mine order, so the flags list holds one flag per mine with the same
        // value: four in the 50 pile and three in the 100 pile.
        for (int i = 0; i < mines.size(); i++)
        {
            Integer mineValue = mines.get(i).getValue();

            // Every flag starts at the left pile position and only 100 flags are then moved to x
            // applyH(390), so flags of the same value lie stacked on one another.
            StageSprite flag = new StageSprite(14, 438, 74, 86, flagTexture, getDepth());
            if (mineValue == 50)
            {
                StageSprite flagValue = new StageSprite(25, 17, 41, 21, flag50Value, getDepth());
                // Standard alpha blending lets the label's transparent parts show the flag
                // beneath.
                flagValue.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                flag.attachChild(flagValue);
            }
            else
            {
                StageSprite flagValue = new StageSprite(25, 17, 41, 21, flag100Value, getDepth());
                flagValue.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                flag.attachChild(flagValue);
                flag.setPosition(StagePosition.applyH(390), flag.getY());
            }

            // The flag carries its mine's value so checkWinCondition can compare the two.
            flag.setValue(mineValue);
            flags.add(flag);
            attachChild(mines.get(i));
            attachAndRegisterTouch(flag);
        }

        minesweeper = new StageSprite(191, 502, 99, 89, getSkin("level30/mineswepper.png", 128, 128), getDepth());
        minesweeper.setObjData("");
        attachAndRegisterTouch(minesweeper);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea area, float pTouchAreaLocalX, float pTouchAreaLocalY)
    {
        boolean result;
        if (isLoaded() && touchEvent.getPointerID() <= 0)
        {
            if (touchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown())
            {
                // Grabbing a flag or the detector only marks it selected; movement happens on
                // later move events in onSceneTouchEvent.
                for (StageSprite flag : flags)
                {
                    if (flag.equals(area))
                    {
                        flag.setShift(touchEvent);
                        flag.setSelected(true);

                        playClickSound();
                        return true;
                    }
                }

                if (minesweeper.equals(area))
                {
                    minesweeper.setShift(touchEvent);
                    minesweeper.setSelected(true);

                    playClickSound();
                    return true;
                }
            }
            result = super.onAreaTouched(touchEvent, area, pTouchAreaLocalX, pTouchAreaLocalY);
        }
        else
        {
            result = false;
        }

        return result;
    }

    @Override
    public void onEnterFrame()
    {
        if (isLoaded())
        {
            // While no mine is detected, the arrow steps left by applyH(3) per frame until it is
            // no longer right of applyH(103).
            if (rightArrowBorder == 0)
            {
                if (arrow.getX() > StagePosition.applyH(103))
                {
                    arrow.setPosition(arrow.getX() - StagePosition.applyH(3), arrow.getY());
                }
            }
            else
            {
                // While a mine is detected, the arrow steps right by the same amount until it
                // reaches the border, so a 100 mine (border 354) drives it further than a 50 mine
                // (border 229). The last step can pass the border by less than one step.
                if (arrow.getX() < rightArrowBorder)
                {
                    arrow.setPosition(arrow.getX() + StagePosition.applyH(3), arrow.getY());
                }
            }

            super.onEnterFrame();
        }
    }

    @Override
    public boolean onSceneTouchEvent(Scene scene, TouchEvent touchEvent)
    {
        boolean result = false;
        if (isLoaded() && touchEvent.getPointerID() <= 0)
        {
            if (touchEvent.isActionMove() && !mainScene.getInventory().isSkipLevelDialogShown())
            {
                for (StageSprite flag : flags)
                {
                    if (flag.isSelected())
                    {
                        flag.drag(touchEvent.getX(), touchEvent.getY());
                    }
                }

                if (minesweeper.isSelected())
                {
                    minesweeper.drag(touchEvent.getX(), touchEvent.getY());

                    // A mine is searched only when none is remembered, and the first one in list
                    // order containing the detector's center wins. The remembered mine is dropped
                    // only once the center leaves it, which resets the border and sends the arrow
                    // back.
                    if (lastMineDetected == null)
                    {
                        for (UnseenButton mine : mines)
                        {
                            if (mine.contains(minesweeper.getCenterX(), minesweeper.getCenterY()))
                            {
                                if (mine.getValue() == 50)
                                {
                                    rightArrowBorder = StagePosition.applyH(229);
                                }
                                else
                                {
                                    rightArrowBorder = StagePosition.applyH(354);
                                }

                                lastMineDetected = mine;
                                break;
                            }
                        }
                    }
                    else
                    {
                        if (!lastMineDetected.contains(minesweeper.getCenterX(), minesweeper.getCenterY()))
                        {
                            rightArrowBorder = 0;
                            lastMineDetected = null;
                        }
                    }
                }
            }

            // Any release clears all selections and checks the win condition, even after dragging
            // only the detector.
            if (touchEvent.isActionUp())
            {
                for (StageSprite flag : flags)
                {
                    flag.setSelected(false);
                }

                minesweeper.setSelected(false);

                checkWinCondition();
            }

            result = super.onSceneTouchEvent(scene, touchEvent);
        }

        return result;
    }

    /**
     * The doors open only if every mine overlaps some flag and the first overlapping flag in list
     * order has the mine's value. For example, a 100 mine covered first by a 50 flag fails even if
     * a 100 flag also covers it, and a mine with no flag fails.
     */
    private void checkWinCondition()
    {
        boolean isWin = true;
        for (UnseenButton mine : mines)
        {
            boolean isFlagPlaced = false;
            for (StageSprite flag : flags)
            {
                if (mine.collidesWith(flag))
                {
                    isFlagPlaced = true;
                    if (mine.getValue() == flag.getValue())
                    {
                        break;
                    }
                    else
                    {
                        isWin = false;
                        break;
                    }
                }
            }

            if (!isFlagPlaced)
            {
                isWin = false;
            }
        }

        if (isWin)
        {
            openDoors();

            // On a win, each 50 flag slides right to x applyH(STAGE_WIDTH) and each 100 flag
            // slides left to minus its own width, so all end off-stage after half a second.
            for (StageSprite flag : flags)
            {
                if (flag.getValue() == 50)
                {
                    flag.registerEntityModifier(new MoveXModifier(0.5f, flag.getX(), StagePosition.applyH(Constants.STAGE_WIDTH)));
                }
                else
                {
                    flag.registerEntityModifier(new MoveXModifier(0.5f, flag.getX(), -flag.getWidth()));
                }
            }

            minesweeper.hide();
        }
    }

    @Override
    public void forceOpenDoors()
    {
        // Skipping the puzzle sends the flags away as a win does and hides the detector, before
        // the base class opens the doors.
        for (StageSprite flag : flags)
        {
            if (flag.getValue() == 50)
            {
                flag.registerEntityModifier(new MoveXModifier(0.5f, flag.getX(), StagePosition.applyH(Constants.STAGE_WIDTH)));
            }
            else
            {
                flag.registerEntityModifier(new MoveXModifier(0.5f, flag.getX(), -flag.getWidth()));
            }
        }

        minesweeper.hide();

        super.forceOpenDoors();
    }
}
