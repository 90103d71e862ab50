/*
 * Empty holder with no members; ThemeManager's constructor creates and discards one.
 */
package com.c3733.sdk.core.theme;

public final class ThemeBorders {
}
