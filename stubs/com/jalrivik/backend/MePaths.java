/*
 * Stand-in backend (see Backend), paths of the "me" part: profile fields and avatar, password change and
 * check, SIM-binding code, wallet (balance, ledger, recharge orders that stay unpaid, withdrawal, bound
 * account), real-name requests, the Tencent real name's phone check and orders, file uploads, problem
 * reports, community phones and property contacts. State: Store users and MeStore.
 */
package com.jalrivik.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.jalrivik.backend.Reply.map;

public class MePaths implements Backend.Part {

    /** SMS type of the SIM-binding code (getSimcardvc2.do). */
    public static final int SMS_SIM = 5;
    /** SMS type of the Tencent real name's phone check (CheckPhoneActivity). */
    public static final int SMS_TX_PHONE = 6;

    private Store s;
    private MeStore me;

    @Override
    public void register(Backend b) {
        s = b.store;
        me = new MeStore(s);
        b.on("/etuser/updateyz.do", this::updateyz);
        b.on("/etuser/upload.do", this::uploadHead);
        b.on("/etuser/uploadfile.do", this::uploadFile);
        b.on("/common/fileupload/upload.do", this::uploadFiles);
        b.on("/etuser/resetPassword.do", this::resetPassword);
        b.on("/etuser/getSimcardvc2.do", this::getSimcardvc2);
        b.on("/pay/wallet/basicinfo.do", this::basicinfo);
        b.on("/pay/wallet/queryByUserIdAndStatusAndMonth.do", this::ledger);
        b.on("/pay/wallet/recharge.do", this::recharge);
        b.on("/pay/wallet/enchashmentreq.do", this::enchashmentreq);
        b.on("/etuser/bindPay.do", this::bindPay);
        b.on("/etuser/reqcert.do", this::reqcert);
        b.on("/tencent/sdk/getRealNameNotify.do", r -> Reply.ok(map()));
        b.on("/tencent/sdk/getRandomcode.do", this::txRandomcode);
        b.on("/tencent/sdk/confirmRandomcode.do", this::txConfirmRandomcode);
        b.on("/tencent/sdk/getParameter.do", this::txParameter);
        b.on("/tencent/sdk/getIDResult.do", this::txIdResult);
        b.on("/question/insert.do", this::questionInsert);
        b.on("/et2/btel/queryBTelListByOrgId.do", this::phones);
        b.on("/et2/grant/queryKfInfoByOrgIdAndOpentype.do", this::kfInfo);
    }

    private Store.User user(Req r, String param) {
        Store.User u = s.user(r.need(param));
        if (u == null) {
            throw new Req.Missing(param);
        }
        return u;
    }

