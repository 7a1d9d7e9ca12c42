/*
 * Stand-in backend (see Backend), the chat server of the Hyphenate SDK stand-in (stubs/com/hyphenate): chat
 * accounts and sessions, message delivery between accounts (also offline), groups, the SDK-side contact list,
 * and call signalling. The client (com.hyphenate.chat.EMClient) posts forms to /chatsdk/* with its session
 * token and polls /chatsdk/poll for messages and events. Replies use the statusCode/params envelope; a failing
 * statusCode is the SDK error code (201 not logged in, 202 wrong password, 204 no such user, 206 logged in
 * elsewhere, 602 not a member, 603 not allowed, 605 no such group).
 * Other parts of the stand-in use the Java methods below (current()): e.g. the app server's command messages
 * 900001/900002/900004 (sendCommand) and its groups (createGroup, addMembers, removeMember, destroyGroup).
 */
package com.jalrivik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.jalrivik.backend.Reply.map;

public class ChatSdkPaths implements Backend.Part {

    /** An account that polled within this time counts as online (for calls). */
    static final long ONLINE_MS = 5000;

    static class Group {
        String id;
        String name = "";
        String description = "";
        String owner = "";
        boolean isPublic;
        final Set<String> members = new LinkedHashSet<>();
        final Set<String> blockedMsgs = new HashSet<>();
        final Set<String> blacklist = new LinkedHashSet<>();
    }

    static class Call {
        String id;
        String caller;
        String callee;
        String type;
    }

    private static volatile ChatSdkPaths current;

    private Store store;
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> sessionOf = new HashMap<>();
    private final Set<String> replacedTokens = new HashSet<>();
    private final Map<String, Long> lastSeen = new HashMap<>();
    private final Map<String, List<JsonObject>> inbox = new HashMap<>();
    private final Map<String, List<JsonObject>> events = new HashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, Set<String>> contacts = new HashMap<>();
    private final Map<String, Call> calls = new HashMap<>();
    private int groupSeq = 1000;
    /** Accounts acting from the stand-in as a second phone would (peer): what each has received. */
    private final Map<String, List<JsonObject>> peers = new HashMap<>();

    /** The chat server of the running backend stand-in (null before it starts). */
    public static ChatSdkPaths current() {
        return current;
    }

    @Override
    public void register(Backend b) {
        store = b.store;
        current = this;
        b.open("/chatsdk/login", this::login);
        b.open("/chatsdk/logout", this::logout);
        b.open("/chatsdk/send", this::send);
        b.open("/chatsdk/poll", this::poll);
        b.open("/chatsdk/contacts", this::contacts);
        b.open("/chatsdk/groups", this::groups);
        b.open("/chatsdk/call", this::call);
    }

    // ---- paths ----

