/*
 * Runs a drag-and-drop puzzle in which eight planet sprites must be dropped onto eight small
 * hidden holes. A down touch on a planet selects it, and move events drag every selected planet.
 * An up event deselects all planets, snaps each one that overlaps a hole to that hole's centre,
 * and then checks the layout. The puzzle is won when every planet overlaps a hole carrying its own
 * value; after a one-second delay on the main scene, the planets spin and fade and the doors open.
 * A sun glow fades out and in forever behind them.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage75 extends TopRoom {
	/**
	 * A planet's value is the value of the hole it must rest on.
	 */
	private ArrayList<StageSprite> planets;
	private StageSprite sun;

	public Stage75(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		//pulsing sun glow
		sun = new StageSprite(-13, -7, 118, 118, getSkin("level75/sun_light.png", 128, 128), getDepth());
		sun.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Alpha runs from 1 to 0 over 2 s, then from 0 to 1 over 1 s, repeating with no end.
		sun.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(2, 1, 0), new AlphaModifier(1, 0, 1))));

		planets = new ArrayList<StageSprite>() {
			{
				add(new StageSprite(313, 68, 60, 60, getSkin("level75/mercury.png", 64, 64), getDepth()).setValue(0));
				add(new StageSprite(135, 364, 68, 68, getSkin("level75/venus.png", 128, 128), getDepth()).setValue(1));
				add(new StageSprite(188, 498, 73, 73, getSkin("level75/earth.png", 128, 128), getDepth()).setValue(2));
				add(new StageSprite(105, 12, 66, 66, getSkin("level75/Mars.png", 128, 128), getDepth()).setValue(3));
				add(new StageSprite(-18, 153, 108, 108, getSkin("level75/jupiter.png", 128, 128), getDepth()).setValue(4));
				add(new StageSprite(342, 481, 150, 70, getSkin("level75/Saturn.png", 256, 128), getDepth()).setValue(5));
				add(new StageSprite(165, 180, 66, 104, getSkin("level75/Uranus.png", 128, 128), getDepth()).setValue(6));
				add(new StageSprite(295, 333, 82, 82, getSkin("level75/neptune.png", 128, 128), getDepth()).setValue(7));
			}
		};

		buttons = new ArrayList<UnseenButton>() {
			{
				// Holes are 20x20; their values 0 to 7 each appear once, as in the planet list, so
				// each planet has exactly one matching hole.
				add(new UnseenButton(125, 36, 20, 20, getDepth()).setValue(0));
				add(new UnseenButton(25, 198, 20, 20, getDepth()).setValue(1));
				add(new UnseenButton(185, 220, 20, 20, getDepth()).setValue(2));

				add(new UnseenButton(330, 87, 20, 20, getDepth()).setValue(3));
				add(new UnseenButton(155, 387, 20, 20, getDepth()).setValue(4));
				add(new UnseenButton(326, 365, 20, 20, getDepth()).setValue(5));

				add(new UnseenButton(215, 526, 20, 20, getDepth()).setValue(6));
				add(new UnseenButton(408, 506, 20, 20, getDepth()).setValue(7));

			}
		};

		//center each planet on the hole it overlaps
		for (StageSprite planet : planets) {
			// Planets start unselected, so move events before any down touch drag nothing.
			planet.setSelected(false);
			for (UnseenButton btn : buttons) {
				if (btn.collidesWith(planet)) {
					// Centres the planet on the hole: a 60-wide planet over a hole at x 330 with
					// width 20 gets x = 330 + 10 - 30 = 310. The break keeps the first overlapping
					// hole in list order.
					planet.setPosition(btn.getX() + btn.getWidth() / 2 - planet.getWidth() / 2, btn.getY() + btn.getHeight() / 2 - planet.getHeight() / 2);
					break;
				}
			}
		}

		// The sun is attached before the planets, so the planets draw above it.
		attachChild(sun);
		for (StageSprite planet : planets) {
			planet.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			attachAndRegisterTouch(planet);
		}

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (!isLoaded() || isScreenLocked() || pSceneTouchEvent.getPointerID() > 0)
			return false;

		if (pSceneTouchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {

			for (StageSprite planetSpr : planets) {
				if (planetSpr.equals(pTouchArea)) {
					// setShift gets the down event before selection, while drag later receives
					// only the scene coordinates.
					planetSpr.setShift(pSceneTouchEvent);
					planetSpr.setSelected(true);
					playClickSound();

					return true;
				}
			}
		}

		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		if (!isLoaded() || isScreenLocked() || pSceneTouchEvent.getPointerID() > 0)
			return false;

		if (!mainScene.getInventory().isSkipLevelDialogShown()) {

			if (pSceneTouchEvent.isActionMove()) {
				for (StageSprite planet : planets)
					if (planet.isSelected())
						planet.drag(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());

			}

			if (pSceneTouchEvent.isActionUp()) {
				// Every planet is deselected on release, even untouched ones; a planet over no
				// hole stays where it was dropped.
				for (StageSprite planet : planets) {
					planet.setSelected(false);
					for (UnseenButton btn : buttons) {
						if (btn.collidesWith(planet)) {
							planet.setPosition(btn.getX() + btn.getWidth() / 2 - planet.getWidth() / 2, btn.getY() + btn.getHeight() / 2 - planet.getHeight() / 2);
							break;
						}
					}
				}
				// The check runs on each release after snapping, so overlap tests see the final
				// positions.
				checkWinCondition();
			}

			return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
		}
		return false;
	}

	private void checkWinCondition() {
		boolean isWin = true;

		for (StageSprite planet : planets) {
			boolean isCollides = false;
			for (UnseenButton btn : buttons) {
				if (btn.collidesWith(planet)) {
					// Only the first overlapping hole counts, and the two Integer values are
					// compared with equals.
					if (!planet.getValue().equals(btn.getValue()))
						isWin = false;
					isCollides = true;
					break;
				}
			}

			// A planet that lies over no hole makes the layout fail.
			if (!isCollides)
				isWin = false;
		}

		if (isWin)
			getMainScene().registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {

					// Each planet turns a full 360 degrees in 0.5 s, then fades to alpha 0 in 0.5
					// s, filling the 1 s delay.
					for (final StageSprite planet : planets)
						planet.registerEntityModifier(new SequenceEntityModifier(new RotationModifier(0.5f, 0, 360), new AlphaModifier(0.5f, 1, 0)));
					// The screen stays locked until the delay ends, when the doors open and input
					// is unlocked.
					lockScreen();

				}

				@Override
				public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
					openDoors();
					unlockScreen();
				}
			}));

	}
}
