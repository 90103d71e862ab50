/*
 * Callback that takes the Account chosen in AccountPopup, called after the popup has closed.
 */
package com.c3733.sdk.core.ui2;

import com.c3733.sdk.core.util.Account;

/**
 * Takes the saved account chosen in the account dropdown (AccountPopup).
 */
public interface AccountSelectListener {

	void fillFromAccount(Account account);
}
