package com.sdk.core.pay.view;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.util2.Logger;

import org.json.JSONObject;

// Pay order return callback
final class OrderQueryCallback extends ResponseCallback {

    private ShengFuCardPayView payView;

    OrderQueryCallback(ShengFuCardPayView payView) {
        this.payView = payView;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingDialog.dismiss();
        if (response.isSuccess()) {
            try {
                JSONObject orderInfo = response.getNestedObject("a");

                if ("2".equals(orderInfo.getString("status"))) {
                    CoreApi.paySuccess("支付成功");
                } else {
                    CoreApi.payError("支付失败");
                }
                this.payView.host.finishPay(false);
            } catch (Exception e) {
                Logger.error(e);
                CoreApi.payError("获取订单信息失败");
                this.payView.host.onPayFailed();
            }
        } else {
            CoreApi.payError(response.getMsg());
            this.payView.host.onPayFailed();

        }
    }

    @Override
    public final void onFailure(int code, String msg) {
        LoadingDialog.dismiss();
        CoreApi.payError("获取订单信息失败");
        this.payView.host.onPayFailed();
    }
}
