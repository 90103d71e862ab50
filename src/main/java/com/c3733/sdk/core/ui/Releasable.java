package com.c3733.sdk.core.ui;

/**
 * 可释放资源
 */
public interface Releasable {
    /**
     * 释放所有资源
     */
    void release();
}
