package com.jalrivik.activity;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.jalrivik.backend.Reply;
import com.jalrivik.backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** D1: a key's page lists the room's holders, with the keys they gave under them, and the key's openings. */
public class KeysHomeTest extends KeysFlowBase {

    @Test
    @SuppressWarnings("unchecked")
    public void keyPageListsHoldersAndTheirKeys() throws Exception {
        Store.User owner = loggedIn();
        Store.User friend = newUser();
        Map<String, Object> mine = grant(owner, null, room, 3, 1);
        grant(friend, owner, room, 6, 1);
        ClientActivity a = Robolectric.buildActivity(ClientActivity.class,
                new Intent().putExtra("authInfo", info(mine))).setup().get();
        ExpandableListView list = a.findViewById(R.id.elv_authlist);
        settleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1 && list.getExpandableListAdapter().getChildrenCount(0) == 1);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        synchronized (backend.store) { // an opening as the door part keeps it: the app's installtime in seconds
            ((List<Map<String, Object>>) backend.store.settings.computeIfAbsent("door.records", k -> new ArrayList<>()))
                    .add(Reply.map("id", backend.store.newId(), "userId", owner.id(), "createTime", Store.now(),
                            "installtime", String.valueOf(System.currentTimeMillis() / 1000), "lockId", ec.get("lockId"),
                            "lockgrantId", String.valueOf(mine.get("id")), "recordType", "3"));
        }
        tap(a, R.id.text_record);
        ListView records = a.findViewById(R.id.fragement_record).findViewById(R.id.lv_list);
        settleUntil(() -> records.getAdapter().getCount() - records.getHeaderViewsCount() - records.getFooterViewsCount() == 1);
        assertEquals(1, records.getAdapter().getCount() - records.getHeaderViewsCount() - records.getFooterViewsCount());
    }
}
