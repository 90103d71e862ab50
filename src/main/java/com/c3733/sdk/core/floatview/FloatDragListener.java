/*
 * Callbacks that the floating views call while being dragged, dropped or refreshed. FloatWindow
 * implements them and compares the passed view to tell ball from tool.
 */
package com.c3733.sdk.core.floatview;

import android.view.View;

public interface FloatDragListener {
	public abstract void onDragStart(View view);

	public abstract void onDragMove(View view, int x, int y);

	public abstract void onDragEnd(View view);

	public abstract void onDropOnDismiss(View view);

	public abstract void refreshPosition();

	public abstract void onTipDismissed(View view);

	public abstract void hideDock();
}
