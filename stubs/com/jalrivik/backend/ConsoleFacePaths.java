/*
 * Stand-in backend (see Backend), the console's face paths, over the door photos the phones upload
 * (door.recordImages, see ConsoleState.captures): the face library with clues and the staff's check
 * (facefind/*), the capture feed of the voice announcer (/capture/recent/device), persons of care and
 * attention (/api/vip/*) and search by picture (/api/archive/*). With no face engine here, a person is
 * recognised by account: a photo belongs to the user whose open it recorded, a person of care to the
 * account with that phone number, and a searched picture to the stored photo that shows the same (see looks).
 * The announcer's, care and search screens load a picture's address as given, so it is the whole address;
 * the face library adds the server base itself, so its photo_url stays the bare path.
 */
package com.jalrivik.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.jalrivik.backend.Reply.map;

public class ConsoleFacePaths implements Backend.Part {

    private Store s;
    private ConsoleState c;
    private Backend backend;

    @Override
    public void register(Backend b) {
        s = b.store;
        c = new ConsoleState(s);
        backend = b;
        b.on("/facefind/data/queryClueAndData.do", this::faces);
        b.on("/facefind/data/queryClueAndGrant.do", this::clues);
        b.on("/facefind/data/queryClueAndYBLData.do", this::residentOfFace);
        b.on("/facefind/data/addClue.do", r -> saveClue(r, true));
        b.on("/facefind/data/updateClue.do", r -> saveClue(r, false));
        b.on("/facefind/data/wgyconfirm.do", this::confirm);
        b.on("/capture/recent/device", this::recentCaptures);
        b.on("/api/vip/add", this::vipAdd);
        b.on("/api/vip/listByOrgId", this::vipList);
        b.on("/api/vip/delete", this::vipDelete);
        b.on("/api/vip/updateCarePeriod", this::vipCarePeriod);
        b.on("/api/vip/captureRecordByOrgId", this::vipCaptures);
        b.on("/api/vip/captureDetail", this::vipCaptureDetail);
        b.on("/api/archive/search/capture", this::search);
        b.on("/api/archive/job", this::job);
        b.on("/api/archive/detail", this::archiveDetail);
    }

