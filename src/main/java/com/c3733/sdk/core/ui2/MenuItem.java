package com.c3733.sdk.core.ui2;

/**
 * One PopupMenu entry.
 */
public final class MenuItem {

	public int id;
	public String name;

	public MenuItem(int id, String name) {
		this.id = id;
		this.name = name;
	}
}
