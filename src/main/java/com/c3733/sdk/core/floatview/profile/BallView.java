/*
 * Floating ball that opens the float menu on a tap and is moved by a shared FloatDragListener.
 * DragHandler turns raw touches into drag start, move and end callbacks, or into a click when the
 * finger stays within the touch slop. A tap hides the ball and shows a lazily created
 * FloatMenuView; onDismiss shows the ball again and asks the listener to refresh its position.
 * hideToSide slides the icon half off its edge at half opacity, and any new touch brings it back.
 * setDragListener must be called before the ball is tapped, because onClick uses the listener
 * without a null check.
 */
package com.c3733.sdk.core.floatview.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.floatview.FloatDragListener;
import com.c3733.sdk.core.floatview.menu.FloatMenuView;
import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.util.SdkUtils;

/**
 * 悬浮球：点击打开悬浮菜单，拖动交给 FloatDragListener，空闲时半隐藏到屏幕边
 */
public final class BallView extends BaseRelativeLayout implements DialogInterface.OnDismissListener {

    private ImageView iconView;
    private int size;
    /**
     * Records which screen edge the ball rests against, which sets the direction hideToSide moves
     * the icon.
     */
    private boolean onLeft = true;
    private DragHandler dragHandler;
    private FloatDragListener dragListener;
    private FloatMenuView menuView;

    public BallView(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        size = getPixelWith750(100);
        iconView = SdkUtils.createImageView(context, "float_icon");
        addView(iconView, new RelativeLayout.LayoutParams(size, size));
    }

    @Override
    protected void initData(Context context) {
    }

    @Override
    protected void initListeners() {
        dragHandler = new DragHandler(this);
        setOnTouchListener(dragHandler);
        setOnClickListener(this);
    }

    public int getSize() {
        return size;
    }

    public void setDragListener(FloatDragListener listener) {
        this.dragListener = listener;
        // DragHandler keeps its own reference, so both must be set together; release() clears
        // both.
        dragHandler.listener = listener;
    }

    /**
     * 隐藏悬浮球
     */
    public void collapse() {
        setVisibility(GONE);
    }

    /**
     * 显示悬浮球
     */
    public void expand() {
        // The icon is reset first so the ball reappears fully in view, not half hidden.
        showFromSide();
        setVisibility(VISIBLE);
    }

    public void setOnLeft(boolean onLeft) {
        this.onLeft = onLeft;
    }

    /**
     * 半隐藏到所在的屏幕边
     */
    public void hideToSide(boolean onLeft) {
        setOnLeft(onLeft);
        // Moves the icon out by half its size: with a size of 100 px it shifts by -50 on the left
        // edge or +50 on the right.
        iconView.setTranslationX(this.onLeft ? -size / 2f : size / 2f);
        iconView.setAlpha(0.5f);
    }

    private void showFromSide() {
        iconView.setTranslationX(0);
        iconView.setAlpha(1f);
    }

    public void release() {
        // The menu is hidden before it is released, and the field is cleared so the next tap
        // builds a new menu.
        if (menuView != null) {
            menuView.hideFloatView();
            menuView.release();
        }
        menuView = null;
        dragListener = null;
        // With a null listener DragHandler.onTouch returns false, so touches no longer start drags
        // or clicks through it.
        dragHandler.listener = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any new touch restores a half-hidden icon before the touch is handled.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            showFromSide();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 点击：收起新消息提示，隐藏悬浮球并打开菜单，菜单关闭后再显示
     */
    @Override
    public void onClick(View v) {
        dragListener.onTipDismissed(this);
        dragListener.hideDock();
        if (menuView == null) {
            menuView = new FloatMenuView(getContext());
        }
        collapse();
        menuView.show();
        // The dismiss listener is set on every tap. onDismiss only shows the ball again while a
        // drag listener is set, so a released ball stays hidden.
        menuView.setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dragListener != null) {
            expand();
            dragListener.refreshPosition();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (dragListener != null) {
            dragListener.refreshPosition();
        }
    }

    /**
     * 拖动处理：超过触摸阈值才算拖动，否则抬起时当作点击
     */
    static final class DragHandler implements View.OnTouchListener {
        private final View view;
        FloatDragListener listener;
        private final int touchSlop;
        private float downX, downY;
        /**
         * These hold the touch point inside the view at ACTION_DOWN. Subtracting them from raw
         * coordinates keeps the same spot of the view under the finger while it moves.
         */
        private int offsetX, offsetY;
        private boolean dragging;

        DragHandler(View view) {
            this.view = view;
            this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Without a listener the touch is not consumed, which leaves normal click handling to
            // the view.
            if (listener == null) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    offsetX = (int) event.getX();
                    offsetY = (int) event.getY();
                    dragging = false;
                    listener.onDragStart(view);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Distance is measured as |dx| + |dy|. With a slop of 8, moving 5 right and 4
                    // down gives 9, which starts the drag. Once set, dragging stays true until the
                    // gesture ends.
                    if (!dragging && Math.abs(event.getRawX() - downX) + Math.abs(event.getRawY() - downY) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        // Passes the view's new top-left corner in screen coordinates. For
                        // example, raw x 300 with offset x 40 places the view at x 260.
                        listener.onDragMove(view, (int) event.getRawX() - offsetX, (int) event.getRawY() - offsetY);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        // The order matters: the dock drop check comes first, then the position is
                        // refreshed, then the drag is closed.
                        listener.onDropOnDismiss(view);
                        listener.refreshPosition();
                        listener.onDragEnd(view);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        view.performClick();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
