/*
 * Opens the sub-panel for a tapped row of the personal info list. The branch is chosen by the
 * row's adapter id, not its position, so the ids built in PersonalInfoPanel.refreshItems must
 * match the cases here. Each opened popup is stored in the panel's currentPanel and given the
 * panel as its dismiss callback. That callback is what later refreshes the list and clears
 * currentPanel.
 */
package com.c3733.sdk.core.floatview.profile;

import android.view.View;
import android.widget.AdapterView;

import com.c3733.sdk.core.floatview.account.BindPhonePanel;
import com.c3733.sdk.core.floatview.account.RealNameFloatView;
import com.c3733.sdk.core.floatview.account.ChangePasswordPanel;
import com.c3733.sdk.core.floatview.account.NicknameFloatView;
import com.c3733.sdk.core.floatview.account.PayFloatView;
import com.c3733.sdk.core.util.UserProfile;
import com.c3733.sdk.utils.ToastUtil;

final class PersonalInfoItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Owning panel, whose currentPanel and cachedPanel fields this listener writes directly.
     */
    private PersonalInfoPanel panel;

    PersonalInfoItemClickListener(PersonalInfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Ids 1 and 6, and any other id, match no case. In that event currentPanel keeps its
        // previous value.
        switch (((int) id)) {
            case 2:
                panel.currentPanel = new NicknameFloatView(panel.getContext());
                panel.currentPanel.show();
                break;

            case 3:
                // With auth status 1 or 2 only a toast is shown and no panel opens. Any other
                // status, for example 0, opens the real-name form.
                switch (UserProfile.getInstance().authStatus) {
                    case 1:
                        ToastUtil.showShortToast("");
                        break;
                    case 2:
                        ToastUtil.showShortToast("");
                        break;
                    default:
                        panel.currentPanel = new RealNameFloatView(panel.getContext());
                        panel.currentPanel.show();
                        break;
                }
                break;

            case 4:
                panel.currentPanel = new BindPhonePanel(panel.getContext());
                panel.currentPanel.show();
                break;

            case 5:
                // Only this panel also takes PersonalInfoPanel as a constructor argument, in
                // addition to the callback set below.
                panel.currentPanel = new ChangePasswordPanel(panel.getContext(), panel);
                panel.currentPanel.show();
                break;

            case 7:
                // The pay view is created once and reused on later taps, so its state survives
                // being closed and reopened until release clears cachedPanel.
                if (panel.cachedPanel == null) {
                    panel.cachedPanel = new PayFloatView(panel.getContext());
                }
                panel.currentPanel = panel.cachedPanel;
                panel.currentPanel.show();
                break;
        }
        // The callback is attached after show(). It also runs again when no case matched but an
        // earlier popup is still open.
        if (panel.currentPanel != null) {
            panel.currentPanel.setCallback(panel);
        }
    }
}
