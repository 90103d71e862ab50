/*
 * Builds the reset-password card. Phone, code and new-password inputs are stacked in one bordered
 * block, with a send-code button beside the code input, a submit button below, and a link under
 * that which pops back. Sending a code checks the phone, locks the button for 60 seconds on the
 * shared CountdownTimer and asks the server for a code. Submitting checks all three inputs and
 * sends them with ResetPasswordCallback. While attached, the view listens to the timer through its
 * CountdownUpdater, and the callbacks write to its package-visible fields to reset the button and
 * inputs.
 */
package com.c3733.sdk.core.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.util2.ResourceUtil;
import com.c3733.sdk.core.network.ApiRequests;
import com.c3733.sdk.core.timer.CountdownListener;
import com.c3733.sdk.core.timer.CountdownTimer;
import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.core.util.SdkUtils;

@SuppressLint("ResourceAsColor")
public class ResetPasswordView extends TitledCardView {

    /**
     * Made once per view and handed to the shared timer on every attach, so ticks land on this
     * form's send button.
     */
    private CountdownListener countdownListener = new CountdownUpdater(this);

    /**
     * ResetCodeCallback, ResetPasswordCallback and ResetCountdownTask read and write these
     * package-visible fields directly. Renaming or hiding the fields breaks those classes.
     */
    LoginView host;
    EditText phoneInput;
    EditText codeInput;
    EditText passwordInput;
    TextView sendCodeButton;
    private Button submitButton;
    private TextView protocolLink;


    public ResetPasswordView(LoginView host, Context context) {
        super(host, context);
        this.host = host;
    }

    @Override
    protected final void initView(Context context) {
        RelativeLayout contentLayout = new RelativeLayout(context);
        // This id anchors the submit button's BELOW rule; the submit button's own id 8739 anchors
        // the link in the same way.
        contentLayout.setId(8738);
        contentLayout.setBackgroundDrawable(SdkUtils.createBorderedDrawable(
                Color.WHITE, getPixelWith750(10), Color.TRANSPARENT, Color.WHITE));
        addView(contentLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        phoneInput = new EditText(context);
        phoneInput.setPadding(getPixelWith750(22), 0, getPixelWith750(22), 0);
        // At most 11 characters. The send-code check needs at least 11 digits, so only exactly 11
        // digits pass.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneInput.setBackgroundColor(Color.TRANSPARENT);
        phoneInput.setHintTextColor(Color.GRAY);
        phoneInput.setHint("请输入手机号码");
        phoneInput.setTextColor(0xff333333);
        phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(30));
        phoneInput.setGravity(Gravity.CENTER_VERTICAL);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setCompoundDrawablePadding(getPixelWith750(21));
        Drawable drawable = ResourceUtil.loadDrawable("phone");
        // setCompoundDrawables draws with the bounds already on the drawable, so they are set
        // first.
        drawable.setBounds(0, 0, getPixelWith750(18), getPixelWith750(30));
        phoneInput.setCompoundDrawables(drawable, null, null, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(90));
        contentLayout.addView(phoneInput, params);

        View line1 = new View(context);
        line1.setBackgroundColor(0xffe5e5e5);
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(1));
        // Rows are placed by top margin in 90-unit steps: phone at 0, code at 90, password at 180.
        // The 1-unit lines sit at 90 and 180, on the top edge of the code and password rows.
        params.topMargin = getPixelWith750(90);
        contentLayout.addView(line1, params);

