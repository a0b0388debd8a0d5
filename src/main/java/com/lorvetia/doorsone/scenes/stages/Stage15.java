/*
 * Runs a code-entry room: six textureless hit areas along the top and bottom edges each append a
 * digit to clickedData, which is handed to the inherited checkTheCodeContains after every press. A
 * switcher sprite flips a dark overlay and a hint image together. initRoom empties clickedData and
 * sets code each time the room is built.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.vo.enums.SoundsEnum;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * CODE: 326514
 */
public class Stage15 extends TopRoom {
    private ArrayList<UnseenButton> codeButtons;
    private StageSprite switcher;
    private StageSprite hint;
    /**
     * Full-screen 480 by 600 rectangle used only as a dimming layer; it is attached without touch
     * registration.
     */
    private UnseenButton blackScreen;

    public Stage15(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // Entered digits accumulate here from empty, so a rebuilt room starts a fresh attempt.
        clickedData = "";
        code = "326514";

        // The keypad digit comes from setValue, not from position: the top row reads 2, 5, 3 from
        // left to right and the bottom row reads 6, 1, 4.
        codeButtons = new ArrayList<UnseenButton>() {
            {
                add(new UnseenButton(22,
                        12,
                        100,
                        65,
                        getDepth())
                        .setValue(2));
                add(new UnseenButton(188,
                        12,
                        100,
                        65,
                        getDepth())
                        .setValue(5));
                add(new UnseenButton(357,
                        12,
                        100,
                        65,
                        getDepth())
                        .setValue(3));

                add(new UnseenButton(22,
                        483,
                        100,
                        65,
                        getDepth())
                        .setValue(6));
                add(new UnseenButton(188,
                        483,
                        100,
                        65,
                        getDepth())
                        .setValue(1));
                add(new UnseenButton(357,
                        483,
                        100,
                        65,
                        getDepth())
                        .setValue(4));
            }
        };


        final TextureRegion switcherTexture = getSkin("level15/click.jpg", 64, 64);
        switcher = new StageSprite(
                21,
                274,
                38,
                38,
                switcherTexture,
                getDepth()
        );

        blackScreen = new UnseenButton(0,
                0,
                480,
                600,
                getDepth());
        // Standard alpha blending, so with alpha 0.8 the black layer covers 80 percent and the
        // room stays faintly visible beneath it.
        blackScreen.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        blackScreen.setColor(0,0,0);
        blackScreen.setAlpha(0.8f);

        // The hint starts hidden and appears only through the switcher.
        hint = new StageSprite(
                178,
                103,
                124,
                36,
                getSkin("level15/tip.png", 128, 64),
                getDepth()
        ).setStartVisible(false);

        for (UnseenButton btn : codeButtons) {
            attachAndRegisterTouch(btn);
        }

        attachAndRegisterTouch(switcher);
        // The overlay and hint are attached after the keypad and switcher, so they draw above
        // those earlier children.
        attachChild(blackScreen);
        attachChild(hint);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
        boolean result = true;
        if (isLoaded() && !isScreenLocked() && event.getPointerID() <= 0) {
            if (event.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
                // One tap flips the switcher, overlay and hint at once; each one flips its own
                // current state, so their relation to one another stays as it was at start.
                if (switcher.equals(touchArea)) {
                    switcher.setVisible(!switcher.isVisible());
                    blackScreen.setVisible(!blackScreen.isVisible());
                    hint.setVisible(!hint.isVisible());
                    SoundsEnum.playSwitcher();
                    return result;
                } else {
                    for (UnseenButton btn : codeButtons) {
                        if (btn.equals(touchArea)) {
                            // The value's text is appended, so touching 3 then 2 gives "32"; the
                            // code check runs after every digit rather than once at the end.
                            clickedData += btn.getValue().toString();
                            checkTheCodeContains();
                            playClickSound();
                            return result;
                        }
                    }
                }
            }
            result = super.onAreaTouched(event, touchArea, touchAreaLocalX, touchAreaLocalY);
        } else {
            result = false;
        }
        return result;
    }
}
