package com.c3733.sdk.core.adapter;

import android.view.View;

import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.utils.ToastUtil;

/**
 * Ends the footer spin started by PersonalInfoAdapter. Both outcomes show the same toast and stop the
 * animation, but only success asks the panel to reload its items.
 */
final class RefreshCallback extends ResponseCallback {
    private PersonalInfoAdapter adapter;
    private final View refreshedView;

    RefreshCallback(PersonalInfoAdapter adapter, View refreshedView) {
        this.adapter = adapter;
        this.refreshedView = refreshedView;
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage) {
        ToastUtil.showShortToast("已刷新");
        refreshedView.clearAnimation();
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        ToastUtil.showShortToast("已刷新");
        refreshedView.clearAnimation();
        adapter.panel.refreshItems();
    }
}
