// Stand-in for the Bluetooth key fob ("EK" device, the reader's GATT service 5B4C0001): it keeps its ET number,
// its validity and the locks (MAC, key, open delay) written to it, and answers the app's frames (see BleLock for the
// framing): 0x03 link (MAC) -> 0x04 session id, 0x11 ET number and validity -> 0x12 as kept,
// 0x15 number of locks -> 0x16, 0x19 one lock -> 0x1A the lock as kept, its place and the total.
package com.jalrivik.device;

import com.jalrivik.base.PxSelf;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class KeyFob {
    private final String mac;
    private String connectId = "";
    private String etId = "";
    private long validUntil;
    private int total;
    /** Locks written to the fob: MAC (12 hex) + key (32) + delay (2 hex). */
    private final List<String> locks = new ArrayList<String>();

    private ByteArrayOutputStream incoming;
    private int incomingTotal;

    /** @param mac "AA:BB:CC:DD:EE:FF" */
    public KeyFob(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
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

    /** Takes one written chunk; returns the notification packets (20 bytes at most) to send back. */
    public List<byte[]> receive(byte[] chunk) {
        List<byte[]> out = new ArrayList<byte[]>();
        if (incoming == null) {
            if (chunk.length < 2 || chunk[0] != (byte) 0x5A) {
                return out;
            }
            incoming = new ByteArrayOutputStream();
            incomingTotal = (chunk[1] & 0xFF) + 2;
        }
        incoming.write(chunk, 0, chunk.length);
        if (incoming.size() < incomingTotal) {
            return out;
        }
        byte[] frame = incoming.toByteArray();
        incoming = null;
        if (frame.length != incomingTotal || frame[frame.length - 1] != BleLock.checksum(frame, frame.length - 1)) {
            return out;
        }
        byte[] payload = new byte[frame.length - 4];
        System.arraycopy(frame, 3, payload, 0, payload.length);
        byte[] reply = answer(frame[2] & 0xFF, payload);
        if (reply != null) {
            for (int i = 0; i < reply.length; i += 20) {
                byte[] p = new byte[Math.min(20, reply.length - i)];
                System.arraycopy(reply, i, p, 0, p.length);
                out.add(p);
            }
        }
        return out;
    }

    private byte[] answer(int cmd, byte[] payload) {
        if (cmd == 0x03) {
            String macText = ascii(payload);
            if (!macText.equals(mac.replace(":", ""))) {
                return null;
            }
            connectId = String.format("%08X", System.nanoTime() & 0x7FFFFFFFL);
            PxSelf.PxSelf(macText, macText.length());
            return BleLock.frame(0x04, PxSelf.EncryptSelf(connectId.getBytes(StandardCharsets.US_ASCII), 8));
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

    private byte[] sealed(int cmd, String plain) {
        return BleLock.frame(cmd, desBytes(plain.getBytes(StandardCharsets.US_ASCII), true));
    }

    private String des(byte[] data, boolean encrypt) {
        return ascii(desBytes(data, encrypt));
    }

    /** Standard DES, ECB, zero padded with at least one extra byte, key = ConnectID (as BleLock). */
    private byte[] desBytes(byte[] data, boolean encrypt) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/NoPadding");
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(connectId.getBytes(StandardCharsets.US_ASCII), "DES"));
            int len = encrypt ? (data.length / 8 + 1) * 8 : data.length / 8 * 8;
            byte[] in = new byte[len];
            System.arraycopy(data, 0, in, 0, Math.min(data.length, len));
            return c.doFinal(in);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text up to the first zero byte (the app zero-pads its fields). */
    private static String ascii(byte[] b) {
        int n = 0;
        while (n < b.length && b[n] != 0) {
            n++;
        }
        return new String(b, 0, n, StandardCharsets.ISO_8859_1);
    }
}
