/*
 * Stand-in backend (see Backend), paths of the keys-and-grants part: communities, packages and rooms,
 * applying for a key, giving keys, the holders of a room, visitor passwords, staff review and resident
 * management, lock/activation tasks, marks, admin transfer, rejected applications, promotion, monthly fees
 * (paid from the wallet balance) and the key's records and remote doors. State: KeysStore and Store.grants.
 * (Waiting grants for a user and activate4HZ are StartPaths'.)
 */
package com.jalrivik.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.jalrivik.backend.KeysStore.ACTIVE;
import static com.jalrivik.backend.KeysStore.DELETED;
import static com.jalrivik.backend.KeysStore.REFUSED;
import static com.jalrivik.backend.KeysStore.WAITING;
import static com.jalrivik.backend.KeysStore.status;
import static com.jalrivik.backend.Reply.map;

public class KeysPaths implements Backend.Part {

    private Store s;
    private KeysStore k;
    private final Random random = new Random();

    /** The keys part's state of a running stand-in. */
    public static KeysStore of(Backend b) {
        return new KeysStore(b.store);
    }

    @Override
    public void register(Backend b) {
        s = b.store;
        k = new KeysStore(s);
        // communities, packages, rooms
        b.on("/etorg/queryByLngAndLat.do", this::orgsNear);
        b.on("/elockpackage/queryELockPkgPage.do", this::packages);
        b.on("/elockpackageroom/queryFloorArrayByPackageId.do", this::floorArray);
        b.on("/elockpackageroom/queryByLockPackageIdFloor.do", this::roomsOfFloor);
        b.on("/elockpackageroom/addCustomRoom.do", this::addCustomRoom);
        // grants
        b.on("/elock/grant/insertNew.do", this::insertNew);
        b.on("/elock/grant/update.do", this::update);
        b.on("/elock/grant/delete.do", this::delete);
        b.on("/elock/grant/activate.do", this::activate);
        b.on("/elock/grant/queryByLockgrantIdOrRoomid.do", this::roomHolders);
        b.on("/elock/grant/updateusername.do", this::updateUsername);
        b.on("/elock/grant/updateuserphotocertnosix.do", this::updatePhotoCertnosix);
        b.on("/elock/kfgrant/queryMaxLevelKFGrant.do", this::maxLevelStaff);
        b.on("/et2/grant/queryGrantHisPageByUser.do", this::history);
        b.on("/elock/grant/queryByUserId.do", this::grantsOfUser);
        // visitor password
        b.on("/elock/ec/queryByOrgIdAndUserId.do", this::doorsOfOrg);
        b.on("/elock/ec/queryAndGenPwdByEcIds.do", this::genPassword);
        // staff
        b.on("/elock/kfgrant/queryStatByPkgname.do", this::packageStats);
        b.on("/elock/grant/queryWaitConfirmByLockpackageId.do", this::waitingOfPackage);
        b.on("/et2/grant/queryGrantPageByKfStatus.do", this::staffReview);
        b.on("/elockpackageroom/queryFloorByLockPackageIdKfGrantId.do", this::floorsForStaff);
        b.on("/accesscard/queryGrantAuthAcc4KF.do", this::roomForStaff);
        b.on("/elock/kfgrant/chgGrant2otherByLockgrantId.do", r -> changeAdmin(r, true));
        b.on("/elock/kfgrant/chgGrant2otherByUserId.do", r -> changeAdmin(r, false));
        b.on("/elock/kfsign/addsign.do", this::addSign);
        b.on("/elock/kfsign/updatesign.do", this::updateSign);
        b.on("/elock/kfsign/querysign.do", this::querySign);
        b.on("/elock/kfsign/deletesign.do", this::deleteSign);
        b.on("/et2/kffollow/follow.do", this::follow);
        b.on("/sysnotice/queryByOrgId.do", this::notice);
        b.on("/sysnotice/add.do", this::addNotice);
        // tasks
        b.on("/elock/granttask/createLockTask.do", this::createTask);
        b.on("/elock/kfgrant/queryTaskPage4KF.do", this::tasksForStaff);
        b.on("/elock/granttask/queryTaskPageByUserGrant.do", this::tasksOfGrant);
        b.on("/elock/granttask/queryTaskPage.do", this::tasksOfUser);
        b.on("/elock/granttask/finishTask.do", r -> finishTask(r, true));
        b.on("/elock/granttask/finishTask4YZ.do", r -> finishTask(r, false));
        b.on("/elock/granttask/finishTask4Approve.do", this::approveTask);
        // promotion
        b.on("/promotion/queryGrant.do", this::promotions);
        b.on("/promotion/insert.do", this::promote);
        b.on("/promotion/doCancel.do", this::cancelPromotion);
        b.on("/promotion/queryApplys.do", this::promotionApplys);
        b.on("/promotion/doApprove.do", this::approvePromotion);
        // monthly fee
        b.on("/elock/grant/queryPayInfoAndBalance.do", this::payInfo);
        b.on("/elock/pay/insert.do", this::pay);
        b.on("/elock/pay/queryHalfYearPay.do", this::halfYearPays);
        // the key's pages
        b.on("/elockrecord/queryRecordByLockgrantId.do", this::records);
        b.on("/elock/vdev/queryVdevForFar.do", this::remoteDevices);
        b.on("/openapi/jvt/elock/user/openTheDoor.do", this::openTheDoor);
        b.on("/openapi/jvt/elock/user/cancelUserApply.do", this::cancelUserApply);
        b.on("/openapi/jvt/elock/user/cancelGrantForFace.do", this::cancelFace);
    }

