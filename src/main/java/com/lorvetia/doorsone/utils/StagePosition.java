/*
 * Converts design coordinates to screen coordinates by multiplying them by the shared stage scale
 * factors in Constants, e.g. x 100 with scale 1.5 gives 150.
 */
package com.lorvetia.doorsone.utils;

import android.graphics.PointF;

import com.lorvetia.doorsone.vo.Constants;

public class StagePosition {

	public static float applyH(float x){
		return x * Constants.STAGE_SCALE_X;
	}
	
	public static float applyV(float y){
		return y * Constants.STAGE_SCALE_Y;
	}
	
	public static PointF getPoint(float x, float y){
		return new PointF(x * Constants.STAGE_SCALE_X, y * Constants.STAGE_SCALE_Y);
	}
	
}
