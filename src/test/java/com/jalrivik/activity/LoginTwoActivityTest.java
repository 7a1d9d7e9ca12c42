package com.jalrivik.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jalrivik.backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A4 password login. */
public class LoginTwoActivityTest extends LoginFlowBase {

    private LoginTwoActivity login(String phone, String password) throws Exception {
        LoginTwoActivity a = Robolectric.buildActivity(LoginTwoActivity.class,
                new Intent().putExtra("phone", phone)).setup().get();
        type(a, R.id.edit_password, password);
        tap(a, R.id.btn_submit);
        settle(300);
        return a;
    }

    @Test
    public void rightPasswordOpensTheMainScreenLoggedIn() throws Exception {
        Store.User u = user("13900000301", "secret123");
        LoginTwoActivity a = login("13900000301", "secret123");
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        SharedPreferences p = a.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        assertTrue(p.getBoolean("loginZD", false));
        assertEquals(u.id(), p.getString("userId", ""));
    }

    @Test
    public void wrongPasswordShowsTheMessage() throws Exception {
        user("13900000302", "secret123");
        LoginTwoActivity a = login("13900000302", "wrong999");
        assertEquals("密码错误", toast());
        assertNull(started());
        assertFalse(a.isFinishing());
    }
}
