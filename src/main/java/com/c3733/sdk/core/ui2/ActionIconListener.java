/*
 * Callback fired by PersonalInfoItemView only when the row holds an item and a listener is set.
 */
package com.c3733.sdk.core.ui2;

import android.view.View;

/**
 * Told when the action icon of a PersonalInfoItemView row is tapped: the icon view and the row's
 * item id.
 */
public interface ActionIconListener {

	void onActionIconClicked(View view, int id);
}
