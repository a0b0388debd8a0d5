/*
 * Runs a shake-and-wipe puzzle: a shake slides the cover up off the screen once and exposes the
 * rag beneath it. The rag can be collected only after that. With the rag selected, each touch-move
 * event fades the cobweb by half a percent, and at zero the web is hidden, the rag is used up, and
 * the doors open.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.vo.Constants;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage62 extends TopRoom {
    private StageSprite rag, cover, web;
    /**
     * webVisibility is the web's opacity in percent. At 0.5 per move event, 200 move events clear
     * the web completely.
     */
    private float webVisibility = 100;

    public Stage62(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom(){
        initSides();

        rag = new StageSprite(166,33,70,50,getSkin("level62/fabric.png",128,64),getDepth());
        cover = new StageSprite(166,28,70,55,getSkin("level62/cap.jpg",128,64),getDepth());
        web = new StageSprite(0,0,480,600,getSkin("level62/web.png",512,1024),getDepth());
        // GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA let setAlpha fade the web.
        web.setBlendFunction(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
        web.setAlpha(1f);
        web.setValue(100);

        attachAndRegisterTouch(rag);
        attachChild(cover);
        attachChild(web);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        if(!isLoaded())return;

        if(Constants.IS_SHAKE) {
            // The cover's selected flag makes the slide start only once. onAreaTouched also uses
            // it to tell whether the rag has been uncovered.
            if (!cover.isSelected()) {
                // The cover slides over 0.3 s from where it is to minus its height, which places
                // it fully above the top of the screen.
                cover.registerEntityModifier(new MoveYModifier(0.3f, cover.getY(), -cover.getHeight()));
                cover.setSelected(true);
            }
        }

        super.onEnterFrame();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if(!isLoaded() || isScreenLocked() || pSceneTouchEvent.getPointerID() > 0)return false;
        if(pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()){
            // The rag can be picked up only once, and only after a shake has moved the cover.
            if(rag.equals(pTouchArea) && !isInventoryItem(rag) && cover.isSelected()){
                addItem(rag);
                return true;
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if(!isLoaded() || mainScene.getInventory().isSkipLevelDialogShown())return false;

        if(pSceneTouchEvent.isActionMove() && isSelectedItem(rag)){
            // The value is lowered before the test, so the 200th move event brings it to 0 and
            // takes the else branch.
            webVisibility -= 0.5f;
            if(webVisibility > 0){
                web.setAlpha(webVisibility/100.0f);
            }else{
                web.setVisible(false);
                removeSelectedItem();
                openDoors();
                return true;
            }
        }
        return super.onSceneTouchEvent(pScene,pSceneTouchEvent);
    }
}
