// Stand-in for the Bluetooth face terminal ("EM" device, the lock's GATT service): it keeps the people whose
// face feature values were written to it, and answers the app's frames (framing: FrameDevice):
// 0x01 link (MAC) -> 0x02 report, 0x43 upgrade request -> 0x44 its AI ability,
// 0x41 one pack of the person record (JSON: UUID, PersonType, FeatureValue) -> 0x42 "2" taken, "1" refused.
package com.jalrivik.device;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class FaceTerminal extends FrameDevice {
    private final int aiAbility;
    /** People written to the terminal: UUID -> feature value. */
    private final Map<String, String> people = new LinkedHashMap<String, String>();
    private final StringBuilder record = new StringBuilder();
    private int recordLength;

    /**
     * @param mac       "AA:BB:CC:DD:EE:FF"
     * @param aiAbility the terminal's face algorithm, 8 digits: it takes feature values made for it only
     */
    public FaceTerminal(String mac, int aiAbility) {
        super(mac);
        this.aiAbility = aiAbility;
    }

    /** Advertised name: "EM" and the MAC without colons. */
    public String getName() {
        return "EM" + mac.replace(":", "");
    }

    public Map<String, String> getPeople() {
        return people;
    }

    @Override
    protected byte[] answer(int cmd, byte[] payload) {
        switch (cmd) {
            case 0x01: {
                if (!linksHere(payload)) {
                    return null;
                }
                connectId = String.format("%08X", System.nanoTime() & 0x7FFFFFFFL);
                return linkReport(0x02, connectId + "00000001" + "00000001" + "00000001" + "00000001");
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

}
