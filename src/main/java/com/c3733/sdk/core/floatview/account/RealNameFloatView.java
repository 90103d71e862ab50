/*
 * Shows a name field and an ID number field stacked in a bordered box. On confirm it checks the
 * name, then the ID number, and sends both through verifyRealName with a RealNameCallback. The
 * fields are placed by top margins, not by id-based rules. onConfirm returns false on every path.
 */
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
public final class RealNameFloatView extends BaseFloatView {

    private RelativeLayout rootLayout;
    private EditText nameInput;
    private EditText idNumberInput;

    public RealNameFloatView(Context context) {
        super(context);
    }

    public final View createContentView(Context context) {
        // Sets the base class's message when the content is built, before the fields exist.
        showMessage("");
        this.rootLayout = new RelativeLayout(context);
        this.rootLayout.setBackgroundDrawable(SdkUtils.createBorderedDrawable(-1, SdkUtils.scaleToScreen(10), SdkUtils.scaleToScreen(1), -2697514));
        this.nameInput = SdkUtils.createEditText(context, "", 0, 0);
        // 10 units of padding on each side and 16 units on the top and bottom.
        this.nameInput.setPadding(SdkUtils.scaleToScreen(10), SdkUtils.scaleToScreen(16), SdkUtils.scaleToScreen(10), SdkUtils.scaleToScreen(16));
        RelativeLayout.LayoutParams top = new RelativeLayout.LayoutParams(-1, SdkUtils.scaleToScreen(90));
        this.rootLayout.addView(this.nameInput, top);
        this.idNumberInput = SdkUtils.createEditText(context, "", 0, 0);
        this.idNumberInput.setPadding(SdkUtils.scaleToScreen(10), SdkUtils.scaleToScreen(16), SdkUtils.scaleToScreen(10), SdkUtils.scaleToScreen(16));
        top = new RelativeLayout.LayoutParams(-1, SdkUtils.scaleToScreen(90));
        // The top margin equals the first field's 90-unit height, so this field starts exactly
        // where the first one ends.
        top.topMargin = SdkUtils.scaleToScreen(90);
        this.rootLayout.addView(this.idNumberInput, top);
        View view = new View(context);
        view.setBackgroundColor(-2697514);
        top = new RelativeLayout.LayoutParams(-1, SdkUtils.scaleToScreen(1));
        // The divider uses the same 90-unit offset, so it lies on the boundary between the two
        // fields.
        top.topMargin = SdkUtils.scaleToScreen(90);
        this.rootLayout.addView(view, top);
        return this.rootLayout;
    }


    public final String getTitle() {
        return "";
    }

    public final boolean onConfirm() {
        String realName = textOf(this.nameInput);
        if (SdkUtils.isEmptyString(realName)) {
            // Shakes the base class container and shows a toast separately, instead of using
            // shakeWithToast.
            SdkUtils.shakeView(getContainer());
            ToastUtil.showShortToast("");
        } else {
            // The ID number is read only after the name has passed its check.
            String idNumber = textOf(this.idNumberInput);
            if (SdkUtils.isEmptyString(idNumber)) {
                SdkUtils.shakeView(getContainer());
                ToastUtil.showShortToast("");
            } else {
                // The loading dialog stays up until RealNameCallback dismisses it.
                LoadingDialog.show();
                ApiRequests.verifyRealName(realName, idNumber, new RealNameCallback(this));
            }
        }
        return false;
    }
}
