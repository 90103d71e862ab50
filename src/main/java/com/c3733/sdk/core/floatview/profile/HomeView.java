/*
 * Builds the list header of the profile panel and fills it from the shared user profile and
 * activity data. initView lays out, from top to bottom: a gradient card with avatar, certificate
 * badge, name, info line and a right-aligned button; a row of three equal buttons; a float-icon
 * entry; a rebate section with an empty state; and a footer. initData then makes this view the
 * click listener of seven of those views, and initListeners runs refresh once. FloatMainView can
 * call refresh again to update text, images and visibility. Clicks are routed back to the owning
 * FloatMainView or open the game box app.
 */
package com.c3733.sdk.core.floatview.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ui.BaseLinearLayout;
import com.c3733.sdk.core.util.ActivityManager;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util.UserProfile;
import com.c3733.sdk.core.net.image.ImageLoader;
import com.c3733.sdk.core.util2.ResourceUtil;
import com.c3733.sdk.core.ui2.CircleImageView;
import com.c3733.sdk.core.ui2.EmptyView;

import java.util.List;

/**
 * 基本信息界面
 */
@SuppressLint("ResourceAsColor")
public final class HomeView extends BaseLinearLayout {

    private RelativeLayout topCard;
    private CircleImageView avatarView;
    private ImageView certificateIcon;
    private TextView nameText;
    private TextView infoText;
    private TextView rebateButton;
    private LinearLayout buttonRow;
    private TextView accountButton;
    private TextView settingsButton;
    private TextView logoutButton;
    private TextView floatIconButton;
    private RelativeLayout rebateLayout;
    private TextView rebateTitle;
    private TextView rebateActionButton;
    private TextView rebateText;
    private TextView rebateDetail;
    private EmptyView emptyRebateView;
    private View divider;
    private TextView footerTitle;
    private TextView footerText;
    /**
     * Owning panel; every navigation, close and logout request from a click goes through it.
     */
    private FloatMainView parent;

    public HomeView(Context context, FloatMainView panel) {
        super(context);
        this.parent = panel;
    }

    @Override
    protected void initData() {
        // Registers clicks on views created in initView, so it depends on initView having run
        // first; all seven views share onClick below.
        topCard.setOnClickListener(this);
        accountButton.setOnClickListener(this);
        floatIconButton.setOnClickListener(this);
        rebateButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        rebateActionButton.setOnClickListener(this);
    }

    @Override
    protected void initView(Context context) {
        // This view is added as a ListView header, so it takes AbsListView params: full width (-1)
        // and height wrapping its content (-2). The color -1 is opaque white.
        setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        setBackgroundColor(-1);
        setOrientation(VERTICAL);

        topCard = new RelativeLayout(context);
        // Uses the same two-stop gradient as buttonRow, so the card and the button row read as one
        // coloured block.
        topCard.setBackgroundDrawable(SdkUtils.createGradientDrawable(0xfffd857e, 0xffffb173));
        topCard.setPadding(scale(28), scale(52), scale(29), scale(40));
        addView(topCard, new LayoutParams(-1, -2));

        avatarView = new CircleImageView(context);
        // Gives the avatar a view id taken from its hash code, so RelativeLayout rules can refer
        // to it.
        avatarView.setId(avatarView.hashCode());
        avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
        avatarView.setBackgroundColor(0xffffffff);
        topCard.addView(avatarView, new RelativeLayout.LayoutParams(scale(170), scale(170)));

        certificateIcon = SdkUtils.createImageView(context, "ic_no_certificate");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scale(119), scale(50));
        // The badge overlaps the lower edge of the avatar: the avatar is scale(170) tall and the
        // badge spans scale(135) to scale(185).
        params.topMargin = scale(135);
        params.leftMargin = scale(26);
        topCard.addView(certificateIcon, params);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        RelativeLayout.LayoutParams columnParams = new RelativeLayout.LayoutParams(scale(190), -2);
        columnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // A left margin of scale(195) clears the scale(170) avatar and leaves a scale(25) gap;
        // CENTER_VERTICAL centres the column within the card.
        columnParams.leftMargin = scale(195);
        topCard.addView(column, columnParams);

        nameText = SdkUtils.createTextView(context, "", 0xffffffff, 3, false, scale(32));
        // A single line with an end ellipsis keeps a long nickname inside the scale(190) column.
        nameText.setSingleLine();
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        column.addView(nameText);

        infoText = SdkUtils.createTextView(context, "", -1, scale(20));
        infoText.setBackgroundDrawable(SdkUtils.createRoundedDrawable(0x88ff6905, scale(5)));
        infoText.setSingleLine();
        infoText.setEllipsize(TextUtils.TruncateAt.END);
        infoText.setPadding(scale(11), scale(7), scale(11), scale(7));
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(-2, -2);
        infoParams.topMargin = scale(25);
        column.addView(infoText, infoParams);

