package com.lorvetia.doorsone.vo;

import android.graphics.PointF;

import com.lorvetia.doorsone.utils.StagePosition;

/**
 * PointF class extended for scaling to the stage
 */
public class MyPointF extends PointF {
	/**
	 * Pass stage coordinates. They are scaled once here, so passing already-scaled values scales
	 * them twice.
	 */
	public MyPointF(float x, float y) {
		super(StagePosition.applyH(x), StagePosition.applyV(y));
	}
}
