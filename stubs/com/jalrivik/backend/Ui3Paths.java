/*
 * Stand-in backend (see Backend), paths of the shared ui dialogs: the code a staff member has texted to a
 * card holder's mobile in the door-card real-name flow (ui.dialogs.ECRealPhoneDialog). The code is checked
 * by StartPaths' /etuser/confirmVaildCode.do with smstype SMS_KF_AUTH_USER.
 */
package com.jalrivik.backend;

import java.util.Map;

import static com.jalrivik.backend.Reply.map;

public class Ui3Paths implements Backend.Part {

    /** smstype of a staff-sent code (ECRealPhoneDialog.SMS_KF_AUTH_USER). */
    public static final int SMS_KF_AUTH_USER = 4;

    private Store s;

    @Override
    public void register(Backend b) {
        s = b.store;
        b.on("/accesscard/wy/getKfAuthUserVaildCode.do", this::getKfAuthUserVaildCode);
    }

    /** Only a staff grant of the session user may have a code sent. */
    private Reply getKfAuthUserVaildCode(Req r) {
        Map<String, Object> staff = new KeysStore(s).staff(r.need("kfgrantid"));
        if (staff == null || (r.userId != null && !r.userId.equals(String.valueOf(staff.get("userId"))))) {
            return Reply.fail(300, "无权发送验证码");
        }
        String mobile = r.need("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return Reply.fail(300, "请输入正确的手机号");
        }
        s.sendSms(mobile, SMS_KF_AUTH_USER);
        return Reply.ok("验证码已发送", map());
    }
}
