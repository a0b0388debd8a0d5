/* Stand-in for AndEngine GLES1 (not served by any registry). */
package org.anddev.andengine.entity.particle.initializer;

public class ColorInitializer implements IParticleInitializer {
	public ColorInitializer(float p0, float p1, float p2) {
	}
}
