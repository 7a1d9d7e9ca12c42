package com.jalrivik.chat.ui;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.jalrivik.backend.Store;
import com.jalrivik.model.CardInfo;
import com.jalrivik.model.ConfigEntry;
import com.jalrivik.service.VideoOpenLockService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static com.jalrivik.backend.Reply.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G1–G4: the app's account against a second account that acts from the backend stand-in. */
public class ChatJobsTest extends ChatFlowBase {

    /** G1: a neighbour's text reaches the conversation the chat screen opens. */
    @Test
    public void textFromAnotherAccountArrives() throws Exception {
        Store.User me = loggedIn();
        Store.User other = newUser();
        sdk().sendText(other.str("account"), me.str("account"), "晚上好", null);
        settle(1500);
        ChatActivity a = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", other.str("account")).putExtra("chatType", 1)).setup().get();
        assertEquals(other.str("account"), a.getChatUserId());
        EMMessage last = EMClient.getInstance().chatManager().getConversation(other.str("account")).getLastMessage();
        assertEquals("晚上好", ((EMTextMessageBody) last.getBody()).getMessage());
    }

    /** G2: a request from another account is accepted on the new-friends screen. */
    @Test
    public void acceptedRequestMakesFriends() throws Exception {
        Store.User me = loggedIn();
        Store.User other = newUser();
        chat().state.addApply(backend.store.newId(), other.str("account"), me.str("account"), "applyfriend", Store.now());
        NewFriendsMsgActivity a = Robolectric.buildActivity(NewFriendsMsgActivity.class).setup().get();
        settle(500);
        TextView row = new TextView(a);
        row.setText("接受");
        a.acceptInvite(row, (CardInfo) a.inviteAdapter.getItem(0));
        settle(500);
        assertTrue(chat().state.areFriends(me.str("account"), other.str("account")));
    }

    /** G3: the owner sees the group in the list and dismisses it from its details. */
    @Test
    public void ownerListsAndDismissesGroup() throws Exception {
        Store.User me = loggedIn();
        Store.User other = newUser();
        String id = sdk().createGroup(null, "邻里群", me.str("account"), Collections.singletonList(other.str("account")));
        GroupsListActivity list = Robolectric.buildActivity(GroupsListActivity.class).setup().get();
        settle(500);
        assertEquals(id, ((ConfigEntry) list.groupAdapter.getItem(0)).getName());
        GroupDetailsActivity d = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent().putExtra("groupId", id).putExtra("groupName", "邻里群")).setup().get();
        settle(500);
        d.deleteGroup();
        settle(500);
        assertNull(sdk().groupMembers(id));
        assertEquals("解散群成功！", toast());
    }

    /** G4: the peer's answer 800002 with the lock's password makes the call screen open the lock. */
    @Test
    public void remoteUnlockAnswerOpensLock() throws Exception {
        Store.User me = loggedIn();
        Store.User peer = newUser();
        sdk().sendCommand(peer.str("account"), me.str("account"), "800002", map("type", 1,
                "uniqueIdentiy", "C0:11:22:33:44:55", "password", "246810", "pwdts", 7, "lockId", "31",
                "lockgrantId", "32", "locktype", 1));
        settle(1500);
        Application app = RuntimeEnvironment.getApplication();
        Intent answer = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("action.updateVideoOpen".equals(i.getAction())) {
                answer = i;
            }
        }
        assertNotNull(answer);
        VideoCallActivity call = Robolectric.buildActivity(VideoCallActivity.class,
                new Intent().putExtra("username", peer.str("account"))).create().get();
        call.new CallEventReceiver().onReceive(call, answer);
        Intent open = shadowOf(app).getNextStartedService();
        while (open != null && !VideoOpenLockService.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(app).getNextStartedService();
        }
        assertNotNull(open);
        assertEquals("246810", open.getStringExtra("password"));
    }
}
