/*
 * Plays the game end to end through GameTestCase, tapping screen pixels of the 480 x 800 test
 * screen. The tests cover stage loading and the clamp of high levels to the last stage, the
 * inventory slots and the menu button, the skip button's hint and its network check, the doorway,
 * saving progress, sensor and volume input, and when interstitials show. Levels are zero-based in
 * Constants.CURRENT_LEVEL and one-based in the stage class names.
 */
package com.lorvetia.doorsone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.appodeal.ads.Appodeal;
import com.lorvetia.doorsone.objects.Inventory;
import com.lorvetia.doorsone.objects.StageObject;
import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.MenuScene;
import com.lorvetia.doorsone.scenes.TopRoom;
import com.lorvetia.doorsone.scenes.tutorial.HintTextStorage;
import com.lorvetia.doorsone.scenes.tutorial.TutorialTextStorage;
import com.lorvetia.doorsone.utils.LocaleData;
import com.lorvetia.doorsone.vo.Constants;
import com.lorvetia.doorsone.vo.enums.TexturesEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.ITexture;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class GameScreenTest extends GameTestCase {
	/** The level number the inventory bar shows, read from its digit sprites left to right. */
	private String barNumber() {
		GameScene scene = (GameScene) Constants.sceneManager.getCurrScene();
		java.util.TreeMap<Float, Integer> digits = new java.util.TreeMap<Float, Integer>();
		for (int i = 0; i < scene.getChildCount(); i++) {
			if (scene.getChild(i) instanceof StageObject && ((StageObject) scene.getChild(i)).getTextureRegion().getTexture()
					== TexturesEnum.CURR_LEVEL_NUMS.getTiledTextureRegion().getTexture()) {
				digits.put(scene.getChild(i).getX(), ((StageObject) scene.getChild(i)).getCurrentTileIndex());
			}
		}
		String number = "";
		for (int digit : digits.values()) {
			number += digit;
		}
		return number;
	}

	@Test
	public void aLevelLoadsItsStageAndOneOutOfRangeOpensTheLast() {
		TopRoom room = playLevel(1);
		assertFalse(room.isLevelComplete());
		waitSeconds(1.1);
		assertTrue(shownText(TutorialTextStorage.LEVEL_1_EN) != null);

		Constants.sceneManager.setMainMenuScreen();
		tap(440, 37);
		// Set after the menu is open, so the continue button opens level 96: 95 is clamped to
		// min(95, 79) = 79, and the class loaded is Stage80.
		Constants.COMPLETED_LEVELS = 95;
		tap(240, 284);
		assertEquals(79, Constants.CURRENT_LEVEL.intValue());
		assertEquals("Stage80", Constants.currentStage.getClass().getSimpleName());
	}

	@Test
	public void inventoryFillsThreeSlotsAndTheMenuButtonReturns() {
		TopRoom room = playLevel(27);
		Inventory inventory = room.getMainScene().getInventory();
		// Three taps at this spot fill the three inventory slots.
		tap(40, 461);
		tap(40, 461);
		assertFalse(inventory.isFull());
		tap(40, 461);
		assertTrue(inventory.isFull());
		// While nothing is selected, this tap frees no slot; once the item chosen from the bar is
		// selected, it uses it, freeing a slot and clearing the selection.
		tap(387, 101);
		assertTrue(inventory.isFull());
		tap(148, 651);
		assertTrue(inventory.getSelectedItem() != null);
		tap(387, 101);
		assertFalse(inventory.isFull());
		assertNull(inventory.getSelectedItem());

		waitSeconds(2.1);
		// The bar's menu button leaves the level, and no stage stays current.
		tap(339, 653);
		assertTrue(Constants.sceneManager.getCurrScene() instanceof MenuScene);
		assertNull(Constants.currentStage);
	}

	@Test
	public void skipShowsTheHintFromLevelSevenWithNetworkOnly() {
		playLevel(6);
		// Skipping is not offered on level 6.
		tap(438, 651);
		assertFalse(room().getMainScene().getInventory().isSkipLevelDialogShown());

		Constants.sceneManager.setMainMenuScreen();
		tap(440, 37);
		// The continue button then opens level 7, where skipping is offered.
		Constants.COMPLETED_LEVELS = 6;
		tap(240, 284);
		waitSeconds(0.1);
		tap(438, 651);
		assertTrue(room().getMainScene().getInventory().isSkipLevelDialogShown());
		tap(333, 376);
		assertFalse(room().getMainScene().getInventory().isSkipLevelDialogShown());
		tap(438, 651);
		tap(146, 376);
		waitSeconds(1.1);
		// Index 6 is level 7's hint, since CURRENT_LEVEL is zero-based.
		assertTrue(shownText(HintTextStorage.HINTS_EN[6]) != null);
		tap(20, 560);
		assertNull(shownText(HintTextStorage.HINTS_EN[6]));

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, isNetworkAvailable is false, so the skip dialog stays closed and
		// the network dialog shows instead.
		shadowOf(cm).setActiveNetworkInfo(null);
		tap(438, 651);
		assertFalse(room().getMainScene().getInventory().isSkipLevelDialogShown());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(LocaleData.WIFI_MSG, shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void theOpenDoorwayLeadsOnAndProgressIsKeptButNeverLowered() {
		playLevel(1);
		// The doorway does nothing while the doors are shut.
		tap(241, 308);
		assertEquals(0, Constants.CURRENT_LEVEL.intValue());
		tap(443, 302);
		// The doors' one-second slide has only begun, so this tap is ignored and the level stays
		// unchanged even after waiting.
		tap(241, 308);
		waitSeconds(2);
		assertEquals(0, Constants.CURRENT_LEVEL.intValue());
		passDoorway(1);
		assertEquals(1, Constants.COMPLETED_LEVELS.intValue());
		// Level 1 is current, shown as two digits, 02.
		assertEquals("02", barNumber());

		ITexture arrow = TexturesEnum.DOOR_ARROW.getTiledTextureRegion().getTexture();
		restart();
		// The textures of the last level are released when the activity is destroyed.
		assertFalse(arrow.isLoadedToHardware());
		Constants.COMPLETED_LEVELS = 0;
		restart();
		// The saved progress comes back from the preferences, overriding the 0 set in memory.
		assertEquals(1, Constants.COMPLETED_LEVELS.intValue());

		Constants.COMPLETED_LEVELS = 5;
		toMenu();
		tap(240, 460);
		tap(65, 59);
		tap(443, 302);
		passDoorway(1);
		// Passing level 1 with five levels completed leaves the count at 5, since progress is
		// raised only when the next level is past it.
		assertEquals(5, Constants.COMPLETED_LEVELS.intValue());
	}

	@Test
	public void tiltShakeAndVolumeKeysReachTheStages() {
		toMenu();
		// tilt negates x and MainActivity negates it back, so a tilt of 5 to the right gives ACC_X
		// = 5.
		tilt(5, 0, 8);
		assertTrue(Constants.ACC_X > 0 && Constants.isTiltRight());
		tilt(0, 9, 0);
		assertEquals(9, Constants.ACC_Y, 0.001);
		// A reading of 7 m/s² is about 0.71 g, under the 2 g shake threshold.
		tilt(0, 0, -7);
		assertTrue(Constants.isLeanFront());
		assertFalse(Constants.IS_SHAKE);
		// 30 m/s² is about 3.06 g, above the threshold; the reading at rest after it, about 1 g,
		// clears the shake again.
		tilt(0, 30, 0);
		assertTrue(Constants.IS_SHAKE);
		tilt(0, 0, 9.8f);
		assertFalse(Constants.IS_SHAKE);

		AudioManager audio = Constants.audioManager;
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int volume = 5;
		pressKey(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		pressKey(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void everySixthLevelFromTwelveOnShowsAnInterstitial() {
		// Hidden first so that a shown interstitial can only come from the doorways below.
		Appodeal.hide(activity, Appodeal.INTERSTITIAL);
		playLevel(12);
		assertTrue(Appodeal.isShown(Appodeal.BANNER_BOTTOM));
		for (int level = 12; level < 17; level++) {
			room().forceOpenDoors();
			passDoorway(level);
			assertFalse(Appodeal.isShown(Appodeal.INTERSTITIAL));
		}
		room().forceOpenDoors();
		passDoorway(17);
		// Passing level 17, the sixth doorway counted from level 12, is the first to show an
		// interstitial.
		assertTrue(Appodeal.isShown(Appodeal.INTERSTITIAL));

		tap(339, 653);
		// Returning to the menu through the bar hides the bottom banner.
		assertFalse(Appodeal.isShown(Appodeal.BANNER_BOTTOM));
	}
}