    private static String str(Map<String, Object> row, String key) {
        Object v = row == null ? null : row.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static int num(Object v) {
        try {
            return v == null ? 0 : (int) Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static <T> List<T> page(List<T> rows, int no, int size) {
        size = Math.max(1, size);
        int from = Math.min(rows.size(), (Math.max(1, no) - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** The staff grant named by the request, if it is the session user's. */
    private Map<String, Object> staff(Req r, String name) {
        Map<String, Object> st = c.k.staff(r.p(name));
        return st != null && (r.userId == null || r.userId.equals(str(st, "userId"))) ? st : null;
    }

    // ---- facefind: the face library of a community ----

    /** The org's faces: one per door photo, and one per resident not seen for 30 days (suspected moved out). */
    private List<Map<String, Object>> faces(String orgId) {
        List<Map<String, Object>> faces = c.list("faces");
        for (Map<String, Object> cap : c.captures("orgId", orgId)) {
            if (faces.stream().noneMatch(f -> str(f, "captureId").equals(str(cap, "captureId")))) {
                faces.add(face(orgId, 1, str(cap, "imgurl"), ConsoleState.seconds(cap.get("recordTime")), str(cap, "place"),
                        str(cap, "userId"), "captureId", cap.get("captureId")));
            }
        }
        long now = System.currentTimeMillis() / 1000, month = KeysStore.MONTH_MS / 1000;
        for (Map<String, Object> g : s.grants) {
            if (!str(g, "orgId").equals(orgId) || KeysStore.status(g) != KeysStore.ACTIVE
                    || now - ConsoleState.seconds(g.get("grantTime")) < month
                    || faces.stream().anyMatch(f -> str(f, "grantId").equals(str(g, "id")))) {
                continue;
            }
            boolean seen = c.captures("userId", str(g, "userId")).stream()
                    .anyMatch(x -> now - ConsoleState.seconds(x.get("recordTime")) < month)
                    || c.records().stream().anyMatch(x -> str(x, "userId").equals(str(g, "userId"))
                    && now - ConsoleState.recordSeconds(x) < month);
            if (!seen) {
                Store.User u = s.user(str(g, "userId"));
                faces.add(face(orgId, 2, u == null ? "" : u.str("photourl"), now, str(g, "roomname"), str(g, "userId"),
                        "grantId", g.get("id")));
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : faces) {
            if (str(f, "org_id").equals(orgId)) {
                f.put("cluecount", c.all("clues", "facefind_id", str(f, "facefind_id")).size());
                f.put("isgiveclue", num(f.get("cluecount")) > 0 ? 1 : 0);
                out.add(f);
            }
        }
        return out;
    }

    private Map<String, Object> face(String orgId, int type, String url, long at, String no, String userId, String key, Object from) {
        return map("facefind_id", s.newId(), "org_id", orgId, "photo_url", url, "ga_create_time", at, "photo_type", type,
                "photo_no", no, "userId", userId, key, from, "cluecount", 0, "isgiveclue", 0, "clue_create_time", 0,
                "keytype", 1, "livetype", "", "confirm_status", 0, "confirm_time", 0, "confirm_type", 0,
                "confirm_livetag", "", "confirm_name", "", "confirm_mobile", "", "confirm_lockpackageid", "", "confirm_roomid", "");
    }

    private Map<String, Object> faceOf(Map<String, Object> st, String id) {
        for (Map<String, Object> f : faces(str(st, "orgId"))) {
            if (str(f, "facefind_id").equals(id)) {
                return f;
            }
        }
        return null;
    }

    /** Filters: photo_type (0 all), confirm_status, iskey (2 all, 1 with clues, 0 without), isgiveclue (2 all), photo_no. */
    private Reply faces(Req r) {
        Map<String, Object> st = staff(r, "lockgrant_id");
        if (st == null) {
            return Reply.fail(300, "无效的管理权限");
        }
        int type = r.intParam("photo_type", 0), confirm = r.intParam("confirm_status", 0);
        int iskey = r.intParam("iskey", 2), give = r.intParam("isgiveclue", 2);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> f : faces(str(st, "orgId"))) {
            boolean clued = num(f.get("cluecount")) > 0;
            if ((type == 0 || num(f.get("photo_type")) == type) && num(f.get("confirm_status")) == confirm
                    && (iskey == 2 || clued == (iskey == 1)) && (give == 2 || clued == (give == 1))
                    && (r.p("photo_no").isEmpty() || str(f, "photo_no").contains(r.p("photo_no")))) {
                rows.add(f);
            }
        }
        String order = r.p("orderby").isEmpty() ? "ga_create_time" : r.p("orderby");
        rows.sort(Comparator.comparingLong((Map<String, Object> f) -> (long) num(f.get(order))).reversed());
        int size = r.intParam("_pageSize", 10);
        return Reply.ok(map("data", map("content", page(rows, r.intParam("_pageNo", 1), size), "totalElements", rows.size())));
    }

    private Reply clues(Req r) {
        Map<String, Object> st = staff(r, "lockgrant_id");
        if (st == null) {
            return Reply.fail(300, "无效的管理权限");
        }
        List<Map<String, Object>> rows = new ArrayList<>(c.all("clues", "facefind_id", r.need("facefind_id")));
        java.util.Collections.reverse(rows);
        return Reply.ok(map("data", map("content", rows, "totalElements", rows.size())));
    }

    private static final String[] CLUE_FIELDS = {"livename", "livemobile", "livecardid", "lockpackage_id", "room_id",
            "floor_name", "remark", "livetag"};

    private Reply saveClue(Req r, boolean add) {
        Map<String, Object> clue;
        if (add) {
            Map<String, Object> st = staff(r, "lockgrant_id");
            if (st == null) {
                return Reply.fail(300, "无效的管理权限");
            }
            Map<String, Object> f = faceOf(st, r.need("facefind_id"));
            if (f == null) {
                return Reply.fail(300, "该照片不存在");
            }
            Store.User kf = s.user(str(st, "userId"));
            clue = map("id", s.newId(), "facefind_id", f.get("facefind_id"), "user_id", st.get("userId"), "lockgrant_id", st.get("id"),
                    "truename", kf == null ? "" : kf.str("username"), "usermemo", str(st, "usermemo"),
                    "usermobile", kf == null ? "" : kf.str("mobile"), "cute_create_time", System.currentTimeMillis() / 1000);
            f.put("clue_create_time", clue.get("cute_create_time"));
            f.put("keytype", r.intParam("keytype", 1));
        } else {
            clue = c.all("clues", "id", r.need("id")).stream().findFirst().orElse(null);
            if (clue == null) {
                return Reply.fail(300, "该线索不存在");
            }
        }
        if (r.p("livetag").isEmpty() && r.p("livename").trim().isEmpty()) {
            return Reply.fail(300, "线索内容不能为空");
        }
        for (String k : CLUE_FIELDS) {
            clue.put(k, r.p(k));
        }
        clue.put("livetype", r.intParam("livetype", 0));
        clue.put("keytype", r.intParam("keytype", 1));
        Map<String, Object> p = c.k.find("packages", "lockpackageId", r.p("lockpackage_id"));
        Map<String, Object> room = c.k.find("rooms", "id", r.p("room_id"));
        clue.put("lockpackage_name", str(p, "name"));
        clue.put("room_name", str(room, "room"));
        if (add) {
            c.list("clues").add(clue);
        }
        return Reply.ok(add ? "提交成功" : "修改成功", map());
    }

    /** The staff confirm a face: resident or not (confirm_type), with the resident's details. */
    private Reply confirm(Req r) {
        Map<String, Object> st = staff(r, "lockgrant_id");
        if (st == null) {
            return Reply.fail(300, "无效的管理权限");
        }
        Map<String, Object> f = faceOf(st, r.need("facefind_id"));
        if (f == null) {
            return Reply.fail(300, "该照片不存在");
        }
        if (num(f.get("confirm_status")) == 1) {
            return Reply.fail(300, "该照片已核实");
        }
        f.put("confirm_status", 1);
        f.put("confirm_time", System.currentTimeMillis() / 1000);
        f.put("confirm_type", r.intParam("confirm_type", 0));
        for (String k : new String[]{"confirm_livetag", "confirm_name", "confirm_mobile", "confirm_lockpackageid", "confirm_roomid"}) {
            f.put(k, r.p(k));
        }
        f.put("confirm_user", st.get("userId"));
        return Reply.ok("核实成功", map());
    }

    /** Where the resident of a face lives (their grants in the community). */
    private Reply residentOfFace(Req r) {
        Map<String, Object> st = staff(r, "lockgrant_id");
        if (st == null) {
            return Reply.fail(300, "无效的管理权限");
        }
        Map<String, Object> f = faceOf(st, r.need("facefind_id"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : s.grants) {
            if (f != null && str(g, "userId").equals(str(f, "userId")) && str(g, "orgId").equals(str(st, "orgId"))) {
                Map<String, Object> room = c.k.find("rooms", "id", str(g, "roomid"));
                Store.User u = s.user(str(g, "userId"));
                rows.add(map("id", f.get("facefind_id"), "building_name", g.get("lockpackagename"), "floor_name", str(room, "floor"),
                        "room_name", g.get("roomname"), "user_name", u == null ? "" : u.str("username"),
                        "photo_url", u == null ? "" : u.str("photourl"), "confirm_status", f.get("confirm_status"),
                        "confirm_time", str(f, "confirm_time"), "confirm_type", f.get("confirm_type")));
            }
        }
        return Reply.ok(map("data", rows));
    }

    // ---- the voice announcer's feed ----

    /** Photos at the doors of the named capture devices after time, with who they are. */
    private Reply recentCaptures(Req r) {
        List<String> devices = Arrays.asList(r.p("device-list").split(","));
        long after = ConsoleState.seconds(r.p("time"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> v : c.k.list("vdevs")) {
            if (!devices.contains(str(v, "vdevId"))) {
                continue;
            }
            for (Map<String, Object> cap : c.captures("lockId", str(v, "lockId"))) {
                long at = ConsoleState.seconds(cap.get("recordTime"));
                if (at < after) { // one in the second of the last reply's time comes again (the app keeps one per id)
                    continue;
                }
                boolean resident = c.residentGrant(str(cap, "userId"), str(cap, "orgId")) != null;
                int visits = str(cap, "userId").isEmpty() ? 1 : c.captures("userId", str(cap, "userId")).size();
                rows.add(map("id", Long.parseLong(str(cap, "captureId")), "personId", str(cap, "userId"),
                        "visitTime", ConsoleState.text(at), "createTime", ConsoleState.text(at), "deviceId", v.get("vdevId"),
                        "photoUri", backend.address(str(cap, "imgurl")), "compareState", resident ? 1 : 2,
                        "personState", resident ? 1 : 0, "visitCount", visits, "captureTotal", visits));
            }
        }
        return Reply.ok(map("data", rows, "time", Store.now()));
    }

    // ---- persons of attention (1), care (2) and special persons (3) ----

    private Reply vipAdd(Req r) {
        JsonObject o = r.jsonParam("");
        String name = o.has("personName") ? o.get("personName").getAsString().trim() : "";
        String photo = o.has("photoByBase64") ? o.get("photoByBase64").getAsString() : "";
        if (name.isEmpty() || photo.isEmpty()) {
            return Reply.apiFail(1, "姓名和照片不能为空");
        }
        List<String> orgs = new ArrayList<>();
        if (o.has("orgIdList") && o.get("orgIdList").isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray("orgIdList")) {
                orgs.add(e.getAsString());
            }
        }
        if (orgs.isEmpty() || orgs.stream().anyMatch(id -> s.org(id) == null)) {
            return Reply.apiFail(1, "所属社区不存在");
        }
        c.list("vips").add(map("personId", s.newId(), "personName", name, "phone", o.has("phone") ? o.get("phone").getAsString() : "",
                "sex", o.has("sex") ? o.get("sex").getAsInt() : 0, "vipType", o.has("vipType") ? o.get("vipType").getAsInt() : 1,
                "carePeriod", o.has("carePeriod") ? o.get("carePeriod").getAsLong() : null, "face", c.savePicture(photo),
                "orgIds", orgs, "createTime", Store.now()));
        return Reply.api(null);
    }

    @SuppressWarnings("unchecked")
    private boolean inOrg(Map<String, Object> vip, String orgId) {
        return ((List<String>) vip.get("orgIds")).contains(orgId);
    }

    /** The photos of a person of care: those of the account with the person's phone number. */
    private List<Map<String, Object>> capturesOf(Map<String, Object> vip, String orgId) {
        Store.User u = str(vip, "phone").isEmpty() ? null : s.findUser(str(vip, "phone"));
        List<Map<String, Object>> out = new ArrayList<>();
        if (u != null) {
            for (Map<String, Object> cap : c.captures("userId", u.id())) {
                if (orgId.isEmpty() || str(cap, "orgId").equals(orgId)) {
                    out.add(0, cap);
                }
            }
        }
        return out;
    }

    private Map<String, Object> pages(List<Map<String, Object>> rows, Req r) {
        int size = Math.max(1, r.intParam("size", 10)), no = Math.max(1, r.intParam("page", 1));
        return map("total", rows.size(), "size", size, "current", no, "hitCount", false, "searchCount", true,
                "pages", (rows.size() + size - 1) / size, "records", page(rows, no, size));
    }

    private Reply vipList(Req r) {
        String orgId = r.need("orgId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> v : c.all("vips", "vipType", r.p("vipType").isEmpty() ? "1" : r.p("vipType"))) {
            if (!inOrg(v, orgId) || !(str(v, "personName") + " " + str(v, "phone")).contains(r.p("keyword").trim())) {
                continue;
            }
            List<Map<String, Object>> caps = capturesOf(v, orgId);
            Map<String, Object> org = s.org(orgId);
            rows.add(0, map("orgNames", str(org, "name"), "personId", v.get("personId"), "personName", v.get("personName"),
                    "phone", v.get("phone"), "face", backend.address(str(v, "face")), "sex", v.get("sex"),
                    "carePeriod", v.get("carePeriod"), "createTime", v.get("createTime"),
                    "lastCaptureTime", caps.isEmpty() ? "" : str(caps.get(0), "recordTime")));
        }
        return Reply.api(pages(rows, r));
    }

    private Reply vipDelete(Req r) {
        String id = r.need("personId");
        return c.list("vips").removeIf(v -> str(v, "personId").equals(id)) ? Reply.api(null) : Reply.apiFail(1, "该人员不存在");
    }

    private Reply vipCarePeriod(Req r) {
        for (Map<String, Object> v : c.all("vips", "personId", r.need("personId"))) {
            v.put("carePeriod", Long.parseLong(r.need("carePeriod")));
            return Reply.api(null);
        }
        return Reply.apiFail(1, "该人员不存在");
    }

    private Map<String, Object> captureRow(Map<String, Object> vip, Map<String, Object> cap) {
        Store.User u = s.user(str(cap, "userId"));
        Map<String, Object> org = s.org(str(cap, "orgId"));
        String url = backend.address(str(cap, "imgurl"));
        return map("sex", vip.get("sex"), "captureAddress", cap.get("place"), "idNo", u == null ? "" : u.str("cardno"),
                "facePicture", url, "confidence", 100, "captureTime", cap.get("recordTime"),
                "personId", vip.get("personId"), "backgroundPicture", url, "faceQuality", 100,
                "captureId", Integer.parseInt(str(cap, "captureId")), "phone", vip.get("phone"), "personName", vip.get("personName"),
                "times", String.valueOf(capturesOf(vip, "").size()), "archiveFace", vip.get("face"), "orgName", str(org, "name"));
    }

    /** Photos of the persons of a kind (or one person) in a community between two times. */
    private Reply vipCaptures(Req r) {
        String orgId = r.need("orgId");
        long from = r.p("startDateTime").isEmpty() ? 0 : ConsoleState.seconds(r.p("startDateTime"));
        long to = r.p("endDateTime").isEmpty() ? Long.MAX_VALUE : ConsoleState.seconds(r.p("endDateTime"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> v : c.list("vips")) {
            if (!inOrg(v, orgId) || (!r.p("personId").isEmpty() ? !str(v, "personId").equals(r.p("personId"))
                    : !str(v, "vipType").equals(r.p("vipType").isEmpty() ? "1" : r.p("vipType")))) {
                continue;
            }
            for (Map<String, Object> cap : capturesOf(v, orgId)) {
                long at = ConsoleState.seconds(cap.get("recordTime"));
                if (at >= from && at <= to) {
                    rows.add(captureRow(v, cap));
                }
            }
        }
        return Reply.api(pages(rows, r));
    }

    private Reply vipCaptureDetail(Req r) {
        for (Map<String, Object> cap : c.captures("captureId", r.need("captureId"))) {
            Store.User u = s.user(str(cap, "userId"));
            for (Map<String, Object> v : c.list("vips")) {
                if (u != null && u.str("mobile").equals(str(v, "phone"))) {
                    return Reply.api(captureRow(v, cap));
                }
            }
        }
        return Reply.apiFail(1, "该抓拍不存在");
    }

    // ---- search by picture: a job per search (type 0 the person, 1 companions, 2 followers) ----

    private Reply search(Req r) {
        Req.Upload img = r.files.values().stream().findFirst().orElse(null);
        if (img == null || img.data.length == 0) {
            return Reply.apiFail(1, "图片为空");
        }
        String orgId = r.p("org");
        int[] searched = looks(img.data);
        Map<String, Object> hit = null;
        for (Map<String, Object> cap : c.captures()) {
            byte[] kept = s.files.get(str(cap, "imgurl"));
            if ((orgId.isEmpty() || str(cap, "orgId").equals(orgId)) && kept != null && same(searched, looks(kept))) {
                hit = cap;
            }
        }
        if (hit == null) {
            return Reply.apiFail(1, "未找到该人员");
        }
        Map<String, Object> job = map("id", s.newId(), "type", r.intParam("type", 0), "orgId", orgId,
                "personId", person(hit), "total", 1, "current", 1, "expire", 0, "progress", 1.0, "foundTheFace", true, "result", null);
        c.list("jobs").add(job);
        return Reply.api(job);
    }

    private static final int GRID = 16;

    /**
     * What a picture shows, whatever its encoding: the mean grey level (0-255) of each cell of a 16x16 grid laid
     * over it; null when the bytes are no picture ImageIO reads.
     */
    private static int[] looks(byte[] data) {
        BufferedImage img;
        try {
            img = javax.imageio.ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException e) {
            return null;
        }
        if (img == null) {
            return null;
        }
        int w = img.getWidth(), h = img.getHeight();
        int[] grey = new int[GRID * GRID], count = new int[GRID * GRID];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = img.getRGB(x, y), cell = y * GRID / h * GRID + x * GRID / w;
                grey[cell] += (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
                count[cell]++;
            }
        }
        for (int i = 0; i < grey.length; i++) {
            grey[i] /= Math.max(1, count[i]);
        }
        return grey;
    }

    /** The same picture: the grey levels of the two grids differ by less than 8 on average. */
    private static boolean same(int[] a, int[] b) {
        if (a == null || b == null) {
            return false;
        }
        long d = 0;
        for (int i = 0; i < a.length; i++) {
            d += Math.abs(a[i] - b[i]);
        }
        return d < 8L * a.length;
    }

    /** A photo's person: its user, or the photo itself for a stranger. */
    private static String person(Map<String, Object> cap) {
        return str(cap, "userId").isEmpty() ? "c" + str(cap, "captureId") : str(cap, "userId");
    }

    private List<Map<String, Object>> capturesOfPerson(String personId) {
        return personId.startsWith("c") ? c.captures("captureId", personId.substring(1)) : c.captures("userId", personId);
    }

    private Map<String, Object> captureBean(Map<String, Object> cap) {
        Map<String, Object> ec = c.k.find("ecs", "lockId", str(cap, "lockId"));
        String url = backend.address(str(cap, "imgurl"));
        return map("id", Integer.parseInt(str(cap, "captureId")), "captureTime", cap.get("recordTime"), "body", "",
                "facePicture", url, "backgroundPicture", url, "face", url,
                "lng", ec == null ? 0 : ec.get("eclng"), "lat", ec == null ? 0 : ec.get("eclat"), "address", cap.get("place"),
                "personId", person(cap), "count", 1, "type", 0, "deviceId", cap.get("lockId"), "devId", cap.get("lockId"),
                "personType", cap.get("userId") == null || str(cap, "userId").isEmpty() ? 0 : 1, "sendTime", cap.get("recordTime"));
    }

    private Reply job(Req r) {
        Map<String, Object> job = c.all("jobs", "id", r.need("id")).stream().findFirst().orElse(null);
        if (job == null) {
            return Reply.apiFail(1, "任务不存在");
        }
        String personId = str(job, "personId");
        List<Map<String, Object>> mine = capturesOfPerson(personId);
        List<Object> result = new ArrayList<>();
        int type = num(job.get("type"));
        if (type == 0) {
            Store.User u = personId.startsWith("c") ? null : s.user(personId);
            List<Map<String, Object>> caps = new ArrayList<>();
            for (Map<String, Object> cap : mine) {
                caps.add(captureBean(cap));
            }
            result.add(map("personId", personId, "personName", u == null ? "" : u.str("username"), "capture", caps));
        } else {
            // others photographed at the same door within a minute: companions (1) or, after the person, followers (2)
            Map<String, Map<String, Object>> counts = new LinkedHashMap<>();
            for (Map<String, Object> cap : mine) {
                long at = ConsoleState.seconds(cap.get("recordTime"));
                for (Map<String, Object> o : c.capturesNear(str(cap, "lockId"), at)) {
                    long t = ConsoleState.seconds(o.get("recordTime"));
                    if (person(o).equals(personId) || (type == 2 && t < at)) {
                        continue;
                    }
                    if (type == 2) {
                        result.add(captureBean(o));
                    } else {
                        Map<String, Object> row = counts.computeIfAbsent(person(o), p -> map("personId", p, "type", 1, "count", 0));
                        row.put("count", num(row.get("count")) + 1);
                    }
                }
            }
            result.addAll(counts.values());
        }
        Map<String, Object> out = new LinkedHashMap<>(job);
        out.put("result", result);
        out.put("total", result.size());
        return Reply.api(out);
    }

    private Reply archiveDetail(Req r) {
        List<Map<String, Object>> caps = capturesOfPerson(r.need("id"));
        if (caps.isEmpty()) {
            return Reply.apiFail(1, "档案不存在");
        }
        Map<String, Object> last = caps.get(caps.size() - 1);
        Store.User u = s.user(str(last, "userId"));
        return Reply.api(map("quality", 100, "face", backend.address(str(last, "imgurl")),
                "createTime", caps.get(0).get("recordTime"),
                "captureCount", caps.size(), "stranger", u == null, "name", u == null ? null : u.str("username"),
                "identity", u == null ? "" : u.str("cardno"), "confidence", 100, "phone", u == null ? null : u.str("mobile")));
    }
}
