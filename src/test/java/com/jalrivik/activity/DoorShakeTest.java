package com.jalrivik.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.jalrivik.util.SystemUtil;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** B4: shake-to-open, when enabled, logged in and with the SIM the account is bound to. */
public class DoorShakeTest extends DoorFlowBase {

    @Test
    public void shakeOpensOnlyWithTheBoundSim() throws Exception {
        free();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        SharedPreferences sp = app.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        sp.edit().putBoolean("isYyy", true).putBoolean("islogin", true).commit();
        openMain();
        sp.edit().putString("imsi", "another-sim").commit();
        shake(sensors);
        assertEquals("帐号绑定的SIM卡不一致！", toast());
        assertEquals(0, lock.getOpenings().size());
        run(3500);
        sp.edit().putString("imsi", SystemUtil.getImsi02(app)).commit();
        shake(sensors);
        runUntil(() -> lock.getOpenings().size() == 1);
        assertEquals(1, lock.getOpenings().size());
    }

    private void shake(SensorManager sensors) throws Exception {
        long rest = 0;
        for (float v : new float[]{0f, 60f}) {
            SensorEvent e = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    new float[]{v, v, v}).build();
            // the detector counts wall-clock time between readings: the swing 100 ms after the rest reading
            Thread.sleep(Math.max(0, rest + 100 - System.currentTimeMillis()));
            rest = System.currentTimeMillis();
            shadowOf(sensors).sendSensorEventToListeners(e);
        }
        run(300);
    }
}
