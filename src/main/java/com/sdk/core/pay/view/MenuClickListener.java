/*
 * Opens the page's popup menu, created in PayBaseView.onPreInit, when the title-bar menu button is
 * tapped.
 */
package com.sdk.core.pay.view;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {

    private PayBaseView page;

    MenuClickListener(PayBaseView page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.menu.show();
    }
}
