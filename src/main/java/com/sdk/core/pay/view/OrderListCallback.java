package com.sdk.core.pay.view;

import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.util.AccountInfo;
import com.c3733.sdk.core.util2.Logger;
import com.c3733.sdk.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class OrderListCallback extends ResponseCallback {

    private RecordTabsView owner;

    private final int tabId;

    OrderListCallback(RecordTabsView obj, int tabId) {
        owner = obj;
        this.tabId = tabId;
    }

    @Override
    public void onFailure(int statusCode, String error) {
        owner.loading = false;
        for (OrderListView view : owner.lists) {
            if (tabId == view.getType()) {
                if (view.loaded) {
                    view.appendPage(null);
                } else {
                    view.setFirstPage(null);
                }
                break;
            }
        }
        ToastUtil.showShortToast("");
    }

    @Override
    public void onSuccess(ApiResponse response) {
        owner.loading = false;
        if (response.isSuccess()) {
            try {
                owner.records = new ArrayList<AccountInfo>();
                JSONArray array = new JSONArray(response.getData());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    AccountInfo replay = new AccountInfo();
                    replay.userId = obj.optString("");
                    replay.userName = obj.optString("");
                    replay.password = obj.optString("");
                    replay.token = obj.optString("");
                    replay.extra = obj.optString("game_name");
                    owner.records.add(replay);
                }
                for (OrderListView view : owner.lists) {
                    if (tabId == view.getType()) {
                        if (view.loaded) {
                            view.appendPage(owner.records);
                        } else {
                            view.setFirstPage(owner.records);
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                Logger.error(e);
                for (OrderListView view : owner.lists) {
                    if (tabId == view.getType()) {
                        if (view.loaded) {
                            view.appendPage(null);
                        } else {
                            view.setFirstPage(null);
                        }
                        break;
                    }
                }
                ToastUtil.showShortToast("");
            }
        } else {
            for (OrderListView view : owner.lists) {
                if (tabId == view.getType()) {
                    if (view.loaded) {
                        view.appendPage(null);
                    } else {
                        view.setFirstPage(null);
                    }
                    break;
                }
            }
            ToastUtil.showShortToast(response.getMsg());
        }
    }
}
