package com.sdk.core.pay.view;

import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.util2.Logger;
import com.c3733.sdk.utils.ToastUtil;

import java.net.URLDecoder;

final class CardPayOrderCallback extends ResponseCallback {

    private ShengFuCardPayView payView;

    CardPayOrderCallback(ShengFuCardPayView cardPayView) {
        this.payView = cardPayView;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();
        if (response.isSuccess()) {
            try {
                String url = URLDecoder.decode(response.getDataString("b"), "UTF-8");
                if (!SdkUtils.isEmptyString(url)) {
                    ShengFuCardPayView.postOrder(this.payView, url);
                    return;
                } else {
                    ToastUtil.showShortToast("下单失败");
                    this.payView.host.onOrderFailed();
                    return;
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        ToastUtil.showShortToast("下单失败");
        this.payView.host.onOrderFailed();
    }

    @Override
    public final void onFailure(int code, String msg) {
        LoadingDialog.dismiss();
        ToastUtil.showShortToast("下单失败");
        this.payView.host.onOrderFailed();
    }
}
