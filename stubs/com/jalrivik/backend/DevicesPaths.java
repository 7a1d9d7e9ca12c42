/*
 * Stand-in backend (see Backend), paths of the devices part: IC cards (list, add, edit, delete, bind to
 * a reader's lock, records), key fobs (sub-accounts, their grants and validity), self-service door
 * cards (identities, card slots, reader grants with the monthly-fee gate, unbind), the staff's reader
 * list (the ID-card OCR refuses), lock settings and time slots, face values and a lock's records. State: DevicesStore, KeysStore,
 * Store.grants, and DoorPaths' "door.*" lists (bound cards, activations, records).
 */
package com.jalrivik.backend;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.jalrivik.backend.KeysStore.ACTIVE;
import static com.jalrivik.backend.KeysStore.DELETED;
import static com.jalrivik.backend.KeysStore.status;
import static com.jalrivik.backend.Reply.map;

public class DevicesPaths implements Backend.Part {

    private Store s;
    private DevicesStore d;

    /** The face algorithm (8 digits, as the face terminals report it) the server makes feature values for. */
    public static final int FACE_AI = 10043520;

    public static DevicesStore of(Backend b) {
        return new DevicesStore(b.store);
    }

    @Override
    public void register(Backend b) {
        s = b.store;
        d = new DevicesStore(s);
        // IC cards
        b.on("/elock/icid/queryByUseridnew.do", this::icList);
        b.on("/elock/icid/insertnew.do", this::icInsert);
        b.on("/elock/icid/update.do", this::icUpdate);
        b.on("/elock/icid/delete.do", this::icDelete);
        b.on("/elock/icid/bindlock.do", this::icBindReader);
        b.on("/elock/icid.do", this::icBindLock);
        b.on("/elock/icid/activelock.do", this::icActive);
        b.on("/elock/icid/unbindlock.do", this::icUnbind);
        b.on("/elock/icid/queryIcidLockByIcdPage.do", this::icLocks);
        b.on("/et2/record/queryRecordByUUIDCardtype.do", this::icRecords);
        b.on("/elock/ec/queryByUserId.do", this::readersOfUser);
        // key fobs
        b.on("/etuser/queryByParentId.do", this::keyList);
        b.on("/etuser/addaccount.do", this::keyAdd);
        b.on("/etuser/updateaccount.do", this::keyUpdate);
        b.on("/etuser/delaccount.do", this::keyDelete);
        b.on("/etuser/updateaccontvalidtime.do", this::keyValidity);
        b.on("/elock/grant/queryGrant4ysByuseraccount.do", this::keyGrants);
        b.on("/elock/grant/addgrant4ys.do", this::keyGrantAdd);
        b.on("/elock/grant/syncSysTime4ys.do", r -> Reply.ok(map("systemtime", System.currentTimeMillis() / 1000))
                .top("systemtime", System.currentTimeMillis() / 1000));
        // door cards
        b.on("/accesscard/queryMjkInfoByMgrUserId.do", this::mjkInfo);
        b.on("/accesscard/hasSelfAccount.do", this::hasSelf);
        b.on("/accesscard/addAuthAccountAbroad.do", this::addAuthAccount);
        b.on("/tencent/addAuthAccount.do", this::addAuthAccount);
        b.on("/accesscard/delAuthAccount.do", this::delAuthAccount);
        b.on("/accesscard/checkGrantBindable.do", this::checkBindable);
        b.on("/accesscard/addCardSlotGrant.do", this::addSlotGrant);
        b.on("/accesscard/cardSlotEcUnActive.do", this::unActive);
        b.on("/accesscard/unbindCardSlotCard.do", this::unbindCard);
        b.on("/accesscard/editCardInfo.do", this::editCard);
        b.on("/accesscard/wy/queryEcInfoByKfgrantId.do", this::staffReaders);
        b.on("/accesscard/wy/validRoomCert.do", this::validRoomCert);
        b.on("/accesscard/wy/bindCardSlotCardAbroad.do", this::staffBindCard);
        b.on("/accesscard/wy/bindCardSlotCardInternal.do", this::staffBindCard);
        b.on("/accesscard/wy/queryAccessCardInfo.do", this::staffCards);
        b.on("/accesscard/wy/kfdeletecardslot.do", this::staffDeleteCard);
        b.on("/accesscard/wy/kfchangecardslot.do", this::staffChangeCard);
        // reading an ID card from its photo is an outside OCR service that can't be had: it always refuses
        b.on("/accesscard/wy/certocr.do", r -> Reply.fail(300, "证件识别失败，请手动录入证件信息！"));
        // the staff's list of holders whose papers are filled in for them (门卡办理's second row): none kept here
        b.open("/apk/card/autocard1.txt", r -> Reply.ok(map("content", new ArrayList<>())));
        // locks
        b.on("/elock/updateELock.do", this::lockUpdate);
        b.on("/elock/changeELockPassword.do", this::lockPassword);
        b.on("/elock/changeELockStatus.do", this::lockStatus);
        b.on("/elock/kfgrant/queryElocksByLockgrantId.do", this::locksOfOrg);
        b.on("/elock/queryELockTimePage.do", this::timeList);
        b.on("/elock/insertLockTime.do", this::timeInsert);
        b.on("/elock/updateLockTime.do", this::timeUpdate);
        b.on("/elock/changeELockTimeStatus.do", this::timeValid);
        b.on("/elock/deleteLockTime.do", this::timeDelete);
        // face terminal, records, units near a lock
        b.on("/openapi/jvt/elock/user/queryUserInfo.do", this::userInfo);
        b.on("/grant/kf/user/eigenvalue.do", this::faceValues);
        b.on("/elock/vdev/queryByLockidNew.do", this::vdevs);
        b.on("/et/elock/vdev/queryByLockidNew.do", this::vdevs);
        b.on("/openapi/jvt/elock/user/queryByLockUnique.do", this::unitsByLock);
    }

