/*
 * Stand-in backend (see Backend): everything the server keeps, in memory. Handlers run one at a time
 * while holding this object's lock; code outside a handler (tests) should lock it too.
 */
package com.jalrivik.backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class Store {

    /** An account. info holds the fields replies show (id, account, mobile, username, ...). */
    public static class User {
        public final Map<String, Object> info = new LinkedHashMap<>();
        public String password;

        public String id() {
            return (String) info.get("id");
        }

        public String str(String key) {
            Object v = info.get(key);
            return v == null ? "" : String.valueOf(v);
        }
    }

    /** An SMS code the stand-in "sent". */
    public static class SmsCode {
        public final String mobile;
        public final int type;
        public final String code;
        public final long sentAt;

        SmsCode(String mobile, int type, String code, long sentAt) {
            this.mobile = mobile;
            this.type = type;
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    /** SMS types as the app sends them in smstype: 1 registration, 3 password reset. */
    public static final int SMS_REGISTER = 1;
    public static final int SMS_RESET = 3;
    /** How long an SMS code stays valid. */
    public static final long SMS_VALID_MS = 10 * 60 * 1000L;

    private final AtomicLong ids = new AtomicLong(1000);
    private final SecureRandom random = new SecureRandom();

    public final Map<String, User> users = new LinkedHashMap<>();
    /** userId -> live __loginRandomcode. */
    public final Map<String, String> sessions = new HashMap<>();
    /** mobile + "#" + type -> last code sent. */
    public final Map<String, SmsCode> sms = new HashMap<>();
    private SmsCode lastSms;
    /** Queued push messages: each row has id, userId, type, content, msg, msg2, grantcount. */
    public final List<Map<String, Object>> messages = new ArrayList<>();
    /** Grants (lock grants): rows as the grant readers take them; status 0 waits for masteruserId's confirmation. */
    public final List<Map<String, Object>> grants = new ArrayList<>();
    /** Communities (organisations). */
    public final List<Map<String, Object>> orgs = new ArrayList<>();
    /** Uploaded or stored files by path (e.g. "/upload/12.jpg"). */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Settings: the version file, ad status, banners. */
    public final Map<String, Object> settings = new LinkedHashMap<>();

    public Store() {
        settings.put("yzversion", "3.01.36");
        settings.put("yzminversion", "3.01.36");
        settings.put("startupStatus", 0);
        settings.put("openDoorStatus", 0);
        settings.put("bannerurl", "");
        settings.put("banners", new ArrayList<Map<String, Object>>());
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- accounts ----

    /** The account whose account name or mobile is this, or null. */
    public User findUser(String accountOrMobile) {
        if (accountOrMobile == null || accountOrMobile.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (accountOrMobile.equals(u.str("account")) || accountOrMobile.equals(u.str("mobile"))) {
                return u;
            }
        }
        return null;
    }

    public User user(String id) {
        return id == null ? null : users.get(id);
    }

    public User addUser(String mobile, String password) {
        User u = new User();
        u.password = password;
        u.info.put("id", newId());
        u.info.put("account", mobile);
        u.info.put("mobile", mobile);
        u.info.put("username", mobile);
        u.info.put("pk_org", ""); // the user's organisation (community), none at registration
        u.info.put("sex", 0);
        u.info.put("city", "");
        u.info.put("birthday", "");
        u.info.put("address", "");
        u.info.put("usersign", "");
        u.info.put("photourl", "");
        u.info.put("topicname", "");
        u.info.put("userlocknine", "");
        u.info.put("userlockpwd", "");
        u.info.put("simcardno", "");
        u.info.put("grantcount", 0);
        u.info.put("certstatus", 0);
        u.info.put("truename", "");
        u.info.put("certtype", "");
        u.info.put("cardno", "");
        u.info.put("cardurl1", "");
        u.info.put("cardurl2", "");
        u.info.put("cardurl3", "");
        u.info.put("certreqtime", "");
        u.info.put("certaprtime", "");
        u.info.put("regtime", now());
        users.put(u.id(), u);
        return u;
    }

    // ---- sessions ----

    /** Starts a new session for the user; an older one (another device) stops being valid. */
    public String newSession(String userId) {
        String code = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(userId, code);
        return code;
    }

    public boolean sessionValid(String userId, String code) {
        String live = sessions.get(userId);
        return live != null && live.equals(code);
    }

    public void endSession(String userId) {
        sessions.remove(userId);
    }

    // ---- SMS codes ----

    /** A code to a number the user typed: refused unless it is a mobile number. */
    public Reply sendSmsTo(String mobile, int type) {
        if (!mobile.matches("1\\d{10}")) {
            return Reply.fail(300, "手机号格式不正确");
        }
        sendSms(mobile, type);
        return Reply.ok("验证码已发送", Reply.map());
    }

    /** Makes a 6-digit code for the number and prints it (no SMS can go out from here). */
    public SmsCode sendSms(String mobile, int type) {
        String code = String.format("%06d", random.nextInt(1000000));
        SmsCode c = new SmsCode(mobile, type, code, System.currentTimeMillis());
        sms.put(mobile + "#" + type, c);
        lastSms = c;
        System.out.println("[backend] SMS to " + mobile + ": your code is " + code
                + (type == SMS_REGISTER ? " (registration)" : type == SMS_RESET ? " (password reset)" : " (type " + type + ")"));
        return c;
    }

    /** True when code is the live code last sent to the number for this type. */
    public boolean smsValid(String mobile, int type, String code) {
        SmsCode c = sms.get(mobile + "#" + type);
        return c != null && c.code.equals(code) && System.currentTimeMillis() - c.sentAt <= SMS_VALID_MS;
    }

    public void useSms(String mobile, int type) {
        sms.remove(mobile + "#" + type);
    }

    /** The last code "sent" to anyone, or null. */
    public synchronized SmsCode lastSms() {
        return lastSms;
    }

    // ---- messages ----

    /** Queues a push message for the user, as the message poll reads it. */
    public Map<String, Object> addMessage(String userId, int type, String content, String msg, String msg2) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", newId());
        m.put("userId", userId);
        m.put("type", type);
        m.put("content", content == null ? "" : content);
        m.put("msg", msg == null ? "" : msg);
        m.put("msg2", msg2 == null ? "" : msg2);
        m.put("grantcount", 0);
        m.put("createtime", now());
        messages.add(m);
        return m;
    }

    public List<Map<String, Object>> messagesFor(String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : messages) {
            if (String.valueOf(m.get("userId")).equals(userId)) {
                out.add(m);
            }
        }
        return out;
    }

    // ---- grants and communities ----

    public Map<String, Object> org(String orgId) {
        for (Map<String, Object> o : orgs) {
            if (String.valueOf(o.get("id")).equals(orgId)) {
                return o;
            }
        }
        return null;
    }

    public Map<String, Object> grant(String id) {
        for (Map<String, Object> g : grants) {
            if (String.valueOf(g.get("id")).equals(id)) {
                return g;
            }
        }
        return null;
    }

    /**
     * A grant row with every field the grant readers take: the user userId asks for (or is given) a key
     * to a room of a community; status 0 waits until masteruserId confirms it.
     */
    public Map<String, Object> addGrant(String userId, String masteruserId, String orgId, String lockpackagename,
                                        String roomname, int status) {
        User u = user(userId);
        Map<String, Object> org = org(orgId);
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("id", newId());
        g.put("userId", userId);
        g.put("username", u == null ? "" : u.str("username"));
        g.put("useraccount", u == null ? "" : u.str("account"));
        g.put("contactway", u == null ? "" : u.str("mobile"));
        g.put("userimage", u == null ? "" : u.str("photourl"));
        g.put("certstatus", u == null ? 0 : u.info.get("certstatus"));
        g.put("masteruserId", masteruserId == null ? "" : masteruserId);
        g.put("grantTime", now());
        g.put("grantway", 1);
        g.put("cardtype", -1);
        g.put("vaildTime", "");
        g.put("vaildnum", 0);
        g.put("status", status);
        g.put("lockstatus", 0);
        g.put("locktime", "");
        g.put("activestatus", 1);
        g.put("unactivetime", "");
        g.put("orgId", orgId == null ? "" : orgId);
        g.put("orgname", org == null ? "" : String.valueOf(org.get("name")));
        g.put("lockpackagename", lockpackagename == null ? "" : lockpackagename);
        g.put("roomname", roomname == null ? "" : roomname);
        g.put("roomuser", 1);
        g.put("rejectReason", "");
        grants.add(g);
        return g;
    }

    // ---- files ----

    /** Keeps a file and returns its path on this server (relative, as the app stores image paths). */
    public String saveFile(String name, byte[] data) {
        String ext = name != null && name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
        String path = "/upload/" + newId() + ext;
        files.put(path, data);
        return path;
    }
}
