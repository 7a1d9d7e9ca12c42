package com.jalrivik.start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.jalrivik.backend.Backend;
import com.jalrivik.device.BleLock;
import com.jalrivik.device.KeyFob;
import com.jalrivik.device.LockRadio;
import com.jalrivik.device.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start's run inside Robolectric (a test class only by form; its name keeps surefire away): launches
 * the launcher activity, follows started activities, prints each screen and takes the commands.
 */
@RunWith(StartRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartRun.PhoneCamera.class, StartRun.Keyboard.class,
        StartRun.Speaker.class})
public class StartRun {

    /** The phone's keyboard is up while the user types (Robolectric's own says no input method is active). */
    @org.robolectric.annotation.Implements(android.view.inputmethod.InputMethodManager.class)
    public static class Keyboard extends org.robolectric.shadows.ShadowInputMethodManager {
        @Override
        @org.robolectric.annotation.Implementation
        protected boolean isActive() {
            return true;
        }
    }

    /** The phone's speaker: a sound the app plays (SoundPool) is printed by its resource name. */
    @org.robolectric.annotation.Implements(android.media.SoundPool.class)
    public static class Speaker extends org.robolectric.shadows.ShadowSoundPool {
        private final java.util.Map<Integer, String> names = new java.util.HashMap<>();

        @Override
        @org.robolectric.annotation.Implementation
        protected int load(android.content.Context context, int resId, int priority) {
            int id = super.load(context, resId, priority);
            names.put(id, context.getResources().getResourceEntryName(resId));
            return id;
        }

        @Override
        protected int _play(int soundID, float left, float right, int priority, int loop, float rate) {
            System.out.println("[start] the phone plays " + names.get(soundID));
            return super._play(soundID, left, right, priority, loop, rate);
        }
    }

