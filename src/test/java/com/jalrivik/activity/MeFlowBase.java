package com.jalrivik.activity;

import android.content.Context;

import com.jalrivik.backend.MeStore;
import com.jalrivik.backend.Store;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The "me" part's tests: a new account, logged in on this phone, and the part's state in the stand-in. */
public abstract class MeFlowBase extends LoginFlowBase {

    MeStore me;
    private static int next = 5000;

    @Before
    public void meStore() {
        me = new MeStore(backend.store);
    }

    /** A new account, logged in as the app's login leaves it. */
    Store.User loggedIn() {
        Store.User u = user("1360000" + (next++), "secret123");
        String code;
        synchronized (backend.store) {
            code = backend.store.newSession(u.id());
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("UserLogin", Context.MODE_PRIVATE).edit()
                .putString("userId", u.id()).putString("account", u.str("account")).putString("username", u.str("username"))
                .putString("__loginRandomcode", code).commit();
        MainActivity.userId = u.id();
        return u;
    }
}
