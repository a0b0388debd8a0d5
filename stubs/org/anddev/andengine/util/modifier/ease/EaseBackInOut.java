/* Stand-in for AndEngine GLES1 (not served by any registry): back-in easing for the first half, back-out for the second. */
package org.anddev.andengine.util.modifier.ease;

public class EaseBackInOut implements IEaseFunction {
	private static EaseBackInOut INSTANCE;

	public static EaseBackInOut getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseBackInOut();
		}
		return INSTANCE;
	}

	public float getPercentage(float pSecondsElapsed, float pDuration) {
		float p = pSecondsElapsed / pDuration;
		return p < 0.5f ? 0.5f * EaseBackIn.getValue(2 * p) : 1 - 0.5f * EaseBackIn.getValue(2 - 2 * p);
	}
}
