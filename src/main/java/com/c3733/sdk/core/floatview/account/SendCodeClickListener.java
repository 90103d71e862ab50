/*
 * Click handler for the send-code button. It passes its panel to BindPhonePanel's static
 * requestCode.
 */
package com.c3733.sdk.core.floatview.account;

import android.view.View;

final class SendCodeClickListener implements View.OnClickListener {

    private BindPhonePanel owner;

    SendCodeClickListener(BindPhonePanel panel) {
        this.owner = panel;
    }

    public final void onClick(View v) {
        BindPhonePanel.requestCode(this.owner);
    }
}
