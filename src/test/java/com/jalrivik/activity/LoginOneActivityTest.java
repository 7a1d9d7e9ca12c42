package com.jalrivik.activity;

import android.content.Intent;
import android.widget.PopupWindow;

import com.jalrivik.util.HttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A2 the phone number screen. */
public class LoginOneActivityTest extends LoginFlowBase {

    private LoginOneActivity submit(String phone, boolean tick) throws Exception {
        LoginOneActivity a = Robolectric.buildActivity(LoginOneActivity.class).setup().get();
        type(a, R.id.edit_phone, phone);
        if (tick) {
            tap(a, R.id.imageSelect);
        }
        tap(a, R.id.btn_submit);
        settle(300);
        return a;
    }

    @Test
    public void newNumberGoesToRegistrationAndKnownOneToPassword() throws Exception {
        submit("13900000101", true);
        Intent next = started();
        assertEquals(RegisterOneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000101", next.getExtras().getString("phone"));
        user("13900000102", "secret123");
        submit("13900000102", true);
        assertEquals(LoginTwoActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void agreementNotTickedShowsTheMessage() throws Exception {
        submit("13900000103", false);
        assertEquals("您需要先同意底部的隐私政策", toast());
        assertNull(started());
    }

    @Test
    public void malformedNumberIsRefused() throws Exception {
        LoginOneActivity a = Robolectric.buildActivity(LoginOneActivity.class).setup().get();
        type(a, R.id.edit_phone, "1390000");
        assertFalse(a.findViewById(R.id.btn_submit).isEnabled());
        submit("23900000104", true);
        assertEquals("请输入正确的手机号", toast());
        assertNull(started());
    }

    @Test
    public void agreementLinkOpensItsPage() throws Exception {
        LoginOneActivity a = Robolectric.buildActivity(LoginOneActivity.class).setup().get();
        tap(a, R.id.RegisterAgreement);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_user_agreement).performClick();
        Intent next = started();
        assertEquals(WebViewTextActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(HttpUtil.REGISTERLIEF, next.getExtras().getString("url"));
    }
}
