/*
 * Holds one item key with its selection state; every new item starts with isInventoryItem false.
 */
package com.lorvetia.doorsone.vo;

/**
 * Inventory items data
 */
public class ItemData {
	public int key;
	public boolean isSelected;
	public boolean isInventoryItem;
	
	public ItemData(int key, boolean isSelected) {
		this.key = key;
		this.isSelected = isSelected;
		this.isInventoryItem = false;
	}
}
