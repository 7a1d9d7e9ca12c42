/*
 * Stand-in backend (see Backend), state of the keys-and-grants part, kept in the store's settings under
 * "keys.*" beside Store's own grants and orgs: lock packages (buildings/units) with their rooms, doors (EC),
 * property staff (kf grants with right bits), lock/activation tasks, staff marks, payments and gifted
 * months, notices, promotions, visitor passwords and remote-open devices. Wallet balances live in the
 * user's info ("balance"). Grants stay Store.grants rows, with lockpackageId/roomid and the fee fields added.
 */
package com.jalrivik.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.jalrivik.backend.Reply.map;

public class KeysStore extends TableStore {

    /** Right bits of a staff grant, as util.AuthUtil numbers them. */
    public static final int CHANGE_GRANT = 1 << 1, SET_LOCK = 1 << 5, SET_MONTHLY = 1 << 17, ADD_GRANT = 1 << 21,
            DELETE_GRANT = 1 << 22, MSG_NOTICE = 1 << 15;
    /** A grant's states: 0 waits, 1 in force, 98 refused, 99 deleted. */
    public static final int WAITING = 0, ACTIVE = 1, REFUSED = 98, DELETED = 99;
    public static final long MONTH_MS = 30L * 24 * 3600 * 1000;

    public KeysStore(Store s) {
        super(s, "keys");
    }

    // ---- set-up (the property's data; tests and the start seed it) ----

    public Map<String, Object> addOrg(String name, double lng, double lat) {
        Map<String, Object> o = map("id", s.newId(), "name", name, "lng", lng, "lat", lat, "state", 1);
        s.orgs.add(o);
        return o;
    }

    public Map<String, Object> addPackage(String orgId, String name, int needreal, double monthfee) {
        Map<String, Object> p = map("lockpackageId", s.newId(), "name", name, "orgId", orgId, "needreal", needreal,
                "monthfee", monthfee);
        list("packages").add(p);
        return p;
    }

    public Map<String, Object> addRoom(String lockpackageId, String floor, String room) {
        Map<String, Object> r = map("id", s.newId(), "lockpackageId", lockpackageId, "floor", floor, "room", room,
                "roomshowstate", 3, "roomtype", 1, "roomuse", 0, "roomuseother", "", "roomuser", 1, "roomstate", 0,
                "roomno", room, "roomorder", 0);
        list("rooms").add(r);
        return r;
    }

    /** A door of a package, with a lock id its records and passwords refer to. */
    public Map<String, Object> addEc(String lockpackageId, String name) {
        Map<String, Object> p = find("packages", "lockpackageId", lockpackageId);
        Map<String, Object> e = map("id", s.newId(), "ecname", name, "name", name, "lockId", s.newId(),
                "ecmac", "", "eclat", 0, "eclng", 0, "lockpackageId", lockpackageId,
                "orgId", p == null ? "" : p.get("orgId"));
        list("ecs").add(e);
        return e;
    }

    /** A video device at a door of the package, for remote opening. */
    public Map<String, Object> addVdev(Map<String, Object> ec, String name) {
        String id = s.newId();
        Map<String, Object> v = map("id", id, "vdevId", id, "vdevName", name, "lockId", ec.get("lockId"),
                "lockpackageId", ec.get("lockpackageId"));
        list("vdevs").add(v);
        return v;
    }

    /** A staff member of the org: the grant id is the kfgrantid the console screens send. */
    public Map<String, Object> addStaff(String userId, String orgId, int grantfun, int kflevel) {
        Store.User u = s.user(userId);
        Map<String, Object> k = map("id", s.newId(), "userId", userId, "orgId", orgId, "grantfun", grantfun,
                "kflevel", kflevel, "username", u == null ? "" : u.str("username"),
                "contactway", u == null ? "" : u.str("mobile"), "useraccount", u == null ? "" : u.str("account"),
                "userimage", "", "usermemo", "物业", "useretcode", "");
        list("staff").add(k);
        return k;
    }

    public Map<String, Object> staff(String kfgrantid) {
        return find("staff", "id", kfgrantid);
    }

    /** The user's staff grant in the org, or null. */
    public Map<String, Object> staffOf(String userId, String orgId) {
        for (Map<String, Object> k : list("staff")) {
            if (String.valueOf(k.get("userId")).equals(userId) && String.valueOf(k.get("orgId")).equals(orgId)) {
                return k;
            }
        }
        return null;
    }

    public static boolean has(Map<String, Object> staff, int right) {
        return staff != null && (((Number) staff.get("grantfun")).intValue() & right) != 0;
    }

