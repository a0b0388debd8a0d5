/*
 * Runs a puzzle built from a 5×5 grid of shadow cells that toggle on tap, plus two linked box
 * panels carrying cover tiles that slide sideways together. onAreaTouched records which cell or
 * box a finger went down on, and onSceneTouchEvent either drags the selected box or, on release,
 * completes the tap. A completed tap flips the cell's visibility, and checkWinCondition then
 * rebuilds clickedData from the visible cells and calls checkTheCodeEquals. onEnterFrame keeps the
 * two boxes a fixed 713 apart each frame until openDoors sets isLevelEnd, which stops that linking
 * so both boxes can slide off screen.
 */
package com.lorvetia.doorsone.scenes.stages;

import android.graphics.PointF;

import com.lorvetia.doorsone.objects.StageSprite;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage41 extends TopRoom{
	private StageSprite wrongBox;
	private StageSprite rightBox;
	/**
	 * Holds 25 cells in row order, five per row. Only three carry a letter: A is row 2 column 4, B
	 * is row 4 column 1, C is row 5 column 3. Every other cell carries "-".
	 */
	private ArrayList<StageSprite> clickShadows;
	/**
	 * Together with lastTouchPoint, set on a press over a cell and cleared on every release, so a
	 * tap only counts when both ends happen within one gesture.
	 */
	private StageSprite lastClickedButton = null;
	private PointF lastTouchPoint = null;
	/**
	 * Once true, stops box linking in onEnterFrame and blocks new presses in onAreaTouched.
	 */
	private boolean isLevelEnd = false;
	
	public Stage41(GameScene scene) {
		super(scene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		// "ABC" is exactly what checkWinCondition builds when only the A, B and C cells are
		// visible, since it concatenates in list order.
		code = "ABC";
		clickedData = "";
		final TextureRegion shadowTexture = this.getSkin("level41/button_click.png",64, 64);
		clickShadows = new ArrayList<StageSprite>(){{
				// Only the first cell uses shadowTexture itself; the rest get deepCopy regions so
				// that each sprite has its own.
				this.add(new StageSprite(87,154,59,59,shadowTexture,getDepth()).setStartVisible(false).setObjData("-"));
				this.add(new StageSprite(150,154,59,59,shadowTexture.deepCopy(),getDepth()).setStartVisible(false).setObjData("-"));
				this.add(new StageSprite(212,154,59,59,shadowTexture.deepCopy(),getDepth()).setStartVisible(false).setObjData("-"));
				this.add(new StageSprite(274,154,59,59,shadowTexture.deepCopy(),getDepth()).setStartVisible(false).setObjData("-"));
				this.add(new StageSprite(335,154,59,59,shadowTexture.deepCopy(),getDepth()).setStartVisible(false).setObjData("-"));
				
				this.add(new StageSprite(87,216,59,59,shadowTexture.deepCopy(),getDepth()).setStartVisible(false).setObjData("-"));
				this.add(new StageSprite(150,216,59,59,shadowTexture.deepCopy(),getDepth()).setStartVisible(false).setObjData("-"));
				this.add(new StageSprite(212,216,59,59,shadowTexture.deepCopy(),getDepth()).setStartVisible(false).setObjData("-"));
				this.add(new StageSprite(274,216,59,59,shadowTexture.deepCopy(),getDepth()).setStartVisible(false).setObjData("A"));
				this.add(new StageSprite(335,216,59,59,shadowTexture.deepCopy(),getDepth()).setStartVisible(false).setObjData("-"));
				
				this.add(new StageSprite(87,278,59,59,shadowTexture.deepCopy(),getDepth()).setStartVisible(false).setObjData("-"));
				this.add(new StageSprite(150,278,59,59,shadowTexture.deepCopy(),getDepth()).setStartVisible(false).setObjData("-"));
				this.add(new StageSprite(212,278,59,59,shadowTexture.deepCopy(),getDepth()).setStartVisible(false).setObjData("-"));
				this.add(new StageSprite(274,278,59,59,shadowTexture.deepCopy(),getDepth()).setStartVisible(false).setObjData("-"));
				this.add(new StageSprite(335,278,59,59,shadowTexture.deepCopy(),getDepth()).setStartVisible(false).setObjData("-"));
				
				this.add(new StageSprite(87,341,59,59,shadowTexture.deepCopy(),getDepth()).setStartVisible(false).setObjData("B"));
				this.add(new StageSprite(150,341,59,59,shadowTexture.deepCopy(),getDepth()).setStartVisible(false).setObjData("-"));
				this.add(new StageSprite(212,341,59,59,shadowTexture.deepCopy(),getDepth()).setStartVisible(false).setObjData("-"));
				this.add(new StageSprite(274,341,59,59,shadowTexture.deepCopy(),getDepth()).setStartVisible(false).setObjData("-"));
				this.add(new StageSprite(335,341,59,59,shadowTexture.deepCopy(),getDepth()).setStartVisible(false).setObjData("-"));
				
				this.add(new StageSprite(87,403,59,59,shadowTexture.deepCopy(),getDepth()).setStartVisible(false).setObjData("-"));
				this.add(new StageSprite(150,403,59,59,shadowTexture.deepCopy(),getDepth()).setStartVisible(false).setObjData("-"));
				this.add(new StageSprite(212,403,59,59,shadowTexture.deepCopy(),getDepth()).setStartVisible(false).setObjData("C"));
				this.add(new StageSprite(274,403,59,59,shadowTexture.deepCopy(),getDepth()).setStartVisible(false).setObjData("-"));
				this.add(new StageSprite(335,403,59,59,shadowTexture.deepCopy(),getDepth()).setStartVisible(false).setObjData("-"));
			}
		};
		final TextureRegion boxTexture = this.getSkin("level41/block.png", 512, 512);
		// Starts at x -252 and rightBox at x -965, a gap of 713, the same offset onEnterFrame
		// keeps between them.
		wrongBox = new StageSprite(-252,143,332,360,boxTexture,getDepth());
		wrongBox.attachChild(new StageSprite(201,71,58,58,this.getSkin("level41/cover_4-2.jpg", 64, 64),getDepth()));
		wrongBox.attachChild(new StageSprite(7,200,58,58,this.getSkin("level41/cover_1-4.jpg", 64, 64),getDepth()));
		wrongBox.attachChild(new StageSprite(136,265,58,58,this.getSkin("level41/cover_5-3.jpg", 64, 64),getDepth()));
		
		rightBox = new StageSprite(-965,143,332,360,boxTexture.deepCopy(),getDepth());
		rightBox.attachChild(new StageSprite(72,71,58,58,this.getSkin("level41/cover_2-2.jpg", 64, 64),getDepth()));
		rightBox.attachChild(new StageSprite(201,136,58,58,this.getSkin("level41/cover_3-4.jpg", 64, 64),getDepth()));
		rightBox.attachChild(new StageSprite(72,200,58,58,this.getSkin("level41/cover_2-4.jpg", 64, 64),getDepth()));
		
		for(StageSprite b:clickShadows){
			attachAndRegisterTouch(b);
		}
		
		attachAndRegisterTouch(wrongBox);
		attachAndRegisterTouch(rightBox);
		
		super.initRoom();
	}
	
	@Override
	public void onEnterFrame() {
		if(isLoaded() && !isLevelEnd){
			// Whichever box is not being dragged follows the other. For example, with rightBox
			// dragged to x -900, wrongBox is set to -900 + 713 = -187. When neither is dragged,
			// the second line puts rightBox back where it already was, so nothing moves.
			if(!wrongBox.isSelected()) wrongBox.setPosition(rightBox.getX() + StagePosition.applyH(713), wrongBox.getY());
			if(!rightBox.isSelected()) rightBox.setPosition(wrongBox.getX() - StagePosition.applyH(713), wrongBox.getY());
			super.onEnterFrame();
		}
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Only the first pointer (ID 0 or below) is handled; extra fingers are ignored.
		if(isLoaded() && pSceneTouchEvent.getPointerID()<=0){
			if (pSceneTouchEvent.isActionDown() && !isLevelComplete() && !mainScene.getInventory().isSkipLevelDialogShown() && !isLevelEnd) {
				// Boxes are checked before cells, so a press that hits a box selects the box and
				// never starts a tap.
				if(rightBox.equals(pTouchArea)){
					rightBox.setShift(pSceneTouchEvent);
					rightBox.setSelected(true);
					return false;
				}
				
				if(wrongBox.equals(pTouchArea)){
					wrongBox.setShift(pSceneTouchEvent);
					wrongBox.setSelected(true);
					return false;
				}
				for(StageSprite btn:clickShadows){
					if(btn.equals(pTouchArea)){
						// Stores where the press began so the release can tell a tap from a drag.
						lastTouchPoint = new PointF(pSceneTouchEvent.getX(),pSceneTouchEvent.getY());
						lastClickedButton = btn;
						return false;
					}
				}
			}
			return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		}else return false;
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (isLoaded() && pSceneTouchEvent.getPointerID()<=0 && !mainScene.getInventory().isSkipLevelDialogShown()) {
			if (pSceneTouchEvent.isActionMove()) {
				if (wrongBox.isSelected()) {
					// Only the touch's x coordinate is passed; the second argument is fixed at 0.
					wrongBox.drag(pSceneTouchEvent.getX(), 0);
				}
				if (rightBox.isSelected()) {
					rightBox.drag(pSceneTouchEvent.getX(), 0);
				}
			}
			if (pSceneTouchEvent.isActionUp()) {
				if(lastClickedButton != null && lastTouchPoint != null){
					final float diffX = Math.abs(lastTouchPoint.x - pSceneTouchEvent.getX());
					final float diffY = Math.abs(lastTouchPoint.y - pSceneTouchEvent.getY());
					// Counts as a tap only if the finger moved less than 10 scaled units on both
					// axes. A press at (100,200) released at (106,205) toggles the cell; released
					// at (115,200), it does not.
					if(diffX < StagePosition.applyH(10) && diffY < StagePosition.applyV(10)){
						// Toggles rather than sets, so a second tap on the same cell hides it
						// again.
						lastClickedButton.setVisible(!lastClickedButton.isVisible());
						checkWinCondition();
						playClickSound();
					}
				}
				// Every release drops both box selections and the pending tap, even when the press
				// was elsewhere.
				wrongBox.setSelected(false);
				rightBox.setSelected(false);
				
				lastClickedButton = null;
				lastTouchPoint = null;
			}
			return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
		} else
			return false;
	}
	
	private void checkWinCondition(){
		// Rebuilds from scratch, so only the final visible set matters, not the tap order. With B
		// tapped before A, the result is still "AB".
		clickedData = "";
		for(final StageSprite b:clickShadows){
			if(b.isVisible()) clickedData += b.getObjData(); 
		}
		checkTheCodeEquals();
	}
	
	@Override
	protected void openDoors() {
		isLevelEnd = true;
		// Slides rightBox left until its right edge leaves the screen, and wrongBox right to the
		// stage width, both over 0.3 seconds. isLevelEnd must already be set so onEnterFrame does
		// not pull them back together.
		rightBox.registerEntityModifier(new MoveXModifier(0.3f, rightBox.getX(), -rightBox.getWidth()));
		wrongBox.registerEntityModifier(new MoveXModifier(0.3f, wrongBox.getX(), StagePosition.applyH(Constants.STAGE_WIDTH)));
		// Hides every cell so none stays lit after the level ends.
		for(final StageSprite sp:clickShadows){
			sp.setVisible(false);
		}
		super.openDoors();
	}
}
