/*
 * Drop-down of saved accounts under an EditText. show reloads the records from AccountStore, sizes
 * the popup to the anchor's width and drops it below the field. RecordListAdapter renders the
 * records and calls back into removeAccount, which deletes the account from the store and reloads
 * the list. A row tap dismisses the popup and forwards that Account to the select listener.
 * keyword is package-visible and only set here.
 */
package com.c3733.sdk.core.ui2;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.c3733.sdk.core.adapter.RecordListAdapter;
import com.c3733.sdk.core.util.Account;
import com.c3733.sdk.core.util2.AccountStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved-account dropdown under the account field. It lists every saved account and marks
 * the one named by the keyword (the name in the field); choosing one hands it to the
 * AccountSelectListener, and a row's remove icon deletes that account from the store.
 */
public final class AccountPopup extends PopupWindow implements AdapterView.OnItemClickListener {

	private final EditText anchor;
	/**
	 * The same list instance is given to the adapter, so reload clears and refills it in place
	 * rather than replacing it.
	 */
	private final List records = new ArrayList();
	private final RecordListAdapter adapter;
	private AccountSelectListener selectListener;
	/**
	 * Set by setKeyword with its text trimmed; never null, and empty by default.
	 */
	String keyword = "";

	public AccountPopup(EditText anchor) {
		super(anchor.getContext());
		this.anchor = anchor;

		ListView listView = new ListView(anchor.getContext());
		listView.setCacheColorHint(0);
		listView.setDividerHeight(0);
		listView.setBackgroundColor(0xFFFFFFFF);
		adapter = new RecordListAdapter(anchor.getContext(), this, records);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		setContentView(listView);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable together with setOutsideTouchable lets a tap outside the popup
		// close it.
		setBackgroundDrawable(new ColorDrawable(0));
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public final void setAccountSelectListener(AccountSelectListener listener) {
		this.selectListener = listener;
	}

	public final void setKeyword(String keyword) {
		this.keyword = keyword == null ? "" : keyword.trim();
	}

	public final void show() {
		reload();
		// An anchor not yet laid out has width 0, so the popup falls back to wrapping its content.
		setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
		showAsDropDown(anchor);
	}

	/**
	 * Removes a saved account (a row's remove icon) and refreshes the list.
	 */
	final void removeAccount(Account account) {
		AccountStore.removeAccount(account);
		reload();
	}

	private void reload() {
		records.clear();
		// A null load leaves the list empty.
		List saved = AccountStore.loadAccounts();
		if (saved != null) {
			records.addAll(saved);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores a click that arrives while the list is empty.
		if (records.isEmpty()) {
			return;
		}
		Account account = (Account) records.get(position);
		// The popup closes before the account is handed over.
		dismiss();
		if (selectListener != null) {
			selectListener.fillFromAccount(account);
		}
	}
}
