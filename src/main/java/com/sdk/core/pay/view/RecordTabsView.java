/*
 * Recharge-record page with two tabs, each an OrderListView in a ViewPager under a tab bar with a
 * sliding indicator. Tab taps move the pager, and selecting a page triggers the first query for
 * that list; lists ask for later pages through loadPage. Every query goes through fetchOrders,
 * which sets a single loading flag that OrderListCallback clears. Because that flag is shared,
 * selecting a tab while another request is pending does not query that tab.
 */
package com.sdk.core.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.ViewPagerAdapter;
import com.c3733.sdk.core.network.ApiRequests;
import com.c3733.sdk.core.pay.PayLayout;
import com.c3733.sdk.core.util.OrderRecord;

import java.util.List;

/**
 * 充值记录页面，包含两个子页面
 */
@SuppressLint("ResourceAsColor")
public final class RecordTabsView extends PayBaseView implements ViewPager.OnPageChangeListener, PageLoadListener {

    private RelativeLayout tabBar;

    /**
     * The package-visible fields pager, tabViews, indicator, lists, loading and records are read
     * or written by IndicatorUpdater and OrderListCallback.
     */
    ViewPager pager;

    private ViewPagerAdapter adapter;

    private String[] tabTitles;

    TextView[] tabViews;

    View indicator;

    OrderListView[] lists;

    boolean loading;

    List<OrderRecord> records;

    /**
     * selectTab(0) needs lists to exist when the constructor body runs; the call is explicit
     * because the pager does not report its initial page through onPageSelected.
     */
    public RecordTabsView(PayLayout host, Context context) {
        super(host, context);
        // 默认加载第一个页面
        selectTab(0);
    }

    private void updateIndicator() {
        // Delayed so that the tabs have been laid out and have a non-zero width before the
        // indicator copies it.
        indicator.postDelayed(new IndicatorUpdater(this), 100);
    }

    private void selectTab(int index) {
        // 正在加载时无响应
        if (loading == false) {
            // index is the pager position, which follows the array order: position 0 shows the
            // type-2 list and position 1 the type-1 list.
            OrderListView list = lists[index];
            // 第一次加载才查询
            if (list.loaded == false) {
                fetchOrders(list.getType(), 1);
            }
        }
    }

    private void fetchOrders(int type, int page) {
        loading = true;
        // The type goes to the server as text and to the callback as the key that finds the list
        // to update.
        ApiRequests.requestPayRecord(String.valueOf(type), page, new OrderListCallback(this, type));
    }

    @Override
    public void loadPage(int type, int page) {
        fetchOrders(type, page);
    }

    @Override
    protected void initView(Context context) {
        // 初始化顶部标签选择区域
        tabBar = new RelativeLayout(context);
        tabBar.setBackgroundColor(Color.WHITE);
        LayoutParams layout = new LayoutParams(-1, getPixelWith750(97));
        addView(tabBar, layout);

        tabTitles = new String[]{"", ""};

        // 初始化标签文字区域
        LinearLayout labels = new LinearLayout(context);
        labels.setOrientation(LinearLayout.HORIZONTAL);
        layout = new LayoutParams(-1, -1);
        tabBar.addView(labels, layout);

        tabViews = new TextView[tabTitles.length];
        for (int i = 0; i < tabTitles.length; i++) {
            TextView text = new TextView(context);
            text.setTag(i);
            text.setTextColor(Color.BLACK);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(28));
            text.setText(tabTitles[i]);
            text.setOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1);
            params.weight = 1;
            tabViews[i] = text;
            labels.addView(text, params);
        }

        // 分割线
        View div = new View(context);
        div.setBackgroundColor(0xFFE5E5E5);
        layout = new LayoutParams(-1, getPixelWith750(1));
        layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tabBar.addView(div, layout);

        // 游标
        indicator = new View(context);
        indicator.setBackgroundColor(0xFFFF6905);
        // Starts at zero width; IndicatorUpdater sets it to one tab's width after layout.
        layout = new LayoutParams(0, getPixelWith750(5));
        layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tabBar.addView(indicator, layout);

        // 初始化内容展示部分
        pager = new ViewPager(context);
        pager.setBackgroundColor(0xFFE5E5E5);
        // A limit above the page count keeps both lists alive, so their loaded records survive
        // switching tabs.
        pager.setOffscreenPageLimit(4);
        layout = new LayoutParams(-1, -1);
        // The top margin equals the tab bar height, which places the pager just below the bar.
        layout.topMargin = getPixelWith750(97);
        addView(pager, layout);
    }

    @Override
    protected void initData(Context context) {
        // 标题、隐藏菜单
        setTitle("");
        hideMenu();

        // 初始化2个子页面
        lists = new OrderListView[2];
        lists[0] = new OrderListView(context, 2);
        lists[1] = new OrderListView(context, 1);
        adapter = new ViewPagerAdapter(lists);
        pager.setAdapter(adapter);

        // 初始状态游标宽度为标签宽度
        updateIndicator();
    }

    @Override
    protected void initListeners() {
        pager.setOnPageChangeListener(this);
        for (OrderListView list : lists) {
            list.setListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The tab TextViews register this listener with their index as tag; setting the pager item
        // fires onPageSelected when the page actually changes.
        int tag = (Integer) v.getTag();
        pager.setCurrentItem(tag);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Tab widths change with the screen, so the indicator is resized and moved again.
        updateIndicator();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int width = indicator.getLayoutParams().width;
        // Follows the swipe; for example, width 300 with position 0 and offset 0.5 gives a
        // translation of 150.
        indicator.setTranslationX(position * width + width * positionOffset);
    }


    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }
}
