package com.jalrivik.activity;

import android.content.Intent;
import android.widget.TextView;

import com.jalrivik.backend.Req;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** A3 registration with the SMS code from the stand-in. */
public class RegisterTest extends LoginFlowBase {

    private RegisterOneActivity askCode(String phone) throws Exception {
        Intent in = new Intent().putExtra("phone", phone);
        RegisterOneActivity one = Robolectric.buildActivity(RegisterOneActivity.class, in).setup().get();
        tap(one, R.id.text_get_code);
        awaitOrTimeout(() -> ((TextView) one.findViewById(R.id.text_get_code)).getText().toString().startsWith("再次发送")); // the code is sent
        return one;
    }

    @Test
    public void codeThenPasswordRegistersAndOpensTheMainScreen() throws Exception {
        RegisterOneActivity one = askCode("13900000201");
        type(one, R.id.edit_code, backend.store.lastSms().code);
        tap(one, R.id.btn_submit);
        settle(300);
        Intent next = started();
        assertEquals(RegisterTwoActivity.class.getName(), next.getComponent().getClassName());
        RegisterTwoActivity two = Robolectric.buildActivity(RegisterTwoActivity.class, next).setup().get();
        type(two, R.id.edit_password, "secret123");
        tap(two, R.id.btn_submit);
        settleUntil(() -> backend.store.findUser("13900000201") != null);
        assertNotNull(backend.store.findUser("13900000201"));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    /** The login that follows the registration closes its loading dialog. */
    @Test
    public void registrationLeavesNoLoadingDialog() throws Exception {
        RegisterOneActivity one = askCode("13900000205");
        type(one, R.id.edit_code, backend.store.lastSms().code);
        tap(one, R.id.btn_submit);
        settle(300);
        RegisterTwoActivity two = Robolectric.buildActivity(RegisterTwoActivity.class, started()).setup().get();
        type(two, R.id.edit_password, "secret123");
        tap(two, R.id.btn_submit);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wrongCodeShowsTheMessage() throws Exception {
        RegisterOneActivity one = askCode("13900000202");
        String code = backend.store.lastSms().code;
        type(one, R.id.edit_code, code.startsWith("1") ? "2" + code.substring(1) : "1" + code.substring(1));
        tap(one, R.id.btn_submit);
        settle(300);
        assertEquals("验证码错误或已过期", toast());
        assertNull(started());
    }

    /** The older screen with the phone typed and its code asked for and sent. */
    RegisterActivity olderScreenWithCodeSent(String phone) throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.edit_phone, phone);
        tap(reg, R.id.text_second);
        awaitOrTimeout(() -> ((TextView) reg.findViewById(R.id.text_second)).getText().toString().endsWith("s后获取"));
        return reg;
    }

    /** The older screen: a wrong code is refused, the right one registers. */
    @Test
    public void olderScreenWrongCodeThenRightCodeRegisters() throws Exception {
        RegisterActivity reg = olderScreenWithCodeSent("13900000203");
        String code = backend.store.lastSms().code;
        type(reg, R.id.edit_password, "secret123");
        type(reg, R.id.edit_code, code.startsWith("1") ? "2" + code.substring(1) : "1" + code.substring(1));
        tap(reg, R.id.btn_submit);
        assertEquals("验证码错误或已过期", toast());
        type(reg, R.id.edit_code, code);
        tap(reg, R.id.btn_submit);
        settleUntil(() -> backend.store.findUser("13900000203") != null);
        assertNotNull(backend.store.findUser("13900000203"));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    /** The older screen sends the password of the registration and of the login after it in the POST form, in no URL. */
    @Test
    public void olderScreenSendsThePasswordInNoUrl() throws Exception {
        RegisterActivity reg = olderScreenWithCodeSent("13900000206");
        type(reg, R.id.edit_password, "secret123");
        type(reg, R.id.edit_code, backend.store.lastSms().code);
        tap(reg, R.id.btn_submit);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        for (String path : new String[] {"/etuser/regByRandomcode.do", "/etuser/login.do"}) {
            Req sent = backend.last.get(path);
            assertNotNull(path, sent);
            assertFalse(path + "?" + sent.query, String.valueOf(sent.query).contains("secret123"));
        }
    }

    /** The older screen's 完成 in the title bar registers as its submit button does. */
    @Test
    public void olderScreenTitleBarFinishRegisters() throws Exception {
        RegisterActivity reg = olderScreenWithCodeSent("13900000204");
        type(reg, R.id.edit_password, "secret123");
        type(reg, R.id.edit_code, backend.store.lastSms().code);
        tap(reg, R.id.text_right);
        settleUntil(() -> backend.store.findUser("13900000204") != null);
        assertNotNull(backend.store.findUser("13900000204"));
    }
}
