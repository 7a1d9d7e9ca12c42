// Stand-in for the Bluetooth key fob ("EK" device, the reader's GATT service 5B4C0001): it keeps its ET number,
// its validity and the locks (MAC, key, open delay) written to it, and answers the app's frames (see BleLock for the
// framing): 0x03 link (MAC) -> 0x04 session id, 0x11 ET number and validity -> 0x12 as kept,
// 0x15 number of locks -> 0x16, 0x19 one lock -> 0x1A the lock as kept, its place and the total.
package com.jalrivik.device;

import java.util.ArrayList;
import java.util.List;

public class KeyFob extends FrameDevice {
    private String etId = "";
    private long validUntil;
    private int total;
    /** Locks written to the fob: MAC (12 hex) + key (32) + delay (2 hex). */
    private final List<String> locks = new ArrayList<String>();

    /** @param mac "AA:BB:CC:DD:EE:FF" */
    public KeyFob(String mac) {
        super(mac);
    }

    /** Advertised name: "EK" and the MAC without colons. */
    public String getName() {
        return "EK" + mac.replace(":", "");
    }

    public String getEtId() {
        return etId;
    }

    /** Unix seconds the fob opens until. */
    public long getValidUntil() {
        return validUntil;
    }

    public List<String> getLocks() {
        return locks;
    }

    @Override
    protected byte[] answer(int cmd, byte[] payload) {
        if (cmd == 0x03) {
            if (!linksHere(payload)) {
                return null;
            }
            connectId = String.format("%08X", System.nanoTime() & 0x7FFFFFFFL);
            return linkReport(0x04, connectId);
        }
        if (cmd == 0xFF || connectId.isEmpty()) {
            return null; // acknowledgements, and nothing before a link
        }
        String plain = des(payload, false);
        if (!plain.startsWith(connectId)) {
            return null;
        }
        try {
            switch (cmd) {
                case 0x11: // ET number (10 digits) and validity (8 hex)
                    if (plain.length() < 26) {
                        return null;
                    }
                    etId = plain.substring(8, 18);
                    validUntil = Long.parseLong(plain.substring(18, 26), 16);
                    return sealed(0x12, etId + plain.substring(18, 26));
                case 0x15: // the number of locks to come (2 hex)
                    total = Integer.parseInt(plain.substring(8, 10), 16);
                    locks.clear();
                    return sealed(0x16, Integer.toHexString(total));
                case 0x19: // one lock: MAC (12), key (32), delay (2 hex)
                    if (plain.length() < 54 || locks.size() >= total) {
                        return null;
                    }
                    String lock = plain.substring(8, 54);
                    locks.add(lock);
                    return sealed(0x1A, lock + String.format("%02x%02x", locks.size(), total));
                default:
                    return null;
            }
        } catch (NumberFormatException e) {
            return null;
        }
    }

}
