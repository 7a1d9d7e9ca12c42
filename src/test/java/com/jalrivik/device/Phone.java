package com.jalrivik.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.provider.Settings;

import com.jalrivik.backend.Backend;
import com.jalrivik.backend.DevicesPaths;
import com.jalrivik.backend.DoorPaths;
import com.jalrivik.backend.KeysPaths;
import com.jalrivik.backend.KeysStore;
import com.jalrivik.backend.Store;
import com.jalrivik.util.Permission;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The phone around the door jobs under Robolectric: location on, the permissions given, alarms that
 * fire as the clock moves, the services the app starts run, and stand-in locks put on the air.
 */
public class Phone {
    private static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private static int startId;

    /** Location on, Bluetooth/phone permissions given, the app's repeating alarms firing. */
    public static void ready(Application app) {
        services.clear();
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf(app).grantPermissions(Permission.Group.needPermission("BLE_IMEI"));
        ShadowAlarmManager.setAutoSchedule(true);
    }

    /**
     * Destroys each service that was stopped (stopService, stopSelf), as Android does; creates each service the app
     * asked for when it is not running and starts it. True when a service was destroyed or started.
     */
    @SuppressWarnings("unchecked")
    public static boolean runServices(Application app) throws ClassNotFoundException {
        boolean any = false;
        Intent i;
        while ((i = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> c = i.getComponent() == null ? null
                    : services.remove(Class.forName(i.getComponent().getClassName()));
            if (c != null) {
                c.destroy();
                any = true;
            }
        }
        for (Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext(); ) {
            ServiceController<? extends Service> c = it.next();
            if (shadowOf(c.get()).isStoppedBySelf()) {
                it.remove();
                c.destroy();
                any = true;
            }
        }
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (i.getComponent() == null) {
                continue;
            }
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
            ServiceController<? extends Service> c = services.get(cls);
            if (c == null) {
                c = Robolectric.buildService(cls, i).create();
                services.put(cls, c);
                try { // binding reaches it, where the service can be bound
                    shadowOf(app).setComponentNameAndServiceForBindService(i.getComponent(), c.get().onBind(i));
                } catch (UnsupportedOperationException notBindable) {
                    // a started-only service
                }
            }
            c.withIntent(i).startCommand(0, ++startId);
            any = true;
        }
        return any;
    }

    /** Puts a lock on the air near the phone (Bluetooth on). */
    public static LockRadio place(BleLock lock) {
        LockRadio radio = new LockRadio(lock, -55);
        radio.start();
        return radio;
    }

    /**
     * For the start ("lock MAC PHONE"): a community whose door has the lock, the account PHONE
     * (password secret123) holding an approved free grant to a room there, and the lock on the air.
     */
    public static BleLock placeForStart(String mac, String phone) {
        Backend b = Backend.current();
        String password = Long.toHexString(Double.doubleToLongBits(Math.random())).toUpperCase();
        password = (password + password + "00000000000000000000000000000000").substring(0, 32);
        synchronized (b.store) {
            KeysStore k = KeysPaths.of(b);
            Map<String, Object> org = k.addOrg("花园小区", 113.0, 23.0);
            Map<String, Object> pkg = k.addPackage(String.valueOf(org.get("id")), "1栋", 0, 0);
            Map<String, Object> room = k.addRoom(String.valueOf(pkg.get("lockpackageId")), "1", "101");
            Map<String, Object> ec = k.addEc(String.valueOf(pkg.get("lockpackageId")), "东门");
            Store.User u = b.store.findUser(phone);
            if (u == null) {
                u = b.store.addUser(phone, "secret123");
            }
            k.addGrant(u.id(), "", String.valueOf(room.get("id")), 3, KeysStore.ACTIVE);
            DoorPaths.addLock(b.store, ec, mac, password);
        }
        BleLock lock = new BleLock(mac, password, "v1-10");
        place(lock);
        System.out.println("[start] lock " + lock.getName() + " on the air; " + phone + " (secret123) holds a grant to it");
        return lock;
    }

    /** The first grant the user holds, or null. */
    private static Map<String, Object> firstGrant(Store store, Store.User u) {
        for (Map<String, Object> g : store.grants) {
            if (u != null && u.id().equals(String.valueOf(g.get("userId")))) {
                return g;
            }
        }
        return null;
    }

    /**
     * For the start ("face MAC [PHONE]"): a capture device at the door of PHONE's first grant (the grant's room gets
     * its face tab), the grant keeping the face photo PHONE applied with, and a face terminal on the air.
     */
    public static FaceTerminal placeFaceForStart(String mac, String phone) {
        Backend b = Backend.current();
        synchronized (b.store) {
            KeysStore k = KeysPaths.of(b);
            Store.User u = b.store.findUser(phone);
            Map<String, Object> grant = firstGrant(b.store, u);
            if (grant == null) {
                System.out.println("[start] face: " + phone + " holds no grant (run lock MAC PHONE first)");
                return null;
            }
            k.addVdev(k.find("ecs", "lockpackageId", String.valueOf(grant.get("lockpackageId"))), "人脸机");
            String photo = "/upload/face" + u.id() + ".jpg";
            b.store.files.put(photo, (phone + " face").getBytes());
            grant.put("userphotourl", photo);
        }
        FaceTerminal terminal = new FaceTerminal(mac, DevicesPaths.FACE_AI);
        new LockRadio(terminal, -58).start();
        System.out.println("[start] face terminal " + terminal.getName() + " on the air at " + phone + "'s door");
        return terminal;
    }

    /**
     * For the start ("reader MAC [PHONE]"): a card reader at the door of PHONE's first grant, opening the same
     * lock, on the air with a card (type 1, 0123456789ABCDEF) laid on it.
     */
    public static CardReader placeReaderForStart(String mac, String phone) {
        Backend b = Backend.current();
        synchronized (b.store) {
            KeysStore k = KeysPaths.of(b);
            Map<String, Object> grant = firstGrant(b.store, b.store.findUser(phone));
            Map<String, Object> door = grant == null ? null : k.find("ecs", "lockpackageId", String.valueOf(grant.get("lockpackageId")));
            if (door == null) {
                System.out.println("[start] reader: " + phone + " holds no grant (run lock MAC PHONE first)");
                return null;
            }
            Map<String, Object> ec = k.addEc(String.valueOf(door.get("lockpackageId")), "读卡器");
            ec.put("lockId", door.get("lockId"));
            DevicesPaths.of(b).addReader(ec, mac);
        }
        CardReader reader = new CardReader(mac, Long.toHexString(Double.doubleToLongBits(Math.random())).substring(0, 8),
                "v1-1");
        reader.layCard("1", "0123456789ABCDEF");
        new LockRadio(reader, -60).start();
        System.out.println("[start] card reader " + reader.getName() + " on the air at " + phone
                + "'s door, card 0123456789ABCDEF laid on it");
        return reader;
    }
}