    private static <T> List<T> page(List<T> rows, Req r) {
        int size = Math.max(1, r.intParam("_pageSize", 10));
        int no = Math.max(1, r.intParam("_pageNo", 1));
        int from = Math.min(rows.size(), (no - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static Map<String, Object> content(List<?> rows, Req r) {
        int size = Math.max(1, r.intParam("_pageSize", 10));
        return map("content", page(rows, r), "totalElements", rows.size(), "totalPages", (rows.size() + size - 1) / size);
    }

    private static long nowSec() {
        return System.currentTimeMillis() / 1000;
    }

    /** The user's grants in force. */
    private List<Map<String, Object>> grantsOf(String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : s.grants) {
            if (userId.equals(String.valueOf(g.get("userId"))) && status(g) == ACTIVE) {
                out.add(g);
            }
        }
        return out;
    }

    /** Doors with a reader in the packages the user holds a grant in force for. */
    private List<Map<String, Object>> readersFor(String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> ec : d.k.list("ecs")) {
            if (String.valueOf(ec.get("ecmac")).isEmpty()) {
                continue;
            }
            for (Map<String, Object> g : grantsOf(userId)) {
                if (String.valueOf(ec.get("lockpackageId")).equals(String.valueOf(g.get("lockpackageId")))) {
                    out.add(ec);
                    break;
                }
            }
        }
        return out;
    }

    // ---- IC cards ----

    private Map<String, Object> card(Req r) {
        Map<String, Object> c = d.find("ic", "icd", r.need("icd"));
        if (c == null) {
            throw new Req.Missing("icd");
        }
        return c;
    }

    private Reply icList(Req r) {
        List<Map<String, Object>> rows = d.all("ic", "userid", r.need("userid"));
        for (Map<String, Object> c : rows) {
            c.put("lockcount", d.all("icLocks", "icd", String.valueOf(c.get("icd"))).size());
        }
        return Reply.ok(map("datas", content(rows, r)));
    }

    /** A card number is the 16 hex digits a reader reads off the card. */
    private static boolean cardNumber(String uuid) {
        return uuid.matches("[0-9A-Fa-f]{16}");
    }

    private Reply icInsert(Req r) {
        String uuid = r.need("uuid");
        if (!cardNumber(uuid)) {
            return Reply.fail(300, "卡号错误，请重新读卡！");
        }
        if (d.find("ic", "uuid", uuid) != null) {
            return Reply.fail(300, "该卡已被登记！");
        }
        Map<String, Object> c = map("icd", s.newId(), "userid", r.need("userid"), "parentid", r.need("userid"),
                "uuid", uuid, "truename", r.need("truename"), "relation", r.p("relation"), "cardtype", r.p("cardtype"),
                "linkway", r.p("linkway"), "createtime", Store.now(), "lockcount", 0, "opencount", 0);
        d.list("ic").add(c);
        return Reply.ok("添加成功", map("icd", c.get("icd")));
    }

    private Reply icUpdate(Req r) {
        Map<String, Object> c = d.find("ic", "icd", r.need("id"));
        if (c == null || !String.valueOf(c.get("userid")).equals(r.need("userid"))) {
            return Reply.fail(300, "门禁卡不存在！");
        }
        c.put("truename", r.need("truename"));
        c.put("relation", r.p("relation"));
        c.put("linkway", r.p("linkway"));
        return Reply.ok("修改成功", map("icd", c.get("icd")));
    }

    private Reply icDelete(Req r) {
        Map<String, Object> c = card(r);
        if (!String.valueOf(c.get("userid")).equals(r.need("userid"))) {
            return Reply.fail(300, "门禁卡不存在！");
        }
        d.list("ic").remove(c);
        for (Map<String, Object> x : d.all("icLocks", "icd", String.valueOf(c.get("icd")))) {
            removeFromLock(c, String.valueOf(x.get("lockId")));
        }
        d.list("icLocks").removeIf(x -> String.valueOf(c.get("icd")).equals(String.valueOf(x.get("icd"))));
        return Reply.ok("删除成功", map());
    }

    /** Binds the card to the lock(s) of the reader whose MAC is sent as uuid. */
    private Reply icBindReader(Req r) {
        Map<String, Object> c = card(r);
        Map<String, Object> ec = d.k.find("ecs", "ecmac", r.need("uuid"));
        if (ec == null) {
            return Reply.fail(300, "读卡器不存在！");
        }
        return bind(c, String.valueOf(ec.get("lockId")), r.p("effecttime"), r.need("uuid"));
    }

    private Reply icBindLock(Req r) {
        return bind(card(r), r.need("lockId"), r.p("effecttime"), "");
    }

    /** ecmac: the reader the card is written to ("" when bound to the lock alone). */
    private Reply bind(Map<String, Object> c, String lockId, String effecttime, String ecmac) {
        String icd = String.valueOf(c.get("icd"));
        for (Map<String, Object> x : d.all("icLocks", "icd", icd)) {
            if (lockId.equals(x.get("lockId"))) {
                return Reply.ok("已绑定", map());
            }
        }
        d.list("icLocks").add(map("icd", icd, "lockId", lockId, "effecttime", effecttime, "active", 0, "ecmac", ecmac));
        return Reply.ok("绑定成功", map());
    }

    /** The reader has taken the card: its binding to that reader's lock is in force. */
    private Reply icActive(Req r) {
        Map<String, Object> c = card(r);
        int n = 0;
        for (Map<String, Object> x : d.all("icLocks", "icd", String.valueOf(c.get("icd")))) {
            x.put("active", 1);
            n++;
        }
        return Reply.ok(map("count", n));
    }

    private Reply icUnbind(Req r) {
        Map<String, Object> c = card(r);
        Map<String, Object> ec = d.k.find("ecs", "ecmac", r.need("uuid"));
        String lockId = ec == null ? "" : String.valueOf(ec.get("lockId"));
        if (d.list("icLocks").removeIf(x -> String.valueOf(c.get("icd")).equals(String.valueOf(x.get("icd")))
                && lockId.equals(String.valueOf(x.get("lockId"))))) {
            removeFromLock(c, lockId);
        }
        return Reply.ok("解绑成功", map());
    }

    /** An IC card taken off a lock: its owner's phone removes it from the lock after its next open there. */
    private void removeFromLock(Map<String, Object> c, String lockId) {
        DoorPaths.queueRemoval(s, String.valueOf(c.get("userid")), lockId, String.valueOf(c.get("cardtype")),
                String.valueOf(c.get("icd")), String.valueOf(c.get("uuid")));
    }

    /** A door whose MAC is the Bluetooth lock fitted there (DoorPaths), not a card reader. */
    private boolean lockOnly(Map<String, Object> ec) {
        Map<String, Object> l = DoorPaths.lock(s, String.valueOf(ec.get("lockId")));
        return l != null && String.valueOf(ec.get("ecmac")).equals(String.valueOf(l.get("uniqueIdentiy")));
    }

    private Map<String, Object> readerRow(Map<String, Object> ec) {
        return map("id", ec.get("id"), "ecname", ec.get("ecname"), "ecmac", ec.get("ecmac"),
                "version", ec.getOrDefault("version", ""), "lockId", ec.get("lockId"), "orgId", ec.get("orgId"),
                "eclat", ec.get("eclat"), "eclng", ec.get("eclng"));
    }

    private Reply icLocks(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> x : d.all("icLocks", "icd", r.need("icd"))) {
            String mac = String.valueOf(x.getOrDefault("ecmac", ""));
            Map<String, Object> ec = mac.isEmpty() ? d.k.find("ecs", "lockId", String.valueOf(x.get("lockId")))
                    : d.k.find("ecs", "ecmac", mac); // the reader it was bound through, not the lock's door
            if (ec != null) {
                rows.add(readerRow(ec));
            }
        }
        return Reply.ok(map("datas", content(rows, r)));
    }

