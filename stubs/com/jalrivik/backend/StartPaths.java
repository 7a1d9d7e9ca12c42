/*
 * Stand-in backend (see Backend), paths of the start, login and main-screen part: accounts, SMS codes,
 * registration, login/logout, password reset, user info, the version file, banner and ad status,
 * waiting grants and the message queue.
 */
package com.jalrivik.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.jalrivik.backend.Reply.map;

public class StartPaths implements Backend.Part {

    private Store s;
    private Backend backend;

    @Override
    public void register(Backend b) {
        backend = b;
        s = b.store;
        b.open("/etuser/checkMobileReg.do", this::checkMobileReg);
        b.open("/etuser/getRandomcode2.do", this::getRandomcode2);
        b.open("/etuser/confirmVaildCode.do", this::confirmVaildCode);
        b.open("/etuser/regByRandomcode.do", this::regByRandomcode);
        b.open("/etuser/login.do", this::login);
        b.open("/etuser/getResetPwdVaildCode2.do", this::getResetPwdVaildCode2);
        b.open("/etuser/resetPwdByVaildCode.do", this::resetPwdByVaildCode);
        b.on("/etuser/logout.do", this::logout);
        b.on("/etuser/findById.do", this::findById);
        b.on("/etuser/queryByUserId.do", this::queryByUserId);
        b.on("/etuser/bindSimcardno.do", this::bindSimcardno);
        b.on("/message/queryMessageByUser.do", this::queryMessageByUser);
        b.on("/message/messageConfirm.do", this::messageConfirm);
        b.on("/elock/grant/queryAllWaitConfirmGrantByUserId.do", this::waitingGrants);
        b.on("/elock/grant/activate4HZ.do", this::activate4HZ);
        b.on("/et2/grant/queryOrgByUserId.do", this::queryOrgByUserId);
        b.on("/et2/grant/queryByUserOrg.do", this::queryByUserOrg);
        b.on("/et2/grant/queryByUserId.do", this::queryGrantsByUserId);
        b.on("/ad/user/status.do", this::adStatus);
        b.on("/ad/banner/list.do", this::bannerList);
        b.open("/apk/androidversion.txt", this::versionFile);
        b.open("/apk/JalriVik.apk", r -> Reply.bytes((byte[]) s.settings.getOrDefault("apk", new byte[0]),
                Backend.contentTypeOf(".apk")));
        b.open("/apk/client/bannerurl.txt", this::bannerUrl);
        b.open("/apk/app/bannerurl.txt", this::bannerUrl);
    }

    private static boolean isMobile(String m) {
        return m != null && m.matches("1\\d{10}");
    }

    // ---- accounts ----

    private Reply checkMobileReg(Req r) {
        String mobile = r.need("mobile");
        if (!isMobile(mobile)) {
            return Reply.fail(300, "请输入正确的手机号");
        }
        int isreg = s.findUser(mobile) == null ? 0 : 1;
        // LoginOnePresenter and FindPWDOneActivity read isreg beside statusCode.
        return Reply.ok(map("isreg", isreg)).top("isreg", isreg);
    }

    private Reply getRandomcode2(Req r) {
        String mobile = r.need("mobile");
        if (!isMobile(mobile)) {
            return Reply.fail(300, "请输入正确的手机号");
        }
        if (s.findUser(mobile) != null) {
            return Reply.fail(300, "该手机号已注册，请直接登录");
        }
        s.sendSms(mobile, Store.SMS_REGISTER);
        return Reply.ok("验证码已发送", map());
    }

    private Reply confirmVaildCode(Req r) {
        String account = r.need("account");
        String code = r.need("vaildCode");
        int type = r.intParam("smstype", Store.SMS_REGISTER);
        String mobile = account;
        if (type == Store.SMS_RESET) {
            Store.User u = s.findUser(account);
            if (u == null) {
                return Reply.fail(300, "该帐号不存在");
            }
            mobile = u.str("mobile");
        }
        if (!s.smsValid(mobile, type, code)) {
            return Reply.fail(300, "验证码错误或已过期");
        }
        return Reply.ok("验证成功", map());
    }

