/*
 * Stand-in backend (see Backend), paths of the door-opening part: open records (phone opens and
 * the IC-card records a lock gives up), MAC lists a lock collected, the photo taken at an open,
 * card-slot binding and activation, the queue of cards to remove from locks, and the Bluetooth locks
 * of the doors (MAC, key, versions, time table) that the grant sync hands to the phones. Everything
 * is kept in the store's settings under "door.*" so other parts' record lists can read it.
 */
package com.jalrivik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.jalrivik.backend.Reply.map;

public class DoorPaths implements Backend.Part {

    private Store s;

    @Override
    public void register(Backend b) {
        s = b.store;
        b.on("/elockrecord/insertELockRecordNew.do", r -> records(r, "door.records"));
        b.on("/et2/record/insertELockRecord4mjk.do", r -> records(r, "door.icrecords"));
        b.on("/elock/mac/insert.do", this::macInsert);
        b.on("/et2/recordimg/uploadRecordImg.do", this::uploadRecordImg);
        b.on("/accesscard/bindCardSlotCard.do", this::bindCardSlotCard);
        b.on("/accesscard/cardSlotEcActive.do", r -> rows(r, "door.ecActive"));
        b.on("/accesscard/wy/kfCardSlotEcActive.do", r -> rows(r, "door.kfEcActive"));
        b.on("/accesscard/queryRemoveQueueByLockIds.do", this::queryRemoveQueue);
        b.on("/accesscard/removeCardConfirm.do", this::removeCardConfirm);
        b.on("/elock/queryELockByID.do", this::lockById);
    }

    // ---- the locks (set-up by tests and the start; read by the grant sync) ----

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> locks(Store s) {
        return (List<Map<String, Object>>) s.settings.computeIfAbsent("door.locks", k -> new ArrayList<Map<String, Object>>());
    }

    /** The lock with this id, or null. */
    public static Map<String, Object> lock(Store s, String lockId) {
        for (Map<String, Object> l : locks(s)) {
            if (String.valueOf(l.get("id")).equals(lockId)) {
                return l;
            }
        }
        return null;
    }

    /** Fits a Bluetooth lock (MAC, 32-character key at version 1) to a door of a package (KeysStore "ecs"). */
    public static Map<String, Object> addLock(Store s, Map<String, Object> ec, String mac, String password) {
        ec.put("ecmac", mac);
        Map<String, Object> l = map("id", ec.get("lockId"), "name", ec.get("ecname"), "uniqueIdentiy", mac,
                "lockpackageId", ec.get("lockpackageId"), "orgId", ec.get("orgId"), "lat", 0.0, "lng", 0.0, "password", password, "pwdts", 1,
                "status", 1, "statets", 1, "timedelay", 3, "usertimedelay", 0, "sensitivity", 0, "usersensitivity", 0,
                "ismphoto", 0, "ibeaconid", "", "ibeaconmajor", 0, "ibeaconminor", 0, "infots", 1);
        l.put("times", new ArrayList<Map<String, Object>>());
        locks(s).add(l);
        return l;
    }

    /** A new key for the lock: its version goes up, the phones push it to the lock at the next open. */
    public static void changePassword(Store s, String lockId, String password) {
        Map<String, Object> l = lock(s, lockId);
        l.put("password", password);
        l.put("pwdts", ((Number) l.get("pwdts")).intValue() + 1);
    }

    /** A card bound to a door's reader, queued for removal from the lock by the user's phone. */
    public static Map<String, Object> queueRemoval(Store s, String authUserId, String lockId, String cardType,
                                                   String cardId, String cardUuid) {
        Map<String, Object> q = map("id", s.newId(), "authUserId", authUserId, "lockId", lockId, "cardid", cardId,
                "carduuid", cardUuid, "cardtype", cardType, "bindtime", (int) (System.currentTimeMillis() / 1000));
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> queue = (List<Map<String, Object>>) s.settings.computeIfAbsent("door.removeQueue",
                k -> new ArrayList<Map<String, Object>>());
        queue.add(q);
        return q;
    }

