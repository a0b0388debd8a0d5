/*
 * Runs a timing puzzle with three balls, each tied to a button that must be held for a set time:
 * under 60 ms for the first, strictly between 100 and 300 ms for the second, over 500 ms for the
 * third. Touch-down on a button stamps lastTime and marks it selected. Touch-up on that same
 * button measures the hold and launches its ball either to topBorder, which lights its lamp, or
 * only to midBorder. Each flight locks the screen until the ball is back at rest, and once all
 * three lamps are lit, checkWinCondition hides everything and opens the doors.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage14 extends TopRoom {
    /**
     * Both lists are indexed in parallel with the buttons: index 0 is left, 1 middle and 2 right,
     * and the same index joins button, ball and lamp.
     */
    private ArrayList<StageSprite> greenLights, balls;
    private UnseenButton fastButton, mediumButton, slowButton;
    /**
     * Peak heights for a successful and a failed launch, passed through StagePosition.applyV like
     * the resting y of 411 in the animations, so every endpoint uses the same coordinate
     * conversion.
     */
    private float topBorder = StagePosition.applyV(203);
    private float midBorder = StagePosition.applyV(308);
    /**
     * Time of the latest touch-down on any of the three buttons; one shared stamp serves all of
     * them.
     */
    private long lastTime = 0;

    public Stage14(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        final TextureRegion lightTexture = getSkin("level14/light.png", 64, 64);
        final TextureRegion ballTexture = getSkin("level14/sphere.png", 64, 64);

        greenLights = new ArrayList<StageSprite>() {
            {
                // Lamps start hidden and only a successful launch shows them.
                add(new StageSprite(103,
                        160,
                        44,
                        44,
                        lightTexture,
                        getDepth())
                        .setStartVisible(false)
                );
                add(new StageSprite(222,
                        160,
                        44,
                        44,
                        lightTexture.deepCopy(),
                        getDepth())
                        .setStartVisible(false)
                );
                add(new StageSprite(342,
                        160,
                        44,
                        44,
                        lightTexture.deepCopy(),
                        getDepth())
                        .setStartVisible(false)
                );
            }
        };

        balls = new ArrayList<StageSprite>() {
            {
                add(new StageSprite(104,
                        411,
                        44,
                        44,
                        ballTexture,
                        getDepth())
                );
                add(new StageSprite(222,
                        411,
                        44,
                        44,
                        ballTexture.deepCopy(),
                        getDepth())
                );
                add(new StageSprite(342,
                        411,
                        44,
                        44,
                        ballTexture.deepCopy(),
                        getDepth())
                );
            }
        };

        // Hit areas below the balls, built without data; which button was touched is what selects
        // the ball index.
        fastButton = new UnseenButton(17,
                491,
                108,
                71,
                getDepth());
        mediumButton = new UnseenButton(190,
                491,
                108,
                71,
                getDepth());
        slowButton = new UnseenButton(362,
                491,
                108,
                71,
                getDepth());

        for(StageSprite light : greenLights){
            attachChild(light);
        }
        for(StageSprite ball : balls){
            attachChild(ball);
        }

        attachAndRegisterTouch(fastButton);
        attachAndRegisterTouch(mediumButton);
        attachAndRegisterTouch(slowButton);


        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, final float touchAreaLocalX,
                                 final float touchAreaLocalY) {
        boolean result = true;
        // Touches during a ball flight are rejected, because every flight locks the screen until
        // it ends.
        if (isLoaded() && !isScreenLocked() && event.getPointerID() <= 0) {
            if (event.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {

                if (fastButton.equals(touchArea)) {
                    // Touch-down records the start of the hold and selects the button, so a later
                    // touch-up can be matched to it.
                    lastTime = System.currentTimeMillis();
                    fastButton.setSelected(true);
                    playClickSound();
                    return result;
                } else if (mediumButton.equals(touchArea)) {
                    lastTime = System.currentTimeMillis();
                    mediumButton.setSelected(true);
                    playClickSound();
                    return result;
                } else if (slowButton.equals(touchArea)) {
                    lastTime = System.currentTimeMillis();
                    slowButton.setSelected(true);
                    playClickSound();
                    return result;
                }
            }

            // Touch-up only acts on a button that is selected; if the finger is released
            // elsewhere, that button stays selected until a later up on it, and a new down stamps
            // a fresh start time first.
            if(event.isActionUp()){
                if (fastButton.equals(touchArea) && fastButton.isSelected()) {
                    long currentTime = System.currentTimeMillis();
                    // Fast button: a hold of 59 ms or less sends ball 0 to the top, while exactly
                    // 60 ms already counts as a miss.
                    if (currentTime - lastTime < 60) {
                        moveBallToTop(0);
                    } else {
                        moveBallToMid(0);
                    }
                    fastButton.setSelected(false);
                }
                if (mediumButton.equals(touchArea) && mediumButton.isSelected()) {
                    long currentTime = System.currentTimeMillis();
                    long diffTime = currentTime - lastTime;
                    // Medium button: both bounds are exclusive, e.g. 250 ms reaches the top, but
                    // 100 or 300 ms only reaches the middle.
                    if (diffTime > 100 && diffTime < 300) {
                        moveBallToTop(1);
                    } else {
                        moveBallToMid(1);
                    }
                    mediumButton.setSelected(false);
                }
                if (slowButton.equals(touchArea) && slowButton.isSelected()) {
                    long currentTime = System.currentTimeMillis();
                    // Slow button: only a hold longer than 500 ms reaches the top; exactly 500
                    // falls short.
                    if (currentTime - lastTime > 500){
                        moveBallToTop(2);
                    }else{
                        moveBallToMid(2);
                    }
                    slowButton.setSelected(false);
                }
            }
            // Up events and unmatched down events still reach TopRoom, while matched down events
            // have already returned.
            result = super.onAreaTouched(event, touchArea, touchAreaLocalX, touchAreaLocalY);
        } else {
            result = false;
        }
        return result;
    }


    /**
     * Two-step flight: 0.5 s up from the rest height to topBorder, then 0.5 s back down. The
     * screen locks as the rise starts, and at the peak the lamp lights and the win check runs. The
     * screen unlocks only once the ball is back at rest, so two launches never overlap.
     */
    private void moveBallToTop(final int index) {
        balls.get(index).registerEntityModifier(
                new SequenceEntityModifier(
                        new MoveYModifier(0.5f, StagePosition.applyV(411), topBorder, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                                lockScreen();
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                // A miss never turns lamps off, so lit lamps accumulate;
                                // re-lighting an already lit lamp changes nothing.
                                greenLights.get(index).setVisible(true);
                                checkWinCondition();
                            }
                        }),
                        new MoveYModifier(0.5f, topBorder, StagePosition.applyV(411), new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                unlockScreen();
                            }
                        })
                )
        );
    }


    /**
     * Miss animation: a shorter 0.3 s rise to midBorder and back, with the same lock and unlock
     * but no lamp change.
     */
    private void moveBallToMid(final int index) {
        balls.get(index).registerEntityModifier(
                new SequenceEntityModifier(
                        new MoveYModifier(0.3f, StagePosition.applyV(411), midBorder, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                                lockScreen();
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {

                            }
                        }),
                        new MoveYModifier(0.3f, midBorder, StagePosition.applyV(411), new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                unlockScreen();
                            }
                        })
                )
        );
    }


    /**
     * Any hidden lamp keeps the room closed. The check runs at the peak of each successful rise,
     * so the third lit lamp opens the doors while that ball is still up, and its return step still
     * unlocks the screen afterwards.
     */
    private void checkWinCondition() {
        boolean isWon = true;
        for (StageSprite light : greenLights) {
            if (!light.isVisible()) {
                isWon = false;
            }
        }
        if (isWon) {
            for (StageSprite ball : balls) {
                ball.hide();
            }
            for (StageSprite light : greenLights) {
                light.hide();
            }
            openDoors();
        }
    }

    /**
     * Skipping the level clears the same sprites a win would hide, via setVisible, before TopRoom
     * opens the doors.
     */
    @Override
    public void forceOpenDoors() {
        for(StageSprite ball : balls){
            ball.setVisible(false);
        }
        for(StageSprite light : greenLights){
            light.setVisible(false);
        }
        super.forceOpenDoors();
    }
}
