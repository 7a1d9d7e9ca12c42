// Stand-in for the Bluetooth door-card reader ("EC" device, GATT service 5B4C0001): it holds the card
// laid on it, the cards written to it, and answers the app's frames (see BleLock for the framing):
// 0x01 link (MAC) -> 0x02 report, 0x03 read card -> 0x04 card, 0x0A confirm card -> 0x0B,
// 0x05 write card with open time -> 0x06, 0x07 delete card -> 0x08.
package com.jalrivik.device;

import com.jalrivik.base.PxSelf;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CardReader {
    private final String mac;
    private final String connectId;
    private final String devVersion;
    private String cardType;
    private String cardUuid;
    private String lastRead;
    /** Cards written to the reader: uuid -> "cardtype,id,time". */
    private final Map<String, String> cards = new LinkedHashMap<String, String>();

    private ByteArrayOutputStream incoming;
    private int incomingTotal;

    /**
     * @param mac        "AA:BB:CC:DD:EE:FF"
     * @param connectId  8 characters, the DES key of a session
     * @param devVersion 8 characters at most, e.g. "v1-1"
     */
    public CardReader(String mac, String connectId, String devVersion) {
        this.mac = mac;
        this.connectId = connectId;
        this.devVersion = devVersion;
    }

    public String getMac() {
        return mac;
    }

    /** Advertised name: "EC" and the MAC without colons. */
    public String getName() {
        return "EC" + mac.replace(":", "");
    }

    /** Lays a card on the reader: type one character, uuid 16 hex digits. */
    public void layCard(String type, String uuid) {
        cardType = type;
        cardUuid = uuid;
    }

    public void takeCard() {
        cardType = null;
        cardUuid = null;
    }

    public Map<String, String> getCards() {
        return cards;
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
                String report = pad(devVersion, 8) + "1" + connectId;
                PxSelf.PxSelf(macText, macText.length());
                return BleLock.frame(0x02, PxSelf.EncryptSelf(report.getBytes(StandardCharsets.US_ASCII), report.length()));
            }
            case 0x03: {
                if (!des(payload, false).startsWith(connectId) || cardUuid == null) {
                    return null; // no card on the reader: the app's timer runs out
                }
                lastRead = cardUuid;
                return sealed(0x04, cardType + cardUuid);
            }
            case 0x0A: {
                String plain = des(payload, false);
                if (!plain.startsWith(connectId) || plain.length() < 24) {
                    return null;
                }
                return sealed(0x0B, plain.substring(8, 24).equals(lastRead) ? "2" : "1");
            }
            case 0x05: {
                String plain = des(payload, false);
                if (!plain.startsWith(connectId) || plain.length() < 41) {
                    return null;
                }
                String uuid = plain.substring(25, 41);
                boolean ok = uuid.matches("[0-9A-Fa-f]{16}");
                if (ok) {
                    cards.put(uuid, plain.charAt(8) + "," + plain.substring(9, 25).trim() + ","
                            + (plain.length() >= 49 ? plain.substring(41, 49) : ""));
                }
                return sealed(0x06, ok ? "2" : "1");
            }
            case 0x07: {
                String plain = des(payload, false);
                if (!plain.startsWith(connectId) || plain.length() < 41) {
                    return null;
                }
                return sealed(0x08, cards.remove(plain.substring(25, 41)) != null ? "2" : "1");
            }
            default:
                return null; // 0xFF acknowledgements and commands this reader has not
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
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(x == 0 ? ' ' : (char) (x & 0xFF));
        }
        return sb.toString().replaceAll("\\s+$", "");
    }

    private static String pad(String s, int n) {
        StringBuilder sb = new StringBuilder(s);
        while (sb.length() < n) {
            sb.insert(0, '0');
        }
        return sb.substring(sb.length() - n);
    }
}
