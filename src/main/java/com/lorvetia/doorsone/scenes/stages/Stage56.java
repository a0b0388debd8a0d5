/*
 * Runs a tilt puzzle in which a handle raises and lowers a cover, and while the cover is up,
 * tilting left and then right slides a block away and back. The cover's selected flag serves as
 * its open state and isFirstStageComplete records progress; both are read by the touch code and
 * the per-frame code. The block takes its second tile only when the cover closes after the left
 * slide, so the player must close and reopen it between the two tilts.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.StageObject;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage56 extends TopRoom {

	private StageSprite handle;
	private StageSprite cover;
	private StageObject block;
	private StageSprite barrier;
	/**
	 * Two lamps, shown in turn by the timer loop registered on the barrier.
	 */
	private ArrayList<StageSprite> lamps;
	
	private int gameStage = 0;
	private boolean isFirstStageComplete = false;
	
	public Stage56(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		
		initSides();
		
		lamps = new ArrayList<StageSprite>() {{
			add(new StageSprite(6, 175, 57, 57, getSkin("level56/light.png", 64, 64), getDepth()));
			add(new StageSprite(418, 175, 57, 57, getSkin("level56/light.png", 64, 64), getDepth()));
		}};
		
		block = new StageObject(329, 96, 35, 35, getTiledSkin("level56/block.png", 128, 64, 2, 1), 0, getDepth());
		cover = new StageSprite(112, 82, 259, 55, getSkin("level56/cover.jpg", 512, 64), getDepth());
		handle = new StageSprite(384, 464, 97, 136, getSkin("level56/click.jpg", 128, 256), getDepth());
		// The barrier also hosts the lamp timer below; delay modifiers change nothing on the
		// barrier, they only time the listener calls, and one pass of the loop lasts two seconds.
		barrier = new StageSprite(19, 370, 426, 21, getSkin("level56/shlag.jpg", 512, 32), getDepth());
		// blink the two lamps alternately, one second each
		barrier.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				lamps.get(0).setVisible(true);
				lamps.get(1).setVisible(false);
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				lamps.get(0).setVisible(false);
				lamps.get(1).setVisible(true);
				
			}
		}), new DelayModifier(1))));
		
		attachChild(lamps.get(0));
		attachChild(lamps.get(1));
		attachChild(block);
		attachChild(cover);
		attachAndRegisterTouch(handle);
		attachChild(barrier);
		
		super.initRoom();		
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent touchEvent,
			Scene.ITouchArea touchArea, float touchAreaLocalX,
			float touchAreaLocalY) {
		boolean result = true;
		
		if (!isLoaded() || isScreenLocked() || touchEvent.getPointerID() > 0)
			return false;
		
		// Only a press-down on the handle counts, and the handle sprite is hidden and shown on
		// alternate presses.
		if (touchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown() && handle.equals(touchArea)) {
			handle.setVisible(!handle.isVisible());
			// Selected means raised: an unselected cover rises from 82 to 26 in 0.3 seconds, and a
			// selected one drops back.
			if (!cover.isSelected()) {
				cover.registerEntityModifier(new MoveYModifier(0.3f, StagePosition.applyV(82), StagePosition.applyV(26)));
				cover.setSelected(true);
			} else {
				cover.registerEntityModifier(new MoveYModifier(0.3f, StagePosition.applyV(26), StagePosition.applyV(82), new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// Setting tile 1 only on a close that follows the left slide is what lets
						// the right tilt in onEnterFrame move the block.
						if (isFirstStageComplete)
							block.setCurrentTileIndex(1);
					}
				}));
				cover.setSelected(false);
			}
			playClickSound();
		} else {
			result = super.onAreaTouched(touchEvent, touchArea,
					touchAreaLocalX, touchAreaLocalY);			
		}
		return result;
	}
	
	@Override
	public void onEnterFrame() {
		if (isLoaded()) {
			if (cover.isSelected()) {
				if (Constants.isTiltLeft() && !isFirstStageComplete) {
					// Moves 3 units a frame toward 121; from 329 that ends at 119 after 70 frames
					// (329 - 70 * 3), and the next left-tilt frame marks the stage complete with
					// one success sound, since the flag stops further left moves.
					if (block.getX() > StagePosition.applyH(121)) {
						block.setPosition(block.getX() - StagePosition.applyH(3), block.getY());
					}
					else {
						isFirstStageComplete = true;
						playSuccessSound();
					}
				}
				
				if (Constants.isTiltRight()) {
					// Needs the tile set by closing the cover; the block then returns 3 units a
					// frame to 329, and isLevelComplete keeps openDoors from being called again on
					// later frames.
					if (isFirstStageComplete && block.getCurrentTileIndex() == 1) {
						if (block.getX() < StagePosition.applyH(329)) {
							block.setPosition(block.getX() + StagePosition.applyH(3), block.getY());
						}
						else if (!isLevelComplete()) {
							openDoors();
						}
					}
				}
				
			}
			super.onEnterFrame();
		}
	}
	
	@Override
	protected void openDoors() {
		// Slides the barrier left until its right edge sits at x 0.
		barrier.registerEntityModifier(new MoveXModifier(0.3f, barrier.getX(), - barrier.getWidth()));
		super.openDoors();
	}
	
	
}
