/*
 * Level one's single puzzle: a green circle fades in and out on a loop, and releasing a touch over
 * an invisible hit area laid over it hides the circle and opens the doors. initRoom builds the
 * scene and hands off to the superclass last, while onAreaTouched filters touches and passes all
 * others on to TopRoom.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageCircle;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.scenes.tutorial.Tutorial;
import com.lorvetia.doorsone.scenes.tutorial.TutorialTextStorage;
import com.lorvetia.doorsone.utils.LocaleData;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage1 extends TopRoom {

	private StageSprite greenButton;
	private UnseenButton openDoorsButton;

	private Tutorial tutorial;
	
	public Stage1(GameScene scene) {
		super(scene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		// The 74 by 84 hit area spans x 406 to 480 and y 260 to 344, so it fully encloses the 47
		// by 47 circle at 420 to 467 and 284 to 331.
		openDoorsButton = new UnseenButton(406, 260, 74, 84, getDepth());
		greenButton = new StageCircle(420, 284, 47, 47, getSkin("level1/button.png", 64, 64), getDepth());

		// One cycle lasts two seconds: fade from transparent to opaque over 1 s, hold 0.3 s, then
		// fade out over 0.7 s, repeated forever.
		greenButton.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(1.0f, 0.0f, 1.0f),
				new DelayModifier(0.3f),
				new AlphaModifier(0.7f, 1.0f, 0.0f))));
		
		//tutorial
		tutorial = new Tutorial(this, LocaleData.isRussian() ? TutorialTextStorage.LEVEL_1_RU : TutorialTextStorage.LEVEL_1_EN); 
		
		attachChild(greenButton);
		attachAndRegisterTouch(openDoorsButton);

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float touchX, float touchY) {
		boolean handled = false;
		// Only the first pointer counts, and nothing is handled while loading, while the screen is
		// locked or while the skip-level dialog is open; in those cases false is returned.
		if (isLoaded() && !isScreenLocked() && touchEvent.getPointerID() <= 0 && !mainScene.getInventory().isSkipLevelDialogShown()) {
			if (touchEvent.isActionUp()) {
				try {
					if (openDoorsButton.equals(iTouchArea)) {
						greenButton.setVisible(false);
						
						openDoors();
						playSuccessSound();
						return true;
					}
				} catch (Exception ignored) {
				}
			}

			handled = super.onAreaTouched(touchEvent, iTouchArea, touchX, touchY);
		}

		return handled;
	}
}