    private static <T> List<T> page(List<T> rows, Req r) {
        int size = Math.max(1, r.intParam("_pageSize", 10));
        int no = Math.max(1, r.intParam("_pageNo", 1));
        int from = Math.min(rows.size(), (no - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    // ---- profile ----

    /** Parameter name -> the user's info field. */
    private static final String[][] PROFILE = {{"usersex", "sex"}, {"userbirthday", "birthday"},
            {"username", "username"}, {"usersign", "usersign"}, {"usercity", "city"}, {"useraddress", "address"},
            {"userlockpwd", "userlockpwd"}, {"userlocknine", "userlocknine"}};

    private Reply updateyz(Req r) {
        Store.User u = user(r, "userId");
        int changed = 0;
        for (String[] f : PROFILE) {
            if (r.params.containsKey(f[0])) {
                String v = r.p(f[0]);
                if (f[0].equals("username") && v.trim().isEmpty()) {
                    return Reply.fail(300, "昵称不能为空");
                }
                if (f[0].equals("usersex")) {
                    int sex = r.intParam("usersex", -1);
                    if (sex < 0 || sex > 2) {
                        return Reply.fail(300, "性别不正确");
                    }
                    u.info.put("sex", sex);
                } else {
                    u.info.put(f[1], v);
                }
                changed++;
            }
        }
        if (changed == 0) {
            return Reply.fail(300, "没有要修改的内容");
        }
        return Reply.ok("修改成功", map("data", new LinkedHashMap<>(u.info)));
    }

    private Req.Upload firstFile(Req r) {
        return r.files.isEmpty() ? null : r.files.values().iterator().next();
    }

    private Reply uploadHead(Req r) {
        Store.User u = user(r, "userId");
        Req.Upload f = firstFile(r);
        if (f == null || f.data.length == 0) {
            return Reply.fail(300, "请选择头像图片");
        }
        String path = s.saveFile(f.fileName, f.data);
        u.info.put("photourl", path);
        return Reply.ok("上传成功", map("photourl", path));
    }

    private Reply uploadFile(Req r) {
        user(r, "userId");
        Req.Upload f = firstFile(r);
        if (f == null || f.data.length == 0) {
            return Reply.fail(300, "请选择图片");
        }
        return Reply.ok("上传成功", map("filePath", s.saveFile(f.fileName, f.data)));
    }

    /** Several files; the readers take the paths from "fileurl" beside statusCode. */
    private Reply uploadFiles(Req r) {
        if (r.files.isEmpty()) {
            return Reply.fail(300, "请选择要上传的文件");
        }
        List<String> urls = new ArrayList<>();
        for (Req.Upload f : r.files.values()) {
            urls.add(s.saveFile(f.fileName, f.data));
        }
        return Reply.ok("上传成功", map("fileurl", urls)).top("fileurl", urls);
    }

    // ---- password and SIM ----

    /** Changes the password when oldPwd is the current one (CheckPSW sends old = new to check it). */
    private Reply resetPassword(Req r) {
        Store.User u = user(r, "id");
        if (!u.password.equals(r.p("oldPwd"))) {
            return Reply.fail(300, "原密码错误");
        }
        String newPwd = r.need("newPwd");
        if (newPwd.length() < 6) {
            return Reply.fail(300, "密码不能少于6位");
        }
        u.password = newPwd;
        return Reply.ok("密码修改成功", map());
    }

    /** Sends the SIM-binding code to the account's own mobile. */
    private Reply getSimcardvc2(Req r) {
        Store.User u = s.findUser(r.need("mobile"));
        if (u == null) {
            return Reply.fail(300, "该帐号不存在");
        }
        if (r.userId != null && !r.userId.equals(u.id())) {
            return Reply.fail(300, "只能绑定本人帐号的SIM卡");
        }
        s.sendSms(u.str("mobile"), SMS_SIM);
        return Reply.ok("验证码已发送", map());
    }

    // ---- wallet ----

    private Reply basicinfo(Req r) {
        Store.User u = user(r, "userId");
        Map<String, Object> w = me.wallet(u.id());
        return Reply.ok(map("wallet", map("balance_amount", me.balance(u.id()), "payaccount", w.get("payaccount"),
                "payname", w.get("payname"), "paytype", w.get("paytype"))));
    }

    private Reply ledger(Req r) {
        Store.User u = user(r, "userId");
        String types = r.p("inchangetype");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : me.ledger(u.id())) {
            if (types.isEmpty() || ("," + types + ",").contains("," + row.get("changetype") + ",")) {
                rows.add(row);
            }
        }
        return Reply.ok(map("wallets", map("content", page(rows, r), "totalElements", rows.size())));
    }

    /**
     * A recharge order for the billing service (1 Alipay, 2 WeChat). The money comes in only when the
     * billing service reports the order paid, which no stand-in does: the balance stays as it was.
     */
    private Reply recharge(Req r) {
        Store.User u = user(r, "userId");
        double amount;
        try {
            amount = Double.parseDouble(r.need("total_amount"));
        } catch (NumberFormatException e) {
            return Reply.fail(300, "充值金额不正确");
        }
        if (amount <= 0) {
            return Reply.fail(300, "充值金额必须大于0");
        }
        int paytype = r.intParam("paytype", 0);
        if (paytype != 1 && paytype != 2) {
            return Reply.fail(300, "不支持的支付方式");
        }
        String orderNo = s.newId();
        me.list("orders").add(map("orderNo", orderNo, "userId", u.id(), "operatorId", r.p("operatorId"),
                "amount", amount, "paytype", paytype, "status", "unpaid", "createTime", Store.now()));
        Object orderInfo;
        if (paytype == 1) {
            orderInfo = "app_id=jalrivik&out_trade_no=" + orderNo + "&total_amount=" + amount + "&subject=wallet";
        } else {
            String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            orderInfo = map("appid", "wx_jalrivik", "partnerid", "jalrivik", "prepayid", "wx" + orderNo,
                    "noncestr", nonce, "timestamp", ts, "package", "Sign=WXPay",
                    "sign", MeStore.sha1(orderNo + nonce + ts).toUpperCase());
        }
        return Reply.ok(map("orderInfo", orderInfo, "orderNo", orderNo));
    }

    /** Withdrawal: real name passed, an account bound, and no more than the balance. */
    private Reply enchashmentreq(Req r) {
        Store.User u = user(r, "userId");
        double money;
        try {
            money = Double.parseDouble(r.need("money"));
        } catch (NumberFormatException e) {
            return Reply.fail(300, "提现金额不正确");
        }
        if (money <= 0) {
            return Reply.fail(300, "提现金额必须大于0");
        }
        if (me.certstatus(u.id()) != MeStore.CERT_PASSED) {
            return Reply.fail(300, "请先完成实名认证");
        }
        if (((Number) me.wallet(u.id()).get("paytype")).intValue() == 0) {
            return Reply.fail(300, "请先绑定提现帐号");
        }
        if (money > me.balance(u.id())) {
            return Reply.fail(300, "提现金额不能大于余额");
        }
        me.change(u.id(), MeStore.WITHDRAW, -money, r.p("remark"));
        return Reply.ok("提现申请成功", map("balance_amount", me.balance(u.id())));
    }

    /** Binds the withdrawal account: 1 Alipay (name and account), 2 WeChat (an auth code). */
    private Reply bindPay(Req r) {
        Store.User u = user(r, "userId");
        int paytype = r.intParam("paytype", 0);
        Map<String, Object> w = me.wallet(u.id());
        if (paytype == 1) {
            if (r.p("payname").trim().isEmpty() || r.p("payaccount").trim().isEmpty()) {
                return Reply.fail(300, "请输入支付宝帐号和姓名");
            }
            w.put("payname", r.p("payname"));
            w.put("payaccount", r.p("payaccount"));
        } else if (paytype == 2) {
            w.put("payname", "");
            w.put("payaccount", "wx:" + r.need("authcode"));
        } else {
            return Reply.fail(300, "不支持的帐号类型");
        }
        w.put("paytype", paytype);
        return Reply.ok("绑定成功", map());
    }

    // ---- real name ----

    /** Fields a real-name request may carry, kept in the user's info. */
    private static final String[] CERT_FIELDS = {"cardno", "truename", "certtype", "cardurl1", "cardurl2", "cardurl3",
            "surnameen", "country", "birthdate", "certsex", "validdate", "localtel", "nationality", "peraddress", "signorg"};

    /** A manual request: name, card number and three photos; it waits for review (certstatus 1). */
    private Reply reqcert(Req r) {
        Store.User u = user(r, "userId");
        if (me.certstatus(u.id()) == MeStore.CERT_PASSED) {
            return Reply.fail(300, "您已通过实名认证");
        }
        if (r.p("truename").trim().isEmpty() || r.p("cardno").trim().isEmpty()) {
            return Reply.fail(300, "请填写姓名和证件号码");
        }
        if (r.p("cardurl1").isEmpty() || r.p("cardurl2").isEmpty() || r.p("cardurl3").isEmpty()) {
            return Reply.fail(300, "请上传证件照片和本人照片");
        }
        for (String f : new String[]{"cardurl1", "cardurl2", "cardurl3"}) {
            if (!s.files.containsKey(r.p(f))) {
                return Reply.fail(300, "照片未上传成功，请重新上传");
            }
        }
        for (String f : CERT_FIELDS) {
            u.info.put(f, r.p(f));
        }
        u.info.put("certstatus", MeStore.CERT_WAITING);
        u.info.put("certreqtime", Store.now());
        u.info.put("certaprtime", "");
        u.info.put("rejectreason", "");
        return Reply.ok("提交成功，请等待审核", map("certstatus", MeStore.CERT_WAITING));
    }

    /** The Tencent real name's phone check: a code to the number the user typed. */
    private Reply txRandomcode(Req r) {
        user(r, "userId");
        return s.sendSmsTo(r.need("mobile"), SMS_TX_PHONE);
    }

    /** The code checked; the number is kept as the user's checked phone. */
    private Reply txConfirmRandomcode(Req r) {
        Store.User u = user(r, "userId");
        String mobile = r.need("mobile");
        if (!s.smsValid(mobile, SMS_TX_PHONE, r.need("randomCode"))) {
            return Reply.fail(300, "验证码错误或已过期");
        }
        s.useSms(mobile, SMS_TX_PHONE);
        me.list("txphones").add(map("userId", u.id(), "mobile", mobile, "createTime", Store.now()));
        return Reply.ok("验证成功", map());
    }

    /** A Tencent real-name order: nonce, order number and the sign the SDK login checks. */
    private Reply txParameter(Req r) {
        Store.User u = user(r, "userId");
        String appId = r.need("appId");
        String nonce = MeStore.sha1(s.newId() + System.nanoTime()).substring(0, 32);
        String orderNo = "tx" + s.newId();
        String version = "1.0.0";
        String sign = MeStore.sha1(appId + u.id() + nonce + version + orderNo);
        me.list("txorders").add(map("orderNo", orderNo, "userId", u.id(), "appId", appId, "nonce", nonce,
                "sign", sign, "verified", false, "createTime", Store.now()));
        return Reply.ok(map("sdkNonce", nonce, "sdkOrderNo", orderNo, "sdkVersion", version, "sdkSign", sign));
    }

    /**
     * The result of a Tencent order. Only the face service can mark an order verified, and its stand-in
     * never logs in, so every order answers not verified.
     */
    private Reply txIdResult(Req r) {
        Store.User u = user(r, "userId");
        Map<String, Object> order = me.find("txorders", "orderNo", r.p("sdkOrderNo"));
        if (order == null || !u.id().equals(order.get("userId")) || !String.valueOf(order.get("sign")).equals(r.p("sdkSign"))) {
            return Reply.fail(300, "未找到该实名认证订单，请重新认证");
        }
        if (!Boolean.TRUE.equals(order.get("verified"))) {
            return Reply.fail(300, "人脸核身未通过，请重新认证或转人工审核");
        }
        u.info.put("certstatus", MeStore.CERT_PASSED);
        u.info.put("certtype", "111");
        u.info.put("certaprtime", Store.now());
        return Reply.ok(map("truename", u.str("truename"), "certtype", "111", "certstatus", MeStore.CERT_PASSED));
    }

    // ---- problem reports ----

    /** qatype 0: a lock that won't open (problem types needed); 1: a suggestion (text needed). */
    private Reply questionInsert(Req r) {
        Store.User u = user(r, "userid");
        int qatype = r.intParam("qatype", -1);
        if (qatype == 0 && r.p("question").trim().isEmpty()) {
            return Reply.fail(300, "请选择问题类型");
        }
        if (qatype == 1 && r.p("remark").trim().isEmpty()) {
            return Reply.fail(300, "意见或建议不能为空");
        }
        if (qatype != 0 && qatype != 1) {
            return Reply.fail(300, "问题类型不正确");
        }
        Map<String, Object> q = map("id", s.newId(), "userId", u.id(), "qatype", qatype, "question", r.p("question"),
                "remark", r.p("remark"), "photourl", r.p("photourl"), "orgid", r.p("orgid"), "lockid", r.p("lockid"),
                "opsystem", r.p("opsystem"), "opmodel", r.p("opmodel"), "oplist", r.p("oplist"),
                "createTime", Store.now());
        me.list("questions").add(q);
        return Reply.ok("提交成功", map("id", q.get("id")));
    }

    // ---- community phones and contacts ----

    private Reply phones(Req r) {
        List<Map<String, Object>> rows = me.all("phones", "orgId", r.need("orgId"));
        return Reply.ok(map("data", page(rows, r), "total", rows.size()));
    }

    /** The property staff of the community (KeysStore's staff), each with the fields the contact list reads. */
    private Reply kfInfo(Req r) {
        String orgId = r.need("orgId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> k : new KeysStore(s).all("staff", "orgId", orgId)) {
            Store.User u = s.user(String.valueOf(k.get("userId")));
            Map<String, Object> row = new LinkedHashMap<>(k);
            row.put("usermobile", u == null ? "" : u.str("mobile"));
            row.put("sex", u == null ? 0 : u.info.get("sex"));
            row.putIfAbsent("userlabel", "");
            row.putIfAbsent("usermemo", "");
            row.putIfAbsent("userimage", u == null ? "" : u.str("photourl"));
            rows.add(row);
        }
        return Reply.ok(map("lockgrants", rows));
    }
}
