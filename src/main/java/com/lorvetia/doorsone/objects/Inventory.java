/*
 * Runs the inventory bar along the bottom of a scene: up to three picked-up item sprites in fixed
 * slots, a highlight rectangle over the selected slot, digit sprites showing the level number, and
 * invisible buttons for the main menu, skip level and the skip dialog's yes and no. The
 * constructor builds these sprites and attaches the digits. refineInventory then attaches the
 * rest, registers the buttons for touch and empties the item list. Touches arrive through
 * processItemClick for slots and processHomeButton for buttons, both gated by the skip dialog's
 * visibility. Every sprite takes its z-index from one rising counter.
 */
package com.lorvetia.doorsone.objects;

import android.graphics.PointF;

import com.lorvetia.doorsone.MainActivity;
import com.lorvetia.doorsone.activity.ActivityAction;
import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.Constants;
import com.lorvetia.doorsone.vo.ItemData;
import com.lorvetia.doorsone.vo.enums.SoundsEnum;
import com.lorvetia.doorsone.vo.enums.TexturesEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Inventory {
    private static final String TAG = Inventory.class.getSimpleName();

    private Scene mainScene;

    private StageSprite inventory;
    private StageSprite selectRect;
    private UnseenButton toMenu = null;
    private UnseenButton skipLevelButton = null;
    private StageSprite skipLevelDialog;
    private UnseenButton skipLevelYes, skipLevelNo;

    private StageObject num1, num2, num3;

    /**
     * Index into items of the highlighted slot, or -1 when nothing is selected.
     */
    private int selectedItemIndex;

    /**
     * Next z-index handed out by getDepth; starts at 10000 and grows by one per call.
     */
    private int inventoryDepthIndex;

    private ArrayList<StageSprite> items;
    /**
     * Top-left corners for selectRect, one per slot, in the same order as itemsPositions.
     */
    private ArrayList<PointF> selectPositions;

    /**
     * Centre points of the three slots; an item's index in items picks its slot, so this list's
     * size caps the inventory at three.
     */
    private ArrayList<PointF> itemsPositions;

    public Inventory(Scene pScene) {
        mainScene = pScene;

        items = new ArrayList<StageSprite>();
        inventoryDepthIndex = 10000;

        selectedItemIndex = -1;

        // Each getDepth call takes the next z-index, so construction order sets draw order: bar,
        // highlight, buttons, then the dialog and its buttons above them.
        inventory = new StageSprite(0.0f, 600.0f, 480.0f, 202.0f, TexturesEnum.INVENTORY.getTextureRegion(), getDepth());
        selectRect = new StageSprite(-10.0f, 597.0f, 115.0f, 110.0f, TexturesEnum.SELECT_RECT.getTextureRegion(), getDepth());
        selectRect.setVisible(false);

        toMenu = new UnseenButton(301.0f, 604.0f, 77.0f, 99.0f, getDepth());
        skipLevelButton = new UnseenButton(400.0f, 603.0f, 76.0f, 96.0f, getDepth());

        // A StageCircle, so the dialog keeps its proportions under uneven stage scaling; it starts
        // hidden until processHomeButton shows it.
        skipLevelDialog = new StageCircle(0.0f, 0.0f, Constants.STAGE_WIDTH, Constants.STAGE_HEIGHT, TexturesEnum.SKIP_LEVEL_DLG.getTextureRegion(), getDepth());
        skipLevelDialog.setVisible(false);
        skipLevelYes = new UnseenButton(85.0f, 317.0f, 123, 118, getDepth());
        skipLevelNo = new UnseenButton(272.0f, 317.0f, 123, 118, getDepth());

        selectPositions = new ArrayList<PointF>() {
            {
                add(new PointF(StagePosition.applyH(-6.0f), StagePosition.applyV(597.0f)));
                add(new PointF(StagePosition.applyH(90.0f), StagePosition.applyV(597.0f)));
                add(new PointF(StagePosition.applyH(187.0f), StagePosition.applyV(597.0f)));
            }
        };

        itemsPositions = new ArrayList<PointF>() {
            {
                add(new PointF(StagePosition.applyH(53.0f), StagePosition.applyV(651.0f)));
                add(new PointF(StagePosition.applyH(148.0f), StagePosition.applyV(651.0f)));
                add(new PointF(StagePosition.applyH(244.0f), StagePosition.applyV(651.0f)));
            }
        };

        showStageNumber();
    }

    public void setKeyVisible(boolean visible) {
    }

    /**
     * Builds digit sprites from CURRENT_LEVEL + 1, padded to two characters: index 4 gives level
     * 5, text "05", tiles 0 and 5. Levels above 99 get three digits at a shifted x with taller
     * cells. Later digits use a deep copy of the tiled region so each shows its own tile.
     */
    private void showStageNumber() {
        Integer level = Constants.CURRENT_LEVEL + 1;
        String val = level.toString();
        if (val.length () < 2) {
            val = "0" + val;
        }

        TiledTextureRegion ttr = TexturesEnum.CURR_LEVEL_NUMS.getTiledTextureRegion();
        if (level > 99) {
            num1 = new StageObject(411.0f, 607.0f, 18.0f, 22.0f, ttr, Character.getNumericValue(val.charAt(0)), getDepth());
            num2 = new StageObject(429.0f, 607.0f, 18.0f, 22.0f, ttr.deepCopy(), Character.getNumericValue(val.charAt(1)), getDepth());
            num3 = new StageObject(447.0f, 607.0f, 18.0f, 22.0f, ttr.deepCopy(), Character.getNumericValue(val.charAt(2)), getDepth());
            mainScene.attachChild(num1);
            mainScene.attachChild(num2);
            mainScene.attachChild(num3);
        } else {
            num1 = new StageObject(420.0f, 607.0f, 18.0f, 18.0f, ttr, Character.getNumericValue(val.charAt(0)), getDepth());
            num2 = new StageObject(438.0f, 607.0f, 18.0f, 18.0f, ttr.deepCopy(), Character.getNumericValue(val.charAt(1)), getDepth());
            mainScene.attachChild(num1);
            mainScene.attachChild(num2);
        }
    }

    /**
     * Refreshes the digits for the current level. Past 99 with only two digit sprites, it detaches
     * them and rebuilds three through showStageNumber; otherwise it sets each sprite's tile to its
     * digit and attaches them again.
     */
    private void updateStageNumber() {
        Integer level = Constants.CURRENT_LEVEL + 1;
        String val = level.toString();
        if (val.length () < 2) {
            val = "0" + val;
        }

        if (level > 99) {
            if (num3 == null) {
                mainScene.detachChild(num1);
                mainScene.detachChild(num2);
                showStageNumber();
            } else {
                num1.setCurrentTileIndex(Character.getNumericValue(val.charAt(0)));
                num2.setCurrentTileIndex(Character.getNumericValue(val.charAt(1)));
                num3.setCurrentTileIndex(Character.getNumericValue(val.charAt(2)));
                mainScene.attachChild(num1);
                mainScene.attachChild(num2);
                mainScene.attachChild(num3);
            }
        } else {
            num1.setCurrentTileIndex(Character.getNumericValue(val.charAt(0)));
            num2.setCurrentTileIndex(Character.getNumericValue(val.charAt(1)));
            mainScene.attachChild(num1);
            mainScene.attachChild(num2);
        }
    }

    /**
     * Puts a sprite into the slot at index items.size(); when all slots are filled the call does
     * nothing. The item is shrunk to at most 90 scaled units per side, then centred on the slot
     * point: with centre x applyH(53) and width 60, x becomes applyH(53) - 30.
     */
    public void addItem(StageSprite newItem) {
        if (items.size() < itemsPositions.size()) {
            newItem.setVisible(true);
            PointF p = itemsPositions.get(items.size());
            if (newItem.getWidth() > StagePosition.applyH(90.0f)) {
                newItem.setWidth(StagePosition.applyH(90.0f));
            }
            if (newItem.getHeight() > StagePosition.applyV(90.0f)) {
                newItem.setHeight(StagePosition.applyV(90.0f));
            }

            newItem.setPosition(p.x - (newItem.getWidth() / 2.0f), p.y - (newItem.getHeight() / 2.0f));
            // A fresh, higher z-index plus sortChildren makes the item draw over the bar.
            newItem.setZIndex(getDepth());
            items.add(newItem);
            selectRect.setVisible(false);
            mainScene.sortChildren();

            SoundsEnum.playItemToInventory();
        }
    }

    /**
     * Three matches the slot count in itemsPositions.
     */
    public boolean isFull() {
        return items.size() == 3;
    }

    /**
     * Moves each remaining item to the slot of its list index, closing the gap after a removal:
     * removing index 0 slides items 1 and 2 into slots 0 and 1.
     */
    private void arrangeItems() {
        if (items.size() == 0) return;

        for (int i = 0; i < items.size(); i++) {
            PointF p = itemsPositions.get(i);
            items.get(i).setPosition(p.x - (items.get(i).getWidth() / 2.0f), p.y - (items.get(i).getHeight() / 2.0f));
        }
    }

    public boolean isInventoryItem(StageSprite theObj) {
        return items.contains(theObj);
    }

    /**
     * Acts only while the highlight shows, which processItemClick ties to a valid
     * selectedItemIndex. Unlike hideSelectedItem, the item also stops receiving touches and leaves
     * the scene.
     */
    public void removeSelectedItem() {
        if (selectRect.isVisible()) {
            StageSprite item = items.remove(selectedItemIndex);
            mainScene.unregisterTouchArea(item);
            mainScene.detachChild(item);
            selectRect.setVisible(false);
            selectedItemIndex = -1;
            arrangeItems();
        }
    }

    public void dropSelection() {
        selectRect.setVisible(false);
        selectedItemIndex = -1;
    }

    /**
     * Takes the selected item out of the list and hides it, but leaves it attached and registered
     * for touch.
     */
    public void hideSelectedItem() {
        if (selectRect.isVisible()) {
            StageSprite item = items.remove(selectedItemIndex);
            item.setVisible(false);
            selectRect.setVisible(false);
            selectedItemIndex = -1;
            arrangeItems();
        }
    }

    /**
     * Post-increment returns the current value, then advances it, so every caller gets a distinct
     * z-index.
     */
    private int getDepth() {
        return inventoryDepthIndex++;
    }

    /**
     * Attaches and registers the bar, highlight, buttons and dialog, empties the item list and
     * hides the highlight. The digits are refreshed and the scene sorted last, so all children end
     * up in z-index order.
     */
    public void refineInventory() {
        mainScene.attachChild(inventory);

        mainScene.attachChild(selectRect);

        mainScene.attachChild(toMenu);
        mainScene.registerTouchArea(toMenu);

        mainScene.attachChild(skipLevelButton);
        mainScene.registerTouchArea(skipLevelButton);

        mainScene.attachChild(skipLevelDialog);
        skipLevelDialog.setVisible(false);
        mainScene.attachChild(skipLevelYes);
        mainScene.registerTouchArea(skipLevelYes);
        mainScene.attachChild(skipLevelNo);
        mainScene.registerTouchArea(skipLevelNo);

        items.clear();
        selectRect.setVisible(false);

        updateStageNumber();

        mainScene.sortChildren();
    }

    /**
     * Reads the key of an ItemData held as user data on the sprite that is itself selectRect's
     * user data; -1 when selectRect carries none.
     */
    public int getSelectedItemKey() {
        if (selectRect != null && selectRect.getUserData() != null) {
            return ((ItemData)(((Sprite) selectRect.getUserData()).getUserData())).key;
        } else {
            return -1;
        }
    }

    /**
     * An index that has fallen outside the list is reset to -1 and null returned; exceptions while
     * reading are swallowed and also yield null.
     */
    public StageSprite getSelectedItem() {
        try {
            if (selectedItemIndex > -1) {
                if (selectedItemIndex < items.size()) {
                    return items.get(selectedItemIndex);
                } else {
                    selectedItemIndex = -1;
                }
            }
        } catch(Exception e) {}

        return null;
    }

    /**
     * Selects a slot when the touched area is one of the items and moves the highlight to that
     * slot's corner; returns true only then. Touches are ignored while the skip dialog shows.
     */
    public boolean processItemClick(Scene.ITouchArea pTouchedArea) {
        boolean result = false;

        if (!skipLevelDialog.isVisible()) {
            if (pTouchedArea instanceof BaseSprite) {
                int idx = items.indexOf(pTouchedArea);
                if (idx > -1) {
                    selectedItemIndex = idx;

                    selectRect.setVisible(true);
                    selectRect.setPosition(selectPositions.get(idx).x, selectPositions.get(idx).y);

                    result = true;
                }
            }
        }

        return result;
    }

    public boolean isSkipLevelDialogShown() {
        return skipLevelDialog.isVisible();
    }

    /**
     * The menu button works only while the dialog is hidden. Skip needs a current stage and
     * network access and opens the dialog only when CURRENT_LEVEL exceeds 5; without network it
     * shows the Wi-Fi dialog. Yes shows the stage's hint and closes the dialog; No just closes it.
     */
    public void processHomeButton(Scene.ITouchArea pTouchedArea) {
        if (toMenu.equals(pTouchedArea) && !skipLevelDialog.isVisible()) {
            Constants.sceneManager.setMainMenuScreen();
        } else if (skipLevelButton.equals(pTouchedArea)) {
            if (Constants.currentStage != null) {
                if (ActivityAction.isNetworkAvailable()) {
                    if (Constants.CURRENT_LEVEL > 5) {
                        skipLevelDialog.setVisible(true);
                    }
                } else {
                    ActivityAction.showGameDialog(MainActivity.WIFI_DIALOG);
                }
            }
        } else if (skipLevelYes.equals(pTouchedArea) && skipLevelDialog.isVisible()) {
            Constants.currentStage.showHint();
            skipLevelDialog.setVisible(false);
        } else if (skipLevelNo.equals(pTouchedArea) && skipLevelDialog.isVisible()) {
            skipLevelDialog.setVisible(false);
        }
    }

}