    synchronized Reply login(Req req) {
        String user = req.need("username");
        String pwd = req.need("password");
        String known = passwords.get(user);
        if (known == null) {
            if (store == null || store.findUser(user) == null) {
                return Reply.fail(204, "user not found");
            }
            passwords.put(user, pwd);
        } else if (!known.equals(pwd)) {
            return Reply.fail(202, "user authentication failed");
        }
        String old = sessionOf.remove(user);
        if (old != null) {
            tokens.remove(old);
            replacedTokens.add(old);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        sessionOf.put(user, token);
        lastSeen.put(user, System.currentTimeMillis());
        return Reply.ok(map("token", token, "groups", groupsOf(user)));
    }

    synchronized Reply logout(Req req) {
        String user = tokens.remove(req.p("token"));
        if (user != null) {
            sessionOf.remove(user);
            lastSeen.remove(user);
        }
        return Reply.ok(map());
    }

    /** The session's account, or null. */
    private String userOf(Req req) {
        return tokens.get(req.p("token"));
    }

    private Reply noSession(Req req) {
        return replacedTokens.contains(req.p("token")) ? Reply.fail(206, "logged in on another device")
                : Reply.fail(201, "not logged in");
    }

    synchronized Reply send(Req req) {
        String user = userOf(req);
        if (user == null) {
            return noSession(req);
        }
        JsonObject msg = req.jsonParam("message");
        String to = str(msg, "to");
        if (to.isEmpty()) {
            return Reply.fail(500, "message has no receiver");
        }
        msg.addProperty("from", user);
        long now = System.currentTimeMillis();
        msg.addProperty("time", now);
        if ("GroupChat".equals(str(msg, "chatType"))) {
            Group g = groups.get(to);
            if (g == null) {
                return Reply.fail(605, "group not found");
            }
            if (!g.members.contains(user)) {
                return Reply.fail(602, "not a member of the group");
            }
            for (String m : g.members) {
                if (!m.equals(user) && !g.blockedMsgs.contains(m)) {
                    queue(inbox, m, msg.deepCopy());
                }
            }
        } else {
            queue(inbox, to, msg);
        }
        return Reply.ok(map("msgId", str(msg, "msgId"), "time", now));
    }

    synchronized Reply poll(Req req) {
        String user = userOf(req);
        if (user == null) {
            return noSession(req);
        }
        lastSeen.put(user, System.currentTimeMillis());
        List<JsonObject> msgs = inbox.remove(user);
        List<JsonObject> evs = events.remove(user);
        return Reply.ok(map("messages", msgs == null ? new ArrayList<>() : msgs,
                "events", evs == null ? new ArrayList<>() : evs));
    }

    synchronized Reply contacts(Req req) {
        String user = userOf(req);
        if (user == null) {
            return noSession(req);
        }
        if ("delete".equals(req.p("action"))) {
            removeContact(user, req.need("username"));
            return Reply.ok(map());
        }
        return Reply.ok(map("contacts", new ArrayList<>(contactsOf(user))));
    }

    synchronized Reply groups(Req req) {
        String user = userOf(req);
        if (user == null) {
            return noSession(req);
        }
        String action = req.need("action");
        if ("list".equals(action)) {
            return Reply.ok(map("groups", groupsOf(user)));
        }
        if ("create".equals(action)) {
            List<String> members = new ArrayList<>();
            JsonElement m = parse(req.p("members"));
            if (m != null && m.isJsonArray()) {
                for (JsonElement e : m.getAsJsonArray()) {
                    members.add(e.getAsString());
                }
            }
            String id = createGroup(null, req.p("groupName"), user, members);
            Group g = groups.get(id);
            g.description = req.p("description");
            g.isPublic = Boolean.parseBoolean(req.p("public"));
            return Reply.ok(map("group", json(g, user)));
        }
        Group g = groups.get(req.need("groupId"));
        if (g == null) {
            return Reply.fail(605, "group not found");
        }
        if (!g.members.contains(user)) {
            return Reply.fail(602, "not a member of the group");
        }
        switch (action) {
            case "get":
                break;
            case "block":
                g.blockedMsgs.add(user);
                break;
            case "unblock":
                g.blockedMsgs.remove(user);
                break;
            case "blacklist":
                return Reply.ok(map("users", new ArrayList<>(g.blacklist)));
            case "unblockuser":
                if (!g.owner.equals(user)) {
                    return Reply.fail(603, "only the owner may do this");
                }
                g.blacklist.remove(req.need("username"));
                break;
            default:
                return Reply.fail(500, "unknown action " + action);
        }
        return Reply.ok(map("group", json(g, user)));
    }

    synchronized Reply call(Req req) {
        String user = userOf(req);
        if (user == null) {
            return noSession(req);
        }
        String action = req.need("action");
        String callId = req.need("callId");
        if ("invite".equals(action)) {
            String to = req.need("to");
            if (!isOnline(to)) {
                return Reply.ok(map("result", "offline"));
            }
            if (inCall(to)) {
                return Reply.ok(map("result", "busy"));
            }
            Call c = new Call();
            c.id = callId;
            c.caller = user;
            c.callee = to;
            c.type = req.p("type").isEmpty() ? "video" : req.p("type");
            calls.put(callId, c);
            queue(events, to, callEvent("invite", c, user));
            return Reply.ok(map("result", "ok"));
        }
        Call c = calls.get(callId);
        if (c == null || !(user.equals(c.caller) || user.equals(c.callee))) {
            return Reply.fail(800, "no such call");
        }
        String peer = user.equals(c.caller) ? c.callee : c.caller;
        queue(events, peer, callEvent(action, c, user));
        if ("reject".equals(action) || "end".equals(action) || "busy".equals(action)) {
            calls.remove(callId);
        }
        return Reply.ok(map("result", "ok"));
    }

    // ---- for the other parts of the stand-in ----

    /** A chat account with its password (login then checks it). */
    public synchronized void registerUser(String username, String password) {
        passwords.put(username, password);
    }

    public synchronized boolean isOnline(String username) {
        if (peers.containsKey(username)) {
            return true;
        }
        Long seen = lastSeen.get(username);
        return sessionOf.containsKey(username) && seen != null && System.currentTimeMillis() - seen < ONLINE_MS;
    }

    /** A command message from one account to another, as the app server sends them (e.g. "900002"). */
    public synchronized void sendCommand(String from, String to, String action, Map<String, ?> attrs) {
        JsonObject body = new JsonObject();
        body.addProperty("action", action);
        queue(inbox, to, message(from, to, "CMD", body, attrs));
    }

    /** A text message from one account to another. */
    public synchronized void sendText(String from, String to, String text, Map<String, ?> attrs) {
        JsonObject body = new JsonObject();
        body.addProperty("text", text);
        queue(inbox, to, message(from, to, "TXT", body, attrs));
    }

    /**
     * A picture (its file's bytes) from one account to another, with the "type" 1 that the app's chat between
     * two users puts on its messages.
     */
    public synchronized void sendImage(String from, String to, File picture) throws IOException {
        byte[] data = Files.readAllBytes(picture.toPath());
        JsonObject body = new JsonObject();
        body.addProperty("fileName", picture.getName());
        body.addProperty("fileLength", data.length);
        body.addProperty("data", Base64.getEncoder().encodeToString(data));
        queue(inbox, to, message(from, to, "IMAGE", body, map("type", 1)));
    }

    /** Creates a group (a new id when groupId is null) with owner and members; members are told. */
    public synchronized String createGroup(String groupId, String name, String owner, Collection<String> members) {
        Group g = new Group();
        g.id = groupId != null && !groupId.isEmpty() ? groupId : String.valueOf(++groupSeq) + System.currentTimeMillis() % 100000;
        g.name = name == null ? "" : name;
        g.owner = owner;
        g.members.add(owner);
        groups.put(g.id, g);
        addMembers(g.id, members, owner);
        return g.id;
    }

    public synchronized void addMembers(String groupId, Collection<String> members, String inviter) {
        Group g = groups.get(groupId);
        if (g == null || members == null) {
            return;
        }
        for (String m : members) {
            if (m != null && !m.isEmpty() && g.members.add(m)) {
                JsonObject ev = groupEvent("invited", g, m);
                ev.addProperty("from", inviter == null ? g.owner : inviter);
                queue(events, m, ev);
            }
        }
        for (String m : g.members) {
            if (!members.contains(m)) {
                queue(events, m, groupEvent("joined", g, m));
            }
        }
    }

    public synchronized void removeMember(String groupId, String username) {
        Group g = groups.get(groupId);
        if (g == null || !g.members.remove(username)) {
            return;
        }
        queue(events, username, groupEvent("removed", g, username));
        for (String m : g.members) {
            queue(events, m, groupEvent("update", g, m));
        }
    }

    public synchronized void renameGroup(String groupId, String name) {
        Group g = groups.get(groupId);
        if (g != null) {
            g.name = name;
            for (String m : g.members) {
                queue(events, m, groupEvent("update", g, m));
            }
        }
    }

    public synchronized void destroyGroup(String groupId) {
        Group g = groups.remove(groupId);
        if (g != null) {
            for (String m : g.members) {
                queue(events, m, groupEvent("destroyed", g, m));
            }
        }
    }

    /** The group's members (owner included), or null when there is no such group. */
    public synchronized List<String> groupMembers(String groupId) {
        Group g = groups.get(groupId);
        return g == null ? null : new ArrayList<>(g.members);
    }

    /** The ids of the groups the user is in (as owner or member). */
    public synchronized List<String> groupIdsOf(String username) {
        List<String> ids = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.members.contains(username)) {
                ids.add(g.id);
            }
        }
        return ids;
    }

    /** The group's name, owner and description, or null when there is no such group. */
    public synchronized Map<String, String> groupInfo(String groupId) {
        Group g = groups.get(groupId);
        if (g == null) {
            return null;
        }
        Map<String, String> m = new HashMap<>();
        m.put("name", g.name);
        m.put("owner", g.owner);
        m.put("description", g.description);
        return m;
    }

    public synchronized void describeGroup(String groupId, String description) {
        Group g = groups.get(groupId);
        if (g != null) {
            g.description = description == null ? "" : description;
        }
    }

    public synchronized void addContact(String a, String b) {
        contactsOf(a).add(b);
        contactsOf(b).add(a);
    }

    public synchronized void removeContact(String a, String b) {
        contactsOf(a).remove(b);
        contactsOf(b).remove(a);
    }

    // ---- a second account acting from the stand-in, as its own phone would (the start's "peer" command) ----

    /**
     * The account (online from now on) takes what was sent to it, then does one thing towards the user of
     * the phone: "text TEXT", "image FILE" (that picture's bytes), "call" (leaves its profile with
     * /message/setext.do, then rings), "answer" or "end" its call, "unlock" (answers the last 800001 with 800002
     * from its own grants). Returns what it got and did, a line each.
     */
    public String peer(String account, String phoneUser, String what, String arg) {
        Store.User u;
        synchronized (store) { // never inside this object's lock: the app server's paths take the store's first
            u = store.findUser(account);
            if (u != null && "call".equals(what)) {
                // first what the callee's call screen reads (/message/getext.do), then the ring
                Map<String, Object> ext = map("account", account, "userimage", u.str("photourl"), "username", u.str("username"));
                ChatPaths.current().state.exts.put(account + ">" + phoneUser, Reply.GSON.toJson(ext));
            }
        }
        if (u == null) {
            return "[peer] no account " + account;
        }
        StringBuilder out = new StringBuilder();
        JsonObject reply = null;
        synchronized (this) {
            List<JsonObject> got = peers.computeIfAbsent(account, k -> new ArrayList<>());
            for (Map<String, List<JsonObject>> box : List.of(inbox, events)) {
                List<JsonObject> l = box.remove(account);
                for (JsonObject m : l == null ? new ArrayList<JsonObject>() : l) {
                    got.add(m);
                    out.append("[peer] ").append(account).append(" got ").append(summary(m)).append('\n');
                }
            }
            Call mine = null;
            for (Call c : calls.values()) {
                if (account.equals(c.caller) || account.equals(c.callee)) {
                    mine = c;
                }
            }
            switch (what) {
                case "text":
                    sendText(account, phoneUser, arg, map("type", 1));
                    return out + "[peer] " + account + " wrote to " + phoneUser;
                case "image":
                    try {
                        sendImage(account, phoneUser, new File(arg));
                    } catch (IOException e) {
                        return out + "[peer] " + account + " has no picture " + arg;
                    }
                    return out + "[peer] " + account + " sent the picture " + arg + " to " + phoneUser;
                case "call":
                    if (!isOnline(phoneUser)) {
                        return out + "[peer] " + phoneUser + " is offline";
                    }
                    Call c = new Call();
                    c.id = UUID.randomUUID().toString();
                    c.caller = account;
                    c.callee = phoneUser;
                    c.type = "video";
                    calls.put(c.id, c);
                    queue(events, phoneUser, callEvent("invite", c, account));
                    return out + "[peer] " + account + " calls " + phoneUser;
                case "answer":
                case "end":
                    if (mine == null) {
                        return out + "[peer] " + account + " is in no call";
                    }
                    String other = account.equals(mine.caller) ? mine.callee : mine.caller;
                    queue(events, other, callEvent(what, mine, account));
                    if ("end".equals(what)) {
                        calls.remove(mine.id);
                    }
                    return out + "[peer] " + account + " did " + what;
                case "unlock":
                    for (JsonObject m : got) {
                        JsonElement b = m.get("body");
                        if ("CMD".equals(str(m, "type")) && b != null && "800001".equals(str(b.getAsJsonObject(), "action"))) {
                            reply = m;
                        }
                    }
                    if (reply == null) {
                        return out + "[peer] " + account + " has no request 800001 to answer";
                    }
                    got.remove(reply);
                    break;
                default:
                    return out + "[peer] actions: text TEXT, image FILE, call, answer, end, unlock";
            }
        }
        JsonElement a = reply.get("attrs");
        String mac = a != null && a.isJsonObject() ? str(a.getAsJsonObject(), "uniqueIdentiy") : "";
        Map<String, Object> answer = unlockAnswer(u, mac);
        sendCommand(account, str(reply, "from"), "800002", answer);
        return out + "[peer] " + account + " answers 800002 " + answer.get("type") + " for " + mac;
    }

    /** A received message ("CMD 800001 from A {attrs}") or event ("call answer from A", "group invited 1001"). */
    private static String summary(JsonObject m) {
        JsonElement b = m.get("body");
        if (b == null || !b.isJsonObject()) {
            return str(m, "kind") + " " + str(m, "action") + str(m, "event") + " " + str(m, "from") + str(m, "groupId");
        }
        JsonObject body = b.getAsJsonObject();
        JsonElement a = m.get("attrs");
        return str(m, "type") + " " + str(body, "text") + str(body, "action") + str(body, "fileName") + " from " + str(m, "from")
                + (a != null && a.isJsonObject() && a.getAsJsonObject().size() > 0 ? " " + a : "");
    }

    /** What the account's own phone answers for the lock: 1 with its key when it holds a grant in force (its console grants
     *  too, which open the locks of their community, as the key sync gives them), 4 when it knows the lock only, else 3. */
    private Map<String, Object> unlockAnswer(Store.User u, String mac) {
        synchronized (store) {
            List<Map<String, Object>> active = new ArrayList<>();
            List<Map<String, Object>> any = new ArrayList<>();
            for (Map<String, Object> g : store.grants) {
                if (u.id().equals(String.valueOf(g.get("userId")))) {
                    any.add(g);
                    if (KeysStore.status(g) == KeysStore.ACTIVE) {
                        active.add(g);
                    }
                }
            }
            active.addAll(ConsoleState.staffGrants(store, u.id(), null));
            for (Map<String, Object> l : DoorPaths.elocks(store, active)) {
                if (mac.equalsIgnoreCase(String.valueOf(l.get("uniqueIdentiy")))) {
                    return map("type", 1, "uniqueIdentiy", mac, "password", l.get("password"), "pwdts", l.get("pwdts"),
                            "lockId", String.valueOf(l.get("id")), "lockgrantId", String.valueOf(l.get("lockgrantId")), "locktype", 1);
                }
            }
            for (Map<String, Object> l : DoorPaths.elocks(store, any)) {
                if (mac.equalsIgnoreCase(String.valueOf(l.get("uniqueIdentiy")))) {
                    return map("type", 4);
                }
            }
            return map("type", 3);
        }
    }

    // ---- helpers ----

    private Set<String> contactsOf(String user) {
        return contacts.computeIfAbsent(user, k -> new LinkedHashSet<>());
    }

    private boolean inCall(String user) {
        for (Call c : calls.values()) {
            if (user.equals(c.caller) || user.equals(c.callee)) {
                return true;
            }
        }
        return false;
    }

    private static void queue(Map<String, List<JsonObject>> box, String user, JsonObject item) {
        box.computeIfAbsent(user, k -> new ArrayList<>()).add(item);
    }

    private List<JsonObject> groupsOf(String user) {
        List<JsonObject> list = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.members.contains(user)) {
                list.add(json(g, user));
            }
        }
        return list;
    }

    private static JsonObject json(Group g, String forUser) {
        JsonObject j = new JsonObject();
        j.addProperty("groupId", g.id);
        j.addProperty("groupName", g.name);
        j.addProperty("description", g.description);
        j.addProperty("owner", g.owner);
        j.addProperty("public", g.isPublic);
        j.addProperty("msgBlocked", g.blockedMsgs.contains(forUser));
        JsonArray m = new JsonArray();
        for (String s : g.members) {
            m.add(s);
        }
        j.add("members", m);
        return j;
    }

    private static JsonObject groupEvent(String event, Group g, String forUser) {
        JsonObject ev = new JsonObject();
        ev.addProperty("kind", "group");
        ev.addProperty("event", event);
        ev.addProperty("groupId", g.id);
        ev.addProperty("groupName", g.name);
        ev.add("group", json(g, forUser));
        return ev;
    }

    private static JsonObject callEvent(String action, Call c, String from) {
        JsonObject ev = new JsonObject();
        ev.addProperty("kind", "call");
        ev.addProperty("action", action);
        ev.addProperty("callId", c.id);
        ev.addProperty("from", from);
        ev.addProperty("type", c.type);
        return ev;
    }

    private static JsonObject message(String from, String to, String type, JsonObject body, Map<String, ?> attrs) {
        JsonObject m = new JsonObject();
        m.addProperty("msgId", UUID.randomUUID().toString());
        m.addProperty("from", from);
        m.addProperty("to", to);
        m.addProperty("chatType", "Chat");
        m.addProperty("type", type);
        m.addProperty("time", System.currentTimeMillis());
        m.add("body", body);
        m.add("attrs", attrs == null ? new JsonObject() : Reply.GSON.toJsonTree(attrs));
        return m;
    }

    private static JsonElement parse(String s) {
        try {
            return s == null || s.isEmpty() ? null : JsonParser.parseString(s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
