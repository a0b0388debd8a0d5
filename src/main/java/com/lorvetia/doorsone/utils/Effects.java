/*
 * Builds an AndEngine particle system that sprays the given texture upward from one fixed point,
 * changing each particle's colour, rotation and scale as it ages; the caller attaches the returned
 * system to a scene.
 */
package com.lorvetia.doorsone.utils;

import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.ColorInitializer;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.particle.modifier.ColorModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.RotationModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Effects {

	/**
	 * Create a particle system emitting the given texture from a fixed point
	 */
	public static ParticleSystem createParticleSystem(TextureRegion waterDropTextureRegion){
		// The point is raw, not passed through the stage scale factors, so it stays at these
		// coordinates on any screen size.
		PointParticleEmitter pointParticleEmitter = new PointParticleEmitter(200, 300);
		
		ParticleSystem particleSystem = new ParticleSystem(pointParticleEmitter, 10f, 4f, 100, waterDropTextureRegion);
		// Horizontal speed is random in -10..10 and vertical speed is fixed at -40, so particles
		// drift upward with a slight sideways spread.
		particleSystem.addParticleInitializer(new VelocityInitializer(-10, 10, -40, -40));
		particleSystem.addParticleInitializer(new ColorInitializer(1, 0.3f, 0.3f));
		particleSystem.addParticleModifier(new ColorModifier(0, 5, 1, 0.2f, 0.3f, 0, 0.3f, 1));
		particleSystem.addParticleModifier(new RotationModifier(0, 5, 0, 180));
		particleSystem.addParticleModifier(new ScaleModifier(0, 5, 0.3f, 1f));
		// Gives each particle a three-second lifetime from the moment it spawns.
		particleSystem.addParticleInitializer(new ExpireModifier(3));
		return particleSystem;
	}
}
