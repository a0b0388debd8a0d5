/* Stand-in for AndEngine GLES1 (not served by any registry): a sound that plays silently. */
package org.anddev.andengine.audio.sound;

public class Sound {
	public void play() {
	}
}
