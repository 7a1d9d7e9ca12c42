package com.jalrivik.chat.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.jalrivik.activity.R;
import com.jalrivik.backend.Backend;
import com.jalrivik.backend.ChatPaths;
import com.jalrivik.backend.ChatSdkPaths;
import com.jalrivik.backend.Store;
import com.jalrivik.chat.ChatManager;
import com.jalrivik.start.StartRunner;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Chat jobs against the backend stand-in: the app's account logs in; a second account acts from the stand-in. */
@RunWith(StartRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(sdk = 35)
public abstract class ChatFlowBase {

    static Backend backend;
    private static int next = 5000;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @Before
    public void phoneHasBle() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // a new application each test, but the chat client and ChatManager are statics:
        // the last test's account logs out and ChatManager starts over on this application
        EMClient.getInstance().logout(false);
        Field f = ChatManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    static ChatPaths chat() {
        return ChatPaths.current();
    }

    static ChatSdkPaths sdk() {
        return ChatSdkPaths.current();
    }

    static Store.User newUser() {
        synchronized (backend.store) {
            return backend.store.addUser("1390000" + (next++), "secret123");
        }
    }

    /** A new account logged in as the app's login leaves it, with the chat client started. */
    static Store.User loggedIn() throws InterruptedException {
        Store.User u = newUser();
        String code;
        synchronized (backend.store) {
            code = backend.store.newSession(u.id());
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("UserLogin", Context.MODE_PRIVATE).edit()
                .putString("userId", u.id()).putString("account", u.str("mobile")).putString("etnum", u.str("account"))
                .putString("password", "secret123").putString("__loginRandomcode", code).commit();
        ChatManager.getInstance().init(RuntimeEnvironment.getApplication());
        settle(500);
        return u;
    }

    static void settle(long ms) throws InterruptedException {
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < 10000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (System.currentTimeMillis() - start >= ms && !backend.busy(200)) {
                break;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles the looper until done holds, up to 20 s of real time (a loaded machine). */
    static void settleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            settle(100);
        }
    }

    /** The latest toast's text, waiting up to 20 s for a first one. */
    static String toast() throws InterruptedException {
        settleUntil(() -> ShadowToast.getLatestToast() != null);
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        String plain = ShadowToast.getTextOfLatestToast();
        if (plain != null && !plain.isEmpty()) {
            return plain;
        }
        TextView tv = t.getView() == null ? null : t.getView().findViewById(R.id.tv_content);
        return tv == null ? null : tv.getText().toString();
    }
}
