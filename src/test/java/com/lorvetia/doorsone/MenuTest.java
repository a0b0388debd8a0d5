/*
 * Drives the splash screen, main menu, ad banner and level select by tapping screen points.
 * Outcomes are checked through static state in Constants (scene, level, stage, ad-clicked flag)
 * and through the intents Robolectric records as started. Some tests set COMPLETED_LEVELS before
 * reaching the menu so that Continue and the level select see that progress. restart() shows which
 * state carries over a relaunch.
 */
package com.lorvetia.doorsone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lorvetia.doorsone.scenes.GameScene;
import com.lorvetia.doorsone.scenes.MenuScene;
import com.lorvetia.doorsone.scenes.PreviewScene;
import com.lorvetia.doorsone.scenes.stages.Stage5;
import com.lorvetia.doorsone.utils.LocaleData;
import com.lorvetia.doorsone.vo.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuTest extends GameTestCase {
	/**
	 * Takes the next recorded intent, fails unless it is a view action, and returns its data URI.
	 * If no intent was recorded, calling getAction on null throws.
	 */
	private String nextPage() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	private boolean inGame() {
		return Constants.sceneManager.getCurrScene() instanceof GameScene;
	}

	@Test
	public void splashShowsAboutFourSecondsThenTheMenu() {
		assertTrue(Constants.sceneManager.getCurrScene() instanceof PreviewScene);
		waitSeconds(3.5);
		// The splash is still showing at 3.5 seconds and the menu is showing by 4.5, so the switch
		// happens in between.
		assertTrue(Constants.sceneManager.getCurrScene() instanceof PreviewScene);
		waitSeconds(1);
		assertTrue(Constants.sceneManager.getCurrScene() instanceof MenuScene);
	}

	@Test
	public void bannerCloseCornerHidesItWithoutOpeningAPage() {
		toMenu();
		assertFalse(Constants.IS_AD_CLICKED);
		// Nothing has been started before the tap, so the later null shows that the tap at the
		// close corner started nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
		tap(420, 750);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void bannerTapOpensTheOtherGameAndIsGoneAfterARestart() {
		waitSeconds(5);
		tap(420, 750);
		assertTrue(nextPage().contains("mansion"));
		tap(420, 750);
		assertNull(shadowOf(activity).getNextStartedActivity());

		restart();
		waitSeconds(5);
		// The clicked flag survives restart(), and while it is set the banner spot opens nothing.
		assertTrue(Constants.IS_AD_CLICKED);
		tap(440, 37);
		tap(420, 750);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void bannerTakesTheTapsOverTheButtonsBeneathIt() {
		waitSeconds(5);
		tap(440, 65);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(Constants.IS_AD_CLICKED);

		restart();
		waitSeconds(5);
		// (240, 284) is the Continue button, yet while the banner is shown the tap opens the
		// banner's page instead of the game.
		tap(240, 284);
		assertFalse(inGame());
		assertTrue(nextPage().contains("mansion"));
	}

	@Test
	public void levelSelectOpensUnlockedTilesOnly() {
		Constants.COMPLETED_LEVELS = 2;
		toMenu();
		tap(65, 59);
		assertFalse(inGame());
		tap(240, 460);
		tap(65, 155);
		assertFalse(inGame());
		// With two levels completed, the tile at (65, 155) on the lower row stays shut, and (299,
		// 59) opens index 2, the same index Continue picks for that count.
		tap(299, 59);
		assertTrue(inGame());
		assertEquals(2, Constants.CURRENT_LEVEL.intValue());
	}

	@Test
	public void levelSelectScrollsByButtonAndDrag() {
		Constants.COMPLETED_LEVELS = 30;
		toMenu();
		tap(240, 460);
		tap(428, 594);
		tap(65, 59);
		assertEquals(21, Constants.CURRENT_LEVEL.intValue());

		Constants.sceneManager.setMainMenuScreen();
		tap(440, 37);
		tap(240, 460);
		drag(180, 700, 180, 400);
		assertFalse(inGame());
		tap(65, 59);
		// The 300-pixel upward drag brings only index 9 to the top-left tile, against index 21 for
		// the scroll button.
		assertEquals(9, Constants.CURRENT_LEVEL.intValue());

		Constants.sceneManager.setMainMenuScreen();
		tap(440, 37);
		tap(240, 460);
		tap(428, 594);
		tap(428, 197);
		tap(428, 395);
		tap(65, 59);
		assertFalse(inGame());
		tap(240, 460);
		tap(65, 59);
		// After those taps and a reopening, the top-left tile is index 0 again.
		assertEquals(0, Constants.CURRENT_LEVEL.intValue());
	}

	@Test
	public void continueOpensTheHighestUnlockedLevel() {
		Constants.COMPLETED_LEVELS = 4;
		toMenu();
		tap(240, 284);
		assertEquals(4, Constants.CURRENT_LEVEL.intValue());
		// CURRENT_LEVEL counts from 0, so index 4 goes with Stage5.
		assertTrue(Constants.currentStage instanceof Stage5);
	}

	@Test
	public void rateFacebookAndDeveloperButtonsOpenTheirPages() {
		toMenu();
		tap(243, 110);
		// Three buttons share y 110: the middle one opens the game's store page, the right one a
		// Facebook page, and the left one a publisher search in the store.
		assertEquals("market://details?id=com.lorvetia.doorsone", nextPage());
		tap(414, 110);
		assertTrue(nextPage().startsWith("https://www.facebook.com/"));
		tap(70, 110);
		assertTrue(nextPage().startsWith("market://search?q=pub:"));
	}

	@Test
	public void exitAsksAndYesClosesTheGame() {
		toMenu();
		tap(240, 638);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(LocaleData.EXIT_MSG, shadowOf(dialog).getMessage().toString());
		assertFalse(activity.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitSeconds(0.1);
		assertTrue(activity.isFinishing());
	}
}
