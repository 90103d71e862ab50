/*
 * Feeds the personal-info list. Each row is a PersonalInfoItemView, either bound to a
 * PersonalInfoItem or shown as a spacer, with its height scaled to the screen. The adapter also
 * receives icon clicks from the rows. A click on item 6 spins that icon and requests fresh user
 * info through a RefreshCallback, which is given both the adapter and the spinning view. The panel
 * passed in is kept in a package-visible field.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.floatview.profile.PersonalInfoPanel;
import com.c3733.sdk.core.network.ApiRequests;
import com.c3733.sdk.core.ui2.ActionIconListener;
import com.c3733.sdk.core.ui2.PersonalInfoItem;
import com.c3733.sdk.core.ui2.PersonalInfoItemView;
import com.c3733.sdk.core.util.SdkUtils;

import java.util.List;

/**
 * 个人信息列表适配器
 */
public final class PersonalInfoAdapter extends BaseAdapter implements ActionIconListener {

    /**
     * Rows 2 and 6 are always spacer rows, 20 scaled units tall, and never read from the list;
     * every other row binds the PersonalInfoItem at that position and is 98 tall.
     */
    private List items;
    private Context context;
    PersonalInfoPanel panel;

    public PersonalInfoAdapter(Context context, PersonalInfoPanel personalInfoPanel, List items) {
        this.context = context;
        this.panel = personalInfoPanel;
        this.items = items;
    }

    @Override
    public final int getCount() {
        // The count is the raw list size, so spacer positions still use up list entries. With a
        // list of 5, rows 0, 1, 3 and 4 bind the entries at those indexes and row 2 is a spacer.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        // This casts whatever entry sits at the position, spacer positions included, so every list
        // entry must be a PersonalInfoItem.
        return ((PersonalInfoItem) items.get(i)).id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PersonalInfoItemView view;
        if (convertView == null) {
            view = new PersonalInfoItemView(context);
            // The icon listener is attached only when a row is created, because recycled rows
            // already carry it.
            view.setActionIconListener(this);
        } else {
            view = (PersonalInfoItemView) convertView;
        }
        // Layout params are set again on every call because a recycled view may have been a spacer
        // or an item row before.
        if (position == 2 || position == 6) {
            view.showSpacer();
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, SdkUtils.scaleToScreen(20)));
        } else {
            view.setItem((PersonalInfoItem) items.get(position));
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, SdkUtils.scaleToScreen(98)));
        }
        return view;
    }

    @Override
    public final void onActionIconClicked(View refreshedView, int id) {
        // Only item 6 (the coin balance's refresh icon) starts a refresh. The rotation turns
        // about the view's centre once per 1000 ms and repeats until RefreshCallback clears it.
        if (id == 6) {
            // 设置刷新动画
            RotateAnimation rotation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotation.setRepeatCount(Animation.INFINITE);
            rotation.setRepeatMode(Animation.RESTART);
            rotation.setDuration(1000);
            refreshedView.startAnimation(rotation);
            //请求网络获取数据并更新列表
            ApiRequests.fetchUserInfo(new RefreshCallback(this, refreshedView));
        }

    }

}
