/*
 * A popup that holds a RecordTabsView, created with a null first argument and with its title bar
 * hidden. It fills the width and is 480 dp tall in portrait, otherwise 380 dp.
 */
package com.c3733.sdk.core.floatview.account;

import android.content.Context;
import android.widget.FrameLayout;

import com.sdk.core.pay.view.RecordTabsView;
import com.c3733.sdk.core.dialog.PopupDialog;
import com.c3733.sdk.core.util.SdkUtils;

public final class PayFloatView extends PopupDialog {

    public PayFloatView(Context context) {
        super(context);
        RecordTabsView recordTabs = new RecordTabsView(null, context);
        recordTabs.hideTitleBar();
        addContent(recordTabs, new FrameLayout.LayoutParams(-1, SdkUtils.isPortrait() ? SdkUtils.dpToPx(480.0f) : SdkUtils.dpToPx(380.0f)));
    }
}
