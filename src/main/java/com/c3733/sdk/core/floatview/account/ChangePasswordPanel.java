/*
 * Shows two password fields in a bordered box. On confirm it checks that neither is empty, shows
 * the loading dialog and sends both passwords with a PasswordChangeCallback, which is left to
 * handle the reply. onConfirm returns false in every case, whether the input was rejected or a
 * request was sent.
 */
package com.c3733.sdk.core.floatview.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.floatview.profile.PersonalInfoPanel;
import com.c3733.sdk.core.network.ApiRequests;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.LoadingDialog;

/**
 * Change-password panel of the personal info page: the old and the new password go to the server
 * together; on success the personal info panel logs the player out to log in again.
 */
@SuppressLint("ResourceAsColor")
public final class ChangePasswordPanel extends BaseFloatView {

    private RelativeLayout rootLayout;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    /**
     * The personal info panel this panel was opened from. It is package-private, so classes in the
     * same package can reach it.
     */
    PersonalInfoPanel infoPanel;

    public ChangePasswordPanel(Context context, PersonalInfoPanel infoPanel) {
        super(context);
        this.infoPanel = infoPanel;
    }

    @Override
    public final String getTitle() {
        return "修改密码";
    }

    @Override
    public final View createContentView(Context context) {
        this.rootLayout = new RelativeLayout(context);
        this.rootLayout.setBackgroundDrawable(SdkUtils.createBorderedDrawable(-1, SdkUtils.scaleToScreen(10), SdkUtils.scaleToScreen(1), -2697514));
        this.oldPasswordInput = SdkUtils.createPasswordEditText(context, "请输入原密码", 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, SdkUtils.scaleToScreen(90));
        this.rootLayout.addView(this.oldPasswordInput, params);

        this.newPasswordInput = SdkUtils.createPasswordEditText(context, "请输入新密码", 0, 0);
        params = new RelativeLayout.LayoutParams(-1, SdkUtils.scaleToScreen(90));
        // Anchors the new-password field to the old field's id, placing it relative to the old
        // field in the box.
        params.addRule(3, this.oldPasswordInput.getId());
        this.rootLayout.addView(this.newPasswordInput, params);

        // A one-unit divider anchored to the old field in the same way, marking the edge between
        // the two fields.
        View line = new View(context);
        line.setBackgroundColor(-2697514);
        params = new RelativeLayout.LayoutParams(-1, SdkUtils.scaleToScreen(1));
        params.addRule(3, this.oldPasswordInput.getId());
        this.rootLayout.addView(line, params);
        return this.rootLayout;
    }

    public final void showError(String message) {
        // Shows the text through the base class's message display.
        showMessage(message);
    }

    @Override
    public final boolean onConfirm() {
        String oldPassword = textOf(this.oldPasswordInput);
        String newPassword = textOf(this.newPasswordInput);
        // The old password is checked first, so if both fields are empty only the old-password
        // toast appears.
        if (SdkUtils.isEmptyString(oldPassword)) {
            shakeWithToast("请输入原密码");
        } else if (SdkUtils.isEmptyString(newPassword)) {
            shakeWithToast("请输入新密码");
        } else {
            LoadingDialog.show();
            // The loading dialog opened above stays up until the callback dismisses it.
            ApiRequests.changePassword(oldPassword, newPassword, new PasswordChangeCallback(this));
        }
        return false;
    }
}
