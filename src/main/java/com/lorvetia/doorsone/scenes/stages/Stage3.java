/*
 * Runs a tilt puzzle in which onEnterFrame polls the tilt flags in Constants each frame, but only
 * while the room is loaded, the screen is unlocked and no skip dialog is open. The first forward
 * lean reveals the ball, locks the screen and plays a one-second grow-and-drop animation. When it
 * ends, the screen unlocks and the tutorial advances. After that, tilting left or right rolls the
 * ball sideways, and touching the hidden red-button area opens the doors once.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageCircle;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.scenes.tutorial.Tutorial;
import com.lorvetia.doorsone.scenes.tutorial.TutorialTextStorage;
import com.lorvetia.doorsone.utils.LocaleData;
import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.Constants;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage3 extends TopRoom
{
    private StageSprite ball;
    private UnseenButton redButtonArea;
    private Tutorial tutorial;
    private String[] text;
    /**
     * Stays false until a forward lean starts the intro animation; from then on, each frame reads
     * left and right tilt instead of waiting for the lean.
     */
    private boolean isBallReady = false;

    public Stage3(GameScene mainScene)
    {
        super(mainScene);
    }

    @Override
    protected void initRoom()
    {
        initSides();
        ball = new StageCircle(26, 445, 30, 30, getSkin("level3/sphere.png", 128, 128), getDepth());
        ball.setVisible(false);
        // Invisible target; the doors open when the ball overlaps it.
        redButtonArea = new UnseenButton(425, 533, 44, 46, getDepth());

        attachChild(ball);
        attachChild(redButtonArea);

        // The tutorial gets two messages in Russian or English depending on the locale; the
        // animation's end calls showNext on it.
        if (LocaleData.isRussian())
        {
            text = new String[]{TutorialTextStorage.LEVEL_3_1_RU, TutorialTextStorage.LEVEL_3_2_RU};
        }
        else
        {
            text = new String[]{TutorialTextStorage.LEVEL_3_1_EN, TutorialTextStorage.LEVEL_3_2_EN};
        }

        tutorial = new Tutorial(this, text);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea area, float pTouchAreaLocalX, float pTouchAreaLocalY)
    {
        boolean result = false;
        if (isLoaded() && !isScreenLocked() && touchEvent.getPointerID() <= 0)
        {
            if (touchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown())
            {

            }

            result = super.onAreaTouched(touchEvent, area, pTouchAreaLocalX, pTouchAreaLocalY);
        }

        return result;
    }

    @Override
    public void onEnterFrame()
    {
        if (isLoaded() && !isScreenLocked() && !mainScene.getInventory().isSkipLevelDialogShown())
        {
            if (isBallReady)
            {
                if (Constants.isTiltRight())
                {
                    // Each frame with a tilt held moves the ball sideways by applyH(5). Both
                    // checks run, so flags set for both directions cancel out.
                    ball.setPosition(ball.getX() + StagePosition.applyH(5), ball.getY());
                }

                if (Constants.isTiltLeft())
                {
                    ball.setPosition(ball.getX() - StagePosition.applyH(5), ball.getY());
                }

                // The selected flag stops openDoors from being called again on later frames while
                // the ball still overlaps the button.
                if (ball.collidesWith(redButtonArea) && !ball.isSelected())
                {
                    openDoors();

                    ball.setSelected(true);
                }
            }
            else
            {
                if (Constants.isLeanFront())
                {
                    // Locking the screen makes the frame logic skip until the animation ends, so
                    // tilt cannot move the ball mid-animation. isBallReady is set at once so the
                    // lean is not acted on again.
                    lockScreen();
                    isBallReady = true;
                    ball.setVisible(true);
                    // The ball scales from 1 to 2.5 around its horizontal middle, applyV(48) down
                    // from its top, while it moves down from applyV(445) to applyV(570); both take
                    // one second.
                    ball.setScaleCenter(ball.getWidth() / 2, StagePosition.applyV(48));
                    ball.registerEntityModifier(new ParallelEntityModifier(new ScaleModifier(1f, 1, 2.5f), new MoveYModifier(1f, StagePosition.applyV(445), StagePosition.applyV(570), new IEntityModifier.IEntityModifierListener()
                    {
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                        {

                        }

                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                        {
                            // Only the move modifier carries the listener; both modifiers last one
                            // second, so its end also marks the end of the scaling.
                            Stage3.this.unlockScreen();
                            tutorial.showNext();
                        }
                    })));
                }
            }

            super.onEnterFrame();
        }
    }
}
