/*
 * Stand-in backend (see Backend), state of the property manager's console, kept in the store's settings under
 * "console.*": monthly-fee and ad beneficiaries of lock packages (with history), notices, registration records
 * (登记留影), follow lists, card requests, resident check-ins. Packages, rooms, doors and staff are KeysStore's.
 */
package com.jalrivik.backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.jalrivik.backend.Reply.map;

public class ConsoleState {

    public final Store s;
    public final KeysStore k;

    public ConsoleState(Store s) {
        this.s = s;
        this.k = new KeysStore(s);
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) s.settings.computeIfAbsent("console." + key, x -> new ArrayList<Map<String, Object>>());
    }

    public List<Map<String, Object>> all(String key, String field, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : list(key)) {
            if (String.valueOf(row.get(field)).equals(value)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The open records the door part keeps (door.records), as rows. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> records() {
        return (List<Map<String, Object>>) s.settings.computeIfAbsent("door.records", x -> new ArrayList<Map<String, Object>>());
    }

    /** The start's property manager: whoever holds this number runs the console of 示范小区 (README, "Start the app"). */
    public static final String STAFF_MOBILE = "13900000800";

    /**
     * The community the start's property manager runs, in 广州市 (the device map lists a city's communities): one
     * building, two rooms, a door with a capture device, an owner (13900000801) in room 01 and a tenant (13900000802)
     * waiting for 02; the staff grant has every right.
     */
    static void seedStaff(Store s, String userId) {
        Store.User u = s.user(userId);
        KeysStore k = new KeysStore(s);
        if (u == null || !STAFF_MOBILE.equals(u.str("mobile")) || k.find("staff", "userId", userId) != null) {
            return;
        }
        Map<String, Object> org = k.addOrg("示范小区", 113.0, 23.0);
        org.put("city", "广州市");
        String orgId = String.valueOf(org.get("id"));
        String pkg = String.valueOf(k.addPackage(orgId, "1栋", 0, 0).get("lockpackageId"));
        String[] rooms = {String.valueOf(k.addRoom(pkg, "1", "01").get("id")), String.valueOf(k.addRoom(pkg, "1", "02").get("id"))};
        k.addVdev(k.addEc(pkg, "东门"), "东门抓拍机");
        for (int i = 0; i < 2; i++) {
            String mobile = "1390000080" + (i + 1);
            Store.User r = s.findUser(mobile) != null ? s.findUser(mobile) : s.addUser(mobile, "secret123");
            // the tenant applied to the property (grantway 2) and gave her ID's last six digits (AuthFast), so the
            // staff reviews it, quickly too
            Map<String, Object> g = k.addGrant(r.id(), "", rooms[i], 3 + i, i == 0 ? KeysStore.ACTIVE : KeysStore.WAITING);
            g.put("grantway", 1 + i);
            g.put("certnosix", i == 0 ? "" : "20" + mobile.substring(7));
        }
        k.addStaff(userId, orgId, -1, 1).put("findtype", 1);
    }

    /**
     * For the start ("door MAC"): the stand-in lock fitted to the door of the staff's community (seeded when
     * 13900000800 registered), with a new key; returns the key, or null before that.
     */
    public static String fitLock(Store s, String mac) {
        KeysStore k = new KeysStore(s);
        Store.User staff = s.findUser(STAFF_MOBILE);
        Map<String, Object> st = staff == null ? null : k.find("staff", "userId", staff.id());
        Map<String, Object> ec = st == null ? null : k.find("ecs", "orgId", String.valueOf(st.get("orgId")));
        if (ec == null) {
            return null;
        }
        String key = String.format("%016X%016X", s.newId().hashCode() * 31L + System.nanoTime(), System.nanoTime());
        DoorPaths.addLock(s, ec, mac, key).put("ismphoto", 1); // the door with the capture device: the phone takes a photo at each opening
        return key;
    }

    /** The staff grants of the user (in the org when one is named), as the home sync's "lockgrant2" rows. */
    public static List<Map<String, Object>> staffGrants(Store s, String userId, String orgId) {
        seedStaff(s, userId);
        List<Map<String, Object>> out = new ArrayList<>();
        KeysStore ks = new KeysStore(s);
        for (Map<String, Object> k : ks.list("staff")) {
            String org = String.valueOf(k.get("orgId"));
            if (String.valueOf(k.get("userId")).equals(userId) && (orgId == null || orgId.isEmpty() || org.equals(orgId))) {
                Map<String, Object> o = s.org(org);
                int users = 0, waiting = 0, owners = 0;
                for (Map<String, Object> g : s.grants) {
                    if (org.equals(String.valueOf(g.get("orgId")))) {
                        int st = KeysStore.status(g);
                        users += st == KeysStore.ACTIVE ? 1 : 0;
                        waiting += st == KeysStore.WAITING ? 1 : 0;
                        owners += st == KeysStore.ACTIVE && "3".equals(String.valueOf(g.get("cardtype"))) ? 1 : 0;
                    }
                }
                int records = 0;
                for (Map<String, Object> rec : new ConsoleState(s).records()) {
                    Map<String, Object> ec = ks.find("ecs", "lockId", String.valueOf(rec.get("lockId")));
                    records += ec != null && org.equals(String.valueOf(ec.get("orgId"))) ? 1 : 0;
                }
                int[] cards = DevicesPaths.cardCounts(s, org);
                out.add(map("dr", 0, "id", k.get("id"), "userId", userId, "orgId", org, "orgname", o == null ? "" : o.get("name"),
                        "username", k.get("username"), "usermemo", k.get("usermemo"), "grantfun", k.get("grantfun"), "ismphoto", 0,
                        "useraccount", k.get("useraccount"), "userimage", k.get("userimage"), "grantway", 1,
                        "grantTime", "", "vaildTime", "", "masteruserId", "", "masterusername", "", "masteruserimage", "",
                        "isopenlink", 0, "locknum", ks.all("ecs", "orgId", org).size(), "masternum", owners,
                        "usernum", users, "recordnum", records, "waitconfirmnum", waiting, "locktasknum", 0,
                        "hasgrantin", 0, "grantin", 0, "hasadpin", 0, "adpin", 0, "redpacket", 0,
                        "findtype", k.getOrDefault("findtype", 0), "kflevel", k.get("kflevel"), "contactway", k.get("contactway"),
                        "mjkusercount", cards[0], "mjkunactivecount", cards[1]));
            }
        }
        return out;
    }

    /** The video devices at a door (KeysStore "vdevs"), as the record screens read them ("datas" rows). */
    public static List<Map<String, Object>> vdevRows(Store s, String lockId) {
        List<Map<String, Object>> out = new ArrayList<>();
        KeysStore k = new KeysStore(s);
        for (Map<String, Object> v : k.all("vdevs", "lockId", lockId)) {
            Map<String, Object> ec = k.find("ecs", "lockId", lockId);
            out.add(map("id", v.get("id"), "dr", 0, "orgid", ec == null ? "" : ec.get("orgId"), "lockid", lockId,
                    "vdevid", v.get("vdevId"), "vuuid", v.get("vdevId"), "vname", v.get("vdevName"), "vprodid", "",
                    "vusername", "", "vpwd", "", "imagedir", "", "svtype", 0, "sitype", 0, "isafr", 1, "pluginid", ""));
        }
        return out;
    }

    // ---- times ----

    public static long seconds(Object time) {
        String t = String.valueOf(time);
        if (t.matches("\\d{9,11}")) {
            return Long.parseLong(t);
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String text(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    /** When an open record happened, in seconds (its lock time, else when it was kept). */
    public static long recordSeconds(Map<String, Object> rec) {
        long t = seconds(rec.get("installtime"));
        return t > 0 ? t : seconds(rec.get("createTime"));
    }

    // ---- captures: the door photos the phones upload (door.recordImages) ----

    /** Every kept door photo, each with a captureId and its door's org/package. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> captures() {
        List<Map<String, Object>> all = (List<Map<String, Object>>) s.settings.computeIfAbsent("door.recordImages",
                x -> new ArrayList<Map<String, Object>>());
        for (Map<String, Object> c : all) {
            if (!c.containsKey("captureId")) {
                Map<String, Object> ec = k.find("ecs", "lockId", String.valueOf(c.get("lockId")));
                c.put("captureId", s.newId());
                c.put("orgId", ec == null ? "" : ec.get("orgId"));
                c.put("lockpackageId", ec == null ? "" : ec.get("lockpackageId"));
                c.put("place", ec == null ? "" : ec.get("ecname"));
            }
        }
        return all;
    }

    public List<Map<String, Object>> captures(String field, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : captures()) {
            if (String.valueOf(c.get(field)).equals(value)) {
                out.add(c);
            }
        }
        return out;
    }

    /** The photos taken at the door within a minute of the time (seconds). */
    public List<Map<String, Object>> capturesNear(String lockId, long at) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : captures("lockId", lockId)) {
            if (Math.abs(seconds(c.get("recordTime")) - at) <= 60) {
                out.add(c);
            }
        }
        return out;
    }

    /** The user's grant in force in the org, or null. */
    public Map<String, Object> residentGrant(String userId, String orgId) {
        for (Map<String, Object> g : s.grants) {
            if (String.valueOf(g.get("userId")).equals(userId) && String.valueOf(g.get("orgId")).equals(orgId)
                    && KeysStore.status(g) == KeysStore.ACTIVE) {
                return g;
            }
        }
        return null;
    }

    /** Keeps a base64 picture as a file and returns its path ("" when there is none). */
    public String savePicture(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return "";
        }
        String b = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
        return s.saveFile("face.jpg", Base64.getMimeDecoder().decode(b));
    }

    // ---- card requests: the grants residents put on door cards (DevicesStore "slots") ----

    /** One row per grant on a live card slot of the org, with the staff's decision (kfapprstatus 0 waits). */
    public List<Map<String, Object>> cardRequests(String orgId) {
        DevicesStore d = new DevicesStore(s);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> slot : d.all("slots", "org_id", orgId)) {
            if (!"0".equals(String.valueOf(slot.get("dr"))) || String.valueOf(slot.get("grants")).isEmpty()) {
                continue;
            }
            Map<String, Object> acc = null;
            for (Map<String, Object> a : d.all("authAcc", "auth_user_id", String.valueOf(slot.get("auth_user_id")))) {
                acc = a;
            }
            for (String gid : String.valueOf(slot.get("grants")).split(",")) {
                Map<String, Object> g = s.grant(gid);
                if (g == null) {
                    continue;
                }
                Map<String, Object> row = new java.util.LinkedHashMap<>(g);
                Map<String, Object> appr = cardDecision(gid, String.valueOf(slot.get("auth_user_id")));
                Store.User u = s.user(String.valueOf(g.get("userId")));
                row.put("grant_id", gid);
                row.put("auth_user_id", slot.get("auth_user_id"));
                row.put("cardslot_id", slot.get("cardslot_id"));
                row.put("truename", acc == null ? "" : acc.get("truename"));
                row.put("mobile", acc == null ? (u == null ? "" : u.str("mobile")) : acc.get("mobile"));
                row.put("cardno", u == null ? "" : u.str("cardno"));
                row.put("cardurl3", u == null ? "" : u.str("cardurl3"));
                row.put("cardimg", slot.get("cardimg"));
                row.put("createtime", acc == null ? 0 : acc.get("createtime"));
                row.put("kfapprstatus", appr == null ? 0 : appr.get("kfapprstatus"));
                out.add(row);
            }
        }
        return out;
    }

    public Map<String, Object> cardDecision(String grantId, String authUserId) {
        for (Map<String, Object> a : list("cardDecisions")) {
            if (grantId.equals(a.get("grant_id")) && authUserId.equals(a.get("auth_user_id"))) {
                return a;
            }
        }
        return null;
    }
}
