/*
 * Runs a ten-slider combination lock: each mark holds a value from 0 to 4 and sits that many steps
 * to the right of its starting x. Touching the invisible button with the same index as a mark
 * raises that value by one, wrapping from 4 back to 0, and moves the mark. After each change,
 * clickedData is rebuilt from all ten values in list order and checked against code through
 * checkTheCodeEquals. Only the first pointer's touch-down counts, and no input is taken while the
 * screen is locked or the skip dialog is open.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage60 extends TopRoom {
    private ArrayList<MyTrack> tracks;
    /**
     * This is the horizontal offset for one unit of value, scaled to the screen width. A value of
     * 4 shifts a mark 42 base units from its start (4 × 10.5).
     */
    private float step = StagePosition.applyH(10.5f);

    public Stage60(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom(){
        initSides();
        clickedData = "";
        code = "4202402420";

        final TextureRegion mark = getSkin("level60/mark.png",32,32);

        // The order of this list matters: buttons.get(i) moves tracks.get(i), and checkWinCondition
        // reads the values in this order. Left marks start at 0 and right marks at 4, so the
        // opening state reads "0000044444".
        tracks = new ArrayList<MyTrack>(){{
            add((MyTrack) new MyTrack(0,131,32,32,mark,getDepth()).setValue(0));
            add((MyTrack) new MyTrack(0,208,32,32,mark.deepCopy(),getDepth()).setValue(0));
            add((MyTrack) new MyTrack(0,287,32,32,mark.deepCopy(),getDepth()).setValue(0));
            add((MyTrack) new MyTrack(0,363,32,32,mark.deepCopy(),getDepth()).setValue(0));
            add((MyTrack) new MyTrack(0,438,32,32,mark.deepCopy(),getDepth()).setValue(0));

            add((MyTrack) new MyTrack(407,131,32,32,mark.deepCopy(),getDepth()).setValue(4));
            add((MyTrack) new MyTrack(407,208,32,32,mark.deepCopy(),getDepth()).setValue(4));
            add((MyTrack) new MyTrack(407,287,32,32,mark.deepCopy(),getDepth()).setValue(4));
            add((MyTrack) new MyTrack(407,363,32,32,mark.deepCopy(),getDepth()).setValue(4));
            add((MyTrack) new MyTrack(407,438,32,32,mark.deepCopy(),getDepth()).setValue(4));
        }};

        buttons = new ArrayList<UnseenButton>(){{
            add(new UnseenButton(2,114,68,66,getDepth()));
            add(new UnseenButton(2,194,68,66,getDepth()));
            add(new UnseenButton(2,269,68,66,getDepth()));
            add(new UnseenButton(2,343,68,66,getDepth()));
            add(new UnseenButton(2,416,68,66,getDepth()));

            add(new UnseenButton(410,114,68,66,getDepth()));
            add(new UnseenButton(410,194,68,66,getDepth()));
            add(new UnseenButton(410,269,68,66,getDepth()));
            add(new UnseenButton(410,343,68,66,getDepth()));
            add(new UnseenButton(410,416,68,66,getDepth()));
        }};

        for(MyTrack t:tracks){
            // Initial placement uses the same formula as each touch, so the right-column marks,
            // which start at value 4, appear four steps right of their starting x.
            t.setPosition(t.getStartX() + (step * t.getValue()),t.getY());
            attachChild(t);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Returning false here drops second-finger touches as well as any touch made while loading
        // or while the screen is locked.
        if(!isLoaded() || isScreenLocked() || pSceneTouchEvent.getPointerID() > 0)return false;
        if(pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()){
            for(int i=0;i<buttons.size();i++) {
                if (buttons.get(i).equals(pTouchArea)) {
                    MyTrack t = tracks.get(i);
                    // Values cycle 0, 1, 2, 3, 4, 0. A touch on a mark at 4 makes it 5, which the
                    // next check resets to 0.
                    t.setValue(t.getValue() + 1);
                    if(t.getValue() == 5){
                        t.setValue(0);
                    }
                    // The position is recomputed from startX rather than moved by one step, so
                    // wrapping to 0 snaps the mark back to its start without drift.
                    t.setPosition(t.getStartX() + (step * t.getValue()),t.getY());
                    checkWinCondition();
                    playClickSound();
                    return true;
                }
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    private void checkWinCondition() {
        // The string is rebuilt from scratch in list order, left column first and then right. Each
        // value is one digit, so it is always ten characters long.
        clickedData = "";
        for(int i=0;i<tracks.size();i++){
            clickedData += tracks.get(i).getValue().toString();
        }
        // Worked example for code "4202402420": the left marks need 4, 2, 0, 2 and 4 touches. The
        // right marks start at 4, so they need 1, 3, 0, 3 and 1 touches (for example, 4 → 0 → 1 →
        // 2 takes three).
        checkTheCodeEquals();
    }

    private class MyTrack extends StageSprite{
        /**
         * startX is captured from getX() when the sprite is constructed, before initRoom moves it.
         * Every later placement therefore measures from the original spot.
         */
        private float startX = getX();

        public MyTrack(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion, int zIndex) {
            super(pX, pY, pWidth, pHeight, pTextureRegion, zIndex);
        }

        public float getStartX() {
            return startX;
        }
    }
}
