/*
 * Builds a floating panel that binds or unbinds the account's phone number using an SMS code.
 * Whether it binds or unbinds is fixed in the constructor, from whether UserProfile already holds
 * a mobile number. That flag picks both the code type sent by requestCode and the request made by
 * onConfirm. The send-code button is driven by the shared CountdownManager: requestCode starts a
 * 60-second countdown, CountdownListener forwards its ticks to the button, and dismiss detaches
 * the listener again. Request results come back through callback objects that receive this panel.
 */
package com.c3733.sdk.core.floatview.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.manager.CountdownManager;
import com.c3733.sdk.core.network.ApiRequests;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util.UserProfile;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.util2.ResourceUtil;
import com.c3733.sdk.utils.ToastUtil;

@SuppressLint("ResourceAsColor")
public final class BindPhonePanel extends BaseFloatView {
    private RelativeLayout rootLayout;
    EditText phoneInput;
    private EditText codeInput;
    TextView sendCodeButton;
    ResultListener listener;
    /**
     * Chooses unbind (true) or bind (false) in onConfirm and the code type in requestCode. This
     * class sets it only in the constructor.
     */
    boolean isBound;
    private CountdownListener countdownListener;

    public BindPhonePanel(Context context) {
        // The phone field is read right after super returns, so the base constructor must already
        // have built the views through createContentView. Fields without an initializer keep the
        // values set during that call; isBound and countdownListener are assigned only after it.
        super(context);
        this.isBound = false;
        this.countdownListener = new CountdownListener(this);
        String phone = UserProfile.getInstance().mobile;
        // A stored number is prefilled and switches the panel to unbind mode. An empty one leaves
        // the field blank for a new binding.
        if (!SdkUtils.isEmptyString(phone)) {
            this.phoneInput.setText(phone);
            this.isBound = true;
        }
        // CountdownManager is a singleton, so the countdown outlives this panel; dismiss sets its
        // listener back to null.
        CountdownManager.getInstance().setListener(this.countdownListener);
    }

    /**
     * Static handler for the send-code action, taking the panel explicitly. With an empty phone it
     * only shows a tip. Otherwise it sets the button to the colour createContentView uses for a
     * running countdown, disables it and starts the 60-second countdown before the request goes
     * out, so repeated taps cannot send a second code while the first is pending.
     */
    static void requestCode(BindPhonePanel panel) {
        String phone = textOf(panel.phoneInput);
        if (SdkUtils.isEmptyString(phone)) {
            panel.showTip("请输入手机号");
        } else {
            panel.sendCodeButton.setTextColor(-9013899);
            panel.sendCodeButton.setEnabled(false);
            CountdownManager.getInstance().start(60);
            LoadingDialog.show();
            // type "6" for a number that is already bound, "5" for a new binding
            ApiRequests.sendVerifyCode(phone, panel.isBound ? "6" : "5", new SendCodeCallback(panel));
        }
    }

    @Override
    public final String getTitle() {
        // Reads the profile at call time, unlike isBound, which was fixed in the constructor.
        return !SdkUtils.isEmptyString(UserProfile.getInstance().mobile) ? "解绑手机" : "绑定手机";
    }

    /**
     * The code field, a one-pixel divider and the send-code button are all placed below the phone
     * field with RelativeLayout.BELOW (rule 3) against its id. The button is right-aligned (rule
     * 11) at the same scaled height of 90 as the code row, so it sits over the right end of the
     * code field.
     */
    @Override
    public final View createContentView(Context context) {
        showMessage("绑定手机号，保障账户安全，同时快速找回密码");
        this.rootLayout = new RelativeLayout(context);
        this.rootLayout.setBackgroundDrawable(SdkUtils.createBorderedDrawable(-1, SdkUtils.scaleToScreen(10), SdkUtils.scaleToScreen(1), -2697514));
        this.phoneInput = SdkUtils.createEditText(context, "请输入手机号码", 0, 0);

        Drawable phoneIcon = ResourceUtil.loadDrawable("phone");
        phoneIcon.setBounds(0, 0, SdkUtils.scaleToScreen(18), SdkUtils.scaleToScreen(30));
        phoneInput.setCompoundDrawables(phoneIcon, null, null, null);
        phoneInput.setCompoundDrawablePadding(SdkUtils.scaleToScreen(10));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, SdkUtils.scaleToScreen(90));
        this.rootLayout.addView(this.phoneInput, params);

