/*
 * Accelerometer shake detector. The constructor registers this object with SensorManager at game
 * rate. A reading at least 70 ms after the last sampled one is compared with it, and the listener
 * from setListener is called when the scaled change reaches 4000. unregisterSensor stops the
 * events.
 */
package com.jalrivik.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇
 * @Path com.jalrivik.util.ShakeDetector
 */
public class ShakeDetector implements SensorEventListener {
    private Context context;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastTime;
    private ShakeListener listener;

    public interface ShakeListener {
        /**
         * 摇一摇回调
         */
        void onShake();
    }

    public ShakeDetector(Context context) {
        this.context = context;

        // Registration starts during construction, so events can arrive before setListener is
        // called.
        registerSensor();
    }

    /**
     * 注册传感器
     */
    public void registerSensor() {
        // 获取传感器管理器
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // With no sensor manager or no accelerometer, nothing is registered and the detector never
        // fires.
        if (sensorManager != null) {
            // 获取系统加速度传感器
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        // 注册监听器
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer,
                    SensorManager.SENSOR_DELAY_GAME); // 注册传感器
        }
    }

    /**
     * 反注册传感器
     */
    public void unregisterSensor() {
        // 销毁监听器
        sensorManager.unregisterListener(this); // 反注册传感器
    }

    /**
     * 设置摇一摇监听器
     * @param listener 摇一摇监听器
     */
    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // 获取你当前加速度的时间
        long currentTime = System.currentTimeMillis();
        // lastTime starts at 0, so the first event passes the gap check with a huge elapsed time
        // and in effect only seeds lastX, lastY and lastZ.
        long time = currentTime - lastTime;

        // 两次检测的时间间隔
        if (time >= 70) {
            // Events closer than 70 ms to the last sampled one are dropped without updating the
            // stored values.
            lastTime = currentTime;
            // 当前加速度值
            float x = sensorEvent.values[0];
            float y = sensorEvent.values[1];
            float z = sensorEvent.values[2];
            // 这三个方向变化的值
            float deltaX = sensorEvent.values[0] - lastX;
            float deltaY = sensorEvent.values[1] - lastY;
            float deltaZ = sensorEvent.values[2] - lastZ;

            lastX = x;
            lastY = y;
            lastZ = z;
            // 得到总体的一个加速度变化的幅度值
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
                    / time * 10000;

            // 判断是否到达阀值
            if (speed >= 4000) {
                // Reached, for example, when the change vector has length 30 over 70 ms: 30 / 70 *
                // 10000 ≈ 4286. The same change over 100 ms gives 3000 and does not fire.
                System.out.println(deltaX + "," + deltaY + "," + deltaZ + "," + time + "," + speed);
                // 回调监听器
                listener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }
}
