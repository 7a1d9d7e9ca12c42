package com.jalrivik.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.jalrivik.backend.Backend;
import com.jalrivik.backend.DoorPaths;
import com.jalrivik.backend.KeysPaths;
import com.jalrivik.backend.KeysStore;
import com.jalrivik.backend.PushPaths;
import com.jalrivik.backend.Store;
import com.jalrivik.activity.MainActivity;
import com.jalrivik.start.StartRunner;
import com.jalrivik.ui.dialogs.MqttUpdateDialog;
import com.jalrivik.util.SQLHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/** H1: the push channel is bound to the user, and a queued message reaches the app, is handled and confirmed. */
@RunWith(StartRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(sdk = 35)
public class PushMessageTest {

    static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    private Store.User loggedIn(String mobile) throws InterruptedException {
        Store.User u;
        String code;
        synchronized (backend.store) {
            u = backend.store.findUser(mobile);
            if (u == null) {
                u = backend.store.addUser(mobile, "123456");
            }
            code = backend.store.newSession(u.id());
        }
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("UserLogin", Context.MODE_PRIVATE).edit().putBoolean("loginZD", true)
                .putString("userId", u.id()).putString("__loginRandomcode", code).commit();
        // the manifest registers the receiver for the push actions; register it here only if it doesn't
        Intent probe = new Intent(PushConstants.ACTION_MESSAGE).setPackage(app.getPackageName());
        if (app.getPackageManager().queryBroadcastReceivers(probe, 0).isEmpty()) {
            IntentFilter filter = new IntentFilter(PushConstants.ACTION_RECEIVE);
            filter.addAction(PushConstants.ACTION_MESSAGE);
            app.registerReceiver(new MyPushMessageReceiver(), filter);
        }
        PushManager.startWork(app, PushConstants.LOGIN_TYPE_API_KEY, "key");
        for (int i = 0; i < 250 && !bound(u); i++) { // what is queued from the bind on comes by push
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return u;
    }

    private boolean bound(Store.User u) {
        synchronized (backend.store) {
            return PushPaths.channels(backend.store).containsValue(u.id());
        }
    }

    private Map<String, Object> queue(Store.User u, int type, String msg2) {
        synchronized (backend.store) {
            return backend.store.addMessage(u.id(), type, "", "", msg2);
        }
    }

    /** Runs the main looper until the message has left the queue (confirmed) or 10 s pass. */
    private boolean confirmed(Map<String, Object> m) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            synchronized (backend.store) {
                if (!backend.store.messages.contains(m)) {
                    return true;
                }
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The stored certstatus, once it is the expected one or after about ten seconds. */
    private int certstatusOnceItIs(int expected) throws InterruptedException {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        for (int i = 0; i < 250 && prefs.getInt("certstatus", 0) != expected; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return prefs.getInt("certstatus", 0);
    }

    private NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void queuedMessageIsNotifiedAndConfirmed() throws Exception {
        Store.User u = loggedIn("13900000111");
        Map<String, Object> m = queue(u, 10, "物业通知：明天停水");

        assertTrue(confirmed(m));
        synchronized (backend.store) {
            assertTrue(PushPaths.channels(backend.store).containsValue(u.id()));
        }
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("物业通知：明天停水", shadowOf(n).getContentText().toString());
    }

    /** A lock's time table changed (type 3): the app fetches the lock, keeps the change and notifies. */
    @Test
    public void timingChangeFetchesTheLock() throws Exception {
        Store.User u = loggedIn("13900000113");
        String lockId;
        synchronized (backend.store) {
            KeysStore k = KeysPaths.of(backend);
            Map<String, Object> org = k.addOrg("花园小区", 113.0, 23.0);
            Map<String, Object> pkg = k.addPackage(String.valueOf(org.get("id")), "1栋", 0, 0);
            Map<String, Object> ec = k.addEc(String.valueOf(pkg.get("lockpackageId")), "东门");
            lockId = String.valueOf(DoorPaths.addLock(backend.store, ec, "AA:BB:CC:DD:EE:13", "00").get("id"));
        }
        Map<String, Object> m;
        synchronized (backend.store) {
            m = backend.store.addMessage(u.id(), 3, lockId, "", "东门开门时段已更新");
        }

        assertTrue(confirmed(m));
        for (int i = 0; i < 250 && shadowOf(notifications()).size() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("东门开门时段已更新", shadowOf(n).getContentText().toString());
    }

    /** A message queued while the user is logged out (the push stand-in polls meanwhile); then the user logs in again and the main screen starts. */
    private Map<String, Object> queuedWhileLoggedOut(Store.User u, String mobile, int type, String text) throws Exception {
        synchronized (backend.store) {
            backend.store.endSession(u.id());
        }
        Map<String, Object> m = queue(u, type, text);
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        loggedIn(mobile);

        Robolectric.buildActivity(MainActivity.class).setup();
        return m;
    }

    /**
     * A message queued while logged out (the phone keeps its push channel) is fetched by the main screen at the
     * next login and replayed through MqttUtil (not on the page: a refused grant comes up as its dialog), then
     * confirmed; it reaches the phone once, not also by push.
     */
    @Test
    public void queuedMessageIsReplayedByTheMainScreen() throws Exception {
        Store.User u = loggedIn("13900000114");
        Map<String, Object> m = queuedWhileLoggedOut(u, "13900000114", 45, "您的授权申请未通过");

        assertTrue(confirmed(m));
        boolean shown = false;
        for (int i = 0; i < 150 || !shown && i < 1000; i++) { // 3 s for a second copy to come; the dialog up to 20 s
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                shown |= d instanceof MqttUpdateDialog && d.isShowing();
            }
            Thread.sleep(20);
        }
        assertTrue(shown);
        // it reached the phone once: one row in the message centre, not a second by push
        assertEquals(1, SQLHelper.getMsgInfo("select * from msglog where userId = '" + u.id() + "'",
                RuntimeEnvironment.getApplication()).size());
    }

    /** A grant-count message (1200) that carries no grantcount counts 0: it is notified and confirmed. */
    @Test
    public void grantCountMessageWithoutCountIsNotifiedAndConfirmed() throws Exception {
        Store.User u = loggedIn("13900000115");
        Map<String, Object> m;
        synchronized (backend.store) {
            m = backend.store.addMessage(u.id(), 1200, "", "", "您已加入管理团队");
            m.remove("grantcount");
        }

        assertTrue(confirmed(m));
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("您已加入管理团队", shadowOf(n).getContentText().toString());
    }

    /** A user whose real name was refused: the record keeps no real name and the status 3. */
    private static Store.User refusedRealName(Store.User u) {
        synchronized (backend.store) {
            u.info.remove("truename");
            u.info.put("certstatus", 3);
        }
        return u;
    }

    /** Real name refused (1500) for a user whose record has no real name: the app fetches the user and keeps the new status. */
    @Test
    public void realNameRefusedKeepsTheStatus() throws Exception {
        Store.User u = refusedRealName(loggedIn("13900000116"));
        MainActivity.userId = u.id();
        Map<String, Object> m = queue(u, 1500, "您的实名认证未通过");

        assertTrue(confirmed(m));
        assertEquals(3, certstatusOnceItIs(3));
    }

    /** The same message queued while logged out, replayed by the main screen (MqttUtil) at the next login. */
    @Test
    public void replayedRealNameRefusalKeepsTheStatus() throws Exception {
        Store.User u = refusedRealName(loggedIn("13900000117"));
        Map<String, Object> m = queuedWhileLoggedOut(u, "13900000117", 1500, "您的实名认证未通过");

        assertTrue(confirmed(m));
        assertEquals(3, certstatusOnceItIs(3));
    }

    @Test
    public void unknownTypeIsOnlyConfirmed() throws Exception {
        Store.User u = loggedIn("13900000112");
        Map<String, Object> m = queue(u, 4242, "?");

        assertTrue(confirmed(m));
        assertEquals(0, shadowOf(notifications()).size());
    }
}
