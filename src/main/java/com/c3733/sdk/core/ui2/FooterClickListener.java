/*
 * Click handler attached to the footer text of a LoadMoreListView.
 */
package com.c3733.sdk.core.ui2;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {

	FooterClickListener(LoadMoreListView listView) {
		
	}

	@Override
	public void onClick(View v) {
	}

}
