/*
 * Writes the given text to the Android log at info level under the tag "MYDATA".
 */
package com.lorvetia.doorsone.utils;

import android.util.Log;

public class ShowLog {

	public static void show(String data){
		Log.i("MYDATA", data);
	}
	
}
