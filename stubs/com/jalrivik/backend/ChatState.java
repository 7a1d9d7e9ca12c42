/*
 * Stand-in backend (see Backend): what the app server's chat side keeps (ChatPaths): friend requests,
 * friendships by account, and the call extensions of /message/setext.do.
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

    final List<Apply> applies = new ArrayList<>();
    final Map<String, Set<String>> friends = new HashMap<>();
    final Map<String, String> exts = new HashMap<>();

    Apply addApply(String id, String from, String to, String remark, String time) {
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

    boolean areFriends(String a, String b) {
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
