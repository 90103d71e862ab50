/*
 * Builds a game-tool panel shown inside a FullScreenDialog. It offers speed control, screen
 * recording, a feedback entry, rebate instructions, and either an activity link or an install
 * button depending on whether a fixed package is installed. refreshState is the show path: it
 * registers this panel as the ScreenRecorder listener, syncs the views, creates the dialog once
 * and shows the panel in it. Dismissing the dialog unregisters the listener through onDismiss. All
 * clicks go to one onClick that dispatches by view identity. The speedEnabled flag is shared with
 * SpeedChangeCallback, which gates slider changes on it.
 */
package com.c3733.sdk.core.floatview.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.StateListDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.floatview.FloatWindow;
import com.c3733.sdk.core.floatview.tool.ToolPanel;
import com.c3733.sdk.core.manager.InitManager;
import com.c3733.sdk.core.manager.RecordListener;
import com.c3733.sdk.core.manager.ScreenRecorder;
import com.c3733.sdk.core.network.ServerConfig;
import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.ui2.SpeedSlider;
import com.c3733.sdk.core.dialog.FullScreenDialog;
import com.c3733.sdk.core.util.ActivityManager;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.ResourceUtil;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.ToastUtil;

@SuppressLint("ResourceAsColor")
public final class RebatePanel extends BaseRelativeLayout implements DialogInterface.OnDismissListener, RecordListener {
    private RelativeLayout rootLayout;
    private TextView installButton;
    private TextView activityText;
    private SpeedSlider speedSlider;
    private TextView slowDownButton;
    private TextView speedUpButton;
    private ImageView speedToggleIcon;
    private ImageView recordIcon;
    private TextView feedbackButton;
    private TextView rebateButton;
    /**
     * Created lazily in refreshState and then reused. onClick and onRecordStarted dismiss it
     * directly, so they rely on refreshState having run first.
     */
    FullScreenDialog dialog;
    private MessageDialog messageDialog;
    /**
     * Elapsed-realtime timestamp of the last accepted record click. It starts at 0, so the first
     * click passes the 2000 ms check.
     */
    private long lastRecordClickTime;
    /**
     * Toggled by speedToggleIcon. While it is false, SpeedChangeCallback stops forwarding slider
     * changes to InitManager.
     */
    boolean speedEnabled = true;

    public RebatePanel(Context context) {
        super(context);
        // The recorder gets this view's context here; refreshState later registers the panel as
        // its listener.
        ScreenRecorder.getInstance().init(getContext());
    }

    @Override
    protected final void initData(Context context) {
    }

    /**
     * Reuses a single MessageDialog, creating it on first use. The third argument goes to
     * setCloseable: onClick passes false for the activity text and true for the rebate
     * instructions.
     */
    private void showRebateMessage(String title, String message, boolean hasMore) {
        if (this.messageDialog == null) {
            this.messageDialog = new MessageDialog(getContext());
        }
        this.messageDialog.setTitle(title);
        this.messageDialog.setMessage(message);
        this.messageDialog.setCloseable(hasMore);
        this.messageDialog.show();
        // Set after show on every call, each time with a new ReopenPanelListener, so closing the
        // message brings the panel back.
        this.messageDialog.setOnDismissListener(new ReopenPanelListener(this));
    }

    /**
     * Must run before each display. The recorder listener is re-registered here because onDismiss
     * clears it every time the dialog closes.
     */
    public final void refreshState() {
        ScreenRecorder.getInstance().setListener(this);
        this.recordIcon.setImageBitmap(ResourceUtil.loadBitmap(ScreenRecorder.isRecording() ? "camera_stop" : "camera"));
        // An installed package hides the install button (GONE) and shows the activity text; a
        // missing one does the reverse.
        boolean installed = SdkUtils.isPackageInstalled(getContext(), "com.a3733.gamebox");
        this.installButton.setVisibility(installed ? GONE : VISIBLE);
        // The activity text uses INVISIBLE rather than GONE, so it still takes space and
        // speedLayout, anchored below it, keeps its position. The install button is centred over
        // the same spot.
        this.activityText.setVisibility(installed ? VISIBLE : INVISIBLE);
        // The dismiss listener, zero dim and back-key listener are attached once, when the dialog
        // is first created.
        if (this.dialog == null) {
            this.dialog = new FullScreenDialog(getContext());
            this.dialog.setOnDismissListener(this);
            this.dialog.setDimAmount(0.0f);
            this.dialog.setOnKeyListener(new KeyDismissListener(this));
        }
        this.dialog.show(this);
        // Sends the tool-state broadcast with show_tool_float set to false. The outside-tap,
        // back-key and feedback paths later call FloatWindow.showToolFloat.
        Intent intent = new Intent("action.3733sdk.tool.state");
        intent.putExtra("show_tool_float", false);
        LightBroadcastManager.getInstance().sendBroadcast(intent);
    }

