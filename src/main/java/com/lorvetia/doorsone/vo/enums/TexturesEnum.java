/*
 * Loads the menu and inventory images through TextureFactory into fourteen static TexturesEnum
 * holders and tracks their textures so they can be unloaded together. init fills the holders only
 * when clearList is empty, then records each holder's texture there, so a repeated call does
 * nothing. clearLastTextures unloads the listed textures from the engine's texture manager and
 * empties the list, which lets the next init load everything again. Callers then read a holder's
 * region, or its width and height, from whichever of the two region kinds it was built with.
 */
package com.lorvetia.doorsone.vo.enums;

import com.lorvetia.doorsone.vo.Constants;
import com.lorvetia.doorsone.vo.factories.TextureFactory;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Enum for game textures
 */
public final class TexturesEnum {
	/**
	 * This list doubles as the loaded flag. When it is empty, init must load; after init it holds
	 * one texture for each of the fourteen holders.
	 */
	private static ITexture[] clearList = new ITexture[0];
	
	public static TexturesEnum PREVIEW_GIPNETIX_GAMES = null;//"game_gg_preview.png"
	public static TexturesEnum MENU_BACK = null;//"menu.jpg"
	public static TexturesEnum LEVELS_BACK = null;//"level_s.jpg"
	public static TexturesEnum DOOR_ARROW = null;//"arrow.png"
	public static TexturesEnum SELECT_LEVEL_BACK = null;//"button_back.png"
	public static TexturesEnum SELECT_LEVEL_BUTTON = null;//"button.png"
	public static TexturesEnum SELECT_LEVEL_LOCK = null;//"lock.png"
	public static TexturesEnum SELECT_LEVEL_NUMS = null;//"numbers.png"
	public static TexturesEnum CURR_LEVEL_NUMS = null;//"numbers.png"
	public static TexturesEnum AD_BACK_RU = null;//"banner480x800_rus.jpg"
	public static TexturesEnum AD_BACK_EN = null;//"banner480x800_eng.jpg"
	public static TexturesEnum INVENTORY = null;//"inventory.jpg"
	public static TexturesEnum SKIP_LEVEL_DLG = null;//"skip_level.png"
	public static TexturesEnum SELECT_RECT = null;//"light.png"
	
	//The textureRegion
	private int id;
	/**
	 * Only one of textureRegion and tiledTextureRegion is assigned, depending on which constructor
	 * built the instance; the other stays null.
	 */
	private TextureRegion textureRegion;
	private TiledTextureRegion tiledTextureRegion;
	
	/**
	 * Loading the menu and inventory textures once, until they are cleared
	 */
	public static void init() {
		// Loading is skipped while clearList is non-empty, so calling init again before
		// clearLastTextures keeps the existing holders and textures.
		if (clearList.length<=0) {
			// Every holder gets id 0, so getId returns the same value for all of them.
			PREVIEW_GIPNETIX_GAMES = new TexturesEnum(0, TextureFactory.getTexture("game_gg_preview.png", 512, 1024));
			MENU_BACK = new TexturesEnum(0, TextureFactory.getTexture("menu/menu.jpg", 512, 1024));
			DOOR_ARROW = new TexturesEnum(0, TextureFactory.getTiledTexture("menu/arrow.png", 512, 512, 6, 3));
			LEVELS_BACK = new TexturesEnum(0, TextureFactory.getTexture("menu/level_s.jpg", 512, 1024));
			SELECT_LEVEL_BACK = new TexturesEnum(0, TextureFactory.getTexture("menu/button_back.png", 128, 128));
			SELECT_LEVEL_BUTTON = new TexturesEnum(0, TextureFactory.getTexture("menu/button.png", 128, 128));
			SELECT_LEVEL_LOCK = new TexturesEnum(0, TextureFactory.getTexture("menu/lock.png", 64, 64));
			SELECT_LEVEL_NUMS = new TexturesEnum(0, TextureFactory.getTiledTexture("menu/numbers.png", 128, 128, 5, 2));
			CURR_LEVEL_NUMS = new TexturesEnum(0, TextureFactory.getTiledTexture("inventory/numbers.png", 128, 64, 5, 2));
			INVENTORY = new TexturesEnum(0, TextureFactory.getTexture("inventory/inventory.jpg", 512, 256));
			SELECT_RECT = new TexturesEnum(0, TextureFactory.getTexture("inventory/light.png", 128, 128));
			SKIP_LEVEL_DLG = new TexturesEnum(0, TextureFactory.getTexture("inventory/skip_level.png", 512, 1024));
			AD_BACK_RU = new TexturesEnum(0, TextureFactory.getTexture("menu/banner480x800_rus.jpg", 512, 1024));
			AD_BACK_EN = new TexturesEnum(0, TextureFactory.getTexture("menu/banner480x800_eng.jpg", 512, 1024));
			
			//Clear list
			clearList = new ITexture[]{
					MENU_BACK.getTextureRegion().getTexture(),
					DOOR_ARROW.getTiledTextureRegion().getTexture(),
					LEVELS_BACK.getTextureRegion().getTexture(),
					SELECT_LEVEL_BACK.getTextureRegion().getTexture(), 
					SELECT_LEVEL_LOCK.getTextureRegion().getTexture(), 
					CURR_LEVEL_NUMS.getTiledTextureRegion().getTexture(),
					SELECT_LEVEL_NUMS.getTiledTextureRegion().getTexture(),
					PREVIEW_GIPNETIX_GAMES.getTextureRegion().getTexture(), 
					INVENTORY.getTextureRegion().getTexture(), 
					SELECT_LEVEL_BUTTON.getTextureRegion().getTexture(),
					SELECT_RECT.getTextureRegion().getTexture(), 
					SKIP_LEVEL_DLG.getTextureRegion().getTexture(),
					AD_BACK_EN.getTextureRegion().getTexture(),
					AD_BACK_RU.getTextureRegion().getTexture()
				};
		}
	}
	
	public static void clearLastTextures() {
		try {
			// An exception from any unload ends the loop early. The textures after it stay loaded,
			// but the reset below drops them from the list anyway.
			for (ITexture t : clearList) {
				Constants.defaultEngine.getTextureManager().unloadTexture(t);
			}
		} catch (Exception e) {
		}
		
		// The list is reset even after a failure, so the next init rebuilds every holder.
		clearList = new ITexture[0];
	}
	
	private TexturesEnum(int id, TextureRegion texture) {
		this.id = id;
		this.textureRegion = texture;
	}
	
	private TexturesEnum(int id, TiledTextureRegion texture) {
		this.id = id;
		this.tiledTextureRegion = texture;
	}
	
	public int getId() {
		return this.id;
	}
	
	public TextureRegion getTextureRegion() {
		return this.textureRegion;
	}
	
	public TiledTextureRegion getTiledTextureRegion() {
		return this.tiledTextureRegion;
	}
	
	public int getTextureHeight() {
		// A plain region reports its full height, while a tiled region reports the height of a
		// single tile.
		return textureRegion!=null?textureRegion.getHeight():tiledTextureRegion.getTileHeight();
	}
	
	public int getTextureWidth() {
		// The width follows the same rule: the full width for a plain region and a single tile's
		// width for a tiled region.
		return textureRegion!=null?textureRegion.getWidth():tiledTextureRegion.getTileWidth();
	}
}
