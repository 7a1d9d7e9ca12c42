package com.jalrivik.activity;

import android.Manifest;
import android.content.Intent;

import com.jalrivik.backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F6: the Tencent real-name order is made, the OCR service refuses the licence, the app says so. */
public class RealNameTest extends MeFlowBase {

    @Test
    public void refusedLicenceShowsTheError() throws Exception {
        Store.User u = loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TXOCRStartActivity a = Robolectric.buildActivity(TXOCRStartActivity.class).setup().get();
        tap(a, R.id.btn_submit);
        settle(500);
        assertTrue(toast(), toast().startsWith("登录OCR sdk失败！"));
        for (Intent i = started(); i != null; i = started()) {
            assertTrue(!TXOCRResultActivity.class.getName().equals(i.getComponent().getClassName()));
        }
        synchronized (backend.store) {
            assertNotNull(me.find("txorders", "userId", u.id()));
            assertEquals(0, me.certstatus(u.id()));
        }
    }
}
