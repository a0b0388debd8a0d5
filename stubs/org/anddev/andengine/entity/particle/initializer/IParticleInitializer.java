/* Stand-in for AndEngine GLES1 (not served by any registry). */
package org.anddev.andengine.entity.particle.initializer;

public interface IParticleInitializer {
}
