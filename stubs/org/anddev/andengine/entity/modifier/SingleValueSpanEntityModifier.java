/* Stand-in for AndEngine GLES1 (not served by any registry): changes one value of an entity from one number to another. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public abstract class SingleValueSpanEntityModifier extends EntityModifier {
	private final float mFrom, mTo;

	protected SingleValueSpanEntityModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pListener, IEaseFunction pEase) {
		super(pDuration, pListener, pEase);
		mFrom = pFrom;
		mTo = pTo;
	}

	@Override
	protected void onAdvance(IEntity pItem, float pPercentage) {
		onSetValue(pItem, mFrom + (mTo - mFrom) * pPercentage);
	}

	protected abstract void onSetValue(IEntity pItem, float pValue);
}
