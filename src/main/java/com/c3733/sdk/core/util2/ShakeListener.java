/*
 * ShakeDetector calls onShake from onSensorChanged each time a reading passes its shake test.
 */
package com.c3733.sdk.core.util2;

public interface ShakeListener {
    void onShake();
}
