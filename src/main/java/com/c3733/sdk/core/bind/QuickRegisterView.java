/*
 * Builds the phone registration form: phone, SMS code and password rows, an agreement checkbox, a
 * submit button and three navigation links. Typed values are written to the login view's cache
 * whenever the user leaves the form, and the constructor reads them back, so leaving and returning
 * keeps them. The send-code button drives the CountdownManager singleton, which this view does not
 * own, so its state is read again on attach and its listener is cleared on detach. Submitting
 * checks the input locally, shows LoadingDialog and passes the reply to RegisterCallback, which
 * logs the new account in.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.countdown.CountdownListener;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.core.network.ApiRequests;
import com.c3733.sdk.core.ui2.AgreementView;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.util2.ResourceUtil;

/**
 * 手机号注册
 */

@SuppressLint("ResourceAsColor")
public class QuickRegisterView extends TitledCardView {

    /**
     * A length filter caps this at 11 characters, and both send-code and submit check it again.
     */
    private EditText phoneField; // 手机
    TextView sendCodeButton; // 验证码按钮
    private EditText passwordField; // 密码
    private EditText codeField; // 验证码

    private AgreementView agreementCheckBox; //同意协议
    private Button submitButton; // 注册按钮

    private TextView agreementLink; // 用户协议
    private TextView arrowLink; // 退回按钮
    private TextView accountLink; // 快速登陆

    /**
     * Built in a field initializer, which runs only after super() returns. It is first used in
     * onAttachedToWindow, so nothing the base constructor calls may use it.
     */
    private CountdownListener countdownListener = new RegisterCountdownCallback(this);

    public QuickRegisterView(LoginView callback, Context context) {
        super(callback, context);

        // Runs after super(), so it relies on the base constructor having already built the fields
        // through initView. A missing cache entry becomes an empty field.
        String lastPhone = (String) listener.getCache("quick_register_phone");
        phoneField.setText(lastPhone == null ? "" : lastPhone);

        String lastPassword = (String) listener.getCache("quick_register_pwd");
        passwordField.setText(lastPassword == null ? "" : lastPassword);

        String lastCode = (String) listener.getCache("quick_register_code");
        codeField.setText(lastCode == null ? "" : lastCode);
    }

    /**
     * Called on every way out of the form: the back link, both navigation links and the back key.
     * Only non-empty values are written, so clearing a field does not erase the value cached
     * earlier, and the constructor will restore that older value.
     */
    private void saveInput() {
        String phone = phoneField.getText().toString();
        if (!SdkUtils.isEmptyString(phone))
            listener.setCache("quick_register_phone", phone);

        String password = passwordField.getText().toString();
        if (!SdkUtils.isEmptyString(password))
            listener.setCache("quick_register_pwd", password);

        String code = codeField.getText().toString();
        if (!SdkUtils.isEmptyString(code))
            listener.setCache("quick_register_code", code);
    }

    @Override
    protected final void initView(Context context) {
        RelativeLayout contentLayout = new RelativeLayout(context);
        // This id lets the agreement checkbox be placed BELOW the whole input block.
        contentLayout.setId(8738);
        contentLayout.setBackgroundDrawable(SdkUtils.createBorderedDrawable(0xFFFFFFFF, getPixelWith750(10), 0, 0xFFFFFFFF));

        addView(contentLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        ));

        // 手机号
        phoneField = new EditText(context);
        phoneField.setPadding(getPixelWith750(22), 0, getPixelWith750(22), 0);
        phoneField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneField.setBackgroundColor(0x00000000);
        phoneField.setHintTextColor(0xFF888888);
        phoneField.setHint("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
        phoneField.setTextColor(0xFF333333);
        phoneField.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(30));
        phoneField.setGravity(Gravity.CENTER_VERTICAL);
        phoneField.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneField.setCompoundDrawablePadding(getPixelWith750(21));

        Drawable drawable = ResourceUtil.loadDrawable("phone");
        drawable.setBounds(0, 0, getPixelWith750(18), getPixelWith750(30));
        phoneField.setCompoundDrawables(drawable, null, null, null);

