/*
 * Stand-in backend (see Backend), paths of the property manager's console (CSActivity's tiles): monthly fee and
 * ad beneficiaries of lock packages, rooms by floor, doors of a package or of a staff grant, package flags,
 * notices, open records and their photos, convenience phones, card requests, follow lists, resident search,
 * and /exec/list.do (statistics SQL), answered by ConsoleSql over the data kept here.
 * A staff request names its staff grant (kfgrantid/lockgrantId); the grant must be the session user's,
 * and writes need the grant's right bit, as util.AuthUtil numbers them.
 */
package com.jalrivik.backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.jalrivik.backend.Reply.map;

public class ConsolePaths implements Backend.Part {

    /** Right bits (util.AuthUtil). */
    static final int GROUP_MANAGE = 1 << 8, CS_HANDYPHONE = 1 << 11, MSG_NOTICE = 1 << 15, SET_MONTHLY = 1 << 17,
            SET_AD = 1 << 18, CHANGE_GRANT = 1 << 1, CONVERSATION_NOTICE = 1 << 23, CHECK_IN = 0x40000000;

    private Store s;
    private ConsoleState c;
    private Backend backend;

    /** The console part's state of a running stand-in. */
    public static ConsoleState of(Backend b) {
        return new ConsoleState(b.store);
    }

    @Override
    public void register(Backend b) {
        s = b.store;
        c = new ConsoleState(s);
        backend = b;
        // E1 buildings
        b.on("/elockpackagebenefic/qryLast.do", r -> lastBenefic(r, "monthly"));
        b.on("/elockpackagebenefic/qryAll.do", r -> allBenefic(r, "monthly"));
        b.on("/elockpackagebenefic/batchSet.do", r -> batchSet(r, "monthly", SET_MONTHLY));
        b.on("/elockpackage/adp/qryLast.do", r -> lastBenefic(r, "ad"));
        b.on("/elockpackage/adp/qryAll.do", r -> allBenefic(r, "ad"));
        b.on("/elockpackage/adp/batchSet.do", r -> batchSet(r, "ad", SET_AD));
        b.on("/elockpackageroom/queryFloorByLockPackageId.do", this::roomsByFloor);
        b.on("/elockpackageroom/updateRoom.do", this::updateRoom);
        b.on("/elockpackageroom/deleteCustomRoom.do", this::deleteRoom);
        b.on("/elockpackage/queryELockPageByPkgId.do", this::locksOfPackage);
        b.on("/elock/kfgrant/queryELockPkgPageByGrantId.do", this::packagesOfStaff);
        b.on("/elock/kfgrant/updatePkg.do", this::updatePkg);
        b.on("/elockpackage/updateShowReal.do", this::updateShowReal);
        // E2 notices
        b.on("/et2/notice/queryNoticePageByKfgrantOrg.do", this::noticesOfOrg);
        b.on("/et2/notice/publishNotice.do", this::publishNotice);
        b.on("/et2/notice/queryNoticePageByUserOrg.do", this::noticesOfOrg);
        // E3 records
        // (doors of the staff's org, the community records and video devices: DevicesPaths)
        b.on("/elockrecord/queryRecordByDate.do", this::recordsByDate);
        b.on("/epi/elockrecord/queryRecordByDate.do", this::recordsByDate); // 社区核验 (RecordCommunityActivity)
        b.on("/et2/recordimg/queryImgByLockId.do", this::imagesOfLock);
        b.on("/et2/recordimg/queryImgByRecordId.do", this::imagesOfRecord);
        b.on("/elock/vdev/queryrecordimg.do", this::imagesOfVdev);
        // E4
        b.on("/etorg/queryByOrgname.do", this::orgsByName);
        b.on("/grant/kf/issue/list.do", this::issues);
        b.on("/grant/kf/issue/mark.do", this::markIssue);
        // E5 household registration
        b.on("/grant/kf/user/liveUser.do", this::liveUsers);
        b.on("/grant/kf/user/randomCode.do", this::sendCode);
        b.on("/grant/kf/user/confirmRandomcode.do", this::confirmCode);
        b.on("/grant/kf/user/checkIn.do", this::checkIn);
        b.on("/grant/kf/user/reqcert.do", this::householdCert);
        b.on("/elock/queryELockPage.do", this::locksOfOrg);
        // E6 statistics
        b.on("/exec/list.do", this::execList);
        // E7
        b.on("/btel/queryByLockgrantId.do", this::phones);
        b.on("/btel/kfadd.do", r -> savePhone(r, true));
        b.on("/btel/update.do", r -> savePhone(r, false));
        b.on("/btel/delete.do", this::deletePhones);
        b.on("/accesscard/queryCardSlotGrant4KF.do", this::cardRequests);
        b.on("/accesscard/approveCardSlotGrant4KF.do", this::approveCard);
        b.on("/et2/kffollow/queryFollowPage.do", this::follows);
        b.on("/grant/kf/user/roomList.do", this::roomList);
        b.on("/et2/record/queryRecordByKfgrantUser.do", this::recordsOfUser);
        b.on("/et2/grant/queryGrantPageByUserKfGrant.do", this::grantsOfUser);
        b.on("/elock/grant/updateOrgPackageRoomUsername.do", this::changeRoom);
    }

