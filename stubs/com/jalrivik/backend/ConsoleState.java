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

    /** The staff grants of the user (in the org when one is named), as the home sync's "lockgrant2" rows. */
    public static List<Map<String, Object>> staffGrants(Store s, String userId, String orgId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> k : new KeysStore(s).list("staff")) {
            String org = String.valueOf(k.get("orgId"));
            if (String.valueOf(k.get("userId")).equals(userId) && (orgId == null || orgId.isEmpty() || org.equals(orgId))) {
                Map<String, Object> o = s.org(org);
                out.add(map("dr", 0, "id", k.get("id"), "userId", userId, "orgId", org, "orgname", o == null ? "" : o.get("name"),
                        "username", k.get("username"), "usermemo", k.get("usermemo"), "grantfun", k.get("grantfun"), "ismphoto", 0));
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
