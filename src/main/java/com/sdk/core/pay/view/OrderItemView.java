/*
 * Builds one order card for the recharge-record list: a white rounded panel with the order time at
 * the top, a centred header and bold amount, a divider, then four label/value rows. initView
 * creates every view once and gives it an id, so RelativeLayout rules can chain each row BELOW the
 * previous one and place each value RIGHT_OF its label, baseline-aligned with it. bindOrder writes
 * straight into those views, so it needs initView to have run first. setStatusText only touches
 * the code row.
 */
package com.sdk.core.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.util.OrderRecord;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.DateUtil;

/**
 * 单个订单布局
 */
@SuppressLint("ResourceAsColor")
public final class OrderItemView extends BaseRelativeLayout {

    /**
     * Inner white card that holds all the text views, while the outer layout only adds bottom
     * padding to space the cards apart.
     */
    private RelativeLayout container;

    private TextView typeLabel, typeValue;

    private TextView headerLabel, amountValue, priceLabel, remarkValue, quantityLabel, titleValue, codeLabel, codeValue, timeValue;

    public OrderItemView(Context context) {
        super(context);
    }

    /**
     * Only states 1, 2 and 3 change the code value; any other number leaves its current text
     * untouched.
     */
    public void setStatusText(int state) {
        switch (state) {
        case 1:
            codeValue.setText("");
            break;

        case 2:
            codeValue.setText("");
            break;

        case 3:
            codeValue.setText("");
            break;
        }
    }

    @Override
    protected void initView(Context context) {
        int padding = getPixelWith750(20);
        // Bottom padding only: the gap below each card separates consecutive rows in the list.
        setPadding(0, 0, 0, padding);

        container = new RelativeLayout(context);
        container.setPadding(padding, padding, padding, padding);
        container.setBackgroundDrawable(SdkUtils.createRoundedDrawable(Color.WHITE, getPixelWith750(10)));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the card fills the row width and grows
        // with its content.
        LayoutParams layout = new LayoutParams(-1, -2);
        addView(container, layout);

        timeValue = new TextView(context);
        // The BELOW, RIGHT_OF and ALIGN_BASELINE rules below refer to these ids; a view without an
        // id cannot serve as an anchor.
        timeValue.setId(0x106);
        timeValue.setTextColor(0xFF767575);
        timeValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(28));
        layout = new LayoutParams(-2, -2);
        container.addView(timeValue, layout);

