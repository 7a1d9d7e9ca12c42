/*
 * Stand-in backend (see Backend), state of the "me" part, kept in the store's settings under "me.*":
 * the wallet ledger and orders (the balance itself is the user's info "balance", as KeysStore keeps it),
 * the bound withdrawal account, problem reports, convenience phones of a community and the Tencent
 * real-name orders. Profile and real-name fields are the user's info.
 */
package com.jalrivik.backend;

import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.jalrivik.backend.Reply.map;

public class MeStore extends TableStore {

    /** Ledger change types, as PurseAdapter names them. */
    public static final int RECHARGE = 1, RED_PACKET = 2, MONTHLY_IN = 3, AD_INCOME = 4, WITHDRAW_FAILED = 5,
            MONTHLY_OUT = 6, WITHDRAW = 7;
    /** certstatus: 0 none, 1 waiting for review, 2 passed, 3 refused. */
    public static final int CERT_NONE = 0, CERT_WAITING = 1, CERT_PASSED = 2, CERT_REFUSED = 3;

    public MeStore(Store s) {
        super(s, "me");
    }

    // ---- wallet ----

    public double balance(String userId) {
        Store.User u = s.user(userId);
        Object b = u == null ? null : u.info.get("balance");
        return b instanceof Number ? ((Number) b).doubleValue() : 0;
    }

    /** Adds money (negative takes it away) to the balance and writes the ledger row. */
    public Map<String, Object> change(String userId, int changetype, double money, String remark) {
        Store.User u = s.user(userId);
        if (u != null) {
            u.info.put("balance", Math.round((balance(userId) + money) * 100) / 100.0);
        }
        Map<String, Object> row = map("enchashment_id", s.newId(), "userId", userId, "changetype", changetype,
                "money", money, "remark", remark == null ? "" : remark, "createTime", Store.now());
        list("ledger").add(row);
        return row;
    }

    /** The user's ledger, newest first. */
    public List<Map<String, Object>> ledger(String userId) {
        List<Map<String, Object>> rows = all("ledger", "userId", userId);
        Collections.reverse(rows);
        return rows;
    }

    /** The withdrawal account: paytype 0 none, 1 Alipay, 2 WeChat. */
    public Map<String, Object> wallet(String userId) {
        Map<String, Object> w = find("wallets", "userId", userId);
        if (w == null) {
            w = map("userId", userId, "payaccount", "", "payname", "", "paytype", 0);
            list("wallets").add(w);
        }
        return w;
    }

    // ---- real name ----

    public int certstatus(String userId) {
        Store.User u = s.user(userId);
        Object c = u == null ? null : u.info.get("certstatus");
        return c instanceof Number ? ((Number) c).intValue() : 0;
    }

    /** The reviewer's decision on a waiting request (no screen of the app makes it: tests and the start do). */
    public void review(String userId, boolean pass, String reason) {
        Store.User u = s.user(userId);
        u.info.put("certstatus", pass ? CERT_PASSED : CERT_REFUSED);
        u.info.put("certaprtime", Store.now());
        u.info.put("rejectreason", pass ? "" : reason);
    }

    // ---- convenience phones ----

    public Map<String, Object> addPhone(String orgId, String corpname, String linktel, String keyworddesc) {
        Map<String, Object> p = map("id", s.newId(), "orgId", orgId, "addtype", 1, "corpname", corpname,
                "detaildesc", "", "keyworddesc", keyworddesc, "linktel", linktel, "picurl", "",
                "lockgrantId", "", "validtime", "", "createTime", Store.now());
        list("phones").add(p);
        return p;
    }

    static String sha1(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