        rebateButton = SdkUtils.createTextView(context, "", 0xffff6905, 16, false, scale(30));
        rebateButton.setPadding(scale(37), 0, 0, 0);
        rebateButton.setBackgroundDrawable(ResourceUtil.loadDrawable(""));
        RelativeLayout.LayoutParams rebateButtonParams = new RelativeLayout.LayoutParams(scale(206), scale(60));
        // Pinned to the card's right edge and vertically centred, opposite the avatar.
        rebateButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rebateButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        topCard.addView(rebateButton, rebateButtonParams);

        buttonRow = new LinearLayout(context);
        buttonRow.setBackgroundDrawable(SdkUtils.createGradientDrawable(0xfffd857e, 0xffffb173));
        buttonRow.setOrientation(HORIZONTAL);
        buttonRow.setPadding(scale(29), 0, scale(29), scale(53));
        addView(buttonRow, new LayoutParams(-1, -2));

        accountButton = SdkUtils.createTextView(context, "", -1, scale(24));
        accountButton.setBackgroundDrawable(SdkUtils.createBorderedDrawable(0, scale(5), scale(1), -1));
        // Width 0 with weight 1 splits the row into three equal buttons. Each inner edge gets half
        // of scale(23), so neighbouring buttons sit about scale(23) apart; integer division can
        // lose a pixel. The outer edges get only the row's scale(29) padding.
        LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(0, scale(60));
        accountParams.weight = 1;
        accountParams.rightMargin = scale(23) / 2;
        buttonRow.addView(accountButton, accountParams);

        settingsButton = SdkUtils.createTextView(context, "", -1, scale(24));
        settingsButton.setBackgroundDrawable(SdkUtils.createBorderedDrawable(0, scale(5), scale(1), -1));
        LinearLayout.LayoutParams settingsParams = new LinearLayout.LayoutParams(0, scale(60));
        settingsParams.weight = 1;
        settingsParams.rightMargin = scale(23) / 2;
        settingsParams.leftMargin = scale(23) / 2;
        buttonRow.addView(settingsButton, settingsParams);

        logoutButton = SdkUtils.createTextView(context, "", -1, scale(24));
        logoutButton.setBackgroundDrawable(SdkUtils.createBorderedDrawable(0, scale(5), scale(1), -1));
        LinearLayout.LayoutParams logoutParams = new LinearLayout.LayoutParams(0, scale(60));
        logoutParams.weight = 1;
        logoutParams.leftMargin = scale(23) / 2;
        buttonRow.addView(logoutButton, logoutParams);

        View separator = new View(context);
        separator.setBackgroundColor(0xffe5e5e5);
        addView(separator, new LayoutParams(-1, scale(1)));

        floatIconButton = SdkUtils.createTextView(context, "", 0xffff6905, 16, false, scale(30));
        floatIconButton.setBackgroundDrawable(SdkUtils.createBorderedDrawable(0, scale(5), scale(2), 0xffff6905));
        floatIconButton.setPadding(scale(26), 0, scale(23), 0);
        floatIconButton.setCompoundDrawablePadding(scale(14));
        Drawable iconDrawable = ResourceUtil.loadDrawable("float_icon");
        // setCompoundDrawables uses each drawable's own bounds, so both icons are sized first: a
        // scale(50) square on the left and a scale(16) by scale(30) arrow on the right.
        iconDrawable.setBounds(0, 0, scale(50), scale(50));
        Drawable rightDrawable = ResourceUtil.loadDrawable("arrow_right_orange");
        rightDrawable.setBounds(0, 0, scale(16), scale(30));
        floatIconButton.setCompoundDrawables(iconDrawable, null, rightDrawable, null);
        LinearLayout.LayoutParams floatIconParams = new LinearLayout.LayoutParams(scale(595), scale(90));
        floatIconParams.topMargin = scale(39);
        floatIconParams.leftMargin = scale(27);
        addView(floatIconButton, floatIconParams);

        rebateLayout = new RelativeLayout(context);
        rebateLayout.setPadding(scale(28), scale(33), scale(28), scale(39));
        addView(rebateLayout, new LayoutParams(-1, -2));

        rebateTitle = SdkUtils.createTextView(context, "", 0xff000000, scale(32));
        rebateTitle.setCompoundDrawablePadding(scale(13));
        // A scale(6) by scale(32) rectangle drawn left of the title as an accent bar; it needs
        // explicit bounds for the same reason as the float-icon drawables.
        Drawable line = SdkUtils.createRectDrawable(0xffff6905);
        line.setBounds(0, 0, scale(6), scale(32));
        rebateTitle.setCompoundDrawables(line, null, null, null);
        RelativeLayout.LayoutParams rebateTitleParams = new RelativeLayout.LayoutParams(-2, -2);
        rebateTitleParams.topMargin = scale(7);
        rebateLayout.addView(rebateTitle, rebateTitleParams);

        rebateActionButton = SdkUtils.createTextView(context, "", -1, scale(24));
        rebateActionButton.setBackgroundDrawable(SdkUtils.createRoundedDrawable(0xff31aaff, scale(23)));
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(scale(200), scale(46));
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rebateLayout.addView(rebateActionButton, actionParams);

        rebateText = SdkUtils.createTextView(context, "", 0xffff0000, 3, false, scale(24));
        RelativeLayout.LayoutParams rebateTextParams = new RelativeLayout.LayoutParams(-2, -2);
        rebateTextParams.addRule(RelativeLayout.BELOW, rebateTitle.getId());
        rebateTextParams.topMargin = scale(30);
        rebateLayout.addView(rebateText, rebateTextParams);

