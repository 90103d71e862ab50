/*
 * Draggable tool button on a half-transparent rounded background whose corners facing the screen
 * edge are square. It reuses BallView.DragHandler, so drags go to the FloatDragListener and taps
 * arrive at onClick. A tap creates the RebatePanel on first use and calls refreshState on it every
 * time.
 */
package com.c3733.sdk.core.floatview.profile;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.floatview.FloatDragListener;
import com.c3733.sdk.core.floatview.account.RebatePanel;
import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.util.SdkUtils;

/**
 * 工具悬浮按钮：点击打开工具面板，可拖动，贴边一侧为直角
 */
public final class ToolView extends BaseRelativeLayout {

    private ImageView iconView;
    private GradientDrawable background;
    private int size;
    private BallView.DragHandler dragHandler;
    private RebatePanel toolPanel;

    public ToolView(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        // size must be set before setOnLeft below, because the corner radius is derived from it.
        size = getPixelWith750(90);
        background = new GradientDrawable();
        background.setColor(0xccff6905);
        setBackgroundDrawable(background);
        // Starts with the shape for the left edge.
        setOnLeft(true);

        iconView = SdkUtils.createImageView(context, "icon_speed_start");
        int padding = getPixelWith750(18);
        iconView.setPadding(padding, padding, padding, padding);
        addView(iconView, new RelativeLayout.LayoutParams(-1, -1));
    }

    @Override
    protected void initData(Context context) {
    }

    @Override
    protected void initListeners() {
        dragHandler = new BallView.DragHandler(this);
        setOnTouchListener(dragHandler);
        setOnClickListener(this);
    }

    public int getSize() {
        return size;
    }

    public void setDragListener(FloatDragListener listener) {
        // Unlike BallView, only the handler keeps the listener here.
        dragHandler.listener = listener;
    }

    /**
     * 贴左边时左侧为直角，贴右边时右侧为直角
     */
    public void setOnLeft(boolean onLeft) {
        // Half the size gives semicircular ends; for example, a size of 90 px gives a radius of
        // 45.
        float r = size / 2f;
        // Radii come in x,y pairs in the order top-left, top-right, bottom-right, bottom-left. The
        // zero pairs make the corners that touch the screen edge square.
        background.setCornerRadii(onLeft
                ? new float[]{0, 0, r, r, r, r, 0, 0}
                : new float[]{r, r, 0, 0, 0, 0, r, r});
    }

    /**
     * 打开工具面板
     */
    @Override
    public void onClick(View v) {
        // One panel is created and then reused across taps.
        if (toolPanel == null) {
            toolPanel = new RebatePanel(getContext());
        }
        toolPanel.refreshState();
    }
}