    @Override
    protected final void initView(Context context) {
        this.rootLayout = new RelativeLayout(context);
        this.rootLayout.setBackgroundDrawable(SdkUtils.createRoundedDrawable(-1, (float) getPixelWith750(5)));
        // A clickable card consumes touches on itself, so only taps outside it reach the panel's
        // own click listener, which closes the panel.
        this.rootLayout.setClickable(true);
        int normalMargin = getPixelWith750(30);
        this.rootLayout.setPadding(normalMargin, normalMargin, normalMargin, normalMargin);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getPixelWith720(680), -2);
        // Rule 13 (CENTER_IN_PARENT) centres the card in the full-size panel.
        params.addRule(13);
        addView(this.rootLayout, params);

        this.activityText = new TextView(context);
        // Ids come from hashCode so that relative rules such as BELOW can reference these views.
        this.activityText.setId(this.activityText.hashCode());
        ColorStateList stateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[0]}, new int[]{-46848, -38651});
        this.activityText.setTextColor(stateList);
        this.activityText.setText(String.format("《%s》日常线下返利活动", new Object[]{SdkUtils.getAppName(context)}));
        this.activityText.setVisibility(INVISIBLE);
        this.activityText.setTextSize(0, (float) getPixelWith750(30));
        params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(14);
        this.rootLayout.addView(this.activityText, params);
        this.installButton = new TextView(context);
        this.installButton.setId(this.installButton.hashCode());
        this.installButton.setText("立刻安装Acme游戏盒APP");
        this.installButton.setBackgroundDrawable(SdkUtils.createRoundedDrawable(-38651, (float) getPixelWith750(5)));
        this.installButton.setTextColor(-1);
        this.installButton.setTextSize(0, (float) getPixelWith750(28));
        this.installButton.setPadding(normalMargin, normalMargin / 2, normalMargin, normalMargin / 2);
        params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(14);
        this.rootLayout.addView(this.installButton, params);
        RelativeLayout speedLayout = new RelativeLayout(context);
        speedLayout.setId(speedLayout.hashCode());
        params = new RelativeLayout.LayoutParams(-1, -2);
        params.topMargin = getPixelWith750(30);
        // The speed row sits below the activity text, 30 units down, whichever of the two top
        // views is showing.
        params.addRule(3, this.activityText.getId());
        this.rootLayout.addView(speedLayout, params);

        this.speedSlider = new SpeedSlider(context);
        this.speedSlider.setTextColor(-16777216);
        this.speedSlider.setPadding(0, normalMargin / 2, 0, normalMargin / 2);
        params = new RelativeLayout.LayoutParams(-1, getPixelWith750(80));
        params.addRule(15);
        // The 110-unit side margins leave room for the 110-unit-wide slow-down button at the left
        // and the speed-up button right-aligned (rule 11).
        params.leftMargin = getPixelWith750(110);
        params.rightMargin = getPixelWith750(110);
        speedLayout.addView(this.speedSlider, params);

        this.slowDownButton = new TextView(context);
        this.slowDownButton.setGravity(17);
        this.slowDownButton.setText("-\n减速");
        ColorStateList colors = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[0]}, new int[]{-1, -38651});
        this.slowDownButton.setTextColor(colors);
        this.slowDownButton.setTextSize(0, (float) getPixelWith750(30));
        StateListDrawable slowDownDrawable = new StateListDrawable();
        slowDownDrawable.addState(new int[]{android.R.attr.state_pressed}, SdkUtils.createRoundedDrawable(-38651, (float) getPixelWith750(5)));
        slowDownDrawable.addState(new int[0], SdkUtils.createBorderedDrawable(-1, getPixelWith750(5), getPixelWith750(1), -38651));
        this.slowDownButton.setBackgroundDrawable(slowDownDrawable);
        params = new RelativeLayout.LayoutParams(getPixelWith750(110), getPixelWith750(90));
        speedLayout.addView(this.slowDownButton, params);
        this.speedUpButton = new TextView(context);
        this.speedUpButton.setGravity(17);
        this.speedUpButton.setText("+\n加速");
        colors = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[0]}, new int[]{-1, -38651});
        this.speedUpButton.setTextColor(colors);
        this.speedUpButton.setTextSize(0, (float) getPixelWith750(30));
        StateListDrawable speedUpDrawable = new StateListDrawable();
        speedUpDrawable.addState(new int[]{android.R.attr.state_pressed}, SdkUtils.createRoundedDrawable(-38651, (float) getPixelWith750(5)));
        speedUpDrawable.addState(new int[0], SdkUtils.createBorderedDrawable(-1, getPixelWith750(5), getPixelWith750(1), -38651));
        this.speedUpButton.setBackgroundDrawable(speedUpDrawable);
        params = new RelativeLayout.LayoutParams(getPixelWith750(110), getPixelWith750(90));
        params.addRule(11);
        speedLayout.addView(this.speedUpButton, params);

        this.recordIcon = new ImageView(context);
        this.recordIcon.setVisibility(INVISIBLE);
        this.recordIcon.setImageBitmap(ResourceUtil.loadBitmap(ScreenRecorder.isRecording() ? "camera_stop" : "camera"));
        params = new RelativeLayout.LayoutParams(getPixelWith750(80), getPixelWith750(80));
        params.addRule(3, speedLayout.getId());
        params.addRule(11);
        params.topMargin = getPixelWith750(20);
        this.rootLayout.addView(this.recordIcon, params);
        this.feedbackButton = new TextView(context);
        this.feedbackButton.setId(this.feedbackButton.hashCode());
        this.feedbackButton.setTextSize(0, (float) getPixelWith750(28));
        this.feedbackButton.setTextColor(-1);
        this.feedbackButton.setText("向客服提交");
        // Horizontal padding is 1.5 times normalMargin and vertical padding is half of it. For
        // example, with normalMargin at 30 px that gives 45 px and 15 px.
        this.feedbackButton.setPadding((int) (((float) normalMargin) * 1.5f), normalMargin / 2, (int) (((float) normalMargin) * 1.5f), normalMargin / 2);
        this.feedbackButton.setBackgroundDrawable(SdkUtils.createPressDrawable(-16734993, -16676613));
        params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(3, speedLayout.getId());
        params.addRule(11);
        params.topMargin = getPixelWith750(20);
        this.rootLayout.addView(this.feedbackButton, params);
        this.rebateButton = new TextView(context);
        this.rebateButton.setTextSize(0, (float) getPixelWith750(28));
        this.rebateButton.setTextColor(-1);
        this.rebateButton.setPadding((int) (((float) normalMargin) * 1.5f), normalMargin / 2, (int) (((float) normalMargin) * 1.5f), normalMargin / 2);
        this.rebateButton.setText("线下返利");
        this.rebateButton.setBackgroundDrawable(SdkUtils.createRedButtonDrawable());
        params = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 4 aligns the baseline with the feedback button and rule 0 places this button to its
        // left, separated by normalMargin.
        params.addRule(4, this.feedbackButton.getId());
        params.addRule(0, this.feedbackButton.getId());
        params.rightMargin = normalMargin;
        this.rootLayout.addView(this.rebateButton, params);
        this.speedToggleIcon = new ImageView(context);
        this.speedToggleIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        this.speedToggleIcon.setImageBitmap(ResourceUtil.loadBitmap("icon_speed_stop"));
        // With normalMargin at 30 px, each side gets 30 / 2.5 = 12 px of padding inside the
        // 80-unit icon.
        this.speedToggleIcon.setPadding((int) (((float) normalMargin) / 2.5f), (int) (((float) normalMargin) / 2.5f), (int) (((float) normalMargin) / 2.5f), (int) (((float) normalMargin) / 2.5f));
        params = new RelativeLayout.LayoutParams(getPixelWith750(80), getPixelWith750(80));
        params.addRule(3, speedLayout.getId());
        // No horizontal rule, so the toggle sits at the left under the speed row, with a larger
        // top margin (normalMargin) than the right-side buttons (20 units).
        params.topMargin = normalMargin;
        this.rootLayout.addView(this.speedToggleIcon, params);
    }

    @Override
    protected final void initListeners() {
        setOnClickListener(this);
        this.slowDownButton.setOnClickListener(this);
        this.speedUpButton.setOnClickListener(this);
        this.installButton.setOnClickListener(this);
        this.recordIcon.setOnClickListener(this);
        this.feedbackButton.setOnClickListener(this);
        this.rebateButton.setOnClickListener(this);
        this.activityText.setOnClickListener(this);
        this.speedToggleIcon.setOnClickListener(this);
        this.speedSlider.setCallback(new SpeedChangeCallback(this));
    }

    /**
     * A click on the panel itself (outside the card) restores the tool float and closes the
     * dialog. The slow-down and speed-up buttons set the slider to speeds read from InitManager.
     */
    @Override
    public final void onClick(View v) {
        if (v == this) {
            FloatWindow.showToolFloat();
            this.dialog.dismiss();
        } else if (v == this.slowDownButton) {
            this.speedSlider.setSpeed(InitManager.getInstance().getSlowDownSpeed());
        } else if (v == this.speedUpButton) {
            this.speedSlider.setSpeed(InitManager.getInstance().getSpeedUpSpeed());
        } else if (v == this.installButton) {
            SdkUtils.openUriIntent(getContext(), ServerConfig.getUpdateUrl(), null);
        } else if (v == this.recordIcon) {
            // Debounces record clicks to one per 2000 ms. For example, an accepted click at 10000
            // ms means a click at 11500 ms is ignored (1500 < 2000), while one at 12000 ms starts
            // or stops recording.
            long currentTime = SystemClock.elapsedRealtime();
            if (currentTime - this.lastRecordClickTime >= 2000) {
                this.lastRecordClickTime = currentTime;
                // The icon is not changed here; onRecordStarted, onRecordSaved and onRecordError
                // update it.
                if (ScreenRecorder.isRecording()) {
                    ScreenRecorder.stopRecording(getContext());
                } else {
                    ScreenRecorder.startRecording(getContext());
                }
            }
        } else if (v == this.feedbackButton) {
            ToolPanel.openFeedback();
            this.dialog.dismiss();
            FloatWindow.showToolFloat();
        } else if (v == this.activityText) {
            // The message is shown before the panel is dismissed. ReopenPanelListener reopens the
            // panel when the message closes.
            showRebateMessage(String.format("《%s》日常线下返利活动", new Object[]{SdkUtils.getAppName(getContext())}), ActivityManager.getInstance().getActivityText(), false);
            this.dialog.dismiss();
        } else if (v == this.rebateButton) {
            // Lines in this text are separated with <br> tags rather than newlines; passing true
            // makes the message closeable.
            showRebateMessage("游戏线下返利说明", "返利提交格式如下(双击复制返利提交格式)：<br>游戏名称：<br>游戏区服：<br>Acme账号：<br>游戏角色名：<br>游戏角色ID：<br>充值金额：<br>充值日期：<br>(角色id查看方法：点击游戏内角色头像或在设置内查看游戏id，如果没有id，可不提供)<br>" +
                    "1、当日累积充值达到额度即可返利!只限一日累积，不能多日累积<br>" +
                    "2、游戏内不送任何装备和道具!<br>" +
                    "3.达到充值返利条件的玩家请联系客服，登记领取奖励。<br>" +
                    "PS：充值返利会在2个工作日(24-48小时)内发放到玩家邮件内<br>" +
                    "充值返利按照游戏基础比例发放，请在充值后24小时内尽快向客服提交返利申请哦!"
                    , true);
            this.dialog.dismiss();
        } else if (v == this.speedToggleIcon) {
            // Flips the flag, updates the icon (icon_speed_stop while enabled) and passes the new
            // state to InitManager.
            this.speedEnabled = !this.speedEnabled;
            this.speedToggleIcon.setImageBitmap(ResourceUtil.loadBitmap(speedEnabled ? "icon_speed_stop" : "icon_speed_start"));
            InitManager.getInstance().setSpeedEnabled(speedEnabled);
        }
    }

    @Override
    protected final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ScreenRecorder.getInstance().setListener(null);
    }

    @Override
    public final void onRecordError(String message) {
        ToastUtil.showShortToast(message);
        this.recordIcon.setImageBitmap(ResourceUtil.loadBitmap("camera"));
    }

    @Override
    public final void onRecordStarted() {
        ToastUtil.showShortToast("开始录屏");
        this.recordIcon.setImageBitmap(ResourceUtil.loadBitmap("camera_stop"));
        // Dismissing here also triggers onDismiss, which clears the recorder listener; the save
        // and error callbacks reach this panel again after refreshState re-registers it.
        this.dialog.dismiss();
    }

    @Override
    public final void onRecordSaved(String path) {
        ToastUtil.showLongToast("视频路径：" + path);
        this.recordIcon.setImageBitmap(ResourceUtil.loadBitmap("camera"));
    }
}
