/*
 * Stand-in backend (see Backend), the app server's chat side: friends (search, phone-book match, requests,
 * answers, list, delete), groups (create, a room's group, list, details, members, rename, dismiss), a room's
 * residents, and the call extension of /message/setext.do and getext.do. State in ChatState; groups live on
 * the chat server (ChatSdkPaths), which is told of friendships and gets the command messages the app reads
 * (900002 a request was accepted, 900004 friends changed: "friend" names a removed one).
 */
package com.jalrivik.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.jalrivik.backend.Reply.map;

public class ChatPaths implements Backend.Part {

    private static volatile ChatPaths current;
    private Store store;
    public final ChatState state = new ChatState();

    /** The app server's chat side of the running stand-in (null before it starts). */
    public static ChatPaths current() {
        return current;
    }

    @Override
    public void register(Backend b) {
        store = b.store;
        current = this;
        b.on("/friend/apply/queryUser.do", this::queryUser);
        b.on("/friend/apply/insert.do", this::apply);
        b.on("/friend/apply/queryApplyByAccount.do", this::applies);
        b.on("/friend/apply/answer.do", this::answer);
        b.on("/friend/queryFriendList.do", this::friends);
        b.on("/friend/delete.do", this::delete);
        b.on("/friend/apply/matchMobile.do", this::matchMobile);
        b.on("/message/setext.do", this::setExt);
        b.on("/message/getext.do", this::getExt);
        b.on("/chat/group/create.do", this::createGroup);
        b.on("/chat/group/createByRoom.do", this::createByRoom);
        b.on("/chat/group/queryByType.do", this::groupsByType);
        b.on("/chat/group/queryById.do", this::group);
        b.on("/chat/group/addmembers.do", this::addMembers);
        b.on("/chat/group/delmembers.do", this::delMembers);
        b.on("/chat/group/updatename.do", this::updateGroup);
        b.on("/chat/group/delete.do", this::deleteGroup);
        b.on("/et2/grant/queryGrantListByRoomId.do", this::roomUsers);
    }

    private static Map<String, Object> userRow(Store.User u) {
        return map("userId", u.id(), "account", u.str("account"), "mobile", u.str("mobile"),
                "photourl", u.str("photourl"), "username", u.str("username"), "usersign", u.str("usersign"),
                "certstatus", u.info.get("certstatus"));
    }

    Reply queryUser(Req req) {
        Store.User u = store.findUser(req.need("account"));
        if (u == null) {
            return Reply.fail(300, "该用户不存在");
        }
        List<Object> rows = new ArrayList<>();
        rows.add(userRow(u));
        return Reply.ok(map("datas", rows));
    }

    /** account asks friend (an account or mobile) to be friends. */
    Reply apply(Req req) {
        Store.User me = store.findUser(req.need("account"));
        Store.User other = store.findUser(req.need("friend"));
        if (me == null || other == null) {
            return Reply.fail(300, "该用户不存在");
        }
        if (me.id().equals(other.id())) {
            return Reply.fail(300, "不能添加自己为好友");
        }
        String a = me.str("account");
        String f = other.str("account");
        if (state.areFriends(a, f)) {
            return Reply.fail(300, "对方已经是您的好友");
        }
        state.addApply(store.newId(), a, f, req.p("remark"), Store.now());
        notifyChat(a, f, "900004", map("username", me.str("username")));
        return Reply.ok(map());
    }

    /** The requests sent to this account (approvestate 0 waiting, 1 accepted). */
    Reply applies(Req req) {
        String account = req.need("account");
        List<Object> rows = new ArrayList<>();
        for (ChatState.Apply ap : state.appliesTo(account)) {
            Store.User from = store.findUser(ap.from);
            rows.add(map("id", ap.id, "account", ap.to, "friend", ap.from,
                    "photourl", from == null ? "" : from.str("photourl"),
                    "username", from == null ? ap.from : from.str("username"),
                    "remark", ap.remark, "createTime", ap.time, "approvestate", ap.state, "opposite", 0));
        }
        return Reply.ok(map("datas", rows));
    }

