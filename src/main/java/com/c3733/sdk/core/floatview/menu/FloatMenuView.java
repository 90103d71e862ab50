/*
 * Builds the floating menu that slides in from the left: a transparent root holding a white page
 * area, a bar of four tabs and a side bar with a hide button and an arrow button, shown inside a
 * FullScreenDialog. A tab click pushes a page, created on first use, onto contentHost and marks
 * that tab selected. show() slides the root in and, on the first show of a panel, checks for
 * unread messages and loads user info if needed. Closes from clicks, the back key and pages go
 * through slideOut, whose MenuAnimationListener dismisses the panel when the slide ends, while
 * hideFloatView dismisses at once. The hide paths swap in emptyDismissListener first, so the
 * caller's dismiss listener does not run.
 */
package com.c3733.sdk.core.floatview.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.dialog.FullScreenDialog;
import com.c3733.sdk.core.floatview.account.FloatHost;
import com.c3733.sdk.core.floatview.page.ServicePage;
import com.c3733.sdk.core.floatview.profile.FloatMainView;
import com.c3733.sdk.core.floatview.profile.MessageListView;
import com.c3733.sdk.core.floatview.profile.GiftListPanel;
import com.c3733.sdk.core.network.ApiRequests;
import com.c3733.sdk.core.ui.BaseRelativeLayout;
import com.c3733.sdk.core.ui.ViewStack;
import com.c3733.sdk.core.ui2.IconTabView;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util.TabItem;
import com.c3733.sdk.core.util.UserProfile;
import com.c3733.sdk.core.util2.LoadingDialog;
import com.c3733.sdk.core.util2.ResourceUtil;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.PreferenceHelper;

