package com.jalrivik.activity;

import android.content.Intent;

import com.jalrivik.backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D6: the staff refuse an application with a reason; a reason under five characters is not sent. */
public class StaffReviewTest extends KeysFlowBase {

    private AuthRefuseActivity refuse(Map<String, Object> g) {
        return Robolectric.buildActivity(AuthRefuseActivity.class, new Intent()
                .putExtra("lockgrantId", String.valueOf(g.get("id")))
                .putExtra("orgId", String.valueOf(g.get("orgId"))).putExtra("tab", 0)).setup().get();
    }

    @Test
    public void refusalWithReasonReachesTheApplicant() throws Exception {
        Store.User applicant = newUser();
        Store.User manager = loggedIn();
        staff(manager, 2);
        Map<String, Object> asked = grant(applicant, manager, room2, 3, 0);
        AuthRefuseActivity a = refuse(asked);
        AuthCheckActivity.update = false;
        type(a, R.id.edit_rhint, "房号与业主登记不符");
        tap(a, R.id.btn_submit);
        settle(500);
        synchronized (backend.store) {
            assertEquals(98, asked.get("status"));
            assertEquals("房号与业主登记不符", asked.get("rejectReason"));
        }
        assertTrue(AuthCheckActivity.update);
    }

    @Test
    public void buildingsListedForTheStaff() throws Exception {
        Store.User manager = loggedIn();
        AuthGroupActivity a = Robolectric.buildActivity(AuthGroupActivity.class,
                new Intent().putExtra("cs", staff(manager, 2))).setup().get();
        settle(500);
        android.widget.ListView list = a.findViewById(R.id.lv_authlist);
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
    }

    @Test
    public void shortReasonIsNotSent() throws Exception {
        Store.User applicant = newUser();
        Store.User manager = loggedIn();
        staff(manager, 2);
        Map<String, Object> asked = grant(applicant, manager, room2, 3, 0);
        AuthRefuseActivity a = refuse(asked);
        type(a, R.id.edit_rhint, "不对");
        tap(a, R.id.btn_submit);
        settle(200);
        assertEquals("拒绝原因不能少于5个字！", toast());
        synchronized (backend.store) {
            assertEquals(0, asked.get("status"));
        }
    }
}
