package com.jalrivik.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jalrivik.backend.Backend;
import com.jalrivik.service.WakeLockService;
import com.jalrivik.start.StartRunner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** H2: the boot broadcast reaches the manifest's receiver, which starts WakeLockService. */
@RunWith(StartRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(sdk = 35)
public class BootTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @Test
    public void bootStartsWakeLockService() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !WakeLockService.class.getName().equals(started.getComponent().getClassName()));
        assertEquals(WakeLockService.class.getName(), started.getComponent().getClassName());
    }
}
