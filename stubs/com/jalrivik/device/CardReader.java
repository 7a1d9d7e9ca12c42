// Stand-in for the Bluetooth door-card reader ("EC" device, GATT service 5B4C0001): it holds the card
// laid on it, the cards written to it, and answers the app's frames (framing: FrameDevice):
// 0x01 link (MAC) -> 0x02 report, 0x03 read card -> 0x04 card, 0x0A confirm card -> 0x0B,
// 0x05 write card with open time -> 0x06, 0x07 delete card -> 0x08, 0x09 write up to four cards (activation) -> 0x0A.
package com.jalrivik.device;

import java.util.LinkedHashMap;
import java.util.Map;

public class CardReader extends FrameDevice {
    private final String devVersion;
    private String cardType;
    private String cardUuid;
    private String lastRead;
    /** Cards written to the reader: uuid -> "cardtype,id,time". */
    private final Map<String, String> cards = new LinkedHashMap<String, String>();

    /**
     * @param mac        "AA:BB:CC:DD:EE:FF"
     * @param connectId  8 characters, the DES key of a session
     * @param devVersion 8 characters at most, e.g. "v1-1"
     */
    public CardReader(String mac, String connectId, String devVersion) {
        super(mac);
        this.connectId = connectId;
        this.devVersion = devVersion;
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

    @Override
    protected byte[] answer(int cmd, byte[] payload) {
        switch (cmd) {
            case 0x01: {
                if (!linksHere(payload)) {
                    return null;
                }
                return linkReport(0x02, pad(devVersion, 8) + "1" + connectId);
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
            case 0x09: {
                String plain = des(payload, false);
                if (!plain.startsWith(connectId) || plain.length() < 33) {
                    return null;
                }
                boolean ok = true;
                for (int at = 8; at < plain.length(); at += 41) {
                    // a slot of 41: type, id, uuid (16), time (8), packed and zero-padded (ids vary in length)
                    String slot = plain.substring(at, Math.min(at + 41, plain.length())).replace(" ", "");
                    String uuid = slot.length() < 25 ? "" : slot.substring(slot.length() - 24, slot.length() - 8);
                    ok &= uuid.matches("[0-9A-Fa-f]{16}");
                    if (uuid.length() == 16) {
                        cards.put(uuid, slot.charAt(0) + "," + slot.substring(1, slot.length() - 24) + ","
                                + slot.substring(slot.length() - 8));
                    }
                }
                return sealed(0x0A, ok ? "2" : "1");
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

    @Override
    protected String des(byte[] data, boolean encrypt) {
        return spaced(desBytes(data, encrypt));
    }

    /** The text with its zero bytes as spaces, less the trailing ones (the app zero-pads its fields). */
    private static String spaced(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(x == 0 ? ' ' : (char) (x & 0xFF));
        }
        return sb.toString().replaceAll("\\s+$", "");
    }

}