        codeInput = new EditText(context);
        codeInput.setPadding(getPixelWith750(17), 0, getPixelWith750(22), 0);
        // Codes are cut at 8 characters; submit only checks that one is present.
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        codeInput.setBackgroundColor(Color.TRANSPARENT);
        codeInput.setHintTextColor(Color.GRAY);
        codeInput.setHint("");
        codeInput.setTextColor(0xff333333);
        codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(30));
        codeInput.setGravity(Gravity.CENTER_VERTICAL);
        codeInput.setCompoundDrawablePadding(getPixelWith750(18));
        drawable = ResourceUtil.loadDrawable("shield");
        drawable.setBounds(0, 0, getPixelWith750(27), getPixelWith750(30));
        codeInput.setCompoundDrawables(drawable, null, null, null);
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(90));
        params.topMargin = getPixelWith750(90);
        contentLayout.addView(codeInput, params);

        sendCodeButton = new TextView(context);
        sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(24));
        sendCodeButton.setText("");
        sendCodeButton.setPadding(getPixelWith750(20), 0, getPixelWith750(20), 0);
        sendCodeButton.setGravity(Gravity.CENTER);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, getPixelWith750(90));
        // Right-aligned at the code row's top margin, so the button sits over the right end of the
        // full-width code input.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = getPixelWith750(90);
        contentLayout.addView(sendCodeButton, params);

        View line2 = new View(context);
        line2.setBackgroundColor(0xffe5e5e5);
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(1));
        params.topMargin = getPixelWith750(180);
        contentLayout.addView(line2, params);

        passwordInput = new EditText(context);
        passwordInput.setPadding(getPixelWith750(17), 0, getPixelWith750(22), 0);
        passwordInput.setBackgroundColor(Color.TRANSPARENT);
        passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(30));
        passwordInput.setHintTextColor(Color.GRAY);
        passwordInput.setHint("");
        passwordInput.setTextColor(0xff333333);
        passwordInput.setGravity(Gravity.CENTER_VERTICAL);
        // Shows the typed password as dots without changing the field's input type.
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordInput.setCompoundDrawablePadding(getPixelWith750(14));
        drawable = ResourceUtil.loadDrawable("lock_2");
        drawable.setBounds(0, 0, getPixelWith750(27), getPixelWith750(30));
        passwordInput.setCompoundDrawables(drawable, null, null, null);
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(90));
        params.topMargin = getPixelWith750(180);
        contentLayout.addView(passwordInput, params);

        submitButton = new Button(context);
        submitButton.setId(8739);
        submitButton.setTextColor(Color.WHITE);
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(32));
        submitButton.setText("");
        submitButton.setBackgroundDrawable(SdkUtils.createPressDrawable(0xffff6905, 0xffff4900));
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(80));
        params.addRule(RelativeLayout.BELOW, contentLayout.getId());
        params.topMargin = getPixelWith750(32);
        addView(submitButton, params);

        protocolLink = SdkUtils.createTextView(context, "", 0xff333333, getPixelWith750(24));
        protocolLink.setCompoundDrawablePadding(getPixelWith750(5));
        protocolLink.setPadding(0, getPixelWith750(26), 0, 0);
        drawable = ResourceUtil.loadDrawable("arrow_right_black");
        drawable.setBounds(0, 0, getPixelWith750(10), getPixelWith750(17));
        protocolLink.setCompoundDrawables(null, null, drawable, null);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, submitButton.getId());
        addView(protocolLink, params);
    }


    @Override
    protected final void initData(Context context) {
        hide();
    }


    @Override
    protected final void initListeners() {
        sendCodeButton.setOnClickListener(this);
        protocolLink.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        // The listener is set on attach and cleared on detach, so ticks never reach a form that is
        // off screen.
        CountdownTimer.getInstance().setListener(countdownListener); //设置监听
        // read each time the form is shown: the shared countdown may have ended or restarted while it was away
        sendCodeButton.setTextColor(CountdownTimer.getInstance().isCounting() ? Color.GRAY : 0xffff6905);
        sendCodeButton.setClickable(!CountdownTimer.getInstance().isCounting());
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        if (v == protocolLink) {
            listener.popView();

        } else if (v == sendCodeButton) { //发送验证码
            // A tap while the timer is running is ignored without any message.
            if (!CountdownTimer.getInstance().isCounting()) {  //发送间隔倒计时已完成
                final String phone = phoneInput.getText().toString();
                // A 10-digit entry fails the length test, and 11 characters that include a letter
                // fail the digit test.
                if (SdkUtils.isEmptyString(phone) || phone.length() < 11 ||
                        !TextUtils.isDigitsOnly(phone)) {
                    showToastAndShake("请输入手机号码");
                    return;
                }
                // The button is locked and the timer started before the request goes out. A second
                // tap during the request therefore finds isCounting true and is ignored.
                // ResetCodeCallback undoes both steps if the send fails.
                sendCodeButton.setClickable(false);
                sendCodeButton.setTextColor(Color.GRAY);
                sendCodeButton.setText(String.format("", 60));
                CountdownTimer.getInstance().start(60);

                LoadingDialog.show();
                ApiRequests.sendVerifyCode(phone, "4", new ResetCodeCallback(this));
            }

        } else if (v == submitButton) {
            final String phoneNumber = phoneInput.getText().toString();
            // Submit uses SdkUtils.isPhoneNumber, which is a different test from the
            // length-and-digits check used before sending a code.
            if (!SdkUtils.isPhoneNumber(phoneNumber)) { //手机号无效
                showToastAndShake("请输入手机号码");
                return;
            }

            String code = codeInput.getText().toString();
            if (SdkUtils.isEmptyString(code)) {
                showToastAndShake("");
                return;
            }

            String password = passwordInput.getText().toString();
            // Only presence is checked here; no length rule applies to the new password.
            if (!SdkUtils.isNotEmptyString(password)) { //密码为空
                showToastAndShake("密码不能为空");
                return;
            }

            // ResetPasswordCallback closes this dialog on every reply.
            LoadingDialog.show();
            ApiRequests.resetPassword(phoneNumber, code, password, new ResetPasswordCallback(this));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        CountdownTimer.getInstance().setListener(null); //设置监听
        super.onDetachedFromWindow();
    }

}
