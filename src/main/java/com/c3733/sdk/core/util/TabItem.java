/*
 * Describes one tab: its id, its title, the icon names for the normal and selected states, and
 * optional icon dimensions.
 */
package com.c3733.sdk.core.util;

public final class TabItem {
	public int id;
	public String title;
	public String normalIcon;
	public String selectedIcon;
	public int iconWidth;
	public int iconHeight;

	/**
	 * Leaves iconWidth and iconHeight at their default value of 0.
	 */
	public TabItem(int id, String title, String normalIcon, String selectedIcon) {
		this.id = id;
		this.title   = title;
		this.normalIcon = normalIcon;
		this.selectedIcon = selectedIcon;
	}

	public TabItem(int id, String title, String normalIcon, String selectedIcon, int iconWidth, int iconHeight) {
		this.id = id;
		this.title   = title;
		this.normalIcon = normalIcon;
		this.selectedIcon = selectedIcon;
		this.iconWidth = iconWidth;
		this.iconHeight = iconHeight;
	}
}
