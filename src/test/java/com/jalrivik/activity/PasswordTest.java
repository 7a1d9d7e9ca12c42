package com.jalrivik.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrivik.backend.KeysStore;
import com.jalrivik.backend.Store;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.ui.dialogs.HintDialog;
import com.jalrivik.util.Md5Utils;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.SystemUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * F5: the password is changed only with the right old one; do-not-disturb stays as the user set it; an account
 * bound to another phone's SIM is bound to this one only with the SMS code; the unlock passwords (numeric and
 * gesture) are set with the secret kept out of the request's URL.
 */
public class PasswordTest extends MeFlowBase {

    private ChangePSWActivity change(String oldPwd, String newPwd) throws Exception {
        ChangePSWActivity a = Robolectric.buildActivity(ChangePSWActivity.class).setup().get();
        type(a, R.id.edit_oldpassword, oldPwd);
        type(a, R.id.edit_newpassword, newPwd);
        tap(a, R.id.text_right);
        settleUntil(() -> a.isFinishing() || ShadowToast.getLatestToast() != null); // the answer: closed, or a toast why not
        return a;
    }

    @Test
    public void passwordIsChanged() throws Exception {
        Store.User u = loggedIn();
        assertTrue(change("secret123", "newsecret1").isFinishing());
        synchronized (backend.store) {
            assertEquals("newsecret1", u.password);
        }
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        Store.User u = loggedIn();
        change("notmine99", "newsecret1");
        assertEquals("原密码错误", toast());
        synchronized (backend.store) {
            assertEquals("secret123", u.password);
        }
    }

    @Test
    public void doNotDisturbStaysOnWithAKey() throws Exception {
        Store.User u = loggedIn();
        synchronized (backend.store) {
            KeysStore k = new KeysStore(backend.store);
            Object org = k.addOrg("静园", 113.0, 23.0).get("id");
            Object pkg = k.addPackage(String.valueOf(org), "1栋", 0, 0).get("lockpackageId");
            k.addGrant(u.id(), "", String.valueOf(k.addRoom(String.valueOf(pkg), "1", "01").get("id")), 3, KeysStore.ACTIVE);
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        SQLiteDatabase db = SQLHelper.getSQLHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        settleUntil(() -> DatabaseUtils.queryNumEntries(db, "lockgroup", "userId = ? and status = ?",
                new String[]{u.id(), "1"}) > 0); // the home sync stores the key
        tap(Robolectric.buildActivity(SetMsgActivity.class).setup().get(), R.id.img_open);
        Robolectric.buildActivity(MainActivity.class).setup();
        settle(300);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("UserLogin", Context.MODE_PRIVATE)
                .getBoolean("isOpen", false));
    }

    @Test
    public void anotherPhonesSimIsReboundWithTheSmsCode() throws Exception {
        Store.User u = loggedIn();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        prefs.edit().putString("imsi", "$/another-phone").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        settleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof HintDialog));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof HintDialog) {
                d.findViewById(R.id.relative_ok).performClick();
            }
        }
        Intent i = started();
        while (i != null && !CheckImsiActivity.class.getName().equals(i.getComponent().getClassName())) {
            i = started();
        }
        assertNotNull(i); // the prompt opened the SIM check
        CheckImsiActivity c = Robolectric.buildActivity(CheckImsiActivity.class, i).setup().get();
        settleUntil(() -> ((TextView) c.findViewById(R.id.text_second)).getText().toString().endsWith("s后获取")); // the code is sent
        type(c, R.id.edit_code, "000000");
        tap(c, R.id.btn_submit);
        settle(300);
        synchronized (backend.store) {
            assertEquals("", u.str("simcardno"));
            type(c, R.id.edit_code, backend.store.lastSms().code);
        }
        tap(c, R.id.btn_submit);
        settleUntil(() -> u.str("simcardno").equals(prefs.getString("imsi", "")));
        synchronized (backend.store) {
            assertEquals(SystemUtil.getImsi02(c), u.str("simcardno"));
        }
        assertEquals(u.str("simcardno"), prefs.getString("imsi", ""));
    }

    /** Presses the keys of the numeric keypad (PayPasswordView) in the open dialog. */
    private static void keypad(String digits) {
        View pad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (char c : digits.toCharArray()) {
            ArrayList<View> found = new ArrayList<>();
            pad.findViewsWithText(found, String.valueOf(c), View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) {
                if (v instanceof Button && ((Button) v).getText().toString().equals(String.valueOf(c))) {
                    v.performClick();
                    break;
                }
            }
        }
    }

    /** The query of the last request to that path (null: none), which must not carry the secret. */
    private static String query(String path) {
        return backend.last.get(path).query;
    }

    @Test
    public void numericUnlockPasswordIsSentOutsideTheUrl() throws Exception {
        Store.User u = loggedIn();
        OpenPSWActivity a = Robolectric.buildActivity(OpenPSWActivity.class).setup().get();
        tap(a, R.id.relative_numpsw);
        keypad("135790");
        settleUntil(() -> u.str("userlockpwd").equals("135790"));
        assertEquals("135790", u.str("userlockpwd"));
        assertEquals("设置数字密码成功！", toast());
        assertFalse(String.valueOf(query("/etuser/updateyz.do")).contains("135790"));
    }

    @Test
    public void cardPackNumericPasswordIsSentOutsideTheUrl() throws Exception {
        Store.User u = loggedIn();
        LockInfoBean lock = new LockInfoBean();
        lock.setId("1");
        lock.setName("东门");
        AuthInfoBean info = new AuthInfoBean();
        info.setId("1");
        info.setOpentype(2);
        info.setLocks(new ArrayList<>(Collections.singletonList(lock)));
        CradPackActivity.setPSW = true; // the flag that has the card pack ask for the numeric password (nothing in this version sets it)
        Robolectric.buildActivity(CradPackActivity.class, new Intent().putExtra("authInfo", info)).setup();
        keypad("246801");
        settleUntil(() -> u.str("userlockpwd").equals("246801"));
        assertEquals("246801", u.str("userlockpwd"));
        assertFalse(String.valueOf(query("/etuser/updateyz.do")).contains("246801"));
    }

    /** Draws the gesture through the dots (0-8, row by row) on the pattern pad. */
    private static void gesture(View pad, int... dots) {
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        int action = MotionEvent.ACTION_DOWN;
        float x = 0, y = 0;
        for (int d : dots) {
            x = (pad.getWidth() - cell * 3) / 2 + cell * (d % 3 + 0.5f);
            y = (pad.getHeight() - cell * 3) / 2 + cell * (d / 3 + 0.5f);
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
            action = MotionEvent.ACTION_MOVE;
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void gesturePasswordIsSentOutsideTheUrl() throws Exception {
        Store.User u = loggedIn();
        LocusPWActivity a = Robolectric.buildActivity(LocusPWActivity.class).setup().get();
        settle(100);
        View pad = a.findViewById(R.id.mPassWordView);
        gesture(pad, 0, 1, 2, 5);
        gesture(pad, 0, 1, 2, 5); // the same again: it is set
        String hash = new Md5Utils().toMd5("0125", "");
        settleUntil(() -> u.str("userlocknine").equals(hash));
        assertEquals(hash, u.str("userlocknine"));
        assertFalse(String.valueOf(query("/etuser/updateyz.do")).contains(hash));
    }
}