    // ---- grants ----

    /** A grant to a room of a package, status as given; fills the room, package and fee fields. */
    public Map<String, Object> addGrant(String userId, String masteruserId, String roomId, int cardtype, int status) {
        Map<String, Object> room = find("rooms", "id", roomId);
        Map<String, Object> pkg = find("packages", "lockpackageId", String.valueOf(room.get("lockpackageId")));
        Map<String, Object> g = s.addGrant(userId, masteruserId, String.valueOf(pkg.get("orgId")),
                String.valueOf(pkg.get("name")), String.valueOf(room.get("room")), status);
        g.put("cardtype", cardtype);
        g.put("lockpackageId", pkg.get("lockpackageId"));
        g.put("roomid", roomId);
        g.put("monthfee", pkg.get("monthfee"));
        g.put("needreal", pkg.get("needreal"));
        double fee = ((Number) pkg.get("monthfee")).doubleValue();
        g.put("paytype", fee > 0 ? 2 : 1); // as the app reads it: 1 free, 2 monthly fee
        g.put("ispay", fee > 0 ? 0 : 1);
        g.put("limittime", 0L);
        g.put("dr", 0);
        List<Map<String, Object>> locks = new ArrayList<>();
        for (Map<String, Object> e : all("ecs", "lockpackageId", String.valueOf(pkg.get("lockpackageId")))) {
            locks.add(map("id", e.get("lockId"), "lockId", e.get("lockId"), "name", e.get("ecname"), "lat", 0, "lng", 0,
                    "address", pkg.get("name")));
        }
        g.put("locks", locks);
        return g;
    }

    public static int status(Map<String, Object> g) {
        return ((Number) g.get("status")).intValue();
    }

    public static int cardtype(Map<String, Object> g) {
        Object c = g.get("cardtype");
        return c instanceof Number ? ((Number) c).intValue() : Integer.parseInt(String.valueOf(c));
    }

    /** Grants of the room still waiting or in force. */
    public List<Map<String, Object>> roomGrants(String roomId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : s.grants) {
            int st = status(g);
            if (roomId.equals(String.valueOf(g.get("roomid"))) && (st == WAITING || st == ACTIVE)) {
                out.add(g);
            }
        }
        return out;
    }

    /** The user's grant in force on the room with a holder's card (3 owner, 4 tenant, 5 family), or null. */
    public Map<String, Object> holder(String userId, String roomId) {
        for (Map<String, Object> g : roomGrants(roomId)) {
            if (status(g) == ACTIVE && userId.equals(String.valueOf(g.get("userId")))) {
                return g;
            }
        }
        return null;
    }

    /**
     * Whether the grant is locked. A lock set for later (locktime ahead, lockstatus 0; the app counts down to it)
     * takes effect here once its time has passed: the grant locks and its holder gets the locking message.
     */
    public boolean locked(Map<String, Object> g) {
        if (((Number) g.getOrDefault("lockstatus", 0)).intValue() != 0) {
            return true;
        }
        long when = ConsoleState.seconds(g.getOrDefault("locktime", "")); // 0: none set
        if (when > 0 && when <= System.currentTimeMillis() / 1000 && status(g) == ACTIVE) {
            g.put("lockstatus", 1);
            tellLocked(g);
            return true;
        }
        return false;
    }

    /** The holder's locking message (push type 44, content the grant id): MainActivity shows it with a way to the task. */
    public void tellLocked(Map<String, Object> g) {
        s.addMessage(String.valueOf(g.get("userId")), 44, String.valueOf(g.get("id")), String.valueOf(g.get("orgId")),
                "您在" + place(g) + "的开门权限已被锁定，请完成解锁任务");
    }

    /** The holder's message that the grant is gone (push type 46, content the grant id): the app drops the key at once. */
    public void tellDeleted(Map<String, Object> g) {
        s.addMessage(String.valueOf(g.get("userId")), 46, String.valueOf(g.get("id")), String.valueOf(g.get("orgId")),
                "您在" + place(g) + "的开门权限已被删除");
    }

    private static String place(Map<String, Object> g) {
        return String.valueOf(g.get("orgname")) + g.get("lockpackagename") + g.get("roomname");
    }

    public double balance(String userId) {
        Store.User u = s.user(userId);
        Object b = u == null ? null : u.info.get("balance");
        return b instanceof Number ? ((Number) b).doubleValue() : 0;
    }

    public void setBalance(String userId, double balance) {
        Store.User u = s.user(userId);
        if (u != null) {
            u.info.put("balance", balance);
        }
    }
}