    /** Open records the locks gave up for this card (DoorPaths keeps them). */
    @SuppressWarnings("unchecked")
    private Reply icRecords(Req r) {
        String uuid = r.need("uuid");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> rec : (List<Map<String, Object>>) s.settings.getOrDefault("door.icrecords", new ArrayList<>())) {
            if (uuid.equals(String.valueOf(rec.getOrDefault("uuid", rec.get("cardUuid"))))) {
                Map<String, Object> lock = d.lock(String.valueOf(rec.get("lockId")));
                rows.add(map("userId", rec.get("userId"), "installdate", rec.getOrDefault("installdate", ""),
                        "installtime", rec.getOrDefault("installtime", rec.get("createTime")), "lockId", rec.get("lockId"),
                        "lockname", lock == null ? "" : lock.get("name"), "lockgrantId", rec.getOrDefault("lockgrantId", ""),
                        "roomname", "", "lockpackagename", "", "orgname", "", "username", "", "userimage", "",
                        "imgPath", "", "recordType", rec.getOrDefault("recordType", "2"), "truename", ""));
            }
        }
        return Reply.ok(map("data", content(rows, r)));
    }

    private Reply readersOfUser(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> ec : readersFor(r.need("userId"))) {
            rows.add(readerRow(ec));
        }
        return Reply.ok(map("data", content(rows, r)));
    }

    // ---- key fobs ----

    private Map<String, Object> fobRow(Store.User u) {
        Map<String, Object> row = new java.util.LinkedHashMap<>(u.info);
        row.putIfAbsent("isactivated", "N");
        row.putIfAbsent("relation", "");
        row.putIfAbsent("validendtime", "");
        row.put("createTime", u.info.get("regtime"));
        int locks = 0; // SetKeyActivity's counts: the fob's grants in force, the locks they open, its openings
        for (Map<String, Object> g : grantsOf(u.id())) {
            locks += elocks(g).size();
        }
        row.put("grantcount", grantsOf(u.id()).size());
        row.put("lockcount", locks);
        row.put("opencount", recordsOfUser(u.id()));
        String until = u.str("validendtime"); // 1 not written to the fob yet, 2 in force, 3 run out
        row.put("validstatus", until.isEmpty() ? 1 : until.compareTo(Store.now()) > 0 ? 2 : 3);
        return row;
    }

    private List<Store.User> fobsOf(String parentId) {
        List<Store.User> out = new ArrayList<>();
        for (Store.User u : s.users.values()) {
            if (parentId.equals(u.str("parentid"))) {
                out.add(u);
            }
        }
        return out;
    }

    private Reply keyList(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.User u : fobsOf(r.need("userId"))) {
            rows.add(fobRow(u));
        }
        return Reply.ok(map("users", content(rows, r)));
    }

    /** A fob is an account of its own under the owner: its account is the fob's id (EK...). */
    private Reply keyAdd(Req r) {
        String parent = r.need("parentid");
        if (s.user(parent) == null) {
            return Reply.fail(300, "用户不存在！");
        }
        String fobId = r.need("topicname");
        for (Store.User u : s.users.values()) {
            if (fobId.equals(u.str("topicname"))) {
                return Reply.fail(300, "该钥匙扣已被添加！");
            }
        }
        Store.User u = s.addUser(r.p("mobile"), "");
        u.info.put("account", u.id()); // the fob's ET number (digits: the fob is written with it); its MAC is the topic name
        u.info.put("topicname", fobId);
        u.info.put("truename", r.need("truename"));
        u.info.put("username", r.need("truename"));
        u.info.put("relation", r.p("relation"));
        u.info.put("photourl", r.p("photourl"));
        u.info.put("isactivated", "N");
        u.info.put("parentid", parent);
        u.info.put("validendtime", "");
        return Reply.ok("添加成功", map("user", fobRow(u)));
    }

    private Store.User fob(String account) {
        for (Store.User u : s.users.values()) {
            if (account.equals(u.str("account")) && !u.str("parentid").isEmpty()) {
                return u;
            }
        }
        return null;
    }

    private Reply keyUpdate(Req r) {
        Store.User u = fob(r.need("account"));
        if (u == null) {
            return Reply.fail(300, "钥匙扣不存在！");
        }
        u.info.put("truename", r.need("truename"));
        u.info.put("username", r.need("truename"));
        u.info.put("relation", r.p("relation"));
        u.info.put("photourl", r.p("photourl"));
        u.info.put("mobile", r.p("mobile"));
        return Reply.ok("修改成功", map("user", fobRow(u)));
    }

    private Reply keyDelete(Req r) {
        Store.User u = fob(r.need("account"));
        if (u == null || !u.str("parentid").equals(r.need("parentid"))) {
            return Reply.fail(300, "钥匙扣不存在！");
        }
        s.users.remove(u.id());
        for (Map<String, Object> g : s.grants) {
            if (u.id().equals(String.valueOf(g.get("userId")))) {
                g.put("status", DELETED);
            }
        }
        return Reply.ok("删除成功", map());
    }

    private Reply keyValidity(Req r) {
        Store.User u = fob(r.need("account"));
        if (u == null || !u.str("parentid").equals(r.need("parentid"))) {
            return Reply.fail(300, "钥匙扣不存在！");
        }
        u.info.put("validendtime", r.need("validendtime"));
        u.info.put("isactivated", "Y");
        for (Map<String, Object> g : grantsOf(u.id())) {
            g.put("changestate", 0); // written to the fob: KeyAuthActivity shows no change waiting
        }
        return Reply.ok(map());
    }

    private List<Map<String, Object>> elocks(Map<String, Object> g) {
        List<Map<String, Object>> out = new ArrayList<>();
        java.util.Set<Object> seen = new java.util.HashSet<>(); // a reader at a door opens the same lock
        for (Map<String, Object> ec : d.k.all("ecs", "lockpackageId", String.valueOf(g.get("lockpackageId")))) {
            Map<String, Object> l = d.lock(String.valueOf(ec.get("lockId")));
            if (!seen.add(l.get("id"))) {
                continue;
            }
            out.add(map("id", l.get("id"), "name", l.get("name"), "uniqueIdentiy", l.get("uniqueIdentiy"),
                    "password", l.get("password"), "pwdts", l.get("pwdts"), "sortnum", l.get("sortnum"),
                    "status", l.get("status"), "timedelay", l.get("timedelay"), "usertimedelay", l.get("usertimedelay"),
                    "lat", l.get("lat"), "lng", l.get("lng"), "sensitivity", l.get("sensitivity"),
                    "usersensitivity", l.getOrDefault("usersensitivity", 0)));
        }
        return out;
    }

    private Reply keyGrants(Req r) {
        Store.User u = fob(r.need("useraccount"));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (u != null) {
            for (Map<String, Object> g : grantsOf(u.id())) {
                Map<String, Object> row = new java.util.LinkedHashMap<>(g);
                row.put("opentype", "1");
                row.put("limittimeval", String.valueOf(g.get("limittime")));
                row.put("elocks", elocks(g));
                rows.add(row);
            }
        }
        return Reply.ok(map("lockgrant", content(rows, r)));
    }

    /** The owner grants one of his rooms to his fob. */
    private Reply keyGrantAdd(Req r) {
        Store.User u = fob(r.need("useraccount"));
        String master = r.need("masteruserId");
        if (u == null || !u.str("parentid").equals(master)) {
            return Reply.fail(300, "钥匙扣不存在！");
        }
        String roomId = r.need("roomid");
        if (d.k.holder(master, roomId) == null) {
            return Reply.fail(300, "您没有该房间的钥匙！");
        }
        for (Map<String, Object> g : grantsOf(u.id())) {
            if (roomId.equals(String.valueOf(g.get("roomid")))) {
                return Reply.fail(300, "该钥匙扣已有此房间的授权！");
            }
        }
        Map<String, Object> g = d.k.addGrant(u.id(), master, roomId, 9, ACTIVE);
        g.put("grantway", r.intParam("grantway", 1));
        g.put("vaildTime", r.p("vaildTime"));
        g.put("useraccount", u.str("account"));
        g.put("changestate", 1); // not yet written to the fob
        s.settings.merge("grantVersion", 1, (a, b2) -> (Integer) a + (Integer) b2);
        return Reply.ok("授权成功", map("lockgrant", g));
    }

    // ---- self-service door cards ----

    private List<Map<String, Object>> accounts(String mgr) {
        return d.all("authAcc", "mgr_user_id", mgr);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> bound(String cardId) {
        Map<String, Object> last = null;
        for (Map<String, Object> b : (List<Map<String, Object>>) s.settings.getOrDefault("door.cardSlots", new ArrayList<>())) {
            if (cardId.equals(String.valueOf(b.get("cardId")))) {
                last = b;
            }
        }
        return last;
    }

    /** Everything of the manager's door cards, all rows with dr 0 (live) or 1 (removed). */
    @SuppressWarnings("unchecked")
    private Reply mjkInfo(Req r) {
        String mgr = r.need("userId");
        List<Map<String, Object>> slots = new ArrayList<>();
        List<Map<String, Object>> slotGrants = new ArrayList<>();
        List<Map<String, Object>> actives = new ArrayList<>();
        for (Map<String, Object> slot : d.all("slots", "mgr_user_id", mgr)) {
            Map<String, Object> b = bound(String.valueOf(slot.get("card_id")));
            if (b != null && "0".equals(String.valueOf(slot.get("dr")))) {
                slot.put("uuid", b.get("cardUuid"));
                slot.put("cardtype", b.get("cardType"));
                if ("0".equals(String.valueOf(slot.get("bindtime")))) {
                    slot.put("bindtime", nowSec());
                }
            }
            slots.add(slot);
            for (String gid : String.valueOf(slot.get("grants")).split(",")) {
                if (!gid.isEmpty()) {
                    slotGrants.add(map("cardslot_id", slot.get("cardslot_id"), "grant_id", gid, "dr", slot.get("dr")));
                }
            }
        }
        for (Map<String, Object> a : (List<Map<String, Object>>) s.settings.getOrDefault("door.ecActive", new ArrayList<>())) {
            if (!mgr.equals(String.valueOf(a.get("mgrUserId")))) {
                continue;
            }
            for (Map<String, Object> slot : slots) {
                if (String.valueOf(slot.get("auth_user_id")).equals(String.valueOf(a.get("authUserId")))
                        && String.valueOf(slot.get("uuid")).equals(String.valueOf(a.get("cardUuid")))) {
                    int dr = d.find("unactive", "key", slot.get("cardslot_id") + "#" + a.get("ecId")) == null ? 0 : 1;
                    actives.add(map("id", slot.get("cardslot_id") + "-" + a.get("ecId"), "ec_id", a.get("ecId"),
                            "cardslot_id", slot.get("cardslot_id"), "dr", dr));
                }
            }
        }
        List<Map<String, Object>> ecs = new ArrayList<>();
        for (Map<String, Object> ec : readersFor(mgr)) {
            if (lockOnly(ec)) {
                continue;
            }
            StringBuilder gids = new StringBuilder();
            for (Map<String, Object> g : grantsOf(mgr)) {
                if (String.valueOf(ec.get("lockpackageId")).equals(String.valueOf(g.get("lockpackageId")))) {
                    gids.append(gids.length() == 0 ? "" : ",").append(g.get("id"));
                }
            }
            ecs.add(map("id", ec.get("id"), "ecname", ec.get("ecname"), "ecmac", ec.get("ecmac"),
                    "ecversion", ec.getOrDefault("version", ""), "isonline", 1, "lockId", ec.get("lockId"),
                    "orgId", ec.get("orgId"), "eclng", ec.get("eclng"), "eclat", ec.get("eclat"),
                    "lockgrantId", gids.toString(), "mjk_role", 0, "sortnum", 0, "dr", 0));
        }
        return Reply.ok(map("authAccList", accounts(mgr), "cardSlotList", slots, "ecList", ecs,
                "cardSlotGrantList", slotGrants, "cardSlotEcActiveList", actives,
                "version", s.settings.merge("devices.mjkVersion", 1, (a, b2) -> (Integer) a + (Integer) b2)));
    }

    private Map<String, Object> selfAccount(String mgr) {
        for (Map<String, Object> a : accounts(mgr)) {
            if ("1".equals(String.valueOf(a.get("add_type"))) && "0".equals(String.valueOf(a.get("dr")))) {
                return a;
            }
        }
        return null;
    }

    private Reply hasSelf(Req r) {
        Map<String, Object> a = selfAccount(r.need("userId"));
        return Reply.ok(map("isExist", a == null ? 0 : 1));
    }

    /** An identity (the manager himself, add type 1, or another person) whose cards the manager holds. */
    private Reply addAuthAccount(Req r) {
        String mgr = r.need("mgrUserId");
        Store.User u = s.user(mgr);
        if (u == null) {
            return Reply.fail(300, "用户不存在！");
        }
        String addType = r.p("addType").isEmpty() ? "1" : r.p("addType");
        if ("1".equals(addType) && selfAccount(mgr) != null) {
            return Reply.ok(map("authUserId", selfAccount(mgr).get("auth_user_id")));
        }
        String authId = "1".equals(addType) ? mgr : (r.p("authUserId").isEmpty() ? s.newId() : r.p("authUserId"));
        String name = r.p("truename").isEmpty() ? u.str("truename") : r.p("truename");
        // a holder typed by hand (localtel): that phone; real-named when its account is, else waiting for review
        String mobile = r.p("localtel").isEmpty() ? u.str("mobile") : r.p("localtel");
        Store.User holder = s.findUser(mobile);
        boolean passed = holder != null && new MeStore(s).certstatus(holder.id()) == MeStore.CERT_PASSED;
        Object cert = r.p("localtel").isEmpty() ? u.info.get("certstatus") : passed ? MeStore.CERT_PASSED : MeStore.CERT_WAITING;
        Map<String, Object> a = map("mgr_user_id", mgr, "auth_user_id", authId, "dr", 0, "createtime", nowSec(),
                "mobile", mobile, "certstatus", cert,
                "user_relation", r.p("userRelation"), "certtype", r.p("certtype"), "truename", name, "add_type", addType);
        d.list("authAcc").add(a);
        return Reply.ok("登记成功", map("authUserId", authId));
    }

    private boolean password(Req r, String mgr) {
        Store.User u = s.user(mgr);
        return u != null && u.password != null && u.password.equals(r.p("password"));
    }

    private Reply delAuthAccount(Req r) {
        String mgr = r.need("mgrUserId");
        if (!password(r, mgr)) {
            return Reply.fail(300, "密码错误！");
        }
        for (Map<String, Object> a : accounts(mgr)) {
            if (r.need("authUserId").equals(String.valueOf(a.get("auth_user_id")))) {
                a.put("dr", 1);
            }
        }
        for (Map<String, Object> slot : d.all("slots", "auth_user_id", r.need("authUserId"))) {
            slot.put("dr", 1);
        }
        return Reply.ok("注销成功", map());
    }

    /**
     * For each of the manager's grants: 2 may be put on a card; 5 the grant is locked (an activation
     * task is open); 6 the monthly fee of the grant is not paid; 1 it is on the person's card already.
     */
    private Reply checkBindable(Req r) {
        String auth = r.p("authUserId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String gid : r.need("lockgrantIds").split(",")) {
            Map<String, Object> g = s.grant(gid);
            if (g == null || !r.need("userId").equals(String.valueOf(g.get("userId")))) {
                continue;
            }
            int state;
            if (((Number) g.getOrDefault("lockstatus", 0)).intValue() != 0) {
                state = 5;
            } else if (!DevicesStore.paid(g)) {
                state = 6;
            } else if (onCard(auth, gid)) {
                state = 1;
            } else {
                state = 2;
            }
            rows.add(map("lockgrantId", gid, "ifmjkgrant", state, "conflictuserid", "", "conflictusermobile", "",
                    "conflictusername", "", "lockpackagename", g.get("lockpackagename"), "roomname", g.get("roomname"),
                    "cardtype", g.get("cardtype"), "status", g.get("status")));
        }
        return Reply.ok(map("data", rows));
    }

    private boolean onCard(String authUserId, String grantId) {
        for (Map<String, Object> slot : d.all("slots", "auth_user_id", authUserId)) {
            if ("0".equals(String.valueOf(slot.get("dr"))) && List.of(String.valueOf(slot.get("grants")).split(",")).contains(grantId)) {
                return true;
            }
        }
        return false;
    }

    /** Puts grants on the person's card in this community; the card slot is made on first use. */
    private Reply addSlotGrant(Req r) {
        String mgr = r.need("mgrUserId");
        String auth = r.need("authUserId");
        String org = r.need("orgId");
        List<String> ids = new ArrayList<>();
        for (String gid : r.need("grantIds").split(",")) {
            Map<String, Object> g = s.grant(gid);
            if (g == null || !mgr.equals(String.valueOf(g.get("userId"))) || status(g) != ACTIVE) {
                return Reply.fail(300, "授权不存在！");
            }
            if (((Number) g.getOrDefault("lockstatus", 0)).intValue() != 0) {
                return Reply.fail(300, "该授权已被锁定！");
            }
            if (!DevicesStore.paid(g)) {
                return Reply.fail(300, "该授权月费未缴，请先缴费！");
            }
            ids.add(gid);
        }
        Map<String, Object> slot = null;
        for (Map<String, Object> x : d.all("slots", "auth_user_id", auth)) {
            if (org.equals(String.valueOf(x.get("org_id"))) && "0".equals(String.valueOf(x.get("dr")))) {
                slot = x;
            }
        }
        if (slot == null) {
            slot = map("cardslot_id", s.newId(), "card_id", s.newId(), "auth_user_id", auth, "mgr_user_id", mgr,
                    "org_id", org, "mjk_role", 0, "type", 1, "cardname", "门禁卡", "cardimg", "", "uuid", "",
                    "cardtype", "", "bindtime", 0, "grants", "", "dr", 0);
            d.list("slots").add(slot);
        }
        for (String gid : ids) {
            if (!onCard(auth, gid)) {
                String gs = String.valueOf(slot.get("grants"));
                slot.put("grants", gs.isEmpty() ? gid : gs + "," + gid);
            }
        }
        return Reply.ok("授权成功", map("cardslotId", slot.get("cardslot_id"), "cardId", slot.get("card_id")));
    }

    private Reply unActive(Req r) {
        for (Map<String, Object> slot : d.all("slots", "auth_user_id", r.need("authUserId"))) {
            if (r.need("mgrUserId").equals(String.valueOf(slot.get("mgr_user_id")))) {
                d.list("unactive").add(map("key", slot.get("cardslot_id") + "#" + r.need("ecId")));
            }
        }
        return Reply.ok(map());
    }

    private Reply unbindCard(Req r) {
        String mgr = r.need("mgrUserId");
        if (!password(r, mgr)) {
            return Reply.fail(300, "密码错误！");
        }
        Map<String, Object> slot = d.find("slots", "cardslot_id", r.need("cardSlotId"));
        if (slot == null || !mgr.equals(String.valueOf(slot.get("mgr_user_id")))) {
            return Reply.fail(300, "门卡不存在！");
        }
        slot.put("dr", 1);
        removeFromLocks(slot);
        return Reply.ok("解绑成功", map());
    }

    /**
     * A door card taken off: the manager's phone removes it from the locks of its grants' buildings (and of the
     * room a staff member bound it to) after its next open there.
     */
    private void removeFromLocks(Map<String, Object> slot) {
        Map<String, Object> b = bound(String.valueOf(slot.get("card_id")));
        if (b == null) {
            return;
        }
        List<String> pkgs = new ArrayList<>();
        for (String gid : String.valueOf(slot.get("grants")).split(",")) {
            Map<String, Object> g = s.grant(gid);
            pkgs.add(g == null ? "" : String.valueOf(g.get("lockpackageId")));
        }
        Map<String, Object> room = d.k.find("rooms", "id", String.valueOf(slot.get("roomid")));
        pkgs.add(room == null ? "" : String.valueOf(room.get("lockpackageId")));
        for (Map<String, Object> l : DoorPaths.locks(s)) {
            if (pkgs.contains(String.valueOf(l.get("lockpackageId")))) {
                DoorPaths.queueRemoval(s, String.valueOf(slot.get("mgr_user_id")), String.valueOf(l.get("id")),
                        String.valueOf(b.get("cardType")), String.valueOf(slot.get("card_id")), String.valueOf(b.get("cardUuid")));
            }
        }
    }

    /** 卡片信息: the card's name and photo, and the holder's relation to the manager. */
    private Reply editCard(Req r) {
        Map<String, Object> slot = d.find("slots", "card_id", r.need("id"));
        if (slot == null) {
            return Reply.fail(300, "门卡不存在！");
        }
        if (!r.p("relation").isEmpty()) {
            for (Map<String, Object> a : d.all("authAcc", "auth_user_id", String.valueOf(slot.get("auth_user_id")))) {
                a.put("user_relation", r.p("relation"));
            }
        }
        if (!r.p("cardname").isEmpty()) {
            slot.put("cardname", r.p("cardname"));
        }
        if (!r.p("cardimg").isEmpty()) {
            slot.put("cardimg", r.p("cardimg"));
        }
        return Reply.ok("修改成功", map());
    }

    /** The staff member's readers, each with the bound cards still waiting to be written to it. */
    @SuppressWarnings("unchecked")
    private Reply staffReaders(Req r) {
        Map<String, Object> st = d.k.staff(r.need("kfgrantid"));
        if (st == null) {
            return Reply.fail(300, "没有物业权限！");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : readersWaiting(String.valueOf(st.get("orgId")))) {
            if (r.intParam("qrytype", 0) != 1 || !((List<Map<String, Object>>) row.get("cardInfo")).isEmpty()) {
                rows.add(row);
            }
        }
        return Reply.ok(map("ecList", rows));
    }

    /**
     * The console's door-card counts of a community: holders of a live bound card (mjkusercount) and bound cards
     * waiting to be written to one of its readers (mjkunactivecount).
     */
    @SuppressWarnings("unchecked")
    static int[] cardCounts(Store s, String org) {
        DevicesPaths p = new DevicesPaths();
        p.s = s;
        p.d = new DevicesStore(s);
        java.util.Set<Object> holders = new java.util.HashSet<>(), cards = new java.util.HashSet<>();
        for (Map<String, Object> slot : p.d.all("slots", "org_id", org)) {
            if ("0".equals(String.valueOf(slot.get("dr"))) && p.bound(String.valueOf(slot.get("card_id"))) != null) {
                holders.add(slot.get("auth_user_id"));
            }
        }
        for (Map<String, Object> row : p.readersWaiting(org)) {
            for (Map<String, Object> c : (List<Map<String, Object>>) row.get("cardInfo")) {
                cards.add(c.get("card_id"));
            }
        }
        return new int[]{holders.size(), cards.size()};
    }

    /** The community's card readers, each with cardInfo: its live bound cards not yet written to it (door.kfEcActive). */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> readersWaiting(String org) {
        List<Map<String, Object>> done = (List<Map<String, Object>>) s.settings.getOrDefault("door.kfEcActive", new ArrayList<>());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> ec : d.k.all("ecs", "orgId", org)) {
            if (String.valueOf(ec.get("ecmac")).isEmpty() || lockOnly(ec)) {
                continue;
            }
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Map<String, Object> slot : d.all("slots", "org_id", org)) {
                Map<String, Object> b = bound(String.valueOf(slot.get("card_id")));
                if (b == null || !"0".equals(String.valueOf(slot.get("dr")))) {
                    continue;
                }
                boolean written = false;
                for (Map<String, Object> x : done) {
                    written |= String.valueOf(ec.get("id")).equals(String.valueOf(x.get("ecId")))
                            && String.valueOf(slot.get("card_id")).equals(String.valueOf(x.get("cardId")));
                }
                if (!written) {
                    cards.add(map("cardslot_id", slot.get("cardslot_id"), "card_id", slot.get("card_id"),
                            "uuid", b.get("cardUuid"), "cardtype", b.get("cardType"), "bindtime", nowSec()));
                }
            }
            Map<String, Object> row = readerRow(ec);
            row.put("cardInfo", cards);
            rows.add(row);
        }
        return rows;
    }

    /** The staff's room of his community, or null. */
    private Map<String, Object> staffRoom(Req r) {
        Map<String, Object> st = d.k.staff(r.need("kfgrantid"));
        Map<String, Object> room = d.k.find("rooms", "id", r.need("roomid"));
        if (st == null || !r.need("kfuserid").equals(String.valueOf(st.get("userId"))) || room == null) {
            return null;
        }
        Map<String, Object> pkg = d.k.find("packages", "lockpackageId", String.valueOf(room.get("lockpackageId")));
        return pkg != null && String.valueOf(st.get("orgId")).equals(String.valueOf(pkg.get("orgId"))) ? room : null;
    }

    /** A live card slot the staff bound for this certificate in another room, or null. */
    private Map<String, Object> certElsewhere(String certno, String roomId) {
        for (Map<String, Object> slot : d.all("slots", "certno", certno)) {
            if ("0".equals(String.valueOf(slot.get("dr"))) && !roomId.equals(String.valueOf(slot.get("roomid")))) {
                return slot;
            }
        }
        return null;
    }

    private Reply validRoomCert(Req r) {
        if (staffRoom(r) == null) {
            return Reply.fail(300, "没有该房间的物业权限！");
        }
        if (certElsewhere(r.need("certno"), r.need("roomid")) != null) {
            return Reply.fail(300, "该证件已绑定其他房间！");
        }
        return Reply.ok(map()).top("validresult", 1);
    }

    /** The staff binds a card read at the reader to a person of a room: a card slot the reader list offers. */
    private Reply staffBindCard(Req r) {
        Map<String, Object> room = staffRoom(r);
        if (room == null) {
            return Reply.fail(300, "没有该房间的物业权限！");
        }
        String certno = r.need("cardno"), uuid = r.need("cardUuid");
        if (certElsewhere(certno, r.need("roomid")) != null) {
            return Reply.fail(300, "该证件已绑定其他房间！");
        }
        String mgr = r.need("kfuserid"), org = String.valueOf(d.k.staff(r.need("kfgrantid")).get("orgId"));
        Map<String, Object> slot = map("cardslot_id", s.newId(), "card_id", s.newId(), "auth_user_id", s.newId(),
                "mgr_user_id", mgr, "org_id", org, "mjk_role", 0, "type", 1, "cardname", "门禁卡", "cardimg", "",
                "uuid", uuid, "cardtype", r.p("cardType"), "bindtime", nowSec(), "grants", "", "dr", 0,
                "certno", certno, "roomid", room.get("id"), "truename", r.need("truename"), "mobile", r.p("mobile"),
                "add_type", "3", "cardstyle", r.intParam("cardStyle", 1));
        d.list("slots").add(slot);
        cardBound(slot, uuid, r.p("cardType"));
        return Reply.ok("绑定成功", map("cardslotId", slot.get("cardslot_id"), "cardId", slot.get("card_id")));
    }

    /** Keeps the slot's card as bound (door.cardSlots, where bound() and the door part read it). */
    @SuppressWarnings("unchecked")
    private void cardBound(Map<String, Object> slot, String uuid, String cardType) {
        ((List<Map<String, Object>>) s.settings.computeIfAbsent("door.cardSlots", k -> new ArrayList<>())).add(map(
                "mgrUserId", slot.get("mgr_user_id"), "authUserId", slot.get("auth_user_id"), "orgId", slot.get("org_id"),
                "cardId", slot.get("card_id"), "cardUuid", uuid, "cardType", cardType));
    }

    /** The cards the staff of this community bound (add type 3), filtered and sorted as 门禁卡信息 asks, a page of them. */
    private Reply staffCards(Req r) {
        Map<String, Object> st = d.k.staff(r.need("kfgrantid"));
        if (st == null || !r.need("kfuserid").equals(String.valueOf(st.get("userId")))) {
            return Reply.fail(300, "没有物业权限！");
        }
        String name = r.p("truename"), mobile = r.p("mobile"), cardno = r.p("cardno");
        List<String> types = List.of(r.p("addType").split(","));
        List<String> roomIds = List.of(r.p("roomid").split(","));
        long min = r.p("bindtime_min").isEmpty() ? 0 : Long.parseLong(r.p("bindtime_min"));
        long max = r.p("bindtime_max").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.p("bindtime_max"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> slot : d.all("slots", "org_id", String.valueOf(st.get("orgId")))) {
            Map<String, Object> room = d.k.find("rooms", "id", String.valueOf(slot.get("roomid")));
            long at = ((Number) slot.get("bindtime")).longValue();
            if (room == null || !"0".equals(String.valueOf(slot.get("dr"))) || !types.contains(String.valueOf(slot.get("add_type")))
                    || !r.p("lockpackageId").isEmpty() && !r.p("lockpackageId").equals(String.valueOf(room.get("lockpackageId")))
                    || !r.p("floor").isEmpty() && !r.p("floor").equals(String.valueOf(room.get("floor")))
                    || !r.p("roomid").isEmpty() && !roomIds.contains(String.valueOf(room.get("id"))) || at < min || at > max) {
                continue;
            }
            // the one keyword (or the certificate alone) matches the name, the mobile or the certificate number
            if ((name + mobile + cardno).isEmpty() || !name.isEmpty() && String.valueOf(slot.get("truename")).contains(name)
                    || !mobile.isEmpty() && String.valueOf(slot.get("mobile")).contains(mobile)
                    || !cardno.isEmpty() && String.valueOf(slot.get("certno")).contains(cardno)) {
                Map<String, Object> pkg = d.k.find("packages", "lockpackageId", String.valueOf(room.get("lockpackageId")));
                Store.User kf = s.user(String.valueOf(slot.get("mgr_user_id")));
                Map<String, Object> row = new java.util.LinkedHashMap<>(slot);
                row.remove("grants");
                row.putAll(map("roomname", ("@@@@".equals(room.get("floor")) ? "" : room.get("floor")) + "" + room.get("room"), "lockpackageId", room.get("lockpackageId"),
                        "lockpackagename", pkg == null ? "" : pkg.get("name"), "orgId", slot.get("org_id"),
                        "mjk_cardtype", slot.get("cardtype"), "kfuserid", slot.get("mgr_user_id"), "kfgrantid", st.get("id"),
                        "kfusermobile", kf == null ? "" : kf.str("mobile"), "kfgrantusername", kf == null ? "" : kf.str("username")));
                rows.add(row);
            }
        }
        java.util.Comparator<Map<String, Object>> when = java.util.Comparator.comparingLong(x -> ((Number) x.get("bindtime")).longValue());
        int sort = r.intParam("sortType", 1);
        rows.sort(sort == 3 ? java.util.Comparator.comparing(x -> x.get("lockpackagename") + "" + x.get("roomname")) : sort == 2 ? when : when.reversed());
        return Reply.ok(map("data", content(rows, r)));
    }

    /** A live card the staff of this community bound, as the list gave it (slot, card and holder), or null. */
    private Map<String, Object> staffCard(Req r) {
        Map<String, Object> st = d.k.staff(r.need("kfgrantid"));
        Map<String, Object> slot = d.find("slots", "cardslot_id", r.need("cardSlotId"));
        if (st == null || !r.need("kfuserid").equals(String.valueOf(st.get("userId"))) || slot == null
                || !String.valueOf(st.get("orgId")).equals(String.valueOf(slot.get("org_id"))) || !"0".equals(String.valueOf(slot.get("dr")))
                || !r.need("cardId").equals(String.valueOf(slot.get("card_id"))) || !r.need("authUserId").equals(String.valueOf(slot.get("auth_user_id")))) {
            return null;
        }
        return slot;
    }

    private Reply staffDeleteCard(Req r) {
        Map<String, Object> slot = staffCard(r);
        if (slot == null) {
            return Reply.fail(300, "门卡不存在！");
        }
        slot.put("dr", 1);
        removeFromLocks(slot);
        return Reply.ok("删除成功", map());
    }

    /** Another card for the holder: a new card id, so that the readers' lists offer it to be written again. */
    private Reply staffChangeCard(Req r) {
        Map<String, Object> slot = staffCard(r);
        if (slot == null) {
            return Reply.fail(300, "门卡不存在！");
        }
        String uuid = r.need("cardUuid");
        for (Map<String, Object> x : d.all("slots", "uuid", uuid)) {
            if (x != slot && "0".equals(String.valueOf(x.get("dr")))) {
                return Reply.fail(300, "该卡已绑定其他用户！");
            }
        }
        slot.putAll(map("card_id", s.newId(), "uuid", uuid, "cardtype", r.p("cardType"), "cardstyle", r.intParam("cardStyle", 1),
                "bindtime", nowSec()));
        cardBound(slot, uuid, r.p("cardType"));
        return Reply.ok("变更成功", map());
    }

    // ---- locks ----

    private Map<String, Object> lockOf(Req r) {
        Map<String, Object> l = d.lock(r.need("lockId"));
        if (l == null) {
            throw new Req.Missing("lockId");
        }
        return l;
    }

    private Reply lockUpdate(Req r) {
        Map<String, Object> l = lockOf(r);
        l.put("uniqueIdentiy", r.need("uniqueIdentiy"));
        l.put("name", r.need("name"));
        for (String f : new String[]{"installDate", "timedelay", "sensitivity", "lat", "lng", "address"}) {
            if (!r.p(f).isEmpty()) {
                l.put(f, r.p(f).matches("-?\\d+") ? Integer.valueOf(r.p(f)) : r.p(f));
            }
        }
        return Reply.ok("修改成功", map()).top("versiontime", d.bump(l));
    }

    /** A new random lock password; the old one must match. */
    private Reply lockPassword(Req r) {
        Map<String, Object> l = lockOf(r);
        if (!String.valueOf(l.get("password")).equals(r.p("old_pwd"))) {
            return Reply.fail(300, "原密码错误！");
        }
        StringBuilder pwd = new StringBuilder();
        java.util.Random rnd = new java.security.SecureRandom();
        while (pwd.length() < 32) {
            pwd.append(Integer.toHexString(rnd.nextInt(16)).toUpperCase());
        }
        l.put("password", pwd.toString());
        l.put("pwdts", ((Number) l.get("pwdts")).intValue() + 1);
        tellHolders(r, l, 2, "的密码已更改");
        return Reply.ok("修改成功", map()).top("versiontime", d.bump(l)).top("password", pwd.toString());
    }

    private Reply lockStatus(Req r) {
        Map<String, Object> l = lockOf(r);
        l.put("status", r.intParam("status", 0));
        return Reply.ok(map()).top("versiontime", d.bump(l));
    }

    private Reply locksOfOrg(Req r) {
        String org = r.need("orgId");
        String name = r.p("lockname");
        List<Map<String, Object>> rows = new ArrayList<>();
        java.util.Set<Object> seen = new java.util.HashSet<>(); // a reader at a door opens the same lock
        for (Map<String, Object> ec : d.k.all("ecs", "orgId", org)) {
            Map<String, Object> l = d.lock(String.valueOf(ec.get("lockId")));
            if (!seen.add(l.get("id")) || !name.isEmpty() && !String.valueOf(l.get("name")).contains(name)) {
                continue;
            }
            Map<String, Object> row = new java.util.LinkedHashMap<>(l);
            int grants = 0;
            for (Map<String, Object> g : s.grants) {
                if (String.valueOf(ec.get("lockpackageId")).equals(String.valueOf(g.get("lockpackageId"))) && status(g) == ACTIVE) {
                    grants++;
                }
            }
            row.put("totalGrant", grants);
            row.put("totalRecord", recordsOf(String.valueOf(l.get("id"))).size());
            row.putIfAbsent("opentime", recordsOf(String.valueOf(l.get("id"))).stream().mapToLong(ConsoleState::recordSeconds).max().orElse(0)); // the last open (seconds)
            rows.add(row);
        }
        return Reply.ok(map("data", content(rows, r)));
    }

    private Reply timeList(Req r) {
        Map<String, Object> l = d.lock(r.need("lock_id"));
        return Reply.ok(map("data", content(l == null ? new ArrayList<>() : times(l), r)));
    }

    /**
     * The lock's time slots, kept in its row as DoorPaths keeps them (its lock rows and push read them there too).
     * lockstatus is 1 while a slot is valid: a phone then has the lock keep to its valid slots, and opens it all day
     * when none is.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> times(Map<String, Object> l) {
        return (List<Map<String, Object>>) l.computeIfAbsent("times", x -> new ArrayList<Map<String, Object>>());
    }

    /**
     * The lock's slot table changed: its version goes up and each slot carries it (timets), as phones compare it;
     * its holders are told; the reply carries the version.
     */
    private Reply timesChanged(Req r, Map<String, Object> l, int type, String text) {
        int v = d.bump(l);
        for (Map<String, Object> t : times(l)) {
            t.put("timets", v);
        }
        tellHolders(r, l, type, text);
        return Reply.ok(map()).top("versiontime", v);
    }

    private static boolean slotTime(String t) {
        return t.matches("\\d{2}:\\d{2}(:\\d{2})?");
    }

    private Reply timeInsert(Req r) {
        Map<String, Object> l = lockOf(r);
        String begin = r.need("beginTime"), end = r.need("endTime");
        if (!slotTime(begin) || !slotTime(end) || begin.equals(end)) {
            return Reply.fail(300, "时间段不正确！");
        }
        Map<String, Object> t = map("id", s.newId(), "lockId", l.get("id"), "beginTime", begin, "endTime", end,
                "isPass", Boolean.parseBoolean(r.p("isPass")), "valid", Boolean.parseBoolean(r.p("valid")),
                "lockstatus", Boolean.parseBoolean(r.p("valid")) ? 1 : 0, "timets", 1);
        t.put("locktimeId", t.get("id"));
        d.list("times").add(t);
        times(l).add(t);
        return timesChanged(r, l, 32, "的开门时段已添加").top("locktimeId", t.get("id"));
    }

    private Map<String, Object> slot(String id) {
        Map<String, Object> t = d.find("times", "id", id);
        if (t == null) {
            throw new Req.Missing("locktimeId");
        }
        return t;
    }

    private Reply timeUpdate(Req r) {
        Map<String, Object> l = lockOf(r);
        Map<String, Object> t = slot(r.need("locktimeId"));
        String begin = r.need("beginTime"), end = r.need("endTime");
        if (!slotTime(begin) || !slotTime(end) || begin.equals(end)) {
            return Reply.fail(300, "时间段不正确！");
        }
        t.put("beginTime", begin);
        t.put("endTime", end);
        t.put("isPass", Boolean.parseBoolean(r.p("isPass")));
        t.put("valid", Boolean.parseBoolean(r.p("valid")));
        t.put("lockstatus", Boolean.parseBoolean(r.p("valid")) ? 1 : 0);
        return timesChanged(r, l, 33, "的开门时段已更改");
    }

    private Reply timeValid(Req r) {
        Map<String, Object> t = slot(r.need("locktimeId"));
        boolean valid = Boolean.parseBoolean(r.p("valid"));
        t.put("valid", valid);
        t.put("lockstatus", valid ? 1 : 0);
        return timesChanged(r, d.lock(String.valueOf(t.get("lockId"))), 33, valid ? "的开门时段已开启" : "的开门时段已关闭");
    }

    private Reply timeDelete(Req r) {
        Map<String, Object> t = slot(r.need("locktimeId"));
        Map<String, Object> l = d.lock(String.valueOf(t.get("lockId")));
        d.list("times").remove(t);
        times(l).remove(t);
        return timesChanged(r, l, 34, "的开门时段已删除");
    }

    /**
     * As the server pushes a lock's change: a message for each holder of the lock (an active grant to its
     * package, a console grant of its community) but the user who made it. 2: a new key, the phone fetches
     * the lock; 32/33/34: a slot added, changed (or turned on/off), deleted, the phone fetches the slots.
     */
    private void tellHolders(Req r, Map<String, Object> l, int type, String text) {
        java.util.Set<String> to = new java.util.LinkedHashSet<>();
        for (Map<String, Object> g : s.grants) {
            if (String.valueOf(l.get("lockpackageId")).equals(String.valueOf(g.get("lockpackageId"))) && status(g) == ACTIVE) {
                to.add(String.valueOf(g.get("userId")));
            }
        }
        for (Map<String, Object> k : d.k.all("staff", "orgId", String.valueOf(l.get("orgId")))) {
            to.add(String.valueOf(k.get("userId")));
        }
        to.remove(r.userId);
        for (String u : to) {
            s.addMessage(u, type, String.valueOf(l.get("id")), "", l.get("name") + text);
        }
    }

    // ---- face values, records, units ----

    private Reply userInfo(Req r) {
        Map<String, Object> g = s.grant(r.need("grantId"));
        if (g == null) {
            return Reply.fail(300, "授权不存在！");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> x : d.k.roomGrants(String.valueOf(g.get("roomid")))) {
            // FragmentCardNew's rows (LockForUserBean.DataBean): faceStatus "1" while the grant keeps a face photo
            Store.User u = s.user(String.valueOf(x.get("userId")));
            String face = String.valueOf(x.getOrDefault("userphotourl", ""));
            rows.add(map("userId", x.get("userId"), "trueName", u == null || u.str("truename").isEmpty() ? x.get("username") : u.str("truename"),
                    "certStatus", u == null ? 0 : u.info.get("certstatus"), "userRelation", "", "facePhoto", face,
                    "userType", 1,
                    "faceStatus", face.isEmpty() || "null".equals(face) ? "0" : "1", "failReason", "", "lockgrantId", x.get("id")));
        }
        return Reply.ok(map("data", rows));
    }

    /** The user's face value: a digest of the face photo the server keeps; none without a photo. */
    private Reply faceValues(Req r) throws Exception {
        Store.User u = s.user(r.need("userId"));
        if (u == null) {
            return Reply.fail(300, "用户不存在！");
        }
        byte[] photo = s.files.get(u.str("photourl"));
        for (Map<String, Object> g : grantsOf(u.id())) { // else the face photo a grant keeps (the face tab shows it)
            if (photo == null || photo.length == 0) {
                photo = s.files.get(String.valueOf(g.get("userphotourl")));
            }
        }
        if (photo == null || photo.length == 0) {
            return Reply.fail(300, "该用户还没有人脸照片！");
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(photo)) {
            hex.append(String.format("%02X", b));
        }
        return Reply.ok(map("users", List.of(map("deviceAIAbility", FACE_AI, "personType", 2, "UserId", u.id(),
                "featureValue", hex.toString()))));
    }

    private Reply vdevs(Req r) {
        // The record screens and FaceAddGroupActivity send "lockid" and read "datas".
        return Reply.ok(map("datas", ConsoleState.vdevRows(s, r.p("lockid").isEmpty() ? r.p("lockId") : r.p("lockid"))));
    }

    @SuppressWarnings("unchecked")
    private int recordsOfUser(String userId) {
        int n = 0;
        for (Object rec : (List<Object>) s.settings.getOrDefault("door.records", new ArrayList<>())) {
            n += userId.equals(String.valueOf(((Map<String, Object>) rec).get("userId"))) ? 1 : 0;
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> recordsOf(String lockId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String key : new String[]{"door.records", "door.icrecords"}) {
            for (Map<String, Object> rec : (List<Map<String, Object>>) s.settings.getOrDefault(key, new ArrayList<>())) {
                if (lockId.equals(String.valueOf(rec.get("lockId")))) {
                    out.add(rec);
                }
            }
        }
        return out;
    }

    /** A lock's records of one day (yyyy-MM-dd), newest first. */
    private Reply recordsByDate(Req r) {
        String day = r.p("date").isEmpty() ? r.p("installdate") : r.p("date");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> rec : recordsOf(r.need("lockId"))) {
            String when = String.valueOf(rec.getOrDefault("installdate", rec.get("createTime")));
            if (day.isEmpty() || when.startsWith(day)) {
                Map<String, Object> row = new java.util.LinkedHashMap<>(rec);
                Store.User u = s.user(String.valueOf(rec.get("userId")));
                row.putIfAbsent("username", u == null ? "" : u.str("username"));
                row.putIfAbsent("userimage", u == null ? "" : u.str("photourl"));
                row.putIfAbsent("installdate", when.length() >= 10 ? when.substring(0, 10) : when);
                row.putIfAbsent("installtime", when.length() >= 19 ? when.substring(11, 19) : when);
                // RecordCommunityActivity reads every one of these
                for (String k : new String[]{"orgname", "imgPath", "mac", "imei", "truename", "roomname", "lockpackagename", "usermemo"}) {
                    row.putIfAbsent(k, "");
                }
                rows.add(0, row);
            }
        }
        return Reply.ok(map("data", content(rows, r)));
    }

    /** The units whose locks were heard nearby (their unique ids), with the distance the phone measured. */
    @SuppressWarnings("unchecked")
    private Reply unitsByLock(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        // AutomaticApplyActivity sends the heard locks as "unique"
        for (String uid : (r.p("unique").isEmpty() ? r.need("uniqueIdentiy") : r.p("unique")).split(",")) {
            List<Map<String, Object>> locks = new ArrayList<>(d.list("locks"));
            locks.addAll((List<Map<String, Object>>) s.settings.getOrDefault("door.locks", new ArrayList<>())); // DoorPaths' locks
            for (Map<String, Object> l : locks) {
                if (uid.equals(String.valueOf(l.get("uniqueIdentiy")))) {
                    Map<String, Object> pkg = d.k.find("packages", "lockpackageId", String.valueOf(l.get("lockpackageId")));
                    Map<String, Object> org = s.org(String.valueOf(l.get("orgId")));
                    rows.add(map("lockpackageId", l.get("lockpackageId"), "img", "", "orgName", org == null ? "" : org.get("name"),
                            "uniqueIdentiy", uid, "distance", 0, "orgId", l.get("orgId"),
                            "lockpackageName", pkg == null ? "" : pkg.get("name"), "needreal", pkg == null ? 0 : pkg.get("needreal")));
                }
            }
        }
        return Reply.ok(map("data", rows));
    }
}