    private static <T> List<T> page(List<T> rows, Req r) {
        int size = Math.max(1, r.intParam("_pageSize", 10));
        int no = Math.max(1, r.intParam("_pageNo", 1));
        int from = Math.min(rows.size(), (no - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static Map<String, Object> content(List<?> rows, Req r) {
        return map("content", page(rows, r), "totalElements", rows.size(),
                "totalPages", (rows.size() + Math.max(1, r.intParam("_pageSize", 10)) - 1) / Math.max(1, r.intParam("_pageSize", 10)));
    }

    private Map<String, Object> grant(Req r) {
        Map<String, Object> g = s.grant(r.need("lockgrantId"));
        if (g == null) {
            throw new Req.Missing("lockgrantId");
        }
        return g;
    }

    /** The caller: the session's user, else the userId/userid parameter. */
    private static String caller(Req r) {
        if (r.userId != null) {
            return r.userId;
        }
        return !r.p("userId").isEmpty() ? r.p("userId") : r.p("userid");
    }

    /** A grant row with every field the grant readers of this part take. */
    private Map<String, Object> row(Map<String, Object> g) {
        k.locked(g); // a lock set for later takes effect when the grant is read after its time
        Map<String, Object> row = new LinkedHashMap<>(g);
        Store.User u = s.user(String.valueOf(g.get("userId")));
        row.put("certstatus", u == null ? 0 : u.info.get("certstatus"));
        row.put("truename", u == null ? "" : u.str("truename"));
        row.put("photourl", u == null ? "" : u.str("photourl"));
        row.putIfAbsent("userphotourl", "");
        row.putIfAbsent("certnosix", "");
        row.putIfAbsent("lockpackageId", "");
        row.putIfAbsent("roomid", "");
        row.put("lockpackageName", row.get("lockpackagename"));
        row.putIfAbsent("roomuse", 0);
        row.putIfAbsent("roomstate", 0);
        row.putIfAbsent("roomuseother", "");
        row.putIfAbsent("roomno", row.get("roomname"));
        Map<String, Object> room = k.find("rooms", "id", String.valueOf(row.get("roomid")));
        row.putIfAbsent("floor", room == null ? "" : room.get("floor"));
        row.putIfAbsent("grantAcceptDate", row.get("grantTime"));
        row.putIfAbsent("subgrantnum", 0);
        row.putIfAbsent("unactivenum", 0);
        row.putIfAbsent("recordnum", 0);
        row.putIfAbsent("sortnum", 0);
        row.put("followcnt", k.all("follows", "lockgrantId", String.valueOf(g.get("id"))).size());
        row.put("isfollow", k.all("follows", "lockgrantId", String.valueOf(g.get("id"))).isEmpty() ? 0 : 1);
        row.put("signcnt", k.all("signs", "signgrantid", String.valueOf(g.get("id"))).size());
        row.put("issign", k.all("signs", "signgrantid", String.valueOf(g.get("id"))).isEmpty() ? 0 : 1);
        row.putIfAbsent("ispay", 1);
        row.putIfAbsent("paytype", 0);
        row.putIfAbsent("monthfee", 0);
        row.putIfAbsent("limittimeval", 0);
        row.putIfAbsent("user_relation", "");
        row.putIfAbsent("cardSlotList", new ArrayList<>());
        row.putIfAbsent("delreason", "");
        row.putIfAbsent("deltype", 0);
        return row;
    }

    // ---- communities, packages, rooms ----

    private Reply orgsNear(Req r) {
        String name = r.p("orgname");
        double lng = parse(r.p("lng")), lat = parse(r.p("lat"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : s.orgs) {
            if (!name.isEmpty() && !String.valueOf(o.get("name")).contains(name)) {
                continue;
            }
            double dx = parse(String.valueOf(o.getOrDefault("lng", 0))) - lng;
            double dy = parse(String.valueOf(o.getOrDefault("lat", 0))) - lat;
            int locks = 0, users = 0;
            List<Map<String, Object>> pkgs = k.all("packages", "orgId", String.valueOf(o.get("id")));
            for (Map<String, Object> p : pkgs) {
                locks += k.all("ecs", "lockpackageId", String.valueOf(p.get("lockpackageId"))).size();
            }
            for (Map<String, Object> g : s.grants) {
                users += String.valueOf(o.get("id")).equals(String.valueOf(g.get("orgId"))) && status(g) == ACTIVE ? 1 : 0;
            }
            // AreaListParser reads orgId/name, AreaListsParser (the area choosers) id/orgname/packnum
            rows.add(map("orgId", o.get("id"), "name", o.get("name"), "id", o.get("id"), "orgname", o.get("name"),
                    "state", o.getOrDefault("state", 1), "distance", (int) (Math.sqrt(dx * dx + dy * dy) * 111000),
                    "locknum", locks, "packnum", pkgs.size(), "usernum", users, "orgaddress", o.getOrDefault("address", "")));
        }
        rows.sort((a, b2) -> Integer.compare((Integer) a.get("distance"), (Integer) b2.get("distance")));
        return Reply.ok(map("data", content(rows, r)));
    }

    private static double parse(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Reply packages(Req r) {
        return Reply.ok(map("data", content(k.all("packages", "orgId", r.need("org_id")), r)));
    }

    private String floors(String lockpackageId) {
        List<String> floors = new ArrayList<>();
        for (Map<String, Object> room : k.all("rooms", "lockpackageId", lockpackageId)) {
            String f = String.valueOf(room.get("floor"));
            if (!floors.contains(f)) {
                floors.add(f);
            }
        }
        return String.join(",", floors);
    }

    private List<Map<String, Object>> rooms(String lockpackageId, String floor) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> room : k.all("rooms", "lockpackageId", lockpackageId)) {
            if (floor == null || floor.isEmpty() || floor.equals(String.valueOf(room.get("floor")))) {
                rows.add(room);
            }
        }
        return rows;
    }

    private Reply floorArray(Req r) {
        String floors = floors(r.need("lockpackageId"));
        // the floor readers take floorarray beside statusCode
        return Reply.ok(map("floorarray", floors)).top("floorarray", floors);
    }

    private Reply roomsOfFloor(Req r) {
        Map<String, Object> list = content(rooms(r.need("lockpackageId"), r.p("floor")), r);
        return Reply.ok(map("roomlist", list)).top("roomlist", list);
    }

    private Reply addCustomRoom(Req r) {
        String pkg = r.need("lockpackageId");
        String name = r.need("room");
        for (Map<String, Object> room : k.all("rooms", "lockpackageId", pkg)) {
            if (name.equals(room.get("room")) && r.p("floor").equals(room.get("floor"))) {
                return Reply.fail(300, "该房间已存在");
            }
        }
        Map<String, Object> room = k.addRoom(pkg, r.need("floor"), name);
        room.put("roomtype", r.intParam("roomtype", 1));
        room.put("roomno", r.p("roomno").isEmpty() ? name : r.p("roomno"));
        // RoomCustomActivity takes the new room's id as roomid
        return Reply.ok("添加成功", map("room", room, "roomid", room.get("id"))).top("room", room).top("roomid", room.get("id"));
    }

    // ---- grants ----

    private Reply insertNew(Req r) {
        String roomId = r.need("roomid");
        Map<String, Object> room = k.find("rooms", "id", roomId);
        if (room == null) {
            return Reply.fail(300, "房间不存在");
        }
        Map<String, Object> pkg = k.find("packages", "lockpackageId", String.valueOf(room.get("lockpackageId")));
        String orgId = String.valueOf(pkg.get("orgId"));
        int cardtype = r.intParam("cardtype", 3);
        if (r.intParam("grantway", 0) == 2) {
            return apply(r, room, pkg, orgId, cardtype);
        }
        String giver = r.userId != null ? r.userId : r.need("masteruserId");
        Store.User to = s.findUser(r.need("useraccount"));
        if (to == null) {
            return Reply.fail(300, "该手机号未注册，请先邀请对方注册");
        }
        Map<String, Object> staff = k.staffOf(giver, orgId);
        Map<String, Object> own = k.holder(giver, roomId);
        if (!KeysStore.has(staff, KeysStore.ADD_GRANT)) {
            if (own == null || KeysStore.cardtype(own) < 3 || KeysStore.cardtype(own) > 5) {
                return Reply.fail(300, "您无权给该房间授权");
            }
            if (((Number) own.get("lockstatus")).intValue() != 0 || !String.valueOf(own.get("locktime")).isEmpty()) {
                return Reply.fail(300, "锁定状态，无权添加");
            }
            if (cardtype <= KeysStore.cardtype(own)) {
                return Reply.fail(300, "不能授予高于自己的卡类型");
            }
        }
        if (k.holder(to.id(), roomId) != null) {
            return Reply.fail(300, "该用户已有该房间的授权");
        }
        Map<String, Object> g = k.addGrant(to.id(), giver, roomId, cardtype, ACTIVE);
        if (!r.p("username").isEmpty()) {
            g.put("username", r.p("username"));
        }
        g.put("grantway", r.intParam("grantway", 1));
        g.put("vaildTime", r.p("vaildTime"));
        g.put("roomuser", r.intParam("roomuser", 1));
        s.addMessage(to.id(), 41, String.valueOf(g.get("id")), orgId, "您收到了" + pkg.get("name") + room.get("room") + "的钥匙");
        s.settings.merge("grantVersion", 1, (a, b2) -> (Integer) a + (Integer) b2);
        return Reply.ok("授权成功", map("lockgrant", row(g)));
    }

    /** An application: waits for the room's owner, or the property staff when the room has none. */
    private Reply apply(Req r, Map<String, Object> room, Map<String, Object> pkg, String orgId, int cardtype) {
        String userId = caller(r);
        Store.User u = s.user(userId);
        if (u == null) {
            return Reply.fail(300, "用户不存在");
        }
        if (((Number) pkg.get("needreal")).intValue() == 1) {
            int cert = ((Number) u.info.getOrDefault("certstatus", 0)).intValue();
            if (cert != 1 && cert != 2) {
                return Reply.fail(300, "该小区需要实名认证后才能申请");
            }
        }
        for (Map<String, Object> g : k.roomGrants(String.valueOf(room.get("id")))) {
            if (userId.equals(String.valueOf(g.get("userId")))) {
                return Reply.fail(300, status(g) == WAITING ? "您已申请该房间，请等待审核" : "您已拥有该房间的授权");
            }
        }
        String master = "";
        for (Map<String, Object> g : k.roomGrants(String.valueOf(room.get("id")))) {
            if (status(g) == ACTIVE && KeysStore.cardtype(g) == 3) {
                master = String.valueOf(g.get("userId"));
            }
        }
        if (master.isEmpty()) {
            Map<String, Object> best = null;
            for (Map<String, Object> st : k.all("staff", "orgId", orgId)) {
                if (best == null || ((Number) st.get("kflevel")).intValue() > ((Number) best.get("kflevel")).intValue()) {
                    best = st;
                }
            }
            master = best == null ? "" : String.valueOf(best.get("userId"));
        }
        Map<String, Object> g = k.addGrant(userId, master, String.valueOf(room.get("id")), cardtype, WAITING);
        g.put("username", r.p("username").isEmpty() ? u.str("username") : r.p("username"));
        g.put("grantway", 2);
        g.put("userphotourl", r.p("userphotourl"));
        g.put("certnosix", r.p("certnosix"));
        g.put("ownerflag", r.p("ownerflag"));
        return Reply.ok("申请已提交", map("lockgrant", row(g)));
    }

    private Reply update(Req r) {
        Map<String, Object> g = s.grant(r.need("id"));
        if (g == null) {
            return Reply.fail(300, "该授权不存在");
        }
        String giver = caller(r);
        if (!giver.equals(String.valueOf(g.get("masteruserId")))) {
            return Reply.fail(300, "无权修改该授权");
        }
        g.put("username", r.p("username"));
        g.put("contactway", r.p("contactway"));
        g.put("vaildTime", r.p("vaildTime"));
        g.put("cardtype", r.intParam("cardtype", KeysStore.cardtype(g)));
        return Reply.ok("修改成功", map());
    }

    /** The user's grants, refused ones too, not deleted ones (the push handlers look up a grant's community here). */
    private Reply grantsOfUser(Req r) {
        String userId = caller(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : s.grants) {
            if (userId.equals(String.valueOf(g.get("userId"))) && status(g) != DELETED) {
                rows.add(row(g));
            }
        }
        return Reply.ok(map("lockgrant", content(rows, r)));
    }

    /** deltype 1: the applicant cancels; 2: the holder who gave it takes it back; 3: the staff delete it. */
    private Reply delete(Req r) {
        Map<String, Object> g = grant(r);
        String by = caller(r);
        int deltype = r.intParam("deltype", 0);
        int st = status(g);
        if (st != WAITING && st != ACTIVE) {
            return Reply.fail(300, "该授权已删除");
        }
        boolean may;
        if (deltype == 1) {
            may = by.equals(String.valueOf(g.get("userId")));
        } else if (deltype == 3) {
            may = KeysStore.has(k.staffOf(by, String.valueOf(g.get("orgId"))), KeysStore.DELETE_GRANT);
        } else {
            may = by.equals(String.valueOf(g.get("masteruserId"))) || by.equals(String.valueOf(g.get("userId")));
        }
        if (!may) {
            return Reply.fail(300, "无权删除该授权");
        }
        g.put("status", DELETED);
        g.put("dr", 1);
        g.put("deltype", deltype);
        g.put("delreason", r.p("delreason"));
        gone(g, by);
        // keys given on by the deleted holder go with it
        for (Map<String, Object> sub : k.roomGrants(String.valueOf(g.get("roomid")))) {
            if (String.valueOf(g.get("userId")).equals(String.valueOf(sub.get("masteruserId"))) && KeysStore.cardtype(sub) > 5) {
                sub.put("status", DELETED);
                sub.put("dr", 1);
                sub.put("deltype", 2);
                gone(sub, by);
            }
        }
        s.settings.merge("grantVersion", 1, (a, b2) -> (Integer) a + (Integer) b2);
        return Reply.ok("删除成功", map());
    }

    /** A holder other than the caller is told that the grant is gone (the key sync answers it as a dr 1 row too). */
    private void gone(Map<String, Object> g, String by) {
        if (!by.equals(String.valueOf(g.get("userId")))) {
            k.tellDeleted(g);
        }
    }

    /** The staff accept (1) or refuse (98, with a reason) an application of their community. */
    private Reply activate(Req r) {
        Map<String, Object> g = grant(r);
        Map<String, Object> staff = k.staffOf(caller(r), String.valueOf(g.get("orgId")));
        if (!KeysStore.has(staff, KeysStore.CHANGE_GRANT)) {
            return Reply.fail(300, "您没有审核权限");
        }
        if (status(g) != WAITING) {
            return Reply.fail(300, "该授权已处理");
        }
        int st = r.intParam("status", -1);
        if (st == ACTIVE) {
            g.put("status", ACTIVE);
            s.addMessage(String.valueOf(g.get("userId")), 41, String.valueOf(g.get("id")), String.valueOf(g.get("orgId")),
                    "您的开门权限申请已通过");
        } else if (st == REFUSED) {
            String reason = r.p("rejectReason").trim();
            if (reason.isEmpty()) {
                return Reply.fail(300, "请填写拒绝原因");
            }
            g.put("status", REFUSED);
            g.put("rejectReason", reason);
            g.put("delreason", reason);
            s.addMessage(String.valueOf(g.get("userId")), 42, String.valueOf(g.get("id")), String.valueOf(g.get("orgId")),
                    "您的开门权限申请被拒绝：" + reason);
        } else {
            return Reply.fail(300, "审核状态不正确");
        }
        g.put("kfgrantid", staff.get("id"));
        g.put("grantAcceptDate", Store.now());
        s.settings.merge("grantVersion", 1, (a, b2) -> (Integer) a + (Integer) b2);
        // the reviewer's red packet (read with the SET_RED right): the stand-in's communities pay none, as their
        // console cards' redpacket says
        return Reply.ok("操作成功", map("money", 0));
    }

    /** The room's holders (lockgrant) and the applications waiting on it (lockgrant2). */
    private Reply roomHolders(Req r) {
        Map<String, Object> g = grant(r);
        List<Map<String, Object>> holders = new ArrayList<>(), waiting = new ArrayList<>();
        for (Map<String, Object> x : k.roomGrants(String.valueOf(g.get("roomid")))) {
            (status(x) == ACTIVE ? holders : waiting).add(row(x));
        }
        return Reply.ok(map("lockgrant", holders, "lockgrant2", waiting));
    }

    private Reply updateUsername(Req r) {
        Map<String, Object> g = grant(r);
        if (!KeysStore.has(k.staffOf(caller(r), String.valueOf(g.get("orgId"))), KeysStore.CHANGE_GRANT)) {
            return Reply.fail(300, "无权修改");
        }
        g.put("username", r.need("username"));
        return Reply.ok("修改成功", map());
    }

    private Reply updatePhotoCertnosix(Req r) {
        Map<String, Object> g = grant(r);
        if (!caller(r).equals(String.valueOf(g.get("userId")))) {
            return Reply.fail(300, "无权修改");
        }
        String six = r.need("certnosix");
        if (!six.matches("[0-9Xx]{6}")) {
            return Reply.fail(300, "请输入身份证后六位");
        }
        g.put("certnosix", six);
        g.put("userphotourl", r.p("userphotourl"));
        return Reply.ok("提交成功", map());
    }

    /** The highest-level staff of the grant's community (whom an applicant may call or chat with). */
    private Reply maxLevelStaff(Req r) {
        Map<String, Object> g = grant(r);
        Map<String, Object> best = null;
        for (Map<String, Object> st : k.all("staff", "orgId", String.valueOf(g.get("orgId")))) {
            if (best == null || ((Number) st.get("kflevel")).intValue() > ((Number) best.get("kflevel")).intValue()) {
                best = st;
            }
        }
        if (best == null) {
            return Reply.fail(300, "该小区暂无管理员");
        }
        Map<String, Object> row = new LinkedHashMap<>(best);
        row.put("grantTime", Store.now());
        row.put("grantway", 1);
        row.put("masteruserId", "");
        row.put("vaildTime", "");
        row.put("orgname", g.get("orgname"));
        // the staff can chat when his account is a chat account (the chat server takes the app's accounts)
        row.put("canChat", s.findUser(String.valueOf(best.get("useraccount"))) == null ? 0 : 1);
        return Reply.ok(map("lockgrant", row));
    }

    /** The user's refused and deleted grants. */
    private Reply history(Req r) {
        String userId = r.need("userId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : s.grants) {
            int st = status(g);
            if (userId.equals(String.valueOf(g.get("userId"))) && (st == REFUSED || st == DELETED)) {
                rows.add(row(g));
            }
        }
        return Reply.ok(map("lockgrant", content(rows, r)));
    }

    // ---- visitor password ----

    /** The doors, by package, of the packages where the user holds an unlocked key. */
    private Reply doorsOfOrg(Req r) {
        String userId = r.need("userId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : k.all("packages", "orgId", r.need("orgId"))) {
            String pkg = String.valueOf(p.get("lockpackageId"));
            if (!holdsUnlocked(userId, pkg)) {
                continue;
            }
            rows.add(map("lockpackageId", pkg, "name", p.get("name"), "orgId", p.get("orgId"),
                    "cardList", k.all("ecs", "lockpackageId", pkg)));
        }
        return Reply.ok(map("data", rows));
    }

    private boolean holdsUnlocked(String userId, String lockpackageId) {
        for (Map<String, Object> g : s.grants) {
            if (userId.equals(String.valueOf(g.get("userId"))) && lockpackageId.equals(String.valueOf(g.get("lockpackageId")))
                    && status(g) == ACTIVE && !k.locked(g)
                    && KeysStore.cardtype(g) < 6) {
                return true;
            }
        }
        return false;
    }

    private Reply genPassword(Req r) {
        String userId = r.need("userId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String ecId : r.need("ecids").split(",")) {
            Map<String, Object> ec = k.find("ecs", "id", ecId);
            if (ec == null) {
                return Reply.fail(300, "门禁不存在");
            }
            if (!holdsUnlocked(userId, String.valueOf(ec.get("lockpackageId")))) {
                return Reply.fail(300, "您无权开启该门禁");
            }
            String pwd = String.format("%06d", random.nextInt(1000000));
            String until = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000));
            Map<String, Object> p = map("id", s.newId(), "ecId", ecId, "userId", userId, "name", r.p("name"),
                    "mobile", r.p("mobile"), "password", pwd, "effecttime", until);
            k.list("passwords").add(p);
            rows.add(p);
        }
        return Reply.ok(map("data", rows));
    }

    // ---- staff ----

    private Map<String, Object> staffParam(Req r) {
        String id = !r.p("kfgrantid").isEmpty() ? r.p("kfgrantid") : r.p("kfgrantId");
        Map<String, Object> st = k.staff(id);
        if (st == null && !r.p("lockgrantId").isEmpty()) {
            st = k.staff(r.p("lockgrantId"));
        }
        if (st == null || (r.userId != null && !r.userId.equals(String.valueOf(st.get("userId"))))) {
            throw new Req.Missing("kfgrantid");
        }
        return st;
    }

    private Reply packageStats(Req r) {
        Map<String, Object> st = staffParam(r);
        String filter = r.p("pkgname");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : k.all("packages", "orgId", String.valueOf(st.get("orgId")))) {
            if (!filter.isEmpty() && !String.valueOf(p.get("name")).contains(filter)) {
                continue;
            }
            String pkg = String.valueOf(p.get("lockpackageId"));
            int users = 0, applying = 0, follows = 0, signs = 0;
            for (Map<String, Object> g : s.grants) {
                if (pkg.equals(String.valueOf(g.get("lockpackageId")))) {
                    users += status(g) == ACTIVE ? 1 : 0;
                    applying += status(g) == WAITING ? 1 : 0;
                    follows += k.all("follows", "lockgrantId", String.valueOf(g.get("id"))).size();
                    signs += k.all("signs", "signgrantid", String.valueOf(g.get("id"))).size();
                }
            }
            rows.add(map("lockpackageId", pkg, "name", p.get("name"), "lockNum", k.all("ecs", "lockpackageId", pkg).size(),
                    "userNum", users, "applyUserNum", applying, "followcnt", follows, "signcnt", signs,
                    "orgId", p.get("orgId"), "sortnum", 0, "monthfee", p.get("monthfee"),
                    "paytype", ((Number) p.get("monthfee")).doubleValue() > 0 ? 2 : 1, "needreal", p.get("needreal"),
                    "showflag", p.getOrDefault("showflag", 1), "hasadp", p.getOrDefault("hasadp", 0),
                    "roomcount", k.all("rooms", "lockpackageId", pkg).size()));
        }
        return Reply.ok(map("data", content(rows, r)));
    }

