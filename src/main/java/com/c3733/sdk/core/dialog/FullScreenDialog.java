/*
 * Wraps an AlertDialog so that any view fills the whole screen, and lets the soft keyboard show
 * and resize that content. The first show(view) installs the view and sets the window to
 * match-parent size and fullscreen, and on KitKat and later to a translucent status bar. Later
 * calls only re-show the dialog and reapply the keyboard settings. The contentShown flag, shared
 * by show and setDimAmount, tells which path applies.
 */
package com.c3733.sdk.core.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 全屏弹窗
 * 
 */
public final class FullScreenDialog {
	
	private int screenWidth;
	
	private int screenHeight;
	
	private Context context;
	
	private Dialog dialog;
	
	private Window window;
	
	/**
	 * Stays false until the first show(view) has attached content and window attributes, and it
	 * picks full setup or a plain re-show.
	 */
	private boolean contentShown = false;
	
	/**
	 * Dim level copied into the window attributes on the first show; setDimAmount stores 0 here.
	 */
	private float dimAmount = 0.5f;
	
	/**
	 * 构造FullScreenDialog
	 * 
	 * @param context 环境
	 */
	public FullScreenDialog(Context context) {
		this(context, true);
	}
	
	/**
	 * 构造FullScreenDialog
	 * 
	 * @param context 环境
	 * @param cancelable 是否可取消
	 */
	public FullScreenDialog(Context context, boolean cancelable) {
		this(context, cancelable, null);
	}
	
	/**
	 * 构造FullScreenDialog
	 * 
	 * @param context 环境
	 * @param cancelable 是否可取消
	 * @param listener 按键监听器
	 */
	public FullScreenDialog(Context context, boolean cancelable, DialogInterface.OnKeyListener listener) {
		// The context must be an Activity, because the next statement casts it to set a fullscreen
		// theme and otherwise throws ClassCastException.
		this.context = context;
		
		((Activity)context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		
		dialog = new AlertDialog.Builder(context).create();
		window = dialog.getWindow();
		dialog.setCancelable(cancelable);
		dialog.setOnKeyListener(listener);
	}
	
	/**
	 * 禁止弹窗动画
	 * 
	 * @param windowAnimations 动画（未使用）
	 * @return 返回当前对象
	 */
	public final FullScreenDialog disableAnimations(int windowAnimations) {
		window.setWindowAnimations(0);
		return this;
	}
	
	/**
	 * 设置按键监听器
	 * 
	 * @param listener 按键监听器
	 * @return 返回当前对象
	 */
	public final FullScreenDialog setOnKeyListener(DialogInterface.OnKeyListener listener) {
		dialog.setOnKeyListener(listener);
		return this;
	}
	
	/**
	 * 设置窗口对齐方式
	 * 
	 * @param gravity 对齐方式
	 */
	public final void setGravity(int gravity) {
		window.setGravity(gravity);
	}
	
	/**
	 * 关闭弹窗
	 */
	public final void dismiss() {
		dialog.dismiss();
	}

	/**
	 * 将背景的调暗程度设为0
	 * 
	 * @param amount 调暗程度（未使用）
	 */
	public final void setDimAmount(float amount) {
		// Before the first show the zero is only stored and later applied by show; after it, the
		// window is updated directly.
		this.dimAmount = 0;
		if (contentShown)
			window.setDimAmount(0);
	}
	
	/**
	 * 设置关闭监听器
	 * 
	 * @param listener 关闭监听器
	 */
	public final void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		dialog.setOnDismissListener(listener);
	}
	
	/**
	 * 设置内容显示
	 * 
	 * @param view 内容
	 */
	@SuppressLint("InlinedApi")
	public final void show(View view) {
		if (contentShown) {
			// Content and layout attributes stay on the window, so a re-show only needs the
			// keyboard settings again.
			dialog.show();
			window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		} else {
			if (screenWidth == 0)
				screenWidth = context.getResources().getDisplayMetrics().widthPixels;
			if (screenHeight == 0)
				screenHeight = context.getResources().getDisplayMetrics().heightPixels;
			
			dialog.show();
			// The view is set after show(), once the AlertDialog has installed its own layout, so
			// this view replaces it.
			dialog.setContentView(view);
			// AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its content has no text editor; clearing
			// it lets inputs in the custom view raise the soft keyboard.
			window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	        
	        WindowManager.LayoutParams lp = window.getAttributes();
	        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
	        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
	        lp.dimAmount = dimAmount;
	        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
	        window.setAttributes(lp);
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
           		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        	}
	        
	        contentShown = true;
		}
	}
	
	/**
	 * 当前是否显示
	 * 
	 * @return true-显示，false-隐藏
	 */
	public final boolean isShowing() {
		return dialog.isShowing();
	}
}
