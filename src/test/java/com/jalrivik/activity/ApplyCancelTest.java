package com.jalrivik.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalrivik.backend.Store;
import com.jalrivik.chat.ui.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** D2: a pending application is shown with the community's staff, who can be called and chatted with; it can be cancelled. */
public class ApplyCancelTest extends KeysFlowBase {

    @Test
    public void pendingApplicationIsCancelled() throws Exception {
        Store.User manager = newUser();
        staff(manager, 2);
        Store.User me = loggedIn();
        Map<String, Object> applied = grant(me, manager, room, 3, 0);
        AuthingActivity a = Robolectric.buildActivity(AuthingActivity.class,
                new Intent().putExtra("authInfo", info(applied))).setup().get();
        // the staff's details arrived (the phone and chat rows act on them): his name shows
        settleUntil(() -> manager.str("username").equals(((TextView) a.findViewById(R.id.text_username)).getText().toString()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.relative_chat).getVisibility());
        tap(a, R.id.relative_phone);
        tap(a, R.id.relative_chat);
        Intent chat = started();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(manager.str("account"), chat.getStringExtra("userId"));
        tap(a, R.id.text_submit);
        ShadowDialog.getLatestDialog().findViewById(R.id.relative_ok).performClick();
        settleUntil(() -> Integer.valueOf(99).equals(applied.get("status")) && Integer.valueOf(1).equals(applied.get("deltype")));
        synchronized (backend.store) {
            assertEquals(99, applied.get("status"));
            assertEquals(1, applied.get("deltype"));
        }
        assertEquals("取消申请成功！", toast());
    }
}
