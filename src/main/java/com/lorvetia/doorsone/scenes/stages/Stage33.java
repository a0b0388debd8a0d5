/*
 * Chains inventory steps into a door puzzle. The rock is picked up and used on the glass case, a
 * second tap on the case hands over the axe, and ten axe hits remove the wood. With
 * Constants.IS_SHAKE set, the frame loop then reveals the two debris pictures and the key, and
 * using the key on the hidden keyhole opens the doors. Progress between touches is carried by the
 * case's tile index (0 to 2) and by the wood's value, the hits still needed.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageObject;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage33 extends TopRoom {

    /**
     * The rock and the key are picked up into the inventory; axeItem starts hidden and only comes
     * into play through the glass case.
     */
    private StageSprite rock, axeItem, key;
    /**
     * The tile index tracks the case: 0 before the rock is used, 1 after it, and 2 once the axe is
     * taken.
     */
    private StageObject axeGlass;
    private StageSprite trashLeft, trashRight, wood1, wood2;
    /**
     * Invisible hotspot that reacts only while the key is the selected item.
     */
    private UnseenButton keyHole;

    public Stage33(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        axeGlass = new StageObject(407, 202, 73, 97,
                getTiledSkin("level33/axe_glass.jpg", 256, 128, 3, 1), 0, getDepth());

        axeItem = new StageSprite(0, 0, 80, 80,
                getSkin("level33/axe.png", 128, 128), getDepth()).setStartVisible(false);

        // Hidden debris pictures, shown together with the key by onEnterFrame once the wood is
        // gone.
        trashLeft = new StageSprite(0, 379, 86, 221,
                getSkin("level33/shake_left.jpg", 128, 256), getDepth()).setStartVisible(false);
        key = new StageSprite(52, 532, 64, 55,
                getSkin("level33/key.png", 64, 64), getDepth()).setStartVisible(false);

        trashRight = new StageSprite(86, 462, 180, 138,
                getSkin("level33/shake_right.jpg", 256, 256), getDepth()).setStartVisible(false);

        rock = new StageSprite(27, 538, 89, 62, getSkin("level33/rock.png", 128, 64), getDepth());

        // number of axe hits needed to break the wood
        wood1 = new StageSprite(27, 266, 430, 82,
                getSkin("level33/wood.png", 512, 128), getDepth()).setValue(10);

        keyHole = new UnseenButton(204, 254, 75, 89, getDepth());

        // The key is registered for touches while it is still hidden, so its touch branch also
        // tests visibility.
        attachAndRegisterTouch(axeGlass);
        attachAndRegisterTouch(axeItem);
        attachChild(trashLeft);
        attachAndRegisterTouch(key);
        attachChild(trashRight);
        attachAndRegisterTouch(rock);
        attachAndRegisterTouch(wood1);
        attachAndRegisterTouch(keyHole);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        if (isLoaded()) {
            // The reveal runs only once the wood is gone. Because trashLeft stays visible
            // afterwards, the block runs a single time.
            if (Constants.IS_SHAKE) {
                // When IS_SHAKE is false nothing is revealed here, so the key never appears
                // through this path.
                if (!trashLeft.isVisible() && !wood1.isVisible()) {
                    trashLeft.setVisible(true);
                    trashRight.setVisible(true);
                    key.setVisible(true);
                }
            }
            // The inherited frame work runs only while loaded, after the reveal check.
            super.onEnterFrame();
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        boolean result = false;
        if (isLoaded() && !isScreenLocked() && pSceneTouchEvent.getPointerID() <= 0) {
            if (pSceneTouchEvent.isActionDown()) {
                if (!mainScene.getInventory().isSkipLevelDialogShown()) {
                    if (rock.equals(pTouchArea)) {
                        // The inventory check stops a second tap on the rock, once it has been
                        // taken, from adding it again; such a tap falls through to TopRoom.
                        if (!isInventoryItem(rock)) {
                            addItem(rock);
                            result = true;
                        }
                    } else if (axeGlass.equals(pTouchArea) && axeGlass.getCurrentTileIndex() == 0
                            && isSelectedItem(rock)) {
                        // The rock acts on the case only at tile 0 and is used up. Tapping the
                        // case at tile 0 with nothing selected falls through to TopRoom.
                        removeSelectedItem();
                        axeGlass.nextTile();
                        playSuccessSound();
                        result = true;
                    } else if (axeGlass.equals(pTouchArea) && axeGlass.getCurrentTileIndex() == 1) {
                        // At tile 1 any tap, with or without a selected item, moves the case to
                        // tile 2 and gives the axe. At tile 2 neither branch matches, so the axe
                        // is given only once.
                        axeGlass.nextTile();
                        addItem(axeItem);
                        result = true;
                    } else if (wood1.equals(pTouchArea) && isSelectedItem(axeItem)) {
                        // One hit per tap: starting at 10, the tenth tap brings the value to 0,
                        // hides the wood and uses up the axe, while taps 1 to 9 only click.
                        wood1.setValue(wood1.getValue() - 1);
                        if (wood1.getValue() == 0) {
                            removeSelectedItem();
                            wood1.setVisible(false);
                            playSuccessSound();
                        } else {
                            playClickSound();
                        }
                        result = true;
                    } else if (key.equals(pTouchArea) && key.isVisible()) {
                        // The same guard as for the rock, keeping the key from being picked up
                        // twice.
                        if (!isInventoryItem(key)) {
                            addItem(key);
                            result = true;
                        }
                    } else if (keyHole.equals(pTouchArea) && isSelectedItem(key)) {
                        // The key is used up before the doors open.
                        removeSelectedItem();
                        openDoors();
                        result = true;
                    }
                }
            }

            if (!result) {
                result = super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        }
        return result;
    }

    @Override
    public void forceOpenDoors() {
        // Hiding the wood when the doors are forced open also meets the wood condition checked in
        // onEnterFrame.
        wood1.setVisible(false);

        super.forceOpenDoors();
    }
}
