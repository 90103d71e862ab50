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

import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.base.ContentHost;
import com.c3733.sdk.core.common.GlobalState;
import com.c3733.sdk.core.common.MenuItemInfo;
import com.c3733.sdk.core.common.UiUtils;
import com.c3733.sdk.core.floatview.page.GiftPage;
import com.c3733.sdk.core.floatview.page.HomePage;
import com.c3733.sdk.core.floatview.page.MessagePage;
import com.c3733.sdk.core.floatview.page.ServicePage;
import com.c3733.sdk.core.helper.LoadingDialog;
import com.c3733.sdk.core.helper.ResourceLoader;
import com.c3733.sdk.core.net.RequestExecutor;
import com.c3733.sdk.core.widget.MenuItemView;
import com.c3733.sdk.core.widget.panel.FloatPanel;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.PreferenceHelper;

@SuppressLint("ResourceAsColor")
public final class FloatMenuView extends BaseFloatView
		implements DialogInterface.OnKeyListener {

	boolean animating = false;
	FloatPanel panel;

	ContentHost contentHost;
	private DialogInterface.OnDismissListener dismissListener;
	DialogInterface.OnDismissListener dismissHandler =
			new EmptyDismissListener(this);

	private RelativeLayout rootLayout;
	private LinearLayout sideBar, tabBar;
	private View divider;
	private TextView topButton, bottomButton;
	private FrameLayout pageContainer;
	private MenuItemView selectedItem;
	private MenuItemInfo[] menuItemInfos;

	HomePage homePage;
	private GiftPage giftPage;
	private MessagePage messagePage;
	ServicePage servicePage;


	private void updateLayout() {
		//背景位置与大小
		rootLayout.getLayoutParams().width = getPixelWith750(isLandscape ? 836 : 739);
		//白板位置
		RelativeLayout.LayoutParams params =
				(RelativeLayout.LayoutParams) pageContainer.getLayoutParams();
		if (isLandscape) {
			params.leftMargin = getPixelWith750(97);
			params.bottomMargin = 0;
		} else {
			params.bottomMargin = getPixelWith750(97);
			params.leftMargin = 0;
		}
		//菜单位置与大小
		tabBar.setOrientation(isLandscape ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		params = (RelativeLayout.LayoutParams) tabBar.getLayoutParams();
		params.width = isLandscape ? getPixelWith750(97) : getPixelWith750(649);
		params.height = isLandscape ? RelativeLayout.LayoutParams.MATCH_PARENT : getPixelWith750(97);
		if (isLandscape) {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		} else {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		//标签大小
		int size = tabBar.getChildCount();
		int pixel = getPixelWith750(97);
		for (int i = 0; i < size; i++) {
			final View itemView = tabBar.getChildAt(i);
			LinearLayout.LayoutParams lParams =
					(LinearLayout.LayoutParams) itemView.getLayoutParams();
			lParams.width = isLandscape ? pixel : 0;
			lParams.height = isLandscape ? 0 : pixel;
		}

		//分割条位置与大小
		params = (RelativeLayout.LayoutParams) divider.getLayoutParams();
		if (isLandscape) {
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
		params.bottomMargin = getPixelWith750(isLandscape ? 100 : 199);

		requestLayout();
	}

	public FloatMenuView(Context context) {
		super(context);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews(Context context) {
		//根布局
		rootLayout = new RelativeLayout(context, null);
		rootLayout.setId(rootLayout.hashCode());
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				getPixelWith750(isLandscape ? 836 : 739),
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		addView(rootLayout, params);
		//隐藏按钮
		sideBar = new LinearLayout(context);
		GradientDrawable bg = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,
				new int[]{0xffffb27e, 0xfff88e48});
		bg.setCornerRadii(new float[]{0, 0,
				getPixelWith750(10), getPixelWith750(10),
				getPixelWith750(10), getPixelWith750(10), 0, 0});
		sideBar.setBackgroundDrawable(bg);
		sideBar.setOrientation(LinearLayout.VERTICAL);
		params = new RelativeLayout.LayoutParams(
				getPixelWith750(90), getPixelWith750(221));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = getPixelWith750(isLandscape ? 100 : 199);
		rootLayout.addView(sideBar, params);
		//呼出提示
		topButton = UiUtils.createTextView(context,
				"", Color.WHITE, (float) getPixelWith750(24));
		sideBar.addView(topButton, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getPixelWith750(110)));
		//分割横线
		View hView = new View(context);
		hView.setBackgroundColor(Color.WHITE);
		sideBar.addView(hView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getPixelWith750(1)));
		//收起箭头
		bottomButton = UiUtils.createTextView(context,
				"", Color.WHITE, (float) getPixelWith750(24));
		bottomButton.setPadding(0, getPixelWith750(30), 0, 0);
		Drawable drawable = ResourceLoader.getDrawable("ic_arrow");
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
		if (isLandscape) {
			params.leftMargin = getPixelWith750(97);
		} else {
			params.bottomMargin = getPixelWith750(97);
		}
		rootLayout.addView(pageContainer, params);
		//菜单
		tabBar = new LinearLayout(context);
		tabBar.setBackgroundColor(Color.WHITE);
		tabBar.setOrientation(isLandscape ?
				LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		params = new RelativeLayout.LayoutParams(
				isLandscape ? getPixelWith750(97) : getPixelWith750(649),
				isLandscape ? RelativeLayout.LayoutParams.MATCH_PARENT : getPixelWith750(97));
		if (!isLandscape) {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		rootLayout.addView(tabBar, params);
		//菜单分割条
		divider = new View(context);
		divider.setBackgroundColor(0xffe5e5e5);
		params = new RelativeLayout.LayoutParams(
				isLandscape ? getPixelWith750(1) : getPixelWith750(649),
				isLandscape ? RelativeLayout.LayoutParams.MATCH_PARENT : getPixelWith750(1));
		if (isLandscape) {
			params.leftMargin = getPixelWith750(96);
		} else {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.bottomMargin = getPixelWith750(96);
		}
		rootLayout.addView(divider, params);

		//菜单按钮信息，ID：4097 返利、4098 礼包、4100 消息、4101 客服
		menuItemInfos = new MenuItemInfo[4];
		menuItemInfos[0] = new MenuItemInfo(4097,
				"",
				"ic_rebate_normal",
				"ic_rebate_selected",
				getPixelWith750(39),
				getPixelWith750(36));
		menuItemInfos[1] = new MenuItemInfo(4098,
				"",
				"ic_gift_normal",
				"ic_gift_selected",
				getPixelWith750(36),
				getPixelWith750(35));
		menuItemInfos[2] = new MenuItemInfo(4100,
				"",
				"ic_message_normal",
				"ic_message_selected");
		menuItemInfos[3] = new MenuItemInfo(4101,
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
		for (MenuItemInfo info : menuItemInfos) {
			MenuItemView itemView = new MenuItemView(context);
			itemView.setItemInfo(info);
			itemView.setOnClickListener(this);
			lParams = new LinearLayout.LayoutParams(
					isLandscape ? pixel : 0,
					isLandscape ? 0 : pixel);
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
		contentHost = new ContentHost(pageContainer);
	}

	//绑定监听器
	@Override
	protected void bindListeners() {
		setOnClickListener(this);
		topButton.setOnClickListener(this);
	}

	public void show() {
		boolean isCreate = false;
		if (panel == null) {
			isCreate = true;
			panel = new FloatPanel(getContext(), false, this);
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
				RequestExecutor.requestMessageList(1, 1, new NewMessageCallback(this, newTimeStamp));
			}
			showHomePage();
		} else {
			if (selectedItem != null && selectedItem.getId() == 4101) {
				showServicePage();
			}
			updateLayout();
		}

		//菜单窗口动画
		Animation anim = UiUtils.createTranslateAnimation(-rootLayout.getLayoutParams().width,
				0, 0, 0, 300L, false, 0, 1);
		rootLayout.startAnimation(anim);

		if (!GlobalState.getInstance().dataLoaded) {
			LoadingDialog.show();
			RequestExecutor.requestFloatData(new MenuRequestCallback(this));
		}

		panel.setOnDismissListener(dismissListener);
	}

	public void dismiss() {
		slideOut();
	}

	void slideOut() {
		if (!animating) {
			Animation animation = UiUtils.createTranslateAnimation(0, -rootLayout.getLayoutParams().width,
					0, 0, 300L, false, 0, 1);
			animation.setAnimationListener(new MenuAnimationListener(this));
			rootLayout.startAnimation(animation);
		}
	}

	public void release() {
		if (homePage != null) {
			homePage.release();
		}
		homePage = null;
		giftPage = null;
		if (messagePage != null) {
			messagePage.release();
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
		if (isFastClick()) {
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
				panel.setOnDismissListener(dismissHandler);
				slideOut();
				Intent intent = new Intent("action.3733sdk.hide_float");
				LightBroadcastManager.getInstance().sendBroadcast(intent);
			}
		}
		switch (v.getId()) {
			case 4097://返利
				showHomePage();
				break;
			case 4098://礼包
				if (giftPage == null) {
					giftPage = new GiftPage(getContext());
				}
				contentHost.showPage(giftPage);
				selectItem(4098);
				break;
			case 4100://消息
				((MenuItemView) v).setNewMark(false);
				if (messagePage == null) {
					messagePage = new MessagePage(getContext());
				}
				contentHost.showPage(messagePage);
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
			homePage = new HomePage(getContext(), this);
		}
		contentHost.showPage(homePage);
		selectItem(4097);
	}

	public void showServicePage() {
		if (servicePage == null) {
			servicePage = new ServicePage(getContext(), this);
			servicePage.load();
		}
		contentHost.showPage(servicePage);
		selectItem(4101);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateLayout();
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		this.dismissListener = listener;
		panel.setOnDismissListener(listener);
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
				if (selectedItem != null) {
					selectedItem.setSelected(false);
				}
				itemView.setSelected(true);
				selectedItem = (MenuItemView) itemView;
			}
		}
	}

	/**
	 * 点亮对应的标签的NEW标实
	 *
	 * @param itemId 标签id
	 */
	void highlightItem(final int itemId) {
		if (tabBar == null) {
			return;
		}
		final int childCount = tabBar.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final MenuItemView itemView = (MenuItemView) tabBar.getChildAt(2);
			if (itemView.getId() == itemId) {
				itemView.setNewMark(true);
				return;
			}
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK &&
				event.getAction() == KeyEvent.ACTION_DOWN) {
			boolean handle = false;
			View v = contentHost.getCurrentView();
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
