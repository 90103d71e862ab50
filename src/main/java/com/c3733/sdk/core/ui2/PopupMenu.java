/*
 * Menu of MenuItems shown in a fixed-width popup list. addItem appends an item and refreshes
 * TextAdapter. show drops the menu below the anchor with their right edges aligned. A row tap
 * dismisses the menu and passes the item's id to the MenuListener.
 */
package com.c3733.sdk.core.ui2;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.c3733.sdk.core.adapter.TextAdapter;
import com.c3733.sdk.core.util.SdkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down menu under an anchor view; rows come from TextAdapter. Choosing a row closes the
 * menu and tells the MenuListener the item's id.
 */
public final class PopupMenu extends PopupWindow implements AdapterView.OnItemClickListener {

	private final View anchor;
	/**
	 * Shared with the adapter, so an added item appears once notifyDataSetChanged runs.
	 */
	private final List items = new ArrayList();
	private final TextAdapter adapter;
	private MenuListener listener;

	public PopupMenu(View anchor) {
		super(anchor.getContext());
		this.anchor = anchor;

		ListView listView = new ListView(anchor.getContext());
		listView.setCacheColorHint(0);
		listView.setDivider(new ColorDrawable(0xFFE5E5E5));
		listView.setDividerHeight(1);
		listView.setBackgroundDrawable(SdkUtils.createRoundedDrawable(0xFFFFFFFF, SdkUtils.scaleToScreen(6)));
		adapter = new TextAdapter(anchor.getContext(), items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		setContentView(listView);
		setWidth(SdkUtils.scaleToScreen(220));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The transparent background plus setOutsideTouchable lets a tap outside close the menu;
		// the rounded white look comes from the list itself.
		setBackgroundDrawable(new ColorDrawable(0));
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public final void addItem(MenuItem item) {
		items.add(item);
		adapter.notifyDataSetChanged();
	}

	public final void setListener(MenuListener listener) {
		this.listener = listener;
	}

	public final void show() {
		// The x offset is the anchor's width minus the menu's width, which lines up their right
		// edges; a 300-pixel anchor and a 220-pixel menu give an offset of 80.
		showAsDropDown(anchor, anchor.getWidth() - getWidth(), 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The menu closes before the listener runs.
		dismiss();
		if (listener != null) {
			listener.onMenuClicked(((MenuItem) items.get(position)).id);
		}
	}
}
