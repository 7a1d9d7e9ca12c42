/*
 * Stand-in backend (see Backend): what the app server's chat side keeps (ChatPaths): friend requests,
 * friendships by account, the call extensions of /message/setext.do and what the app server adds to the
 * chat server's groups (type, room, creation time; name, owner and members stay in ChatSdkPaths).
 */
package com.jalrivik.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatState {

    /** A friend request from one account to another; state 0 waits, 1 accepted, 2 refused. */
    public static class Apply {
        public String id;
        public String from;
        public String to;
        public String remark;
        public String time;
        public int state;
    }

    /** The app server's side of a chat group: type 0 a group chat, 1 a room's group ("visit a neighbour"). */
    public static class GroupMeta {
        public int type;
        public String roomId = "";
        public String orgId = "";
        public String createTime;
    }

    final List<Apply> applies = new ArrayList<>();
    final Map<String, GroupMeta> groups = new HashMap<>();
    final Map<String, Set<String>> friends = new HashMap<>();
    final Map<String, String> exts = new HashMap<>();

    GroupMeta addGroup(String id, int type, String time) {
        GroupMeta g = new GroupMeta();
        g.type = type;
        g.createTime = time;
        groups.put(id, g);
        return g;
    }

    /** Groups made on the chat server itself count as group chats. */
    int typeOf(String groupId) {
        GroupMeta g = groups.get(groupId);
        return g == null ? 0 : g.type;
    }

    public Apply addApply(String id, String from, String to, String remark, String time) {
        Apply a = new Apply();
        a.id = id;
        a.from = from;
        a.to = to;
        a.remark = remark;
        a.time = time;
        applies.add(a);
        return a;
    }

    Apply apply(String id) {
        for (Apply a : applies) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    List<Apply> appliesTo(String account) {
        List<Apply> out = new ArrayList<>();
        for (Apply a : applies) {
            if (a.to.equals(account)) {
                out.add(a);
            }
        }
        return out;
    }

    public Set<String> friendsOf(String account) {
        return friends.computeIfAbsent(account, k -> new LinkedHashSet<>());
    }

    public boolean areFriends(String a, String b) {
        return friendsOf(a).contains(b);
    }

    void addFriends(String a, String b) {
        friendsOf(a).add(b);
        friendsOf(b).add(a);
    }

    boolean removeFriends(String a, String b) {
        boolean had = friendsOf(a).remove(b);
        friendsOf(b).remove(a);
        return had;
    }
}
