// Stand-in for the Bluetooth face terminal ("EM" device, the lock's GATT service): it keeps the people whose
// face feature values were written to it, and answers the app's frames (see BleLock for the framing):
// 0x01 link (MAC) -> 0x02 report, 0x43 upgrade request -> 0x44 its AI ability,
// 0x41 one pack of the person record (JSON: UUID, PersonType, FeatureValue) -> 0x42 "2" taken, "1" refused.
package com.jalrivik.device;

import com.jalrivik.base.PxSelf;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class FaceTerminal {
    private final String mac;
    private final int aiAbility;
    private String connectId = "";
    /** People written to the terminal: UUID -> feature value. */
    private final Map<String, String> people = new LinkedHashMap<String, String>();
    private final StringBuilder record = new StringBuilder();
    private int recordLength;

    private ByteArrayOutputStream incoming;
    private int incomingTotal;

    /**
     * @param mac       "AA:BB:CC:DD:EE:FF"
     * @param aiAbility the terminal's face algorithm, 8 digits: it takes feature values made for it only
     */
    public FaceTerminal(String mac, int aiAbility) {
        this.mac = mac;
        this.aiAbility = aiAbility;
    }

    public String getMac() {
        return mac;
    }

    /** Advertised name: "EM" and the MAC without colons. */
    public String getName() {
        return "EM" + mac.replace(":", "");
    }

    public Map<String, String> getPeople() {
        return people;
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
        switch (cmd) {
            case 0x01: {
                String macText = ascii(payload);
                if (!macText.equals(mac.replace(":", ""))) {
                    return null;
                }
                connectId = String.format("%08X", System.nanoTime() & 0x7FFFFFFFL);
                String report = connectId + "00000001" + "00000001" + "00000001" + "00000001";
                PxSelf.PxSelf(macText, macText.length());
                return BleLock.frame(0x02, PxSelf.EncryptSelf(report.getBytes(StandardCharsets.US_ASCII), report.length()));
            }
            case 0x43: {
                if (!des(payload, false).startsWith(connectId)) {
                    return null;
                }
                record.setLength(0);
                recordLength = 0;
                return sealed(0x44, connectId + aiAbility);
            }
            case 0x41: {
                String plain = des(payload, false);
                if (!plain.startsWith(connectId) || plain.length() < 16) {
                    return null;
                }
                int length, index;
                try {
                    length = Integer.parseInt(plain.substring(8, 12));
                    index = Integer.parseInt(plain.substring(12, 16));
                } catch (NumberFormatException e) {
                    return sealed(0x42, "1");
                }
                if (index * 100 != record.length()) {
                    return sealed(0x42, "1"); // a pack out of order
                }
                recordLength = length;
                record.append(plain.substring(16));
                if (record.length() >= recordLength) {
                    try {
                        JSONObject person = new JSONObject(record.toString());
                        people.put(person.getString("UUID"), person.getString("FeatureValue"));
                    } catch (Exception e) {
                        return sealed(0x42, "1");
                    }
                }
                return sealed(0x42, "2");
            }
            default:
                return null; // 0xFF acknowledgements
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
