package com.lorvetia.doorsone.vo;

import android.content.res.Resources;
import android.media.AudioManager;

import com.lorvetia.doorsone.MainActivity;
import com.lorvetia.doorsone.scenes.GameScenes;
import com.lorvetia.doorsone.scenes.SceneManager;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.texture.TextureManager;

/**
 * Set of game constants 
 */
public class Constants {
	/**
	 * Zero until assigned at runtime. Anything computed from them before that gets zero.
	 */
	public static float CAMERA_WIDTH = 0;
	public static float CAMERA_HEIGHT = 0;
	/**
	 * Design stage size in pixels (480 x 800). Coordinates written for this size are scaled to the
	 * real screen.
	 */
	public static float STAGE_WIDTH = 480;
	public static float STAGE_HEIGHT = 800;
	public static int REFRESH_COUNT = 0;
	public static float ACC_X = 0;
	public static float ACC_Y = 0;
	public static float ACC_Z = 0;
	public static float STAGE_SCALE_Y = 0;
	public static float STAGE_SCALE_X = 0;
	
	public static float compass_degree = 0;
	
	public static String ASSETS_PLACEMENT = "gfx/";
	
	//Contexts 
	public static MainActivity defaultContext;
	/**
	 * Must be assigned before FontsEnum, SoundsEnum or TexturesEnum init runs, since all of them
	 * read these fields.
	 */
	public static Engine defaultEngine;
	public static Resources defaultResources;
	public static AudioManager audioManager;
	public static TextureManager textureManager;
	
	//Common objects
	public static GameScenes currentStage;
	public static SceneManager sceneManager;
	
	/**
	 * These are boxed Integers. Compare them with equals or after unboxing, because == compares
	 * references and fails for values outside -128..127.
	 */
	public static Integer COMPLETED_LEVELS = 0;
	public static Integer CURRENT_LEVEL = 0;
	
	public static Integer TIMER_TO_NEXT_AD = 5;
	public static Integer BANNER_CLOSE_COUNTER = 3;
	public static Integer DOORS_XL_AD = 1;
	
	//Level Skipped
	public static boolean LEVEL_SKIPPED = false;//if the player had to skip the current level
	
	public static boolean STOP_BANNER_AD = true;//true if we need to stop banner displaying automatically
	public static boolean AD_ACTIVATED = false;//true if ads are running
	
	public static boolean IS_SCREAM_LOUD = false;
	public static boolean IS_AD_CLICKED = false;
	
	public static int CHRISTMAS_COMPLETED_LEVELS = 0;
	public static int CHRISTMAS_CURRENT_LEVEL = 0;
	
	public static boolean IS_RV_DISPLAYED = false;//if the RV is currently on top of the screen
	
	public static boolean IS_CAME_FROM_MENU = true;//true if we came into game from the menu screen
	public static boolean IS_AD_DISPLAYED = false;//true if an advertisement is displayed
	
	//Refresh needed 
	public static boolean isNeedRefresh = false;//Refresh the screen
	public static boolean isLevelComplete = false;//If the player has won the current level
	
	public static boolean IS_MULTI_TOUCH = false;//If the player is using Dual multitouch device
	
	public static boolean IS_ALL_ADS_BLOCKED = false;//if all ADS are blocked
	
	/**
	 * Device tilt conditions based on the accelerometer values
	 */
	public static boolean IS_SHAKE = false;
	/**
	 * Thresholds are strict. ACC_X of exactly -2 or 2 is not a tilt, and either way the dead zone
	 * is 4 units wide.
	 */
	public static boolean isTiltLeft() {
		if (ACC_X<-2) return true;
		
		return false;
	}
	
	public static boolean isTiltRight() {
		if (ACC_X>2) return true;
		
		return false;
	}
	
	/**
	 * Same strict rule with a larger threshold: only ACC_Y below -6 counts, and -6 itself does
	 * not.
	 */
	public static boolean isUpsideDown() {
		if (ACC_Y<-6) return true;
		
		return false;
	}
	
	public static boolean isLeanFront() {
		if (ACC_Z<-6) return true;
		
		return false;
	}
	
	public static boolean isPreludeDismiss = false;//If the user has canceled the Christmas prelude
	
	public static int MAX_LEVELS = 100;
}