        // Rows are stacked by top margin, not by layout rules: phone at 0, code at 90 and password
        // at 180, each 90 tall. The 1-unit dividers sit at 90 and 180.
        RelativeLayout.LayoutParams phoneLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                getPixelWith750(90)
        );
        contentLayout.addView(phoneField, phoneLayoutParams);

        // 分割线
        View divider1 = new View(context);
        divider1.setBackgroundColor(0xFFE5E5E5);
        RelativeLayout.LayoutParams divider1LayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                getPixelWith750(1)
        );
        divider1LayoutParams.topMargin = getPixelWith750(90);
        contentLayout.addView(divider1, divider1LayoutParams);

        // 验证码
        codeField = new EditText(context);
        codeField.setPadding(getPixelWith750(17), 0, getPixelWith750(22), 0);
        // Codes longer than 8 characters cannot be typed.
        codeField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        codeField.setBackgroundColor(0x00000000);
        codeField.setHintTextColor(0xFF888888);
        codeField.setHint("");
        codeField.setTextColor(0xFF333333);
        codeField.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(30));
        codeField.setGravity(Gravity.CENTER_VERTICAL);
        codeField.setCompoundDrawablePadding(getPixelWith750(18));

        // The same drawable variable is reused for each icon. Each loaded drawable gets its own
        // bounds before it is attached, because setCompoundDrawables needs bounds to draw.
        drawable = ResourceUtil.loadDrawable("shield");
        drawable.setBounds(0, 0, getPixelWith750(27), getPixelWith750(30));
        codeField.setCompoundDrawables(drawable, null, null, null);

        RelativeLayout.LayoutParams codeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                getPixelWith750(90)
        );
        codeLayoutParams.topMargin = getPixelWith750(90);
        contentLayout.addView(codeField, codeLayoutParams);

        // 发送验证码 按钮
        sendCodeButton = new TextView(context);
        sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(24));
        sendCodeButton.setText("");
        sendCodeButton.setPadding(getPixelWith750(20), 0, getPixelWith750(20), 0);
        sendCodeButton.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams countdownLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                getPixelWith750(90)
        );
        // Right-aligned with the same 90-unit top margin as the code row, so the button lies over
        // the right end of that row and takes taps there.
        countdownLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        countdownLayoutParams.topMargin = getPixelWith750(90);

        contentLayout.addView(sendCodeButton, countdownLayoutParams);

        // 分割线
        View divider2 = new View(context);
        divider2.setBackgroundColor(0xFFE5E5E5);
        RelativeLayout.LayoutParams divider2LayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                getPixelWith750(1)
        );
        divider2LayoutParams.topMargin = getPixelWith750(180);
        contentLayout.addView(divider2, divider2LayoutParams);

        // 密码
        passwordField = new EditText(context);
        passwordField.setPadding(getPixelWith750(17), 0, getPixelWith750(22), 0);
        passwordField.setBackgroundColor(0x00000000);
        passwordField.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(30));
        passwordField.setHintTextColor(0xFF888888);
        passwordField.setHint("");
        passwordField.setTextColor(0xFF333333);
        passwordField.setGravity(Gravity.CENTER_VERTICAL);
        // Masks typed characters. Unlike the phone field, no input type is set.
        passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordField.setCompoundDrawablePadding(getPixelWith750(14));

        drawable = ResourceUtil.loadDrawable("lock_2");
        drawable.setBounds(0, 0, getPixelWith750(27), getPixelWith750(30));
        passwordField.setCompoundDrawables(drawable, null, null, null);

        RelativeLayout.LayoutParams passwordLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                getPixelWith750(90)
        );
        passwordLayoutParams.topMargin = getPixelWith750(180);

        contentLayout.addView(passwordField, passwordLayoutParams);

        agreementCheckBox = new AgreementView(context);
        agreementCheckBox.setId(8741);
        LayoutParams agreemenLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        agreemenLayoutParams.addRule(RelativeLayout.BELOW, contentLayout.getId());
        agreemenLayoutParams.topMargin = getPixelWith750(29);
        addView(agreementCheckBox, agreemenLayoutParams);

        // 注册按钮
        submitButton = new Button(context);
        submitButton.setId(8739);
        submitButton.setTextColor(Color.WHITE);
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(32));
        submitButton.setText("");
        submitButton.setBackgroundDrawable(SdkUtils.createPressDrawable(0xFFFF6905, 0xFFFF4900));
        RelativeLayout.LayoutParams submitButtonLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                getPixelWith750(80)
        );
        // The ids chain the layout: the checkbox sits below the content block, the button below
        // the checkbox, and the three links below the button.
        submitButtonLayoutParams.addRule(RelativeLayout.BELOW, agreementCheckBox.getId());
        submitButtonLayoutParams.topMargin = getPixelWith750(32);
        addView(submitButton, submitButtonLayoutParams);

        // 有账号登陆
        accountLink = SdkUtils.createTextView(context, "", 0xFF333333, getPixelWith750(24));
        accountLink.setPadding(0, getPixelWith750(26), 0, 0);
        LayoutParams accountLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        accountLayoutParams.addRule(RelativeLayout.BELOW, submitButton.getId());
        // The three links share one row below the submit button. This one sits on the left by
        // default, agreementLink is centred and arrowLink is right-aligned.
        addView(accountLink, accountLayoutParams);

        // 用户协议
        agreementLink = SdkUtils.createTextView(context, "", 0xFF333333, getPixelWith750(24));
        agreementLink.setPadding(0, getPixelWith750(26), 0, 0);
        LayoutParams agreemenLinkLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        agreemenLinkLayoutParams.addRule(RelativeLayout.BELOW, submitButton.getId());
        agreemenLinkLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(agreementLink, agreemenLinkLayoutParams);

        // 退回 按钮
        arrowLink = SdkUtils.createTextView(context, "", 0xFF333333, getPixelWith750(24));
        arrowLink.setCompoundDrawablePadding(getPixelWith750(5));
        arrowLink.setPadding(0, getPixelWith750(26), 0, 0);

        drawable = ResourceUtil.loadDrawable("arrow_right_black");
        drawable.setBounds(0, 0, getPixelWith750(10), getPixelWith750(17));
        // Only the right drawable slot is set, so the arrow is drawn after the text.
        arrowLink.setCompoundDrawables(null, null, drawable, null);

        RelativeLayout.LayoutParams arrowLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        arrowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowLayoutParams.addRule(RelativeLayout.BELOW, submitButton.getId());
        addView(arrowLink, arrowLayoutParams);
    }

    @Override
    protected final void initData(Context context) {
        setTitle("");
        show();
    }

    @Override
    protected final void initListeners() {
        //退回
        arrowLink.setOnClickListener(this);
        //获取验证码
        sendCodeButton.setOnClickListener(this);
        //用户协议
        agreementLink.setOnClickListener(this);
        //快速登陆
        accountLink.setOnClickListener(this);
        //快速注册
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        // Points the shared countdown at this form's listener. onDetachedFromWindow sets it back
        // to null, so ticks stop reaching a removed view.
        CountdownManager.getInstance().setListener(countdownListener);
        // read each time the form is shown: the shared countdown may have ended or restarted while it was away
        sendCodeButton.setTextColor(CountdownManager.getInstance().isCounting() ? Color.GRAY : 0xFFFF6905);
        sendCodeButton.setClickable(!CountdownManager.getInstance().isCounting());
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        if (v == arrowLink) {// 退回
            // Each navigation branch saves input first, so the cached values are there the next
            // time the form is constructed.
            saveInput();
            listener.popView();
        } else if (v == sendCodeButton) {// 发送验证码
            // While a countdown is running, a tap does nothing, even if the button was left
            // clickable.
            if (!CountdownManager.getInstance().isCounting()) {
                String phone = phoneField.getText().toString();
                // The length filter stops input at 11 characters, so this needs exactly 11 digits.
                // 12345678901 passes, while 1234567890 (10 digits) and 1234567890a fail.
                if (SdkUtils.isEmptyString(phone) || phone.length() < 11 || !TextUtils.isDigitsOnly(phone)) {
                    showToastAndShake("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
                } else {
                    // The button is disabled and the 60-second countdown starts before the request
                    // is sent, so a second tap cannot send another request while this one is
                    // pending.
                    sendCodeButton.setClickable(false);
                    sendCodeButton.setTextColor(Color.GRAY);
                    sendCodeButton.setText(String.format("", 60));
                    CountdownManager.getInstance().start(60);
                    ApiRequests.requestMobileCode(phone, new RegisterCodeCallback(this));
                }
            }
        } else if (v == agreementLink) {// 账号协议
            saveInput();
            listener.showBindPhone();
        }  else if (v == accountLink) {// 快速登陆
            saveInput();
            listener.showResetPassword();
        } else if (v == submitButton) {// 注册
            String message = null;
            // do/while(false) lets each failed check break out with its message. Checks run in the
            // order agreement, phone, password, code, and only the first failure is shown. message
            // stays null only when the request was sent.
            do {
                if (!agreementCheckBox.isChecked()) {
                    message = "\u8bf7\u5148\u9605\u8bfb\u5e76\u540c\u610f\u7528\u6237\u534f\u8bae";
                    break;
                }

                String phone = phoneField.getText().toString();
                // This uses SdkUtils.isPhoneNumber, not the digit-count test that gates sending
                // the code.
                if (!SdkUtils.isPhoneNumber(phone)) {
                    message = "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801";
                    break;
                }

                String password = passwordField.getText().toString();
                if (!SdkUtils.isNotEmptyString(password)) {
                    message = "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a";
                    break;
                }

                String code = codeField.getText().toString();
                if (SdkUtils.isEmptyString(code)) {
                    message = "";
                    break;
                }

                // RegisterCallback closes this dialog on both failure and success.
                LoadingDialog.show(getContext(), "");
                // The phone and password are captured now, so the callback uses what was submitted
                // even if the fields change before the reply.
                ApiRequests.registerByMobile(phone, password, code, new RegisterCallback(this, phone, password));
            } while (false);

            if (message != null) {
                showToastAndShake(message);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes this form as the countdown listener. Its state is read again in
        // onAttachedToWindow when the form returns.
        CountdownManager.getInstance().setListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Saves input on a back press but does not consume it; the base class decides what
            // back does.
            saveInput();
        }
        return super.onKeyDown(keyCode, event);
    }


}