        rebateDetail = SdkUtils.createTextView(context, "", 0xff000000, 3, false, scale(28));
        rebateDetail.setLineSpacing(scale(10), 1);
        RelativeLayout.LayoutParams detailParams = new RelativeLayout.LayoutParams(-1, -2);
        detailParams.addRule(RelativeLayout.BELOW, rebateText.getId());
        detailParams.topMargin = scale(30);
        rebateLayout.addView(rebateDetail, detailParams);

        emptyRebateView = new EmptyView(context);
        emptyRebateView.setIcon("ic_no_rebate");
        emptyRebateView.setMessage("暂无返利内容");
        // Starts hidden; refresh switches between it and the rebate text views.
        emptyRebateView.setVisibility(GONE);
        RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(-1, scale(500));
        emptyParams.topMargin = scale(30);
        rebateLayout.addView(emptyRebateView, emptyParams);

        divider = new View(context);
        divider.setBackgroundColor(0xffe5e5e5);
        addView(divider, new LayoutParams(-1, scale(1)));

        footerTitle = SdkUtils.createTextView(context, "", 0xff000000, scale(32));
        footerTitle.setCompoundDrawablePadding(scale(13));
        // Same accent bar as the rebate title; the left padding of scale(28) lines the footer up
        // with the rebate section's padding.
        Drawable footerLine = SdkUtils.createRectDrawable(0xffff6905);
        footerLine.setBounds(0, 0, scale(6), scale(32));
        footerTitle.setPadding(scale(28), scale(41), 0, 0);
        footerTitle.setCompoundDrawables(footerLine, null, null, null);
        addView(footerTitle, new LayoutParams(-2, -2));

        footerText = SdkUtils.createTextView(context, "", 0xffff0000, scale(22));
        footerText.setPadding(scale(28), scale(28), scale(28), scale(28));
        addView(footerText, new LayoutParams(-2, -2));
    }

    /**
     * Reads UserProfile and ActivityManager on every call and rewrites each data-driven view, so
     * it can be called repeatedly to keep the header in sync.
     */
    public final void refresh() {
        UserProfile user = UserProfile.getInstance();
        // Without an avatar URL, the bundled image is shown and the white background set in
        // initView is cleared to transparent; otherwise ImageLoader loads the URL into the view.
        if (SdkUtils.isEmptyString(user.avatar)) {
            avatarView.setImageBitmap(ResourceUtil.getBitmap("float_icon"));
            avatarView.setBackgroundColor(0);
        } else {
            new ImageLoader().display(avatarView, user.avatar);
        }

        // Only an authStatus of 2 selects the certified icon; every other value shows the
        // not-certified one.
        certificateIcon.setImageBitmap(ResourceUtil.getBitmap(user.authStatus == 2 ? "ic_certificated" : "ic_no_certificate"));
        nameText.setText(user.nickname);
        infoText.setText(Html.fromHtml("" + user.ptb + ""));

        // Exactly one of the rebate content and the empty view is visible: the content when an
        // activity exists, otherwise the empty view.
        if (ActivityManager.getInstance().hasActivity()) {
            rebateText.setVisibility(VISIBLE);
            rebateDetail.setVisibility(VISIBLE);
            rebateDetail.setText(Html.fromHtml(ActivityManager.getInstance().getActivityText()));
            emptyRebateView.setVisibility(GONE);
        } else {
            rebateDetail.setVisibility(GONE);
            rebateText.setVisibility(GONE);
            emptyRebateView.setVisibility(VISIBLE);
        }

        List vipLevels = ActivityManager.getInstance().getVipLevels();
        // The divider, footer title and footer text appear only when the VIP level list is
        // non-null and has at least one entry; null and empty are handled the same way.
        if (vipLevels == null || vipLevels.isEmpty()) {
            divider.setVisibility(GONE);
            footerTitle.setVisibility(GONE);
            footerText.setVisibility(GONE);
        } else {
            divider.setVisibility(VISIBLE);
            footerTitle.setVisibility(VISIBLE);
            footerText.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void initListeners(Context context) {
        // Fills the views once, right after setup, so the header has data even before
        // FloatMainView refreshes it on attach.
        refresh();
    }

    @Override
    public void onClick(View v) {
        // Dispatch compares view identity. The card and the account button both open the detail
        // panel.
        if (v == topCard || v == accountButton) {
            parent.showDetailPopup();
        } else if (v == floatIconButton) {
            SdkUtils.openGameBoxApp();
        } else if (v == settingsButton) {
            // The settings button only asks the host to close the panel.
            parent.notifyClose();
        } else if (v == logoutButton) {
            parent.logout();
        } else if (v == rebateActionButton) {
            SdkUtils.openGameBoxApp();
        } else if (v == rebateButton) {
            // A new WebPayPanel is built on every click and pushed with a slide-in animation; none
            // is kept for reuse.
            parent.showPopup(new WebPayPanel(getContext(), parent));
        }
    }
}
