/*
 * Shows one full-screen splash image, then moves to the main menu. The sprite starts fully
 * transparent; after a 0.25 s delay, a 3 s delay begins and calls show() on the sprite as it
 * starts. When that delay ends, an alpha modifier fades the sprite from 1 to 0 over one second.
 * Its finish handler then switches to the main menu through Constants.sceneManager, so the splash
 * lasts about 4.25 seconds in all.
 */
package com.lorvetia.doorsone.scenes;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.vo.Constants;
import com.lorvetia.doorsone.vo.enums.TexturesEnum;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.modifier.IModifier;

public class PreviewScene extends Scene {
	private boolean isMenuLoaded = false;
	StageSprite previewSprite;
	
	public PreviewScene() {
		previewSprite= new StageSprite(0, 0, Constants.STAGE_WIDTH, Constants.STAGE_HEIGHT, 
				TexturesEnum.PREVIEW_GIPNETIX_GAMES.getTextureRegion(), getZIndex());
		
		// Alpha blending, so changes in sprite alpha are visible during the fade.
		previewSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// The sprite starts invisible, so nothing shows during the first 0.25 s delay.
		previewSprite.setAlpha(0);
		
		previewSprite.registerEntityModifier(
				new SequenceEntityModifier(new DelayModifier(0.25f),
				new DelayModifier(3.0f,
				new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						previewSprite.show();
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						previewSprite.registerEntityModifier(
								new AlphaModifier(1,1,0,
								new IEntityModifier.IEntityModifierListener() {
									
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
 
									}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										// Runs once the fade completes, replacing this scene with
										// a newly built menu.
										Constants.sceneManager.setMainMenuScreen();
									}
								}
						));
						
					}
				})
				));
		
		attachChild(previewSprite);
	}
}
