package com.jalrivik.activity;

import android.app.Application;
import android.content.Context;

import com.jalrivik.backend.KeysPaths;
import com.jalrivik.backend.KeysStore;
import com.jalrivik.backend.Store;
import com.jalrivik.device.Phone;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.CSBean;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Keys and grants: a community with one building, two rooms and a door, seeded in the stand-in. */
public abstract class KeysFlowBase extends LoginFlowBase {

    KeysStore keys;
    Map<String, Object> org, pkg, room, room2, ec;
    private static int next = 7000;

    @Before
    public void community() {
        synchronized (backend.store) {
            keys = KeysPaths.of(backend);
            org = keys.addOrg("花园小区" + next, 113.0, 23.0);
            pkg = keys.addPackage(String.valueOf(org.get("id")), "1栋", 0, 30);
            room = keys.addRoom(String.valueOf(pkg.get("lockpackageId")), "1", "101");
            room2 = keys.addRoom(String.valueOf(pkg.get("lockpackageId")), "2", "201");
            ec = keys.addEc(String.valueOf(pkg.get("lockpackageId")), "东门");
        }
    }

    /** A new account, logged in on this phone as the app's login leaves it. */
    Store.User loggedIn() {
        return logIn(newUser());
    }

    /** The account logged in on this phone as the app's login leaves it. */
    Store.User logIn(Store.User u) {
        String code;
        synchronized (backend.store) {
            code = backend.store.newSession(u.id());
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("UserLogin", Context.MODE_PRIVATE).edit()
                .putString("userId", u.id()).putString("account", u.str("account"))
                .putString("__loginRandomcode", code).commit();
        MainActivity.userId = u.id();
        return u;
    }

    Store.User newUser() {
        return user("1370000" + (next++), "secret123");
    }

    Map<String, Object> grant(Store.User u, Store.User master, Map<String, Object> r, int cardtype, int status) {
        synchronized (backend.store) {
            return keys.addGrant(u.id(), master == null ? "" : master.id(), String.valueOf(r.get("id")), cardtype, status);
        }
    }

    /** The home tab's bean of a grant, as FragmentLife hands it on. */
    static AuthInfoBean info(Map<String, Object> g) {
        AuthInfoBean a = new AuthInfoBean();
        a.setId(String.valueOf(g.get("id")));
        a.setUserId(String.valueOf(g.get("userId")));
        a.setLockpackageId(String.valueOf(g.get("lockpackageId")));
        a.setRoomid(String.valueOf(g.get("roomid")));
        a.setOrgId(String.valueOf(g.get("orgId")));
        a.setLockpackagename(String.valueOf(g.get("lockpackagename")));
        a.setRoomname(String.valueOf(g.get("roomname")));
        a.setCardtype(((Number) g.get("cardtype")).intValue());
        a.setStatus(((Number) g.get("status")).intValue());
        a.setRoomuser(1);
        a.setFaceFlag("0");
        a.setFarFlag("0");
        a.setLocks(new ArrayList<>());
        return a;
    }

    /** A staff member's console card for this community. */
    CSBean staff(Store.User u, int grantfun) {
        Map<String, Object> st;
        synchronized (backend.store) {
            st = keys.addStaff(u.id(), String.valueOf(org.get("id")), grantfun, 1);
        }
        CSBean cs = new CSBean();
        cs.setLockgrantId(String.valueOf(st.get("id")));
        cs.setOrgId(String.valueOf(org.get("id")));
        cs.setUserId(u.id());
        cs.setGrantfun(grantfun);
        return cs;
    }

    /** Runs the looper and the services the app starts until done holds (read as settleUntil reads it), up to 20 s. */
    static void runUntil(BooleanSupplier done) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (long end = System.currentTimeMillis() + 20000; !holds(done) && System.currentTimeMillis() < end; ) {
            settle(100);
            while (Phone.runServices(app)) {
                settle(50);
            }
        }
    }
}
