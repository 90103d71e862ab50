/*
 * Base for linear layouts that scale sizes against a 750-pixel design width, measured on the
 * screen's shorter side. The constructor records that side and then runs initView, initListeners
 * and initData in that order.
 */
package com.c3733.sdk.core.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

public abstract class BaseLinearLayout extends LinearLayout implements View.OnClickListener {

    private DisplayMetrics metrics = getResources().getDisplayMetrics();
    private int minScreenSize;

    public BaseLinearLayout(Context context) {
        super(context);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        minScreenSize = height <= width ? height : width;
        initView(context);
        initListeners(context);
        initData();
    }

    protected abstract void initData();

    protected abstract void initView(Context context);

    protected abstract void initListeners(Context context);

    /**
     * Maps a design value to pixels. On a 1080-pixel short side, 100 gives (int)(1080 × 100/750) =
     * 144. A positive result that rounds to 0 becomes 1, and values of 0 or less give 0.
     */
    public final int scale(int value) {
        if (value > 0) {
            if (minScreenSize == 750) return value;
            value = (int) (minScreenSize * (value / 750.0f));
            return value > 0 ? value : 1;
        } else {
            return 0;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
