/*
 * Builds a rounded, screen-scaled dialog panel that subclasses fill in. The constructor stacks a
 * title, a divider, a collapsed message strip, the subclass's content view and a row of two
 * equal-width buttons inside one RelativeLayout, then hands that layout to the popup. Subclasses
 * supply the title and content and decide what confirm does, while one shared listener sends both
 * button taps to onConfirm or onCancelClick. Helpers read and check text fields, reveal an inline
 * message, shake the panel with a toast, and send a local broadcast.
 */
package com.c3733.sdk.core.floatview.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.dialog.PopupDialog;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.ToastUtil;

@SuppressLint("ResourceAsColor")
public abstract class BaseFloatView extends PopupDialog {

    private TextView titleView;
    /**
     * Field initializers run after the superclass constructor returns, so the inherited context
     * can be used here.
     */
    private RelativeLayout container = new RelativeLayout(context);
    private TextView cancelButton;
    /**
     * One listener instance serves both buttons and tells them apart by comparing the clicked view
     * with confirmButton.
     */
    private View.OnClickListener clickListener = new BaseClickListener(this);
    private TextView messageView;
    /**
     * Protected, and read by the shared click listener to recognise confirm taps.
     */
    protected TextView confirmButton;

    public BaseFloatView(Context context) {
        super(context);
        this.container.setPadding(0, 0, 0, SdkUtils.scaleToScreen(40));
        this.container.setBackgroundDrawable(SdkUtils.createRoundedDrawable(-1, (float) SdkUtils.scaleToScreen(5)));

        this.titleView = new TextView(this.context);
        // Each child gets its hashCode as its id so that the BELOW rules of later children can
        // refer to it.
        this.titleView.setId(this.titleView.hashCode());
        this.titleView.setTextSize(0, SdkUtils.scaleToScreen(36));
        this.titleView.setTextColor(-16777216);
        // getTitle and createContentView are subclass overrides called during construction, before
        // the subclass's own field initializers run, so they must not depend on those fields.
        this.titleView.setText(getTitle());
        this.titleView.setPadding(0, SdkUtils.scaleToScreen(32), 0, SdkUtils.scaleToScreen(38));
        RelativeLayout.LayoutParams top = new RelativeLayout.LayoutParams(-2, -2);
        // The title wraps its content and is centred horizontally (rule 14 is CENTER_HORIZONTAL).
        top.addRule(14);
        this.container.addView(this.titleView, top);

        View view = new View(this.context);
        view.setBackgroundColor(-2697514);
        // The divider is full width and one scaled unit tall, placed BELOW the title (rule 3).
        top = new RelativeLayout.LayoutParams(-1, SdkUtils.scaleToScreen(1));
        top.addRule(3, this.titleView.getId());
        this.container.addView(view, top);

        this.messageView = new TextView(this.context);
        this.messageView.setId(this.messageView.hashCode());
        this.messageView.setTextSize(0, SdkUtils.scaleToScreen(24));
        this.messageView.setSingleLine();
        this.messageView.setGravity(17);
        this.messageView.setBackgroundColor(-1426721291);
        this.messageView.setTextColor(-38651);
        // A height of 0 keeps the message strip collapsed until showMessage gives it a height; it
        // sits below the title, pushed down by 1 px.
        top = new RelativeLayout.LayoutParams(-1, 0);
        top.topMargin = 1;
        top.addRule(3, this.titleView.getId());
        this.container.addView(this.messageView, top);

        View contentView = createContentView(this.context);
        contentView.setId(contentView.hashCode());
        top = new RelativeLayout.LayoutParams(-1, -2);
        top.leftMargin = SdkUtils.scaleToScreen(28);
        top.rightMargin = SdkUtils.scaleToScreen(28);
        top.topMargin = SdkUtils.scaleToScreen(40);
        // The content is anchored below the message strip, so it moves down when a message is
        // shown.
        top.addRule(3, this.messageView.getId());
        this.container.addView(contentView, top);

        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(0);
        // The button row is full width, 90 scaled units tall and sits below the content. Each
        // button has width 0 and weight 1, so they split the row equally, and the 14-unit inner
        // margins leave a 28-unit gap between them.
        top = new RelativeLayout.LayoutParams(-1, SdkUtils.scaleToScreen(90));
        top.addRule(3, contentView.getId());
        top.topMargin = SdkUtils.scaleToScreen(20);
        top.leftMargin = SdkUtils.scaleToScreen(28);
        top.rightMargin = SdkUtils.scaleToScreen(28);
        this.container.addView(linearLayout, top);

        this.cancelButton = new TextView(this.context);
        this.cancelButton.setText("");
        this.cancelButton.setTextSize(0, SdkUtils.scaleToScreen(32));
        this.cancelButton.setTextColor(-13421773);
        this.cancelButton.setGravity(17);
        this.cancelButton.setBackgroundDrawable(SdkUtils.createSelectorDrawable(-2697514, -2697514));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, -1);
        buttonParams.weight = 1.0f;
        buttonParams.rightMargin = SdkUtils.scaleToScreen(14);
        linearLayout.addView(this.cancelButton, buttonParams);

        this.confirmButton = new TextView(this.context);
        this.confirmButton.setText("");
        this.confirmButton.setTextColor(-1);
        this.confirmButton.setGravity(17);
        this.confirmButton.setTextSize(0, SdkUtils.scaleToScreen(32));
        this.confirmButton.setBackgroundDrawable(SdkUtils.createRedButtonDrawable());
        buttonParams = new LinearLayout.LayoutParams(0, -1);
        buttonParams.weight = 1.0f;
        buttonParams.leftMargin = SdkUtils.scaleToScreen(14);
        linearLayout.addView(this.confirmButton, buttonParams);

        this.cancelButton.setOnClickListener(this.clickListener);
        this.confirmButton.setOnClickListener(this.clickListener);
        // A clickable panel consumes taps on its own empty area, so those taps do not reach the
        // views behind it.
        this.container.setClickable(true);
        // The panel fills the popup's width, and its height wraps the stacked children.
        addContent(this.container, new FrameLayout.LayoutParams(-1, -2));
    }

    protected static String textOf(TextView textView) {
        // Returns null for a null view; otherwise returns the view's current text as a String.
        return textView == null ? null : textView.getText().toString();
    }

    protected static void broadcastAccountRefresh() {
        // Sends an Intent with a fixed action and no extras to receivers registered with the
        // LightBroadcastManager instance.
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk,account.refresh"));
    }

    public abstract View createContentView(Context context);

    public abstract String getTitle();

    protected final void showMessage(String msg) {
        this.messageView.setText(msg);
        // Edits the existing layout params in place to open the strip to 60 scaled units. A second
        // call only replaces the text, and nothing here collapses the strip back to 0.
        this.messageView.getLayoutParams().height = SdkUtils.scaleToScreen(60);
    }

    /**
     * Called by the shared listener on confirm taps; the listener ignores the boolean result.
     */
    public abstract boolean onConfirm();

    protected final boolean isBlankText(TextView textView) {
        return SdkUtils.isEmptyString(textOf(textView));
    }

    protected final void shakeWithToast(String msg) {
        // Shakes the whole panel rather than a single field, then shows msg as a short toast.
        SdkUtils.shakeView(this.container);
        ToastUtil.showShortToast(msg);
    }

    public void onCancelClick() {
        // By default cancel only dismisses the dialog; subclasses may override this.
        dismiss();
    }

    public final View getContainer() {
        return this.container;
    }
}
