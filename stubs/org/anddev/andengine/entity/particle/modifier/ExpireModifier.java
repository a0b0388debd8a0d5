/* Stand-in for AndEngine GLES1 (not served by any registry). */
package org.anddev.andengine.entity.particle.modifier;

public class ExpireModifier implements IParticleModifier {
	public ExpireModifier(float p0) {
	}
}
