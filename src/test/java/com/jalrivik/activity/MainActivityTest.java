package com.jalrivik.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.jalrivik.backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A7 the main screen's start-up checks; A5 logout from "me". */
public class MainActivityTest extends LoginFlowBase {

    /** Logs in through the password screen, as the app does, and returns the main screen's intent. */
    private Intent loggedIn(String phone) throws Exception {
        user(phone, "secret123");
        LoginTwoActivity a = Robolectric.buildActivity(LoginTwoActivity.class,
                new Intent().putExtra("phone", phone)).setup().get();
        type(a, R.id.edit_password, "secret123");
        tap(a, R.id.btn_submit);
        settle(300);
        return started();
    }

    @Test
    public void waitingGrantAndOldVersionShowAtStartUp() throws Exception {
        Intent main = loggedIn("13900000501");
        Store.User owner = backend.store.findUser("13900000501");
        Object minVersion;
        synchronized (backend.store) {
            minVersion = backend.store.settings.get("yzminversion");
            Store.User guest = backend.store.addUser("13900000502", "secret123");
            backend.store.addGrant(guest.id(), owner.id(), "", "1栋", "101", 0);
            backend.store.settings.put("yzminversion", "99.0.0");
        }
        try {
            Robolectric.buildActivity(MainActivity.class, main).setup();
            settle(1500);
            boolean checkAuth = false;
            for (Intent i; (i = started()) != null; ) {
                checkAuth |= CheckAuthActivity.class.getName().equals(i.getComponent() == null ? "" : i.getComponent().getClassName());
            }
            assertTrue(checkAuth);
            Dialog update = ShadowDialog.getLatestDialog();
            assertNotNull(update);
            assertTrue(update.isShowing());
        } finally {
            synchronized (backend.store) {
                backend.store.settings.put("yzminversion", minVersion);
            }
        }
    }

    @Test
    public void logoutFromMeGoesBackToThePhoneScreen() throws Exception {
        Intent main = loggedIn("13900000503");
        MainActivity a = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        settle(500);
        while (started() != null) {
            // what the start-up opened
        }
        tap(a, R.id.lin_btn_me);
        tap(a, R.id.relative_esc);
        ShadowDialog.getLatestDialog().findViewById(R.id.relative_ok).performClick();
        settle(500);
        assertEquals(LoginOneActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("UserLogin", Context.MODE_PRIVATE)
                .getBoolean("loginZD", true));
    }
}
