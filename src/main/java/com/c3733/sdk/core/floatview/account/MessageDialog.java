/*
 * Covers the screen through a FullScreenDialog with a centred card that holds a title, an optional
 * close button and a scrollable HTML message. Taps on the backdrop, meaning this view, or on the
 * close button dismiss the dialog. The card is clickable, so taps on it stay on the card. The
 * dialog is created on the first show, and any dismiss listener set before or after that is
 * applied to it. The setters use views made in initView, so they work only on a constructed
 * instance.
 */
package com.c3733.sdk.core.floatview.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.dialog.FullScreenDialog;
import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.util.SdkUtils;

/**
 * Message card over the game (the tool panel's rebate texts): a title and an HTML message, closed
 * by a tap outside the card, the back key or, when closeable, its close button. A double tap on
 * the message copies its text.
 */
@SuppressLint("ResourceAsColor")
public final class MessageDialog extends BaseRelativeLayout {

    private RelativeLayout card;
    private ImageView closeButton;
    private TextView titleView;
    private TextView messageView;
    /**
     * Null until the first show, then reused for every later show.
     */
    private FullScreenDialog dialog;
    /**
     * Kept so that a listener set before the dialog exists can be attached when show creates it.
     */
    private DialogInterface.OnDismissListener dismissListener;

    public MessageDialog(Context context) {
        super(context);
    }

    public final void setTitle(String title) {
        this.titleView.setText(title);
    }

    public final void setMessage(String message) {
        // A null message becomes empty text. Any other message is parsed as HTML into styled text.
        this.messageView.setText(message == null ? "" : Html.fromHtml(message));
    }

    public final void setCloseable(boolean closeable) {
        this.closeButton.setVisibility(closeable ? VISIBLE : GONE);
    }

    public final void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        // If the dialog already exists the listener is applied at once. Otherwise show applies the
        // stored one.
        if (this.dialog != null) {
            this.dialog.setOnDismissListener(listener);
        }
    }

    public final void show() {
        if (this.dialog == null) {
            this.dialog = new FullScreenDialog(getContext());
            this.dialog.setOnDismissListener(this.dismissListener);
        }
        // This view itself is passed as the dialog's content every time.
        this.dialog.show(this);
    }

    @Override
    protected final void initView(Context context) {
        this.card = new RelativeLayout(context);
        // The clickable card takes the taps inside it, so they do not reach the root's listener
        // and close the dialog.
        this.card.setClickable(true);
        this.card.setBackgroundDrawable(SdkUtils.createRoundedDrawable(-1, (float) getPixelWith750(5)));
        this.card.setPadding(0, 0, 0, getPixelWith750(32));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getPixelWith750(620), -2);
        params.addRule(13);
        addView(this.card, params);

        this.titleView = SdkUtils.createTextView(context, "", 0xff333333, getPixelWith750(32));
        params = new RelativeLayout.LayoutParams(-1, getPixelWith750(100));
        this.card.addView(this.titleView, params);

        this.closeButton = SdkUtils.createImageView(context, "close");
        int padding = getPixelWith750(30);
        this.closeButton.setPadding(padding, padding, padding, padding);
        // Hidden by default until setCloseable(true) shows it.
        this.closeButton.setVisibility(GONE);
        params = new RelativeLayout.LayoutParams(getPixelWith750(100), getPixelWith750(100));
        params.addRule(11);
        this.card.addView(this.closeButton, params);

        View line = new View(context);
        line.setBackgroundColor(0xffe5e5e5);
        params = new RelativeLayout.LayoutParams(-1, getPixelWith750(1));
        params.addRule(3, this.titleView.getId());
        this.card.addView(line, params);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        padding = getPixelWith750(30);
        scrollView.setPadding(padding, padding, padding, 0);
        // The message area has a fixed height of 600 units, so long text scrolls inside the card.
        // It is anchored to the title like the divider.
        params = new RelativeLayout.LayoutParams(-1, getPixelWith750(600));
        params.addRule(3, this.titleView.getId());
        this.card.addView(scrollView, params);

        this.messageView = SdkUtils.createTextView(context, "", Color.BLACK, Gravity.LEFT, false, getPixelWith750(28));
        // Adds 8 units between lines, with the size multiplier left at 1.
        this.messageView.setLineSpacing(getPixelWith750(8), 1);
        scrollView.addView(this.messageView, new FrameLayout.LayoutParams(-1, -2));
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    protected final void initListeners() {
        // The listener on the root catches taps outside the card.
        setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.messageView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (v == this.messageView) {
            // Only the second tap of a double tap copies. The copied text is plain, since toString
            // drops the HTML styling.
            if (isDoubleClick()) {
                SdkUtils.copyToClipboard(getContext(), this.messageView.getText().toString());
            }
        } else if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
