package com.lorvetia.doorsone.objects;

import com.lorvetia.doorsone.scenes.ICodeTabListener;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.utils.StagePosition;
import com.lorvetia.doorsone.vo.Constants;
import com.lorvetia.doorsone.vo.enums.FontsEnum;
import com.lorvetia.doorsone.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A keypad panel that slides in over the room, from the right side unless openFromTheLeftSide is called, leaving a
 * strip of 80 stage units free at both edges for the stage's own code button. Digits pressed are shown on top; the
 * listener is told once when they match the code, and a wrong entry of the code's length starts over.
 */
public class CodeTab {
	private static final float TAB_Y = 150;
	private static final float TAB_WIDTH = 240;
	private static final float TAB_HEIGHT = 320;
	private static final float SHOWN_X_LEFT = 80;
	private static final float SHOWN_X_RIGHT = 160;
	private static final int TAB_DEPTH = 2000;

	private ICodeTabListener listener;
	private String code;
	private String entry = "";
	private boolean isTabShown = false;
	private boolean isCodeVerified = false;
	private boolean isFromTheLeftSide = false;

	private StageSprite tab;
	private ChangeableText entryText;
	private ArrayList<StageObject> keys = new ArrayList<StageObject>();

	public CodeTab(Scene scene, TopRoom room, ICodeTabListener listener, String code) {
		this.listener = listener;
		this.code = code;

		tab = new StageSprite(Constants.STAGE_WIDTH, TAB_Y, TAB_WIDTH, TAB_HEIGHT, room.getSkin("code/tab.png", 512, 512), TAB_DEPTH + room.getDepth());

		// Keys 1 to 9 in rows of three, 0 under 8. Tile i of the sheet shows digit i.
		TiledTextureRegion keysSkin = room.getTiledSkin("code/keys.png", 512, 256, 5, 2);
		for (int digit = 0; digit < 10; digit++) {
			int place = digit == 0 ? 10 : digit - 1;
			StageObject key = new StageObject(16 + (place % 3) * 72, 60 + (place / 3) * 64, 64, 56, keysSkin.deepCopy(), digit, tab.getZIndex());
			key.setValue(digit);
			keys.add(key);
			tab.attachChild(key);
			scene.registerTouchArea(key);
		}

		entryText = new ChangeableText(StagePosition.applyH(16), StagePosition.applyV(14), FontsEnum.DEFAULT_FONT, "", code.length());
		tab.attachChild(entryText);

		scene.attachChild(tab);
	}

	public void openFromTheLeftSide() {
		isFromTheLeftSide = true;
		tab.setPosition(StagePosition.applyH(-TAB_WIDTH), tab.getY());
	}

	public void show() {
		isTabShown = true;
		tab.moveXTo(StagePosition.applyH(isFromTheLeftSide ? SHOWN_X_LEFT : SHOWN_X_RIGHT));
	}

	public void hide() {
		isTabShown = false;
		tab.moveXTo(StagePosition.applyH(isFromTheLeftSide ? -TAB_WIDTH : Constants.STAGE_WIDTH));
	}

	public boolean isTabShown() {
		return isTabShown;
	}

	/**
	 * True when the touched area is one of the keys of the shown tab; its digit is then entered.
	 */
	public boolean processButtonsClick(Scene.ITouchArea area) {
		if (!isTabShown || !keys.contains(area)) {
			return false;
		}

		SoundsEnum.playClick();
		entry += ((StageObject) area).getValue();
		if (entry.equals(code)) {
			if (!isCodeVerified) {
				isCodeVerified = true;
				listener.onCodeVerified();
			}
		} else if (entry.length() >= code.length()) {
			SoundsEnum.playWrong();
			entry = "";
		}
		entryText.setText(entry);
		return true;
	}
}
