/*
 * Base room for a door-puzzle level. The constructor starts an AsyncTask on the UI thread; the
 * task runs initRoom and inventory refinement, then shows ads and calls runRoom to mark the room
 * loaded. initSides builds the next-level button, two doors and four frame pieces cut from one
 * background atlas. checkTheCodeContains and checkTheCodeEquals compare clickedData with code and
 * open the doors through openDoors. Once the doors are open, touching the next-level button
 * attaches a FadeInScene and locks the screen. Textures taken through getSkin and getTiledSkin are
 * tracked in the static clearList, and unloadTextures releases them.
 */
package com.lorvetia.doorsone.scenes;

import android.os.AsyncTask;

import com.appodeal.ads.Appodeal;
import com.lorvetia.doorsone.activity.ActivityAction;
import com.lorvetia.doorsone.objects.Door;
import com.lorvetia.doorsone.objects.FadeInScene;
import com.lorvetia.doorsone.objects.StageObject;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.tutorial.HintTextStorage;
import com.lorvetia.doorsone.scenes.tutorial.Tutorial;
import com.lorvetia.doorsone.utils.LocaleData;
import com.lorvetia.doorsone.utils.Saver;
import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.Constants;
import com.lorvetia.doorsone.vo.enums.SoundsEnum;
import com.lorvetia.doorsone.vo.enums.TexturesEnum;
import com.lorvetia.doorsone.vo.factories.TextureFactory;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseBackIn;
import org.anddev.andengine.util.modifier.ease.EaseBackInOut;

public class TopRoom implements GameScenes, Scene.IOnAreaTouchListener, Scene.IOnSceneTouchListener{

	protected String TAG = this.getClass().getSimpleName();

	private int allStageShiftedOn = 0;

	/**
	 * Becomes true in openDoors, or when the next-level button is touched while both doors are
	 * open; nothing here sets it back to false.
	 */
	private boolean isLevelComplete;
	/**
	 * Set by lockScreen when the fade to the next level starts, which stops a second fade from
	 * being attached.
	 */
	private boolean isScreenLocked;

	/**
	 * Stays false until runRoom, which the load task calls last.
	 */
	private boolean isRoomLoaded;

	/**
	 * Created lazily by getSideSkin; every side sprite and the next-level button are regions of
	 * this one atlas.
	 */
	private BitmapTextureAtlas sidesAtlas;

	private BitmapTextureAtlas extraSidesAtlas;

	private Tutorial hintTutorial = null;
	protected StageSprite nextLevelButton;
	private StageSprite homeButton;
	private Rectangle adShadow;

	/**
	 * Counter handed out by getDepth; each call returns the current value and then increments it.
	 */
	private int depth;

	protected int currentViewIndex;

	/**
	 * Static, so all rooms share it; each constructor replaces it, and any texture still listed
	 * from an earlier room is no longer tracked after that.
	 */
	protected static ArrayList<ITexture> clearList;

	protected String stageName;
	protected String code;
	protected String clickedData;
	/**
	 * Two depth values reserved in initSides, taken right after the doors' depths.
	 */
	protected int extraDoorLeftDepth;
	protected int extraDoorRightDepth;
	protected int oldDoorX;
	protected int oldDoorY;
	protected boolean isLastStage;
	protected GameScene mainScene;

	protected StageObject doorsArrow;
	protected Door leftDoor;

	protected Door rightDoor;

	protected StageSprite[] sides;
	protected StageSprite comingSoonMessage;

	protected StageSprite background;

    /**
     * Attached and registered for touch by initRoom during loading.
     */
    protected ArrayList<UnseenButton> buttons = new ArrayList<UnseenButton>();

    protected String defaultBackName;

