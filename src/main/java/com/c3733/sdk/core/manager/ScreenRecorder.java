/*
 * Records the screen to an mp4 in the app's external Movies directory. init stores the display
 * metrics that size the capture, so it must run before startRecording. The listener hears about
 * start, save and failure. The static recording flag blocks a second start and makes a stop while
 * idle do nothing.
 */
package com.c3733.sdk.core.manager;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.c3733.sdk.core.util2.DateUtil;

import java.io.File;

import stub.ScreenCapture;

/**
 * 录屏：录制整个屏幕到 mp4 文件。屏幕采集是设备能力，此处为 stub.ScreenCapture 替身。
 */
public final class ScreenRecorder {

	private static ScreenRecorder instance;
	private static boolean recording;

	private DisplayMetrics metrics;
	private RecordListener listener;

	public static ScreenRecorder getInstance() {
		if (instance == null) {
			instance = new ScreenRecorder();
		}
		return instance;
	}

	private ScreenRecorder() {
	}

	/**
	 * 记录要录制的屏幕尺寸
	 */
	public void init(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	public void setListener(RecordListener listener) {
		this.listener = listener;
	}

	public static boolean isRecording() {
		return recording;
	}

	/**
	 * 开始录屏，文件存放在应用的 Movies 目录
	 */
	public static void startRecording(Context context) {
		if (recording) {
			return;
		}
		ScreenRecorder recorder = getInstance();
		// The name is record_ plus the current time as yyyyMMdd_HHmmss, so two starts within one
		// second produce the same name.
		String name = "record_" + DateUtil.format(System.currentTimeMillis(), "yyyyMMdd_HHmmss") + ".mp4";
		File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), name);
		// A failed start leaves recording false and reports an error instead.
		if (ScreenCapture.start(file, recorder.metrics.widthPixels, recorder.metrics.heightPixels)) {
			recording = true;
			if (recorder.listener != null) {
				recorder.listener.onRecordStarted();
			}
		} else if (recorder.listener != null) {
			recorder.listener.onRecordError("录屏失败");
		}
	}

	/**
	 * 停止录屏并保存
	 */
	public static void stopRecording(Context context) {
		if (!recording) {
			return;
		}
		// The flag is cleared before stopping, so a second stop call returns at once.
		recording = false;
		File file = ScreenCapture.stop();
		ScreenRecorder recorder = getInstance();
		if (recorder.listener != null) {
			recorder.listener.onRecordSaved(file.getAbsolutePath());
		}
	}
}
