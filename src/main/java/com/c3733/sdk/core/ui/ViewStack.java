/*
 * Keeps a back stack of views, where the top entry is the only child shown in a container. Pushing
 * moves a view to the top and swaps it in, and popping drops the top and shows the view beneath.
 * Views that implement Releasable are released when they leave the stack, after their exit
 * animation if one is given. destroy empties everything and clears the container reference, so no
 * method may run after it.
 */
package com.c3733.sdk.core.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

/**
 * 视图栈
 */
public final class ViewStack {
    private ViewGroup container;
    /**
     * Ordered from bottom to top: the last element is the current view, and each view appears at
     * most once.
     */
    private List views = new ArrayList();

    public ViewStack(ViewGroup container) {
        this.container = container;
    }

    /**
     * 进栈
     */
    public final void push(View view) {
        pushWithParams(view, null, null, null);
    }

    /**
     * Releases every Releasable entry but leaves the list as it is; the callers clear it
     * afterwards.
     */
    private void releaseAll() {
        if (!views.isEmpty()) {
            for (Object view : views) {
                if (view instanceof Releasable) {
                    ((Releasable) view).release();
                }
            }
        }
    }

    public final void pushWithParams(View toView, ViewGroup.LayoutParams params, Animation exitAnimation, Animation enterAnimation) {
        if (toView == null) return;

        View currentView = currentView();
        if (currentView != null && currentView == toView) return;

        // A view already deeper in the stack is moved to the top instead of being added twice.
        if (views.contains(toView)) {
            views.remove(toView);
        }

        if (exitAnimation != null && currentView != null) {
            currentView.startAnimation(exitAnimation);
        }

        views.add(toView);

        // Only the top view is ever attached, so earlier views are detached but kept in the list.
        container.removeAllViews();
        if (params == null) {
            container.addView(toView);
        } else {
            container.addView(toView, params);
        }

        if (enterAnimation != null) {
            enterAnimation.setAnimationListener(new ViewAnimationListener(this, toView));
            toView.startAnimation(enterAnimation);
        }
    }

    public final void pushWithAnimation(View view, Animation exitAnimation, Animation enterAnimation) {
        pushWithParams(view, null, exitAnimation, enterAnimation);
    }

    /**
     * 弹出(退出)当前视图
     *
     * @param exitAnimation  退出动画
     * @param enterAnimation 进入动画
     */
    public final void pop(Animation exitAnimation, Animation enterAnimation) {
        // Call only when canGoBack() is true. With an empty list this remove throws, and with one
        // view the get below throws IndexOutOfBoundsException.
        View fromView = (View) views.remove(views.size() - 1);
        if (fromView != null) {
            if (exitAnimation != null) {
                fromView.startAnimation(exitAnimation);
                exitAnimation.setAnimationListener(new ReleasingAnimationListener(this, fromView));
            } else if (fromView instanceof Releasable) {
                ((Releasable) fromView).release();
            }
        }
        View toView = (View) views.get(views.size() - 1);

        container.removeAllViews();
        container.addView(toView);

        if (enterAnimation != null) {
            toView.startAnimation(enterAnimation);
        }
    }

    /**
     * 是否可以返回
     */
    public final boolean canGoBack() {
        return views.size() >= 2;
    }

    /**
     * 当前顶部视图
     */
    public final View currentView() {
        return views.isEmpty() ? null : (View) views.get(views.size() - 1);
    }

    /**
     * 返回到根视图(销毁其余视图)
     */
    public final void popToRoot() {
        // The root is taken out before releaseAll, so it is the one view not released. It is then
        // pushed back as the only entry and shown.
        if (!views.isEmpty()) {
            View view = (View) views.remove(0);
            releaseAll();
            views.clear();
            push(view);
        }
    }

    public final void destroy() {
        releaseAll();
        views.clear();
        views = null;
        container.removeAllViews();
        container = null;
        System.gc();
    }


}
