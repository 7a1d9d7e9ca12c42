package com.jalrivik.activity;

import com.jalrivik.backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** F5: the password is changed only with the right old one. */
public class PasswordTest extends MeFlowBase {

    private ChangePSWActivity change(String oldPwd, String newPwd) throws Exception {
        ChangePSWActivity a = Robolectric.buildActivity(ChangePSWActivity.class).setup().get();
        type(a, R.id.edit_oldpassword, oldPwd);
        type(a, R.id.edit_newpassword, newPwd);
        tap(a, R.id.text_right);
        settle(300);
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
}
