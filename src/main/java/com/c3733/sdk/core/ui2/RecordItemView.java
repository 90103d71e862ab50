/*
 * Builds one row of the saved-account dropdown in code: a single-line name, a square remove icon
 * at the right edge and a thin divider along the bottom. The owning AccountPopup supplies the
 * keyword that the name is compared against, and it receives remove clicks. setAccount writes to
 * nameView, so it must run after initView has created the views. The same row can be bound to
 * another account by calling setAccount again.
 */
package com.c3733.sdk.core.ui2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.util.Account;
import com.c3733.sdk.core.util.SdkUtils;

/**
 * One saved account in the account dropdown: the name (orange when it is the one in the field)
 * and a remove icon.
 */
public final class RecordItemView extends BaseRelativeLayout {

	/**
	 * Supplies the keyword that marks the current name and receives removeAccount; setAccount
	 * checks it for null before reading keyword.
	 */
	private final AccountPopup popup;
	/**
	 * Set by setAccount; onClick ignores the remove icon while it is still null.
	 */
	private Account account;

	private TextView nameView;
	private ImageView removeIcon;
	private View divider;

	public RecordItemView(AccountPopup popup, Context context) {
		super(context);
		this.popup = popup;
	}

	public final void setAccount(Account account) {
		this.account = account;
		nameView.setText(account.username);
		// Highlighted only on an exact, case-sensitive match with popup.keyword; a null popup or a
		// null username gives the normal color.
		boolean current = popup != null && account.username != null && account.username.equals(popup.keyword);
		nameView.setTextColor(current ? 0xFFFF6905 : 0xFF333333);
	}

	public final void setDividerVisible(boolean visible) {
		// INVISIBLE rather than GONE, so the divider keeps its place in the layout either way.
		divider.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	protected void initView(Context context) {
		// ListView children need AbsListView params; the row is 80 units high and the name is
		// indented 22 units from the left.
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getPixelWith750(80)));
		setPadding(getPixelWith750(22), 0, 0, 0);

		removeIcon = SdkUtils.createImageView(context, "close");
		removeIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		removeIcon.setPadding(getPixelWith750(28), getPixelWith750(28), getPixelWith750(28), getPixelWith750(28));
		// An 80-unit square at the right edge; 28 units of padding on each side leave 80 - 2 * 28
		// = 24 units for the icon itself.
		LayoutParams params = new LayoutParams(getPixelWith750(80), getPixelWith750(80));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(removeIcon, params);

		nameView = SdkUtils.createTextView(context, "", 0xFF333333, Gravity.LEFT | Gravity.CENTER_VERTICAL, false, getPixelWith750(28));
		nameView.setSingleLine();
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The name fills the width to the left of the icon, so long names end at the icon instead
		// of running under it.
		params.addRule(RelativeLayout.LEFT_OF, removeIcon.getId());
		addView(nameView, params);

		divider = new View(context);
		divider.setBackgroundColor(0xFFE5E5E5);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(1));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(divider, params);
	}

	@Override
	protected void initData(Context context) {
	}

	@Override
	protected void initListeners() {
		removeIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only clicks on the remove icon act, and the popup then removes the bound account.
		if (v == removeIcon && account != null) {
			popup.removeAccount(account);
		}
	}
}
