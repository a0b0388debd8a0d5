/* Stand-in for AndEngine GLES1 (not served by any registry): a change over time applied to an item on each update. */
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
	float getDuration();
	boolean isFinished();
	boolean isRemoveWhenFinished();
	void setRemoveWhenFinished(boolean pRemoveWhenFinished);
	void reset();
	/** Advances by up to the given seconds and returns the seconds used. */
	float onUpdate(float pSecondsElapsed, T pItem);

	interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);
		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
