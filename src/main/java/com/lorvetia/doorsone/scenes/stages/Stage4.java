/*
 * Runs a room opened by shaking the device. On frame updates, each separate shake, seen through
 * the Constants.IS_SHAKE flag, lights the next of three lamps; the third lamp hides them all and
 * opens the doors. isLight makes each shake count once: it is set when a lamp lights and cleared
 * only on a frame where the flag is false. A tutorial is attached, with Russian or English text.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.scenes.tutorial.Tutorial;
import com.lorvetia.doorsone.scenes.tutorial.TutorialTextStorage;
import com.lorvetia.doorsone.utils.LocaleData;
import com.lorvetia.doorsone.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage4 extends TopRoom {

    private ArrayList<StageSprite> lights;

    private Tutorial tutorial;

    /**
     * True once a lamp has lit during the current shake; it blocks further lamps until IS_SHAKE
     * goes false.
     */
    private boolean isLight = false;

    public Stage4(final GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        final TextureRegion lightTexture = getSkin("level4/light.png", 64, 64);

        lights = new ArrayList<StageSprite>() {{
            //0
            add(new StageSprite(92, 164, 58, 58, lightTexture, getDepth()).setStartVisible(false));
            //1
            add(new StageSprite(211, 164, 58, 58, lightTexture.deepCopy(), getDepth()).setStartVisible(false));
            //2
            add(new StageSprite(330, 164, 58, 58, lightTexture.deepCopy(), getDepth()).setStartVisible(false));
        }};

        // The lamps are attached but not registered for touch, so they only show progress.
        for (final StageSprite light : lights)
            attachChild(light);

        tutorial = new Tutorial(this, LocaleData.isRussian() ? TutorialTextStorage.LEVEL_4_RU : TutorialTextStorage.LEVEL_4_EN);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        if (isLoaded() && !isLevelComplete() && !isScreenLocked() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            if(Constants.IS_SHAKE) {
                if(!isLight) {
                    // Lights the first unlit lamp. Example: with lamps 0 and 1 lit, lamp 2 lights,
                    // i equals size minus 1, and the doors open.
                    for (int i = 0; i < lights.size(); i++) {

                        if (!lights.get(i).isVisible()) {
                            lights.get(i).setVisible(true);
                            isLight = true;
                            if (i == lights.size() - 1) {
                                for (StageSprite s : lights)
                                    s.hide();
                                openDoors();
                            }
                            // Returning here skips super.onEnterFrame for the frame that lit a
                            // lamp.
                            return;
                        }
                    }
                }
            }
            else
                isLight = false;
            super.onEnterFrame();
        }
    }

    @Override
    public void forceOpenDoors() {
        // A forced opening clears the lamps as well.
        for (final StageSprite sprite : lights)
            sprite.setVisible(false);

        super.forceOpenDoors();
    }

}
