/*
 * Runs a code-entry room: an invisible button at the left edge shows and hides a CodeTab made with
 * the code 6253. The tab's own buttons get the first chance at every tap. A correct entry reaches
 * onCodeVerified, which opens the doors.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.CodeTab;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.ICodeTabListener;
import com.lorvetia.doorsone.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage72 extends TopRoom implements ICodeTabListener {

    public Stage72(GameScene mainScene) {
        super(mainScene);
    }

    private CodeTab codeTab;
    private UnseenButton codeButton;

    @Override
    protected void initRoom() {

        initSides();
        // The room is passed in two argument places next to mainScene and the expected code; as an
        // ICodeTabListener it provides onCodeVerified.
        codeTab = new CodeTab(mainScene, this, this, "6253");
        // A 75 by 94 area at the left edge from y 250 that toggles the tab.
        codeButton = new UnseenButton(0,250,75,94,getDepth());

        attachAndRegisterTouch(codeButton);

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
            // The tab's buttons are tried first, so a tap the tab handles never reaches the
            // codeButton toggle.
            if(codeTab.processButtonsClick(pTouchArea)) {
                return true;
            } else if(codeButton.equals(pTouchArea)){
                // Each tap on codeButton switches the tab between shown and hidden.
                if(codeTab.isTabShown()) {
                    codeTab.hide();
                } else {
                    codeTab.show();
                }
                playClickSound();
                return true;
            }
        }

        return super.onAreaTouched(pTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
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

    @Override
    public void onCodeVerified() {
        // ICodeTabListener callback for a correct code; it is the only path to openDoors in this
        // class.
        openDoors();
    }
}
