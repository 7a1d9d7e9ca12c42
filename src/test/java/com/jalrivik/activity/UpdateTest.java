package com.jalrivik.activity;

import android.content.Intent;

import com.jalrivik.model.listener.AllListener;
import com.jalrivik.service.UpdataService;
import com.jalrivik.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** F4: the new APK the server offers is downloaded and the install screen asked for. */
public class UpdateTest extends MeFlowBase {

    @Test
    public void apkIsDownloadedAndInstallAsked() throws Exception {
        loggedIn();
        byte[] apk = "PK-new-version".getBytes("UTF-8");
        synchronized (backend.store) {
            backend.store.settings.put("apk", apk);
        }
        String url = backend.base() + "et/apk/JalriVik.apk";
        Robolectric.buildService(UpdataService.class, new Intent().putExtra(UpdataService.INTENT_URL, url)
                .putExtra("yzversion", "9.9").putExtra(UpdataService.APK_LENGTH, String.valueOf(apk.length)))
                .create().startCommand(0, 1);
        settleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertArrayEquals(apk, Files.readAllBytes(new File(Constants.getCachePath() + "9.9.apk").toPath()));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void failedDownloadIsReportedAsFailure() throws Exception {
        List<String> calls = new ArrayList<>();
        UpdataService.setListener(new AllListener.UpdaterListener() {
            @Override
            public void updateFinish(int progress) {
                calls.add("finish");
            }

            @Override
            public void isUpdater(int progress) {
            }

            @Override
            public void updaterFail(int progress) {
                calls.add("fail");
            }
        });
        // The server has no file at this address: the download fails.
        String url = backend.base() + "et/apk/JalriVik-9.8.apk";
        Robolectric.buildService(UpdataService.class, new Intent().putExtra(UpdataService.INTENT_URL, url)
                .putExtra("yzversion", "9.8").putExtra(UpdataService.APK_LENGTH, "1"))
                .create().startCommand(0, 1);
        settleUntil(() -> !calls.isEmpty());
        assertEquals("[fail]", calls.toString());
    }
}
