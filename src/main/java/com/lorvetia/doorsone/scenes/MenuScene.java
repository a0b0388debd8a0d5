/*
 * Builds the main menu and the level-select overlay as one scene, and handles touches through two
 * listeners. The constructor lays out the background and a grid of level tiles inside a scrollable
 * container. It also adds invisible hit areas for the buttons and, unless the ad has been clicked,
 * a full-screen promo banner on top. onAreaTouched handles presses on those areas, while
 * onSceneTouchEvent drags the level container and clears the drag state on release. Both share the
 * scroll anchors, isScrolled and lastTouchedSprite, so a level opens only when a release lands on
 * the same unlocked tile that was pressed, with no drag in between.
 */
package com.lorvetia.doorsone.scenes;

import com.appodeal.ads.Appodeal;
import com.lorvetia.doorsone.MainActivity;
import com.lorvetia.doorsone.activity.ActivityAction;
import com.lorvetia.doorsone.objects.StageEntity;
import com.lorvetia.doorsone.objects.StageObject;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.utils.LocaleData;
import com.lorvetia.doorsone.utils.Saver;
import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.Constants;
import com.lorvetia.doorsone.vo.enums.SoundsEnum;
import com.lorvetia.doorsone.vo.enums.TexturesEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class MenuScene extends Scene implements Scene.IOnSceneTouchListener, Scene.IOnAreaTouchListener {

	private StageSprite mainMenuBack;
	private StageSprite levelsBack;
	/**
	 * Holds every level tile, so moving only its Y scrolls the whole grid; the scroll code keeps
	 * that Y between levelsContainerTopBorderY and a negative limit derived from the last tile.
	 */
	private StageEntity selectLevelItemsContainer;
	/**
	 * Tiles are stored in level order, so a tile's list index is the zero-based level number
	 * written to Constants.CURRENT_LEVEL.
	 */
	private ArrayList<StageSprite> levelItems;
	private UnseenButton continueButton;
	private UnseenButton levelsButton;
	private UnseenButton facebookButton;
	private UnseenButton vkontakteButton;
	private UnseenButton rateButton;
	private UnseenButton exitButton;
	/**
	 * Hit area over the left 364 units of the level screen; pressing it starts a drag.
	 */
	private UnseenButton levelsScrollArea;
	private UnseenButton levelsCloseButton;
	private UnseenButton levelsScrollUp;
	private UnseenButton levelsScrollDown;
	private StageSprite adBanner;
	private UnseenButton closeBanner;
		
	/**
	 * Touch Y at the start of the current drag leg; it is reset whenever a clamp re-anchors the
	 * drag.
	 */
	private float startScrollMoveY = 0.0f;
	/**
	 * Container Y at the start of the drag leg; the dragged Y is this plus the finger's travel.
	 */
	private float holdScrollMoveY = 0.0f;
	/**
	 * Highest Y the container may take while dragging; it is never reassigned, so it stays 0.
	 */
	private float levelsContainerTopBorderY = 0.0f;
	
	/**
	 * Set once a drag travels more than applyV(50); it blocks opening a level on release and is
	 * cleared on every release.
	 */
	private boolean isScrolled = false;
	private boolean isScreenLocked = false;
	
	/**
	 * Tile under the last press on the level screen; a release opens a level only if it hits this
	 * same tile.
	 */
	private StageSprite lastTouchedSprite;
	
	/**
	 * Builds everything up front; the level screen starts hidden and is opened by toggling
	 * levelsBack's visibility rather than by switching scenes.
	 */
	public MenuScene() {
		Constants.IS_CAME_FROM_MENU = true;
		
		mainMenuBack = new StageSprite(0, 0, Constants.STAGE_WIDTH, Constants.STAGE_HEIGHT, 
				TexturesEnum.MENU_BACK.getTextureRegion(), getZIndex());
		
		levelItems = new ArrayList<StageSprite>();
		
		lastTouchedSprite = null;
		
		levelsBack = new StageSprite(0, 0, Constants.STAGE_WIDTH, Constants.STAGE_HEIGHT, 
				TexturesEnum.LEVELS_BACK.getTextureRegion(), getZIndex());
		
		//item selection of levels
		selectLevelItemsContainer = new StageEntity(17, 11, levelsBack.getZIndex());

		// Three-column grid: tile i sits at column i % 3 and row i / 3, at x = column * (96 + 21)
		// and y = row * 96. For example, i = 4 gives column 1 and row 1, so x = 117 and y = 96.
		int itemsInRow = 3;
		int currentRow = 0;
		int currentColumn = 0;
		float shiftX = 21;
		float size = 96;
		
		TextureRegion selectLvlBack = TexturesEnum.SELECT_LEVEL_BACK.getTextureRegion();
		TextureRegion selectLvlButton = TexturesEnum.SELECT_LEVEL_BUTTON.getTextureRegion();
		TextureRegion selectLvlLock = TexturesEnum.SELECT_LEVEL_LOCK.getTextureRegion();
		TiledTextureRegion selectLvlNums = TexturesEnum.SELECT_LEVEL_NUMS.getTiledTextureRegion();
		
		for (int i = 0; i < Constants.MAX_LEVELS; i++) {
			StageSprite selectLevelItem = new StageSprite(
					(currentColumn * size) + (currentColumn * shiftX), (currentRow * size), 
					size, size, selectLvlBack, levelsBack.getZIndex());
			
			// Levels up to and including COMPLETED_LEVELS are unlocked, so the first unfinished
			// one is playable. With COMPLETED_LEVELS = 2, tiles 0, 1 and 2 (labels 1 to 3) open
			// and the rest get a lock.
			if (i <= Constants.COMPLETED_LEVELS) {
				
				// The label is the one-based level number; its digit count picks one of the
				// layouts below.
				String currentLevel = Integer.valueOf(i + 1).toString();
				
				selectLevelItem.attachChild(new StageSprite(-1, -1, size, size, selectLvlButton, selectLevelItem.getZIndex() ));
		
				// Digits are 18 units wide and centred: one digit at x 38, two at 29 and 47, three
				// at 20, 38 and 56. Each digit gets its own deepCopy of the tiled region and is
				// passed its numeric value.
				if (currentLevel.length() == 1) {
					StageObject selectLvlNumsItem1 = new StageObject(38, 25, 18, 44, selectLvlNums.deepCopy(),
							Character.getNumericValue(currentLevel.charAt(0)), selectLevelItem.getZIndex());
					selectLevelItem.attachChild(selectLvlNumsItem1);
				} else if (currentLevel.length() == 2) {
					StageObject selectLvlNumsItem1 = new StageObject(29, 25, 18, 44, selectLvlNums.deepCopy(),
							Character.getNumericValue(currentLevel.charAt(0)), selectLevelItem.getZIndex());
					StageObject selectLvlNumsItem2 = new StageObject(47, 25, 18, 44, selectLvlNums.deepCopy(),
							Character.getNumericValue(currentLevel.charAt(1)), selectLevelItem.getZIndex());
					
					selectLevelItem.attachChild(selectLvlNumsItem1);
					selectLevelItem.attachChild(selectLvlNumsItem2);
				} else {
					StageObject selectLvlNumsItem1 = new StageObject(20, 25, 18, 44, selectLvlNums.deepCopy(),
							Character.getNumericValue(currentLevel.charAt(0)), selectLevelItem.getZIndex());
					StageObject selectLvlNumsItem2 = new StageObject(38, 25, 18, 44, selectLvlNums.deepCopy(),
							Character.getNumericValue(currentLevel.charAt(1)), selectLevelItem.getZIndex());
					StageObject selectLvlNumsItem3 = new StageObject(56, 25, 18, 44, selectLvlNums.deepCopy(),
							Character.getNumericValue(currentLevel.charAt(2)), selectLevelItem.getZIndex());
					
					selectLevelItem.attachChild(selectLvlNumsItem1);
					selectLevelItem.attachChild(selectLvlNumsItem2);
					selectLevelItem.attachChild(selectLvlNumsItem3);
				} 
				
				// Selected marks the tile as unlocked; the release handler checks this before
				// opening a level.
				selectLevelItem.setSelected(true);
				
			} else {
				StageSprite selectLvlLockItem = new StageSprite(32, 32, 33, 33, selectLvlLock, selectLevelItem.getZIndex());
				
				selectLevelItem.attachChild(selectLvlLockItem);
				selectLevelItem.setSelected(false);
			}
			
			levelItems.add(selectLevelItem);
			selectLevelItemsContainer.attachChild(selectLevelItem);
			// Each tile is its own touch area, so a press on it reaches onAreaTouched with the
			// tile as touchArea.
			registerTouchArea(selectLevelItem);
			
			// After the third column, the row advances and the column wraps back to 0.
			if (currentColumn + 1 == itemsInRow) {
				currentRow += 1;
			}
			
			if (currentColumn + 1 == itemsInRow) {
				currentColumn = 0;
			} else {
				currentColumn += 1;
			}
		}

		levelsBack.attachChild(selectLevelItemsContainer);
		levelsBack.setVisible(false);
		
		// Attach order sets drawing order: the menu first, the level screen over it, then the hit
		// areas, with the banner attached last.
		attachChild(mainMenuBack);
		attachChild(levelsBack);
	
		continueButton = new UnseenButton(185, 229, 110, 111, getZIndex());
		levelsButton = new UnseenButton(185, 406, 110, 111, getZIndex());
		vkontakteButton = new UnseenButton(15, 55, 110, 111, getZIndex());
		rateButton = new UnseenButton(188, 55, 110, 111, getZIndex());
		facebookButton = new UnseenButton(359, 55, 110, 111, getZIndex());
		exitButton = new UnseenButton(185, 583, 110, 111, getZIndex());
		levelsScrollArea = new UnseenButton(0, 0, 364, 800, getZIndex());
		levelsCloseButton = new UnseenButton(377, 345, 102, 101, getZIndex());
		levelsScrollUp = new UnseenButton(377, 147, 102, 101, getZIndex());
		levelsScrollDown = new UnseenButton(377, 544, 102, 101, getZIndex());

		attachAndRegisterTouch(continueButton);
		attachAndRegisterTouch(levelsButton);
		attachAndRegisterTouch(vkontakteButton);
		
		attachAndRegisterTouch(levelsCloseButton);
		attachAndRegisterTouch(levelsScrollArea);
		attachAndRegisterTouch(levelsScrollUp);
		attachAndRegisterTouch(levelsScrollDown);
		
		attachAndRegisterTouch(facebookButton);
		attachAndRegisterTouch(rateButton);
		attachAndRegisterTouch(exitButton);
		

		// The banner is built only while the ad has not been clicked, so adBanner and closeBanner
		// stay null otherwise; the touch handler checks adBanner for null before it uses
		// closeBanner.
		if (!Constants.IS_AD_CLICKED) {
			// The locale picks the Russian or the English banner texture.
			if (LocaleData.isRussian()) {
				adBanner = new StageSprite(0, 0, Constants.STAGE_WIDTH, Constants.STAGE_HEIGHT, 
						TexturesEnum.AD_BACK_RU.getTextureRegion(), getZIndex());
			} else {
				adBanner = new StageSprite(0, 0, Constants.STAGE_WIDTH, Constants.STAGE_HEIGHT, 
						TexturesEnum.AD_BACK_EN.getTextureRegion(), getZIndex());
			}
			closeBanner = new UnseenButton(404, 1, 73, 73, getZIndex()); 
			
			attachAndRegisterTouch(closeBanner);
			attachAndRegisterTouch(adBanner);
		} 
 
		setOnAreaTouchListener(this);
		setOnSceneTouchListener(this);
		
		// Hides the Appodeal bottom banner while the menu is up.
		Appodeal.hide(Constants.defaultContext, Appodeal.BANNER_BOTTOM);
		
	}
	
	/**
	 * Both overloads attach the target to the scene and register it for touches; Java picks this
	 * one for sprites because it is the more specific type.
	 */
	private void attachAndRegisterTouch(BaseSprite target) {
		this.attachChild(target);
		this.registerTouchArea(target);
	}
	
	private void attachAndRegisterTouch(Shape target) {
		this.attachChild(target);
		this.registerTouchArea(target);
	}
	
	/**
	 * Returns true when the touch is consumed. Checks run in order: screen lock, then the banner,
	 * then press (down) events, then releases on level tiles.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		// A locked screen swallows every touch.
		if (isScreenLocked) {
			return true;
		}
		
		//if ad was shown on first screen
		if (!Constants.IS_AD_CLICKED  && adBanner !=null && adBanner.isVisible()) {
			// Close only hides the banner. A press on the banner itself also sets IS_AD_CLICKED
			// and saves it, so later menus skip the banner.
			if (closeBanner.equals(touchArea)) {
				adBanner.setVisible(false);
				return true;
			} else if (adBanner.equals(touchArea)) {
				adBanner.setVisible(false);
				Constants.defaultContext.downloadMansion();
				Constants.IS_AD_CLICKED = true;
				Saver.saveAdClicked();
				
				return true;
			}
			// A menu button hidden under the banner passes the press on to the banner.
			return false;
		} 

		//ignore presses while an ad is displayed
		if (touchEvent.isActionDown() && !Constants.IS_AD_DISPLAYED) {
			
			//if we touched on select levels screen
			if (levelsBack.isVisible()) {
				// Starts a drag by saving the container Y and touch Y as anchors, and marks the
				// scroll area selected, which onSceneTouchEvent requires before it moves anything.
				if (levelsScrollArea.equals(touchArea)) {
					holdScrollMoveY = selectLevelItemsContainer.getY();
					startScrollMoveY = touchEvent.getY();
					levelsScrollArea.setSelected(true);

					return true;
				} else if (levelsCloseButton.equals(touchArea)) {
					levelsBack.setVisible(false);	
					return true;
				}

				// Remembers the pressed tile unless a drag is under way; the event is not consumed
				// here and falls through.
				if (levelItems.contains(touchArea)) {
					if (!isScrolled) {
						lastTouchedSprite = (StageSprite) touchArea;
					}
				}
						
				if (levelsScrollUp.equals(touchArea)) {
					// Each up press shifts the grid applyV(700) down, clamped at Y 0. With
					// applyV(700) = 700, Y -500 goes to 0 rather than 200.
					if (selectLevelItemsContainer.getY() + StagePosition.applyV(700) <= 0) {
						selectLevelItemsContainer.setPosition(
								selectLevelItemsContainer.getX(), 
								selectLevelItemsContainer.getY() + StagePosition.applyV(700)
								);
					} else {
						selectLevelItemsContainer.setPosition(selectLevelItemsContainer.getX(), 0);
					}
					
					SoundsEnum.playSound(SoundsEnum.CLICK);
					
					return true;
				} else if (levelsScrollDown.equals(touchArea)) {
					// The lowest allowed Y puts the last tile's bottom edge at the camera's
					// bottom. A last tile ending at 1632 with CAMERA_HEIGHT 800 gives a limit of
					// -832.
					float totalHeight = (levelItems.get(levelItems.size() - 1).getY() + levelItems.get(levelItems.size() - 1).getHeight());
					float limit = (totalHeight - Constants.CAMERA_HEIGHT) * -1.0f;
					 
					// Moves applyV(700) up, or stops at the limit when that step would pass it.
					if (selectLevelItemsContainer.getY() - StagePosition.applyV(700) >= limit) {
						
						selectLevelItemsContainer.setPosition(
								selectLevelItemsContainer.getX(), 
								selectLevelItemsContainer.getY() - StagePosition.applyV(700)
								);
					} else {
						selectLevelItemsContainer.setPosition(selectLevelItemsContainer.getX(), limit);
					}
					
					SoundsEnum.playSound(SoundsEnum.CLICK);
					
					return true;
				}
			} else {
				// This branch runs only while the level screen is hidden; opening that screen just
				// shows the overlay, and the menu hit areas stay registered.
				if (levelsButton.equals(touchArea) && !levelsBack.isVisible()) {
					levelsBack.setVisible(true);
					return true;
				} else if (continueButton.equals(touchArea) && !levelsBack.isVisible()) {
					// Continue starts the first unfinished level, which is the highest tile the
					// unlock rule makes playable.
					Constants.CURRENT_LEVEL = Constants.COMPLETED_LEVELS;
					SceneManager.getManager().setGameScreen();
					return true;
				} else if (rateButton.equals(touchArea)) {
					// Rate and the two page buttons hand off to ActivityAction and play a click,
					// and the scene stays on screen.
					ActivityAction.rateGame();
	           		SoundsEnum.playClick();
	           		
	           		return true;
				} else if (facebookButton.equals(touchArea)) {
					ActivityAction.facebookGame();
	           		SoundsEnum.playClick();
	           		
	           		return true;
				} else if (vkontakteButton.equals(touchArea)) {
					 ActivityAction.developerPage();
					 SoundsEnum.playClick();
					 
					return true;
				} else if (exitButton.equals(touchArea) && !levelsBack.isVisible()) {
	           		// Exit only asks for confirmation through the activity's dialog; nothing is
	           		// torn down here.
	           		ActivityAction.showGameDialog(MainActivity.EXIT_DIALOG);
					return true;
				}
			}
		}	

		//releasing on the same unlocked level item that was pressed opens that level
		if (touchEvent.isActionUp()) {
			// A release opens the tile's index as the zero-based level only if the level screen is
			// shown, no drag happened, the tile is unlocked, and it is the tile that was pressed.
			if (levelItems.contains(touchArea)) {
				if (levelsBack.isVisible()) {
					
					if (!isScrolled) {
						int index = levelItems.indexOf(touchArea);
						
						if (levelItems.get(index).isSelected()) {
							if (levelItems.get(index).equals(lastTouchedSprite)) {
								Constants.CURRENT_LEVEL = index;
								SceneManager.getManager().setGameScreen();
								
								return true;
							}
						}
					}
				}
			}
		}
		
		return false;
	}

	/**
	 * Always returns false. Move events drive the drag started in onAreaTouched, and a release
	 * ends it.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent touchEvent) {
		
		if (touchEvent.isActionMove()) {
			if (levelsScrollArea.isSelected() && levelsBack.isVisible()) {
				
				// Finger travel since the drag anchor. With anchor touch 500, container at -200
				// and the finger now at 420, nextY is -80 and the container goes to -280.
				float nextY = touchEvent.getY() - startScrollMoveY;
				
				// Past applyV(50) of travel the gesture counts as a scroll, so the release will
				// not open a level.
				if (Math.abs(nextY) > StagePosition.applyV(50)) {
					isScrolled = true;
				}
				
				// Lowest allowed Y, as for the scroll down button.
				float totalHeight = (levelItems.get(levelItems.size() - 1).getY() + levelItems.get(levelItems.size() - 1).getHeight());
				float limit = (totalHeight - Constants.CAMERA_HEIGHT) * -1.0f;
				
				// Clamps at the top border and at the lowest Y and re-anchors there, so dragging
				// back moves the list at once without retracing the overshoot.
				if (holdScrollMoveY + nextY > levelsContainerTopBorderY) {
					
					selectLevelItemsContainer.setPosition(
							selectLevelItemsContainer.getX(), 
							levelsContainerTopBorderY
							);
					
					startScrollMoveY = touchEvent.getY();
					holdScrollMoveY = levelsContainerTopBorderY;
				} else if (holdScrollMoveY + nextY < limit) {
					selectLevelItemsContainer.setPosition(selectLevelItemsContainer.getX(), limit);
					startScrollMoveY = touchEvent.getY();
					holdScrollMoveY = limit;
				} else {
					
					selectLevelItemsContainer.setPosition(
							selectLevelItemsContainer.getX(), 
							holdScrollMoveY + nextY
							);
					
				}
			}
		}
		
		// Every release clears the drag and pressed-tile state, whether or not a drag happened, so
		// the next press starts fresh.
		if (touchEvent.isActionUp()) {
			levelsScrollArea.setSelected(false);
			isScrolled = false;
			lastTouchedSprite = null;
		}
		
		return false;
	}

}
