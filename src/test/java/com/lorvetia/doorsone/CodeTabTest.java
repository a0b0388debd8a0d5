/*
 * Level 24's code is 9568: typed before the keypad is shown it does nothing, 9567 clears, 956
 * survives hiding, an 8 on the hidden pad is ignored, and the next 8 completes the code.
 */
package com.lorvetia.doorsone;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class CodeTabTest extends GameTestCase {
	@Test
	public void level24KeypadOpensTheDoorsForItsCodeOnly() {
		playLevel(24);
		enterCode("9568", false);
		assertFalse(room().isLevelComplete());

		// The left-edge button shows or hides the keypad.
		tap(36, 312);
		waitSeconds(1.1);
		enterCode("9567", false);
		enterCode("956", false);
		assertFalse(room().isLevelComplete());

		tap(36, 312);
		waitSeconds(1.1);
		enterCode("8", false);
		assertFalse(room().isLevelComplete());
		tap(36, 312);
		waitSeconds(1.1);
		enterCode("8", false);
		passDoorway(24);
	}
}