    private Reply regByRandomcode(Req r) {
        JsonObject data = r.jsonParam("data");
        String account = str(data, "account");
        String mobile = str(data, "mobile").isEmpty() ? account : str(data, "mobile");
        String password = str(data, "password");
        String code = str(data, "randomcode");
        if (!isMobile(mobile)) {
            return Reply.fail(300, "请输入正确的手机号");
        }
        if (s.findUser(account) != null || s.findUser(mobile) != null) {
            return Reply.fail(300, "该手机号已注册，请直接登录");
        }
        if (password.length() < 6) {
            return Reply.fail(300, "密码不能少于6位");
        }
        if (!s.smsValid(mobile, Store.SMS_REGISTER, code)) {
            return Reply.fail(300, "验证码错误或已过期");
        }
        s.useSms(mobile, Store.SMS_REGISTER);
        Store.User u = s.addUser(mobile, password);
        u.info.put("account", account.isEmpty() ? mobile : account);
        u.info.put("simcardno", str(data, "simcardno"));
        return Reply.ok("注册成功", map("data", new LinkedHashMap<>(u.info)));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private Reply login(Req r) {
        String account = r.need("account");
        String password = r.p("password");
        Store.User u = s.findUser(account);
        if (u == null) {
            return Reply.fail(300, "该帐号未注册");
        }
        if (!u.password.equals(password)) {
            return Reply.fail(300, "密码错误");
        }
        if (!r.p("topicname").isEmpty()) {
            u.info.put("topicname", r.p("topicname"));
        }
        String code = s.newSession(u.id());
        return Reply.ok("登录成功", map("__loginRandomcode", code, "data", new LinkedHashMap<>(u.info)));
    }

    private Reply logout(Req r) {
        Store.User u = r.userId != null ? s.user(r.userId) : s.findUser(r.need("account"));
        if (u == null) {
            return Reply.fail(300, "该帐号不存在");
        }
        s.endSession(u.id());
        return Reply.ok("退出成功", map());
    }

    private Reply getResetPwdVaildCode2(Req r) {
        Store.User u = s.findUser(r.need("account"));
        if (u == null) {
            return Reply.fail(300, "该帐号不存在");
        }
        String mobile = r.p("mobile");
        if (!mobile.isEmpty() && !mobile.equals(u.str("mobile"))) {
            return Reply.fail(300, "手机号与帐号不符");
        }
        s.sendSms(u.str("mobile"), Store.SMS_RESET);
        return Reply.ok("验证码已发送", map());
    }

    private Reply resetPwdByVaildCode(Req r) {
        Store.User u = s.findUser(r.need("account"));
        if (u == null) {
            return Reply.fail(300, "该帐号不存在");
        }
        String newPwd = r.p("newPwd");
        if (newPwd.length() < 6) {
            return Reply.fail(300, "密码不能少于6位");
        }
        if (!s.smsValid(u.str("mobile"), Store.SMS_RESET, r.p("vaildCode"))) {
            return Reply.fail(300, "验证码错误或已过期");
        }
        s.useSms(u.str("mobile"), Store.SMS_RESET);
        u.password = newPwd;
        s.endSession(u.id()); // other devices log in again with the new password
        return Reply.ok("密码重置成功", map());
    }

    private Reply findById(Req r) {
        Store.User u = s.user(r.need("id"));
        if (u == null) {
            return Reply.fail(300, "用户不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>(u.info);
        // 1 when the staff grant kfgrantid follows this user (KeysPaths' /et2/kffollow/follow.do)
        data.put("isfollow", new KeysStore(s).all("follows", "kfgrantid", r.p("kfgrantid")).stream()
                .anyMatch(f -> u.id().equals(f.get("followuserid"))) ? 1 : 0);
        return Reply.ok(map("data", data));
    }

    private Reply queryByUserId(Req r) {
        Store.User u = s.user(r.need("userId"));
        if (u == null) {
            return Reply.fail(300, "用户不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>(u.info);
        // MqttUtil.queryByUserId reads "user" beside statusCode.
        return Reply.ok(map("data", data)).top("user", data);
    }

    private Reply bindSimcardno(Req r) {
        Store.User u = s.user(r.need("userId"));
        if (u == null) {
            return Reply.fail(300, "用户不存在");
        }
        // CheckImsiActivity sends the SMS code (getSimcardvc2.do); MainActivity's first binding sends none.
        String vc = r.p("simcardvc");
        if (!vc.isEmpty()) {
            if (!s.smsValid(u.str("mobile"), MePaths.SMS_SIM, vc)) {
                return Reply.fail(300, "验证码错误或已过期");
            }
            s.useSms(u.str("mobile"), MePaths.SMS_SIM);
        }
        u.info.put("simcardno", r.p("simcardno"));
        return Reply.ok("绑定成功", map()).method("bindSimcardno");
    }

    // ---- messages ----

    private Reply queryMessageByUser(Req r) {
        return Reply.ok(map("datas", s.messagesFor(r.need("id"))));
    }

    private Reply messageConfirm(Req r) {
        String id = r.need("messageId");
        boolean removed = s.messages.removeIf(m -> String.valueOf(m.get("id")).equals(id));
        return removed ? Reply.ok(map()) : Reply.fail(300, "消息不存在");
    }

    // ---- grants ----

    private Reply waitingGrants(Req r) {
        String userId = r.need("userId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : s.grants) {
            if (userId.equals(String.valueOf(g.get("masteruserId"))) && Integer.valueOf(0).equals(g.get("status"))) {
                rows.add(g);
            }
        }
        return Reply.ok(map("lockgrant", page(rows, r), "total", rows.size()));
    }

    private static <T> List<T> page(List<T> rows, Req r) {
        int size = Math.max(1, r.intParam("_pageSize", 10));
        int no = Math.max(1, r.intParam("_pageNo", 1));
        int from = Math.min(rows.size(), (no - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** The confirming user accepts (status 1, with the chosen card type) or refuses (98) a waiting grant. */
    private Reply activate4HZ(Req r) {
        Map<String, Object> g = s.grant(r.need("lockgrantId"));
        if (g == null) {
            return Reply.fail(300, "该授权不存在");
        }
        if (r.userId != null && !r.userId.equals(String.valueOf(g.get("masteruserId")))) {
            return Reply.fail(300, "无权审核该授权");
        }
        if (!Integer.valueOf(0).equals(g.get("status"))) {
            return Reply.fail(300, "该授权已处理");
        }
        int status = r.intParam("status", -1);
        if (status == 1) {
            g.put("status", 1);
            g.put("cardtype", r.intParam("cardtype", -1));
            s.addMessage(String.valueOf(g.get("userId")), 41, String.valueOf(g.get("id")), String.valueOf(g.get("orgId")),
                    "您的开门权限申请已通过");
        } else if (status == 98) {
            g.put("status", 98);
            g.put("rejectReason", r.p("rejectReason"));
            g.put("delreason", r.p("rejectReason"));
            s.addMessage(String.valueOf(g.get("userId")), 42, String.valueOf(g.get("id")), String.valueOf(g.get("orgId")),
                    "您的开门权限申请被拒绝：" + r.p("rejectReason"));
        } else {
            return Reply.fail(300, "审核状态不正确");
        }
        s.settings.merge("grantVersion", 1, (a, b) -> (Integer) a + (Integer) b);
        return Reply.ok("操作成功", map());
    }

    private List<Map<String, Object>> activeGrants(String userId, String orgId) {
        return grants(userId, orgId, false);
    }

    /** The user's approved grants; with pending, also the applications still waiting (status 0), which the home
     *  list shows and opens in AuthingActivity. */
    private List<Map<String, Object>> grants(String userId, String orgId, boolean pending) {
        List<Map<String, Object>> rows = new ArrayList<>();
        KeysStore k = new KeysStore(s);
        for (Map<String, Object> g : s.grants) {
            Object st = g.get("status");
            if (userId.equals(String.valueOf(g.get("userId")))
                    && (Integer.valueOf(1).equals(st) || pending && Integer.valueOf(0).equals(st))
                    && (orgId == null || orgId.equals(String.valueOf(g.get("orgId"))))) {
                k.locked(g); // a lock set for later takes effect when the grant is read after its time
                rows.add(homeRow(g));
            }
        }
        return rows;
    }

    /** The user's deleted grants as dr 1 rows: the key sync's parser (HomeAuthLockParser) drops them from the phone. */
    private List<Map<String, Object>> deletedGrants(String userId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : s.grants) {
            if (userId.equals(String.valueOf(g.get("userId"))) && Integer.valueOf(KeysStore.DELETED).equals(g.get("status"))) {
                Map<String, Object> row = homeRow(g);
                row.put("dr", 1);
                rows.add(row);
            }
        }
        return rows;
    }

    /** A grant row with the extra fields the home-screen grant readers take, defaults where the grant has none. */
    private Map<String, Object> homeRow(Map<String, Object> g) {
        Map<String, Object> row = new LinkedHashMap<>(g);
        row.putIfAbsent("dr", 0);
        row.putIfAbsent("lockpackageId", "");
        row.putIfAbsent("grantuserid", row.get("masteruserId"));
        row.putIfAbsent("paytype", 1);
        row.putIfAbsent("ispay", 1);
        row.putIfAbsent("limittime", 0);
        row.putIfAbsent("limittimeval", 0);
        row.putIfAbsent("monthfee", 0);
        row.putIfAbsent("roomid", "");
        row.putIfAbsent("userphotourl", row.get("userimage"));
        row.putIfAbsent("photourl", row.get("userimage"));
        row.putIfAbsent("certnosix", "");
        row.putIfAbsent("needreal", 0);
        // 1: a door of the grant has the capture device (its lock's ismphoto): the phone takes a photo at each opening
        row.putIfAbsent("ismphoto", DoorPaths.locks(s).stream().anyMatch(l -> Integer.valueOf(1).equals(l.get("ismphoto"))
                && String.valueOf(l.get("lockpackageId")).equals(String.valueOf(g.get("lockpackageId")))) ? 1 : 0);
        row.putIfAbsent("usermemo", "");
        row.putIfAbsent("grantfun", 0);
        KeysStore k = new KeysStore(s); // "0": the grant's community has a capture device at a door (face tab)
        row.putIfAbsent("faceFlag", k.all("ecs", "orgId", String.valueOf(g.get("orgId"))).stream()
                .anyMatch(e -> k.find("vdevs", "lockId", String.valueOf(e.get("lockId"))) != null) ? "0" : "1");
        // "0": a networked device at the grant's doors opens them remotely (FragmentNet, /elock/vdev/queryVdevForFar.do)
        row.putIfAbsent("farFlag", k.all("vdevs", "lockpackageId", String.valueOf(g.get("lockpackageId"))).isEmpty() ? "1" : "0");
        return row;
    }

    private Reply queryOrgByUserId(Req r) {
        String userId = r.need("userId");
        Set<String> orgIds = new LinkedHashSet<>();
        for (Map<String, Object> g : grants(userId, null, true)) {
            orgIds.add(String.valueOf(g.get("orgId"))); // with the communities of applications still waiting
        }
        for (Map<String, Object> k : ConsoleState.staffGrants(s, userId, null)) {
            orgIds.add(String.valueOf(k.get("orgId"))); // the communities the user works for
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : orgIds) {
            Map<String, Object> o = s.org(id);
            rows.add(map("orgId", id, "name", o == null ? "" : o.get("name"), "state", 1, "distance", 0));
        }
        return Reply.ok(map("data", map("content", page(rows, r), "totalElements", rows.size())));
    }

    private Reply queryByUserOrg(Req r) {
        return Reply.ok(map("lockgrant", grants(r.need("userId"), r.p("orgId"), true), "lockgrant2",
                ConsoleState.staffGrants(s, r.need("userId"), r.p("orgId"))));
    }

    private Reply queryGrantsByUserId(Req r) {
        List<Map<String, Object>> grants = activeGrants(r.need("userId"), null);
        List<Map<String, Object>> staff = ConsoleState.staffGrants(s, r.need("userId"), null);
        grants.addAll(staff); // a console grant opens the locks of its community
        List<Map<String, Object>> rows = grants(r.need("userId"), null, true);
        rows.addAll(deletedGrants(r.need("userId")));
        return Reply.ok(map("lockgrant", rows, "lockgrant2", staff,
                "elocks", DoorPaths.elocks(s, grants), "version", s.settings.getOrDefault("grantVersion", 0)));
    }

    // ---- ads, banners, version file ----

    private Reply adStatus(Req r) {
        String userId = r.need("userId");
        List<Map<String, Object>> array = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (Map<String, Object> g : activeGrants(userId, null)) {
            String orgId = String.valueOf(g.get("orgId"));
            Map<String, Object> o = s.org(orgId);
            if (seen.add(orgId)) {
                array.add(map("orgId", orgId,
                        "bannerStatus", o == null ? 0 : o.getOrDefault("bannerStatus", 0),
                        "closeDoorStatus", o == null ? 0 : o.getOrDefault("closeDoorStatus", 0)));
            }
        }
        return Reply.ok(map("startupStatus", s.settings.get("startupStatus"), "openDoorStatus",
                s.settings.get("openDoorStatus"), "statusArray", array)).method("status");
    }

    private Reply bannerList(Req r) {
        return Reply.ok(map("data", s.settings.get("banners"))).method("list");
    }

    private Reply bannerUrl(Req r) {
        String url = String.valueOf(s.settings.get("bannerurl"));
        List<Map<String, Object>> images = new ArrayList<>();
        if (!url.isEmpty()) {
            images.add(map("bannerurl", url));
        }
        return Reply.ok(map("images", images));
    }

    private Reply versionFile(Req r) {
        byte[] apk = (byte[]) s.settings.getOrDefault("apk", new byte[0]);
        String header = backend.base().substring(0, backend.base().length() - 1);
        Map<String, Object> v = map("yzversion", s.settings.get("yzversion"), "yzminversion",
                s.settings.get("yzminversion"), "httpheader", header, "apklength", String.valueOf(apk.length));
        Map<String, Object> params = new LinkedHashMap<>(v);
        params.put("version", v);
        return Reply.ok(params);
    }
}
