package com.jalrivik.activity;

import com.jalrivik.backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** F7: a suggestion reaches the property; an empty one is not sent. */
public class ProposalTest extends MeFlowBase {

    @Test
    public void suggestionIsSent() throws Exception {
        Store.User u = loggedIn();
        ProposalActivity a = Robolectric.buildActivity(ProposalActivity.class).setup().get();
        type(a, R.id.edit_notice, "东门晚上太暗");
        tap(a, R.id.text_right);
        settle(300);
        assertEquals(ProblemTrueActivity.class.getName(), started().getComponent().getClassName());
        synchronized (backend.store) {
            Map<String, Object> q = me.find("questions", "userId", u.id());
            assertEquals("东门晚上太暗", q.get("remark"));
        }
    }

    @Test
    public void emptyReportIsNotSent() throws Exception {
        Store.User u = loggedIn();
        ProposalActivity a = Robolectric.buildActivity(ProposalActivity.class).setup().get();
        tap(a, R.id.text_right);
        settle(200);
        assertEquals("意见或建议不能为空！", toast());
        synchronized (backend.store) {
            assertNull(me.find("questions", "userId", u.id()));
        }
    }
}