        this.codeInput = SdkUtils.createEditText(context, "短信验证码", 0, 0);

        Drawable shieldIcon = ResourceUtil.loadDrawable("shield");
        shieldIcon.setBounds(0, 0, SdkUtils.scaleToScreen(27), SdkUtils.scaleToScreen(30));
        codeInput.setCompoundDrawables(shieldIcon, null, null, null);
        codeInput.setCompoundDrawablePadding(SdkUtils.scaleToScreen(10));

        params = new RelativeLayout.LayoutParams(-1, SdkUtils.scaleToScreen(90));
        params.addRule(3, this.phoneInput.getId());
        this.rootLayout.addView(this.codeInput, params);
        View line = new View(context);
        line.setBackgroundColor(-2697514);
        params = new RelativeLayout.LayoutParams(-1, SdkUtils.scaleToScreen(1));
        params.addRule(3, this.phoneInput.getId());
        this.rootLayout.addView(line, params);
        this.sendCodeButton = new TextView(context);
        this.sendCodeButton.setTextSize(0, (float) SdkUtils.scaleToScreen(24));
        // Colour and enabled state follow the shared countdown, so a panel opened while an earlier
        // countdown is still running keeps the button disabled.
        this.sendCodeButton.setTextColor(CountdownManager.getInstance().isRunning() ? -9013899 : -38651);
        this.sendCodeButton.setText("获取验证码");
        this.sendCodeButton.setGravity(17);
        this.sendCodeButton.setEnabled(!CountdownManager.getInstance().isRunning());
        params = new RelativeLayout.LayoutParams(-2, SdkUtils.scaleToScreen(90));
        params.addRule(3, this.phoneInput.getId());
        params.addRule(11);
        params.rightMargin = SdkUtils.scaleToScreen(20);
        this.rootLayout.addView(this.sendCodeButton, params);
        this.sendCodeButton.setOnClickListener(new SendCodeClickListener(this));
        return this.rootLayout;
    }

    public final void setCallback(ResultListener listener) {
        this.listener = listener;
    }

    public final void showTip(String message) {
        super.showMessage(message);
    }

    /**
     * Checks the phone first, then the code. The first empty one shakes the container and shows a
     * toast. When both are present it shows the loading dialog and sends an unbind or bind request
     * according to isBound. It returns false on every path; the request's outcome is handled by
     * the callback, which receives this panel and, for binding, the phone number.
     */
    @Override
    public final boolean onConfirm() {
        String phone = textOf(this.phoneInput);
        if (SdkUtils.isEmptyString(phone)) {
            SdkUtils.shakeView(getContainer());
            ToastUtil.showShortToast("请输入手机号");
        } else {
            String code = textOf(this.codeInput);
            if (SdkUtils.isEmptyString(code)) {
                SdkUtils.shakeView(getContainer());
                ToastUtil.showShortToast("请输入验证码");
            } else if (this.isBound) {
                LoadingDialog.show();
                ApiRequests.unbindPhone(phone, code, new UnbindPhoneCallback(this));
            } else {
                LoadingDialog.show();
                ApiRequests.bindPhone(phone, code, new BindPhoneCallback(this, phone));
            }
        }
        return false;
    }

    @Override
    public final void onCancel() {
        if (this.listener != null) {
            this.listener.onCancelled(this);
        }
    }

    /**
     * Unlike onCancel, falls back to the base behaviour when no listener is set. When a listener
     * is set, it alone handles the click.
     */
    @Override
    public final void onCancelClick() {
        if (this.listener != null) {
            this.listener.onCancelled(this);
        } else {
            super.onCancelClick();
        }
    }

    /**
     * Detaching the listener before the base dismiss stops countdown ticks from posting work to
     * this panel's button. The countdown itself keeps running, which is why createContentView
     * checks isRunning.
     */
    @Override
    public final void dismiss() {
        CountdownManager.getInstance().setListener(null);
        super.dismiss();
    }
}