    private Reply waitingOfPackage(Req r) {
        staffParam(r);
        String pkg = r.need("lockpackageId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : s.grants) {
            if (pkg.equals(String.valueOf(g.get("lockpackageId"))) && status(g) == WAITING
                    && String.valueOf(g.getOrDefault("roomname", "")).contains(r.p("roomname").trim())) {
                rows.add(row(g));
            }
        }
        return Reply.ok(map("lockgrant", content(rows, r)));
    }

    /** Applications of the staff member's community: status 0 waiting, 1 reviewed. */
    private Reply staffReview(Req r) {
        Map<String, Object> st = staffParam(r);
        boolean waiting = r.intParam("status", 0) == 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : s.grants) {
            if (!String.valueOf(st.get("orgId")).equals(String.valueOf(g.get("orgId")))
                    || ((Number) g.getOrDefault("grantway", 1)).intValue() != 2) {
                continue;
            }
            int gs = status(g);
            if (waiting ? gs == WAITING : (gs == ACTIVE || gs == REFUSED)) {
                rows.add(row(g));
            }
        }
        return Reply.ok(map("lockgrant", content(rows, r)));
    }

    /** The package's rooms by floor, with who holds each (top-level roomlist and lockpackage). */
    private Reply floorsForStaff(Req r) {
        staffParam(r);
        String pkgId = r.need("lockpackageId");
        Map<String, Object> pkg = k.find("packages", "lockpackageId", pkgId);
        List<Map<String, Object>> floors = new ArrayList<>();
        for (String f : floors(pkgId).split(",")) {
            if (f.isEmpty()) {
                continue;
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> room : rooms(pkgId, f)) {
                Map<String, Object> row = new LinkedHashMap<>(room);
                List<Map<String, Object>> users = new ArrayList<>();
                String hz = "";
                int waiting = 0;
                for (Map<String, Object> g : k.roomGrants(String.valueOf(room.get("id")))) {
                    if (status(g) == WAITING) {
                        waiting++;
                        continue;
                    }
                    users.add(map("userId", g.get("userId"), "photourl", g.get("userimage"), "lockstatus", g.get("lockstatus")));
                    if (KeysStore.cardtype(g) == 3) {
                        hz = String.valueOf(g.get("id"));
                    }
                }
                row.put("recordnum", 0);
                row.put("grantnum", waiting);
                row.put("follownum", 0);
                row.put("signnum", 0);
                row.put("hzgrantid", hz);
                row.put("userinfo", Reply.GSON.toJson(users));
                list.add(row);
            }
            floors.add(map("floor", f, "floorlist", list));
        }
        Map<String, Object> roomlist = map("content", floors);
        // the room order within a floor: each room name once, in the order the rooms were added
        List<String> names = new ArrayList<>();
        for (Map<String, Object> room : rooms(pkgId, null)) {
            if (!names.contains(String.valueOf(room.get("room")))) {
                names.add(String.valueOf(room.get("room")));
            }
        }
        Map<String, Object> lockpackage = map("lockpackageId", pkgId, "orgId", pkg == null ? "" : pkg.get("orgId"),
                "floorarray", floors(pkgId), "roomarray", String.join(",", names));
        return Reply.ok(map("roomlist", roomlist, "lockpackage", lockpackage)).top("roomlist", roomlist).top("lockpackage", lockpackage);
    }

    /** A room's grants for the staff (owners, tenants, keys given on). */
    private Reply roomForStaff(Req r) {
        staffParam(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : k.roomGrants(r.need("roomid"))) {
            if (status(g) == ACTIVE) {
                rows.add(row(g));
            }
        }
        return Reply.ok(map("data", rows));
    }

    /** The admin (owner card) passes to another holder of the room; the old one becomes chgtype (4, 5, or 0 = moves out). */
    private Reply changeAdmin(Req r, boolean byStaff) {
        Map<String, Object> old = s.grant(r.need("oldlockgrantId"));
        Map<String, Object> next = s.grant(r.need("newlockgrantId"));
        if (old == null || next == null || status(old) != ACTIVE || status(next) != ACTIVE
                || !String.valueOf(old.get("roomid")).equals(String.valueOf(next.get("roomid")))) {
            return Reply.fail(300, "授权不存在");
        }
        if (KeysStore.cardtype(old) != 3) {
            return Reply.fail(300, "只有业主可以转让");
        }
        if (byStaff) {
            if (!KeysStore.has(k.staffOf(caller(r), String.valueOf(old.get("orgId"))), KeysStore.CHANGE_GRANT)) {
                return Reply.fail(300, "无权操作");
            }
        } else if (!caller(r).equals(String.valueOf(old.get("userId")))) {
            return Reply.fail(300, "无权操作");
        }
        int chg = r.intParam("chgtype", -1);
        next.put("cardtype", 3);
        next.put("masteruserId", "");
        if (chg == 0) {
            old.put("status", DELETED);
            old.put("dr", 1);
            old.put("deltype", 2);
            gone(old, caller(r));
        } else if (chg == 4 || chg == 5) {
            old.put("cardtype", chg);
        } else {
            return Reply.fail(300, "变更类型不正确");
        }
        s.settings.merge("grantVersion", 1, (a, b2) -> (Integer) a + (Integer) b2);
        return Reply.ok("转让成功", map());
    }

    private Map<String, Object> sign(Req r) {
        for (Map<String, Object> x : k.all("signs", "signgrantid", r.need("signgrantid"))) {
            if (String.valueOf(x.get("kfgrantid")).equals(r.p("kfgrantid"))) {
                return x;
            }
        }
        return null;
    }

    private Reply addSign(Req r) {
        staffParam(r);
        if (sign(r) != null) {
            return Reply.fail(300, "已标记");
        }
        Map<String, Object> x = map("id", s.newId(), "orgId", r.p("orgId"), "kfuserid", r.p("kfuserid"),
                "kfgrantid", r.p("kfgrantid"), "signgrantid", r.need("signgrantid"), "signstate", r.intParam("signstate", 1),
                "signcontent", r.need("signcontent"), "createtime", Store.now());
        k.list("signs").add(x);
        return Reply.ok("标记成功", map());
    }

    private Reply updateSign(Req r) {
        staffParam(r);
        Map<String, Object> x = sign(r);
        if (x == null) {
            return Reply.fail(300, "标记不存在");
        }
        x.put("signcontent", r.need("signcontent"));
        return Reply.ok("修改成功", map());
    }

    private Reply querySign(Req r) {
        staffParam(r);
        Map<String, Object> x = sign(r);
        if (x == null) {
            return Reply.fail(300, "标记不存在");
        }
        return Reply.ok(map("signcontent", x.get("signcontent"))).top("signcontent", x.get("signcontent"));
    }

    private Reply deleteSign(Req r) {
        staffParam(r);
        Map<String, Object> x = sign(r);
        if (x == null) {
            return Reply.fail(300, "标记不存在");
        }
        k.list("signs").remove(x);
        return Reply.ok("删除成功", map());
    }

    private Reply follow(Req r) {
        staffParam(r);
        String id = r.need("lockgrantId");
        k.list("follows").removeIf(f -> id.equals(f.get("lockgrantId")) && r.p("kfgrantid").equals(f.get("kfgrantid")));
        if (r.intParam("followstate", 1) == 1) {
            k.list("follows").add(map("lockgrantId", id, "kfgrantid", r.p("kfgrantid"), "followuserid", r.p("followuserid")));
        }
        return Reply.ok("操作成功", map());
    }

    private Reply notice(Req r) {
        Map<String, Object> n = k.find("notices", "orgId", r.need("orgId"));
        String content = n == null ? "" : String.valueOf(n.get("content"));
        return Reply.ok(map("content", content)).top("content", content);
    }

    private Reply addNotice(Req r) {
        String orgId = r.need("orgId");
        if (r.userId != null && !KeysStore.has(k.staffOf(r.userId, orgId), KeysStore.MSG_NOTICE)) {
            return Reply.fail(300, "无权修改申请须知");
        }
        k.list("notices").removeIf(n -> orgId.equals(n.get("orgId")));
        k.list("notices").add(map("orgId", orgId, "content", r.p("content"), "imageurl", r.p("imageurl"), "weburl", r.p("weburl")));
        return Reply.ok("保存成功", map());
    }

    // ---- lock and activation tasks ----

    /**
     * tasktype 0 lock, 1 activation; unlocked when the task finishes. LockingDialog's exectype: 0 locks now, 1 after
     * 12 or 24 hours, 2 after 48 (the task's countdown, ActivationDetailsActivity, counts 24 and 48 hours): the grant
     * keeps that time as its locktime and locks when it is read after it (KeysStore.locked).
     */
    private Reply createTask(Req r) {
        Map<String, Object> g = grant(r);
        Map<String, Object> st = staffParam(r);
        if (!KeysStore.has(st, KeysStore.SET_LOCK)) {
            return Reply.fail(300, "您没有锁定权限");
        }
        for (Map<String, Object> t : k.all("tasks", "lockgrantId", String.valueOf(g.get("id")))) {
            if (((Number) t.get("taskstate")).intValue() == -1) {
                return Reply.fail(300, "该授权已有未完成的任务");
            }
        }
        Store.User u = s.user(String.valueOf(g.get("userId")));
        Map<String, Object> t = map("id", s.newId(), "lockgrantId", g.get("id"), "userid", g.get("userId"),
                "username", g.get("username"), "userimage", g.get("userimage"), "orgId", g.get("orgId"), "orgname", g.get("orgname"),
                "lockpackageId", g.get("lockpackageId"), "lockpackageName", g.get("lockpackagename"), "roomname", g.get("roomname"),
                "reason", r.intParam("reason", 3), "reasonother", r.p("reasonother"), "exectype", r.intParam("exectype", 1),
                "tasktype", r.intParam("tasktype", 0), "finishtype", r.intParam("finishtype", 1), "scope", r.intParam("scope", 0),
                "groupno", s.newId(), "operator", st.get("userId"), "operatorname", st.get("username"), "optime", Store.now(),
                "state", 0, "taskstate", -1, "result", 0, "finishtime", "", "image", "",
                "kfusername", st.get("username"), "kfmobile", st.get("contactway"), "kfcontactway", st.get("contactway"),
                "kfusermemo", st.get("usermemo"), "ewm", u == null ? "" : u.id());
        t.put("taskId", t.get("id"));
        k.list("tasks").add(t);
        int exec = ((Number) t.get("exectype")).intValue();
        if (exec == 0) {
            g.put("lockstatus", 1);
            g.put("locktime", Store.now());
            k.tellLocked(g);
        } else {
            g.put("locktime", ConsoleState.text(System.currentTimeMillis() / 1000 + (exec == 2 ? 48 : 24) * 3600L));
        }
        return Reply.ok("锁定任务已创建", map("task", t));
    }

    private List<Map<String, Object>> tasks(String field, String value, Req r) {
        String state = r.p("taskstate");
        String type = r.p("tasktype");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : k.list("tasks")) {
            if (value != null && !value.equals(String.valueOf(t.get(field)))) {
                continue;
            }
            // -1 waits, 2 waits for the staff's approval of the photos, 1 done; "0" and "-1" ask for the unfinished
            int ts = ((Number) t.get("taskstate")).intValue();
            if (!state.isEmpty() && (state.equals("1") ? ts != 1 : ts == 1)) {
                continue;
            }
            if (!type.isEmpty() && !type.equals("-1") && !type.equals(String.valueOf(t.get("tasktype")))) {
                continue;
            }
            rows.add(t);
        }
        return rows;
    }

    private Reply tasksForStaff(Req r) {
        String orgId = r.need("orgId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : tasks("orgId", orgId, r)) {
            if (String.valueOf(t.get("lockpackageName")).contains(r.p("lockpackagename"))
                    && String.valueOf(t.get("roomname")).contains(r.p("roomname"))
                    && String.valueOf(t.get("username")).contains(r.p("username"))) {
                rows.add(t);
            }
        }
        return Reply.ok(map("data", content(rows, r)));
    }

    private Reply tasksOfGrant(Req r) {
        return Reply.ok(map("data", content(tasks("lockgrantId", r.need("lockgrantId"), r), r)));
    }

    private Reply tasksOfUser(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : tasks("userid", r.need("userId"), r)) {
            if (r.p("orgId").isEmpty() || r.p("orgId").equals(String.valueOf(t.get("orgId")))) {
                rows.add(t);
            }
        }
        return Reply.ok(map("data", content(rows, r)));
    }

    /**
     * Finishing a task unlocks the grant (photos kept as files). By the staff's photo unlock (finishTask.do,
     * ActivationingActivity's staff tab, which sends the resident's userId) it is done at once, a 管理员验证 task
     * (finishtype 2) with no photo (ActivationDetailsCSActivity); by the resident (finishTask4YZ.do) it waits for
     * the staff's approval.
     */
    private Reply finishTask(Req r, boolean byStaffPhoto) {
        Map<String, Object> t = k.find("tasks", "id", r.need("taskId"));
        if (t == null) {
            return Reply.fail(300, "任务不存在");
        }
        if (((Number) t.get("taskstate")).intValue() != -1) {
            return Reply.fail(300, "该任务已完成");
        }
        String by = caller(r);
        boolean self = by.equals(String.valueOf(t.get("userid"))) && !byStaffPhoto;
        if (!by.equals(String.valueOf(t.get("userid"))) && !KeysStore.has(k.staffOf(by, String.valueOf(t.get("orgId"))), KeysStore.SET_LOCK)) {
            return Reply.fail(300, "无权操作");
        }
        List<String> images = new ArrayList<>();
        if (!r.p("image").isEmpty()) {
            images.add(r.p("image"));
        }
        for (Req.Upload f : r.files.values()) {
            images.add(s.saveFile(f.fileName, f.data));
        }
        boolean byAdmin = byStaffPhoto && !by.equals(String.valueOf(t.get("userid"))) // the staff, checked above
                && "2".equals(String.valueOf(t.get("finishtype")));
        if ((self || byStaffPhoto && !byAdmin) && images.isEmpty()) {
            return Reply.fail(300, "请上传照片");
        }
        t.put("image", String.join(",", images));
        t.put("finishtime", Store.now());
        // a resident's photos wait for the staff's approval (2); the staff finish it at once (1)
        t.put("taskstate", self ? 2 : 1);
        t.put("state", self ? 2 : 1); // the task screens read the state under this name
        t.put("result", 1);
        if (!self) {
            unlock(t);
        }
        return Reply.ok("提交成功", map());
    }

    private void unlock(Map<String, Object> t) {
        Map<String, Object> g = s.grant(String.valueOf(t.get("lockgrantId")));
        if (g != null) {
            g.put("lockstatus", 0);
            g.put("locktime", "");
        }
    }

    private Reply approveTask(Req r) {
        Map<String, Object> t = k.find("tasks", "id", r.need("taskId"));
        if (t == null) {
            return Reply.fail(300, "任务不存在");
        }
        if (!KeysStore.has(staffParam(r), KeysStore.SET_LOCK)) {
            return Reply.fail(300, "无权操作");
        }
        if (((Number) t.get("taskstate")).intValue() != 2) {
            return Reply.fail(300, "该任务不在待审核状态");
        }
        if (r.intParam("isAccept", 0) == 1) {
            t.put("taskstate", 1);
            t.put("state", 1);
            unlock(t);
        } else {
            t.put("taskstate", -1);
            t.put("state", 0);
            t.put("image", "");
        }
        return Reply.ok("操作成功", map());
    }

    // ---- promotion ----

    /** The caller's grant that may ask to become the room's admin, with its waiting request's id (UserAuthorizeActivity). */
    private Reply promotions(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, Object> g = s.grant(r.need("grantid"));
        if (g != null && status(g) == ACTIVE && caller(r).equals(String.valueOf(g.get("userId")))
                && KeysStore.cardtype(g) != 3) {
            Map<String, Object> row = row(g);
            for (Map<String, Object> p : k.all("promos", "userGrantId", String.valueOf(g.get("id")))) {
                if (promotionStatus(p) == 1) {
                    row.put("promotionid", p.get("id"));
                }
            }
            rows.add(row);
        }
        return Reply.ok(map("datas", rows));
    }

    /** A holder asks the room's admin (the owner's card) to promote them; the admin answers in doApprove. */
    private Reply promote(Req r) {
        Map<String, Object> g = s.grant(r.need("grantid"));
        if (g == null || status(g) != ACTIVE || !caller(r).equals(String.valueOf(g.get("userId")))) {
            return Reply.fail(300, "授权不存在");
        }
        if (KeysStore.cardtype(g) == 3) {
            return Reply.fail(300, "您已是管理员");
        }
        Map<String, Object> own = null;
        for (Map<String, Object> o : k.roomGrants(String.valueOf(g.get("roomid")))) {
            if (status(o) == ACTIVE && KeysStore.cardtype(o) == 3) {
                own = o;
            }
        }
        if (own == null) {
            return Reply.fail(300, "该房间暂无管理员");
        }
        for (Map<String, Object> p : k.all("promos", "userGrantId", String.valueOf(g.get("id")))) {
            if (promotionStatus(p) == 1) {
                return Reply.fail(300, "已申请，请等待审核");
            }
        }
        k.list("promos").add(map("id", s.newId(), "grantid", own.get("id"), "userGrantId", g.get("id"),
                "userid", g.get("userId"), "orgid", r.p("orgid"), "createTime", Store.now(), "approvestatus", 1));
        return Reply.ok("申请成功", map());
    }

    /** The applicant takes back a waiting request. */
    private Reply cancelPromotion(Req r) {
        Map<String, Object> p = k.find("promos", "id", r.need("id"));
        if (p == null || promotionStatus(p) != 1) {
            return Reply.fail(300, "申请不存在");
        }
        if (!caller(r).equals(String.valueOf(p.get("userid")))) {
            return Reply.fail(300, "无权取消");
        }
        k.list("promos").remove(p);
        return Reply.ok("已取消", map());
    }

    /** Promotion requests still waiting on the given owner grant (or on any grant of the caller). */
    private Reply promotionApplys(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : k.list("promos")) {
            Map<String, Object> own = s.grant(String.valueOf(p.get("grantid")));
            Map<String, Object> g = s.grant(String.valueOf(p.get("userGrantId")));
            boolean mine = own != null && caller(r).equals(String.valueOf(own.get("userId")))
                    && (r.p("grantid").isEmpty() || r.p("grantid").equals(String.valueOf(p.get("grantid"))));
            if (!mine || g == null || promotionStatus(p) != 1) {
                continue;
            }
            Map<String, Object> row = row(g);
            rows.add(map("promoteId", p.get("id"), "createTime", p.getOrDefault("createTime", Store.now()),
                    "approvestatus", 1, "orgId", g.get("orgId"), "orgname", g.get("orgname"),
                    "lockpackageId", g.get("lockpackageId"), "lockpackagename", g.get("lockpackagename"),
                    "roomname", g.get("roomname"), "roomid", g.get("roomid"), "mastergrantid", own.get("id"),
                    "masteruserid", own.get("userId"), "masteruseraccount", own.get("useraccount"),
                    "masterusername", own.get("username"), "grantid", g.get("id"), "userid", g.get("userId"),
                    "useraccount", g.get("useraccount"), "username", g.get("username"),
                    "cardtype", String.valueOf(g.get("cardtype")), "photourl", row.get("photourl")));
        }
        return Reply.ok(map("datas", rows));
    }

    private static int promotionStatus(Map<String, Object> p) {
        Object st = p.get("approvestatus");
        return st instanceof Number ? ((Number) st).intValue() : 1;
    }

    /**
     * The owner answers a promotion request: 3 approves (the applicant takes the owner's card, the owner
     * the applicant's), 2 refuses with a reason.
     */
    private Reply approvePromotion(Req r) {
        Map<String, Object> p = k.find("promos", "id", r.need("id"));
        if (p == null || promotionStatus(p) != 1) {
            return Reply.fail(300, "申请不存在");
        }
        Map<String, Object> own = s.grant(String.valueOf(p.get("grantid")));
        Map<String, Object> g = s.grant(String.valueOf(p.get("userGrantId")));
        if (own == null || g == null || !caller(r).equals(String.valueOf(own.get("userId")))) {
            return Reply.fail(300, "无权处理");
        }
        int status = r.intParam("approvestatus", 0);
        if (status == 3) {
            Object card = g.get("cardtype");
            g.put("cardtype", own.get("cardtype"));
            own.put("cardtype", card);
        } else if (status == 2) {
            String reason = r.p("reason").trim();
            if (reason.isEmpty()) {
                return Reply.fail(300, "请填写拒绝原因");
            }
            p.put("reason", reason);
        } else {
            return Reply.fail(300, "审核状态错误");
        }
        p.put("approvestatus", status);
        p.put("approvetime", Store.now());
        return Reply.ok("操作成功", map());
    }

    // ---- monthly fee ----

    private Reply payInfo(Req r) {
        Map<String, Object> g = grant(r);
        double fee = ((Number) g.getOrDefault("monthfee", 0)).doubleValue();
        double balance = k.balance(String.valueOf(g.get("userId")));
        return Reply.ok(map("monthfee", fee, "balance", balance)).top("monthfee", fee).top("balance", balance);
    }

    /** A month paid from the wallet, or months given by the staff (timelength, kfgrantid). A pay row carries the
     *  grant's paytype (1 free, 2 monthly fee) and its paymethod, as the month list (MonthlyDetailsAdapter) reads them. */
    private Reply pay(Req r) {
        Map<String, Object> g = grant(r);
        String userId = r.need("userid");
        if (!userId.equals(String.valueOf(g.get("userId")))) {
            return Reply.fail(300, "授权与用户不符");
        }
        double fee = ((Number) g.getOrDefault("monthfee", 0)).doubleValue();
        int months = 1;
        double paid = fee;
        int method = 1;
        if (!r.p("kfgrantid").isEmpty()) {
            Map<String, Object> st = k.staff(r.p("kfgrantid"));
            if (st == null || !String.valueOf(st.get("orgId")).equals(String.valueOf(g.get("orgId")))
                    || !KeysStore.has(st, KeysStore.SET_MONTHLY)
                    || (r.userId != null && !r.userId.equals(String.valueOf(st.get("userId"))))) {
                return Reply.fail(300, "您没有赠送时长的权限");
            }
            months = r.intParam("timelength", 0);
            if (months <= 0) {
                return Reply.fail(300, "请选择赠送时长");
            }
            paid = 0;
            method = 0; // a gift, as the month list (MonthlyDetailsAdapter) reads it
        } else {
            double balance = k.balance(userId);
            if (balance < fee) {
                return Reply.fail(300, "余额不足，请先充值");
            }
            k.setBalance(userId, balance - fee);
        }
        long now = System.currentTimeMillis();
        long from = Math.max(now, ((Number) g.getOrDefault("limittime", 0L)).longValue());
        long until = from + months * KeysStore.MONTH_MS;
        g.put("limittime", until);
        g.put("limittimeval", until); // the home list reads the paid-until time under this name
        g.put("ispay", 1);
        Date d = new Date(now);
        k.list("pays").add(map("id", s.newId(), "lockgrantId", g.get("id"), "userid", userId, "payfee", paid,
                "paytime", now, "paytype", g.getOrDefault("paytype", 2), "paymethod", method, "months", months,
                "year", Integer.parseInt(new SimpleDateFormat("yyyy").format(d)),
                "month", Integer.parseInt(new SimpleDateFormat("M").format(d)), "at", now));
        return Reply.ok("缴费成功", map("limittime", until));
    }

    private Reply halfYearPays(Req r) {
        Map<String, Object> g = grant(r);
        long since = System.currentTimeMillis() - 6 * KeysStore.MONTH_MS;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : k.all("pays", "lockgrantId", String.valueOf(g.get("id")))) {
            if (((Number) p.get("at")).longValue() >= since) {
                rows.add(p);
            }
        }
        return Reply.ok(map("datas", rows));
    }

    // ---- the key's pages ----

    @SuppressWarnings("unchecked")
    private Reply records(Req r) {
        Map<String, Object> g = grant(r);
        Map<String, Object> lockNames = new HashMap<>();
        for (Map<String, Object> l : (List<Map<String, Object>>) g.getOrDefault("locks", new ArrayList<>())) {
            lockNames.put(String.valueOf(l.get("lockId")), l.get("name"));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Map<String, Object>> kept = (List<Map<String, Object>>) s.settings.getOrDefault("door.records", new ArrayList<>());
        for (Map<String, Object> rec : kept) {
            String lockId = String.valueOf(rec.get("lockId"));
            if (!lockNames.containsKey(lockId) && !String.valueOf(g.get("id")).equals(String.valueOf(rec.get("lockgrantId")))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>(rec);
            Store.User u = s.user(String.valueOf(rec.get("userId")));
            row.putIfAbsent("lockgrantId", g.get("id"));
            row.putIfAbsent("lockname", lockNames.getOrDefault(lockId, lockId));
            row.putIfAbsent("roomname", g.get("roomname"));
            row.putIfAbsent("lockpackagename", g.get("lockpackagename"));
            row.putIfAbsent("orgname", g.get("orgname"));
            row.putIfAbsent("username", u == null ? "" : u.str("username"));
            row.putIfAbsent("truename", u == null ? "" : u.str("truename"));
            row.putIfAbsent("userimage", u == null ? "" : u.str("photourl"));
            row.putIfAbsent("imgPath", "");
            row.putIfAbsent("recordType", "1");
            String when = ConsoleState.text(ConsoleState.recordSeconds(rec));
            row.put("installdate", when.substring(0, 10));
            row.put("installtime", when.substring(11));
            rows.add(0, row);
        }
        return Reply.ok(map("data", content(rows, r)));
    }

    private Reply remoteDevices(Req r) {
        Map<String, Object> g = grant(r);
        return Reply.ok(map("datas", k.all("vdevs", "lockpackageId", String.valueOf(g.get("lockpackageId")))));
    }

    /** A remote open: the user must hold the grant, in force, unlocked, paid; the open is recorded as a phone's opening (type 1). */
    @SuppressWarnings("unchecked")
    private Reply openTheDoor(Req r) {
        Map<String, Object> g = s.grant(r.need("grantId"));
        String userId = caller(r);
        if (g == null || !userId.equals(String.valueOf(g.get("userId"))) || status(g) != ACTIVE) {
            return Reply.fail(300, "您没有该门的开门权限");
        }
        if (k.locked(g)) {
            return Reply.fail(300, "您的权限已被锁定");
        }
        if (!DevicesStore.paid(g)) {
            return Reply.fail(300, "请先缴纳月租费");
        }
        Map<String, Object> dev = k.find("vdevs", "id", r.need("vdevId"));
        if (dev == null || !String.valueOf(dev.get("lockpackageId")).equals(String.valueOf(g.get("lockpackageId")))) {
            return Reply.fail(300, "设备不存在");
        }
        List<Map<String, Object>> kept = (List<Map<String, Object>>) s.settings.computeIfAbsent("door.records",
                x -> new ArrayList<Map<String, Object>>());
        kept.add(map("id", s.newId(), "userId", userId, "lockId", dev.get("lockId"), "lockgrantId", g.get("id"),
                "recordType", "1", "createTime", Store.now()));
        return Reply.ok("开门成功", map());
    }

    // ---- users registered under a key (FragmentCardNew; its user list and account removal are DevicesPaths') ----

    /** The room's holder (the caller) withdraws another user's waiting application on the room. */
    private Reply cancelUserApply(Req r) {
        Map<String, Object> g = s.grant(r.need("grantId"));
        String userId = r.need("userId");
        if (g == null || r.userId == null || !r.userId.equals(String.valueOf(g.get("userId")))) {
            return Reply.fail(300, "无权操作");
        }
        for (Map<String, Object> x : k.roomGrants(String.valueOf(g.get("roomid")))) {
            if (userId.equals(String.valueOf(x.get("userId"))) && status(x) == WAITING) {
                x.put("status", DELETED);
                x.put("dr", 1);
                x.put("deltype", 2);
                return Reply.ok("已取消", map("data", new ArrayList<>()));
            }
        }
        return Reply.fail(300, "该用户没有待审核的申请");
    }

    /** The face photo of a user on the room is withdrawn (the key itself stays). */
    private Reply cancelFace(Req r) {
        Map<String, Object> g = s.grant(r.need("grantId"));
        String userId = r.need("userId");
        if (g == null || r.userId == null || !r.userId.equals(String.valueOf(g.get("userId")))) {
            return Reply.fail(300, "无权操作");
        }
        for (Map<String, Object> x : k.roomGrants(String.valueOf(g.get("roomid")))) {
            if (userId.equals(String.valueOf(x.get("userId")))) {
                x.put("userphotourl", "");
                return Reply.ok("已取消", map("data", new ArrayList<>()));
            }
        }
        return Reply.fail(300, "该用户不在此房间");
    }
}
