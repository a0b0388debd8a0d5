/*
 * Persists the level progress and the ad-clicked flag in SharedPreferences and copies them back
 * into the static Constants fields. setSharedPreferences must run first, since every other method
 * dereferences the stored preferences.
 */
package com.lorvetia.doorsone.utils;

import android.content.SharedPreferences;

import com.lorvetia.doorsone.vo.Constants;

public class Saver {

	public static String PREF_NAME = "daskjh42doorsoneldrs233";
	private static String LEVEL_DATA = "lastSavedStagesData";
	private static String AD_CLICKED = "isAdClicked";

	private static SharedPreferences sharedPreferences;
	
	public static void setSharedPreferences(SharedPreferences sh){
		sharedPreferences = sh;
	}
	
	public static void loadLastLevel(){
		// Each value is read only if its key exists, so Constants keeps its defaults on a first
		// launch.
		if(sharedPreferences.contains(LEVEL_DATA)){
			Constants.COMPLETED_LEVELS = sharedPreferences.getInt(LEVEL_DATA, 0);
		}
		if(sharedPreferences.contains(AD_CLICKED)){
			Constants.IS_AD_CLICKED  = sharedPreferences.getBoolean(AD_CLICKED, false);
		}
	}
	

	public static void saveLastLevel(){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Stores CURRENT_LEVEL under the key that loadLastLevel reads into COMPLETED_LEVELS.
		editor.putInt(LEVEL_DATA, Constants.CURRENT_LEVEL);
		editor.commit();
	}

	public static void saveAdClicked(){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(AD_CLICKED, Constants.IS_AD_CLICKED);
		editor.commit();
	}
	
}
