package com.jalrivik.activity;

import android.Manifest;
import android.content.Intent;

import com.jalrivik.backend.MeStore;
import com.jalrivik.backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * F6: ID card photos from the camera, cropped and uploaded, go to review; the Tencent real-name order is made,
 * the OCR service refuses the licence, the app says so.
 */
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

    @Test
    public void idCardPhotosGoToReview() throws Exception {
        Store.User u = loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RealNameActivity a = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        type(a, R.id.edit_name, "王小明");
        type(a, R.id.edit_id, "11010519491231002X");
        for (int slot : new int[]{R.id.relative_realimage1, R.id.relative_realimage2, R.id.relative_realimage3}) {
            tap(a, slot);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
            picture(a); // the camera
            picture(a); // the crop
            settle(300);
        }
        tap(a, R.id.btn_open);
        settle(300);
        synchronized (backend.store) {
            assertEquals(MeStore.CERT_WAITING, me.certstatus(u.id()));
        }
    }
}
