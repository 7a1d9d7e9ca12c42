package com.jalrivik.chat.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The error paths the chat screens report from the server. */
public class ChatErrorsTest extends ChatFlowBase {

    @Test
    public void addingOneselfIsRefused() throws Exception {
        Store.User me = loggedIn();
        UserChatDetailsActivity a = Robolectric.buildActivity(UserChatDetailsActivity.class,
                new Intent().putExtra("userId", me.str("account"))).setup().get();
        settle(500);
        a.findViewById(R.id.btn_add_friend).performClick();
        settle(500);
        assertEquals("不能添加自己为好友", toast());
        assertFalse(chat().state.areFriends(me.str("account"), me.str("account")));
    }

    @Test
    public void unknownAccountIsNotFound() throws Exception {
        loggedIn();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edt_search)).setText("13912345678");
        a.search();
        settle(500);
        assertEquals("该用户不存在", toast());
    }

    @Test
    public void otherGroupDismissedLeavesDetailsOpen() throws Exception {
        Store.User me = loggedIn();
        Store.User owner = newUser();
        String shown = sdk().createGroup(null, "一单元群", owner.str("account"), Collections.singletonList(me.str("account")));
        String other = sdk().createGroup(null, "二单元群", owner.str("account"), Collections.singletonList(me.str("account")));
        GroupDetailsActivity d = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent().putExtra("groupId", shown)).setup().get();
        settleUntil(() -> "一单元群".equals(((TextView) d.findViewById(R.id.tv_group_name)).getText().toString()));
        sdk().destroyGroup(other);
        settle(1500);
        assertFalse(d.isFinishing());
    }

    @Test
    public void leavingDismissedGroupFails() throws Exception {
        Store.User me = loggedIn();
        Store.User owner = newUser();
        String id = sdk().createGroup(null, "楼栋群", owner.str("account"), Collections.singletonList(me.str("account")));
        GroupDetailsActivity d = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent().putExtra("groupId", id)).setup().get();
        settleUntil(() -> "楼栋群".equals(((TextView) d.findViewById(R.id.tv_group_name)).getText().toString()));
        sdk().destroyGroup(id);
        d.exitGroup();
        settle(500);
        assertEquals("该群已解散", toast());
    }
}