    Reply answer(Req req) {
        ChatState.Apply ap = state.apply(req.need("applyid"));
        if (ap == null) {
            return Reply.fail(300, "申请不存在");
        }
        if (ap.state != 0) {
            return Reply.fail(300, "该申请已处理");
        }
        ap.state = req.intParam("approvestate", 2);
        if (ap.state == 1) {
            state.addFriends(ap.from, ap.to);
            if (ChatSdkPaths.current() != null) {
                ChatSdkPaths.current().addContact(ap.from, ap.to);
            }
            Store.User to = store.findUser(ap.to);
            notifyChat(ap.to, ap.from, "900002", map("username", to == null ? ap.to : to.str("username")));
        }
        return Reply.ok(map());
    }

    /** The session user's friends, as FriendPageHandler reads them. */
    Reply friends(Req req) {
        Store.User me = store.user(req.userId != null ? req.userId : req.p("userId"));
        if (me == null) {
            return Reply.fail(300, "用户不存在");
        }
        List<Object> rows = new ArrayList<>();
        for (String f : state.friendsOf(me.str("account"))) {
            Store.User u = store.findUser(f);
            rows.add(map("userid", u == null ? "" : u.id(), "friend", f,
                    "photourl", u == null ? "" : u.str("photourl"), "username", u == null ? f : u.str("username")));
        }
        return Reply.ok(map("datas", rows, "lastPage", true, "totalElements", rows.size()));
    }

    Reply delete(Req req) {
        Store.User me = store.findUser(req.need("account"));
        Store.User other = store.findUser(req.need("friend"));
        if (me == null || other == null) {
            return Reply.fail(300, "该用户不存在");
        }
        String a = me.str("account");
        String f = other.str("account");
        if (!state.removeFriends(a, f)) {
            return Reply.fail(300, "对方不是您的好友");
        }
        if (ChatSdkPaths.current() != null) {
            ChatSdkPaths.current().removeContact(a, f);
        }
        notifyChat(a, f, "900004", map("username", me.str("username"), "friend", a));
        return Reply.ok(map());
    }

    /** The caller leaves what the callee's call screen shows (extcontent) before a video call; the app sends it empty
     *  from a chat whose ext names no community (the applicant's chat with the staff), and the call goes on. */
    Reply setExt(Req req) {
        state.exts.put(req.need("fromet") + ">" + req.need("toet"), req.p("extcontent"));
        return Reply.ok(map());
    }

    /** The callee reads what the caller left; the screen takes extcontent from the top of the reply. */
    Reply getExt(Req req) {
        String ext = state.exts.get(req.need("fromet") + ">" + req.need("toet"));
        if (ext == null) {
            return Reply.fail(300, "没有通话信息");
        }
        return Reply.ok(map()).top("extcontent", ext);
    }

    /** Phone-book numbers: userstate 1 no account, 2 already a friend (or oneself), 3 may be added. */
    Reply matchMobile(Req req) {
        Store.User me = store.user(req.need("userid"));
        if (me == null) {
            return Reply.fail(300, "用户不存在");
        }
        List<Object> rows = new ArrayList<>();
        for (String mobile : req.need("mobiles").split(",")) {
            Store.User u = store.findUser(mobile.trim());
            if (u == null) {
                rows.add(map("mobile", mobile.trim(), "userstate", 1));
                continue;
            }
            boolean added = u.id().equals(me.id()) || state.areFriends(me.str("account"), u.str("account"));
            rows.add(map("mobile", mobile.trim(), "userid", u.id(), "account", u.str("account"),
                    "photourl", u.str("photourl"), "username", u.str("username"), "userstate", added ? 2 : 3));
        }
        return Reply.ok(map("datas", rows));
    }

    // ---- groups: name, owner and members on the chat server, type and room here ----

    private static ChatSdkPaths sdk() {
        ChatSdkPaths c = ChatSdkPaths.current();
        if (c == null) {
            throw new IllegalStateException("the chat server part is not running");
        }
        return c;
    }

