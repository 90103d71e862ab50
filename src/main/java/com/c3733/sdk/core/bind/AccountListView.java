/*
 * Builds a card with a read-only account field, a dropdown arrow inside it, and a login button
 * below. Tapping the field or the arrow opens the popup, filtered by the field's text. Choosing an
 * account comes back through fillFromAccount, which keeps it as the selection and shows its
 * username. The login button checks the selection, shows a loading dialog and sends the stored
 * credentials; PasswordLoginCallback handles the reply. The card starts hidden.
 */
package com.c3733.sdk.core.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.core.network.ApiRequests;
import com.c3733.sdk.core.ui2.AccountPopup;
import com.c3733.sdk.core.ui2.AccountSelectListener;
import com.c3733.sdk.core.util.Account;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.AccountStore;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.util2.ResourceUtil;

/**
 * Switch account: a saved account is picked from the dropdown of saved accounts (AccountPopup,
 * where accounts can also be removed) and logged in with its stored password. List mode opens
 * the dropdown at once.
 */
@SuppressLint("ResourceAsColor")
public final class AccountListView extends TitledCardView implements AccountSelectListener {

    private EditText accountField;
    private ImageView dropdownIcon;
    private Button loginButton;

    private AccountPopup accountPopup;
    /**
     * The account that login will use. It is null until an account is filled in, and becomes null
     * again when fillFromAccount gets null.
     */
    private Account selected;

    public AccountListView(LoginView loginView, Context context) {
        super(loginView, context);
    }

    public final void showSwitchMode() {
        // AccountStore may report no current account; the field is then left empty and login is
        // refused.
        fillFromAccount(AccountStore.getCurrentAccount());
    }

    public final void showListMode() {
        showSwitchMode();
        // Posted to the view's queue, so the popup opens on a later pass rather than during this
        // call.
        post(new Runnable() {
            @Override
            public void run() {
                showAccounts();
            }
        });
    }

    private void showAccounts() {
        // The popup is made once and reused. This view is its select listener, which is how a
        // choice reaches fillFromAccount.
        if (accountPopup == null) {
            accountPopup = new AccountPopup(accountField);
            accountPopup.setAccountSelectListener(this);
        }
        // The keyword is refreshed before every show, so the list always follows whatever the
        // field holds at that moment.
        accountPopup.setKeyword(accountField.getText().toString());
        accountPopup.show();
    }

    @Override
    public final void fillFromAccount(Account account) {
        selected = account;
        accountField.setText(account == null ? "" : account.username);
    }

    @Override
    protected final void initView(Context context) {
        RelativeLayout contentLayout = new RelativeLayout(context);
        // The id lets the login button sit below this layout through a BELOW rule.
        contentLayout.setId(0x1121);
        contentLayout.setBackgroundDrawable(SdkUtils.createBorderedDrawable(
                Color.WHITE, getPixelWith750(10), Color.TRANSPARENT, Color.WHITE));
        addView(contentLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        accountField = new EditText(context);
        // The right padding of 90 matches the dropdown icon's 90-unit width, so the text stops
        // before the icon.
        accountField.setPadding(getPixelWith750(16), 0, getPixelWith750(90), 0);
        accountField.setBackgroundColor(Color.TRANSPARENT);
        accountField.setSingleLine();
        // Not focusable, so a tap opens the dropdown instead of bringing up the keyboard for
        // typing.
        accountField.setFocusable(false);
        accountField.setTextColor(0xff333333);
        accountField.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(30));
        accountField.setGravity(Gravity.CENTER_VERTICAL);
        accountField.setCompoundDrawablePadding(getPixelWith750(13));
        Drawable drawable = ResourceUtil.loadDrawable("user_gray");
        // setCompoundDrawables draws with the bounds the drawable already has, so these must be
        // set first.
        drawable.setBounds(0, 0, getPixelWith750(30), getPixelWith750(30));
        accountField.setCompoundDrawables(drawable, null, null, null);
        contentLayout.addView(accountField, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(90)));

        dropdownIcon = new ImageView(context);
        // Padding of 30 at the sides and 36 above and below leaves a 30 by 18 arrow inside the
        // 90-unit square.
        dropdownIcon.setPadding(getPixelWith750(30), getPixelWith750(36), getPixelWith750(30), getPixelWith750(36));
        dropdownIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        dropdownIcon.setImageBitmap(ResourceUtil.getBitmap("arrow_down"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getPixelWith750(90), getPixelWith750(90));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        contentLayout.addView(dropdownIcon, params);

        loginButton = new Button(context);
        loginButton.setTextColor(Color.WHITE);
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(32));
        loginButton.setText("登录");
        loginButton.setBackgroundDrawable(SdkUtils.createPressDrawable(0xffff6905, 0xffff4900));
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(80));
        params.addRule(RelativeLayout.BELOW, contentLayout.getId());
        params.topMargin = getPixelWith750(38);
        addView(loginButton, params);
    }

    @Override
    protected final void initData(Context context) {
        hide();
    }

    @Override
    protected final void initListeners() {
        accountField.setOnClickListener(this);
        dropdownIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (v == accountField || v == dropdownIcon) {
            showAccounts();
        } else if (v == loginButton) {
            // Both a username and a stored password are needed. An account saved without a
            // password is refused with the same message as an empty name.
            if (selected == null || SdkUtils.isEmptyString(selected.username)
                    || SdkUtils.isEmptyString(selected.password)) {
                showToastAndShake("用户名不能为空");
                return;
            }
            LoadingDialog.show(getContext(), "");
            // The callback is given the username and password as they are now, and these are what
            // the success path stores in the new Account.
            ApiRequests.login(selected.username, selected.password,
                    new PasswordLoginCallback(this, selected.username, selected.password));
        }
    }
}
