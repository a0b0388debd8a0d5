/*
 * Builds a room with four invisible buttons lettered A to D, placed by their coordinates at the
 * left, top, right and bottom of the screen. Each first-pointer tap on one appends its letter to
 * clickedData and then calls the inherited checkTheCodeContains against a 17-letter code.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage35 extends TopRoom {

    public Stage35(GameScene parentScene) {
        super(parentScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        clickedData = "";
        // Seventeen letters drawn only from A to D, the same letters the four buttons carry.
        code = "ACDABCCDAACDBDBCA";
        buttons = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(0, 255, 74, 84, getDepth()).setData("A"));
            add(new UnseenButton(205, 68, 74, 84, getDepth()).setData("B"));
            add(new UnseenButton(406, 255, 74, 84, getDepth()).setData("C"));
            add(new UnseenButton(205, 457, 74, 84, getDepth()).setData("D"));
        }};

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float localX, float localY) {
        if (!isLoaded() || touchEvent.getPointerID() > 0) return false;
        if (touchEvent.isActionDown()) {
            if (mainScene.getInventory().isSkipLevelDialogShown()) {
                return super.onAreaTouched(touchEvent, touchArea, localX, localY);
            }
            for (UnseenButton btn : buttons) {
                if (btn.equals(touchArea)) {
                    // clickedData is never cleared in this class, so it keeps growing with every
                    // tap.
                    clickedData += btn.getData();
                    checkTheCodeContains();
                    playClickSound();
                    return true;
                }
            }
        }
        // Touches that hit no button, and non-down events, go to the parent handler.
        return super.onAreaTouched(touchEvent, touchArea, localX, localY);
    }

}
