package com.c3733.sdk.core.ui2;

/**
 * Told which PopupMenu entry was chosen, by the MenuItem's id.
 */
public interface MenuListener {

	void onMenuClicked(int id);
}