    /**
     * The grant sync's "elocks": each lock of a package the user holds an active grant on, or of a community
     * the user holds a console grant for ("lockgrant2" rows, with a kflevel), with the ids of those grants
     * (comma separated), as HomeAuthLockParser reads them.
     */
    public static List<Map<String, Object>> elocks(Store s, List<Map<String, Object>> grants) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> l : locks(s)) {
            StringBuilder ids = new StringBuilder();
            for (Map<String, Object> g : grants) {
                String by = g.containsKey("kflevel") ? "orgId" : "lockpackageId";
                if (String.valueOf(l.get(by)).equals(String.valueOf(g.get(by)))) {
                    ids.append(ids.length() == 0 ? "" : ",").append(g.get("id"));
                }
            }
            if (ids.length() > 0) {
                Map<String, Object> row = new LinkedHashMap<>(l);
                row.remove("times");
                row.put("lockgrantId", ids.toString());
                rows.add(row);
            }
        }
        return rows;
    }

    private Reply lockById(Req r) {
        Map<String, Object> l = lock(s, r.need("lockId"));
        if (l == null) {
            return Reply.fail(300, "门锁不存在");
        }
        Map<String, Object> row = new java.util.LinkedHashMap<>(l); // the lock's row, as push handling reads it
        row.remove("times");
        row.putIfAbsent("installDate", "");
        return Reply.ok(map("data", row));
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) s.settings.computeIfAbsent(key, k -> new ArrayList<Map<String, Object>>());
    }

    private static JsonArray array(Req r, String name) {
        JsonElement e = JsonParser.parseString(r.need(name));
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Each element of the "record" array becomes one stored record of the sending user. */
    private Reply records(Req r, String key) {
        JsonArray rows = array(r, "record");
        List<Map<String, Object>> kept = list(key);
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            Map<String, Object> rec = map("id", s.newId(), "userId", r.userId, "createTime", Store.now());
            for (Map.Entry<String, JsonElement> f : o.entrySet()) {
                rec.put(f.getKey(), f.getValue().isJsonNull() ? "" : f.getValue().getAsString());
            }
            if (!rec.containsKey("lockId") || String.valueOf(rec.get("lockId")).isEmpty()) {
                return Reply.fail(300, "记录缺少锁");
            }
            Map<String, Object> g = s.grant(String.valueOf(rec.get("lockgrantId")));
            if (r.userId == null && g != null) { // the queued round's upload names no session: the grant's holder
                rec.put("userId", g.get("userId"));
            }
            kept.add(rec);
        }
        return Reply.ok("上传成功", map("count", rows.size()));
    }

    private Reply macInsert(Req r) {
        String[] macs = r.need("mac").split(",");
        String[] times = r.need("timestr").split(",");
        if (macs.length != times.length) {
            return Reply.fail(300, "mac 与时间数量不符");
        }
        for (int i = 0; i < macs.length; i++) {
            list("door.macs").add(map("lockId", r.need("lockId"), "userId", r.p("userId"), "mac", macs[i], "time", times[i]));
        }
        return Reply.ok(map("count", macs.length));
    }

    private Reply uploadRecordImg(Req r) {
        Req.Upload file = r.files.get("file");
        if (file == null) {
            return Reply.fail(300, "没有图片");
        }
        String path = "/upload/recordimg/" + s.newId() + ".jpg";
        s.files.put(path, file.data);
        list("door.recordImages").add(map("lockId", r.need("lockId"), "lockgrantId", r.p("lockgrantId"),
                "userId", r.p("userId"), "recordTime", r.need("recordTime"), "imgurl", path));
        return Reply.ok(map("imgurl", path));
    }

    private Reply bindCardSlotCard(Req r) {
        list("door.cardSlots").add(map("mgrUserId", r.need("mgrUserId"), "authUserId", r.need("authUserId"),
                "orgId", r.p("orgId"), "cardId", r.need("cardId"), "cardUuid", r.p("cardUuid"), "cardType", r.p("cardType")));
        return Reply.ok(map());
    }

    private Reply rows(Req r, String key) {
        JsonArray rows = array(r, "data");
        for (JsonElement e : rows) {
            Map<String, Object> row = map();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                row.put(f.getKey(), f.getValue().isJsonNull() ? "" : f.getValue().getAsString());
            }
            list(key).add(row);
        }
        return Reply.ok(map("count", rows.size()));
    }

    /** Cards queued for removal from the given locks, for the asking user: a row a lock, its cards in rds. */
    private Reply queryRemoveQueue(Req r) {
        String userId = r.need("userId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String lockId : r.need("lockIds").split(",")) {
            List<Map<String, Object>> rds = new ArrayList<>();
            for (Map<String, Object> q : list("door.removeQueue")) {
                if (userId.equals(q.get("authUserId")) && lockId.equals(String.valueOf(q.get("lockId")))) {
                    rds.add(map("ecid", lockId, "ecname", "", "ecmac", "", "cardid", q.get("cardid"), "carduuid",
                            q.get("carduuid"), "cardtype", q.get("cardtype"), "bindtime", q.get("bindtime"), "queueid", q.get("id")));
                }
            }
            Map<String, Object> l = lock(s, lockId);
            if (!rds.isEmpty() && l != null) {
                rows.add(map("lockId", lockId, "name", l.get("name"), "uniqueIdentiy", l.get("uniqueIdentiy"), "rds", rds));
            }
        }
        return Reply.ok(map("data", rows));
    }

    private Reply removeCardConfirm(Req r) {
        String userId = r.need("authUserId");
        List<String> ids = List.of(r.need("removeQueueIds").split(","));
        int before = list("door.removeQueue").size();
        list("door.removeQueue").removeIf(q -> userId.equals(q.get("authUserId")) && ids.contains(String.valueOf(q.get("id"))));
        return Reply.ok(map("removed", before - list("door.removeQueue").size()));
    }
}
