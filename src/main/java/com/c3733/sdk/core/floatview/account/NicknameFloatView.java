/*
 * A single-field panel prefilled with the current nickname. On confirm, a non-empty value is sent
 * through updateNickname with a NicknameCallback, which dismisses the loading dialog and closes
 * the panel on success. onConfirm returns false on every path.
 */
package com.c3733.sdk.core.floatview.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.network.ApiRequests;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util.UserProfile;
import com.c3733.sdk.core.util2.LoadingDialog;

/**
 * Nickname panel of the personal info page: one field, filled with the current nickname, sent to
 * the server on confirm.
 */
@SuppressLint("ResourceAsColor")
public final class NicknameFloatView extends BaseFloatView {

    private EditText nicknameInput;

    public NicknameFloatView(Context context) {
        super(context);
    }

    @Override
    public final String getTitle() {
        return "修改昵称";
    }

    @Override
    public final View createContentView(Context context) {
        RelativeLayout rootLayout = new RelativeLayout(context);
        rootLayout.setBackgroundDrawable(SdkUtils.createBorderedDrawable(-1, SdkUtils.scaleToScreen(10), SdkUtils.scaleToScreen(1), -2697514));
        this.nicknameInput = SdkUtils.createEditText(context, "请输入昵称", 0, 0);
        // The field is prefilled each time the content is created. A null nickname leaves the
        // field empty, because TextView treats null text as empty.
        this.nicknameInput.setText(UserProfile.getInstance().nickname);
        rootLayout.addView(this.nicknameInput, new RelativeLayout.LayoutParams(-1, SdkUtils.scaleToScreen(90)));
        return rootLayout;
    }

    @Override
    public final boolean onConfirm() {
        String nickname = textOf(this.nicknameInput);
        // An empty value never reaches the server. The panel only shakes and shows a toast.
        if (SdkUtils.isEmptyString(nickname)) {
            shakeWithToast("请输入昵称");
        } else {
            // The loading dialog stays up until NicknameCallback dismisses it on either outcome.
            LoadingDialog.show();
            ApiRequests.updateNickname(nickname, new NicknameCallback(this, nickname));
        }
        return false;
    }
}
