package com.sdk.core.pay.view;

/**
 * 订单列表滚动监听事件，以便加载更多数据
 */
public interface PageLoadListener {

    /**
     * 加载指定分页数据
     * 
     * @param type 列表类型
     * @param page 页码，从1开始
     */
    void loadPage(int type, int page);
}
