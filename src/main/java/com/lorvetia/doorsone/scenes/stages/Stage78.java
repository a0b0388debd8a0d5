/*
 * A room with two hidden buttons: one toggles a CodeTab keypad, and the other runs a train
 * animation near the bottom of the screen. Two long train sprites carry window sprites as
 * children. Each tap on the start button slides one train over five seconds, alternating between
 * bringing trainRight in and sending train out. The screen is locked for each run, so the shared
 * touch guard drops taps until the run ends. The doors open when the CodeTab reports a verified
 * code through onCodeVerified.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.CodeTab;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.ICodeTabListener;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage78 extends TopRoom implements ICodeTabListener {

    private StageSprite train;
    private StageSprite trainRight;
    private ArrayList<StageSprite> windows;
    private UnseenButton startTrain;

    private UnseenButton codeButton;
    /**
     * This flag chooses the next run of startTrain: true moves trainRight in, false moves train
     * out. It starts true, so the first tap brings trainRight in.
     */
    private boolean isRight = true;
    private CodeTab codeTab;


    public Stage78(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {

        initSides();

        // The first window uses this region directly, and the other seven take deep copies of it.
        final TextureRegion windowTexture = getSkin("level78/window.png", 32, 32);

        // train starts on screen at x 485, and trainRight starts off screen at x -841, one full
        // sprite width (841) to the left. The modifiers below reuse these values through
        // StagePosition.applyH, so changing a start x here means changing it there too.
        train = new StageSprite(485, 479, 841, 38, getSkin("level78/train.png", 1024, 64), getDepth());
        trainRight = new StageSprite(-841, 479, 841, 38, getSkin("level78/train_right.png", 1024, 64), getDepth());

        // Value picks the carriage: value 0 windows go on train and value 1 windows go on
        // trainRight. Their x and y are relative to that parent sprite, not to the room.
        windows = new ArrayList<StageSprite>() {
            {
                add(new StageSprite(140, 9, 18, 24, windowTexture, getDepth()).setValue(0));
                add(new StageSprite(346, 9, 18, 24, windowTexture.deepCopy(), getDepth()).setValue(0));
                add(new StageSprite(593, 9, 18, 24, windowTexture.deepCopy(), getDepth()).setValue(0));
                add(new StageSprite(713, 9, 18, 24, windowTexture.deepCopy(), getDepth()).setValue(0));
                add(new StageSprite(640, 9, 18, 24, windowTexture.deepCopy(), getDepth()).setValue(1));
                add(new StageSprite(498, 9, 18, 24, windowTexture.deepCopy(), getDepth()).setValue(1));
                add(new StageSprite(250, 9, 18, 24, windowTexture.deepCopy(), getDepth()).setValue(1));
                add(new StageSprite(172, 9, 18, 24, windowTexture.deepCopy(), getDepth()).setValue(1));
            }
        };

        startTrain = new UnseenButton(196, 37, 83, 73, getDepth());

        for (int i = 0; i < windows.size(); i++) {
            // The windows are attached as children, so they follow their carriage when its
            // MoveXModifier changes its x and need no modifiers of their own.
            if (windows.get(i).getValue() == 0) {
                train.attachChild(windows.get(i));
            } else {
                trainRight.attachChild(windows.get(i));
            }
        }


        attachChild(train);
        attachChild(trainRight);
        // The trains and windows are attached without touch registration, unlike startTrain and
        // codeButton, so taps on them do not arrive here as touch areas.
        attachAndRegisterTouch(startTrain);

        // The room is passed both as host and as the ICodeTabListener, so the tab's verification
        // callback lands in onCodeVerified.
        codeTab = new CodeTab(mainScene, this, this, "1887");
        codeButton = new UnseenButton(407, 263, 72, 73, getDepth());
        attachAndRegisterTouch(codeButton);
        super.initRoom();
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        boolean result = true;

        if (!isLoaded() || this.isScreenLocked() || pSceneTouchEvent.getPointerID() > 0) {
            result = false;
        } else {
            if (pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
                // Keypad buttons get the first claim on a tap. When processButtonsClick reports a
                // hit, the tap is consumed and neither hidden button below is tested.
                if (codeTab.processButtonsClick(pTouchArea))
                    return result;

                if (codeButton.equals(pTouchArea)) {
                    // The same hidden button opens the keypad or closes it, depending on whether
                    // it is already shown.
                    if (codeTab.isTabShown()) {
                        codeTab.hide();
                    } else {
                        codeTab.show();
                    }

                    this.playClickSound();
                    return result;
                }
                // isRight alternates the two runs. The first tap brings trainRight in from -841
                // to 485, and the next sends train out from 485 to -841, each over 5 seconds. The
                // flag flips at the tap, not when the run ends.
                if (startTrain.equals(pTouchArea)) {
                    if (isRight) {
                        // The run starts from the fixed from-value, not from the sprite's current
                        // x. A third tap therefore snaps trainRight back to -841 before sliding it
                        // to 485 again.
                        trainRight.registerEntityModifier(new MoveXModifier(5, StagePosition.applyH(-841), StagePosition.applyH(485), new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                // Locking at the start makes the shared guard reject taps until
                                // onModifierFinished unlocks the screen, so two runs cannot
                                // overlap.
                                lockScreen();
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                unlockScreen();
                            }
                        }));
                        this.playClickSound();
                    } else {
                        // train always runs from 485 to -841, ending at the x where trainRight
                        // started.
                        train.registerEntityModifier(new MoveXModifier(5, StagePosition.applyH(485), StagePosition.applyH(-841), new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                lockScreen();
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                unlockScreen();
                            }
                        }));
                        this.playClickSound();
                    }
                    isRight = !isRight;
                    return result;
                }
            }
            result = super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        }
        return result;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        boolean result = false;

        if (!isLoaded() || this.isScreenLocked() || pSceneTouchEvent.getPointerID() > 0) {
            result = false;
        } else {

            // With the skip-level dialog open, the event is dropped and false is returned before
            // the base handler sees it.
            if (mainScene.getInventory().isSkipLevelDialogShown())
                return result;

            if (pSceneTouchEvent.isActionMove()) {
            }

            result = super.onSceneTouchEvent(pScene, pSceneTouchEvent);
        }
        return result;
    }
}
