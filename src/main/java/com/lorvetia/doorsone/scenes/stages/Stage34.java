/*
 * Builds a room with five indicator lights in a row and a four-by-four grid of invisible buttons,
 * and handles taps on that grid. Each tap appends the button's letter to clickedData, hands it to
 * the inherited checkTheCodeEquals, and turns on the next dark light from the left. When the fifth
 * light comes on and isLevelComplete() is still false, the screen is locked for 0.2 s, then every
 * light goes dark and clickedData is cleared, so one attempt is at most five taps. Only four grid
 * cells carry Q, E, R or W and one carries T; the other eleven carry "A".
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage34 extends TopRoom {

    /**
     * Lights in left-to-right order; the tap handler depends on this order to find the first dark
     * one.
     */
    private ArrayList<StageSprite> lights;

    public Stage34(GameScene parentScene) {
        super(parentScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        clickedData = "";
        // Five letters, the same count as the lights, so a full row of lights marks one complete
        // attempt.
        code = "QWERT";

        final TextureRegion lightTexture = getSkin("level34/light.png",64, 64);

        // Sprites sit 57 px apart from x 100 and start hidden; the first uses the loaded region
        // and the rest take deepCopy(), so each sprite has its own TextureRegion object.
        lights = new ArrayList<StageSprite>() {{
            add(new StageSprite(100, 75, 50, 50, lightTexture, getDepth()).setStartVisible(false));
            add(new StageSprite(157, 75, 50, 50, lightTexture.deepCopy(), getDepth()).setStartVisible(false));
            add(new StageSprite(214, 75, 50, 50, lightTexture.deepCopy(), getDepth()).setStartVisible(false));
            add(new StageSprite(271, 75, 50, 50, lightTexture.deepCopy(), getDepth()).setStartVisible(false));
            add(new StageSprite(328, 75, 50, 50, lightTexture.deepCopy(), getDepth()).setStartVisible(false));
        }};

        // Rows are at y 156, 233, 309 and 388, columns at x 89, 167, 244 and 323. The third row
        // reads Q, E, R, W from left to right, so the code is not that row in order.
        buttons = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(89, 156, 73, 72, getDepth()).setData("A"));
            add(new UnseenButton(167, 156, 73, 72, getDepth()).setData("A"));
            add(new UnseenButton(244, 156, 73, 72, getDepth()).setData("A"));
            add(new UnseenButton(323, 156, 73, 72, getDepth()).setData("A"));
            add(new UnseenButton(89, 233, 73, 72, getDepth()).setData("A"));
            add(new UnseenButton(167, 233, 73, 72, getDepth()).setData("A"));
            add(new UnseenButton(244, 233, 73, 72, getDepth()).setData("A"));
            add(new UnseenButton(323, 233, 73, 72, getDepth()).setData("A"));
            add(new UnseenButton(89, 309 , 73, 72, getDepth()).setData("Q"));
            add(new UnseenButton(167, 309, 73, 72, getDepth()).setData("E"));
            add(new UnseenButton(244, 309, 73, 72, getDepth()).setData("R"));
            add(new UnseenButton(323, 309, 73, 72, getDepth()).setData("W"));
            add(new UnseenButton(89, 388, 73, 72, getDepth()).setData("A"));
            add(new UnseenButton(167, 388, 73, 72, getDepth()).setData("A"));
            add(new UnseenButton(244, 388, 73, 72, getDepth()).setData("T"));
            add(new UnseenButton(323, 388, 73, 72, getDepth()).setData("A"));
        }};

        // Lights are only attached, not registered for touch, so they never receive taps
        // themselves.
        for (StageSprite light : lights) {
            attachChild(light);
        }

        super.initRoom();
    }


    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float localX, float localY) {
        // Taps are ignored before loading finishes, while the reset delay holds the lock, and for
        // any pointer but the first.
        if (!isLoaded() || isScreenLocked() || touchEvent.getPointerID() > 0) return false;

        if (touchEvent.isActionDown()) {
            if (mainScene.getInventory().isSkipLevelDialogShown()) {
                return super.onAreaTouched(touchEvent, touchArea, localX, localY);
            }
            for (UnseenButton btn : buttons) {
                if (btn.equals(touchArea)) {
                    clickedData += btn.getData();
                    checkTheCodeEquals();
                    playClickSound();

                    // Turns on only the first hidden light: after two taps lights 0 and 1 are on,
                    // so the third tap lights index 2 and the fifth lights index 4, which triggers
                    // the reset check.
                    for (int i = 0; i < lights.size(); i++) {
                        if (!lights.get(i).isVisible()) {
                            lights.get(i).setVisible(true);
                            // last light on without a solved code: reset all lights after a short delay
                            if (i == lights.size() - 1 && !isLevelComplete()) {
                                lights.get(i).registerEntityModifier(new DelayModifier(0.2f, new IEntityModifier.IEntityModifierListener() {
                                    @Override
                                    public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                                        lockScreen();
                                    }

                                    @Override
                                    public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                                        for (StageSprite sprite : lights) {
                                            sprite.setVisible(false);
                                        }
                                        clickedData = "";
                                        unlockScreen();
                                    }
                                }));
                            }
                            break;
                        }
                    }

                    return true;
                }
            }
        }
        return super.onAreaTouched(touchEvent, touchArea, localX, localY);
    }

}
