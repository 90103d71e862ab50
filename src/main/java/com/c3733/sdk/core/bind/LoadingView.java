/*
 * Shows a card with a spinning icon and the account's username, then logs that account in after a
 * two-second pause unless the user cancels. show() stores the account and posts message 1 to
 * RequestHandler with a 2000 ms delay. The handler starts the login, and LoadRequestCallback
 * either fills pendingInfo and reports success or cancels. cancel() removes the pending message,
 * sets the flag the callback reads, stops the spinner and notifies the login view.
 */
package com.c3733.sdk.core.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.util.Account;
import com.c3733.sdk.core.util2.ResourceUtil;
import com.c3733.sdk.core.util.SdkUtils;

@SuppressLint("ResourceAsColor")
public final class LoadingView extends BaseRelativeLayout {

    /**
     * Assigned only after super() returns, so anything the base constructor calls sees it as null.
     */
    LoginView callback;
    /**
     * Set by show(). RequestHandler reads its credentials, and LoadRequestCallback adds the server
     * fields to it.
     */
    Account pendingInfo;
    /**
     * Once cancel() sets this, LoadRequestCallback ignores any successful reply.
     */
    boolean cancelled;
    @SuppressLint("HandlerLeak")
    private Handler handler = new RequestHandler(this);
    private ImageView loadingIcon;
    private TextView messageText;
    private TextView errorText;
    private TextView cancelButton;

    public LoadingView(LoginView callback, Context context) {
        super(context);
        this.callback = callback;
    }

    /**
     * Also works before show() posts anything, because removing a message that was never posted
     * does nothing. The empty-credential path in show() relies on this. It needs loadingIcon from
     * initView.
     */
    public final void cancel() {
        handler.removeMessages(1);
        cancelled = true;
        loadingIcon.clearAnimation();
        callback.onCancel();
    }

    @Override
    protected final void initView(Context context) {
        setBackgroundDrawable(SdkUtils.createRoundedDrawable(0xE0FFFFFF, getPixelWith750(5)));

        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);

        LayoutParams titleLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleLayoutParams.topMargin = getPixelWith750(10);
        addView(titleLayout, titleLayoutParams);

        // 图标
        loadingIcon = new ImageView(context);
        loadingIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        loadingIcon.setImageBitmap(ResourceUtil.getBitmap("loading"));

        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
                getPixelWith750(65),
                getPixelWith750(65)
        );
        titleLayout.addView(loadingIcon, iconLayoutParams);

        // 文字
        messageText = new TextView(context);
        messageText.setTextColor(0xFF000000);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(30));
        messageText.setText("");

        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        textLayoutParams.leftMargin = getPixelWith750(10);
        titleLayout.addView(messageText, textLayoutParams);

        // 错误信息
        errorText = new TextView(context);
        // A fixed id lets the divider and the cancel button be placed BELOW this text, since
        // RelativeLayout rules find siblings by id.
        errorText.setId(4642);
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(30));
        errorText.setTextColor(0xFFFF6905);
        errorText.setText("");

        LayoutParams errorLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        errorLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The 80-unit margin clears the 10-unit top margin plus the 65-unit icon row (10 + 65 =
        // 75), which leaves a 5-unit gap.
        errorLayoutParams.topMargin = getPixelWith750(80);
        addView(errorText, errorLayoutParams);

        // 分割线
        View divider1 = new View(context);
        divider1.setBackgroundColor(0xFF767575);
        LayoutParams divider1LayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(1));
        divider1LayoutParams.addRule(RelativeLayout.BELOW, errorText.getId());
        divider1LayoutParams.topMargin = getPixelWith750(10);
        addView(divider1, divider1LayoutParams);

        // 取消按钮
        cancelButton = new TextView(context);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(32));
        cancelButton.setTextColor(0xFF000000);
        cancelButton.setText("");
        cancelButton.setGravity(Gravity.CENTER);

        LayoutParams cancelLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(80));
        cancelLayoutParams.addRule(RelativeLayout.BELOW, errorText.getId());
        cancelLayoutParams.topMargin = getPixelWith750(10);
        addView(cancelButton, cancelLayoutParams);
    }

    public final void show(Account info) {
        // The delayed login needs both credentials. If either is empty, nothing is scheduled and
        // the view cancels at once.
        if (SdkUtils.isEmptyString(info.username) || SdkUtils.isEmptyString(info.password)) {
            cancel();
        } else {
            pendingInfo = info;
            errorText.setText(info.username + "");
            Message msg = handler.obtainMessage();
            msg.what = 1;
            // The 2000 ms delay gives the user time to press cancel or back. cancel() removes this
            // message by its what value of 1, the same value RequestHandler matches.
            handler.sendMessageDelayed(msg, 2000L);
        }
    }

    @Override
    protected final void initData(Context context) {
        // Turns about the icon's own centre (0.5 of its width and height). It ends at 359 so that
        // the first and last frames of each loop are not the same angle.
        Animation animation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        // One turn per second at constant speed, repeated until cancel() clears the animation.
        // loadingIcon must already exist from initView.
        animation.setDuration(1000);
        loadingIcon.startAnimation(animation);
    }

    @Override
    protected final void initListeners() {
        cancelButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (v == cancelButton) {
            cancel();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press cancels and is consumed. Other keys return false so they pass on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            cancel();
            return true;
        }
        return false;
    }
}
