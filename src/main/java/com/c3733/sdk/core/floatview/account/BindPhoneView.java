package com.c3733.sdk.core.floatview.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.network.ApiRequests;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.utils.ToastUtil;

@SuppressLint("ResourceAsColor")
public final class BindPhoneView extends BaseFloatView {

    private RelativeLayout container3;
    private EditText phoneInput;
    private EditText codeInput;

    public BindPhoneView(Context context) {
        super(context);
    }

    public final View createContentView(Context context) {
        showMessage("");
        this.container3 = new RelativeLayout(context);
        this.container3.setBackgroundDrawable(SdkUtils.createBorderedDrawable(-1, SdkUtils.scaleToScreen(10), SdkUtils.scaleToScreen(1), -2697514));
        this.phoneInput = SdkUtils.createEditText(context, "", 0, 0);
        this.phoneInput.setPadding(SdkUtils.scaleToScreen(10), SdkUtils.scaleToScreen(16), SdkUtils.scaleToScreen(10), SdkUtils.scaleToScreen(16));
        RelativeLayout.LayoutParams top = new RelativeLayout.LayoutParams(-1, SdkUtils.scaleToScreen(90));
        this.container3.addView(this.phoneInput, top);
        this.codeInput = SdkUtils.createEditText(context, "", 0, 0);
        this.codeInput.setPadding(SdkUtils.scaleToScreen(10), SdkUtils.scaleToScreen(16), SdkUtils.scaleToScreen(10), SdkUtils.scaleToScreen(16));
        top = new RelativeLayout.LayoutParams(-1, SdkUtils.scaleToScreen(90));
        top.topMargin = SdkUtils.scaleToScreen(90);
        this.container3.addView(this.codeInput, top);
        View view = new View(context);
        view.setBackgroundColor(-2697514);
        top = new RelativeLayout.LayoutParams(-1, SdkUtils.scaleToScreen(1));
        top.topMargin = SdkUtils.scaleToScreen(90);
        this.container3.addView(view, top);
        return this.container3;
    }


    public final String getTitle() {
        return "";
    }

    public final boolean onConfirm() {
        String textOf = textOf(this.phoneInput);
        if (SdkUtils.isEmptyString(textOf)) {
            SdkUtils.shakeView(getContainer());
            ToastUtil.showShortToast("");
        } else {
            String textOf2 = textOf(this.codeInput);
            if (SdkUtils.isEmptyString(textOf2)) {
                SdkUtils.shakeView(getContainer());
                ToastUtil.showShortToast("");
            } else {
                LoadingDialog.show();
                ApiRequests.verifyRealName(textOf, textOf2, new InputCallback(this));
            }
        }
        return false;
    }
}
