/*
 * Lets panels and the web bridge get a context and close the float menu, either alone or while
 * also hiding the ball.
 */
package com.c3733.sdk.core.floatview.account;

import android.content.Context;

/**
 * 悬浮菜单宿主：页面与网页桥通过它关闭菜单
 */
public interface FloatHost {

	Context getContext();

	/**
	 * 网页请求关闭
	 */
	void closeFromPage();

	/**
	 * 关闭菜单且不再显示悬浮球（注销）
	 */
	void hideFloatView();

	/**
	 * 关闭菜单
	 */
	void closePanel();
}
