/*
 * Stand-in backend (see Backend), state of the property manager's console, kept in the store's settings under
 * "console.*": monthly-fee and ad beneficiaries of lock packages (with history), notices, registration records
 * (登记留影), follow lists, card requests, resident check-ins. Packages, rooms, doors and staff are KeysStore's.
 */
package com.jalrivik.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConsoleState {

    public final Store s;
    public final KeysStore k;

    public ConsoleState(Store s) {
        this.s = s;
        this.k = new KeysStore(s);
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) s.settings.computeIfAbsent("console." + key, x -> new ArrayList<Map<String, Object>>());
    }

    public List<Map<String, Object>> all(String key, String field, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : list(key)) {
            if (String.valueOf(row.get(field)).equals(value)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The open records the door part keeps (door.records), as rows. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> records() {
        return (List<Map<String, Object>>) s.settings.computeIfAbsent("door.records", x -> new ArrayList<Map<String, Object>>());
    }
}
