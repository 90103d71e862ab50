/*
 * Plain data for one personal info row; PersonalInfoItemView.setItem reads every field.
 */
package com.c3733.sdk.core.ui2;

/**
 * One row of the personal info list (PersonalInfoItemView). The no-argument form is a spacer row.
 * Image names are class-path images; an icon size of 0 keeps the default size.
 */
public final class PersonalInfoItem {

	public int id;
	public String icon;
	public String title;
	public String value;
	/**
	 * null hides the trailing action icon, though it keeps its space.
	 */
	public String arrowIcon;
	/** Shows the value in the highlight colour (e.g. a step still to be done). */
	public boolean highlight;
	/**
	 * Width in pixels; 0 falls back to 36 units through getPixelWith750, and iconHeight works the
	 * same way.
	 */
	public int iconWidth;
	public int iconHeight;

	public PersonalInfoItem() {
	}

	public PersonalInfoItem(int id, String icon, String title, String value, String arrowIcon) {
		// The short form: no highlight and the default icon size.
		this(id, icon, title, value, arrowIcon, false, 0, 0);
	}

	public PersonalInfoItem(int id, String icon, String title, String value, String arrowIcon,
					   boolean highlight, int iconWidth, int iconHeight) {
		this.id = id;
		this.icon = icon;
		this.title = title;
		this.value = value;
		this.arrowIcon = arrowIcon;
		this.highlight = highlight;
		this.iconWidth = iconWidth;
		this.iconHeight = iconHeight;
	}
}
