/* Stand-in for AndEngine GLES1 (not served by any registry): keeps the sounds made for it. */
package org.anddev.andengine.audio.sound;

import java.util.ArrayList;

public class SoundManager {
	private final ArrayList<Sound> mSounds = new ArrayList<Sound>();

	public void add(Sound pSound) {
		mSounds.add(pSound);
	}
}
