package com.jalrivik.start;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalrivik.backend.Backend;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start's commands for what reaches the app from outside its screens: push TYPE [ID] TEXT (the backend
 * queues a message for the logged-in user, Baidu push delivers it), broadcast ACTION (as the system sends
 * one: boot, restart), qr TEXT (a QR code before the scan screen's camera), capture DEVICE PHONE|stranger (a
 * door's capture device sees a person), shake (the phone shaken), net off|on (the phone off and back on the network).
 */
class SystemCommands {

    /** The network the phone was on before "net off". */
    private static NetworkInfo network;

    /** Notifications already printed. */
    private static final Set<Notification> shown = new HashSet<>();

    /** qr TEXT: the scan screen's camera (the app's zxing CameraManager) shows a frame with the code. */
    static void qr(StartRun run, String text) throws Exception {
        Activity a = run.top();
        SurfaceView preview = a == null ? null : find(a.getWindow().getDecorView(), SurfaceView.class);
        if (preview == null || !(a instanceof SurfaceHolder.Callback)) {
            throw new Commands.Problem("qr: no camera preview on this screen");
        }
        Field f = Class.forName("com.jalrivik.zxing.CameraManager").getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(f.getDeclaringClass().getMethod("get").invoke(null));
        if (camera == null) {
            throw new Commands.Problem("qr: the camera is not open");
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, Math.min(w, h) / 2, Math.min(w, h) / 2);
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        int left = (w - code.getWidth()) / 2;
        int top = (h - code.getHeight()) / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int cx = x - left;
                int cy = y - top;
                boolean dark = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
                nv21[y * w + x] = (byte) (dark ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
        for (int i = 0; i < 100 && !a.isFinishing(); i++) { // decoding runs on its own thread
            run.settle(50);
        }
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** broadcast ACTION: sent to the app's receivers; prints the services they start. */
    static void broadcast(StartRun run, String action) {
        run.app.sendBroadcast(new Intent(action).setPackage(run.app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i : shadowOf(run.app).getAllStartedServices()) {
            System.out.println("[start] service started: " + i.getComponent().getClassName());
        }
    }

    /**
     * push TYPE [CONTENT] TEXT: CONTENT is a lock or grant id where the type names one (a word of digits).
     * Waits (up to 10 s) until the app has confirmed the message, then prints the notifications shown.
     */
    static void push(StartRun run, int type, String rest) throws Exception {
        String userId = run.app.getSharedPreferences("UserLogin", 0).getString("userId", "");
        String[] ct = rest.split("\\s+", 2);
        boolean hasId = ct.length > 1 && ct[0].matches("\\d+");
        Backend b = Backend.current();
        Map<String, Object> m;
        synchronized (b.store) {
            if (b.store.user(userId) == null) {
                throw new Commands.Problem("push: no user is logged in");
            }
            m = b.store.addMessage(userId, type, hasId ? ct[0] : "", "", hasId ? ct[1] : rest);
        }
        boolean queued = true;
        for (long end = System.currentTimeMillis() + 10000; queued && System.currentTimeMillis() < end; ) {
            run.settle(100);
            synchronized (b.store) {
                queued = b.store.messages.contains(m);
            }
        }
        System.out.println("[start] push " + m.get("id") + (queued ? ": not confirmed" : ": confirmed by the app"));
        notifications(run);
    }

    /**
     * peer STAFF delete: the staff account, from its own phone, deletes the key the phone's user holds in its
     * community (住户管理's 删除, deltype 3); then the phone takes what the backend tells it.
     */
    static void staffDelete(StartRun run, String staff) throws Exception {
        String userId = run.app.getSharedPreferences("UserLogin", 0).getString("userId", "");
        Backend b = Backend.current();
        String staffId = null, grantId = null;
        synchronized (b.store) {
            com.jalrivik.backend.Store.User u = b.store.findUser(staff);
            if (u != null) {
                staffId = u.id();
                Set<String> orgs = new HashSet<>();
                for (Map<String, Object> k : com.jalrivik.backend.ConsoleState.staffGrants(b.store, staffId, null)) {
                    orgs.add(String.valueOf(k.get("orgId")));
                }
                for (Map<String, Object> g : b.store.grants) {
                    if (userId.equals(String.valueOf(g.get("userId"))) && orgs.contains(String.valueOf(g.get("orgId")))
                            && com.jalrivik.backend.KeysStore.status(g) == com.jalrivik.backend.KeysStore.ACTIVE) {
                        grantId = String.valueOf(g.get("id"));
                    }
                }
            }
        }
        if (grantId == null) {
            throw new Commands.Problem("peer " + staff + " delete: no key of the phone's user in a community " + staff + " works for");
        }
        System.out.println("[peer] " + staff + " deletes key " + grantId + ": "
                + b.get("/elock/grant/delete.do?userId=" + staffId + "&lockgrantId=" + grantId + "&deltype=3&delreason=staff"));
        run.settle(3000);
        notifications(run);
    }

    /** Prints the notifications shown since the last print. */
    static void notifications(StartRun run) {
        NotificationManager nm = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (shown.add(n)) {
                System.out.println("[notification] " + shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText());
            }
        }
    }

    /**
     * capture DEVICE PHONE|stranger: the capture device named DEVICE (a door's video device: 示范小区's is 东门抓拍机)
     * sees a person and sends the capture as the device does, to the path the phones' door photos go to. The device
     * knows the faces of the accounts (isafr): one with a face photo (its picture, its check-in photo or a grant's
     * face photo) goes up as that account with that photo; anyone else as a stranger, with a picture drawn here.
     * Then lets the announcer poll (every 2 s).
     */
    static void capture(StartRun run, String device, String who) throws Exception {
        Backend b = Backend.current();
        Map<String, Object> vdev;
        String userId = "";
        byte[] photo = null;
        synchronized (b.store) {
            vdev = new com.jalrivik.backend.KeysStore(b.store).find("vdevs", "vdevName", device);
            com.jalrivik.backend.Store.User u = b.store.findUser(who);
            java.util.List<Object> faces = new java.util.ArrayList<>();
            if (u != null) {
                faces.add(u.str("photourl"));
                faces.add(u.str("cardurl3"));
                for (Map<String, Object> g : b.store.grants) {
                    if (u.id().equals(String.valueOf(g.get("userId")))) {
                        faces.add(g.get("userphotourl"));
                    }
                }
            }
            for (Object path : faces) {
                byte[] f = b.store.files.get(String.valueOf(path));
                if (photo == null && f != null && f.length > 0) {
                    photo = f;
                    userId = u.id();
                }
            }
        }
        if (vdev == null) {
            throw new Commands.Problem("capture: no capture device named " + device);
        }
        if (photo == null) {
            photo = java.nio.file.Files.readAllBytes(Pictures.taken(run.app).toPath());
        }
        okhttp3.RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("lockId", String.valueOf(vdev.get("lockId"))).addFormDataPart("userId", userId)
                .addFormDataPart("recordTime", com.jalrivik.backend.Store.now())
                .addFormDataPart("file", "capture.jpg", okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/jpeg"), photo))
                .build();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(b.base() + "et2/recordimg/uploadRecordImg.do").post(body).build()).execute()) {
            System.out.println("[start] " + device + " saw " + (userId.isEmpty() ? "a stranger" : who + " (known face)")
                    + " and sent the capture: HTTP " + r.code());
        }
        run.advance(2500);
    }

    /**
     * shake: the phone shaken once, as its accelerometer delivers it to the listeners: at rest, then swung
     * 100 ms of wall time later (the detector times its readings by the wall clock and counts this swing only
     * within about 130 ms), then the app runs on.
     */
    static void shake(StartRun run) throws Exception {
        SensorManager sensors = (SensorManager) run.app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        long rest = 0;
        for (float[] reading : new float[][]{{0f, 0f, 9.81f}, {30f, 30f, 40f}}) {
            Thread.sleep(Math.max(0, rest + 100 - System.currentTimeMillis()));
            rest = System.currentTimeMillis();
            shadowOf(sensors).sendSensorEventToListeners(
                    org.robolectric.shadows.SensorEventBuilder.newBuilder(accelerometer, reading).build());
        }
        run.advance(100);
    }

    /**
     * net off|on: the phone off the network (no active network, and its requests reach no server, as without
     * one) or back on it; the system tells the app's receivers (CONNECTIVITY_ACTION).
     */
    static void net(StartRun run, String state) {
        if (!state.matches("off|on")) {
            throw new Commands.Problem("net off|on");
        }
        boolean off = state.equals("off");
        ConnectivityManager cm = (ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (off && cm.getActiveNetworkInfo() != null) {
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(off ? null : network != null ? network : cm.getActiveNetworkInfo());
        Backend.current().offline = off;
        run.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        System.out.println("[start] the phone is " + state + " the network");
    }
}
