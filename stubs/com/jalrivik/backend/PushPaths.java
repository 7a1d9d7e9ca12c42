/*
 * Stand-in backend (see Backend), paths of the push part: the app binds its Baidu push channel to the
 * user (/etuser/bindUserBaiduChannelId.do), and the Baidu push stand-in (stubs/com/baidu/android/pushservice)
 * pulls what the store queues for the user bound to its channel (/baidupush/pull), each message once a
 * channel, from the bind to the end of that login; what was queued before the bind comes by the main screen's
 * replay (/message/queryMessageByUser.do) instead. The app confirms a message with /message/messageConfirm.do (StartPaths), which takes it off
 * the queue. Bindings are kept in the store's settings under "push.*". A message about a grant has the app
 * ask for the grants of the user (/elock/grant/queryByUserId.do, KeysPaths) to count it on the grant's community. The
 * old key-holders screen (LockAuthActivity) lists the grants of the room of one of the user's grants
 * (/elock/grant/queryByUserIdAndLockgrantId.do). Also the camera-video screens' page of
 * door photos around a video device's record time (/elock/vdev/queryrecordimgPage.do).
 */
package com.jalrivik.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.jalrivik.backend.Reply.map;

public class PushPaths implements Backend.Part {

    private Store s;
    private Backend backend;

    @Override
    public void register(Backend b) {
        s = b.store;
        backend = b;
        b.on("/etuser/bindUserBaiduChannelId.do", this::bindChannel);
        b.open("/baidupush/pull", this::pull);
        b.on("/elock/vdev/queryrecordimgPage.do", this::vdevImagesPage);
        b.on("/elock/grant/queryByUserIdAndLockgrantId.do", this::holdersOfRoom);
    }

    /** Every grant to the room of the user's grant lockgrantId (none when it isn't the user's). */
    private Reply holdersOfRoom(Req r) {
        Map<String, Object> g = s.grant(r.need("lockgrantId"));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (g != null && r.need("userId").equals(String.valueOf(g.get("userId")))) {
            for (Map<String, Object> other : s.grants) {
                if (String.valueOf(g.get("roomid")).equals(String.valueOf(other.get("roomid")))) {
                    rows.add(other);
                }
            }
        }
        return Reply.ok(map("lockgrant", rows));
    }

    /** The user's grant with the id lockgrantId (none when it isn't the user's), as "lockgrant.content". */
    /** The photos of the door behind a video device within a minute of queryts, one page of them. */
    private Reply vdevImagesPage(Req r) {
        ConsoleState c = new ConsoleState(s);
        Map<String, Object> v = c.k.find("vdevs", "vdevId", r.need("id"));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (v != null) {
            for (Map<String, Object> cap : c.capturesNear(String.valueOf(v.get("lockId")), ConsoleState.seconds(r.p("queryts")))) {
                rows.add(map("filets", cap.get("recordTime"),
                        "fileurl", backend.address(String.valueOf(cap.get("imgurl"))))); // loaded as given
            }
        }
        int size = Math.max(1, r.intParam("_pageSize", 20));
        int from = Math.min(rows.size(), Math.max(0, r.intParam("_pageNo", 1) - 1) * size);
        return Reply.ok(map("files", map("content", rows.subList(from, Math.min(rows.size(), from + size)))));
    }

    /** channelId -> userId */
    @SuppressWarnings("unchecked")
    public static Map<String, String> channels(Store s) {
        return (Map<String, String>) s.settings.computeIfAbsent("push.channels", k -> new HashMap<String, String>());
    }

    /** channelId -> ids of the messages already handed to that channel */
    @SuppressWarnings("unchecked")
    private Map<String, Set<String>> delivered() {
        return (Map<String, Set<String>>) s.settings.computeIfAbsent("push.delivered", k -> new HashMap<String, Set<String>>());
    }

    /** channelId -> the login (session) its user was in when it was bound: a logout ends the binding */
    @SuppressWarnings("unchecked")
    private Map<String, String> boundIn() {
        return (Map<String, String>) s.settings.computeIfAbsent("push.sessions", k -> new HashMap<String, String>());
    }

    private Reply bindChannel(Req r) {
        String userId = r.need("userId");
        String channelId = r.need("channelId");
        if (s.user(userId) == null) {
            return Reply.fail(300, "用户不存在");
        }
        if (channelId.isEmpty() || "null".equals(channelId)) {
            return Reply.fail(300, "channelId 无效");
        }
        // One channel belongs to one user at a time; a user may have several devices.
        channels(s).put(channelId, userId);
        boundIn().put(channelId, s.sessions.get(userId));
        // what was queued before (while logged out) is not pushed: the main screen's replay brings it
        Set<String> before = new HashSet<>();
        for (Map<String, Object> m : s.messagesFor(userId)) {
            before.add(String.valueOf(m.get("id")));
        }
        delivered().put(channelId, before);
        return Reply.ok("绑定成功", map());
    }

    /** The messages queued for the channel's user, in the login it was bound in, that this channel has not had yet. */
    private Reply pull(Req r) {
        String channelId = r.need("channelId");
        String userId = channels(s).get(channelId);
        List<Map<String, Object>> out = new ArrayList<>();
        if (userId != null && s.sessions.get(userId) != null && s.sessions.get(userId).equals(boundIn().get(channelId))) {
            Set<String> seen = delivered().computeIfAbsent(channelId, k -> new HashSet<String>());
            for (Map<String, Object> m : s.messagesFor(userId)) {
                if (seen.add(String.valueOf(m.get("id")))) {
                    out.add(m);
                }
            }
        }
        return Reply.ok(map("messages", out, "bound", userId != null));
    }
}
