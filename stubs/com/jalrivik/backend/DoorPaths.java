/*
 * Stand-in backend (see Backend), paths of the door-opening part: open records (phone opens and
 * the IC-card records a lock gives up), MAC lists a lock collected, the photo taken at an open,
 * card-slot binding and activation, and the queue of cards to remove from locks. Everything is kept
 * in the store's settings under "door.*" so other parts' record lists can read it.
 */
package com.jalrivik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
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

    /** Cards queued for removal from the given locks, for the asking user. */
    private Reply queryRemoveQueue(Req r) {
        String userId = r.need("userId");
        List<String> lockIds = List.of(r.need("lockIds").split(","));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> q : list("door.removeQueue")) {
            if (userId.equals(q.get("authUserId")) && lockIds.contains(String.valueOf(q.get("lockId")))) {
                rows.add(q);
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
