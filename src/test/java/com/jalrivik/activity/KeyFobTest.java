package com.jalrivik.activity;

import com.jalrivik.backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** C2: a key fob is added as an account under its owner. */
public class KeyFobTest extends DevicesFlowBase {

    @Test
    public void fobIsAddedUnderItsOwner() throws Exception {
        Store.User u = loggedIn();
        AddKeyActivity a = Robolectric.buildActivity(AddKeyActivity.class).setup().get();
        type(a, R.id.edit_id, "AA:BB:CC:DD:EE:77");
        type(a, R.id.edit_name, "钥匙扣");
        type(a, R.id.edit_nexus, "本人");
        type(a, R.id.edit_phone, "13900000001");
        tap(a, R.id.btn_submit);
        settle(500);
        synchronized (backend.store) {
            Store.User fob = backend.store.findUser("AA:BB:CC:DD:EE:77");
            assertEquals(u.id(), fob.str("parentid"));
        }
        assertTrue(SetKeyActivity.isUpdate);
    }
}
