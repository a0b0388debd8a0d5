package com.lorvetia.doorsone.objects;

import com.lorvetia.doorsone.scenes.SceneManager;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.Saver;
import com.lorvetia.doorsone.vo.Constants;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * A black cover over the whole screen that fades in over the room, then opens the next level. Progress is raised
 * and saved only when the next level is past it.
 */
public class FadeInScene extends StageRect {
	private static final int FADE_DEPTH = Integer.MAX_VALUE;

	public FadeInScene(TopRoom room) {
		super(0, 0, Constants.STAGE_WIDTH, Constants.STAGE_HEIGHT, 0, FADE_DEPTH);
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		registerEntityModifier(new AlphaModifier(1, 0, 1, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				Constants.CURRENT_LEVEL++;
				if (Constants.CURRENT_LEVEL > Constants.COMPLETED_LEVELS) {
					Constants.COMPLETED_LEVELS = Constants.CURRENT_LEVEL;
					Saver.saveLastLevel();
				}
				SceneManager.getManager().setGameScreen();
			}
		}));
	}
}
