package com.lorvetia.doorsone.scenes.tutorial;

/**
 * One hint a level, by level index: how its doors are opened.
 */
public class HintTextStorage {
	public static String[] HINTS_EN = new String[80];

	public static String[] HINTS_RU = new String[80];
}
