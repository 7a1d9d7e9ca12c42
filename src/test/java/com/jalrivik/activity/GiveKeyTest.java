package com.jalrivik.activity;

import android.content.Intent;
import android.graphics.Bitmap;

import com.jalrivik.backend.Store;
import com.jalrivik.fragment.FragmentAuth;
import com.jalrivik.model.MailContact;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D3: an owner gives a key to a contact picked from the phone book; the grant shows on the room. */
public class GiveKeyTest extends KeysFlowBase {

    private AddAuthActivity open(Map<String, Object> mine) {
        return Robolectric.buildActivity(AddAuthActivity.class, new Intent()
                .putExtra("lockpackageId", String.valueOf(mine.get("lockpackageId")))
                .putExtra("roomid", String.valueOf(mine.get("roomid")))
                .putExtra("authtype", 3).putExtra("roomuser", 1)).setup().get();
    }

    @Test
    public void pickedContactGetsTheKey() throws Exception {
        Store.User owner = loggedIn();
        Store.User friend = newUser();
        Map<String, Object> mine = grant(owner, null, room, 3, 1);
        AddAuthActivity a = open(mine);
        MailListActivity mail = Robolectric.buildActivity(MailListActivity.class).setup().get();
        mail.contacts.add(new MailContact("小王", friend.str("mobile"), (Bitmap) null));
        new MailListItemClickListener(mail).onItemClick(null, null, 0, 0);
        assertEquals(friend.str("mobile"), AddAuthActivity.edit_phone.getText().toString());
        tap(a, R.id.relative_status);
        ShadowDialog.getLatestDialog().findViewById(R.id.relative_duancard).performClick();
        tap(a, R.id.text_right);
        settleUntil(() -> given(friend, owner) && FragmentAuth.isUpdate);
        assertTrue(given(friend, owner));
        assertTrue(FragmentAuth.isUpdate);
    }

    /** True when the room holds the friend's short-term key (cardtype 6), active, given by the owner. */
    private boolean given(Store.User friend, Store.User owner) {
        boolean given = false;
        synchronized (backend.store) {
            for (Map<String, Object> g : keys.roomGrants(String.valueOf(room.get("id")))) {
                given |= friend.id().equals(g.get("userId")) && Integer.valueOf(6).equals(g.get("cardtype"))
                        && Integer.valueOf(1).equals(g.get("status")) && owner.id().equals(g.get("masteruserId"));
            }
        }
        return given;
    }

    @Test
    public void missingPhoneNumberSendsNothing() throws Exception {
        Store.User owner = loggedIn();
        Map<String, Object> mine = grant(owner, null, room, 3, 1);
        AddAuthActivity a = open(mine);
        type(a, R.id.edit_name, "小王");
        tap(a, R.id.text_right);
        settle(200);
        assertEquals("帐号格式不正确，请输入11位手机号！", toast());
        synchronized (backend.store) {
            assertEquals(1, keys.roomGrants(String.valueOf(room.get("id"))).size());
        }
    }
}
