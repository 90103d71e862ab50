/*
 * Builds the floating profile panel: a full-size FrameLayout holds a ViewStack whose root is a
 * ListView, with HomeView as its header and a VipLevelAdapter for the rows. HomeView calls back
 * into this panel to push the personal info panel or any popup view, to close the panel, or to log
 * out. The back key pops those views off again. The list is refreshed each time the panel is
 * attached, and the stack returns to its root on detach, so the next showing starts on the list.
 */
package com.c3733.sdk.core.floatview.profile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.adapter.VipLevelAdapter;
import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.ui.Releasable;
import com.c3733.sdk.core.ui.ViewStack;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.floatview.account.FloatHost;
import com.c3733.sdk.utils.PreferenceHelper;

/**
 * 个人主页面板
 */
public final class FloatMainView extends BaseRelativeLayout implements Releasable {

    private FrameLayout container;
    private ListView listView;
    private VipLevelAdapter adapter;
    private HomeView homeView;
    private PersonalInfoPanel infoPanel;
    private FloatHost listener;

    /**
     * Navigation over container; listView, pushed in initData, is its root.
     */
    private ViewStack panelController;

    public FloatMainView(Context context, FloatHost panel) {
        super(context);
        this.listener = panel;
    }

    @Override
    protected void initView(Context context) {
        container = new FrameLayout(context);
        // -1 is MATCH_PARENT in both directions, so the view stack fills the whole panel.
        RelativeLayout.LayoutParams params = new LayoutParams(-1, -1);
        addView(container, params);

        listView = new ListView(context);
        listView.setDividerHeight(0);
        listView.setCacheColorHint(0);
        listView.setSelector(SdkUtils.createRectDrawable(0));
        listView.setVerticalScrollBarEnabled(false);

        homeView = new HomeView(context, this);
        listView.addHeaderView(homeView);

        adapter = new VipLevelAdapter(context);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData(Context context) {
        // Needs container and listView from initView. The list becomes the stack's root, which
        // canGoBack and popToRoot are measured against.
        panelController = new ViewStack(container);
        panelController.push(listView);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onAttachedToWindow() {
        // Reloads the header and rows before the panel shows, so data that changed while it was
        // detached appears.
        refreshList();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops any pushed panel, so reattaching shows the list first.
        panelController.popToRoot();
        super.onDetachedFromWindow();
    }

    public final void refreshList() {
        homeView.refresh();
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            View currentView = panelController.currentView();
            // An open info panel gets the first claim on back, so it can handle back inside itself
            // before the stack is popped.
            if (infoPanel != null && currentView == infoPanel && infoPanel.onKeyDown(keyCode, event)) {
                return true;
            }

            if (panelController.canGoBack()) {
                // Leaving the info panel may have changed profile data, so the header and list are
                // rebuilt before popping.
                if (currentView == infoPanel) {
                    refreshList();
                }
                showBasePanel();
                return true;
            }
        }

        // Back on the root, or any other key, is left unhandled for the host.
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    public final void showPopup(View v) {
        panelController.pushWithAnimation(v, SdkUtils.createFadeOutAnimation(), SdkUtils.createSlideInAnimation(getWidth()));
    }

    public final void showBasePanel() {
        panelController.pop(SdkUtils.createSlideOutAnimation(getWidth()), SdkUtils.createFadeInAnimation());
    }

    public final void showDetailPopup() {
        // Created lazily and reused across showings until dismissDetail releases it and clears the
        // field.
        if (infoPanel == null) {
            infoPanel = new PersonalInfoPanel(getContext(), this);
        }
        panelController.pushWithAnimation(infoPanel, SdkUtils.createFadeOutAnimation(), SdkUtils.createSlideInAnimation(getWidth()));
    }

    public final void dismissDetail() {
        if (infoPanel != null) {
            infoPanel.release();
        }
        infoPanel = null;
    }

    public final void logout() {
        if (listener != null) {
            listener.hideFloatView();
        }

        PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "auto_login", false);
        // The logout runs 500 ms later on the main thread, after the float view is hidden and
        // auto_login is written as false.
        new Handler(Looper.getMainLooper()).postDelayed(new LogoutTask(this), 500);
    }

    public final void notifyClose() {
        if (listener != null) {
            listener.closePanel();
        }
    }

    @Override
    public void release() {
    }
}
