/*
 * Runs a sequence puzzle: a column of five items sits between two covers under a light that cycles
 * through tiles. Touching an item inserts a new item above the column, with its tile taken from
 * values by the touched item's tile. All items then slide down one slot, and the bottom one is
 * hidden and removed. If the new item's tile matches the light's current tile, that counts as a
 * success, and the light then advances one tile. Three successes open the doors. While the rate
 * dialog is visible, only its yes and no buttons respond.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.activity.ActivityAction;
import com.lorvetia.doorsone.objects.StageObject;
import com.lorvetia.doorsone.objects.StageObjectCircle;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage63 extends TopRoom {

    /**
     * values maps the touched item's tile index (0 to 5) to the new item's tile. For example,
     * touching tile 0 adds tile 3, and touching tile 5 adds tile 0.
     */
    private final static int [] values = {3,5,1,4,2,0};
    private TiledTextureRegion itemTexture;
    private StageObjectCircle mainLight;
    private StageSprite coverUp, coverBot, rateDialog;
    private UnseenButton rateYes, rateNo;
    private ArrayList<StageObject> items;
    /**
     * Successes add up over the whole room, and a miss never resets the count, so any three
     * matches win.
     */
    private int successCount = 0, toWin = 3;

    public Stage63(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom(){
        initSides();
        // Both counters are reset here so that a rebuilt room starts from zero.
        successCount = 0;
        toWin = 3;

        itemTexture = getTiledSkin("level63/items.png",512,256,2,3);

        items = new ArrayList<StageObject>(){{
            add(new StageObject(159,142,160,68,itemTexture,0,getDepth()));
            add(new StageObject(159,208,160,68,itemTexture.deepCopy(),1,getDepth()));
            add(new StageObject(159,274,160,68,itemTexture.deepCopy(),2,getDepth()));
            add(new StageObject(159,340,160,68,itemTexture.deepCopy(),3,getDepth()));
            add(new StageObject(159,406,160,68,itemTexture.deepCopy(),4,getDepth()));
        }};

        coverUp = new StageSprite(159,0,159,147,getSkin("level63/up.jpg",256,256),getDepth());
        coverBot = new StageSprite(159,470,159,130,getSkin("level63/down.jpg",256,256),getDepth());
        mainLight = new StageObjectCircle(210,51,58,58,getTiledSkin("level63/light.png",256,128,3,2),0,getDepth());
        rateDialog = new StageSprite(0,0,480,800,getSkin("inventory/rate.png",512,1024),getDepth());
        rateYes = new UnseenButton(71,272,120,135,getDepth());
        rateNo = new UnseenButton(291,272,120,135,getDepth());

        for(int i=0;i<items.size();i++){
            attachAndRegisterTouch(items.get(i));
        }

        attachChild(coverUp);
        attachChild(coverBot);
        attachChild(mainLight);
        attachChild(rateDialog);

        attachAndRegisterTouch(rateYes);
        attachAndRegisterTouch(rateNo);

        super.initRoom();
    }

    private void addItem(int value){
        // The new item starts at y 76, one 66-unit slot above the top row at 142, so the slide
        // moves it exactly into the top slot.
        StageObject newItem = new StageObject(159,76,160,68,itemTexture.deepCopy(),values[value],getDepth());
        items.add(0,newItem);
        attachAndRegisterTouch(newItem);

        // The covers and the light get fresh depths after the new item is made, and sortChildren
        // at the end of the method applies the new order.
        coverUp.setZIndex(getDepth());
        coverBot.setZIndex(getDepth());
        mainLight.setZIndex(getDepth());

        // The 1.1 s lock outlasts the 1 s slide, so no touch can start another insert while items
        // are moving or while the list is still being changed.
        coverUp.registerEntityModifier(new DelayModifier(1.1f,new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                lockScreen();
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                unlockScreen();
            }
        }));

        for(int i=0;i<items.size();i++) {
            // Only the bottom item gets a finish listener, because it is the one leaving the
            // column.
            if(i == items.size()-1) {
                items.get(i).registerEntityModifier(
                        new MoveYModifier(1f, items.get(i).getY(), items.get(i).getY() + StagePosition.applyV(66), new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                // At this point items' last entry is still the item that slid out,
                                // because the screen lock stops any insert in between. Its removal
                                // and detach are posted to the update thread rather than done
                                // inside the modifier callback.
                                items.get(items.size()-1).setVisible(false);
                                Constants.defaultEngine.runOnUpdateThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        items.remove(items.size()-1).detachSelf();
                                    }
                                });
                            }
                        }));
            }else {
                items.get(i).registerEntityModifier(
                        new MoveYModifier(1f, items.get(i).getY(), items.get(i).getY() + StagePosition.applyV(66)));
            }
        }

        // The comparison uses the light's tile before onAreaTouched calls nextTile. For example,
        // with the light on tile 0, touching an item on tile 5 adds tile values[5] = 0, which
        // counts as a success.
        if(newItem.getCurrentTileIndex() == mainLight.getCurrentTileIndex()){
            successCount++;
            if(successCount == toWin){
                openDoors();
            }
        }
        mainScene.sortChildren();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if(!isLoaded() || isScreenLocked() || pSceneTouchEvent.getPointerID() > 0)return false;
        if(pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()){
            if(!rateDialog.isVisible()){
                for(int i=0;i<items.size();i++){
                    if(items.get(i).equals(pTouchArea)){
                        // The touched item stays in place; only its tile index decides what is
                        // inserted.
                        addItem(items.get(i).getCurrentTileIndex());
                        mainLight.nextTile();
                        playClickSound();
                        return true;
                    }
                }
            }else{
                // Yes hides the dialog and calls rateGame, while no only hides it. Either way,
                // item touches work again afterwards.
                if(rateYes.equals(pTouchArea)){
                    rateDialog.setVisible(false);
                    ActivityAction.rateGame();
                    return true;
                }
                if(rateNo.equals(pTouchArea)){
                    rateDialog.setVisible(false);
                    return true;
                }
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    protected void openDoors(){
        // Every item is hidden, including any that is still sliding when the third match lands.
        for(StageObject s:items){
            s.setVisible(false);
        }
        super.openDoors();
    }
}
