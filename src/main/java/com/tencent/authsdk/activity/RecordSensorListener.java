/*
 * Keeps RecordActivity's angle up to date from accelerometer events, ignoring other sensors and
 * all accuracy changes.
 */
package com.tencent.authsdk.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class RecordSensorListener implements SensorEventListener {
    final RecordActivity activity;

    RecordSensorListener(RecordActivity activity) {
        this.activity = activity;
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == this.activity.accelerometer) {
            // Angle of the x/y reading, converted from radians to degrees
            this.activity.angle = Math.atan2((double) event.values[0], (double) event.values[1]) / 0.017453292519943295d;
        }
    }
}
