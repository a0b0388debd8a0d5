/* Stand-in for AndEngine GLES1 (not served by any registry): the maths helpers the game calls. */
package org.anddev.andengine.util;

import java.util.Random;

public class MathUtils {
	public static final Random RANDOM = new Random();

	/** A random whole number from pMin to pMax, both included. */
	public static int random(int pMin, int pMax) {
		return pMin + RANDOM.nextInt(pMax - pMin + 1);
	}

	public static int nextPowerOfTwo(float pValue) {
		int power = 1;
		while (power < pValue) {
			power <<= 1;
		}
		return power;
	}
}
