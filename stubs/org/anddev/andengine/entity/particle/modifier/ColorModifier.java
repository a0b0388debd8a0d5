/* Stand-in for AndEngine GLES1 (not served by any registry). */
package org.anddev.andengine.entity.particle.modifier;

public class ColorModifier implements IParticleModifier {
	public ColorModifier(float p0, float p1, float p2, float p3, float p4, float p5, float p6, float p7) {
	}
}
