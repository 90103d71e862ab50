/*
 * ViewStack.pushWithParams attaches this listener to a pushed view's enter animation; it holds
 * that view and takes no action at start, end or repeat.
 */
package com.c3733.sdk.core.ui;

import android.view.View;
import android.view.animation.Animation;

final class ViewAnimationListener implements Animation.AnimationListener {
    private final View view;

    ViewAnimationListener(ViewStack outer, View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
