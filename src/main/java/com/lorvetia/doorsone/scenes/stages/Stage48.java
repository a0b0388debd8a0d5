/*
 * A tap-sequence puzzle in which thirty invisible cells each add one digit to clickedData when
 * pressed, flash fully opaque and then fade back out over the following frames. initRoom builds
 * the cells and then runs the parent setup. onEnterFrame drives the fade. onAreaTouched records
 * each press and calls the inherited checkTheCodeContains, which works on the clickedData and code
 * fields set here.
 */
package com.lorvetia.doorsone.scenes.stages;

import com.lorvetia.doorsone.objects.UnseenButton;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage48 extends TopRoom {

	public Stage48(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		// Entered digits start empty and each press appends one character: tapping the top-left
		// cell and then the one to its right gives "41".
		clickedData = "";
		code = "31124231412";
		
		// Invisible buttons laid out in a 6x5 grid, each carrying the digit it adds to the entered code
		buttons = new ArrayList<UnseenButton>() {
			{
				add(new UnseenButton(7, 77, 69,69, getDepth()).setData("4"));
				add(new UnseenButton(88, 77, 69,69, getDepth()).setData("1"));
				add(new UnseenButton(167, 77, 69,69, getDepth()).setData("2"));
				add(new UnseenButton(244, 77, 69,69, getDepth()).setData("2"));
				add(new UnseenButton(323, 77, 69,69, getDepth()).setData("4"));
				add(new UnseenButton(401, 77, 69,69, getDepth()).setData("2"));
				
				add(new UnseenButton(7, 155, 69,69, getDepth()).setData("1"));
				add(new UnseenButton(88, 155, 69,69, getDepth()).setData("4"));
				add(new UnseenButton(167, 155, 69,69, getDepth()).setData("1"));
				add(new UnseenButton(244, 155, 69,69, getDepth()).setData("2"));
				add(new UnseenButton(323, 155, 69,69, getDepth()).setData("2"));
				add(new UnseenButton(401, 155, 69,69, getDepth()).setData("3"));
				
				add(new UnseenButton(7, 232, 69,69, getDepth()).setData("1"));
				add(new UnseenButton(88, 232, 69,69, getDepth()).setData("4"));
				add(new UnseenButton(167, 232, 69,69, getDepth()).setData("2"));
				add(new UnseenButton(244, 232, 69,69, getDepth()).setData("3"));
				add(new UnseenButton(323, 232, 69,69, getDepth()).setData("2"));
				add(new UnseenButton(401, 232, 69,69, getDepth()).setData("1"));

				add(new UnseenButton(7, 312, 69,69, getDepth()).setData("2"));
				add(new UnseenButton(88, 312, 69,69, getDepth()).setData("3"));
				add(new UnseenButton(167, 312, 69,69, getDepth()).setData("4"));
				add(new UnseenButton(244, 312, 69,69, getDepth()).setData("1"));
				add(new UnseenButton(323, 312, 69,69, getDepth()).setData("1"));
				add(new UnseenButton(401, 312, 69,69, getDepth()).setData("3"));
				
				add(new UnseenButton(7, 392, 69,69, getDepth()).setData("1"));
				add(new UnseenButton(88, 392, 69,69, getDepth()).setData("2"));
				add(new UnseenButton(167, 392, 69,69, getDepth()).setData("3"));
				add(new UnseenButton(244, 392, 69,69, getDepth()).setData("1"));
				add(new UnseenButton(323, 392, 69,69, getDepth()).setData("4"));
				add(new UnseenButton(401, 392, 69,69, getDepth()).setData("2"));
			}
		}; 
		
		for(UnseenButton cell : buttons){
			// Black at zero alpha keeps every cell unseen until pressed, and standard alpha
			// blending lets the partial alpha values in between show as a fading dark square.
			cell.setColor(0, 0, 0);
			cell.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			cell.setAlpha(0);
			cell.setVisible(true);
		}
		
		// The parent setup runs only after clickedData, code and all cells exist.
		super.initRoom();
	}

	@Override
	public void onEnterFrame() {
		if (isLoaded()) {
			for(UnseenButton cell : buttons){
				// Every cell loses 0.05 alpha per frame, so a pressed cell set to 1 fades out over
				// 20 frames.
				cell.setAlpha(cell.getAlpha()-0.05f);
			}
			super.onEnterFrame();
		}
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
		
		boolean consumed = false;
		
		if(isLoaded()){
			// Only the first pointer is handled; touches from other fingers skip everything and
			// return false.
			if(!(touchEvent.getPointerID() > 0)){
				// Presses count only on touch-down, while the level is unfinished and no skip
				// dialog is open; other actions fall through to the parent handler.
				if(touchEvent.isActionDown()&&!isLevelComplete()&&!mainScene.getInventory().isSkipLevelDialogShown()){
					
						for(UnseenButton btn : buttons) {
							if(btn.equals(touchArea)){
								// The digit is appended before checkTheCodeContains runs, so the
								// check always sees the newest press.
								clickedData = clickedData + btn.getData();
								btn.setAlpha(1f);
								checkTheCodeContains();
								playClickSound();
								consumed = true;
								// Returning at the first match ends the search and keeps the
								// parent handler from also processing this touch.
								return consumed;
							}
						}
				}
				// Touches on any other area, or that fail the conditions above, are left to the
				// parent handler, which decides what is reported.
				consumed = super.onAreaTouched(touchEvent, touchArea, touchAreaLocalX, touchAreaLocalY);
			}
		}
	
		return consumed;
		
	}
	
	
}
