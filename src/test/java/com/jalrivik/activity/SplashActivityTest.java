package com.jalrivik.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.jalrivik.util.AppVersion;
import com.jalrivik.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A1 the privacy dialog on first start; A5 a second start while logged in. */
public class SplashActivityTest extends LoginFlowBase {

    @Test
    public void agreeingGoesOnToThePhoneScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnOk).performClick();
        settle(1200);
        Intent next = started();
        assertEquals(LoginOneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("true", SPUtil.getData(splash, "Privacy_Policy", "agree", "false"));
    }

    @Test
    public void refusingTwiceClosesTheApp() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        settle(100); // the second dialog sets its buttons when it shows
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        awaitOrTimeout(splash::isFinishing);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInStartOpensTheMainScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SPUtil.saveData(app, "Privacy_Policy", "agree", "true");
        app.getSharedPreferences("UserLogin", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false)
                .putBoolean("loginZD", true).putInt("versionCode", AppVersion.getVersionCode(app)).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        settle(1200);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }
}
