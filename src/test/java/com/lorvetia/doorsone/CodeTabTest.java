package com.lorvetia.doorsone;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class CodeTabTest extends GameTestCase {
	private void enter(String digits) {
		for (char digit : digits.toCharArray()) {
			int place = digit == '0' ? 10 : digit - '1';
			tap(208 + 72 * (place % 3), 238 + 64 * (place / 3));
		}
	}

	@Test
	public void keypadOpensTheDoorsForItsCodeOnly() {
		playLevel(24);
		enter("9568");
		assertFalse(room().isLevelComplete());

		tap(36, 312);
		waitSeconds(1.1);
		enter("9567");
		enter("956");
		assertFalse(room().isLevelComplete());

		tap(36, 312);
		waitSeconds(1.1);
		enter("8");
		assertFalse(room().isLevelComplete());
		tap(36, 312);
		waitSeconds(1.1);
		enter("8");
		passDoorway(24);
	}
}
