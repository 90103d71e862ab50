/*
 * Turns accelerometer readings into shake callbacks through one shared detector. Callers get the
 * instance, set a context and a listener, then call start to register for sensor events and stop
 * to unregister. start must come after setContext, because it looks up the sensor service through
 * that context. Each processed reading is compared with the previous one, and a fast change that
 * is mostly downward fires onShake.
 */
package com.c3733.sdk.core.util2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

public final class ShakeDetector implements SensorEventListener {
    private Context context;
    private ShakeListener listener;
    private float lastX, lastY, lastZ;
    private long lastShakeTime;
    private static ShakeDetector instance;

    // 震动检测需要
    private SensorManager sensorManager;
    private Sensor sensor;

    public static ShakeDetector getInstance() {
        return instance == null ? (instance = new ShakeDetector()) : instance;
    }

    public final ShakeDetector setContext(Context context) {
        if (instance != null) instance.context = context;
        return this;
    }

    public final void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    public final void start() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null && sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (sensor != null) {
            try {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void stop() {
        try {
            sensorManager.unregisterListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        long curTime = SystemClock.elapsedRealtime();
        long timeInterval = curTime - lastShakeTime;
        // Readings within 70 ms of the last processed one are dropped, so the interval used below
        // is always at least 70 ms.
        if (timeInterval < 70) return;
        lastShakeTime = curTime;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // The change magnitude per ms, times 10000, must reach 400, and z must fall by more than
        // 10. A (0, 0, -12) change over 100 ms gives 12/100 × 10000 = 1200, so it fires. The first
        // reading after a long pause fails because its interval is large, and it only seeds lastX,
        // lastY and lastZ.
        if (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000 >= 400 && deltaZ < -10.0f) {
            if (this.listener != null) {
                this.listener.onShake();
            }
        }
    }
}