    /** One activity of the task: its controller and the intent that started it. */
    static class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    final List<Entry> stack = new ArrayList<>();
    /** The stand-in locks on the air, by MAC. */
    private final java.util.Map<String, BleLock> locks = new java.util.HashMap<>();
    /** The SurfaceViews that have their surface (shown on the front screen). */
    private final Set<View> surfaces = new HashSet<>();
    Screen screen;
    Application app;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the phone has Bluetooth LE: without it SplashActivity closes the app
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        // and a back and a front camera (the selfie and scan screens open one)
        for (int id = 0; id < 2; id++) {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            info.facing = id;
            org.robolectric.shadows.ShadowCamera.addCameraInfo(id, info);
        }
        // a dialer (the app looks for one before it dials)
        android.content.ComponentName dialer = new android.content.ComponentName("com.android.dialer", "com.android.dialer.Dialer");
        android.content.IntentFilter dial = new android.content.IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(dialer, dial);
        // and mounted shared storage (downloads and pictures go there)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // and a ringtone (the incoming call screen plays it)
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(app,
                android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_RINGTONE)),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        // and plays any sound (the scan screen's beep)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        // and an accelerometer (shake-to-open listens to it), and its clock set from the network (automatic time)
        shadowOf((android.hardware.SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE))
                .addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
        android.provider.Settings.Global.putInt(app.getContentResolver(), android.provider.Settings.Global.AUTO_TIME, 1);
        android.provider.Settings.System.putInt(app.getContentResolver(), android.provider.Settings.System.AUTO_TIME, 1);
        // and one picture in its gallery (MediaStore)
        galleryPhoto();
        // native graphics' buffer classes looked up here, on the main thread: first looked up on a worker thread
        // (the app's image loaders) they are not found and the process aborts
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery());
        Backend backend = Backend.start(); // already running when started by Start.main
        screen = new Screen(this);
        System.out.println("[start] application " + app.getClass().getName() + ", server " + backend.base());
        Intent launch = launcherIntent();
        if (launch == null) {
            System.out.println("[start] the manifest names no MAIN/LAUNCHER activity; use: start ACTIVITY");
        } else {
            System.out.println("[start] launcher " + launch.getComponent().getClassName());
            startActivity(launch, -1);
            settle(400);
            screen.print(true);
        }
        String file = System.getProperty(Start.COMMANDS, "-");
        BufferedReader in = new BufferedReader(new InputStreamReader(
                "-".equals(file) ? System.in : new FileInputStream(file), StandardCharsets.UTF_8));
        Commands commands = new Commands(this);
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.startsWith("lock ")) {
                // lock MAC [PHONE]: a stand-in lock on the air, fitted to a door PHONE holds a grant to
                String[] w = line.split("\\s+");
                Phone.ready(app);
                locks.put(w[1], Phone.placeForStart(w[1], w.length > 2 ? w[2] : "13900000009"));
                continue;
            }
            if (line.startsWith("fob ")) {
                // fob MAC: a stand-in key fob on the air (its QR code reads "EK" and the MAC without colons)
                KeyFob fob = new KeyFob(line.split("\\s+")[1]);
                new LockRadio(fob, -50).start();
                System.out.println("[start] key fob " + fob.getName() + " on the air");
                continue;
            }
            if (line.startsWith("face ")) {
                // face MAC [PHONE]: a capture device at the door of PHONE's grant, a face terminal on the air
                String[] w = line.split("\\s+");
                Phone.placeFaceForStart(w[1], w.length > 2 ? w[2] : "13900000009");
                continue;
            }
            if (line.startsWith("reader ")) {
                // reader MAC [PHONE]: a stand-in card reader on the air at the door of PHONE's grant
                String[] w = line.split("\\s+");
                Phone.ready(app);
                Phone.placeReaderForStart(w[1], w.length > 2 ? w[2] : "13900000009");
                continue;
            }
            if (line.startsWith("door ")) {
                // door MAC: a stand-in lock on the air at the door of the console's community (its owner 13900000801 holds a key)
                String mac = line.split("\\s+")[1];
                String key;
                synchronized (Backend.current().store) {
                    key = com.jalrivik.backend.ConsoleState.fitLock(Backend.current().store, mac);
                }
                if (key == null) {
                    System.out.println("[start] no console community yet: register 13900000800 first");
                    continue;
                }
                Phone.ready(app);
                locks.put(mac, new BleLock(mac, key, "v1-10"));
                Phone.place(locks.get(mac));
                System.out.println("[start] lock " + mac + " on the air at 示范小区's door");
                continue;
            }
            if (line.startsWith("clock ")) {
                // clock MAC [SECONDS]: the stand-in lock's clock set SECONDS off the phone's; without SECONDS, how far
                // off it is
                String[] w = line.split("\\s+");
                BleLock lock = locks.get(w[1]);
                if (lock == null) {
                    System.out.println("[start] no stand-in lock " + w[1] + " on the air (lock MAC or door MAC first)");
                    continue;
                }
                if (w.length > 2) {
                    lock.setClockOffset(Long.parseLong(w[2]));
                }
                System.out.println("[start] lock " + lock.getName() + "'s clock is "
                        + (lock.now() - System.currentTimeMillis() / 1000) + " s off the phone's clock");
                continue;
            }
            if (line.startsWith("contact ")) {
                // contact NAME PHONE: a row of the phone's contacts (MailListActivity reads them)
                String[] w = line.split("\\s+");
                PhoneBook.add(w[1], w[2]);
                continue;
            }
            if (!commands.run(line)) {
                break;
            }
        }
        System.out.println("[start] end");
    }

    Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            return null;
        }
        ResolveInfo ri = found.get(0);
        return new Intent(main).setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
    }

    Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    /** Builds and shows the activity the intent names, over the current one. */
    @SuppressWarnings("unchecked")
    void startActivity(Intent intent, int requestCode) throws ClassNotFoundException {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null) {
                System.out.println("[start] nothing here handles " + intent + " (outside the app)");
                return;
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            intent = new Intent(intent).setComponent(cn);
        } else if (app.getPackageManager().resolveActivity(intent, 0) == null) {
            System.out.println("[start] " + cn.getClassName() + " is not in the manifest: Android refuses to start it");
            return;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                destroy(stack.remove(stack.size() - 1));
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            int at = -1;
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity().getClass() == cls) {
                    at = i;
                    break;
                }
            }
            boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            if (at >= 0 && (clearTop || at == stack.size() - 1)) {
                while (stack.size() - 1 > at) {
                    destroy(stack.remove(stack.size() - 1));
                }
                if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || !clearTop) {
                    Entry e = stack.get(at);
                    if (!e.activity().isFinishing()) {
                        System.out.println("[start] new intent to " + cls.getSimpleName());
                        e.controller.newIntent(intent);
                        e.controller.resume();
                        return;
                    }
                }
                destroy(stack.remove(at));
            }
        }
        Entry prev = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (prev != null && !prev.activity().isFinishing()) {
            prev.controller.pause();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(new Entry(c, intent, requestCode));
        System.out.println("[start] starting " + cls.getSimpleName() + extrasText(intent));
        c.setup();
        if (prev != null && !prev.activity().isFinishing()) {
            prev.controller.stop();
        }
    }

    static String extrasText(Intent intent) {
        Bundle b = intent.getExtras();
        if (b == null || b.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder(" {");
        String sep = "";
        for (String k : b.keySet()) {
            Object v = b.get(k);
            String s = String.valueOf(v);
            sb.append(sep).append(k).append('=').append(s.length() > 40 ? s.substring(0, 37) + "..." : s);
            sep = ", ";
        }
        return sb.append('}').toString();
    }

    private void destroy(Entry e) {
        Activity a = e.activity();
        try {
            surfaces(a.getWindow().getDecorView(), false);
            if (!a.isDestroyed()) {
                e.controller.pause().stop().destroy();
            }
        } catch (RuntimeException ex) {
            System.out.println("[start] " + a.getClass().getSimpleName() + " failed while closing: " + ex);
        }
    }

    /**
     * Runs the main looper for about minMs of real time, moving the app's clock along, and longer while
     * the stand-in is answering; between steps it follows started and finished activities.
     */
    void settle(long minMs) throws Exception {
        Backend backend = Backend.current();
        long start = System.currentTimeMillis();
        long end = start + 15000;
        long last = start;
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - last)));
            last = now;
            follow();
            if (now - start >= minMs && (backend == null || !backend.busy(250)) || now > end) {
                break;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /** Moves the fake clock ms forward in small steps (timers, delayed posts), answering network as it goes. */
    void advance(long ms) throws Exception {
        long step = 50;
        for (long t = 0; t < ms; t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(step, ms - t)));
            follow();
            Thread.sleep(5);
        }
        settle(100);
    }

    /** Starts what the app started, and closes what it finished, until nothing changes. */
    void follow() throws Exception {
        for (int guard = 0; guard < 50; guard++) {
            boolean changed = Phone.runServices(app); // the services the app started
            // Finished activities: close them, hand results back, bring the one below to the front.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry e = stack.get(i);
                if (e.activity().isFinishing() || e.activity().isDestroyed()) {
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    ShadowActivity sa = shadowOf(e.activity());
                    System.out.println("[start] " + e.activity().getClass().getSimpleName() + " finished");
                    destroy(e);
                    if (wasTop && !stack.isEmpty()) {
                        Entry below = stack.get(stack.size() - 1);
                        if (e.requestCode >= 0) {
                            shadowOf(below.activity()).receiveResult(e.intent, sa.getResultCode(), sa.getResultIntent());
                        }
                        if (!below.activity().isFinishing()) {
                            below.controller.restart().resume();
                        }
                    }
                    changed = true;
                }
            }
            // The front screen's shown SurfaceViews get their surface; the others' lose it.
            for (int i = 0; i < stack.size(); i++) {
                changed |= surfaces(stack.get(i).activity().getWindow().getDecorView(), i == stack.size() - 1);
            }
            // Every start is recorded twice (plain and for-result lists): take it from the plain list and
            // its request code from the other.
            Intent next = shadowOf(app).getNextStartedActivity();
            int requestCode = -1;
            if (next != null && !stack.isEmpty()) {
                ShadowActivity sa = shadowOf(stack.get(stack.size() - 1).activity());
                ShadowActivity.IntentForResult r;
                while ((r = sa.getNextStartedActivityForResult()) != null) {
                    if (r.intent == next || r.intent.filterEquals(next)) {
                        requestCode = r.requestCode;
                        break;
                    }
                }
            }
            if (next != null) {
                if (next.getComponent() != null || isAppIntent(next)) {
                    startActivity(next, requestCode);
                } else if (ASK_PERMISSIONS.equals(next.getAction()) && !stack.isEmpty()) {
                    allow(next);
                } else if (android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(next.getAction()) && !stack.isEmpty()) {
                    // the user turns "draw over other apps" on in the system screen and comes back
                    org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
                    System.out.println("[start] overlay permission allowed");
                    shadowOf(top()).receiveResult(next, Activity.RESULT_CANCELED, null);
                } else if (stack.isEmpty() || !Pictures.answer(this, next)) {
                    System.out.println("[start] the app asked the system for " + next + " (not followed)");
                }
                changed = true;
            }
            if (stack.isEmpty() && changed) {
                System.out.println("[start] the app closed (no activity left)");
            }
            if (!changed) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * As the phone's window does: a SurfaceView shown on the front screen gets its surface (surfaceCreated, then
     * surfaceChanged with its size), one hidden or behind another screen loses it (surfaceDestroyed). True when
     * a surface came or went.
     */
    private boolean surfaces(View v, boolean front) {
        boolean any = false;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            any |= surfaces(((ViewGroup) v).getChildAt(i), front);
        }
        if (v instanceof SurfaceView && (front && v.isShown() ? surfaces.add(v) : surfaces.remove(v))) {
            org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder h = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback c : new ArrayList<>(h.getCallbacks())) {
                if (surfaces.contains(v)) {
                    c.surfaceCreated(h);
                    c.surfaceChanged(h, h.getRequestedFormat(), v.getWidth(), v.getHeight());
                } else {
                    c.surfaceDestroyed(h);
                }
            }
            any = true;
        }
        return any;
    }

    static final String ASK_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** The user allows what the app asked for: granted, and the answer goes back to the asking screen. */
    private void allow(Intent ask) {
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(app).grantPermissions(names);
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]);
        System.out.println("[start] permissions allowed: " + String.join(", ", names));
        shadowOf(top()).receiveResult(ask, Activity.RESULT_OK, answer);
    }

    /** The one picture in the phone's gallery. */
    static File galleryPhoto() {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery/photo.jpg");
        if (!photo.exists()) {
            photo.getParentFile().mkdirs();
            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(480, 640, android.graphics.Bitmap.Config.ARGB_8888);
            b.eraseColor(0xFF5B8DB8);
            try (java.io.OutputStream o = new java.io.FileOutputStream(photo)) {
                b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return photo;
    }

    /** The phone's cameras: a picture taken is the gallery's picture, as a JPEG. */
    @org.robolectric.annotation.Implements(android.hardware.Camera.class)
    public static class PhoneCamera extends org.robolectric.shadows.ShadowCamera {
        @org.robolectric.annotation.RealObject
        private android.hardware.Camera camera;

        @Override
        @org.robolectric.annotation.Implementation
        protected void takePicture(android.hardware.Camera.ShutterCallback shutter, android.hardware.Camera.PictureCallback raw,
                android.hardware.Camera.PictureCallback jpeg) {
            if (shutter != null) {
                shutter.onShutter();
            }
            if (jpeg != null) {
                try {
                    jpeg.onPictureTaken(java.nio.file.Files.readAllBytes(galleryPhoto().toPath()), camera);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The gallery's index (MediaStore's images): the one picture; no other media. */
    static class Gallery extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            if (!uri.getPath().contains("/images/")) {
                return null; // no videos or other media
            }
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{
                    MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE});
            c.addRow(new Object[]{1, galleryPhoto().getPath(), "image/jpeg"});
            return c;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return "image/jpeg";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private boolean isAppIntent(Intent i) {
        ResolveInfo ri = app.getPackageManager().resolveActivity(i, 0);
        return ri != null && ri.activityInfo != null && app.getPackageName().equals(ri.activityInfo.packageName);
    }

    static File screensDir() {
        File d = new File(System.getProperty("user.dir"), "target/screens");
        d.mkdirs();
        return d;
    }
}
