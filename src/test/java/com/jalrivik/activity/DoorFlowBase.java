package com.jalrivik.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivik.backend.DoorPaths;
import com.jalrivik.backend.Store;
import com.jalrivik.device.BleLock;
import com.jalrivik.device.LockRadio;
import com.jalrivik.device.Phone;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Door opening: a user with a grant to a room of the community, a Bluetooth lock fitted to its door
 * (the backend knows the lock's MAC and key) and the stand-in lock on the air beside the phone.
 */
public abstract class DoorFlowBase extends KeysFlowBase {
    static final String KEY = "00112233445566778899AABBCCDDEEFF";
    static int nextMac = 0x10;

    Application app;
    Store.User me;
    Map<String, Object> myGrant, lockRow;
    BleLock lock;
    LockRadio radio;
    MainActivity main;
    /** The "action.updateopen" broadcasts the main screen got. */
    final List<Bundle> updates = new ArrayList<>();

    @Before
    public void door() {
        app = RuntimeEnvironment.getApplication();
        Phone.ready(app);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent.getExtras());
            }
        }, new IntentFilter(MainActivity.ACTION_UPDATE_OPEN));
        me = loggedIn();
        String mac = String.format("AA:BB:CC:DD:EE:%02X", nextMac++);
        synchronized (backend.store) {
            myGrant = grant(me, null, room, 3, 1);
            lockRow = DoorPaths.addLock(backend.store, ec, mac, KEY);
        }
        lock = new BleLock(mac, KEY, firmware());
    }

    /** The lock's firmware. */
    String firmware() {
        return "v1-10";
    }

    /** Grant fields as the backend keeps them. */
    void grantIs(Object... kv) {
        synchronized (backend.store) {
            for (int i = 0; i < kv.length; i += 2) {
                myGrant.put((String) kv[i], kv[i + 1]);
            }
        }
    }

    /** A free grant (no monthly fee). */
    void free() {
        grantIs("paytype", 1, "ispay", 1);
    }

    /** The main screen, after its start-up (the grant sync fills the local tables). */
    MainActivity openMain() throws Exception {
        radio = Phone.place(lock);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(1500);
        return main;
    }

    /** Runs the looper ms and the services the app starts meanwhile. */
    void run(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        runUntil(() -> System.currentTimeMillis() >= end);
    }

    /** Taps open and runs on until the attempt shows its end (a result, dialog, toast or screen), up to 20 s. */
    void tapOpen() throws Exception {
        int opened = results().size();
        int dialogs = ShadowDialog.getShownDialogs().size();
        Toast toast = ShadowToast.getLatestToast();
        tap(main, R.id.lin_btn_open);
        run(3000);
        runUntil(() -> results().size() > opened || ShadowDialog.getShownDialogs().size() > dialogs
                || ShadowToast.getLatestToast() != toast || shadowOf(app).peekNextStartedActivity() != null);
        run(500);
    }

    /** Open results (OprCode) the main screen was told of. */
    List<Integer> results() {
        List<Integer> out = new ArrayList<>();
        for (Bundle b : updates) {
            if (b.containsKey("lockgrantId")) {
                out.add(b.getInt("OprCode"));
            }
        }
        return out;
    }

    boolean broadcast(String key) {
        for (Bundle b : updates) {
            if (b.containsKey(key)) {
                return true;
            }
        }
        return false;
    }

    /** Records the backend keeps for the lock. */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> records() {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (backend.store) {
            for (Map<String, Object> r : (List<Map<String, Object>>) backend.store.settings.getOrDefault("door.records", new ArrayList<>())) {
                if (String.valueOf(lockRow.get("id")).equals(String.valueOf(r.get("lockId")))) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** True when a dialog shown shows this text, waiting up to 20 s for it. */
    boolean dialogShows(String text) throws Exception {
        runUntil(() -> shown(text));
        return shown(text);
    }

    private static boolean shown(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow() != null && contains(d.getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(View v, String text) {
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
