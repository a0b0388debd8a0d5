/* Stand-in for AndEngine GLES1 (not served by any registry). */
package org.anddev.andengine.util;

public enum VerticalAlign {
	TOP, CENTER, BOTTOM
}