	public TopRoom(GameScene scene) {
		clearList = new ArrayList<ITexture>();
		depth = 0;
		currentViewIndex = 0;
		mainScene = scene;
		isLevelComplete = false;
		isRoomLoaded = false;
		isLastStage = false;
		isScreenLocked = false;

		defaultBackName = "stage_back.jpg";

		extraSidesAtlas = null;
		sidesAtlas = null;

		/* start async loading */
		Constants.defaultContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new LoadRoomTask().execute();
			}
		});

		// Listeners are set at once, so touches can arrive before loading finishes.
		scene.setOnAreaTouchListener(this);
		scene.setOnSceneTouchListener(this);
	}

	protected void onKeyCardInsert(){}

	public GameScene getMainScene(){
		return mainScene;
	}

	public void attachChild(IEntity entity){
		mainScene.attachChild(entity);
	}

	public void attachAndRegisterTouch(BaseSprite target){
		mainScene.attachChild(target);
		mainScene.registerTouchArea(target);
	}

	public void attachAndRegisterTouch(Shape target){
		mainScene.attachChild(target);
		mainScene.registerTouchArea(target);
	}

	public void registerTouchArea(Scene.ITouchArea entity){
		mainScene.registerTouchArea(entity);
	}

	private boolean handleAreaTouch(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
		return onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	private boolean handleSceneTouch(Scene pScene, TouchEvent pSceneTouchEvent){
		return onSceneTouchEvent(pScene, pSceneTouchEvent);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		try{
			// Every down touch goes to the inventory first, unless the skip-level dialog is
			// showing.
			if(pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()){
				mainScene.getInventory().processItemClick(pTouchArea);

				if(nextLevelButton.equals(pTouchArea)){
					// Only leftDoor is null-checked before both doors' states are read.
					if(leftDoor  != null && leftDoor.isOpen()  && rightDoor.isOpen()){
						isLevelComplete = true;
					}

					// The screen lock makes this fire once; on the last stage the fade is never
					// attached.
					if(isLevelComplete && leftDoor.isOpen() && rightDoor.isOpen() && !isScreenLocked() && !isLastStage){
						this.attachChild(new FadeInScene(this));
						lockScreen();
						return true;
					}
				}

				// comingSoonMessage exists only on the last stage, where tapping it after the
				// doors open asks the player to rate the game.
				if(comingSoonMessage != null
						&& isLevelComplete
						&& leftDoor.isOpen()
						&& rightDoor.isOpen()
						&& comingSoonMessage.equals(pTouchArea)){
					ActivityAction.rateGame();
					return true;
				}
			}
			// Up events reach the home-button handling even while the skip dialog is shown.
			if(pSceneTouchEvent.isActionUp()){
				mainScene.getInventory().processHomeButton(pTouchArea);
			}
			return false;
		}catch(Exception e){
		}
		return false;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// While a hint tutorial is initialised, any down touch on the scene advances it to the
		// next step.
		if(pSceneTouchEvent.isActionDown() && hintTutorial != null && hintTutorial.isInited()){
			hintTutorial.showNext();
		}
		return false;
	}

	@Override
	public void onKeyPressed(){
	}

	/**
	 * Post-increment: the first call returns 0, the next 1, and so on, so objects get increasing
	 * depths in the order they are built.
	 */
	public int getDepth(){
		return depth++;
	}

	protected void initSides(){

		// The tiled texture has 2 columns and 1 row. CURRENT_LEVEL is zero-based, so index 0 reads
		// "level1/door.jpg".
		TiledTextureRegion doorTexture = getTiledSkin("level" + (Constants.CURRENT_LEVEL + 1) + "/door.jpg", 512, 512, 2, 1);
		// This covers the door opening from x 86 to 396 and y 153 to 463, the same rectangle the
		// two doors fill (86+155=241, 241+155=396). It is built first, so it takes a lower depth
		// than the doors.
		nextLevelButton = new StageSprite(86, 153, 310, 310, getSideSkin  (86, 153, 310, 310), getDepth());
		attachChild(nextLevelButton);

		if(isLastStage){

			if(LocaleData.isRussian()){
				comingSoonMessage = new StageSprite(92, 283, 298, 176, getSkin("tutor/coming_soon_ru.png", 512, 256), getDepth());
				attachAndRegisterTouch(comingSoonMessage);
			}else{
				comingSoonMessage = new StageSprite(92, 283, 298, 176, getSkin("tutor/coming_soon_en.png", 512, 256), getDepth());
				attachAndRegisterTouch(comingSoonMessage);
			}
		}else{
			doorsArrow = new StageObject(174, 208, 134, 200,
					TexturesEnum.DOOR_ARROW.getTiledTextureRegion(),
					0, getDepth());
			doorsArrow.animate(50, true);
			// The arrow loops forever between applied heights 248 and 208, taking 0.5 seconds each
			// way.
			doorsArrow.registerEntityModifier(
					new LoopEntityModifier(
							new SequenceEntityModifier(
									new MoveYModifier(
											0.5f,
											StagePosition.applyV(248),
											StagePosition.applyV(208),
											EaseBackInOut.getInstance()),
									new MoveYModifier(
											0.5f,
											StagePosition.applyV(208),
											StagePosition.applyV(248), EaseBackIn
													.getInstance()))));
			attachChild(doorsArrow);
		}

		mainScene.registerTouchArea(nextLevelButton);

		leftDoor      = new Door(86,  153, 155, 310, doorTexture, getDepth(), 0, -1);
		// deepCopy gives the right door its own tiled region, so its current tile is independent
		// of the left door's.
		rightDoor     = new Door(241, 153, 155, 310, doorTexture.deepCopy(), getDepth(), 1, 1);

		attachAndRegisterTouch(leftDoor);
		attachAndRegisterTouch(rightDoor);

		// These two depths sit above the doors and are kept for extra door pieces.
		extraDoorLeftDepth  = getDepth();
		extraDoorRightDepth = getDepth();

		initBackground();
	}

	protected void initBackground(){
		// The four pieces frame the door opening: the top strip above y 153, the left and right
		// columns beside it, and the bottom strip from y 463 down.
		sides         = new StageSprite[]{
				new StageSprite(0, 0, 480, 153, 	getSideSkin   (0, 0, 480, 153), 			getDepth()),
				new StageSprite(0, 153, 86, 310, 	getSideSkin   (0, 153, 86, 310), 	getDepth()),
				new StageSprite(396, 153, 86, 310, getSideSkin   (396, 153, 86, 310), getDepth()),
				new StageSprite(0, 463, 480, 137, 	getSideSkin   (0, 463, 480, 137), 			getDepth())};

		attachChild(sides[0]); attachChild(sides[1]); attachChild(sides[2]); attachChild(sides[3]);
	}

	protected void openDoors(){

		// The guard keeps the sound, the flag and the level increment to a single run, however
		// many callers reach openDoors.
		if(!isLevelComplete){
			leftDoor.openDoor();
			rightDoor.openDoor();
			isLevelComplete = true;

			SoundsEnum.playSuccess();

			// Only on the last stage is the level counter advanced and saved here.
			if(comingSoonMessage != null){
				Constants.CURRENT_LEVEL++;
				Saver.saveLastLevel();
			}
		}
	}

	@Override
	public void forceOpenDoors(){
		openDoors();
	}

	public TextureRegion getSideSkin(int posX, int posY, int w, int h) {
		// The asset base path is set before createFromAsset reads the level background into the
		// atlas at 0,0. The atlas is loaded once, and later calls only cut regions from it.
		if(sidesAtlas == null){
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
			sidesAtlas = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			String textureName = "level" + (Constants.CURRENT_LEVEL + 1) + "/" + defaultBackName;
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(sidesAtlas, Constants.defaultContext, textureName, 0, 0);
			Constants.defaultEngine.getTextureManager().loadTexture(sidesAtlas);
		}
		return new TextureRegion(sidesAtlas, posX, posY, w, h);
	}

	/**
	 * Each texture is added to clearList so unloadTextures can release it.
	 */
	public TextureRegion getSkin(String textureName, int textureW, int textureH) {
		TextureRegion result = TextureFactory.getTexture(textureName, textureW, textureH);
		clearList.add(result.getTexture());
		return result;
	}

	public TextureRegion getSkin(String textureName) {
		TextureRegion result =  TextureFactory.getTexture(textureName);
		clearList.add(result.getTexture());
		return result;
	}

	public TiledTextureRegion getTiledSkin(String textureName, int textureW, int textureH, int col, int row) {
		TiledTextureRegion result = TextureFactory.getTiledTexture(textureName, textureW, textureH, col, row);
		clearList.add(result.getTexture());
		return result;
	}
	
	protected boolean isInventoryItem(StageSprite target){
		return mainScene.getInventory().isInventoryItem(target);
	}
	
	protected StageSprite getSelectedItem(){
		return mainScene.getInventory().getSelectedItem();
	}

	protected boolean isSelectedItem(StageSprite target){
		// Returns false when either the target or the current selection is null; otherwise it
		// compares them with equals.
		return target != null && mainScene.getInventory().getSelectedItem() != null ? 
				mainScene.getInventory().getSelectedItem().equals(target) : false;
	}
	
	protected void removeSelectedItem(){
		mainScene.getInventory().removeSelectedItem();
	}
	
	protected void dropSelection(){
		mainScene.getInventory().dropSelection();
	}
	
	protected void hideSelectedItem(){
		mainScene.getInventory().hideSelectedItem();
	}

	protected void addItem(StageSprite target){
		mainScene.getInventory().addItem(target);
	}

	@Override
	public void unloadTextures() {
		try{
			// An exception stops the loop silently, leaving later textures in the list still
			// loaded.
			for(ITexture t : clearList){
				Constants.defaultEngine.getTextureManager().unloadTexture(t);
			}
		}catch(Exception e){}
		// The side atlases are not in clearList, so they are unloaded separately here.
		if(sidesAtlas != null)
			Constants.defaultEngine.getTextureManager().unloadTexture(sidesAtlas);
		if(extraSidesAtlas != null)
			Constants.defaultEngine.getTextureManager().unloadTexture(extraSidesAtlas);

		clearList = new ArrayList<ITexture>();

		// After the textures go, the factory state is reset and the scene is emptied, so the next
		// room starts with no children.
		BitmapTextureAtlasTextureRegionFactory.reset();
		mainScene.detachChildren();
	}

	@Override
	public void showHint(){
		// The first call builds the tutorial from the hint text for the current level index in the
		// active locale; later calls re-initialise the existing one.
		if(hintTutorial == null){
			hintTutorial = new Tutorial(this,
					LocaleData.isRussian() ? HintTextStorage.HINTS_RU[Constants.CURRENT_LEVEL]
										   : HintTextStorage.HINTS_EN[Constants.CURRENT_LEVEL]);
		}else{
			hintTutorial.init();
		}
	}

	protected void runRoom(){
		isRoomLoaded = true;
	}
	
	protected void initRoom(){
		// Runs from doInBackground, off the UI thread, as does any override of initRoom.
		for(UnseenButton btn : buttons){
			attachAndRegisterTouch(btn);
		}
	}
	
	@Override
	public boolean isLoaded(){
		return isRoomLoaded;
	}

	@Override
	public void onEnterFrame() {
	}

	protected void playClickSound(){
		SoundsEnum.playClick();
	}	

	protected void playWrongSound(){
		SoundsEnum.playWrong();
	}

	protected void playSuccessSound(){
		SoundsEnum.playSuccess();
	}

	protected void playSwitcherSound(){
		SoundsEnum.playSwitcher();
	}

	protected void checkTheCodeContains(){
		// A contains match passes more inputs than an equals match: clickedData "1234" with code
		// "23" opens the doors here but not in checkTheCodeEquals.
		if(clickedData.contains(code)){
			openDoors();
		}
	}

	protected void checkTheCodeEquals(){
		if(clickedData.equals(code)){
			openDoors();
		}
	}

	protected boolean isScreenLocked(){
		return isScreenLocked;
	}

	protected void unlockScreen(){
		isScreenLocked = false;
	}

	protected void lockScreen(){
		isScreenLocked = true;
	}

	public boolean isLevelComplete() {
		return isLevelComplete;
	}

	public void passLevel() {
		openDoors();
	}
	
	/* inner task for async room loading */
	class LoadRoomTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... values) {
			// Triggers onProgressUpdate on the UI thread, which does nothing beyond the superclass
			// call.
			this.publishProgress();
			initRoom();
			mainScene.refineInventory();
			return true;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try{
				// Interstitials start at level index 11 and skip loads reached from the menu. When
				// the counter is 0 the ad shows and the counter is reset to 5; otherwise it is
				// decremented. So after one ad, five eligible loads count down 4, 3, 2, 1, 0 and
				// the sixth shows the next ad.
				Appodeal.show(Constants.defaultContext, Appodeal.BANNER_BOTTOM);

				if(Constants.CURRENT_LEVEL >= 11 && !Constants.IS_CAME_FROM_MENU){
					if(Constants.TIMER_TO_NEXT_AD == 0){
						Constants.defaultContext.displayInterstitialAd();
						Constants.TIMER_TO_NEXT_AD = 5;
					}else{
						Constants.TIMER_TO_NEXT_AD--;
					}
				}
			}catch (IllegalArgumentException ignored){}

			// These flags are cleared on every load, after the ad logic has read
			// IS_CAME_FROM_MENU.
			Constants.IS_RV_DISPLAYED = false;
			Constants.LEVEL_SKIPPED  = false;
			Constants.IS_CAME_FROM_MENU = false;
			Constants.AD_ACTIVATED = false;

			// The room reports loaded even when the ad handling above throws.
			runRoom();
		}
	}
}