    // ---- helpers ----

    private static <T> List<T> page(List<T> rows, Req r) {
        int size = Math.max(1, r.intParam("_pageSize", 10));
        int no = Math.max(1, r.intParam("_pageNo", 1));
        int from = Math.min(rows.size(), (no - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static Map<String, Object> content(List<?> rows, Req r) {
        return map("content", page(rows, r), "totalElements", rows.size());
    }

    private static String str(Map<String, Object> row, String key) {
        Object v = row == null ? null : row.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** The staff grant named by the request, if it is the session user's; else null. */
    private Map<String, Object> staff(Req r, String... names) {
        for (String n : names) {
            Map<String, Object> st = c.k.staff(r.p(n));
            if (st != null && (r.userId == null || r.userId.equals(str(st, "userId")))) {
                return st;
            }
        }
        return null;
    }

    private Map<String, Object> pkg(String id) {
        return c.k.find("packages", "lockpackageId", id);
    }

    // ---- E1: monthly fee and ad beneficiaries ----

    private Map<String, Object> beneficRow(String kind, Map<String, Object> p) {
        List<Map<String, Object>> hist = c.all(kind, "lockpackageId", str(p, "lockpackageId"));
        return hist.isEmpty() ? null : hist.get(hist.size() - 1);
    }

    private Reply lastBenefic(Req r, String kind) {
        Map<String, Object> p = pkg(r.need("lockpackageId"));
        if (p == null) {
            return Reply.fail(300, "该组包不存在");
        }
        Map<String, Object> last = beneficRow(kind, p);
        if (last == null) {
            last = map("lockpackageId", str(p, "lockpackageId"), "beneficiary", "", "beneficmobile", "", "beneficaccount", "",
                    "beneficname", "未设置", "beneficphoto", "", "benefictime", "", "paytype", 1, "monthfee", 0);
        }
        Reply reply = Reply.ok(map("data", last));
        for (Map.Entry<String, Object> e : last.entrySet()) {
            reply.top(e.getKey(), e.getValue()); // MonthlyActivity reads the fields from the top
        }
        return reply;
    }

    private Reply allBenefic(Req r, String kind) {
        List<Map<String, Object>> rows = new ArrayList<>(c.all(kind, "lockpackageId", r.need("lockpackageId")));
        java.util.Collections.reverse(rows);
        return Reply.ok(map("data", content(rows, r)));
    }

    /** Sets the beneficiary (the staff user, or a registered mobile) and fee of each named package. */
    private Reply batchSet(Req r, String kind, int right) {
        Map<String, Object> st = staff(r, "kfgrantid", "kfgrantId");
        if (st == null) {
            return Reply.fail(300, "无效的管理权限");
        }
        if (!KeysStore.has(st, right)) {
            return Reply.fail(300, "您没有该操作的权限");
        }
        int paytype = r.intParam("paytype", 1);
        double fee;
        try {
            fee = r.p("monthfee").isEmpty() ? 0 : Double.parseDouble(r.p("monthfee"));
        } catch (NumberFormatException e) {
            return Reply.fail(300, "月租费格式不正确");
        }
        if ("monthly".equals(kind) && paytype != 1 && fee < 1) {
            return Reply.fail(300, "月租费不能低于1元");
        }
        Store.User who = r.p("beneficiary").isEmpty() ? s.findUser(r.p("beneficmobile")) : s.user(r.p("beneficiary"));
        if (who == null) {
            who = s.user(str(st, "userId"));
            if (!r.p("beneficmobile").isEmpty()) {
                return Reply.fail(300, "该手机号未注册");
            }
        }
        String[] ids = r.need("lockpackageId").split(",");
        for (String id : ids) {
            if (pkg(id) == null || !str(pkg(id), "orgId").equals(str(st, "orgId"))) {
                return Reply.fail(300, "组包不属于该小区");
            }
        }
        for (String id : ids) {
            Map<String, Object> p = pkg(id);
            Map<String, Object> prev = beneficRow(kind, p);
            if (prev != null) {
                prev.put("lastflag", "0");
                prev.put("beneficendtime", Store.now());
            }
            Map<String, Object> row = map("lockpackageId", id, "beneficiary", who.id(), "beneficmobile", who.str("mobile"),
                    "beneficaccount", who.str("account"), "beneficname", who.str("username"), "beneficphoto", who.str("photourl"),
                    "benefictime", Store.now(), "beneficendtime", "", "lastflag", "1", "paytype", paytype,
                    "monthfee", "monthly".equals(kind) ? (paytype == 1 ? 0 : fee) : 0, "kfgrantid", st.get("id"),
                    "kfuserid", st.get("userId"), "kfusermemo", str(st, "usermemo"), "kfusername", str(st, "username"));
            c.list(kind).add(row);
            if ("monthly".equals(kind)) {
                p.put("monthfee", paytype == 1 ? 0.0 : fee);
            } else {
                p.put("hasadp", 1);
            }
        }
        return Reply.ok("设置成功", map());
    }

    // ---- E1: rooms, doors, packages ----

    private Reply roomsByFloor(Req r) {
        Map<String, Object> p = pkg(r.need("lockpackageId"));
        if (p == null) {
            return Reply.fail(300, "该组包不存在");
        }
        Map<String, List<Map<String, Object>>> floors = new TreeMap<>();
        for (Map<String, Object> room : c.k.all("rooms", "lockpackageId", str(p, "lockpackageId"))) {
            Map<String, Object> row = new LinkedHashMap<>(room);
            row.put("grantnum", c.k.roomGrants(str(room, "id")).size());
            row.putIfAbsent("recordnum", 0);
            row.putIfAbsent("follownum", 0);
            row.putIfAbsent("signnum", 0);
            row.put("orgId", str(p, "orgId"));
            floors.computeIfAbsent(str(room, "floor"), f -> new ArrayList<>()).add(row);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : floors.entrySet()) {
            list.add(map("floor", e.getKey(), "floorlist", e.getValue()));
        }
        Map<String, Object> roomlist = content(list, r);
        java.util.Set<String> labels = new java.util.TreeSet<>(); // the room order the screen groups by
        for (Map<String, Object> room : c.k.all("rooms", "lockpackageId", str(p, "lockpackageId"))) {
            labels.add(str(room, "room"));
        }
        Map<String, Object> lockpackage = map("floorarray", String.join(",", floors.keySet()), "roomarray", String.join(",", labels),
                "name", str(p, "name"), "lockpackageId", str(p, "lockpackageId"), "orgId", str(p, "orgId"));
        return Reply.ok(map("roomlist", roomlist, "lockpackage", lockpackage)).top("roomlist", roomlist)
                .top("lockpackage", lockpackage);
    }

    private Reply updateRoom(Req r) {
        Map<String, Object> room = c.k.find("rooms", "id", r.need("id"));
        if (room == null) {
            return Reply.fail(300, "房间不存在");
        }
        for (String f : new String[]{"room", "roomno", "roomorder", "roomshowstate", "roomstate", "roomtype", "roomuse",
                "roomuseother", "roomuser", "floor"}) {
            if (r.params.containsKey(f)) {
                room.put(f, r.p(f));
            }
        }
        return Reply.ok("修改成功", map());
    }

    private Reply deleteRoom(Req r) {
        Map<String, Object> room = c.k.find("rooms", "id", r.need("id"));
        if (room == null) {
            return Reply.fail(300, "房间不存在");
        }
        if (!c.k.roomGrants(str(room, "id")).isEmpty()) {
            return Reply.fail(300, "该房间还有住户，不能删除");
        }
        c.k.list("rooms").remove(room);
        return Reply.ok("删除成功", map());
    }

    private Map<String, Object> lockRow(Map<String, Object> ec) {
        return map("id", ec.get("lockId"), "name", ec.get("ecname"), "uniqueIdentiy", str(ec, "ecmac"),
                "lat", ec.get("eclat"), "lng", ec.get("eclng"), "password", "", "sortnum", 0, "status", 0, "timedelay", 3,
                "sensitivity", "0", "installDate", "", "orgId", ec.get("orgId"), "lockpackageId", ec.get("lockpackageId"),
                "isvaild", true, "opentime", "", "totalRecord", records(str(ec, "lockId")).size(), "totalGrant", 0);
    }

    private List<Map<String, Object>> records(String lockId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> rec : c.records()) {
            if (lockId.equals(str(rec, "lockId"))) {
                out.add(rec);
            }
        }
        return out;
    }

    private Reply locksOfPackage(Req r) {
        String kw = r.p("name_char");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> ec : c.k.all("ecs", "lockpackageId", r.need("lockpackageId"))) {
            if (kw.isEmpty() || str(ec, "ecname").contains(kw)) {
                rows.add(lockRow(ec));
            }
        }
        return Reply.ok(map("data", content(rows, r)));
    }

    private Reply packagesOfStaff(Req r) {
        Map<String, Object> st = staff(r, "lockgrantId");
        if (st == null) {
            return Reply.fail(300, "无效的管理权限");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : c.k.all("packages", "orgId", str(st, "orgId"))) {
            Map<String, Object> row = new LinkedHashMap<>(p);
            row.put("isvaild", !"0".equals(str(p, "showflag")));
            row.putIfAbsent("sortnum", 0);
            rows.add(row);
        }
        return Reply.ok(map("data", content(rows, r)));
    }

    private Reply updatePkg(Req r) {
        Map<String, Object> st = staff(r, "lockgrantId");
        if (st == null || !KeysStore.has(st, GROUP_MANAGE)) {
            return Reply.fail(300, "您没有该操作的权限");
        }
        st.put("lockpackageIds", r.p("lockpackageIds"));
        return Reply.ok("修改成功", map());
    }

    private Reply updateShowReal(Req r) {
        Map<String, Object> p = pkg(r.need("lockpackageId"));
        if (p == null) {
            return Reply.fail(300, "该组包不存在");
        }
        if (r.params.containsKey("needreal")) {
            p.put("needreal", r.intParam("needreal", 0));
        }
        if (r.params.containsKey("showflag")) {
            p.put("showflag", r.intParam("showflag", 1));
        }
        return Reply.ok("设置成功", map());
    }

    // ---- E2: notices ----

    private Reply noticesOfOrg(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>(c.all("notices", "orgId", r.need("orgId")));
        java.util.Collections.reverse(rows);
        return Reply.ok(map("data", content(rows, r)));
    }

    private Reply publishNotice(Req r) {
        Map<String, Object> st = staff(r, "kfgrantid", "kfgrantId");
        if (st == null) {
            return Reply.fail(300, "无效的管理权限");
        }
        if (!KeysStore.has(st, MSG_NOTICE | CONVERSATION_NOTICE)) {
            return Reply.fail(300, "您没有发布公告的权限");
        }
        String text = r.p("text_content").trim();
        if (text.isEmpty()) {
            return Reply.fail(300, "公告内容不能为空");
        }
        Store.User u = s.user(str(st, "userId"));
        c.list("notices").add(map("id", s.newId(), "orgId", st.get("orgId"), "kfgrantid", st.get("id"),
                "lockpackageId", r.p("lockpackageId"), "text_content", text, "photo_url", r.p("photo_url"),
                "createTime", Store.now(), "userId", st.get("userId"), "username", str(st, "username"),
                "useraccount", u == null ? "" : u.str("account"), "userimg", u == null ? "" : u.str("photourl"),
                "usermemo", str(st, "usermemo"), "isreal", 0));
        return Reply.ok("发布成功", map());
    }

    // ---- E3: open records and photos ----

    /** An open record as the record lists read it (every field they take with getString). */
    private Map<String, Object> recordRow(Map<String, Object> rec) {
        Map<String, Object> row = new LinkedHashMap<>(rec);
        String when = ConsoleState.text(ConsoleState.recordSeconds(rec));
        Store.User u = s.user(str(rec, "userId"));
        Map<String, Object> g = s.grant(str(rec, "lockgrantId"));
        Map<String, Object> ec = c.k.find("ecs", "lockId", str(rec, "lockId"));
        Map<String, Object> org = s.org(str(ec, "orgId"));
        row.put("installdate", when.substring(0, 10));
        row.put("installtime", when.substring(11));
        row.put("username", u == null ? "" : u.str("username"));
        row.put("truename", u == null ? "" : u.str("truename"));
        row.put("userimage", u == null ? "" : u.str("photourl"));
        // 社区核验's picture of the opener, a path the row puts after the image prefix: the grant's face photo, else
        // the account's check-in (real-name) photo
        String face = str(g, "userphotourl");
        row.put("photo", s.files.containsKey(face) ? face : u == null ? "" : u.str("cardurl3"));
        row.put("roomname", str(g, "roomname"));
        row.put("lockpackagename", str(g, "lockpackagename"));
        row.put("orgname", str(org, "name"));
        row.put("lockname", str(ec, "ecname"));
        for (String f : new String[]{"lockgrantId", "imgPath", "mac", "imei", "usermemo"}) {
            row.putIfAbsent(f, "");
        }
        row.putIfAbsent("recordType", "1");
        return row;
    }

    /** A door's records of one day (yyyy-MM-dd), newest first, by user name when given. */
    private Reply recordsByDate(Req r) {
        String lockId = r.p("lockId").isEmpty() ? r.p("lockid") : r.p("lockId");
        String date = r.p("date");
        String kw = r.p("username");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> rec : records(lockId)) {
            Map<String, Object> row = recordRow(rec);
            if ((date.isEmpty() || str(row, "installdate").equals(date)) && (kw.isEmpty() || str(row, "username").contains(kw))) {
                rows.add(0, row);
            }
        }
        return Reply.ok(map("data", content(rows, r)));
    }

    /** A door photo as the image lists read it. */
    private Map<String, Object> imageRow(Map<String, Object> cap) {
        Store.User u = s.user(str(cap, "userId"));
        Map<String, Object> p = pkg(str(cap, "lockpackageId"));
        Map<String, Object> g = s.grant(str(cap, "lockgrantId"));
        // the photo screens load fileurl as given (ImageDownLoader), so it is the whole address
        return map("filets", str(cap, "recordTime"), "fileurl", backend.address(str(cap, "imgurl")),
                "imgtype", "1", "compare", u == null ? "0" : "1", "lockpacketName", str(p, "name"),
                "roomName", str(g, "roomname"), "stranger", u == null ? "1" : "0", "userName", u == null ? "" : u.str("username"),
                "captureCount", String.valueOf(c.captures("userId", str(cap, "userId")).size()));
    }

    /** Photos of a door, newest first, within begin..end (seconds) when given. */
    private Reply imagesOfLock(Req r) {
        String lockId = r.p("lockid").isEmpty() ? r.p("lockId") : r.p("lockid");
        long begin = r.p("begin").isEmpty() ? 0 : Long.parseLong(r.p("begin"));
        long end = r.p("end").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.p("end"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> cap : c.captures("lockId", lockId)) {
            long t = ConsoleState.seconds(cap.get("recordTime"));
            if (t >= begin && t <= end) {
                rows.add(0, imageRow(cap));
            }
        }
        if ("1".equals(r.p("sorttype"))) {
            java.util.Collections.reverse(rows);
        }
        return Reply.ok(map("files", content(rows, r)));
    }

    /** The photos taken with one open record (same door, within a minute). */
    private Reply imagesOfRecord(Req r) {
        String id = r.need("id");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> rec : c.records()) {
            if (id.equals(str(rec, "id"))) {
                for (Map<String, Object> cap : c.capturesNear(str(rec, "lockId"), ConsoleState.recordSeconds(rec))) {
                    rows.add(imageRow(cap));
                }
            }
        }
        return Reply.ok(map("files", rows));
    }

