/*
 * Shows a floating ball, a drop-target dock, an optional tool window and a one-time tip bubble as
 * separate WindowManager windows over the given activity. show() builds the views and their layout
 * params on first use, registers a receiver for tool and hide broadcasts, then adds the windows.
 * hide() removes them and drops the references, so the next show() starts fresh. Drag callbacks
 * from the ball and tool move their windows, and AutoHideHandler and StateReceiver read the
 * package-private fields to tuck the ball away or change visibility. Ball and tool positions are
 * kept in the sdk_config preferences between sessions.
 */
package com.c3733.sdk.core.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.SdkVersionInfo;
import com.c3733.sdk.core.manager.InitManager;
import com.c3733.sdk.core.floatview.menu.FloatTipDialog;
import com.c3733.sdk.core.floatview.profile.BallView;
import com.c3733.sdk.core.floatview.profile.DockView;
import com.c3733.sdk.core.floatview.profile.ToolView;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.ResourceUtil;
import com.c3733.sdk.core.util2.ShakeDetector;
import com.c3733.sdk.core.util2.ShakeListener;
import com.c3733.sdk.core.util2.Logger;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.PreferenceHelper;

@SuppressLint("InlinedApi")
public final class FloatWindow implements FloatControl, FloatDragListener {
	Activity activity;
	private WindowManager windowManager;
	BallView ballView;
	DockView dockView;
	ToolView toolView;
	/**
	 * Non-null only while the tip bubble is on screen. Several paths check it so that the dock and
	 * drop-to-dismiss stay disabled while the tip shows.
	 */
	TextView tipView;
	/**
	 * Package-private so that AutoHideHandler can read x and pick the side the ball tucks into.
	 */
	WindowManager.LayoutParams ballParams;
	private WindowManager.LayoutParams dockParams;
	private WindowManager.LayoutParams toolParams;
	private WindowManager.LayoutParams tipParams;
	private int ballSize;
	/**
	 * True while the ball's centre lies inside the dock during a drag. onDropOnDismiss acts only
	 * when it is set.
	 */
	private boolean overDismiss;
	/**
	 * Tracked so that the tip's background drawable is reloaded only when the tip flips side, not
	 * on every move.
	 */
	private boolean tipOnLeft;
	boolean ballPutAway = false;
	/**
	 * Starts from the speedup setting and is cleared in show() if initialisation is not ready.
	 * hide() and refreshPosition() then skip a tool window that was never added.
	 */
	private boolean toolEnabled;
	private BroadcastReceiver stateReceiver = new StateReceiver(this);
	/**
	 * Message 1 is the pending auto-hide. Every path that schedules it first removes earlier ones,
	 * so at most one 2000 ms delay is pending.
	 */
	@SuppressLint("HandlerLeak")
	Handler autoHideHandler = new AutoHideHandler(this);
	
	private ShakeListener shakeListener = new ShakeToggleListener(this);
	
	long lastToggleTime;
	
	boolean toolShown;
	/**
	 * Package-private for AutoHideHandler. It is read in the constructor and read again in
	 * refreshPosition().
	 */
	int screenWidth;
	private int screenHeight;
	private FloatTipDialog tipDialog;

	/**
	 * The screen size is captured once here. The shake listener stays installed on the shared
	 * ShakeDetector until hide() clears it.
	 */
	public FloatWindow(Activity activity) {
		this.activity = activity;
		this.screenWidth = SdkUtils.getScreenWidth();
		this.screenHeight = SdkUtils.getScreenHeight();
		ShakeDetector.getInstance().setListener(this.shakeListener);
		this.toolEnabled = SdkConfig.getInstance().speedupEnabled;
	}
	
	/**
	 * StateReceiver, registered by show(), turns this broadcast into making the tool view visible.
	 * It ignores the broadcast when the tool view is null.
	 */
	public static void showToolFloat() {
		Intent intent = new Intent("action.3733sdk.tool.state");
		intent.putExtra("show_tool_float", true);
		LightBroadcastManager.getInstance().sendBroadcast(intent);
	}
	
