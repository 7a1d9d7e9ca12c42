/*
 * Stand-in backend (see Backend), the app server's chat side: friends (search, requests, answers, list,
 * delete) and the call extension of /message/setext.do and getext.do. State in ChatState; the chat server
 * (ChatSdkPaths) is told of friendships and gets the command messages the app reads (900002 a request was
 * accepted, 900004 friends changed: "friend" names a removed one).
 */
package com.jalrivik.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.jalrivik.backend.Reply.map;

public class ChatPaths implements Backend.Part {

    private Store store;
    final ChatState state = new ChatState();

    @Override
    public void register(Backend b) {
        store = b.store;
        b.on("/friend/apply/queryUser.do", this::queryUser);
        b.on("/friend/apply/insert.do", this::apply);
        b.on("/friend/apply/queryApplyByAccount.do", this::applies);
        b.on("/friend/apply/answer.do", this::answer);
        b.on("/friend/queryFriendList.do", this::friends);
        b.on("/friend/delete.do", this::delete);
        b.on("/message/setext.do", this::setExt);
        b.on("/message/getext.do", this::getExt);
    }

    private static Map<String, Object> userRow(Store.User u) {
        return map("userId", u.id(), "account", u.str("account"), "mobile", u.str("mobile"),
                "photourl", u.str("photourl"), "username", u.str("username"));
    }

    Reply queryUser(Req req) {
        Store.User u = store.findUser(req.need("account"));
        List<Object> rows = new ArrayList<>();
        if (u != null) {
            rows.add(userRow(u));
        }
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

    /** The caller leaves what the callee's call screen shows (ext) before a video call. */
    Reply setExt(Req req) {
        String from = req.p("account").isEmpty() ? req.p("from") : req.p("account");
        if (from.isEmpty() && req.userId != null && store.user(req.userId) != null) {
            from = store.user(req.userId).str("account");
        }
        state.exts.put(from, req.params.containsKey("ext") ? req.p("ext") : req.body);
        return Reply.ok(map());
    }

    Reply getExt(Req req) {
        String from = req.need("account");
        String ext = state.exts.get(from);
        return Reply.ok(map("ext", ext == null ? "" : ext));
    }

    private void notifyChat(String from, String to, String action, Map<String, ?> attrs) {
        if (ChatSdkPaths.current() != null) {
            ChatSdkPaths.current().sendCommand(from, to, action, attrs);
        }
    }
}