        headerLabel = new TextView(context);
        headerLabel.setId(0x101);
        headerLabel.setText("");
        headerLabel.setTextColor(0xFF9A9A9A);
        headerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(24));
        layout = new LayoutParams(-2, -2);
        layout.addRule(RelativeLayout.BELOW, timeValue.getId());
        layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.topMargin = getPixelWith750(20);
        container.addView(headerLabel, layout);

        amountValue = new TextView(context);
        amountValue.setId(0x107);
        amountValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(36));
        amountValue.getPaint().setFakeBoldText(true);
        amountValue.setTextColor(Color.BLACK);
        layout = new LayoutParams(-2, -2);
        layout.addRule(RelativeLayout.BELOW, headerLabel.getId());
        layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.topMargin = getPixelWith750(6);
        container.addView(amountValue, layout);

        // 分割线
        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        layout = new LayoutParams(-1, getPixelWith750(1));
        layout.addRule(RelativeLayout.BELOW, amountValue.getId());
        layout.topMargin = getPixelWith750(20);
        container.addView(line, layout);

        priceLabel = new TextView(context);
        priceLabel.setId(0x102);
        priceLabel.setText("");
        priceLabel.setGravity(Gravity.RIGHT);
        priceLabel.setTextColor(0xFF9A9A9A);
        priceLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(24));
        // Labels share a fixed width with right gravity, so their text lines up at one edge and
        // every value starts at the same x position.
        layout = new LayoutParams(getPixelWith750(160), -2);
        layout.addRule(RelativeLayout.BELOW, amountValue.getId());
        layout.topMargin = getPixelWith750(32);
        container.addView(priceLabel, layout);

        remarkValue = new TextView(context);
        remarkValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(24));
        remarkValue.setTextColor(Color.BLACK);
        layout = new LayoutParams(-2, -2);
        layout.addRule(RelativeLayout.RIGHT_OF, priceLabel.getId());
        // Baseline alignment keeps a value on the same text line as its label even though the two
        // are separate views.
        layout.addRule(RelativeLayout.ALIGN_BASELINE, priceLabel.getId());
        container.addView(remarkValue, layout);

        quantityLabel = new TextView(context);
        quantityLabel.setId(0x103);
        quantityLabel.setText("");
        quantityLabel.setGravity(Gravity.RIGHT);
        quantityLabel.setTextColor(0xFF9A9A9A);
        quantityLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(24));
        layout = new LayoutParams(getPixelWith750(160), -2);
        layout.addRule(RelativeLayout.BELOW, priceLabel.getId());
        layout.topMargin = getPixelWith750(10);
        container.addView(quantityLabel, layout);

        titleValue = new TextView(context);
        titleValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(24));
        titleValue.setTextColor(Color.BLACK);
        layout = new LayoutParams(-2, -2);
        layout.addRule(RelativeLayout.RIGHT_OF, quantityLabel.getId());
        layout.addRule(RelativeLayout.ALIGN_BASELINE, quantityLabel.getId());
        container.addView(titleValue, layout);

        codeLabel = new TextView(context);
        codeLabel.setId(0x104);
        codeLabel.setText("");
        codeLabel.setGravity(Gravity.RIGHT);
        codeLabel.setTextColor(0xFF9A9A9A);
        codeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(24));
        layout = new LayoutParams(getPixelWith750(160), -2);
        layout.addRule(RelativeLayout.BELOW, quantityLabel.getId());
        layout.topMargin = getPixelWith750(10);
        container.addView(codeLabel, layout);

        codeValue = new TextView(context);
        codeValue.setId(0x105);
        codeValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(24));
        codeValue.setTextColor(Color.BLACK);
        layout = new LayoutParams(-2, -2);
        layout.addRule(RelativeLayout.RIGHT_OF, codeLabel.getId());
        layout.addRule(RelativeLayout.ALIGN_BASELINE, codeLabel.getId());
        container.addView(codeValue, layout);

        typeLabel = new TextView(context);
        // The label's own hash code serves as its id, giving typeValue an anchor for its rules
        // without a fixed constant.
        typeLabel.setId(typeLabel.hashCode());
        typeLabel.setText("");
        typeLabel.setGravity(Gravity.RIGHT);
        typeLabel.setTextColor(0xFF9A9A9A);
        typeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(24));
        layout = new LayoutParams(getPixelWith750(160), -2);
        layout.addRule(RelativeLayout.BELOW, codeLabel.getId());
        layout.topMargin = getPixelWith750(10);
        container.addView(typeLabel, layout);

        typeValue = new TextView(context);
        typeValue.setId(0x105);
        typeValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(24));
        typeValue.setTextColor(Color.BLACK);
        layout = new LayoutParams(-2, -2);
        layout.addRule(RelativeLayout.RIGHT_OF, typeLabel.getId());
        layout.addRule(RelativeLayout.ALIGN_BASELINE, typeLabel.getId());
        container.addView(typeValue, layout);
    }

    public void bindOrder(OrderRecord order) {
        // A null order leaves the card showing whatever it displayed before.
        if (order != null) {
            amountValue.setText("" + order.amount + "");
            // The remark is shown only when it is non-empty and is not the literal text null in
            // any letter case; otherwise the field is blanked.
            remarkValue.setText(SdkUtils.isEmptyString(order.remark) == false && "null".equalsIgnoreCase(order.remark) == false ? order.remark : "");
            titleValue.setText(order.title);
            // order.time holds seconds, multiplied by 1000 for milliseconds before formatting; for
            // example, 120 becomes 120000. A non-numeric or empty value makes Long.parseLong throw
            // NumberFormatException out of this method.
            long seconds = Long.parseLong(order.time);
            timeValue.setText(DateUtil.format(seconds * 1000, "yyyy-MM-dd HH:mm:ss"));
            // An empty game name blanks the type row instead of leaving the text of a previously
            // bound order.
            typeValue.setText(SdkUtils.isEmptyString(order.gameName) ? "" : order.gameName);
        }
    }

    @Override
    protected void initData(Context context) {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onClick(View v) {
    }
}
