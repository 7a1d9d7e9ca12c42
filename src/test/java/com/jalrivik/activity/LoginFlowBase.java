package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivik.backend.Backend;
import com.jalrivik.backend.Store;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.UserLoginPrefs;
import com.jalrivik.start.StartRunner;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The login screens' tests: the app against the backend stand-in, started before HttpUtil loads. */
@RunWith(StartRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(sdk = 35)
public abstract class LoginFlowBase {

    static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @Before
    public void phoneHasBle() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // a new application each test: drop the app's cached preferences of the last one
        SharedPreferencesUtil.sharedPre = null;
        SharedPreUtil.sharedPre = null;
        SharedPreUtil.editor = null;
        UserLoginPrefs.prefs = null;
    }

    /** Runs the main looper (and its clock) at least ms, and on while the stand-in answers. */
    static void settle(long ms) throws InterruptedException {
        long start = System.currentTimeMillis();
        long advanced = 0; // the app's clock, which a loaded machine moves slower than the wall clock
        while (System.currentTimeMillis() - start < 30000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            advanced += 20;
            if (advanced >= ms && System.currentTimeMillis() - start >= ms && !backend.busy(600)) {
                break;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Store.User user(String mobile, String password) {
        synchronized (backend.store) {
            Store.User u = backend.store.findUser(mobile);
            if (u == null) {
                u = backend.store.addUser(mobile, password);
            }
            u.password = password;
            return u;
        }
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }

    /** The next activity the app started, waiting up to 10 s (a loaded machine) for one; null when none starts. */
    static Intent started() {
        awaitOrTimeout(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until done holds, up to 10 s of real time. */
    static void awaitOrTimeout(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            LockSupport.parkNanos(20_000_000L);
        }
    }

    /** Settles the looper until done holds (read with the stand-in's store locked), up to 20 s of real time (a loaded machine). */
    static void settleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !holds(done) && System.currentTimeMillis() < end; ) {
            settle(100);
        }
    }

    static boolean holds(BooleanSupplier done) {
        synchronized (backend.store) {
            return done.getAsBoolean();
        }
    }

    /** The latest toast's text, plain or in ToastUtil's own layout, waiting up to 10 s for a first one. */
    static String toast() {
        awaitOrTimeout(() -> ShadowToast.getLatestToast() != null);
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
