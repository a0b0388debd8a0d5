/* Stand-in for AndEngine GLES1 (not served by any registry): back-in easing, a little backwards before moving on. */
package org.anddev.andengine.util.modifier.ease;

public class EaseBackIn implements IEaseFunction {
	private static final float OVERSHOOT = 1.70158f;
	private static EaseBackIn INSTANCE;

	public static EaseBackIn getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseBackIn();
		}
		return INSTANCE;
	}

	public float getPercentage(float pSecondsElapsed, float pDuration) {
		return getValue(pSecondsElapsed / pDuration);
	}

	static float getValue(float p) {
		return p * p * ((OVERSHOOT + 1) * p - OVERSHOOT);
	}
}
