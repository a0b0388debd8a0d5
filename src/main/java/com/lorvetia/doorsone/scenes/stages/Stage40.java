/*
 * Runs a clock-face keypad of eleven invisible buttons set around a dial image. Each tap flashes a
 * button from full opacity to transparent, appends its object data to clickedData, and then runs
 * the inherited code check. Opening the doors hides the buttons and slides the dial off the top of
 * the screen.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage40 extends TopRoom {

    private StageSprite back;

    private ArrayList<StageSprite> clockButtons;

    public Stage40(final GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        clickedData = "";
        // Labels are appended as plain text with no separator, so the two-character labels 10 and
        // 11 each add two characters: tapping 10 then 2 gives 102.
        code = "485112";

        back = new StageSprite(0, 0, 480, 490,
                getSkin("level40/clock.png", 512, 512), getDepth());

        final TextureRegion btnTexture = getSkin("level40/button.png", 64, 64);

        clockButtons = new ArrayList<StageSprite>() {{
            add(new StageSprite(218, 431, 50, 50, btnTexture, getDepth()).setObjData("A"));
            add(new StageSprite(143, 362, 50, 50, btnTexture.deepCopy(), getDepth()).setObjData("2"));
            add(new StageSprite(78, 294, 50, 50, btnTexture.deepCopy(), getDepth()).setObjData("3"));
            add(new StageSprite(11, 227, 50, 50, btnTexture.deepCopy(), getDepth()).setObjData("4"));
            add(new StageSprite(78, 160, 50, 50, btnTexture.deepCopy(), getDepth()).setObjData("5"));
            add(new StageSprite(143, 92, 50, 50, btnTexture.deepCopy(), getDepth()).setObjData("6"));
            add(new StageSprite(218, 23, 50, 50, btnTexture.deepCopy(), getDepth()).setObjData("7"));
            add(new StageSprite(290, 92, 50, 50, btnTexture.deepCopy(), getDepth()).setObjData("8"));
            add(new StageSprite(356, 160, 50, 50, btnTexture.deepCopy(), getDepth()).setObjData("9"));
            add(new StageSprite(419, 227, 50, 50, btnTexture.deepCopy(), getDepth()).setObjData("10"));
            add(new StageSprite(355, 294, 50, 50, btnTexture.deepCopy(), getDepth()).setObjData("11"));
        }};

        attachChild(back);

        for (final StageSprite btn : clockButtons) {
            // Alpha blending with alpha 0 leaves the buttons unseen but still registered for
            // touch; they show only during a tap's fade.
            btn.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            btn.setAlpha(0);
            attachAndRegisterTouch(btn);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent e, Scene.ITouchArea area, float localX, float localY) {
        if (!isLoaded() || e.getPointerID() > 0)
            return false;

        // The isLevelComplete check stops input once the puzzle is solved, so extra taps cannot
        // change clickedData during the exit.
        if (e.isActionDown() && !isLevelComplete() && !mainScene.getInventory().isSkipLevelDialogShown()) {
            for (StageSprite btn : clockButtons) {
                if (btn.equals(area)) {
                    // Fades from 1 to 0 over 0.3 seconds, ending at the same alpha 0 set in
                    // initRoom.
                    btn.registerEntityModifier(new AlphaModifier(0.3f, 1, 0));
                    clickedData += btn.getObjData();
                    checkTheCodeContains();
                    playClickSound();
                    return true;
                }
            }
        }

        return super.onAreaTouched(e, area, localX, localY);
    }

    @Override
    protected void openDoors() {
        for (final StageSprite sprite : clockButtons)
            sprite.setVisible(false);

        // Moves the dial from its current y to minus its own height over one second; for example,
        // at y 0 with height 490 it ends at -490, fully above the screen.
        this.back.registerEntityModifier(new MoveYModifier(1, this.back.getY(), -this.back.getHeight()));

        super.openDoors();
    }

}
