/*
 * Creates one shared ThemeManager on the first getInstance() call. The constructor builds each
 * empty theme holder without keeping it and keeps only the colours.
 */
package com.c3733.sdk.core.theme;

public final class ThemeManager {
	private static ThemeManager instance;
	public ThemeColors colors;
	
	public ThemeManager() {
		new ThemeLayouts();
		new ThemeImages();
		new ThemeBorders();
		new ThemeSizes();
		new ThemeIcons();
		new ThemeTexts();
		new ThemeFonts();
		this.colors = new ThemeColors();
	}

	public static ThemeManager getInstance() {
		if (instance == null) {
			instance = new ThemeManager();
		}
		return instance;
	}
}
