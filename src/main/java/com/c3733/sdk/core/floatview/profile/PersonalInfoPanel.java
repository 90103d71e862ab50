/*
 * Builds the profile panel of the floating window. It shows a header, then a list of rows rebuilt
 * from the UserProfile singleton, then two footer buttons: one opens WebPayPanel and one logs out
 * through the host. A row tap goes to PersonalInfoItemClickListener, which opens a PopupDialog and
 * stores it in currentPanel. When that dialog is dismissed, onDismissed refreshes the rows and
 * clears currentPanel. While currentPanel is set, key presses go to that dialog instead of this
 * view.
 */
package com.c3733.sdk.core.floatview.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.PersonalInfoAdapter;
import com.c3733.sdk.core.dialog.DismissCallback;
import com.c3733.sdk.core.floatview.account.PayFloatView;
import com.c3733.sdk.core.dialog.PopupDialog;
import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.ui2.PersonalInfoItem;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util.UserProfile;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public final class PersonalInfoPanel extends BaseRelativeLayout implements DismissCallback {

    private TextView titleView;
    private ImageView backButton;
    private ListView listView;
    private TextView primaryButton;
    private TextView secondaryButton;

    private PersonalInfoAdapter adapter;
    private List items;

    /**
     * Open popup, or null. Package-visible so the item click listener can set it; non-null means
     * onKeyDown routes to it.
     */
    PopupDialog currentPanel;
    /**
     * Reused PayFloatView for row id 7, kept across opens until release.
     */
    PayFloatView cachedPanel;
    /**
     * Assigned after super(context), so it is still null while the init methods run.
     */
    private FloatMainView host;

    public PersonalInfoPanel(Context context, FloatMainView host) {
        super(context);
        this.host = host;
    }

    public final void logout() {
        host.logout();
    }

    @Override
    protected final void initView(Context context) {
        setBackgroundColor(-1);

        RelativeLayout headerView = new RelativeLayout(context);
        headerView.setOnClickListener(this);
        // The hash code serves as the view id so the list can be laid out BELOW the header by id.
        headerView.setId(headerView.hashCode());
        headerView.setBackgroundColor(-1);
        // -1 is MATCH_PARENT. Heights use getPixelWith750, which scales design units to pixels.
        addView(headerView, new RelativeLayout.LayoutParams(-1, this.getPixelWith750(107)));

        titleView = SdkUtils.createTextView(context, "", -16777216, getPixelWith750(36));
        headerView.addView(titleView, new RelativeLayout.LayoutParams(-1, -1));

        backButton = SdkUtils.createImageView(context, "arrow_left_black");
        backButton.setPadding(this.getPixelWith750(28), this.getPixelWith750(34), this.getPixelWith750(28), this.getPixelWith750(34));
        headerView.addView(backButton, new RelativeLayout.LayoutParams(this.getPixelWith750(77), this.getPixelWith750(107)));

        View separator = new View(context);
        separator.setBackgroundColor(-1710619);
        RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams
                (-1, this.getPixelWith750(1));
        // Rule 12 is ALIGN_PARENT_BOTTOM, pinning the separator to the header's lower edge.
        separatorParams.addRule(12);
        headerView.addView(separator, separatorParams);

        listView = new ListView(context);
        listView.setSelector(SdkUtils.createSelectorDrawable(0, 0x55ff6905));
        listView.setDividerHeight(0);
        listView.setCacheColorHint(0);
        listView.setBackgroundColor(-1);
        RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(-1, -1);
        // Rule 3 is BELOW: the list fills the space under the header.
        listViewParams.addRule(3, headerView.getId());
        addView(listView, listViewParams);

        LinearLayout primaryButtonContainer = new LinearLayout(context);
        primaryButtonContainer.setClickable(true);
        primaryButtonContainer.setOrientation(0);
        primaryButtonContainer.setPadding(this.getPixelWith750(28), this.getPixelWith750(67), this.getPixelWith750(28), this.getPixelWith750(15));

        primaryButton = SdkUtils.createTextView(context, "", -38651, getPixelWith750(32));
        // The pressed state is listed before the empty default state, because ColorStateList uses
        // the first match; reversed, the pressed color would never show.
        ColorStateList primaryBtnTextColor = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[0]},
                new int[]{-1, -38651}
        );
        primaryButton.setTextColor(primaryBtnTextColor);
        primaryButton.setBackgroundDrawable(SdkUtils.createRedRectDrawable());
        primaryButtonContainer.addView(primaryButton, new LinearLayout.LayoutParams(-1, this.getPixelWith750(90)));

        primaryButtonContainer.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        // Both button rows are added as list footers, so they scroll after the last item instead
        // of staying fixed on screen.
        listView.addFooterView(primaryButtonContainer);

        LinearLayout secondaryButtonContainer = new LinearLayout(context);
        secondaryButtonContainer.setClickable(true);
        secondaryButtonContainer.setOrientation(0);
        secondaryButtonContainer.setPadding(this.getPixelWith750(28), this.getPixelWith750(15), this.getPixelWith750(28), this.getPixelWith750(30));

        secondaryButton = SdkUtils.createTextView(context, "", -10066330, getPixelWith750(32));
        ColorStateList secondaryBtnTextColor = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[0]},
                new int[]{-1, -10066330}
        );
        secondaryButton.setTextColor(secondaryBtnTextColor);
        secondaryButton.setBackgroundDrawable(SdkUtils.createSelectorDrawable(-1710619, -1710619));
        secondaryButtonContainer.addView(secondaryButton, new LinearLayout.LayoutParams(-1, this.getPixelWith750(90)));

        secondaryButtonContainer.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        listView.addFooterView(secondaryButtonContainer);
    }

    /**
     * Rebuilds all rows from the current UserProfile and notifies the adapter. It needs initData
     * to have created items and adapter, and it cannot run after release because items is then
     * null.
     */
    public final void refreshItems() {
        UserProfile profile = UserProfile.getInstance();

        // The list is cleared first, so repeated calls do not duplicate rows.
        items.clear();
        items.add(new PersonalInfoItem(1, "account_org", "", profile.username, null));
        items.add(new PersonalInfoItem(2, "user_org", "", profile.nickname, "arrow_right_dg"));
        // Items built with no arguments sit between groups. The full order is 1, 2, blank, 3, 4,
        // 5, blank, 6, 7, nine entries in all.
        items.add(new PersonalInfoItem());

        String statusText = "";
        switch (profile.authStatus) {
            case 1:
                statusText = "";
                break;
            case 2:
                statusText = "";
                break;
        }
        // The boolean argument is true unless authStatus is 2, so with status 0 or 1 it is true.
        items.add(new PersonalInfoItem(3, "certificate_org", "", statusText, "arrow_right_dg",
                profile.authStatus != 2, this.getPixelWith750(39), this.getPixelWith750(36)));
        // An empty mobile shows an empty value and sets the flag true; a filled mobile shows the
        // number with the flag false.
        items.add(new PersonalInfoItem(4, "phone_org", "", SdkUtils.isEmptyString(profile.mobile) ? "" : profile.mobile, "arrow_right_dg",
                SdkUtils.isEmptyString(profile.mobile), this.getPixelWith750(24), this.getPixelWith750(36)));
        items.add(new PersonalInfoItem(5, "", "", null, "arrow_right_dg", false, this.getPixelWith750(29), this.getPixelWith750(36)));
        items.add(new PersonalInfoItem());
        items.add(new PersonalInfoItem(6, "", "", profile.ptb + "  ", "refresh_org", false, this.getPixelWith750(34), this.getPixelWith750(36)));
        items.add(new PersonalInfoItem(7, "detail_org", "", null, "arrow_right_dg", false, this.getPixelWith750(32), this.getPixelWith750(36)));

        adapter.notifyDataSetChanged();
    }

    @Override
    protected final void initData(Context context) {
        items = new ArrayList();
        adapter = new PersonalInfoAdapter(this.getContext(), this, items);
        listView.setAdapter(adapter);

        this.refreshItems();
    }

    @Override
    protected final void initListeners() {
        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(new PersonalInfoItemClickListener(this));
    }

    @Override
    public final void onDismissed() {
        this.refreshItems();
        currentPanel = null;
    }

    /**
     * Drops references to views, data, host and popups. onClick and refreshItems rely on fields
     * cleared here.
     */
    public final void release() {
        titleView = null;
        listView = null;
        primaryButton = null;
        secondaryButton = null;
        adapter = null;
        items.clear();
        items = null;

        host = null;
        currentPanel = null;
        cachedPanel = null;
    }

    @Override
    protected final void onAttachedToWindow() {
        // The rows are rebuilt each time the view is attached, so profile changes made while it
        // was detached are shown.
        this.refreshItems();
        super.onAttachedToWindow();
    }

    @Override
    public final void onClick(View v) {
        // Clicks from the header and title views arrive here too but fall through every branch.
        if (v == primaryButton) {
            host.showPopup(new WebPayPanel(this.getContext(), host));
        } else if (v == secondaryButton) {
            host.logout();
        } else if (v == backButton) {
            host.showBasePanel();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // While a popup is open, every key, not only back, is turned into its onBackPressed and
        // reported as handled.
        if (currentPanel != null) {
            currentPanel.onBackPressed();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
