/*
 * Runs a room with a barrel carousel and a code panel. The left and right hidden buttons step the
 * barrel through the ten tiles of its texture with a slide-out, slide-in animation. Tapping the
 * barrel plays a distinct sound when its tile number appears in the code. The CodeTab gets first
 * look at every press, and when it reports the code verified through onCodeVerified, the doors
 * open. While the tab is shown, presses other than the tab's own and the code button go to the
 * base class. onEnterFrame keeps the shadow under the moving barrel.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.CodeTab;
import com.lorvetia.doorsone.objects.StageObjectCircle;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.ICodeTabListener;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.Constants;
import com.lorvetia.doorsone.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage65 extends TopRoom implements ICodeTabListener {
	private StageObjectCircle barrel;
	private StageSprite barrelShadow;
	private UnseenButton buttonLeft, buttonRight;
	private UnseenButton codeButton;
	private CodeTab codeTab;
	/**
	 * Its length bounds currentIndex to 0..9, one index per tile of the 5 by 2 barrel texture.
	 */
	private int[] values = { 5, 0, 3, 7, 1, 2, 9, 6, 4, 8 };
	/**
	 * This is the tile index currently shown, starting at 3, the fourth tile. It is changed before
	 * each animation starts, so the tile-swap listener reads the new value.
	 */
	private int currentIndex = 3;

	public Stage65(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		// code is inherited from TopRoom. It is set before the CodeTab is built with it, and the
		// barrel tap later searches it for digits.
		code = "2458";
		TiledTextureRegion barrelTexture = getTiledSkin("level65/barrels.png",
				1024, 512, 5, 2);
		barrelShadow = new StageSprite(177, 544, 125, 53, getSkin(
				"level65/barrel_shadow.png", 128, 64), getDepth());
		buttonLeft = new UnseenButton(20, 64, 123, 79, getDepth());
		buttonRight = new UnseenButton(347, 64, 123, 79, getDepth());
		// The barrel starts on tile currentIndex, so the field and the display agree from the
		// first frame.
		barrel = new StageObjectCircle(171, 425, 138, 138, barrelTexture,
				currentIndex, getDepth());
		attachChild(barrelShadow);
		attachAndRegisterTouch(barrel);
		attachAndRegisterTouch(buttonLeft);
		attachAndRegisterTouch(buttonRight);
		codeTab = new CodeTab(mainScene, this, this, code);
		codeTab.openFromTheLeftSide();
		codeButton = new UnseenButton(404, 247, 80, 82, getDepth());
		attachAndRegisterTouch(codeButton);
		super.initRoom();
	}

	@Override
	public void onEnterFrame() {
		if (isLoaded()) {
			// The offsets (6, 108) pin the shadow under the barrel; from the barrel's start X of
			// 171 this gives 177, the shadow's declared X.
			barrelShadow.setPosition(barrel.getX() + StagePosition.applyH(6),
					barrel.getY() + StagePosition.applyV(108));
			super.onEnterFrame();
		}
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		boolean result = true;
		if (!isLoaded() || isScreenLocked()) {
			result = false;
		} else {
			if (pSceneTouchEvent.getPointerID() > 0) {
				result = false;
			} else {
				if (pSceneTouchEvent.isActionDown()
						&& !mainScene.getInventory().isSkipLevelDialogShown()) {
					// The code tab is asked first, so its buttons win over any room object beneath
					// them.
					if (codeTab.processButtonsClick(pTouchArea)) {
						// handled by the code tab
					} else if (codeButton.equals(pTouchArea)) {
						if (codeTab.isTabShown()) {
							codeTab.hide();
						} else {
							codeTab.show();
						}
						playClickSound();
					} else if (!codeTab.isTabShown()) {
						// The currentIndex > 0 test makes taps on the first tile fall through to
						// the base class instead of animating; the right branch stops the same way
						// at index 9.
						if (buttonLeft.equals(pTouchArea)
								&& currentIndex > 0) {
							currentIndex--;
							float time = 0.5f;
							// slide the barrel out to the left, swap its tile, slide it back in from the right
							barrel.registerEntityModifier(new SequenceEntityModifier(
									new MoveXModifier(
											time,
											barrel.getX(),
											-barrel.getWidth(),
											new IEntityModifier.IEntityModifierListener() {
												@Override
												public void onModifierStarted(
														IModifier<IEntity> pModifier,
														IEntity pItem) {
												}

												// This runs when the barrel is fully off screen, so
												// the tile change is hidden, and it reads
												// currentIndex already decremented above.
												@Override
												public void onModifierFinished(
														IModifier<IEntity> pModifier,
														IEntity pItem) {
													((StageObjectCircle) pItem)
															.setCurrentTileIndex(currentIndex);
												}
											}),
									new MoveXModifier(
											time,
											StagePosition
													.applyH(Constants.STAGE_WIDTH)
													+ barrel.getWidth(),
											StagePosition.applyH(171))));

							// A one-second delay, equal to the two 0.5-second moves, locks the
							// screen while the barrel travels, so presses cannot stack new slides
							// onto a running one.
							barrel.registerEntityModifier(new DelayModifier(
									time + 0.5f,
									new IEntityModifier.IEntityModifierListener() {
										@Override
										public void onModifierStarted(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
											lockScreen();
										}

										@Override
										public void onModifierFinished(
												IModifier<IEntity> pModifier,
												IEntity pItem) {

											unlockScreen();
										}

									}));
							playClickSound();
						} else if (buttonRight.equals(pTouchArea)
								&& currentIndex < values.length - 1) {
							currentIndex++;
							float time = 0.5f;
							// slide the barrel out to the right, swap its tile, slide it back in from the left
							barrel.registerEntityModifier(new SequenceEntityModifier(
									new MoveXModifier(
											time,
											barrel.getX(),
											StagePosition
													.applyH(Constants.STAGE_WIDTH)
													+ barrel.getWidth(),
											new IEntityModifier.IEntityModifierListener() {
												@Override
												public void onModifierStarted(
														IModifier<IEntity> pModifier,
														IEntity pItem) {
												}

												@Override
												public void onModifierFinished(
														IModifier<IEntity> pModifier,
														IEntity pItem) {
													((StageObjectCircle) pItem)
															.setCurrentTileIndex(currentIndex);
												}
											}), new MoveXModifier(time,
											-barrel.getWidth(),
											StagePosition.applyH(171))));

							barrel.registerEntityModifier(new DelayModifier(
									time + 0.5f,
									new IEntityModifier.IEntityModifierListener() {
										@Override
										public void onModifierStarted(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
											lockScreen();
										}

										@Override
										public void onModifierFinished(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
											// Rotation is cleared only on a right step, at the end
											// of the delay when the barrel is back in place.
											barrel.setRotation(0);
											unlockScreen();
										}

									}));

							playClickSound();
						} else if (barrel.equals(pTouchArea)) {
							// Tile indexes start at 0 and code digits at 1, hence the +1. Tile 3
							// gives "4", which is in "2458", so the barrel sound plays; tile 9
							// gives "10", which is never found.
							if (code.contains(Integer.toString(barrel
									.getCurrentTileIndex() + 1))) {
								SoundsEnum.BARREL.play();
							} else {
								playClickSound();
							}
						} else {
							result = super.onAreaTouched(pSceneTouchEvent,
									pTouchArea, pTouchAreaLocalX,
									pTouchAreaLocalY);
						}
					} else {
						result = super.onAreaTouched(pSceneTouchEvent,
								pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
					}
				} else {
					result = super.onAreaTouched(pSceneTouchEvent, pTouchArea,
							pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		}
		return result;
	}

	@Override
	public void onCodeVerified() {
		
		// This is the ICodeTabListener callback, and the room only opens the doors here.
		openDoors();
	}
}
