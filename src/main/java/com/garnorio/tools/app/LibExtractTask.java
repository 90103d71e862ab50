/*
 * Runs NativeLibLoader.extractLibs for one loader and context as a Runnable. Any RuntimeException
 * is logged instead of propagating to the thread that runs the task.
 */
package com.garnorio.tools.app;

import android.content.Context;

import com.c3733.sdk.core.util2.Logger;

/**
 * 在主线程解出变速引擎的库文件。库文件缺失时只记录错误，不让游戏的主线程崩溃。
 */
final class LibExtractTask implements Runnable {
    private final NativeLibLoader loader;
    private final Context context;

    LibExtractTask(NativeLibLoader loader, Context context) {
        this.loader = loader;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            NativeLibLoader.extractLibs(loader, context);
        } catch (RuntimeException e) {
            Logger.error(e);
        }
    }
}