    /** The accounts of a comma list; null when one has no account here. */
    private List<String> accounts(String list) {
        List<String> out = new ArrayList<>();
        for (String a : list.split(",")) {
            Store.User u = store.findUser(a.trim());
            if (u == null) {
                return null;
            }
            out.add(u.str("account"));
        }
        return out;
    }

    Reply createGroup(Req req) {
        Store.User owner = store.findUser(req.need("owneraccount"));
        List<String> members = accounts(req.need("memberaccounts"));
        if (owner == null || members == null) {
            return Reply.fail(300, "该用户不存在");
        }
        members.remove(owner.str("account"));
        if (members.isEmpty()) {
            return Reply.fail(300, "请选择联系人");
        }
        String id = sdk().createGroup(null, req.p("groupname"), owner.str("account"), members);
        sdk().describeGroup(id, req.p("groupdesc"));
        state.addGroup(id, 0, Store.now());
        return Reply.ok(map("groupid", id, "groupname", req.p("groupname")));
    }

    /** "Visit a neighbour": a group of the caller and the room's residents, named after the room. */
    Reply createByRoom(Req req) {
        Store.User owner = store.findUser(req.need("owneraccount"));
        String roomId = req.need("roomid");
        if (owner == null) {
            return Reply.fail(300, "该用户不存在");
        }
        KeysStore k = new KeysStore(store);
        Map<String, Object> room = k.find("rooms", "id", roomId);
        if (room == null) {
            return Reply.fail(300, "房间不存在");
        }
        Set<String> members = new LinkedHashSet<>();
        for (Map<String, Object> g : k.roomGrants(roomId)) {
            Store.User u = store.user(String.valueOf(g.get("userId")));
            if (KeysStore.status(g) == KeysStore.ACTIVE && u != null && !u.id().equals(owner.id())) {
                members.add(u.str("account"));
            }
        }
        if (members.isEmpty()) {
            return Reply.fail(300, "该房间暂无住户");
        }
        Map<String, Object> pkg = k.find("packages", "lockpackageId", String.valueOf(room.get("lockpackageId")));
        String name = (pkg == null ? "" : String.valueOf(pkg.get("name"))) + room.get("room");
        String id = sdk().createGroup(null, name, owner.str("account"), members);
        ChatState.GroupMeta meta = state.addGroup(id, 1, Store.now());
        meta.roomId = roomId;
        meta.orgId = req.p("orgid");
        return Reply.ok(map("groupid", id, "groupname", name));
    }

    /** The groups of the account with this type. */
    Reply groupsByType(Req req) {
        Store.User me = store.findUser(req.need("useraccount"));
        if (me == null) {
            return Reply.fail(300, "该用户不存在");
        }
        int type = req.intParam("type", 0);
        List<Object> rows = new ArrayList<>();
        for (String id : sdk().groupIdsOf(me.str("account"))) {
            Map<String, String> g = sdk().groupInfo(id);
            if (g != null && state.typeOf(id) == type) {
                rows.add(map("id", id, "groupname", g.get("name"), "groupdesc", g.get("description"),
                        "memberaccounts", String.join(",", sdk().groupMembers(id))));
            }
        }
        return Reply.ok(map("datas", rows));
    }

    /** Details; members leave the owner out, as the screen counts the owner apart. */
    Reply group(Req req) {
        String id = req.need("groupid");
        Map<String, String> g = sdk().groupInfo(id);
        if (g == null) {
            return Reply.fail(300, "该群已解散");
        }
        Store.User owner = store.findUser(g.get("owner"));
        List<Object> members = new ArrayList<>();
        for (String m : sdk().groupMembers(id)) {
            if (!m.equals(g.get("owner"))) {
                Store.User u = store.findUser(m);
                members.add(map("memberid", u == null ? "" : u.id(), "memberaccount", m,
                        "nickname", u == null ? m : u.str("username"), "photourl", u == null ? "" : u.str("photourl")));
            }
        }
        ChatState.GroupMeta meta = state.groups.get(id);
        return Reply.ok(map("data", map("id", id, "groupname", g.get("name"), "groupdesc", g.get("description"),
                "createTime", meta == null ? "" : meta.createTime, "owneraccount", g.get("owner"),
                "ownerid", owner == null ? "" : owner.id(), "ownernickname", owner == null ? "" : owner.str("username"),
                "ownerphotourl", owner == null ? "" : owner.str("photourl"), "members", members)));
    }

