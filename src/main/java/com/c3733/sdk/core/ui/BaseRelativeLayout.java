/*
 * Base for relative layouts that size their children from the screen's shorter side and handle
 * clicks. Both constructors go through init, which caches the display metrics, the short side and
 * the landscape state. It then calls onPreInit, initView, initData and initListeners in that
 * order, and subclass fields are not yet initialized while these run. Helper methods convert dp
 * values or design pixels to real pixels, and isDoubleClick filters out repeated taps.
 */
package com.c3733.sdk.core.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class BaseRelativeLayout extends RelativeLayout implements View.OnClickListener {
    private DisplayMetrics metrics;
    protected boolean landscape;        // 是否是横屏
    protected int minScreenSize;        // 屏幕最小边尺寸
    private long lastClickTime;

    public BaseRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 屏幕旋转或配置变化时进行调整
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        metrics = getResources().getDisplayMetrics();
        // Refreshes the metrics and the orientation after a rotation so that dpToPx and landscape
        // stay current; minScreenSize keeps the value it got at construction.
        landscape = getContext().getResources().getDisplayMetrics().widthPixels > getContext().getResources().getDisplayMetrics().heightPixels;

        super.onConfigurationChanged(newConfig);
    }


    public final int dpToPx(float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    private void init(Context context) {
        metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        minScreenSize = height <= width ? height : width;
        landscape = width > height;
        onPreInit(context);
        initView(context);
        initData(context);
        initListeners();
    }

    protected abstract void initView(Context context);

    protected abstract void initData(Context context);

    protected abstract void initListeners();

    protected void onPreInit(Context context) {
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public void finish() {
        ((Activity) getContext()).finish();
    }


    /**
     * pixelValue is a fraction of the short side: 0.5 on a 1080-pixel side gives 540, truncated
     * toward zero.
     */
    public int getPixel(float pixelValue) {
        return (int) (minScreenSize * pixelValue);
    }

    public int getPixelWith1080(int value) {
        if (value > 0) {
            if (minScreenSize == 1080) return value;
            value = (int) (minScreenSize * (value / 1080.0f));
            return value > 0 ? value : 1;
        } else {
            return 0;
        }
    }

    /**
     * Scales the same way as getPixelWith1080 but against a 720 design, so 100 on a 1080 side
     * becomes 150.
     */
    public int getPixelWith720(int value) {
        if (value > 0) {
            if (minScreenSize == 720) return value;
            value = (int) (minScreenSize * (value / 720.0f));
            return value > 0 ? value : 1;
        } else {
            return 0;
        }
    }

    public int getPixelWith750(int value) {
        if (value > 0) {
            if (minScreenSize == 750) return value;
            value = (int) (minScreenSize * (value / 750.0f));
            return value > 0 ? value : 1;
        } else {
            return 0;
        }
    }

    protected final boolean isDoubleClick() {
        boolean doubleClicked = false;
        long milliseconds = SystemClock.elapsedRealtime();
        long diff = milliseconds - lastClickTime;
        // A click within 500 ms of the last accepted click counts as a double click. The timestamp
        // moves only on accepted clicks, so taps at 1000, 1300 and 1600 ms give false, true and
        // false.
        if (diff < 500) {
            doubleClicked = true;
        } else {
            lastClickTime = milliseconds;
        }
        return doubleClicked;
    }

    /**
     * 获取视图中的文本
     */
    protected static String textOf(TextView view) {
        return view == null ? "" : view.getText().toString();
    }


}
