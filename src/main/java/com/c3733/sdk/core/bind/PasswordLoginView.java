/*
 * Builds a username and password login card with a saved-account dropdown, a password visibility
 * toggle, an agreement checkbox and two text links. initView lays the widgets out in a
 * RelativeLayout. initListeners routes every click to onClick, which tells the widgets apart by
 * identity. The constructor prefills both inputs from the listener's saved account, falling back
 * to AccountStore's current account. A login click checks the agreement, then the username, then
 * the password, shows a loading dialog and hands the typed credentials to ApiRequests.login with a
 * PasswordLoginCallback. The account popup is created on the first dropdown click and reused, and
 * its dismissal flips the arrow back.
 */
package com.c3733.sdk.core.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.util2.AccountStore;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.util2.ResourceUtil;
import com.c3733.sdk.core.network.ApiRequests;
import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.core.ui2.AccountSelectListener;
import com.c3733.sdk.core.ui2.AgreementView;
import com.c3733.sdk.core.ui2.AccountPopup;
import com.c3733.sdk.core.util.Account;
import com.c3733.sdk.core.util.SdkUtils;

/**
 * 密码登录View
 */
@SuppressLint("ResourceAsColor")
public final class PasswordLoginView extends TitledCardView implements
        PopupWindow.OnDismissListener, AccountSelectListener {

    private EditText phoneInput;
    private EditText passwordInput;
    private ImageView dropdownIcon;
    private ImageView passwordToggle;
    private TextView registerLink;
    private AgreementView agreementBox;
    private Button loginButton;
    private TextView protocolLink;

    /**
     * Starts false, matching the masking transformation that initView applies; each click on the
     * toggle flips it.
     */
    private boolean passwordVisible;

    /**
     * Null until the first dropdown click, then kept and reused, so its listeners are attached
     * only once.
     */
    private AccountPopup accountPopup;


    public PasswordLoginView(LoginView loginView, Context context) {
        super(loginView, context);

        // The listener's saved account takes priority; AccountStore is consulted only when that is
        // null, and with neither the inputs keep their empty state.
        Account account = listener.getSavedAccount();
        if (account == null) {
            account = AccountStore.getCurrentAccount();
        }
        if (account != null) {
            phoneInput.setText(account.username);
            passwordInput.setText(account.password);
        }
    }


    /**
     * Mirrors the arrow vertically about its centre over 200 ms: up scales Y from 1 to -1, down
     * from -1 back to 1. fillAfter keeps the flipped frame after the animation ends, and
     * clearAnimation stops any flip still running so the new one starts from its own from-value.
     */
    private void animateArrow(boolean up) {
        dropdownIcon.clearAnimation();
        ScaleAnimation scaleAnimation;
        if (up) {
            scaleAnimation = new ScaleAnimation(1, 1, 1, -1,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            scaleAnimation = new ScaleAnimation(1, 1, -1, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(true);
        dropdownIcon.startAnimation(scaleAnimation);
    }

    @Override
    protected final void initView(Context context) {
        RelativeLayout contentLayout = new RelativeLayout(context);
        // A fixed id lets the agreement box below be positioned with a BELOW rule against this
        // card.
        contentLayout.setId(0x1112);
        contentLayout.setBackgroundDrawable(SdkUtils.createBorderedDrawable(
                Color.WHITE, getPixelWith750(10), Color.TRANSPARENT, Color.WHITE));
        addView(contentLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        phoneInput = new EditText(context);
        // The right padding of getPixelWith750(90) keeps typed text out from under the 90-wide
        // dropdown icon that overlays the right end of this row.
        phoneInput.setPadding(getPixelWith750(16), 0, getPixelWith750(90), 0);
        phoneInput.setBackgroundColor(Color.TRANSPARENT);
        phoneInput.setSingleLine();
        phoneInput.setHintTextColor(Color.GRAY);
        phoneInput.setHint("请输入手机号/用户名");
        phoneInput.setTextColor(0xff333333);
        phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(30));
        phoneInput.setGravity(Gravity.CENTER_VERTICAL);
        phoneInput.setCompoundDrawablePadding(getPixelWith750(13));
        Drawable drawable = ResourceUtil.loadDrawable("user_gray");
        drawable.setBounds(0, 0, getPixelWith750(30), getPixelWith750(30));
        phoneInput.setCompoundDrawables(drawable, null, null, null);
        // Phone row is 90 high at the top of the card; the password row is stacked below it by a
        // top margin rather than by a layout rule.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(90));
        contentLayout.addView(phoneInput, params);

        dropdownIcon = new ImageView(context);
        // Padding of 30 on each side and 36 on top and bottom leaves a 30 by 18 area inside the 90
        // by 90 box, and FIT_XY stretches the arrow to fill it.
        dropdownIcon.setPadding(getPixelWith750(30), getPixelWith750(36), getPixelWith750(30), getPixelWith750(36));
        dropdownIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        dropdownIcon.setImageBitmap(ResourceUtil.getBitmap("arrow_down"));
        params = new RelativeLayout.LayoutParams(getPixelWith750(90), getPixelWith750(90));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        contentLayout.addView(dropdownIcon, params);

        passwordInput = new EditText(context);
        passwordInput.setPadding(getPixelWith750(18), 0, getPixelWith750(90), 0);
        passwordInput.setSingleLine();
        // Masks the input at start, which is the state passwordVisible = false assumes.
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordInput.setInputType(0x00000081);
        passwordInput.setBackgroundColor(Color.TRANSPARENT);
        passwordInput.setHintTextColor(Color.GRAY);
        passwordInput.setHint("");
        passwordInput.setTextColor(0xff333333);
        passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(30));
        passwordInput.setGravity(Gravity.CENTER_VERTICAL);
        passwordInput.setCompoundDrawablePadding(getPixelWith750(14));
        drawable = ResourceUtil.loadDrawable("lock_2");
        drawable.setBounds(0, 0, getPixelWith750(27), getPixelWith750(30));
        passwordInput.setCompoundDrawables(drawable, null, null, null);
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(90));
        // A top margin of 90 places this row directly under the 90-high phone row, and the right
        // margin of 90 reserves the space where the toggle sits.
        params.topMargin = getPixelWith750(90);
        params.rightMargin = getPixelWith750(90);
        contentLayout.addView(passwordInput, params);

        View lineView = new View(context);
        lineView.setBackgroundColor(0xffe5e5e5);
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(1));
        // The two 90-high rows make the card 180 high, so centring this 1-high line puts it on the
        // seam between the rows at 90.
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        contentLayout.addView(lineView, params);

        passwordToggle = new ImageView(context);
        passwordToggle.setPadding(getPixelWith750(30), getPixelWith750(30), getPixelWith750(30), getPixelWith750(30));
        passwordToggle.setScaleType(ImageView.ScaleType.FIT_XY);
        passwordToggle.setImageBitmap(ResourceUtil.getBitmap(""));
        params = new RelativeLayout.LayoutParams(getPixelWith750(90), getPixelWith750(90));
        // The same top margin of 90 aligns the toggle with the password row at the card's right
        // edge.
        params.topMargin = getPixelWith750(90);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        contentLayout.addView(passwordToggle, params);

        agreementBox = new AgreementView(context);
        agreementBox.setId(0x1114);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, contentLayout.getId());
        params.topMargin = getPixelWith750(21);
        addView(agreementBox, params);

        loginButton = new Button(context);
        loginButton.setId(0x1113);
        loginButton.setTextColor(Color.WHITE);
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(32));
        loginButton.setText("");
        // Two orange shades give the button its normal and pressed backgrounds.
        loginButton.setBackgroundDrawable(SdkUtils.createPressDrawable(0xffff6905, 0xffff4900));
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(80));
        params.addRule(RelativeLayout.BELOW, agreementBox.getId());
        params.topMargin = getPixelWith750(38);
        addView(loginButton, params);

        registerLink = SdkUtils.createTextView(context, "", 0xff333333, getPixelWith750(24));
        registerLink.setPadding(0, getPixelWith750(29), 0, 0);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, loginButton.getId());
        // Register link sits at the right under the login button; the protocol link below has no
        // horizontal rule, so it stays at the left.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(registerLink, params);

        protocolLink = SdkUtils.createTextView(context, "", 0xff333333, getPixelWith750(24));
        protocolLink.setPadding(0, getPixelWith750(29), 0, 0);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, loginButton.getId());
        addView(protocolLink, params);
    }

    @Override
    public final void fillFromAccount(Account account) {
        // A null account leaves both inputs untouched; otherwise both are overwritten, including
        // the password.
        if (account != null) {
            phoneInput.setText(account.username);
            passwordInput.setText(account.password);
        }
    }


    @Override
    protected final void initData(Context context) {
        setTitle("");
        // The card starts hidden and must be shown explicitly.
        hide();

    }


    @Override
    protected final void initListeners() {
        // The same five views are the only sources that onClick compares against; a new clickable
        // widget needs both a registration here and a branch there.
        dropdownIcon.setOnClickListener(this);
        registerLink.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        protocolLink.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (v == dropdownIcon) {
            if (accountPopup == null) {
                accountPopup = new AccountPopup(phoneInput);
                accountPopup.setOnDismissListener(this);
                accountPopup.setAccountSelectListener(this);
            }
            // The popup is re-filtered with the text typed so far each time it opens, not only
            // when it is created.
            accountPopup.setKeyword(phoneInput.getText().toString());
            accountPopup.show();

            animateArrow(true);

        } else if (v == registerLink) { //点击注册
            listener.showRegister();

        } else if (v == passwordToggle) { //点击密码可见按钮
            passwordVisible = !passwordVisible;
            if (passwordVisible) { //密码可见
                // A null transformation shows the password as plain text.
                passwordInput.setTransformationMethod(null);
            } else {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            String password = passwordInput.getText().toString();
            // Places the cursor at the end after the transformation swap: for "abc" the position
            // is 3, and for empty text it is 0.
            int position = SdkUtils.isEmptyString(password) ? 0 : password.length();
            passwordInput.setSelection(position); //保持光标位置

            passwordToggle.setImageBitmap(passwordVisible ?
                    ResourceUtil.getBitmap("") : ResourceUtil.getBitmap(""));

        } else if (v == loginButton) { //登录按钮
            // Checks run in a fixed order, and the first failure shows a toast with a shake and
            // returns; the request is sent only when all three pass.
            if (!agreementBox.isChecked()) {
                showToastAndShake("请先阅读并同意用户协议");
                return;
            }

            //判断用户名和密码是否为空
            String username = phoneInput.getText().toString();
            String password = passwordInput.getText().toString();
            if (SdkUtils.isEmptyString(username)) {
                showToastAndShake("用户名不能为空");
                return;
            }

            if (SdkUtils.isEmptyString(password)) { //密码为空
                showToastAndShake("密码不能为空");
                return;
            }

            // The loading dialog is opened just before the request is sent; this method does not
            // close it.
            LoadingDialog.show(getContext(), "");

            // PasswordLoginCallback receives this view along with the same username and password
            // that were sent.
            ApiRequests.login(username, password, new PasswordLoginCallback(this, username, password));

        } else if (v == protocolLink) {
            listener.showBindPhone();
        }
    }

    @Override
    public final void onDismiss() {
        // Runs whenever the account popup closes and restores the arrow that the dropdown click
        // flipped.
        animateArrow(false);
    }

}
