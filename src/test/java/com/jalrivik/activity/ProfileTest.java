package com.jalrivik.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.jalrivik.backend.Store;
import com.jalrivik.model.CityBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * F1: the profile's nickname is changed on the server and shown in the profile; an album picture, cropped, is the
 * avatar; the city is picked from the city list of the app's province data; the profile's QR code dialog closes when
 * its code is tapped.
 */
public class ProfileTest extends MeFlowBase {

    @Test
    public void nicknameIsSaved() throws Exception {
        Store.User u = loggedIn();
        Robolectric.buildActivity(SetMyInfoActivity.class).setup();
        ChangeUsreInfoActivity a = Robolectric.buildActivity(ChangeUsreInfoActivity.class,
                new Intent().putExtra("tab", 1).putExtra("username", "")).setup().get();
        type(a, R.id.edit_name, "老王");
        tap(a, R.id.text_right);
        settleUntil(a::isFinishing);
        synchronized (backend.store) {
            assertEquals("老王", u.str("username"));
        }
        assertEquals("老王", SetMyInfoActivity.text_name.getText().toString());
        assertEquals("老王", RuntimeEnvironment.getApplication().getSharedPreferences("UserLogin", Context.MODE_PRIVATE)
                .getString("username", ""));
        assertTrue(a.isFinishing());
    }

    @Test
    public void avatarIsUploaded() throws Exception {
        Store.User u = loggedIn();
        RuntimeEnvironment.getApplication().getSharedPreferences("UserLogin", Context.MODE_PRIVATE).edit()
                .putString("photourl", "old.jpg").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SetMyInfoActivity a = Robolectric.buildActivity(SetMyInfoActivity.class).setup().get();
        tap(a, R.id.relative_head);
        picture(a); // the album
        picture(a); // the crop
        settleUntil(() -> "".equals(RuntimeEnvironment.getApplication().getSharedPreferences("UserLogin", Context.MODE_PRIVATE)
                .getString("photourl", "x")));
        synchronized (backend.store) {
            assertTrue(backend.store.files.containsKey(u.str("photourl")));
        }
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("UserLogin", Context.MODE_PRIVATE)
                .getString("photourl", "x"));
    }

    @Test
    public void cityIsPickedFromTheList() throws Exception {
        Store.User u = loggedIn();
        Robolectric.buildActivity(SetMyInfoActivity.class).setup();
        ChangeCityActivity a = Robolectric.buildActivity(ChangeCityActivity.class).setup().get();
        tap(a, R.id.relative_city);
        ListView list = Robolectric.buildActivity(CityListActivity.class, started()).setup().get()
                .findViewById(R.id.lv_maillist);
        int row = 1; // under the header
        while (!"深圳市".equals(((CityBean) list.getItemAtPosition(row)).getName())) {
            row++;
        }
        shadowOf(list).performItemClick(row);
        tap(a, R.id.text_right);
        settleUntil(() -> "深圳市".equals(u.str("city")));
        synchronized (backend.store) {
            assertEquals("深圳市", u.str("city"));
        }
    }

    @Test
    public void qrDialogClosesOnTap() throws Exception {
        loggedIn();
        MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        tap(a, R.id.relative_ewm);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        qr.findViewById(R.id.img_ewm).performClick();
        assertFalse(qr.isShowing());
    }
}
