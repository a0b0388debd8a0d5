package com.lorvetia.doorsone.utils;

/**
 * A colour by its red, green and blue parts, each from 0 to 1.
 */
public class Color {
	public float r, g, b;

	public Color(float r, float g, float b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}
}
