/* Stand-in for AndEngine GLES1 (not served by any registry): makes the silent sounds. */
package org.anddev.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

public class SoundFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext, String pAssetPath) throws IOException {
		Sound sound = new Sound();
		pSoundManager.add(sound);
		return sound;
	}
}
