/*
 * Receives the result of one page request for the order list whose type equals tabId and hands it
 * to that list. Every path first clears the tabs view's loading flag, then finds the matching
 * OrderListView. It calls setFirstPage if that list has not loaded yet and appendPage otherwise,
 * passing null on failure so the list can reset its own state. A successful response is parsed as
 * a JSON array into a fresh records list stored on the tabs view.
 */
package com.sdk.core.pay.view;

import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.ResponseCallback;
import com.c3733.sdk.core.util.OrderRecord;
import com.c3733.sdk.core.util2.Logger;
import com.c3733.sdk.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class OrderListCallback extends ResponseCallback {

    private RecordTabsView owner;

    private final int tabId;

    OrderListCallback(RecordTabsView tabsView, int tabId) {
        owner = tabsView;
        this.tabId = tabId;
    }

    @Override
    public void onFailure(int statusCode, String error) {
        // Cleared first, so RecordTabsView.selectTab and fetchOrders are no longer blocked by this
        // request.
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
                // Replaced on each successful parse; the lists copy the entries into their own
                // item list, so a later response does not change what is already shown.
                owner.records = new ArrayList<OrderRecord>();
                JSONArray array = new JSONArray(response.getData());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject orderJson = array.getJSONObject(i);
                    OrderRecord record = new OrderRecord();
                    record.title = orderJson.optString("");
                    record.amount = orderJson.optString("");
                    record.remark = orderJson.optString("");
                    record.time = orderJson.optString("");
                    record.gameName = orderJson.optString("game_name");
                    owner.records.add(record);
                }
                // The first list whose type matches receives the page; the break stops a second
                // list with the same type from receiving it too.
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
            // Server-reported failure: the list is reset the same way, and the server's message is
            // shown.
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
