// Base of the Bluetooth device stand-ins (lock, card reader, key fob, face terminal): one MAC, the session id of
// the last link (the DES key of its frames), and the app's framing: 0x5A, length, command, payload, checksum,
// written in chunks and answered in notification packets of 20 bytes at most.
package com.jalrivik.device;

import com.jalrivik.base.PxSelf;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public abstract class FrameDevice {
    protected final String mac;
    protected String connectId = "";

    private ByteArrayOutputStream incoming;
    private int incomingTotal;

    /** @param mac "AA:BB:CC:DD:EE:FF" */
    protected FrameDevice(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    /** The reply frame to one whole frame of the app's, or null for none. */
    protected abstract byte[] answer(int cmd, byte[] payload);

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
        if (frame.length != incomingTotal || frame[frame.length - 1] != checksum(frame, frame.length - 1)) {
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

    /** True when the app's link frame names this device's MAC (colons left out). */
    protected boolean linksHere(byte[] payload) {
        return ascii(payload).equals(mac.replace(":", ""));
    }

    /** The link's reply: the report sealed with the app's own cipher, keyed by the MAC. */
    protected byte[] linkReport(int cmd, String report) {
        String key = mac.replace(":", "");
        PxSelf.PxSelf(key, key.length());
        return frame(cmd, PxSelf.EncryptSelf(report.getBytes(StandardCharsets.US_ASCII), report.length()));
    }

    protected byte[] sealed(int cmd, String plain) {
        return frame(cmd, desBytes(plain.getBytes(StandardCharsets.US_ASCII), true));
    }

    protected String des(byte[] data, boolean encrypt) {
        return ascii(desBytes(data, encrypt));
    }

    /** Standard DES, ECB, zero padded with at least one extra byte, key = ConnectID. */
    protected byte[] desBytes(byte[] data, boolean encrypt) {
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
    protected static String ascii(byte[] b) {
        int n = 0;
        while (n < b.length && b[n] != 0) {
            n++;
        }
        return new String(b, 0, n, StandardCharsets.ISO_8859_1);
    }

    protected static String pad(String s, int n) {
        StringBuilder sb = new StringBuilder(s);
        while (sb.length() < n) {
            sb.insert(0, '0');
        }
        return sb.substring(sb.length() - n);
    }

    static byte[] frame(int cmd, byte[] payload) {
        byte[] f = new byte[payload.length + 4];
        f[0] = (byte) 0x5A;
        f[1] = (byte) ((payload.length + 2) & 0xFF);
        f[2] = (byte) cmd;
        System.arraycopy(payload, 0, f, 3, payload.length);
        f[f.length - 1] = checksum(f, f.length - 1);
        return f;
    }

    static byte checksum(byte[] f, int n) {
        int sum = 0;
        for (int i = 0; i < n; i++) {
            sum += f[i] & 0xFF;
        }
        return (byte) sum;
    }
}
