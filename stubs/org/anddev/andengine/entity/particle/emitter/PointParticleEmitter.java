/* Stand-in for AndEngine GLES1 (not served by any registry). */
package org.anddev.andengine.entity.particle.emitter;

public class PointParticleEmitter {
	public PointParticleEmitter(float pX, float pY) {
	}
}
