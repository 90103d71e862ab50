/*
 * Lazily created singleton that loads the speed engine and passes the chosen game speed to it.
 * setSpeed stores the speed and applies it; setSpeedEnabled switches between that speed and 0
 * without losing it. Nothing reaches SpeedEngine unless isReady is true.
 */
package com.c3733.sdk.core.manager;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.ui2.SpeedSlider;

import stub.SpeedEngine;

/**
 * 游戏变速：速度从 SpeedSlider.MIN_SPEED 到 MAX_SPEED，0 为正常速度。
 * 变速引擎是 NativeLibLoader 解出的 libspeed.so（此处为 stub.SpeedEngine 替身），
 * 只在初始化配置开启变速时使用。
 */
public final class InitManager {

	private static InitManager instance;

	private boolean ready;
	private int speed;

	public static InitManager getInstance() {
		if (instance == null) {
			instance = new InitManager();
		}
		return instance;
	}

	private InitManager() {
	}

	/**
	 * 加载变速引擎
	 */
	public void start() {
		if (!ready) {
			// A failed load leaves ready false, so a later start tries again.
			ready = SpeedEngine.load();
		}
	}

	/**
	 * 引擎已加载且配置开启变速
	 */
	public boolean isReady() {
		return ready && SdkConfig.getInstance().speedupEnabled;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
		applySpeed(speed);
	}

	public int getSlowDownSpeed() {
		// Steps down by one and clamps, so at MIN_SPEED it returns MIN_SPEED. These getters only
		// compute a value; setSpeed must be called to apply it.
		return Math.max(SpeedSlider.MIN_SPEED, speed - 1);
	}

	public int getSpeedUpSpeed() {
		return Math.min(SpeedSlider.MAX_SPEED, speed + 1);
	}

	/**
	 * 关闭时游戏回到正常速度，所选速度保留到再次开启。
	 * 开关状态由工具面板保存（关闭时面板不调用 setSpeed）
	 */
	public void setSpeedEnabled(boolean enabled) {
		// The stored speed is left unchanged, so enabling again restores it.
		applySpeed(enabled ? speed : 0);
	}

	private void applySpeed(int value) {
		if (isReady()) {
			// When not ready the value is not sent, though setSpeed has still stored it.
			SpeedEngine.setSpeed(value);
		}
	}
}