@SuppressLint("ResourceAsColor")
public final class FloatMenuView extends BaseRelativeLayout
		implements DialogInterface.OnKeyListener, FloatHost {

	/**
	 * Set true by MenuAnimationListener while a slide-out runs; slideOut starts nothing while it
	 * is true, so repeated close requests do not stack animations.
	 */
	boolean animating = false;
	/**
	 * Created on the first show and nulled by release, so the next show builds a new dialog and
	 * repeats the first-show checks.
	 */
	FullScreenDialog panel;

	/**
	 * Stack of pages drawn inside pageContainer; its current view gets back key presses first in
	 * onKey.
	 */
	ViewStack contentHost;
	/**
	 * Caller's listener, kept so show can re-apply it each time, because the hide paths replace it
	 * on the panel with emptyDismissListener.
	 */
	private DialogInterface.OnDismissListener dismissListener;
	DialogInterface.OnDismissListener emptyDismissListener =
			new EmptyDismissListener(this);

	private RelativeLayout rootLayout;
	private LinearLayout sideBar, tabBar;
	private View divider;
	private TextView topButton, bottomButton;
	private FrameLayout pageContainer;
	private IconTabView selectedItem;
	private TabItem[] menuItemInfos;

	/**
	 * Pages are created on first use and reused; servicePage is also released and cleared when
	 * each slide-out ends.
	 */
	FloatMainView homePage;
	private GiftListPanel giftPage;
	private MessageListView messagePage;
	ServicePage servicePage;


	/**
	 * Re-applies every orientation-dependent size and rule to the views built by initView, after a
	 * configuration change or when an existing panel is shown again. Root width example: landscape
	 * puts the 97 tab column beside the 649 page and the 90 side bar, 97 + 649 + 90 = 836;
	 * portrait puts the tabs under the page, so 649 + 90 = 739.
	 */
	private void updateLayout() {
		//背景位置与大小
		rootLayout.getLayoutParams().width = getPixelWith750(landscape ? 836 : 739);
		//白板位置
		RelativeLayout.LayoutParams params =
				(RelativeLayout.LayoutParams) pageContainer.getLayoutParams();
		// The page leaves room for the tab bar on its left in landscape and below it in portrait;
		// the other margin is zeroed because these params still hold values from the previous
		// orientation.
		if (landscape) {
			params.leftMargin = getPixelWith750(97);
			params.bottomMargin = 0;
		} else {
			params.bottomMargin = getPixelWith750(97);
			params.leftMargin = 0;
		}
		//菜单位置与大小
		tabBar.setOrientation(landscape ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		params = (RelativeLayout.LayoutParams) tabBar.getLayoutParams();
		params.width = landscape ? getPixelWith750(97) : getPixelWith750(649);
		params.height = landscape ? RelativeLayout.LayoutParams.MATCH_PARENT : getPixelWith750(97);
		if (landscape) {
			// addRule with 0 removes the bottom rule left over from a portrait layout, so the tab
			// column starts at the top and fills the height.
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		} else {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		//标签大小
		int size = tabBar.getChildCount();
		int pixel = getPixelWith750(97);
		// Each tab keeps weight 1 and gets 0 on the bar's main axis, so the four tabs share its
		// length equally while the cross axis is fixed at 97.
		for (int i = 0; i < size; i++) {
			final View itemView = tabBar.getChildAt(i);
			LinearLayout.LayoutParams lParams =
					(LinearLayout.LayoutParams) itemView.getLayoutParams();
			lParams.width = landscape ? pixel : 0;
			lParams.height = landscape ? 0 : pixel;
		}

		//分割条位置与大小
		params = (RelativeLayout.LayoutParams) divider.getLayoutParams();
		// At offset 96 with thickness 1, the divider lies on the last column (landscape) or top
		// row (portrait) of the 97-wide tab bar, marking the edge between the tabs and the page.
		if (landscape) {
			params.width = getPixelWith750(1);
			params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			params.leftMargin = getPixelWith750(96);
			params.bottomMargin = 0;
		} else {
			params.height = getPixelWith750(1);
			params.width = getPixelWith750(649);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.bottomMargin = getPixelWith750(96);
			params.leftMargin = 0;
		}
		//侧栏位置大小
		params = (RelativeLayout.LayoutParams) sideBar.getLayoutParams();
		params.bottomMargin = getPixelWith750(landscape ? 100 : 199);

		// Needed because only fields of existing LayoutParams were changed in place, which does
		// not by itself start a new layout pass.
		requestLayout();
	}

	public FloatMenuView(Context context) {
		super(context);
	}

	/**
	 * Builds the view tree once, for the orientation current at construction; updateLayout later
	 * adjusts these same views for the other orientation.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView(Context context) {
		//根布局
		rootLayout = new RelativeLayout(context, null);
		rootLayout.setId(rootLayout.hashCode());
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				getPixelWith750(landscape ? 836 : 739),
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		addView(rootLayout, params);
		//隐藏按钮
		sideBar = new LinearLayout(context);
		GradientDrawable bg = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,
				new int[]{0xffffb27e, 0xfff88e48});
		// Radii come in pairs ordered top-left, top-right, bottom-right, bottom-left; only the
		// middle two pairs are 10, so only the right-hand corners are rounded.
		bg.setCornerRadii(new float[]{0, 0,
				getPixelWith750(10), getPixelWith750(10),
				getPixelWith750(10), getPixelWith750(10), 0, 0});
		sideBar.setBackgroundDrawable(bg);
		sideBar.setOrientation(LinearLayout.VERTICAL);
		// Side bar height 221 = 110 top button + 1 white line + 110 arrow button.
		params = new RelativeLayout.LayoutParams(
				getPixelWith750(90), getPixelWith750(221));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = getPixelWith750(landscape ? 100 : 199);
		rootLayout.addView(sideBar, params);
		//呼出提示
		topButton = SdkUtils.createTextView(context,
				"", Color.WHITE, (float) getPixelWith750(24));
		sideBar.addView(topButton, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getPixelWith750(110)));
		//分割横线
		View hView = new View(context);
		hView.setBackgroundColor(Color.WHITE);
		sideBar.addView(hView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getPixelWith750(1)));
		//收起箭头
		bottomButton = SdkUtils.createTextView(context,
				"", Color.WHITE, (float) getPixelWith750(24));
		bottomButton.setPadding(0, getPixelWith750(30), 0, 0);
		Drawable drawable = ResourceUtil.loadDrawable("ic_arrow");
		// setCompoundDrawables draws the drawable with the bounds it already has, so bounds of 30
		// by 30 are set first.
		drawable.setBounds(0, 0, getPixelWith750(30), getPixelWith750(30));
		bottomButton.setCompoundDrawables(null, drawable, null, null);
		sideBar.addView(bottomButton, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getPixelWith750(110)));

		//白板
		pageContainer = new FrameLayout(context);
		pageContainer.setBackgroundColor(Color.WHITE);
		params = new RelativeLayout.LayoutParams(
				getPixelWith750(649),
				RelativeLayout.LayoutParams.MATCH_PARENT);
		if (landscape) {
			params.leftMargin = getPixelWith750(97);
		} else {
			params.bottomMargin = getPixelWith750(97);
		}
		rootLayout.addView(pageContainer, params);
		//菜单
		tabBar = new LinearLayout(context);
		tabBar.setBackgroundColor(Color.WHITE);
		tabBar.setOrientation(landscape ?
				LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		params = new RelativeLayout.LayoutParams(
				landscape ? getPixelWith750(97) : getPixelWith750(649),
				landscape ? RelativeLayout.LayoutParams.MATCH_PARENT : getPixelWith750(97));
		// In landscape there is no bottom rule, so the tab column starts at the top and fills the
		// height.
		if (!landscape) {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		rootLayout.addView(tabBar, params);
		//菜单分割条
		divider = new View(context);
		divider.setBackgroundColor(0xffe5e5e5);
		params = new RelativeLayout.LayoutParams(
				landscape ? getPixelWith750(1) : getPixelWith750(649),
				landscape ? RelativeLayout.LayoutParams.MATCH_PARENT : getPixelWith750(1));
		if (landscape) {
			params.leftMargin = getPixelWith750(96);
		} else {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.bottomMargin = getPixelWith750(96);
		}
		rootLayout.addView(divider, params);

		//菜单按钮信息，ID：4097 返利、4098 礼包、4100 消息、4101 客服
		menuItemInfos = new TabItem[4];
		menuItemInfos[0] = new TabItem(4097,
				"",
				"ic_rebate_normal",
				"ic_rebate_selected",
				getPixelWith750(39),
				getPixelWith750(36));
		menuItemInfos[1] = new TabItem(4098,
				"",
				"ic_gift_normal",
				"ic_gift_selected",
				getPixelWith750(36),
				getPixelWith750(35));
		menuItemInfos[2] = new TabItem(4100,
				"",
				"ic_message_normal",
				"ic_message_selected");
		menuItemInfos[3] = new TabItem(4101,
				"",
				"ic_service_normal",
				"ic_service_selected",
				getPixelWith750(36),
				getPixelWith750(40));

		//根据信息创建按钮
		int size = 97;
		int pixel = getPixelWith750(size);
		LinearLayout.LayoutParams lParams;
		//菜单按钮
		for (TabItem info : menuItemInfos) {
			IconTabView itemView = new IconTabView(context);
			itemView.setItem(info);
			itemView.setOnClickListener(this);
			lParams = new LinearLayout.LayoutParams(
					landscape ? pixel : 0,
					landscape ? 0 : pixel);
			lParams.weight = 1;
			tabBar.addView(itemView, lParams);
			//首个设置被选中
			if (selectedItem == null) {
				selectedItem = itemView;
				selectedItem.setSelected(true);
			}
		}
	}

	@Override
	protected void initData(Context context) {
		// ViewStack wraps pageContainer, so this needs the views initView created.
		contentHost = new ViewStack(pageContainer);
	}

	//绑定监听器
	@Override
	protected void initListeners() {
		// A click on this view itself, rather than on a child, closes the menu in onClick.
		setOnClickListener(this);
		topButton.setOnClickListener(this);
	}

	/**
	 * Creates the dialog on first use; hideFloatView and the hide-tip path use panel without a
	 * null check, so they need a prior show.
	 */
	public void show() {
		boolean isCreate = false;
		if (panel == null) {
			isCreate = true;
			panel = new FullScreenDialog(getContext(), false, this);
			panel.setGravity(0);
		}
		panel.show(this);
		//如无创建界面则确保选中的界面正确显示
		if (isCreate) {
			long newTimeStamp = PreferenceHelper.readLong(
					getContext(), "sdk_config", "message_new_millis", 0L);
			if (newTimeStamp == 0) {//无消息历史操作标注消息new标识
				highlightItem(4100);
			} else {//有消息历史判断最新是否为未读消息
				ApiRequests.fetchArticleList(1, 1, new NewMessageCallback(this, newTimeStamp));
			}
			showHomePage();
		} else {
			// Re-show: servicePage was released when the last slide-out ended, so it is rebuilt if
			// its tab is still selected; the layout is refreshed in case the orientation changed
			// while hidden.
			if (selectedItem != null && selectedItem.getId() == 4101) {
				showServicePage();
			}
			updateLayout();
		}

		//菜单窗口动画
		Animation anim = SdkUtils.createTranslateAnimation(-rootLayout.getLayoutParams().width,
				0, 0, 0, 300L, false, 0, 1);
		rootLayout.startAnimation(anim);

		// Without a loaded profile, a loading dialog covers the request; MenuRequestCallback
		// dismisses it and then opens or refreshes the home page, or closes the menu.
		if (!UserProfile.getInstance().success) {
			LoadingDialog.show();
			ApiRequests.fetchUserInfo(new MenuRequestCallback(this));
		}

		// Restores the caller's listener in case a hide path left emptyDismissListener installed.
		panel.setOnDismissListener(dismissListener);
	}

	public void dismiss() {
		slideOut();
	}

	/**
	 * Slides the root out to x = -width over 300 ms; the panel is dismissed only when the
	 * animation ends, in MenuAnimationListener, not here.
	 */
	void slideOut() {
		if (!animating) {
			Animation animation = SdkUtils.createTranslateAnimation(0, -rootLayout.getLayoutParams().width,
					0, 0, 300L, false, 0, 1);
			animation.setAnimationListener(new MenuAnimationListener(this));
			rootLayout.startAnimation(animation);
		}
	}

	//页面中的关闭：收起菜单
	@Override
	public void closeFromPage() {
		slideOut();
	}

	@Override
	public void closePanel() {
		slideOut();
	}

	//注销：关闭菜单且不再显示悬浮球
	@Override
	public void hideFloatView() {
		// Dismisses at once, without the slide, and with the empty listener so the caller's
		// dismiss listener does not run.
		panel.setOnDismissListener(emptyDismissListener);
		panel.dismiss();
	}

	/**
	 * After this, show treats the next call as a first show and creates a new dialog.
	 */
	public void release() {
		if (homePage != null) {
			homePage.release();
		}
		homePage = null;
		giftPage = null;
		if (messagePage != null) {
			messagePage.closeDetail();
		}
		messagePage = null;
		if (servicePage != null) {
			servicePage.release();
		}
		servicePage = null;
		panel = null;
	}

	@Override
	public void onClick(View v) {
		// A tap on this view closes the menu; the top button hides the float icon, first asking
		// through FloatTipDialog unless the user opted out; tab ids then choose a page.
		if (isDoubleClick()) {
			return;
		}
		if (v == this) {
			slideOut();
			return;
		} else if (v == topButton) {
			if (PreferenceHelper.readBoolean(
					getContext(), "sdk_config", "show_hide_float_tip", true)) {
				FloatTipDialog dialog = new FloatTipDialog(getContext());
				dialog.setListener(new HideTipListener(this));
				dialog.show();
			} else {
				// Same hide sequence as HideTipListener.onConfirm: empty listener, slide out, then
				// broadcast the hide action.
				panel.setOnDismissListener(emptyDismissListener);
				slideOut();
				Intent intent = new Intent("action.3733sdk.hide_float");
				LightBroadcastManager.getInstance().sendBroadcast(intent);
			}
		}
		// topButton is given no id here, so after its branch above it falls to default.
		switch (v.getId()) {
			case 4097://返利
				showHomePage();
				break;
			case 4098://礼包
				if (giftPage == null) {
					giftPage = new GiftListPanel(getContext());
				}
				contentHost.push(giftPage);
				selectItem(4098);
				break;
			case 4100://消息
				((IconTabView) v).setBadgeVisible(false);
				if (messagePage == null) {
					messagePage = new MessageListView(getContext());
				}
				contentHost.push(messagePage);
				selectItem(4100);
				break;
			case 4101://客服
				showServicePage();
				break;
			default:
				break;
		}
	}

	public void showHomePage() {
		if (homePage == null) {
			homePage = new FloatMainView(getContext(), this);
		}
		contentHost.push(homePage);
		selectItem(4097);
	}

	public void showServicePage() {
		if (servicePage == null) {
			servicePage = new ServicePage(getContext(), this);
			servicePage.load();
		}
		contentHost.push(servicePage);
		selectItem(4101);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-applies the orientation-dependent layout after the superclass has handled the change.
		updateLayout();
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		// Stored so later shows re-apply it, and applied at once to an existing panel.
		this.dismissListener = listener;
		if (panel != null) {
			panel.setOnDismissListener(listener);
		}
	}

	/**
	 * 根据标签ID选中标签按钮，执行与另一标签取反的状态
	 *
	 * @param itemId 菜单标签ID
	 */
	private void selectItem(final int itemId) {
		final int childCount = tabBar.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View itemView = tabBar.getChildAt(i);
			if (itemView.getId() == itemId) {
				// The previous tab is deselected only when a match is found, so an unknown id
				// leaves the selection unchanged.
				if (selectedItem != null) {
					selectedItem.setSelected(false);
				}
				itemView.setSelected(true);
				selectedItem = (IconTabView) itemView;
			}
		}
	}

	/**
	 * 点亮对应的标签的NEW标实
	 *
	 * @param itemId 标签id
	 */
	void highlightItem(final int itemId) {
		// Returns early if called before initView has built the tab bar.
		if (tabBar == null) {
			return;
		}
		final int childCount = tabBar.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final IconTabView itemView = (IconTabView) tabBar.getChildAt(2);
			if (itemView.getId() == itemId) {
				itemView.setBadgeVisible(true);
				return;
			}
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// A back key-down goes first to the current page's onKeyDown; only if that returns false
		// does the menu slide out. The key-down is always consumed, while other keys and key-up
		// events return false.
		if (keyCode == KeyEvent.KEYCODE_BACK &&
				event.getAction() == KeyEvent.ACTION_DOWN) {
			boolean handle = false;
			View v = contentHost.currentView();
			if (v != null) {
				handle = v.onKeyDown(keyCode, event);
			}
			if (!handle) {
				slideOut();
			}
			return true;
		}
		return false;
	}
}
