package com.jalrivik.start;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalrivik.backend.Backend;
import com.jalrivik.backend.ChatSdkPaths;
import com.jalrivik.backend.Store;

import java.io.File;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start's commands, one a line: tap ID, type ID TEXT, item ID N, dialog TEXT, back,
 * start ACTIVITY [key=value ...], screen, shot FILE, wait MS, hold ID, key ID NAME, peer ACCOUNT ACTION [TEXT],
 * release VERSION, push, broadcast, qr, quit. In TEXT, {sms} stands for the code the backend stand-in last "sent" by
 * SMS (as a user reads it off the phone). push TYPE [CONTENT] TEXT has
 * the backend queue a message for the logged-in user (Baidu push delivers it); broadcast ACTION sends an
 * app broadcast, as the system does (boot, package replaced); qr TEXT holds a QR code of TEXT before the
 * open camera (the scan screen).
 */
class Commands {

    private final StartRun run;
    private final java.util.Set<Notification> shown = new java.util.HashSet<>();

    Commands(StartRun run) {
        this.run = run;
    }

    /** Runs one command; false ends the run. */
    boolean run(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        String cmd = w[0].toLowerCase();
        try {
            switch (cmd) {
                case "quit":
                case "exit":
                    return false;
                case "tap":
                    tap(arg(w, 1, line));
                    break;
                case "type":
                    type(arg(w, 1, line), w.length > 2 ? w[2] : "");
                    break;
                case "item":
                    item(arg(w, 1, line), Integer.parseInt(arg(w, 2, line).trim()));
                    break;
                case "dialog":
                    dialog(line.substring(line.indexOf(' ') + 1).trim());
                    break;
                case "back":
                    back();
                    break;
                case "start":
                    start(line.substring(5).trim());
                    break;
                case "push":
                    push(Integer.parseInt(arg(w, 1, line)), w.length > 2 ? w[2] : "");
                    break;
                case "qr":
                    qr(line.substring(3).trim());
                    break;
                case "broadcast":
                    broadcast(arg(w, 1, line));
                    break;
                case "screen":
                    run.settle(100);
                    run.screen.print(true);
                    return true;
                case "shot":
                    run.settle(100);
                    File f = new File(arg(w, 1, line));
                    if (!f.isAbsolute()) {
                        f = new File(StartRun.screensDir(), f.getPath());
                    }
                    System.out.println(run.screen.shot(f) ? "[start] saved " + f.getPath() : "[start] no screenshot");
                    return true;
                case "release":
                    release(arg(w, 1, line).trim());
                    break;
                case "sim":
                    sim(arg(w, 1, line).trim());
                    break;
                case "wait":
                    run.advance(Long.parseLong(arg(w, 1, line).trim()));
                    break;
                case "hold": // a long press
                    View h = need(arg(w, 1, line));
                    while (!h.isLongClickable() && h.getParent() instanceof View) {
                        h = (View) h.getParent();
                    }
                    h.performLongClick();
                    break;
                case "key": // key ID NAME: a key pressed and let go in that view, e.g. key edt_search ENTER
                    View k = need(arg(w, 1, line));
                    int code = android.view.KeyEvent.keyCodeFromString("KEYCODE_" + arg(w, 2, line).trim());
                    k.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, code));
                    k.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, code));
                    break;
                case "peer": // peer ACCOUNT ACTION [TEXT]: a second account acts from the backend stand-in
                    String[] a = arg(w, 2, line).split("\\s+", 2);
                    System.out.println(ChatSdkPaths.current().peer(w[1], EMClient.getInstance().getCurrentUser(),
                            a[0], a.length > 1 ? a[1] : ""));
                    run.settle(300);
                    break;
                default:
                    System.out.println("[start] unknown command: " + cmd
                            + " (tap, type, item, dialog, back, start, release, sim, screen, shot, wait, hold, key, peer, push, broadcast, qr, quit)");
                    return true;
            }
        } catch (Problem p) {
            System.out.println("[start] " + p.getMessage());
            return true;
        } catch (RuntimeException e) {
            System.out.println("[start] the app threw: " + e);
            e.printStackTrace(System.out);
        }
        run.settle(300);
        run.screen.print(false);
        return true;
    }

    static class Problem extends RuntimeException {
        Problem(String m) {
            super(m);
        }
    }

    private static String arg(String[] w, int i, String line) {
        if (w.length <= i) {
            throw new Problem("missing argument: " + line);
        }
        return w[i];
    }

    private View need(String id) {
        View v = run.screen.find(id);
        if (v == null) {
            v = run.screen.findText(id, false);
        }
        if (v == null) {
            throw new Problem("no visible view with id or text \"" + id + "\"");
        }
        return v;
    }

    private void tap(String id) {
        View v = need(id);
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (!target.isClickable()) {
            target = v;
        }
        if (!target.isEnabled()) {
            System.out.println("[start] " + id + " is disabled: the tap does nothing");
            return;
        }
        target.performClick();
    }

    private void type(String id, String text) {
        View v = need(id);
        if (!(v instanceof TextView)) {
            throw new Problem(id + " is a " + v.getClass().getSimpleName() + ", not a text field");
        }
        if (text.contains("{sms}")) {
            Backend b = Backend.current();
            Store.SmsCode c = b == null ? null : b.store.lastSms();
            if (c == null) {
                throw new Problem("{sms}: the backend stand-in has sent no SMS code yet");
            }
            text = text.replace("{sms}", c.code);
        }
        v.requestFocus();
        TextView t = (TextView) v;
        if (t instanceof EditText) {
            ((EditText) t).setText("");
            ((EditText) t).append(text);
        } else {
            t.setText(text);
        }
    }

    private void item(String id, int n) {
        View v = need(id);
        if (v instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v;
            if (n < 0 || n >= av.getCount()) {
                throw new Problem(id + " has " + av.getCount() + " rows, no row " + n);
            }
            int first = av.getFirstVisiblePosition();
            View row = av.getChildAt(n - first);
            if (row == null) {
                av.setSelection(n);
                run.screen.print(false);
                row = av.getChildAt(n - av.getFirstVisiblePosition());
            }
            av.performItemClick(row, n, av.getItemIdAtPosition(n));
        } else if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
            if (h == null) {
                rv.scrollToPosition(n);
                rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
                rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
                h = rv.findViewHolderForAdapterPosition(n);
            }
            if (h == null) {
                throw new Problem(id + " has no row " + n);
            }
            h.itemView.performClick();
        } else if (v instanceof com.jalrivik.ui.wheelview.WheelView) { // a wheel turned to row N
            ((com.jalrivik.ui.wheelview.WheelView) v).setCurrentItem(n);
        } else if (v instanceof androidx.viewpager.widget.ViewPager) { // swipe to page n
            ((androidx.viewpager.widget.ViewPager) v).setCurrentItem(n);
        } else {
            throw new Problem(id + " is a " + v.getClass().getSimpleName() + ", not a list");
        }
    }

    private void dialog(String text) {
        View v = run.screen.findText(text, true);
        if (v == null) {
            throw new Problem("no open dialog or popup shows \"" + text + "\"");
        }
        View target = v;
        while (!target.isClickable()) {
            ViewParent p = target.getParent();
            if (!(p instanceof View)) {
                target = v;
                break;
            }
            target = (View) p;
        }
        target.performClick();
    }

    private void back() {
        List<Dialog> ds = Screen.dialogs();
        if (Screen.popup() != null) {
            Screen.popup().dismiss();
        } else if (!ds.isEmpty()) {
            ds.get(ds.size() - 1).onBackPressed();
        } else {
            Activity a = run.top();
            if (a == null) {
                throw new Problem("no activity");
            }
            a.onBackPressed();
        }
    }

    /** release VERSION: the backend stand-in offers VERSION in its version file, with an APK file of it to download. */
    private void release(String version) throws java.io.IOException {
        java.io.ByteArrayOutputStream apk = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(apk)) {
            z.putNextEntry(new java.util.zip.ZipEntry("assets/version.txt"));
            z.write(version.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        Backend.current().store.settings.put("yzversion", version);
        Backend.current().store.settings.put("apk", apk.toByteArray());
        System.out.println("[start] the backend offers version " + version + " (" + apk.size() + " bytes)");
    }

    /** qr TEXT: the scan screen's camera (the app's zxing CameraManager) shows a frame with the code. */
    private void qr(String text) throws Exception {
        Activity a = run.top();
        SurfaceView preview = a == null ? null : find(a.getWindow().getDecorView(), SurfaceView.class);
        if (preview == null || !(a instanceof SurfaceHolder.Callback)) {
            throw new Problem("qr: no camera preview on this screen");
        }
        ((SurfaceHolder.Callback) a).surfaceCreated(preview.getHolder()); // the window's surface is there
        java.lang.reflect.Field f = Class.forName("com.jalrivik.zxing.CameraManager").getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(f.getDeclaringClass().getMethod("get").invoke(null));
        if (camera == null) {
            throw new Problem("qr: the camera is not open");
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, Math.min(w, h) / 2, Math.min(w, h) / 2);
        byte[] nv21 = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);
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
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** broadcast ACTION: sent to the app's receivers; prints the services they start. */
    private void broadcast(String action) {
        run.app.sendBroadcast(new Intent(action).setPackage(run.app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Intent i : shadowOf(run.app).getAllStartedServices()) {
            System.out.println("[start] service started: " + i.getComponent().getClassName());
        }
    }

    /**
     * push TYPE [CONTENT] TEXT: CONTENT is a lock or grant id where the type names one (a word of digits).
     * Waits (up to 10 s) until the app has confirmed the message, then prints the notifications shown.
     */
    private void push(int type, String rest) throws Exception {
        String userId = run.app.getSharedPreferences("UserLogin", 0).getString("userId", "");
        String[] ct = rest.split("\\s+", 2);
        boolean hasId = ct.length > 1 && ct[0].matches("\\d+");
        Backend b = Backend.current();
        java.util.Map<String, Object> m;
        synchronized (b.store) {
            if (b.store.user(userId) == null) {
                throw new Problem("push: no user is logged in");
            }
            m = b.store.addMessage(userId, type, hasId ? ct[0] : "", "", hasId ? ct[1] : rest);
        }
        NotificationManager nm = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean queued = true;
        for (long end = System.currentTimeMillis() + 10000; queued && System.currentTimeMillis() < end; ) {
            run.settle(100);
            synchronized (b.store) {
                queued = b.store.messages.contains(m);
            }
        }
        System.out.println("[start] push " + m.get("id") + (queued ? ": not confirmed" : ": confirmed by the app"));
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (shown.add(n)) {
                System.out.println("[notification] " + shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText());
            }
        }
    }

    /** sim PHONE: the account PHONE was since bound to the SIM of another phone (a device id in the app's form). */
    private void sim(String phone) {
        Store store = Backend.current().store;
        synchronized (store) {
            Store.User u = store.findUser(phone);
            if (u == null) {
                throw new Problem("no account " + phone);
            }
            u.info.put("simcardno", "$/" + java.util.UUID.randomUUID().toString().substring(9));
            System.out.println("[start] " + phone + " is now bound to another phone's SIM (" + u.info.get("simcardno") + ")");
        }
    }

    /**
     * start ACTIVITY [key=value ...]: key:b=true, key:i=5, key:l=5 give boolean, int and long extras, key:x=0A1B
     * bytes, key:Model={"field":..} a Serializable model (com.jalrivik.model.Model, or a full class name),
     * key:o=CLASS{json} the same with the class in the value.
     */
    private void start(String rest) throws Exception {
        String[] parts = rest.split("\\s+(?=[\\w.]+(:[\\w.]+)?=)"); // a value may hold spaces
        String name = parts[0];
        if (!name.contains(".")) {
            name = "com.jalrivik.activity." + name;
        }
        Intent i = new Intent().setComponent(new ComponentName(run.app.getPackageName(), name));
        for (int k = 1; k < parts.length; k++) {
            int eq = parts[k].indexOf('=');
            if (eq <= 0) {
                throw new Problem("extra without '=': " + parts[k]);
            }
            String key = parts[k].substring(0, eq);
            String val = parts[k].substring(eq + 1);
            if (key.endsWith(":b")) {
                i.putExtra(key.substring(0, key.length() - 2), Boolean.parseBoolean(val));
            } else if (key.endsWith(":i")) {
                i.putExtra(key.substring(0, key.length() - 2), Integer.parseInt(val));
            } else if (key.endsWith(":l")) {
                i.putExtra(key.substring(0, key.length() - 2), Long.parseLong(val));
            } else if (key.endsWith(":o")) { // a bean: CLASS{json without spaces}
                Class<?> c = Class.forName(val.substring(0, val.indexOf('{')));
                i.putExtra(key.substring(0, key.length() - 2),
                        (java.io.Serializable) new com.google.gson.Gson().fromJson(val.substring(val.indexOf('{')), c));
            } else if (key.endsWith(":x")) {
                byte[] bytes = new java.math.BigInteger("1" + val, 16).toByteArray();
                i.putExtra(key.substring(0, key.length() - 2), java.util.Arrays.copyOfRange(bytes, 1, bytes.length));
            } else if (key.contains(":")) { // key:Model={json}: a model of com.jalrivik.model, as the app passes it
                String type = key.substring(key.indexOf(':') + 1);
                Class<?> c = Class.forName(type.contains(".") ? type : "com.jalrivik.model." + type);
                i.putExtra(key.substring(0, key.indexOf(':')), (java.io.Serializable) new com.google.gson.Gson().fromJson(val, c));
            } else {
                i.putExtra(key, val);
            }
        }
        if (run.app.getPackageManager().resolveActivity(i, 0) == null) {
            System.out.println("[start] " + name + " is not in the manifest");
        }
        run.startActivity(i, -1);
    }
}