    /** The group's members as the operator sees them, or null when the group is gone. */
    private List<String> membersFor(Req req) {
        return sdk().groupMembers(req.need("groupid"));
    }

    Reply addMembers(Req req) {
        List<String> members = membersFor(req);
        if (members == null) {
            return Reply.fail(300, "该群已解散");
        }
        String operator = req.need("operatoraccount");
        if (!members.contains(operator)) {
            return Reply.fail(300, "您不是该群成员");
        }
        List<String> added = accounts(req.need("memberaccounts"));
        if (added == null) {
            return Reply.fail(300, "该用户不存在");
        }
        sdk().addMembers(req.need("groupid"), added, operator);
        return Reply.ok(map());
    }

    /** Removes members (the owner only) or lets a member leave; the owner dismisses instead of leaving. */
    Reply delMembers(Req req) {
        String id = req.need("groupid");
        List<String> members = membersFor(req);
        if (members == null) {
            return Reply.fail(300, "该群已解散");
        }
        String operator = req.need("operatoraccount");
        String owner = sdk().groupInfo(id).get("owner");
        List<String> gone = Arrays.asList(req.need("memberaccounts").split(","));
        if (!members.contains(operator)) {
            return Reply.fail(300, "您不是该群成员");
        }
        if (gone.contains(owner)) {
            return Reply.fail(300, "群主不能退出群，请解散该群");
        }
        if (!operator.equals(owner) && !(gone.size() == 1 && gone.get(0).equals(operator))) {
            return Reply.fail(300, "您不是群主，无权进行该操作！");
        }
        for (String m : gone) {
            sdk().removeMember(id, m.trim());
        }
        return Reply.ok(map());
    }

    Reply updateGroup(Req req) {
        String id = req.need("groupid");
        List<String> members = membersFor(req);
        if (members == null) {
            return Reply.fail(300, "该群已解散");
        }
        if (!members.contains(req.need("operatoraccount"))) {
            return Reply.fail(300, "您不是该群成员");
        }
        sdk().renameGroup(id, req.need("groupname"));
        sdk().describeGroup(id, req.p("groupdesc"));
        return Reply.ok(map());
    }

    Reply deleteGroup(Req req) {
        String id = req.need("groupid");
        Map<String, String> g = sdk().groupInfo(id);
        if (g == null) {
            return Reply.fail(300, "该群已解散");
        }
        if (!g.get("owner").equals(req.need("operatoraccount"))) {
            return Reply.fail(300, "您不是群主，无权进行该操作！");
        }
        sdk().destroyGroup(id);
        state.groups.remove(id);
        return Reply.ok(map());
    }

    /** The residents of a room (keys in force) but the asking user, for "contact a room's residents". */
    Reply roomUsers(Req req) {
        KeysStore k = new KeysStore(store);
        String userId = req.p("userid");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> g : k.roomGrants(req.need("roomid"))) {
            Store.User u = store.user(String.valueOf(g.get("userId")));
            if (KeysStore.status(g) == KeysStore.ACTIVE && u != null && !u.id().equals(userId)) {
                rows.add(map("userId", u.id(), "username", u.str("username"), "userimage", u.str("photourl"),
                        "useretcode", u.str("account"), "lockpackagename", g.get("lockpackagename"),
                        "roomname", g.get("roomname")));
            }
        }
        return Reply.ok(map("lockgrant", rows));
    }

    private void notifyChat(String from, String to, String action, Map<String, ?> attrs) {
        if (ChatSdkPaths.current() != null) {
            ChatSdkPaths.current().sendCommand(from, to, action, attrs);
        }
    }
}
