/*
 * ViewStack.pop sets this listener on a popped view's exit animation, so the view's
 * Releasable.release runs only after that animation ends. Views that are not Releasable are left
 * alone.
 */
package com.c3733.sdk.core.ui;

import android.view.View;
import android.view.animation.Animation;

final class ReleasingAnimationListener implements Animation.AnimationListener {

    private final View view;

    ReleasingAnimationListener(ViewStack outer, View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (view instanceof Releasable) {
            ((Releasable) view).release();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
