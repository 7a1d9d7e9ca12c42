package com.jalrivik.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jalrivik.backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A6 both password resets: the new password is the one the stand-in now takes. */
public class FindPasswordTest extends LoginFlowBase {

    @Test
    public void threeStepResetChangesThePassword() throws Exception {
        user("13900000401", "oldpass1");
        FindPWDOneActivity one = Robolectric.buildActivity(FindPWDOneActivity.class).setup().get();
        type(one, R.id.edit_phone, "13900000401");
        tap(one, R.id.btn_submit);
        settle(300);
        Intent next = started();
        assertEquals(FindPWDTwoActivity.class.getName(), next.getComponent().getClassName());
        FindPWDTwoActivity two = Robolectric.buildActivity(FindPWDTwoActivity.class, next).setup().get();
        tap(two, R.id.text_get_code);
        awaitOrTimeout(() -> ((TextView) two.findViewById(R.id.text_get_code)).getText().toString().startsWith("再次发送")); // the code is sent
        type(two, R.id.edit_code, backend.store.lastSms().code);
        tap(two, R.id.btn_submit);
        settle(300);
        next = started();
        assertEquals(FindPWDThreeActivity.class.getName(), next.getComponent().getClassName());
        FindPWDThreeActivity three = Robolectric.buildActivity(FindPWDThreeActivity.class, next).setup().get();
        type(three, R.id.edit_password, "newpass1");
        tap(three, R.id.btn_submit);
        settleUntil(() -> "newpass1".equals(backend.store.findUser("13900000401").password));
        assertEquals("newpass1", backend.store.findUser("13900000401").password);
    }

    /** The first screen filled in with the phone and the account and sent: the code screen it starts. */
    Intent codeScreenFor(String phone, String account) throws Exception {
        FindPSWActivity one = Robolectric.buildActivity(FindPSWActivity.class).setup().get();
        type(one, R.id.edit_phone, phone);
        type(one, R.id.edit_usernum, account);
        tap(one, R.id.btn_submit);
        settle(300);
        return started();
    }

    @Test
    public void twoStepResetChangesThePassword() throws Exception {
        user("13900000402", "oldpass1");
        Intent next = codeScreenFor("13900000402", "13900000402");
        assertEquals(FindPSW2Activity.class.getName(), next.getComponent().getClassName());
        FindPSW2Activity two = Robolectric.buildActivity(FindPSW2Activity.class, next).setup().get();
        type(two, R.id.edit_code, backend.store.lastSms().code);
        type(two, R.id.edit_password, "newpass2");
        tap(two, R.id.btn_submit);
        settleUntil(() -> "newpass2".equals(backend.store.findUser("13900000402").password));
        assertEquals("newpass2", backend.store.findUser("13900000402").password);
    }

    /** An account name that is not the phone number: "resend" on the code screen sends a new code to the phone. */
    @Test
    public void resendOnTheCodeScreenSendsANewCode() throws Exception {
        Store.User u = user("13900000404", "oldpass1");
        synchronized (backend.store) {
            u.info.put("account", "lin404");
        }
        Intent next = codeScreenFor("13900000404", "lin404");
        FindPSW2Activity two = Robolectric.buildActivity(FindPSW2Activity.class, next).setup().get();
        Store.SmsCode first = backend.store.lastSms();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the countdown ends
        assertEquals("获取验证码", ((TextView) two.findViewById(R.id.text_second)).getText().toString());
        tap(two, R.id.text_second);
        awaitOrTimeout(() -> backend.store.lastSms() != first);
        assertNotSame(first, backend.store.lastSms());
        type(two, R.id.edit_code, backend.store.lastSms().code);
        type(two, R.id.edit_password, "newpass4");
        tap(two, R.id.btn_submit);
        settleUntil(() -> "newpass4".equals(backend.store.findUser("lin404").password));
        assertEquals("newpass4", backend.store.findUser("lin404").password);
    }

    /** The code screen restored on its own (Android ended the app's process, so the first screen is gone): the reset still closes it. */
    @Test
    public void resetFromRestoredCodeScreenChangesThePassword() throws Exception {
        user("13900000403", "oldpass1");
        Intent next = codeScreenFor("13900000403", "13900000403");
        FindPSWActivity.instance = null; // a new process holds no first screen
        FindPSW2Activity two = Robolectric.buildActivity(FindPSW2Activity.class, next).setup().get();
        type(two, R.id.edit_code, backend.store.lastSms().code);
        type(two, R.id.edit_password, "newpass3");
        tap(two, R.id.btn_submit);
        settleUntil(two::isFinishing);
        assertEquals("newpass3", backend.store.findUser("13900000403").password);
        assertTrue(two.isFinishing());
    }
}
