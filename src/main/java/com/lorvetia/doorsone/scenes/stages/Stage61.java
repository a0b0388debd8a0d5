/*
 * Runs a balancing puzzle in which accelerometer readings move the ball each frame inside a fixed
 * rectangle. While the ball's centre stays within 30 units of the second dot's centre, one more
 * light turns on, at most one per second. Moving away turns every light off again. Lighting the
 * third light calls openDoors, which hides the dots and the ball before the base class opens the
 * room.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.ShowLog;
import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage61 extends TopRoom {
    private StageSprite ball;
    private ArrayList<StageSprite> lights, dots;
    /**
     * lastTime holds the time the last light was lit, in milliseconds. Starting at 0 lets the
     * first contact light a light at once.
     */
    private long lastTime = 0;

    public Stage61(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom(){
        initSides();

        final TextureRegion lightTexture = getSkin("level61/light.png",64,64);
        final TextureRegion dotTexture = getSkin("level61/dot.png",32,32);

        lights = new ArrayList<StageSprite>(){{
            add(new StageSprite(110,59,44,44,lightTexture,getDepth()).setStartVisible(false));
            add(new StageSprite(215,59,44,44,lightTexture.deepCopy(),getDepth()).setStartVisible(false));
            add(new StageSprite(321,59,44,44,lightTexture.deepCopy(),getDepth()).setStartVisible(false));
        }};

        dots = new ArrayList<StageSprite>(){{
            add(new StageSprite(142,211,24,24,dotTexture,getDepth()));
            add(new StageSprite(311,253,24,24,dotTexture.deepCopy(),getDepth()));
            add(new StageSprite(162,366,24,24,dotTexture.deepCopy(),getDepth()));
        }};

        ball = new StageSprite(314,274,32,34,getSkin("level61/sphere.png",64,64),getDepth());

        for(StageSprite l:lights){
            attachChild(l);
        }
        for(StageSprite dot:dots){
            attachChild(dot);
        }

        attachChild(ball);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        if(!isLoaded() || isLevelComplete())return;

        if(ball != null) {
            // The accelerometer values are used directly as the per-frame displacement, scaled to
            // screen size.
            ball.setPosition(ball.getX() + StagePosition.applyH(Constants.ACC_X), ball.getY() + StagePosition.applyV(Constants.ACC_Y));

            // The ball is clamped to a box from 105 to 345 horizontally and from 172 to 410
            // vertically (in base units).
            if(ball.getX() > StagePosition.applyH(345))ball.setPosition(StagePosition.applyH(345),ball.getY());
            if(ball.getX() < StagePosition.applyH(105))ball.setPosition(StagePosition.applyH(105),ball.getY());
            if(ball.getY() < StagePosition.applyV(172))ball.setPosition(ball.getX(),StagePosition.applyV(172));
            if(ball.getY() > StagePosition.applyV(410))ball.setPosition(ball.getX(),StagePosition.applyV(410));

            // Only dots.get(1) is measured, so the other two dots play no part in the win check.
            float distance = (float) (Math.sqrt(Math.pow(ball.getCenterX() - dots.get(1).getCenterX(), 2) + Math.pow(ball.getCenterY() - dots.get(1).getCenterY(), 2)));
            long currentTime = System.currentTimeMillis();

            ShowLog.show("DATA"+distance);
            if(distance < 30){
                // With continuous contact, the lights come on at t0, after more than 1 s and after
                // more than 2 s, and the third one opens the doors. lastTime is not reset on
                // leaving, so a quick return may wait out the rest of the second.
                if(currentTime - lastTime > 1000){
                    lastTime = currentTime;
                    for(int i=0;i<lights.size();i++){
                        if(!lights.get(i).isVisible()) {
                            lights.get(i).setVisible(true);
                            // Lights fill in list order, and the break lets only one light per
                            // pass. Lighting the last one ends the puzzle.
                            if(i == lights.size() - 1){
                                openDoors();
                            }
                            break;
                        }
                    }
                }
            }else{
                // Any frame outside the radius clears all progress, so the ball must stay in
                // contact the whole time.
                for(StageSprite l:lights){
                    l.setVisible(false);
                }
            }
        }

        super.onEnterFrame();
    }

    @Override
    protected void openDoors() {
        for(StageSprite s:dots){
            s.setVisible(false);
        }

        ball.hide();
        super.openDoors();
    }
}
