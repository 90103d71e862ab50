/*
 * Default colour values for the SDK theme, held as public mutable int fields. ThemeManager keeps
 * one shared instance, so a change made through it is seen by every reader.
 */
package com.c3733.sdk.core.theme;

public final class ThemeColors {
	/**
	 * Several fields start with the same value but are separate, so each can be changed without
	 * affecting the others.
	 */
	public int whiteColor = -1;
	public int accentColor = -38651;
	public int primaryTextColor = -9013899;
	public int borderColor = -3355444;
	public int transparentColor = 0;
	public int secondaryBorderColor = -3355444;
	public int secondaryTextColor = -9013899;
	public int clearColor = 0;
	public int tertiaryBorderColor = -3355444;
	public int highlightColor = -38651;
	public int backgroundColor = -1;
	public int titleColor = 0xff333333;
	public int contentColor = 0xff666666;
	public int cancelTextColor = 0xff666666;
	public int cancelBackgroundColor = 0xffe5e5e5;
	public int confirmTextColor = -38651;
	public int confirmBackgroundColor = 0xffe5e5e5;
	public int dividerColor = 0xffe5e5e5;
}
