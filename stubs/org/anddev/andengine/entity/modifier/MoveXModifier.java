/* Stand-in for AndEngine GLES1 (not served by any registry): moves the x from one value to another. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class MoveXModifier extends EntityModifier {
	private final float mFrom, mTo;

	public MoveXModifier(float pDuration, float pFrom, float pTo) {
		this(pDuration, pFrom, pTo, null, null);
	}

	public MoveXModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pListener) {
		this(pDuration, pFrom, pTo, pListener, null);
	}

	public MoveXModifier(float pDuration, float pFrom, float pTo, IEaseFunction pEase) {
		this(pDuration, pFrom, pTo, null, pEase);
	}

	public MoveXModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pListener, IEaseFunction pEase) {
		super(pDuration, pListener, pEase);
		mFrom = pFrom;
		mTo = pTo;
	}

	@Override
	protected void onAdvance(IEntity pItem, float pPercentage) {
		float value = mFrom + (mTo - mFrom) * pPercentage;
		pItem.setPosition(value, pItem.getY());
	}
}
