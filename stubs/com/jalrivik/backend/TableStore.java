/*
 * Stand-in backend (see Backend): the row tables a part keeps in the store's settings under "<part>.<key>",
 * shared by KeysStore, MeStore and DevicesStore.
 */
package com.jalrivik.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

abstract class TableStore {

    public final Store s;
    private final String part;

    TableStore(Store s, String part) {
        this.s = s;
        this.part = part;
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) s.settings.computeIfAbsent(part + "." + key, x -> new ArrayList<Map<String, Object>>());
    }

    public Map<String, Object> find(String key, String field, String value) {
        for (Map<String, Object> row : list(key)) {
            if (String.valueOf(row.get(field)).equals(value)) {
                return row;
            }
        }
        return null;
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
}
