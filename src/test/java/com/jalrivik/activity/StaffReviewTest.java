package com.jalrivik.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivik.backend.Store;
import com.jalrivik.model.CSBean;
import com.jalrivik.util.AuthUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** D6: the staff refuse an application with a reason (under five characters is not sent), or accept it: the red packet shows. */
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
        settleUntil(() -> Integer.valueOf(98).equals(asked.get("status")) && AuthCheckActivity.update);
        synchronized (backend.store) {
            assertEquals(98, asked.get("status"));
            assertEquals("房号与业主登记不符", asked.get("rejectReason"));
        }
        assertTrue(AuthCheckActivity.update);
    }

    @Test
    public void acceptanceInTheListShowsTheRedPacket() throws Exception {
        Store.User applicant = newUser();
        Store.User manager = loggedIn();
        CSBean cs = staff(manager, AuthUtil.CHANGE_GRANT | AuthUtil.SET_RED);
        Map<String, Object> asked = grant(applicant, null, room2, 3, 0);
        synchronized (backend.store) {
            asked.put("grantway", 2); // applied to the property
        }
        AuthCheckActivity a = Robolectric.buildActivity(AuthCheckActivity.class, new Intent().putExtra("cs", cs)).setup().get();
        ListView list = a.findViewById(R.id.lv_authlist);
        settleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.btn_yes).performClick();
        settleUntil(() -> Integer.valueOf(1).equals(asked.get("status"))
                && ShadowDialog.getLatestDialog().findViewById(R.id.text_hint) != null); // the red packet shows
        synchronized (backend.store) {
            assertEquals(1, asked.get("status"));
        }
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.text_hint).getVisibility());
    }

    @Test
    public void reviewedTabKeepsThePendingCount() throws Exception {
        Store.User manager = loggedIn();
        CSBean cs = staff(manager, AuthUtil.CHANGE_GRANT);
        Map<String, Object> waiting = grant(newUser(), null, room2, 3, 0);
        Map<String, Object> done = grant(newUser(), null, room, 3, 1);
        Map<String, Object> refused = grant(newUser(), null, room2, 3, 98);
        synchronized (backend.store) {
            waiting.put("grantway", 2);
            done.put("grantway", 2);
            refused.put("grantway", 2);
        }
        AuthCheckActivity a = Robolectric.buildActivity(AuthCheckActivity.class, new Intent().putExtra("cs", cs)).setup().get();
        ListView list = a.findViewById(R.id.lv_authlist);
        settleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        assertEquals(1, CheckInActivity.waitconfirmnum);
        tap(a, R.id.btn_r); // 已审核
        settleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(1, CheckInActivity.waitconfirmnum); // still the one application waiting
    }

    @Test
    public void pendingCountIsRedUntilReviewed() throws Exception {
        CSBean cs = staff(loggedIn(), AuthUtil.CHANGE_GRANT);
        cs.setWaitconfirmnum(1);
        ActivityController<CheckInActivity> c = Robolectric.buildActivity(CheckInActivity.class,
                new Intent().putExtra("cs", cs)).setup();
        TextView count = c.get().findViewById(R.id.text_user_checknum);
        assertEquals(Color.parseColor("#ff4d4d"), count.getCurrentTextColor());
        c.pause();
        CheckInActivity.waitconfirmnum = 0; // the review list found none left
        CheckInActivity.isUpdate = true;
        c.resume();
        assertEquals("0", count.getText().toString());
        assertEquals(Color.parseColor("#595959"), count.getCurrentTextColor());
    }

    @Test
    public void acceptanceInTheBuildingsPendingTabSaysAccepted() throws Exception {
        Store.User applicant = newUser();
        Store.User manager = loggedIn();
        CSBean cs = staff(manager, AuthUtil.CHANGE_GRANT);
        CSActivity.num = cs.getGrantfun();
        Map<String, Object> asked = grant(applicant, null, room2, 3, 0);
        AuthListActivity a = Robolectric.buildActivity(AuthListActivity.class, new Intent().putExtra("cs", cs)
                .putExtra("lockpackageId", String.valueOf(pkg.get("lockpackageId")))).setup().get();
        tap(a, R.id.rel_check); // the pending tab
        ListView list = a.findViewById(R.id.lv_authpeplist);
        settleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.btn_yes).performClick();
        settleUntil(() -> Integer.valueOf(1).equals(asked.get("status")));
        assertEquals("接受申请授权成功！", toast());
    }

    @Test
    public void buildingsPendingTabFollowsTheSearchText() throws Exception {
        CSBean cs = staff(loggedIn(), AuthUtil.CHANGE_GRANT);
        CSActivity.num = cs.getGrantfun();
        grant(newUser(), null, room, 3, 0);
        grant(newUser(), null, room2, 3, 0);
        AuthListActivity a = Robolectric.buildActivity(AuthListActivity.class, new Intent().putExtra("cs", cs)
                .putExtra("lockpackageId", String.valueOf(pkg.get("lockpackageId")))).setup().get();
        tap(a, R.id.rel_check); // the pending tab
        ListView list = a.findViewById(R.id.lv_authpeplist);
        settleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        type(a, R.id.edit_searchlock, "201");
        settleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("201", ((TextView) row.findViewById(R.id.text_roomnum)).getText().toString());
    }

    @Test
    public void buildingsListedForTheStaff() throws Exception {
        Store.User manager = loggedIn();
        AuthGroupActivity a = Robolectric.buildActivity(AuthGroupActivity.class,
                new Intent().putExtra("cs", staff(manager, 2))).setup().get();
        ListView list = a.findViewById(R.id.lv_authlist);
        settleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount() == 1);
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
    }

    /** D6: a search typed off the network leaves the buildings list empty, no row of the last list kept. */
    @Test
    public void buildingSearchOffTheNetworkLeavesNoStaleRow() throws Exception {
        AuthGroupActivity a = Robolectric.buildActivity(AuthGroupActivity.class,
                new Intent().putExtra("cs", staff(loggedIn(), 2))).setup().get();
        ListView list = a.findViewById(R.id.lv_authlist);
        settleUntil(() -> list.findViewById(R.id.text_lockname) != null);
        backend.offline = true;
        try {
            type(a, R.id.edit_searchlock, "1栋");
            assertEquals("服务器连接失败！", toast());
            settle(200);
        } finally {
            backend.offline = false;
        }
        assertNull(list.findViewById(R.id.text_lockname));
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
