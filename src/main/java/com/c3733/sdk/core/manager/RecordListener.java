/*
 * Callbacks ScreenRecorder uses to report that recording started, where the file was saved, or
 * that starting failed.
 */
package com.c3733.sdk.core.manager;

/**
 * 录屏状态回调
 */
public interface RecordListener {

	void onRecordStarted();

	void onRecordSaved(String path);

	void onRecordError(String message);
}
