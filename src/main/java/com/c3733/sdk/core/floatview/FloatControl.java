/*
 * Operations to show, hide and expand a floating window, implemented by FloatWindow.
 */
package com.c3733.sdk.core.floatview;

public interface FloatControl {
	
	public abstract void show();

	public abstract void hide();

	public abstract void showBallAndTool();
}
