package com.lorvetia.doorsone.objects;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * One half of the doorway: frame 0 is the left half, frame 1 the right one. Opening slides it one door width in
 * its direction (-1 left, 1 right), behind the side walls.
 */
public class Door extends StageObject {
	private final int direction;
	private boolean isOpen = false;

	public Door(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTiledTextureRegion, int zIndex, int frame, int direction) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, frame, zIndex);
		this.direction = direction;
	}

	public void openDoor() {
		registerEntityModifier(new MoveXModifier(1, getX(), getX() + direction * getWidth(),
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						isOpen = true;
					}
				}));
	}

	public boolean isOpen() {
		return isOpen;
	}
}
