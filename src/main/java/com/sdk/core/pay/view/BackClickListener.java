/*
 * Handles back-button taps: the page's onBackClicked decides first, and the host handles back only
 * when it returns false.
 */
package com.sdk.core.pay.view;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    private PayBaseView page;

    BackClickListener(PayBaseView page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.onBackClicked(v) == false) {
            page.host.handleBack();
        }
    }
}
