/* Stand-in for AndEngine GLES1 (not served by any registry): particles stay undrawn here; the system keeps what it is given. */
package org.anddev.andengine.entity.particle;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.IParticleInitializer;
import org.anddev.andengine.entity.particle.modifier.IParticleModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import java.util.ArrayList;

public class ParticleSystem extends Entity {
	private final ArrayList<IParticleInitializer> mInitializers = new ArrayList<IParticleInitializer>();

	public ParticleSystem(PointParticleEmitter pEmitter, float pMinRate, float pMaxRate, int pMaxParticles, TextureRegion pTextureRegion) {
	}

	public void addParticleInitializer(IParticleInitializer pInitializer) {
		mInitializers.add(pInitializer);
	}

	public void addParticleModifier(IParticleModifier pModifier) {
		mInitializers.add(pModifier);
	}
}
