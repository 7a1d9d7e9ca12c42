package com.jalrivik.activity;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.jalrivik.backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** D1: a key's page lists the room's holders, with the keys they gave under them. */
public class KeysHomeTest extends KeysFlowBase {

    @Test
    public void keyPageListsHoldersAndTheirKeys() throws Exception {
        Store.User owner = loggedIn();
        Store.User friend = newUser();
        Map<String, Object> mine = grant(owner, null, room, 3, 1);
        grant(friend, owner, room, 6, 1);
        ClientActivity a = Robolectric.buildActivity(ClientActivity.class,
                new Intent().putExtra("authInfo", info(mine))).setup().get();
        settle(500);
        ExpandableListView list = a.findViewById(R.id.elv_authlist);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
    }
}