	/**
	 * A missing core_version reads as 0, so the tip shows whenever the current versionCode is
	 * above both 0 and the value onTipDismissed last stored.
	 */
	@Override
	public final void show() {
		// The tip bubble is shown once per new SDK version
		boolean showTip = PreferenceHelper.readInt(this.activity, "sdk_config", "core_version", 0) < SdkVersionInfo.getInstance().versionCode;
		// Each view is built only when null, so a repeated show() reuses the existing views, while
		// a show() after hide() rebuilds them.
		if (this.ballView == null) {
			this.ballView = new BallView(this.activity);
			this.ballView.setDragListener(this);
			this.ballSize = this.ballView.getSize();
		}
		if (this.toolView == null) {
			this.toolView = new ToolView(this.activity);
			this.toolView.setDragListener(this);
		}
		if (this.dockView == null) {
			this.dockView = new DockView(this.activity);
			this.dockView.setVisibility(View.GONE);
		}
		// The tip exists only while it is due. Once onTipDismissed nulls it, it stays null for
		// this window.
		if ((showTip) && (this.tipView == null)) {
			this.tipView = SdkUtils.createTextView(this.activity, "您有新的消息", -1, SdkUtils.scaleToScreen(20));
		}
		if (this.windowManager == null) {
			this.windowManager = ((WindowManager) this.activity.getSystemService("window"));
		}
		// The stored position is clamped so the whole ball fits. With screenWidth 1080, ballSize
		// 120 and a stored x of 1200, x becomes 960. Without a stored y, the ball's top starts one
		// ball-size above mid-height.
		if (this.ballParams == null) {
			this.ballParams = new WindowManager.LayoutParams(-2, -2, 2, 67371016, 1);
			this.ballParams.gravity = 51;
			this.ballParams.x = PreferenceHelper.readInt(this.activity, "sdk_config", "position_x");
			this.ballParams.y = PreferenceHelper.readInt(this.activity, "sdk_config", "position__y", this.screenHeight / 2 - this.ballSize);
			if (this.ballParams.x > this.screenWidth - this.ballSize) {
				this.ballParams.x = (this.screenWidth - this.ballSize);
			}
			if (this.ballParams.y > this.screenHeight - this.ballSize) {
				this.ballParams.y = (this.screenHeight - this.ballSize);
			}
			// Uses the same half-width test as the drag code. With the numbers above, the ball
			// counts as left when x < 480.
			this.tipOnLeft = (this.ballParams.x < (this.screenWidth - this.ballView.getSize()) / 2);
		}
		// A stored tool y of -1 means none was saved, so the tool starts a third of the way down
		// the screen.
		if (this.toolParams == null) {
			this.toolParams = new WindowManager.LayoutParams(this.toolView.getSize(), this.toolView.getSize(), 2,
					67108872, 1);
			this.toolParams.gravity = 51;
			this.toolParams.x = PreferenceHelper.readInt(this.activity, "sdk_config", "tool_position_x");
			this.toolParams.y = PreferenceHelper.readInt(this.activity, "sdk_config", "tool_position_y", -1);
			if (this.toolParams.y == -1) {
				this.toolParams.y = (this.screenHeight / 3);
			}
		}
		if (this.dockParams == null) {
			this.dockParams = new WindowManager.LayoutParams(-1, -2, 2, 67108872, 1);
			this.dockParams.gravity = 80;
		}
		// Left of centre, the tip starts a tenth of a ball-size past the ball's right edge: ball x
		// 0 and size 120 give tip x 132. Otherwise the tip ends the same gap before the ball's
		// left edge.
		if ((showTip) && (this.tipParams == null)) {
			this.tipParams = new WindowManager.LayoutParams(SdkUtils.scaleToScreen(152), SdkUtils.scaleToScreen(40), 2,
					67371016, 1);
			this.tipParams.gravity = 51;
			if (this.tipOnLeft) {
				this.tipParams.x = ((int) (this.ballParams.x + this.ballSize * 1.1F));
				this.tipView.setBackgroundDrawable(ResourceUtil.loadDrawable("bg_float_tip"));
			} else {
				this.tipParams.x = ((int) (this.ballParams.x - this.tipParams.width - this.ballSize * 0.1F));
				this.tipView.setBackgroundDrawable(ResourceUtil.loadDrawable("bg_float_tip_right"));
			}
			this.tipParams.y = (this.ballParams.y + SdkUtils.scaleToScreen(25));
		}
		// Every show() starts with the ball collapsed.
		this.ballView.collapse();
		// Windows are added in the order dock, tool, ball, tip. An exception stops the remaining
		// adds and is only logged.
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("action.3733sdk.tool.state");
			filter.addAction("action.3733sdk.hide_float");
			LightBroadcastManager.getInstance().registerReceiver(this.stateReceiver, filter);
			this.windowManager.addView(this.dockView, this.dockParams);
			// The tool window is added only once InitManager reports ready. Otherwise toolEnabled
			// is cleared for the rest of this window's life, so later calls skip the tool.
			if (this.toolEnabled) {
				if (InitManager.getInstance().isReady()) {
					this.windowManager.addView(this.toolView, this.toolParams);
				} else {
					this.toolEnabled = false;
				}
			}
			this.windowManager.addView(this.ballView, this.ballParams);
			if ((this.tipView != null) && (this.tipParams != null)) {
				this.windowManager.addView(this.tipView, this.tipParams);
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	@Override
	public final void onDragStart(View view) {
		if (view == this.ballView) {
			this.autoHideHandler.removeMessages(1);
		}
	}

	@Override
	public final void onDragMove(View view, int x, int y) {
		if (view == this.ballView) {
			// The dock appears on the first move, but not while the tip bubble is shown. The same
			// condition keeps onDropOnDismiss from acting.
			if ((this.dockView.getVisibility() != View.VISIBLE) && (this.tipView == null)) {
				this.dockView.setVisibility(View.VISIBLE);
			}
			this.ballParams.x = x;
			this.ballParams.y = y;
			this.windowManager.updateViewLayout(this.ballView, this.ballParams);
			// Vibrate once when the ball's centre enters or leaves the dock
			if (this.dockView.containsPoint(this.ballSize / 2 + x, this.ballSize / 2 + y)) {
				if (!this.overDismiss) {
					this.dockView.performHapticFeedback(0);
				}
				this.overDismiss = true;
			} else {
				if (this.overDismiss) {
					this.dockView.performHapticFeedback(0);
				}
				this.overDismiss = false;
			}
			// The rest applies only while the tip is shown. The tip follows the ball and switches
			// side at the same half-width threshold that show() uses.
			if ((this.tipView == null) || (this.tipParams == null)) {
				return;
			}
			if (x < (this.screenWidth - this.ballView.getSize()) / 2) {
				this.tipParams.x = ((int) (x + this.ballSize * 1.1F));
				if (!this.tipOnLeft) {
					this.tipView.setBackgroundDrawable(ResourceUtil.loadDrawable("bg_float_tip"));
				}
				this.tipOnLeft = true;
			} else {
				this.tipParams.x = ((int) (x - this.tipParams.width - this.ballSize * 0.1F));
				if (this.tipOnLeft) {
					this.tipView.setBackgroundDrawable(ResourceUtil.loadDrawable("bg_float_tip_right"));
				}
				this.tipOnLeft = false;
			}
			// Vertically the tip sits ballSize/3.6 below the ball's top, which is 33 px for a 120
			// px ball.
			this.tipParams.y = ((int) (this.ballParams.y + this.ballSize / 3.6F));
			this.windowManager.updateViewLayout(this.tipView, this.tipParams);
		} else if (view == this.toolView) {
			this.toolParams.x = x;
			this.toolParams.y = y;
			this.windowManager.updateViewLayout(this.toolView, this.toolParams);
		}
	}

	/**
	 * Unregisters the receiver, releases the ball and removes each window that exists. The tool is
	 * removed only when toolEnabled shows it was added. One exception ends the removals and is
	 * logged. The fields are nulled afterwards, so the next show() rebuilds the views and reloads
	 * positions from preferences.
	 */
	@Override
	public final void hide() {
		LightBroadcastManager.getInstance().unregisterReceiver(this.stateReceiver);
		if (this.windowManager != null) {
			try {
				if (this.ballView != null) {
					this.ballView.release();
					this.windowManager.removeView(this.ballView);
				}
				if (this.dockView != null) {
					this.windowManager.removeView(this.dockView);
				}
				if ((this.toolView != null) && (this.toolEnabled)) {
					this.windowManager.removeView(this.toolView);
				}
				if (this.tipView != null) {
					this.windowManager.removeView(this.tipView);
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		}
		this.windowManager = null;
		this.ballView = null;
		this.dockView = null;
		this.toolView = null;
		this.ballParams = null;
		this.dockParams = null;
		this.toolParams = null;
		// Detaches this window from the shared ShakeDetector set up in the constructor.
		ShakeDetector.getInstance().setListener(null);
		System.gc();
	}

	/**
	 * Dropping the ball restarts the 2000 ms auto-hide, hides the dock, tells the ball which half
	 * it ended on and saves its position under position_x and position__y. Any other view is
	 * treated as the tool, and its position is saved under tool_position_x and tool_position_y.
	 */
	@Override
	public final void onDragEnd(View view) {
		if (view == this.ballView) {
			this.autoHideHandler.removeMessages(1);
			this.autoHideHandler.sendEmptyMessageDelayed(1, 2000L);
			this.dockView.setVisibility(View.GONE);
			this.ballView.setOnLeft(this.ballParams.x < (this.screenWidth - this.ballView.getSize()) / 2);
			PreferenceHelper.write(this.activity, "sdk_config", "position_x", this.ballParams.x);
			PreferenceHelper.write(this.activity, "sdk_config", "position__y", this.ballParams.y);
		} else {
			PreferenceHelper.write(this.activity, "sdk_config", "tool_position_x", this.toolParams.x);
			PreferenceHelper.write(this.activity, "sdk_config", "tool_position_y", this.toolParams.y);
		}
	}

	/**
	 * Expands the ball and shows the tool on the side matching its x, then schedules the auto-hide
	 * two seconds out. Because the views are dereferenced directly, show() must have run first.
	 */
	@Override
	public final void showBallAndTool() {
		this.ballView.expand();
		this.dockView.setVisibility(View.GONE);
		this.toolView.setVisibility(View.VISIBLE);
		this.toolView.setOnLeft(this.toolParams.x < this.screenWidth / 2);
		this.toolShown = true;
		this.autoHideHandler.removeMessages(1);
		this.autoHideHandler.sendEmptyMessageDelayed(1, 2000L);
	}

	@Override
	public final void onDropOnDismiss(View view) {
		// Acts only when the ball is dropped while its centre was over the dock, and never while
		// the tip is shown.
		if ((view != this.ballView) || (!this.overDismiss) || (this.tipView != null)) {
			return;
		}
		this.ballPutAway = true;
		// With show_hide_float_tip false (the default is true), the ball is put away at once and
		// the tool hidden. Otherwise a FloatTipDialog is created on first use and reused
		// afterwards, and its DockTipListener handles the choice.
		Boolean showHideTip = PreferenceHelper.readBoolean(this.activity, "sdk_config", "show_hide_float_tip", true);
		if (!showHideTip) {
			this.dockView.setVisibility(View.GONE);
			this.ballView.collapse();
			this.toolShown = false;
			this.toolView.setVisibility(View.GONE);
		} else {
			if (this.tipDialog == null) {
				this.tipDialog = new FloatTipDialog(this.activity);
				this.tipDialog.setListener(new DockTipListener(this));
			}
			this.ballView.collapse();
			this.tipDialog.show();
		}
	}

	/**
	 * Re-reads the screen size, snaps the ball to the side its x falls on and pulls it up if it
	 * hangs past the bottom, then restarts the auto-hide. The tool is snapped the same way when it
	 * is enabled.
	 */
	@Override
	public final void refreshPosition() {
		this.screenWidth = SdkUtils.getScreenWidth();
		this.screenHeight = SdkUtils.getScreenHeight();
		// Example for the snap below: with screenWidth 1080 and ballSize 120, x 600 becomes 960
		// and x 300 becomes 0.
		int ballX = this.ballParams.x;
		int ballY = this.ballParams.y;
		// Snap to the nearer screen edge and keep inside the screen
		int newBallX = ballX < this.screenWidth / 2 ? 0 : this.screenWidth - this.ballSize;
		if (ballY > this.screenHeight - this.ballSize) {
			ballY = this.screenHeight - this.ballSize;
		}
		this.ballParams.x = newBallX;
		this.ballParams.y = ballY;
		this.windowManager.updateViewLayout(this.ballView, this.ballParams);
		this.autoHideHandler.removeMessages(1);
		this.autoHideHandler.sendEmptyMessageDelayed(1, 2000L);
		if (this.toolEnabled) {
			int toolX = this.toolParams.x;
			int toolY = this.toolParams.y;
			int newToolX = toolX < this.screenWidth / 2 ? 0 : this.screenWidth - this.ballSize;
			if (toolY > this.screenHeight - this.ballSize) {
				toolY = this.screenHeight - this.ballSize;
			}
			this.toolParams.x = newToolX;
			this.toolParams.y = toolY;
			this.windowManager.updateViewLayout(this.toolView, this.toolParams);
		}
	}

	/**
	 * Only a dismissal coming from the ball while a tip is on screen counts. Storing the current
	 * versionCode makes show()'s comparison false on later runs. The tip fields are nulled on both
	 * the success and the failure path, which re-enables the dock and drop-to-dismiss.
	 */
	@Override
	public final void onTipDismissed(View view) {
		if ((view != this.ballView) || (this.tipView == null)) {
			return;
		}
		PreferenceHelper.write(this.activity, "sdk_config", "core_version", SdkVersionInfo.getInstance().versionCode);
		try {
			this.windowManager.removeView(this.tipView);
		} catch (Exception e) {
			Logger.error(e);
			tipView = null;
			tipParams = null;
		}
		tipView = null;
		tipParams = null;
	}

	@Override
	public final void hideDock() {
		// The null check lets this run after hide().
		if (this.dockView != null) {
			this.dockView.setVisibility(View.GONE);
		}
	}
}
