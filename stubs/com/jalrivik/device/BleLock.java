// Stand-in for the Bluetooth door lock ("ET" device): it keeps its own keys, versions, clock, open log
// and IC cards, and answers the app's frames (0x5A, length, command, payload, checksum). A link's
// session id (the DES key of its frames) is the lock clock in hex at the link request.
package com.jalrivik.device;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BleLock extends FrameDevice {
    /** One door opening the lock carried out. */
    public static class Opening {
        public final long time;
        public final int delay;

        Opening(long time, int delay) {
            this.time = time;
            this.delay = delay;
        }
    }

    private String password;
    private int baseVersion = 1;
    private int pwdVersion = 1;
    private int timeVersion = 1;
    private final String devVersion;
    private long clockOffset;
    private String timeLock = "";
    private int totalLock = 1;
    private final List<Opening> openings = new ArrayList<Opening>();
    /** Open records a phone without network wrote to the lock (0xA7), oldest first: EtID(10) + time(8) + type(1). */
    private final List<String> log = new ArrayList<String>();
    /** IC cards the lock lets in: type(1) + card id(16) + uuid(16), as the app writes them. */
    private final List<String> cards = new ArrayList<String>();
    /** Commands received, in order. */
    private final List<Integer> commands = new ArrayList<Integer>();

    /**
     * @param mac        "AA:BB:CC:DD:EE:FF"
     * @param password   32 characters the grant must present
     * @param devVersion firmware, "v1-5" style (from v1-6 the app fetches records after an open,
     *                   from v1-8 IC records, from v1-10 it removes IC cards and reads the heartbeat)
     */
    public BleLock(String mac, String password, String devVersion) {
        super(mac);
        this.password = password;
        this.devVersion = devVersion;
    }

    /** Advertised name: "ET" and the MAC without colons. */
    public String getName() {
        return "ET" + mac.replace(":", "");
    }

    public String getPassword() {
        return password;
    }

    public int getPwdVersion() {
        return pwdVersion;
    }

    public int getTimeVersion() {
        return timeVersion;
    }

    public String getTimeLock() {
        return timeLock;
    }

    public List<Opening> getOpenings() {
        return openings;
    }

    public List<String> getCards() {
        return cards;
    }

    public List<Integer> getCommands() {
        return commands;
    }

    /** The session id of the last link. */
    public String getConnectId() {
        return connectId;
    }

    /** Lets a card in; type 1 character, id and uuid 16 characters each. */
    public void addCard(String type, String id, String uuid) {
        cards.add(type + pad(id, 16) + pad(uuid, 16));
    }

    /** Lock clock in Unix seconds. */
    public long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    /** Moves the lock's clock away from the real time. */
    public void setClockOffset(long seconds) {
        clockOffset = seconds;
    }

    @Override
    protected byte[] answer(int cmd, byte[] payload) {
        commands.add(cmd);
        switch (cmd) {
            case 0x01: {
                // Link request carrying the MAC: report ids and versions, coded with the MAC.
                if (!linksHere(payload)) {
                    return null;
                }
                connectId = hex8(now());
                return linkReport(0x02, connectId + hex8(baseVersion) + hex8(pwdVersion) + hex8(timeVersion)
                        + pad(devVersion, 8) + hex8(now()));
            }
            case 0xFF:
                return null; // acknowledgement of one of our frames
            case 0x0B: {
                String plain = des(payload, false);
                if (!plain.startsWith(connectId)) {
                    return null;
                }
                long t = Long.parseLong(plain.substring(8, 16).replace("\0", "").trim(), 16);
                clockOffset = t - System.currentTimeMillis() / 1000;
                return sealed(0x0C, hex8(now()));
            }
            case 0x0D: {
                String plain = des(payload, false);
                if (!plain.startsWith(connectId) || plain.length() < 80) {
                    return null;
                }
                int version = hex(plain.substring(8, 16));
                String oldPwd = plain.substring(16, 48);
                String newPwd = plain.substring(48, 80);
                if (oldPwd.equals(password) || version > pwdVersion) {
                    password = newPwd;
                    pwdVersion = version;
                }
                return sealed(0x0F, hex8(pwdVersion) + password);
            }
            case 0x09: {
                String plain = des(payload, false);
                if (!plain.startsWith(connectId) || plain.length() < 113) {
                    return null;
                }
                timeVersion = hex(plain.substring(8, 16));
                totalLock = plain.charAt(16) - '0';
                timeLock = plain.substring(17, 113);
                return sealed(0x0A, hex8(timeVersion) + totalLock + timeLock);
            }
            case 0xA1: {
                String plain = des(payload, false);
                if (!plain.startsWith(connectId) || plain.length() < 42) {
                    return null;
                }
                String pwd = plain.substring(8, 40);
                int delay = hex(plain.substring(40, 42));
                int type;
                if (!pwd.equals(password)) {
                    type = 3; // key changed
                } else if (isTimeLocked()) {
                    type = 4; // locked at this hour
                } else {
                    type = 2; // opened
                    openings.add(new Opening(now(), delay));
                }
                return sealed(0xA2, Integer.toHexString(type) + hex8(now()));
            }
            case 0xA5: {
                // ET-card open log: five records EtID(10) + time(8) + type(1), the oldest kept first (the rest
                // zeros); records handed over leave the lock. Its own opens by a phone (0xA1) the phone reports.
                if (!des(payload, false).startsWith(connectId)) {
                    return null;
                }
                StringBuilder five = new StringBuilder();
                while (five.length() < 5 * 19) {
                    five.append(log.isEmpty() ? repeat("0", 19) : log.remove(0));
                }
                return sealed(0xA6, five.toString());
            }
            case 0x25: {
                // IC-card open log: five records uuid(16) + time(8) + type(1), none kept.
                if (!des(payload, false).startsWith(connectId)) {
                    return null;
                }
                return sealed(0x26, repeat("0", 5 * 25));
            }
            case 0x29: {
                String plain = des(payload, false);
                if (!plain.startsWith(connectId)) {
                    return null;
                }
                for (int i = 8; i + 33 <= plain.length(); i += 33) {
                    cards.remove(plain.substring(i, i + 33));
                }
                return sealed(0x30, "2");
            }
            case 0x31: {
                // Heartbeat: ET and EC log counts (4 hex each), no reader entries.
                if (!des(payload, false).startsWith(connectId)) {
                    return null;
                }
                return sealed(0x32, "0000" + pad(Integer.toHexString(openings.size()), 4));
            }
            case 0xA7: {
                String plain = des(payload, false);
                if (!plain.startsWith(connectId)) {
                    return null;
                }
                log.add((plain + repeat("0", 27)).substring(8, 27));
                return sealed(0xA8, "1");
            }
            default:
                return null;
        }
    }

    private static String repeat(String s, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(s);
        }
        return sb.toString();
    }

    /** The 96 quarter hours of the day; '1' means closed for grants in that quarter. */
    private boolean isTimeLocked() {
        if (timeLock.length() != 96 || totalLock == 1) {
            return false;
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(now() * 1000);
        int q = c.get(java.util.Calendar.HOUR_OF_DAY) * 4 + c.get(java.util.Calendar.MINUTE) / 15;
        return timeLock.charAt(q) == '1';
    }

    /** The decrypted text less its zero padding; fields inside may hold zero bytes (short numbers). */
    @Override
    protected String des(byte[] data, boolean encrypt) {
        byte[] b = desBytes(data, encrypt);
        int n = b.length;
        while (n > 0 && b[n - 1] == 0) {
            n--;
        }
        return new String(b, 0, n, StandardCharsets.US_ASCII);
    }

    private static int hex(String field) {
        return Integer.parseInt(field.replace("\0", "").trim(), 16);
    }

    private static String hex8(long v) {
        return pad(Long.toHexString(v).toUpperCase(), 8);
    }

}