    /** The photos of the door behind a video device around a time ("yyyy-MM-dd HH:mm:ss"). */
    private Reply imagesOfVdev(Req r) {
        Map<String, Object> v = c.k.find("vdevs", "vdevId", r.need("id"));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (v != null) {
            for (Map<String, Object> cap : c.capturesNear(str(v, "lockId"), ConsoleState.seconds(r.p("queryts")))) {
                rows.add(imageRow(cap));
            }
        }
        return Reply.ok(map("files", map("content", rows))); // FileSync reads params.files.content
    }

    // ---- E4 ----

    /** The device map's communities of a city (all when none is named), by name, with their lock counts. */
    private Reply orgsByName(Req r) {
        String name = r.p("orgname");
        String city = r.p("city");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : s.orgs) {
            if ((name.isEmpty() || str(o, "name").contains(name)) && (city.isEmpty() || city.equals(str(o, "city")))) {
                rows.add(map("orgname", o.get("name"), "locknum", c.k.all("ecs", "orgId", str(o, "id")).size(),
                        "lng", o.get("lng"), "lat", o.get("lat")));
            }
        }
        return Reply.ok(map("data", content(rows, r)));
    }

    /** Registrations (登记留影): the grants of the staff's community, unread (readType 0) or marked (1). */
    private Reply issues(Req r) {
        Map<String, Object> st = staff(r, "kfGrantId");
        if (st == null) {
            return Reply.fail(300, "无效的管理权限");
        }
        String kw = r.p("search").trim();
        boolean read = "1".equals(r.p("readType"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : s.grants) {
            int state = KeysStore.status(g);
            if (!str(g, "orgId").equals(str(st, "orgId")) || (state != KeysStore.ACTIVE && state != KeysStore.DELETED)) {
                continue;
            }
            Map<String, Object> mark = c.list("issueMarks").stream().filter(m -> str(m, "lockGrantId").equals(str(g, "id")))
                    .findFirst().orElse(null);
            Store.User u = s.user(str(g, "userId"));
            Store.User kf = s.user(str(g, "masteruserId"));
            String who = u == null ? "" : u.str("username") + " " + u.str("mobile");
            if ((mark != null) != read || !(kw.isEmpty() || who.contains(kw) || str(g, "roomname").contains(kw))) {
                continue;
            }
            rows.add(0, map("lockGrantId", g.get("id"), "readId", Integer.parseInt(str(g, "id")),
                    "readUserId", str(mark, "readUserId"), "readUserState", mark == null ? "0" : "1",
                    "readRemark", str(mark, "readRemark"), "readDate", str(mark, "readDate"), "userId", g.get("userId"),
                    "userName", u == null ? "" : u.str("username"), "userImage", u == null ? "" : u.str("photourl"),
                    "mobile", u == null ? "" : u.str("mobile"), "kfUserId", str(g, "masteruserId"),
                    "kfUserName", kf == null ? "" : kf.str("username"), "kfMobile", kf == null ? "" : kf.str("mobile"),
                    "kfMemo", "", "grantDate", g.get("grantTime"), "grantState", String.valueOf(state),
                    "grantAcceptDate", g.get("grantTime"), "certType", u == null ? "" : u.str("certtype"),
                    "certStatus", u == null ? 0 : u.info.get("certstatus"), "roomName", g.get("roomname"),
                    "lockPacketName", g.get("lockpackagename"), "liveState", state == KeysStore.ACTIVE ? 0 : 1));
        }
        return Reply.ok(map("records", page(rows, r))).method("list");
    }

    private Reply markIssue(Req r) {
        Map<String, Object> st = staff(r, "kfGrantId");
        if (st == null) {
            return Reply.fail(300, "无效的管理权限");
        }
        Map<String, Object> g = s.grant(r.need("readId"));
        if (g == null || !str(g, "orgId").equals(str(st, "orgId"))) {
            return Reply.fail(300, "该登记记录不存在");
        }
        c.list("issueMarks").removeIf(m -> str(m, "lockGrantId").equals(str(g, "id")));
        c.list("issueMarks").add(map("lockGrantId", g.get("id"), "readUserId", st.get("userId"), "readRemark", r.p("remark"),
                "readDate", Store.now()));
        return Reply.ok("标记成功", map()).method("mark");
    }

    // ---- E5: household registration ----

    /** Residents of the staff's community: cert status (5 all), day of the grant, keyword. */
    private Reply liveUsers(Req r) {
        Map<String, Object> st = staff(r, "kfGrantId");
        if (st == null) {
            return Reply.fail(300, "无效的管理权限");
        }
        String kw = r.p("keyword").trim(), day = r.p("dateTime").trim();
        int cert = r.intParam("certStatus", 5);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : s.grants) {
            int state = KeysStore.status(g);
            if (!str(g, "orgId").equals(str(st, "orgId")) || (state != KeysStore.ACTIVE && state != KeysStore.DELETED)) {
                continue;
            }
            Store.User u = s.user(str(g, "userId"));
            int uc = u == null || !(u.info.get("certstatus") instanceof Number) ? 0 : ((Number) u.info.get("certstatus")).intValue();
            String who = u == null ? "" : u.str("username") + " " + u.str("mobile") + " " + u.str("truename");
            if ((cert != 5 && uc != cert) || (!day.isEmpty() && !str(g, "grantTime").startsWith(day))
                    || !(kw.isEmpty() || who.contains(kw) || str(g, "roomname").contains(kw))) {
                continue;
            }
            Store.User kf = s.user(str(g, "masteruserId"));
            rows.add(0, map("lockGrantId", g.get("id"), "userId", g.get("userId"), "userName", u == null ? "" : u.str("username"),
                    "userImage", u == null ? "" : u.str("photourl"), "mobile", u == null ? "" : u.str("mobile"),
                    "kfUserName", kf == null ? "" : kf.str("username"), "kfGrantId", st.get("id"), "kfMemo", str(st, "usermemo"),
                    "certStatus", uc, "grantTime", g.get("grantTime"), "removeTime", str(g, "removeTime"),
                    "roomName", g.get("roomname"), "orgName", g.get("orgname"), "lockPacketName", g.get("lockpackagename"),
                    "userType", g.get("cardtype"), "dr", state == KeysStore.DELETED ? 1 : 0));
        }
        return Reply.ok(map("userLiveList", page(rows, r))).method("liveUser");
    }

    /** SMS type of the staff's new-household check. */
    static final int SMS_HOUSEHOLD = 7;

    private Reply sendCode(Req r) {
        return s.sendSmsTo(r.need("mobile"), SMS_HOUSEHOLD);
    }

    private Reply confirmCode(Req r) {
        String mobile = r.need("mobile");
        if (!s.smsValid(mobile, SMS_HOUSEHOLD, r.need("randomCode"))) {
            return Reply.fail(300, "验证码错误或已过期");
        }
        s.useSms(mobile, SMS_HOUSEHOLD);
        s.settings.put("console.verified." + r.userId, mobile);
        return Reply.ok("验证成功", map());
    }

    /**
     * The staff sends the real-name papers of the household whose phone it verified last: that phone's account
     * (made for it when it has none) keeps them, waiting for review, and its id comes back for the check-in.
     */
    private Reply householdCert(Req r) {
        Object mobile = s.settings.get("console.verified." + r.userId);
        if (mobile == null) {
            return Reply.fail(300, "请先验证住户手机号");
        }
        if (r.p("truename").trim().isEmpty() || r.p("cardno").trim().isEmpty()) {
            return Reply.fail(300, "请填写姓名和证件号码");
        }
        for (String f : new String[]{"cardurl1", "cardurl2", "cardurl3"}) {
            if (!s.files.containsKey(r.p(f))) {
                return Reply.fail(300, "请上传证件照片和本人照片");
            }
        }
        Store.User u = s.findUser(String.valueOf(mobile));
        if (u == null) {
            u = s.addUser(String.valueOf(mobile), Long.toHexString(System.nanoTime()));
        }
        for (String f : new String[]{"cardno", "truename", "certtype", "cardurl1", "cardurl2", "cardurl3", "surnameen",
                "country", "birthdate", "certsex", "validdate", "localtel"}) {
            u.info.put(f, r.p(f));
        }
        u.info.put("certstatus", MeStore.CERT_WAITING);
        u.info.put("certreqtime", Store.now());
        return Reply.ok("提交成功", map("userId", u.id()));
    }

    /** The staff (masteruserId) checks a registered person into a room of the community. */
    private Reply checkIn(Req r) {
        Map<String, Object> room = c.k.find("rooms", "id", r.need("roomid"));
        Map<String, Object> p = room == null ? null : pkg(str(room, "lockpackageId"));
        if (p == null || !str(p, "lockpackageId").equals(r.need("lockpackageId"))) {
            return Reply.fail(300, "房间不存在");
        }
        Map<String, Object> st = c.k.staffOf(r.need("masteruserId"), str(p, "orgId"));
        if (st == null || !KeysStore.has(st, CHECK_IN)) {
            return Reply.fail(300, "您没有登记住户的权限");
        }
        Store.User u = s.user(r.need("userId"));
        if (u == null) {
            return Reply.fail(300, "该用户不存在");
        }
        if (c.k.holder(u.id(), str(room, "id")) != null) {
            return Reply.fail(300, "该住户已登记在此房间");
        }
        Map<String, Object> g = c.k.addGrant(u.id(), str(st, "userId"), str(room, "id"),
                c.k.roomGrants(str(room, "id")).isEmpty() ? 3 : 5, KeysStore.ACTIVE);
        g.put("grantway", 2);
        if (!r.p("cardurl3").isEmpty()) {
            u.info.put("cardurl3", r.p("cardurl3"));
        }
        return Reply.ok("登记成功", map());
    }

    /** The doors of a community with their capture-device flag (bindvdev). */
    private Reply locksOfOrg(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> ec : c.k.all("ecs", "orgId", r.need("org_id"))) {
            Map<String, Object> row = lockRow(ec);
            row.put("lockId", ec.get("lockId"));
            row.put("bindvdev", c.k.all("vdevs", "lockId", str(ec, "lockId")).isEmpty() ? 0 : 1);
            row.put("bindeccard", str(ec, "ecmac").isEmpty() ? 0 : 1);
            rows.add(row);
        }
        return Reply.ok(map("data", content(rows, r)));
    }

    // ---- E6: statistics ----

    private Reply execList(Req r) {
        String sql = new String(Base64.getMimeDecoder().decode(r.need("sql")), java.nio.charset.StandardCharsets.UTF_8);
        try {
            return Reply.ok(map("data", new ConsoleSql(s).query(sql)));
        } catch (Exception e) {
            return Reply.fail(300, "查询失败：" + e.getMessage());
        }
    }

    // ---- E7: phones, card requests, follow, residents ----

    private List<Map<String, Object>> phonesOf(String orgId) {
        return new MeStore(s).all("phones", "orgId", orgId);
    }

    private Reply phones(Req r) {
        Map<String, Object> st = staff(r, "lockgrantId");
        if (st == null) {
            return Reply.fail(300, "无效的管理权限");
        }
        return Reply.ok(map("data", content(phonesOf(str(st, "orgId")), r)));
    }

    /** The session user's staff grant in the community (the edit and delete name no grant, only the phone or org). */
    private Map<String, Object> staffIn(Req r, String orgId) {
        return c.k.staffOf(r.userId != null ? r.userId : r.p("userId"), orgId);
    }

    private Reply savePhone(Req r, boolean add) {
        Map<String, Object> row = add ? null : new MeStore(s).find("phones", "id", r.need("id"));
        if (!add && row == null) {
            return Reply.fail(300, "该电话不存在");
        }
        Map<String, Object> st = add ? staff(r, "lockgrantId") : staffIn(r, str(row, "orgId"));
        if (st == null || !KeysStore.has(st, CS_HANDYPHONE)) {
            return Reply.fail(300, "您没有该操作的权限");
        }
        if (r.p("corpname").trim().isEmpty() || r.p("linktel").trim().isEmpty()) {
            return Reply.fail(300, "名称和电话不能为空");
        }
        if (add) {
            row = map("id", s.newId(), "orgId", st.get("orgId"), "lockgrantId", st.get("id"), "addtype", 1,
                    "createTime", Store.now());
            new MeStore(s).list("phones").add(row);
        }
        for (String f : new String[]{"corpname", "linktel", "keyworddesc", "detaildesc", "picurl"}) {
            row.put(f, r.p(f));
        }
        row.put("validtime", r.p("vaildtime"));
        return Reply.ok(add ? "添加成功" : "修改成功", map());
    }

    private Reply deletePhones(Req r) {
        Map<String, Object> st = staffIn(r, r.need("orgId"));
        if (st == null || !KeysStore.has(st, CS_HANDYPHONE)) {
            return Reply.fail(300, "您没有该操作的权限");
        }
        int n = 0;
        for (String id : r.need("btelId").split(",")) {
            Map<String, Object> row = new MeStore(s).find("phones", "id", id);
            if (row != null && str(row, "orgId").equals(str(st, "orgId"))) {
                new MeStore(s).list("phones").remove(row);
                n++;
            }
        }
        return n == 0 ? Reply.fail(300, "没有可删除的电话") : Reply.ok("删除成功", map());
    }

    /** Grants residents put on door cards in the staff's community: waiting (apprstatus 0) or handled. */
    private Reply cardRequests(Req r) {
        Map<String, Object> st = staff(r, "kfgrantId", "lockgrantId");
        if (st == null) {
            return Reply.fail(300, "无效的管理权限");
        }
        boolean waiting = r.intParam("apprstatus", 0) == 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> q : c.cardRequests(str(st, "orgId"))) {
            if ((((Number) q.get("kfapprstatus")).intValue() == 0) == waiting) {
                rows.add(q);
            }
        }
        return Reply.ok(map("data", content(rows, r)));
    }

    private Reply approveCard(Req r) {
        Map<String, Object> st = staff(r, "kfgrantId");
        if (st == null || !KeysStore.has(st, CHANGE_GRANT)) {
            return Reply.fail(300, "您没有审核的权限");
        }
        String gid = r.need("lockgrantId"), auth = r.need("authUserId");
        for (Map<String, Object> q : c.cardRequests(str(st, "orgId"))) {
            if (str(q, "grant_id").equals(gid) && str(q, "auth_user_id").equals(auth)) {
                if (((Number) q.get("kfapprstatus")).intValue() != 0) {
                    return Reply.fail(300, "该申请已处理");
                }
                c.list("cardDecisions").add(map("grant_id", gid, "auth_user_id", auth, "kfapprstatus", r.intParam("apprstatus", 1),
                        "kfgrantId", st.get("id"), "time", Store.now()));
                return Reply.ok("操作成功", map());
            }
        }
        return Reply.fail(300, "该申请不存在");
    }

    private Reply follows(Req r) {
        Map<String, Object> st = staff(r, "kfgrantId");
        if (st == null) {
            return Reply.fail(300, "无效的管理权限");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> f : c.k.all("follows", "kfgrantid", str(st, "id"))) {
            Store.User u = s.user(str(f, "followuserid"));
            Map<String, Object> g = s.grant(str(f, "lockgrantId"));
            Map<String, Object> row = new LinkedHashMap<>(f);
            row.putIfAbsent("username", u == null ? "" : u.str("username"));
            row.putIfAbsent("mobile", u == null ? "" : u.str("mobile"));
            row.putIfAbsent("userimg", u == null ? "" : u.str("photourl"));
            row.putIfAbsent("certstatus", u == null ? 0 : u.info.get("certstatus"));
            row.putIfAbsent("certtype", u == null ? "" : u.str("certtype"));
            row.putIfAbsent("packagename", str(g, "lockpackagename"));
            row.putIfAbsent("roomname", str(g, "roomname"));
            row.putIfAbsent("lockgrantId", "");
            rows.add(row);
        }
        return Reply.ok(map("data", content(rows, r)));
    }

    /** Residents of the staff's community (grants in force, or all when isSearchAll is 1), by name or mobile. */
    private Reply roomList(Req r) {
        Map<String, Object> st = staff(r, "kfGrantId");
        if (st == null) {
            return Reply.fail(300, "无效的管理权限");
        }
        String kw = r.p("keyword").trim();
        boolean all = "1".equals(r.p("isSearchAll"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : s.grants) {
            if (!str(g, "orgId").equals(str(st, "orgId")) || (!all && KeysStore.status(g) != KeysStore.ACTIVE)) {
                continue;
            }
            Store.User u = s.user(str(g, "userId"));
            String name = u == null ? "" : u.str("username") + " " + u.str("mobile") + " " + u.str("truename");
            if (kw.isEmpty() || name.contains(kw) || str(g, "roomname").contains(kw)) {
                rows.add(map("kfGrantId", st.get("id"), "lockGrantId", g.get("id"), "userImage", u == null ? "" : u.str("photourl"),
                        "lockPacketName", g.get("lockpackagename"), "mobile", u == null ? "" : u.str("mobile"),
                        "cardNo", u == null ? "" : u.str("cardno"), "status", g.get("status"), "grantTime", g.get("grantTime"),
                        "removeTime", "", "userId", g.get("userId"), "dr", 0, "certStatus", g.get("certstatus"),
                        "roomName", g.get("roomname"), "orgName", g.get("orgname"), "userName", u == null ? "" : u.str("username"),
                        "certType", u == null ? "" : u.str("certtype")));
            }
        }
        return Reply.ok(map("total", rows.size(), "userRoomList", page(rows, r))).method("roomList");
    }

    /** A resident's open records on the doors of the staff's community. */
    private Reply recordsOfUser(Req r) {
        Map<String, Object> st = staff(r, "kfgrantId");
        if (st == null) {
            return Reply.fail(300, "无效的管理权限");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> rec : c.records()) {
            Map<String, Object> ec = c.k.find("ecs", "lockId", str(rec, "lockId"));
            if (str(rec, "userId").equals(r.need("userId")) && str(ec, "orgId").equals(str(st, "orgId"))) {
                rows.add(0, recordRow(rec));
            }
        }
        return Reply.ok(map("data", content(rows, r)));
    }

    /** A resident's grants in the staff's community. */
    private Reply grantsOfUser(Req r) {
        Map<String, Object> st = staff(r, "kfgrantid");
        if (st == null) {
            return Reply.fail(300, "无效的管理权限");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : s.grants) {
            if (str(g, "userId").equals(r.need("userId")) && str(g, "orgId").equals(str(st, "orgId"))) {
                Map<String, Object> row = new LinkedHashMap<>(g);
                row.putIfAbsent("dr", KeysStore.status(g) == KeysStore.DELETED ? 1 : 0);
                row.put("limittimeval", ((Number) g.getOrDefault("limittime", 0L)).longValue()); // milliseconds, as KeysPaths keeps it
                rows.add(row);
            }
        }
        return Reply.ok(map("lockgrant", content(rows, r)));
    }

    /** The staff move a resident's grant to another room of the community (and may rename the resident). */
    private Reply changeRoom(Req r) {
        Map<String, Object> g = s.grant(r.need("lockgrantId"));
        Map<String, Object> room = c.k.find("rooms", "id", r.need("roomId"));
        Map<String, Object> p = room == null ? null : pkg(str(room, "lockpackageId"));
        if (g == null || p == null || !str(p, "orgId").equals(str(g, "orgId")) || !str(g, "orgId").equals(r.need("orgId"))) {
            return Reply.fail(300, "房间不存在");
        }
        Map<String, Object> st = r.userId == null ? null : c.k.staffOf(r.userId, str(g, "orgId"));
        if (r.userId != null && !KeysStore.has(st, CHANGE_GRANT)) {
            return Reply.fail(300, "您没有该操作的权限");
        }
        g.put("lockpackageId", p.get("lockpackageId"));
        g.put("lockpackagename", p.get("name"));
        g.put("roomid", room.get("id"));
        g.put("roomname", room.get("room"));
        if (!r.p("username").trim().isEmpty()) {
            g.put("username", r.p("username").trim());
        }
        return Reply.ok("更换成功", map());
    }
}
