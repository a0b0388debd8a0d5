/*
 * Builds a room with four spinning circles, a hidden code button and a CodeTab keypad whose
 * expected code is "91254". Tapping a circle spins it by as many turns as its value while the
 * screen is locked; tapping the code button toggles the tab. The tab's own buttons are offered
 * each touch first, then the code button, then the circles. The room implements ICodeTabListener
 * and its onCodeVerified callback opens the doors.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.CodeTab;
import com.lorvetia.doorsone.objects.StageCircle;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.ICodeTabListener;
import com.lorvetia.doorsone.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage36 extends TopRoom implements ICodeTabListener {

    /**
     * Circle values in list order are 3, 1, 5 and 2; each circle uses the circle image named after
     * its value.
     */
    private ArrayList<StageCircle> circles;
    private CodeTab codeTab;
    private UnseenButton codeButton;

    public Stage36(GameScene parentScene) {
        super(parentScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        circles = new ArrayList<StageCircle>() {{
            add((StageCircle) new StageCircle(34, 58, 85, 85, getSkin("level36/circle_3.png", 128, 128), getDepth()).setValue(3));
            add((StageCircle) new StageCircle(143, 58, 85, 85, getSkin("level36/circle_1.png", 128, 128), getDepth()).setValue(1));
            add((StageCircle) new StageCircle(252, 58, 85, 85, getSkin("level36/circle_5.png", 128, 128), getDepth()).setValue(5));
            add((StageCircle) new StageCircle(361, 58, 85, 85, getSkin("level36/circle_2.png", 128, 128), getDepth()).setValue(2));
        }};

        // The tab is built with the expected code "91254" and with this room, an ICodeTabListener,
        // among its arguments.
        codeTab = new CodeTab(mainScene, this, this, "91254");
        // Tap zone 76 by 98 px at the left edge, starting at y 249.
        codeButton = new UnseenButton(0, 249, 76, 98, getDepth());

        for (StageCircle circle : circles) {
            attachAndRegisterTouch(circle);
        }

        attachAndRegisterTouch(codeButton);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float localX, float localY) {
        // The screen-lock check rejects taps while a circle is still spinning.
        if (!isLoaded() || touchEvent.getPointerID() > 0 || isScreenLocked()) return false;
        if (touchEvent.isActionDown()) {
            if (mainScene.getInventory().isSkipLevelDialogShown()) {
                return super.onAreaTouched(touchEvent, touchArea, localX, localY);
            }
            // A touch consumed by the tab's buttons never reaches the code button or the circles.
            if (codeTab.processButtonsClick(touchArea)) return true;
            if (codeButton.equals(touchArea)) {
                // A tap shows the tab when it is hidden and hides it when it is shown.
                if (codeTab.isTabShown()) {
                    codeTab.hide();
                } else {
                    codeTab.show();
                }
                playClickSound();
                return true;
            }
            // Rotation starts from the current angle, so turns add up: a value-3 circle tapped
            // twice goes from 0 to 1080 degrees, then to 2160, taking 3 s each time.
            for (final StageCircle circle : circles) {
                // With value 5, the circle turns 1800 degrees on from its current angle over 5 s,
                // and input stays locked for that time.
                if (circle.equals(touchArea)) {
                    // spins as many full turns as the circle's value, one second per turn
                    circle.registerEntityModifier(new RotationModifier(circle.getValue(), circle.getRotation(), circle.getRotation() + 360 * circle.getValue(), new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                            // While the lock holds, onAreaTouched returns false, so a second spin
                            // cannot start mid-rotation.
                            lockScreen();
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                            unlockScreen();
                        }
                    }));
                    playClickSound();
                    return true;
                }
            }
        }
        return super.onAreaTouched(touchEvent, touchArea, localX, localY);
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }
}
