/*
 * Stand-in backend (see Backend), state of the devices part, kept in the store's settings under
 * "devices.*": IC cards and the locks they are bound to, key-fob accounts, door-card identities and
 * card slots, lock settings (password, delay, sensitivity) and time slots. Doors and their locks are
 * KeysStore's "ecs" rows; a door with a reader MAC ("ecmac") is a card reader.
 */
package com.jalrivik.backend;

import java.util.Map;

import static com.jalrivik.backend.Reply.map;

public class DevicesStore extends TableStore {

    public final KeysStore k;

    public DevicesStore(Store s) {
        super(s, "devices");
        this.k = new KeysStore(s);
    }

    /** Makes the door a card reader with this MAC ("AA:BB:CC:DD:EE:FF"). */
    public Map<String, Object> addReader(Map<String, Object> ec, String mac) {
        ec.put("ecmac", mac);
        ec.put("version", "v1-1");
        return ec;
    }

    /** The lock behind a door's lock id: the fitted one, else one made on first use with the lock's own defaults. */
    public Map<String, Object> lock(String lockId) {
        Map<String, Object> l = DoorPaths.lock(s, lockId); // a Bluetooth lock fitted to the door (DoorPaths)
        if (l != null) {
            l.putIfAbsent("sortnum", 0);
            l.putIfAbsent("installDate", "");
            l.putIfAbsent("versiontime", 1);
            return l;
        }
        l = find("locks", "id", lockId);
        if (l == null) {
            Map<String, Object> ec = k.find("ecs", "lockId", lockId);
            if (ec == null) {
                return null;
            }
            l = map("id", lockId, "name", ec.get("ecname"), "uniqueIdentiy", "ET" + lockId, "password",
                    String.format("%032d", Long.parseLong(lockId)), "pwdts", 1, "status", 0, "timedelay", 3,
                    "usertimedelay", "0", "sortnum", 0, "sensitivity", 0, "installDate", "", "orgId", ec.get("orgId"),
                    "lockpackageId", ec.get("lockpackageId"), "versiontime", 1, "lat", 0, "lng", 0);
            list("locks").add(l);
        }
        return l;
    }

    /** A lock's version counter, raised on each change the lock must be told of. */
    public int bump(Map<String, Object> lock) {
        int v = ((Number) lock.get("versiontime")).intValue() + 1;
        lock.put("versiontime", v);
        return v;
    }

    /** The reviewer's decision on the door-card holders typed by hand with this phone that wait for review; how many. */
    public int review(String mobile, boolean pass) {
        int n = 0;
        for (Map<String, Object> a : all("authAcc", "mobile", mobile)) {
            if ("0".equals(String.valueOf(a.get("dr")))
                    && String.valueOf(MeStore.CERT_WAITING).equals(String.valueOf(a.get("certstatus")))) {
                a.put("certstatus", pass ? MeStore.CERT_PASSED : MeStore.CERT_REFUSED);
                n++;
            }
        }
        return n;
    }

    /** True when the grant is in force, unlocked and paid up (or free). */
    public static boolean paid(Map<String, Object> g) {
        Object fee = g.get("monthfee");
        double f = fee instanceof Number ? ((Number) fee).doubleValue() : 0;
        if (f <= 0) {
            return true;
        }
        Object limit = g.get("limittime");
        long l = limit instanceof Number ? ((Number) limit).longValue() : 0;
        return "1".equals(String.valueOf(g.get("ispay"))) && l > System.currentTimeMillis(); // paid-until in milliseconds
    }
}
