/*
 * Bottom strip shown while the ball is dragged: a dark-to-clear gradient with a hint label.
 * containsPoint tells whether a screen point falls inside it.
 */
package com.c3733.sdk.core.floatview.profile;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.util.SdkUtils;

/**
 * 屏幕底部的隐藏区：拖动悬浮球时显示，球心落入即隐藏悬浮球
 */
public final class DockView extends BaseRelativeLayout {

    /**
     * Strip height in pixels, used for both the label height and the hit area.
     */
    private int dockHeight;

    public DockView(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        dockHeight = getPixelWith750(160);
        setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{0xcc000000, 0x00000000}));
        TextView label = SdkUtils.createTextView(context, "拖到此处隐藏", 0xffffffff, getPixelWith750(28));
        addView(label, new RelativeLayout.LayoutParams(-1, dockHeight));
    }

    @Override
    protected void initData(Context context) {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 屏幕坐标点是否落在底部隐藏区内
     */
    public boolean containsPoint(int x, int y) {
        // A point counts when it lies within the screen width and in the bottom dockHeight pixels.
        // For example, with a screen 1920 high and dockHeight 160, any y of 1760 or more counts.
        // No upper bound is placed on y.
        return x >= 0 && x <= SdkUtils.getScreenWidth() && y >= SdkUtils.getScreenHeight() - dockHeight;
    }
}
