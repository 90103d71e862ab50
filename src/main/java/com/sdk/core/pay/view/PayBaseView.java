/*
 * Base for pay pages. It builds a white title bar with a back button, centred title and menu
 * button, plus a content area below it that receives every child added through addView. Back taps
 * go through BackClickListener, which lets onBackClicked consume them before falling back to the
 * host. Menu taps open a PopupMenu anchored on the menu button, whose selections arrive in
 * onMenuClicked. addView, setPadding and addMenuItem act on objects created in onPreInit, so they
 * work only after it has run.
 */
package com.sdk.core.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.pay.PayLayout;
import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.ui2.MenuItem;
import com.c3733.sdk.core.ui2.MenuListener;
import com.c3733.sdk.core.ui2.PopupMenu;
import com.c3733.sdk.core.util.SdkUtils;

@SuppressLint("ResourceAsColor")
public abstract class PayBaseView extends BaseRelativeLayout implements MenuListener {

    /**
     * Host layout that handles back navigation when a page does not consume the tap.
     */
    protected PayLayout host;

    private RelativeLayout titleBar, contentContainer;

    private ImageView backButton, menuButton;

    private TextView titleText;

    /**
     * Package-visible so that MenuClickListener can show it.
     */
    PopupMenu menu;

    public PayBaseView(PayLayout host, Context context) {
        super(context);
        this.host = host;
    }

    protected final void addMenuItem(MenuItem item) {
        menu.addItem(item);
    }

    @Override
    public void addView(View child) {
        // Children added by subclasses go into the content area, not next to the title bar;
        // onPreInit uses super.addView to place the bar and the area themselves.
        contentContainer.addView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        contentContainer.addView(child, params);
    }

    @Override
    protected final void onPreInit(Context context) {
        // 初始化标题栏
        titleBar = new RelativeLayout(context);
        // The hash code serves as the id, so the content area can be positioned BELOW the bar.
        titleBar.setId(titleBar.hashCode());
        titleBar.setBackgroundColor(Color.WHITE);
        LayoutParams bar = new LayoutParams(-1, getPixelWith750(100));
        super.addView(titleBar, bar);

        // 返回按钮
        backButton = SdkUtils.createImageView(context, "arrow_left_black");
        backButton.setPadding(getPixelWith750(29), getPixelWith750(20), getPixelWith750(29), getPixelWith750(20));
        bar = new LayoutParams(getPixelWith750(79), getPixelWith750(79));
        bar.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.addView(backButton, bar);

        // 标题文字
        titleText = SdkUtils.createTextView(context, "", Color.BLACK, getPixelWith750(36));
        // setTextSize with a single argument uses sp units and replaces the pixel size passed to
        // createTextView.
        titleText.setTextSize(18);
        bar = new LayoutParams(-2, -2);
        bar.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(titleText, bar);

        // 菜单
        menuButton = SdkUtils.createImageView(context, "pay_menu");
        menuButton.setPadding(getPixelWith750(25), getPixelWith750(27), getPixelWith750(25), getPixelWith750(27));
        bar = new LayoutParams(getPixelWith750(80), getPixelWith750(80));
        bar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addRule(RelativeLayout.CENTER_VERTICAL);
        bar.rightMargin = getPixelWith750(4);
        titleBar.addView(menuButton, bar);

        // 分割线
        View div = new View(context);
        div.setBackgroundColor(0xFFE5E5E5);
        bar = new LayoutParams(-1, getPixelWith750(1));
        bar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleBar.addView(div, bar);

        // 内容区域
        contentContainer = new RelativeLayout(context);
        bar = new LayoutParams(-1, -1);
        bar.addRule(RelativeLayout.BELOW, titleBar.getId());
        super.addView(contentContainer, bar);

        // 事件监听
        backButton.setOnClickListener(new BackClickListener(this));
        menuButton.setOnClickListener(new MenuClickListener(this));
        // Anchored on the menu button; items added through addMenuItem appear here.
        menu = new PopupMenu(menuButton);
        menu.setListener(this);
    }

    public void hideMenu() {
        // INVISIBLE hides the button but keeps its place in the bar.
        menuButton.setVisibility(View.INVISIBLE);
    }

    public void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void onMenuClicked(int position) {
    }

    /**
     * Return true to consume the back tap; the default false lets the host handle it.
     */
    public boolean onBackClicked(View v) {
        return false;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Padding goes to the content area, so the title bar stays flush with the edges.
        contentContainer.setPadding(left, top, right, bottom);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void showMenu() {
        menuButton.setVisibility(View.VISIBLE);
    }
}
