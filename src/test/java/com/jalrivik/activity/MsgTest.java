package com.jalrivik.activity;

import android.widget.ListView;

import com.jalrivik.backend.Store;
import com.jalrivik.model.MsgBean;
import com.jalrivik.util.MsgUtil;
import com.jalrivik.util.SQLHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** F2: the message centre lists the user's stored messages and marks them read. */
public class MsgTest extends MeFlowBase {

    @Test
    public void openingListsAndMarksRead() {
        Store.User u = loggedIn();
        MsgUtil.saveMsglog("m1", "g1", "", "", "您的开门权限申请已通过", 41, u.id(), RuntimeEnvironment.getApplication());
        MsgActivity a = Robolectric.buildActivity(MsgActivity.class).setup().get();
        assertEquals(1, ((ListView) a.findViewById(R.id.lv_msglist)).getAdapter().getCount() - footers(a));
        List<MsgBean> rows = SQLHelper.getMsgInfo("select * from msglog where userId = '" + u.id() + "'", a);
        assertEquals("ReadMessage", rows.get(0).getMessageId());
    }

    private static int footers(MsgActivity a) {
        return ((ListView) a.findViewById(R.id.lv_msglist)).getFooterViewsCount()
                + ((ListView) a.findViewById(R.id.lv_msglist)).getHeaderViewsCount();
    }
}
