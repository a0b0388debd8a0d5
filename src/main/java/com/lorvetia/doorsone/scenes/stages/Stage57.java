/*
 * Solved by typing a code on a CodeTab, with hints from six lamps that a switch darkens in code
 * order. A touch goes first to the tab's own buttons, then to a button that shows or hides the
 * tab, and only while the tab is hidden to the switch. A correct entry reaches onCodeVerified,
 * which opens the doors.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.CodeTab;
import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.ICodeTabListener;
import com.lorvetia.doorsone.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Enter the code on the codeTab
 *
 */
public class Stage57 extends TopRoom implements ICodeTabListener {

	private StageSprite switcherView;
	private UnseenButton switcher;
	private UnseenButton codeButton;
	private ArrayList<StageSprite> lamps;
	private CodeTab codeTab;
	
	/**
	 * Number of lamps hidden on the current lit press; it wraps to 0 when it reaches the lamp
	 * count of six.
	 */
	private int switchCount = 0;
	/**
	 * Indices into lamps, hidden in this order; they match the digits of the tab's code "524130"
	 * one for one.
	 */
	private int codeLamps [] = {5, 2, 4, 1, 3, 0};
	
	public Stage57(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		
		initSides();

		switcher = new UnseenButton(411, 245, 69, 73, getDepth());
		switcher.setSelected(false);
		
		
		switcherView = new StageSprite(423, 261, 50, 50, getSkin("level57/switch.jpg", 64, 64), getDepth());
		
		final TextureRegion lampTexture = getSkin("level57/light.png", 64, 64);
		lamps = new ArrayList<StageSprite>() {{
			add(new StageSprite(78, 65, 42, 42, lampTexture, getDepth()));
			add(new StageSprite(134, 65, 42, 42, lampTexture.deepCopy(), getDepth()));
			add(new StageSprite(191, 65, 42, 42, lampTexture.deepCopy(), getDepth()));
			add(new StageSprite(247, 65, 42, 42, lampTexture.deepCopy(), getDepth()));
			add(new StageSprite(303, 65, 42, 42, lampTexture.deepCopy(), getDepth()));
			add(new StageSprite(359, 65, 42, 42, lampTexture.deepCopy(), getDepth()));
		}};
		
		codeButton = new UnseenButton(0, 247, 70, 73, getDepth());
		
		attachAndRegisterTouch(codeButton);
		attachAndRegisterTouch(switcher);
		attachChild(switcherView);
		
		for (StageSprite lamp : lamps)
			attachChild(lamp);
		
		// The room is passed twice; it implements ICodeTabListener, whose onCodeVerified below
		// opens the doors.
		codeTab = new CodeTab(mainScene, this, this, "524130");
		
		super.initRoom();
		
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent touchEvent,
			Scene.ITouchArea touchArea, float touchAreaLocalX,
			float touchAreaLocalY) {
		boolean result = true;
		if (!isLoaded() || isScreenLocked() || touchEvent.getPointerID() > 0)
			return false;
		
		if (touchEvent.isActionDown() && !mainScene.getInventory().isSkipLevelDialogShown()) {
			
			// Buttons on an open code tab take the touch before anything else in the room.
			if (codeTab.processButtonsClick(touchArea)) 
				return result;
			
			if (codeButton.equals(touchArea)) {
				if (codeTab.isTabShown())
					codeTab.hide();
				else 
					codeTab.show();
				playClickSound();
				return result;
			}
			
			if (!codeTab.isTabShown() && switcher.equals(touchArea)) {
				
				switcherView.setVisible(!switcherView.isVisible());
				// Presses alternate. The unselected press darkens every lamp; the selected press
				// lights all lamps and then hides the first switchCount entries of codeLamps.
				if (!switcher.isSelected()) {
					for (StageSprite lamp : lamps)
						lamp.setVisible(false);
				}
				else {
					switchCount++;
					
					for (int i = 0; i < lamps.size(); i++)
						lamps.get(i).setVisible(true);
					
					// each switch-on turns off one more lamp in code order
					if (switchCount == lamps.size())
						switchCount = 0;
					else {
						for (int i = 0; i < switchCount; i++)
							lamps.get(codeLamps[i]).setVisible(false);
					}
				}
				// Flipped after the branch, so the state read above is the one from before this
				// press.
				switcher.setSelected(!switcher.isSelected());
				playClickSound();
				return result;
			}
		}
		
		result = super.onAreaTouched(touchEvent, touchArea,
				touchAreaLocalX, touchAreaLocalY);
		return result;
	}

	@Override
	public void onCodeVerified() {
		openDoors();		
	}
	

}
