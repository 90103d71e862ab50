/*
 * Forwards speed changes from RebatePanel's slider to InitManager, only when the change is flagged
 * as chosen and the panel's speed toggle is enabled.
 */
package com.c3733.sdk.core.floatview.account;

import com.c3733.sdk.core.manager.InitManager;
import com.c3733.sdk.core.ui2.SpeedListener;

final class SpeedChangeCallback implements SpeedListener {
    private RebatePanel owner;

    SpeedChangeCallback(RebatePanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onSpeedChanged(boolean chosen, int speed) {
        if (chosen && owner.speedEnabled) {
            InitManager.getInstance().setSpeed(speed);
        }
    }
}
