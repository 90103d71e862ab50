/*
 * Counts taps on the card logo in TitledCardView's shared tapWindowStart and clickCount fields. It
 * opens a DebugPanel once enough taps land in one window, unless Logger.enabled is already set.
 */
package com.c3733.sdk.core.bind;

import android.os.SystemClock;
import android.view.View;

import com.c3733.sdk.core.dialog.DebugPanel;
import com.c3733.sdk.core.util2.Logger;

final class LogoTapListener implements View.OnClickListener {

    private TitledCardView owner;

    LogoTapListener(TitledCardView owner)
    {
        this.owner = owner;
    }

    // Ten taps within five seconds of the first one open the debug panel.
    @Override
    public void onClick(View v) {
        long time = SystemClock.elapsedRealtime();
        // A gap of more than 5000 ms since the window started resets it. For example, taps at 0
        // and 6000 ms leave the count at 1.
        if (time - owner.tapWindowStart > 5000) {
            owner.tapWindowStart = time;
            owner.clickCount = 1;
        } else {
            ++owner.clickCount;
            if (owner.clickCount >= 10) {
                if (!Logger.enabled) {
                    new DebugPanel(owner.getContext()).show();
                }
            }
        }
    }
}
