package com.calnoria.android.view.flingview;

/**
 * What a fling cell shows: a shop Item or a Creature.
 */
public interface ItemData {

	String getIconPath();

	boolean isReleased();

	/**
	 * Whether the shop lists the entry; an entry is listed once it is released.
	 */
	default boolean isAvailable() {
		return isReleased();
	}
}
