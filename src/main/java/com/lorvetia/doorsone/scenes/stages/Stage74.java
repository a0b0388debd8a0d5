/*
 * Runs a rope-and-panel puzzle. Six tall touch zones along the top each lower their rope one step
 * per press, and after a per-rope maximum the next press sends the rope back to the top. Six zones
 * over a 3x2 grid of number panels each step their panel's tile. Each rope carries its colour tag
 * as a child, so the tag moves with it. After every panel press, checkWinCondition compares each
 * panel's tile with its stored target; when all six match, it hides the panels and calls
 * openDoors.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageObject;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage74 extends TopRoom {
	/**
	 * One invisible touch zone per number panel, kept in the same order as nums.
	 */
	private ArrayList<UnseenButton> numButtons;
	/**
	 * Each panel's value is the tile index it must show for the win.
	 */
	private ArrayList<StageObject> nums;
	/**
	 * Each rope's value is how many steps it can be lowered before a press resets it to zero; the
	 * values 3, 2, 5, 0, 4, 1 equal the targets of the panels at the same index.
	 */
	private ArrayList<StageSprite> ropes;

	public Stage74(GameScene mainScene) {
		super(mainScene);

	}

	@Override
	protected void initRoom() {
		initSides();

		final TextureRegion rope = getSkin("level74/rope.png", 32, 256);
		final TiledTextureRegion ropeColors = getTiledSkin("level74/ropes.png", 128, 128, 3, 2);
		final TiledTextureRegion numbers = getTiledSkin("level74/numbers.png", 256, 128, 3, 2);

		// Index i must match across ropes, buttons and colour tile i, because top button i
		// moves rope i.
		ropes = new ArrayList<StageSprite>() {
			{
				add(new StageSprite(35, -188, 28, 214, rope, getDepth()).setValue(3));
				add(new StageSprite(113, -188, 28, 214, rope.deepCopy(), getDepth()).setValue(2));
				add(new StageSprite(191, -188, 28, 214, rope.deepCopy(), getDepth()).setValue(5));
				add(new StageSprite(269, -188, 28, 214, rope.deepCopy(), getDepth()).setValue(0));
				add(new StageSprite(347, -188, 28, 214, rope.deepCopy(), getDepth()).setValue(4));
				add(new StageSprite(425, -188, 28, 214, rope.deepCopy(), getDepth()).setValue(1));
			}
		};

		nums = new ArrayList<StageObject>() {
			{

				// Two rows of three panels, each starting on tile 0.
				add(new StageObject(118, 272, 43, 50, numbers, 0, getDepth()).setValue(3));
				add(new StageObject(220, 272, 43, 50, numbers.deepCopy(), 0, getDepth()).setValue(2));
				add(new StageObject(320, 272, 43, 50, numbers.deepCopy(), 0, getDepth()).setValue(5));

				add(new StageObject(118, 380, 43, 50, numbers.deepCopy(), 0, getDepth()).setValue(0));
				add(new StageObject(220, 380, 43, 50, numbers.deepCopy(), 0, getDepth()).setValue(4));
				add(new StageObject(320, 380, 43, 50, numbers.deepCopy(), 0, getDepth()).setValue(1));
			}

		};

		numButtons = new ArrayList<UnseenButton>() {
			{
				add(new UnseenButton(106, 260, 70, 70, getDepth()));
				add(new UnseenButton(207, 260, 70, 70, getDepth()));
				add(new UnseenButton(306, 260, 70, 70, getDepth()));

				add(new UnseenButton(106, 371, 70, 70, getDepth()));
				add(new UnseenButton(207, 371, 70, 70, getDepth()));
				add(new UnseenButton(306, 371, 70, 70, getDepth()));
			}
		};

		buttons = new ArrayList<UnseenButton>() {
			{
				// Top zones, one per rope column; each zone's value counts its rope's current
				// step, starting at 0.
				add(new UnseenButton(16, 0, 67, 139, getDepth()).setValue(0));
				add(new UnseenButton(93, 0, 67, 139, getDepth()).setValue(0));
				add(new UnseenButton(172, 0, 67, 139, getDepth()).setValue(0));

				add(new UnseenButton(250, 0, 67, 139, getDepth()).setValue(0));
				add(new UnseenButton(327, 0, 67, 139, getDepth()).setValue(0));
				add(new UnseenButton(405, 0, 67, 139, getDepth()).setValue(0));
			}
		};

		for (StageObject numSpr : nums) {
			attachChild(numSpr);
		}

		for (int i = 0; i < ropes.size(); i++) {
			// The tag sits at local y 214, the rope's height, so it hangs at the rope's lower end
			// and shows colour tile i.
			ropes.get(i).attachChild(new StageObject(0, 214, 28, 48, ropeColors.deepCopy(), i, getDepth()));
			attachChild(ropes.get(i));
		}

		for (UnseenButton numbtn : numButtons)
			attachAndRegisterTouch(numbtn);

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Only the first pointer is handled; touches from extra fingers, or while the screen is
		// locked, are refused.
		if (!isLoaded() || isScreenLocked() || pSceneTouchEvent.getPointerID() > 0)
			return false;

		if (pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
			for (int i = 0; i < buttons.size(); i++)
				if (buttons.get(i).equals(pTouchArea)) {
					int currVal = buttons.get(i).getValue();
					int maxVal = ropes.get(i).getValue();
					// The step cycles from 0 to the maximum inclusive: rope 0 (max 3) goes 1, 2,
					// 3, then 0, and rope 3 (max 0) stays at 0.
					if (currVal + 1 > maxVal)
						currVal = 0;
					else
						currVal++;

					buttons.get(i).setValue(currVal);

					// Target y is the start height plus 15 scaled units per step, so rope 2 at
					// step 5 moves to applyV(-188) + 5 * applyV(15).
					float newY = StagePosition.applyV(-188) + StagePosition.applyV(15) * currVal;
					ropes.get(i).registerEntityModifier(
							new MoveYModifier(0.2f, ropes.get(i).getY(), newY, new IEntityModifier.IEntityModifierListener() {
								@Override
								public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
									// The lock makes both touch handlers return false until the
									// 0.2 s move ends, so a rope never gets a second move in
									// mid-animation.
									lockScreen();
								}

								@Override
								public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
									unlockScreen();
								}
							}));

					playClickSound();
					return true;

				}

			for (int j = 0; j < numButtons.size(); j++)
				if (numButtons.get(j).equals(pTouchArea)) {
					// Panel j pairs with numButtons j by index.
					nums.get(j).nextTile();
					// The win is checked only after a panel press, never after a rope press.
					checkWinCondition();
					playClickSound();
					return true;

				}

		}

		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	private void checkWinCondition() {
		boolean isWin = true;

		// Every panel must show its target tile; a single mismatch clears isWin.
		for (StageObject numSpr : nums)
			if (numSpr.getCurrentTileIndex() != numSpr.getValue())
				isWin = false;

		if (isWin) {
			// The panels are hidden before the doors open.
			for (StageObject numSpr : nums)
				numSpr.setVisible(false);

			openDoors();
		}

	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		if (!isLoaded() || isScreenLocked() || pSceneTouchEvent.getPointerID() > 0)
			return false;

		if (!mainScene.getInventory().isSkipLevelDialogShown()) {

			if (pSceneTouchEvent.isActionMove()) {

			}

			// Unless the skip-level dialog is shown, scene touches go on to TopRoom's handling.
			return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
		} else {
			return false;

		}
	}

}
