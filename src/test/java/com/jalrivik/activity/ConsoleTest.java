package com.jalrivik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivik.activity.household.CameraBehindActivity;
import com.jalrivik.backend.Backend;
import com.jalrivik.activity.household.NewHouseholdRegistrationActivity;
import com.jalrivik.activity.household.RegistrationManagementActivity;
import com.jalrivik.backend.ConsolePaths;
import com.jalrivik.backend.ConsoleState;
import com.jalrivik.backend.MeStore;
import com.jalrivik.backend.Store;
import com.jalrivik.fragment.FragmentLife;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.FollowingIdBean;
import com.jalrivik.model.RecordPepBean;
import com.jalrivik.start.PhoneBook;
import com.jalrivik.start.StartRun;
import com.jalrivik.util.HeadInfoUtil;
import com.jalrivik.util.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.jalrivik.backend.Reply.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E1–E7: the property manager's console screens against the stand-in, with the error paths they show. */
public class ConsoleTest extends KeysFlowBase {

    private static final int SET_MONTHLY = 1 << 17, NOTICE = 1 << 23, ALL = -1;

    private static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static Intent withCs(Class<?> screen, CSBean cs) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("cs", cs);
    }

    private SetMonthlyActivity monthly(CSBean cs) {
        LockGroupActivity.lockgrantId = cs.getLockgrantId();
        return Robolectric.buildActivity(SetMonthlyActivity.class, new Intent().putExtra("tab", 1)
                .putExtra("lockpackageIds", String.valueOf(pkg.get("lockpackageId")))).setup().get();
    }

    @Test
    public void monthlyFeeIsSetForTheBuilding() throws Exception {
        SetMonthlyActivity a = monthly(staff(loggedIn(), SET_MONTHLY));
        tap(a, R.id.rel_monthly);
        tap(a, R.id.btn_submit);
        settleUntil(() -> ((Number) pkg.get("monthfee")).doubleValue() == 1.0);
        synchronized (backend.store) {
            assertEquals(1.0, ((Number) pkg.get("monthfee")).doubleValue(), 0);
        }
    }

    @Test
    public void monthlyAgainAfterOthersIsForTheStaffThemselves() throws Exception {
        SetMonthlyActivity a = monthly(staff(loggedIn(), SET_MONTHLY));
        tap(a, R.id.rel_monthly);
        tap(a, R.id.rel_others);
        tap(a, R.id.rel_monthly);
        tap(a, R.id.btn_submit);
        settleUntil(() -> ((Number) pkg.get("monthfee")).doubleValue() == 1.0);
        synchronized (backend.store) {
            assertEquals(1.0, ((Number) pkg.get("monthfee")).doubleValue(), 0);
        }
    }

    @Test
    public void feeBelowOneYuanIsRefused() throws Exception {
        SetMonthlyActivity a = monthly(staff(loggedIn(), SET_MONTHLY));
        tap(a, R.id.rel_monthly);
        java.lang.reflect.Field fee = SetMonthlyActivity.class.getDeclaredField("monthfee");
        fee.setAccessible(true);
        fee.set(a, "0.5");
        tap(a, R.id.btn_submit);
        settle(500);
        assertEquals("月租费不能低于1元", toast());
        synchronized (backend.store) {
            assertEquals(30.0, ((Number) pkg.get("monthfee")).doubleValue(), 0);
        }
    }

    /** E1 batch fee: a search in the package choice lists its matches, and only what is picked after it goes on. */
    @Test
    public void packageSearchPicksTheMatch() throws Exception {
        CSBean cs = staff(loggedIn(), SET_MONTHLY);
        Map<String, Object> pkg2;
        synchronized (backend.store) {
            pkg2 = keys.addPackage(String.valueOf(org.get("id")), "2栋", 0, 30);
        }
        ChooseGroupActivity a = Robolectric.buildActivity(ChooseGroupActivity.class,
                withCs(ChooseGroupActivity.class, cs).putExtra("tab", 2)).setup().get();
        ListView list = a.findViewById(R.id.mylv);
        settleUntil(() -> rows(list) == 2);
        a.adapter.getView(0, null, list).findViewById(R.id.img_choose).performClick();
        type(a, R.id.edit_searchlock, "2栋");
        settleUntil(() -> rows(list) == 1);
        a.adapter.getView(0, null, list).findViewById(R.id.img_choose).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(a, R.id.text_right);
        Intent next = started();
        assertEquals(SetMonthlyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(pkg2.get("lockpackageId")), next.getStringExtra("lockpackageIds"));
    }

    @Test
    public void closingAnOlderConsoleKeepsTheNewerOnesCommunity() throws Exception {
        Store.User manager = loggedIn();
        CSBean older = staff(manager, ALL), newer = staff(manager, ALL);
        ActivityController<CSActivity> first = Robolectric.buildActivity(CSActivity.class, withCs(CSActivity.class, older)).setup();
        CSActivity second = Robolectric.buildActivity(CSActivity.class, withCs(CSActivity.class, newer)).setup().get();
        first.pause().stop().destroy();
        ((android.widget.GridView) second.findViewById(R.id.gv_cs)).performItemClick(null, 0, 0); // 住户管理
        CSBean handed = (CSBean) started().getSerializableExtra("cs");
        assertEquals(newer.getLockgrantId(), handed == null ? null : handed.getLockgrantId());
    }

    @Test
    public void buildingSettingsTurnRealNameOn() throws Exception {
        CSBean cs = staff(loggedIn(), ALL);
        CSActivity.num = cs.getGrantfun();
        LockGroupActivity list = Robolectric.buildActivity(LockGroupActivity.class, withCs(LockGroupActivity.class, cs)).setup().get();
        ListView rows = list.findViewById(R.id.lv_grouplist);
        settleUntil(() -> !rows.getAdapter().isEmpty());
        rows.performItemClick(null, 0, 0);
        android.widget.GridView options = ShadowDialog.getLatestDialog().findViewById(R.id.grid_home);
        options.performItemClick(null, options.getCount() - 1, 0);
        Intent settings = started();
        while (settings != null && !GroupSetActivity.class.getName().equals(settings.getComponent().getClassName())) {
            settings = started();
        }
        GroupSetActivity a = Robolectric.buildActivity(GroupSetActivity.class, settings).setup().get();
        tap(a, R.id.img_real);
        tap(a, R.id.btn_submit);
        settleUntil(() -> ((Number) pkg.get("needreal")).intValue() == 1);
        synchronized (backend.store) {
            assertEquals(1, ((Number) pkg.get("needreal")).intValue());
        }
    }

    private NoticeActivity notice(CSBean cs, String text) {
        NoticeActivity a = Robolectric.buildActivity(NoticeActivity.class, new Intent()
                .putExtra("kfgrantid", cs.getLockgrantId())).setup().get();
        NoticeActivity.lockpackageId = String.valueOf(pkg.get("lockpackageId"));
        type(a, R.id.edit_notice, text);
        tap(a, R.id.text_right);
        return a;
    }

    @Test
    public void noticeIsPublished() throws Exception {
        CSBean cs = staff(loggedIn(), NOTICE);
        notice(cs, "周六停水");
        settleUntil(() -> !ConsolePaths.of(backend).all("notices", "orgId", String.valueOf(org.get("id"))).isEmpty());
        synchronized (backend.store) {
            List<Map<String, Object>> n = ConsolePaths.of(backend).all("notices", "orgId", String.valueOf(org.get("id")));
            assertEquals("周六停水", n.get(0).get("text_content"));
        }
        FragmentLife.orgId = String.valueOf(org.get("id"));
        ListView list = Robolectric.buildActivity(NoticelistActivity.class, withCs(NoticelistActivity.class, cs)).setup()
                .get().findViewById(R.id.lv_list);
        settleUntil(() -> rows(list) > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("周六停水", ((TextView) row.findViewById(R.id.text_content)).getText().toString());
    }

    @Test
    public void emptyNoticeIsRefused() throws Exception {
        notice(staff(loggedIn(), NOTICE), "  ");
        settle(500);
        assertEquals("公告内容不能为空", toast());
    }

    @Test
    public void noticeAlbumWithoutStorageStaysOpen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        LocalPictureActivity a = Robolectric.buildActivity(LocalPictureActivity.class,
                new Intent().putExtra("picNum", 9)).setup().get();
        assertEquals("暂无外部存储", toast());
        tap(a, R.id.id_bottom_ly); // the folder bar: no folders to list
        assertFalse(a.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recordShowsItsDoorPhoto() throws Exception {
        Store.User u = loggedIn();
        CSBean cs = staff(u, ALL);
        String lockId = String.valueOf(ec.get("lockId"));
        long at = System.currentTimeMillis() / 1000;
        Map<String, Object> rec;
        synchronized (backend.store) {
            ConsoleState c = ConsolePaths.of(backend);
            rec = map("id", backend.store.newId(), "userId", u.id(), "lockId", lockId, "installtime", String.valueOf(at),
                    "createTime", Store.now());
            c.records().add(rec);
            backend.store.files.put("/upload/recordimg/1.jpg", new byte[]{1});
            c.captures().add(map("lockId", lockId, "userId", u.id(), "recordTime", ConsoleState.text(at + 5),
                    "imgurl", "/upload/recordimg/1.jpg"));
        }
        CSActivity.num = cs.getGrantfun();
        RecordPepBean pep = new RecordPepBean();
        pep.setId(String.valueOf(rec.get("id")));
        RecordImageActivity a = Robolectric.buildActivity(RecordImageActivity.class,
                new Intent().putExtra("recordPep", pep)).setup().get();
        settleUntil(() -> ((android.widget.GridView) a.findViewById(R.id.gv_image)).getAdapter().getCount() == 1);
        assertEquals(1, ((android.widget.GridView) a.findViewById(R.id.gv_image)).getAdapter().getCount());
        assertEquals(backend.base() + "upload/recordimg/1.jpg", a.imgs.get(0)); // loaded as given
        // 社区核验: the row shows the opener's check-in photo
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        picture(0).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        synchronized (backend.store) {
            backend.store.files.put("/upload/checkin.jpg", photo.toByteArray());
            u.info.put("cardurl3", "/upload/checkin.jpg");
        }
        RecordCommunityActivity rc = Robolectric.buildActivity(RecordCommunityActivity.class, new Intent()
                .putExtra("name", "东门").putExtra("lockId", lockId).putExtra("lockgrantId", "")).setup().get();
        ListView list = rc.findViewById(R.id.lv_recordlist);
        settleUntil(() -> photoShown(list));
        assertTrue(photoShown(list));
    }

    /** E3: a search typed while the door's next page of records is on its way lists the search's records alone. */
    @Test
    public void searchWhileTheNextPageLoadsListsOnlyTheSearch() throws Exception {
        Store.User u = loggedIn();
        staff(u, ALL);
        Store.User other = newUser();
        String lockId = String.valueOf(ec.get("lockId"));
        long at = System.currentTimeMillis() / 1000;
        synchronized (backend.store) {
            ConsoleState c = ConsolePaths.of(backend);
            for (int i = 0; i < 22; i++) { // a page of 20 and 2 more; the newest is the staff's own
                c.records().add(map("id", backend.store.newId(), "userId", (i == 21 ? u : other).id(), "lockId", lockId,
                        "installtime", String.valueOf(at), "createTime", Store.now()));
            }
        }
        // the stand-in holds page 2's answer until the search is typed, as a slow network does
        CountDownLatch typed = new CountDownLatch(1);
        Field field = Backend.class.getDeclaredField("routes");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, Backend.Handler> routes = (Map<String, Backend.Handler>) field.get(backend);
        String path = "/elockrecord/queryRecordByDate.do";
        Backend.Handler records = routes.get(path);
        routes.put(path, r -> {
            if ("2".equals(r.p("_pageNo"))) {
                typed.await(10, TimeUnit.SECONDS);
            }
            return records.handle(r);
        });
        try {
            RecordListCSActivity a = Robolectric.buildActivity(RecordListCSActivity.class, new Intent()
                    .putExtra("name", "东门").putExtra("lockId", lockId)).setup().get();
            ListView list = a.findViewById(R.id.lv_recordlist);
            awaitOrTimeout(() -> !a.finish); // the first page shown to its end: the next page is asked
            assertEquals(20, rows(list));
            type(a, R.id.edit_searchlock, u.str("username"));
            typed.countDown();
            settleUntil(() -> rows(list) == 1);
            settle(500);
            assertEquals(1, rows(list));
        } finally {
            typed.countDown();
            routes.put(path, records);
        }
    }

    @Test
    public void deviceMapListsTheCommunitiesOfTheCity() throws Exception {
        staff(loggedIn(), ALL);
        synchronized (backend.store) {
            org.put("city", "宁波市");
        }
        LockShowMapActivity.city = "宁波市";
        LockShowMapActivity.update = true;
        ActivityController<LockShowMapActivity> map = Robolectric.buildActivity(LockShowMapActivity.class).setup();
        settleUntil(() -> !map.get().lockInfos.isEmpty());
        assertEquals(org.get("name"), map.get().lockInfos.get(0).getName());
        assertEquals(1, map.get().lockInfos.size());
        LockShowMapActivity.city = "杭州市";
        LockShowMapActivity.update = true;
        map.pause().resume();
        settleUntil(() -> map.get().lockInfos.isEmpty());
        assertTrue(map.get().lockInfos.isEmpty());
    }

    @Test
    public void registrationsAreListedUnread() throws Exception {
        CSBean cs = staff(loggedIn(), ALL);
        grant(newUser(), null, room, 3, 1);
        RegistrationPhotoActivity a = Robolectric.buildActivity(RegistrationPhotoActivity.class,
                withCs(RegistrationPhotoActivity.class, cs)).setup().get();
        settleUntil(() -> rows(a.findViewById(R.id.mListView)) == 1 && a.findViewById(R.id.tvLiveState) != null);
        assertEquals(1, rows(a.findViewById(R.id.mListView)));
        assertEquals("入住中", ((android.widget.TextView) a.findViewById(R.id.tvLiveState)).getText().toString());
    }

    @Test
    public void registrationsFollowTheSearchText() throws Exception {
        CSBean cs = staff(loggedIn(), ALL);
        grant(newUser(), null, room, 3, 1);
        RegistrationPhotoActivity a = Robolectric.buildActivity(RegistrationPhotoActivity.class,
                withCs(RegistrationPhotoActivity.class, cs)).setup().get();
        settleUntil(() -> rows(a.findViewById(R.id.mListView)) == 1);
        type(a, R.id.edit_searchlock, "没有此人");
        settleUntil(() -> rows(a.findViewById(R.id.mListView)) == 0);
        assertEquals(0, rows(a.findViewById(R.id.mListView)));
    }

    @Test
    public void registrationSearchRunsWhileTyping() throws Exception {
        CSBean cs = staff(loggedIn(), ALL);
        Store.User found = newUser();
        grant(found, null, room, 3, 1);
        grant(newUser(), null, room2, 3, 1);
        RegistrationManagementActivity a = Robolectric.buildActivity(RegistrationManagementActivity.class,
                withCs(RegistrationManagementActivity.class, cs)).setup().get();
        ListView list = a.findViewById(R.id.mListView);
        settleUntil(() -> rows(list) == 2);
        type(a, R.id.edit_searchlock, found.str("mobile"));
        settleUntil(() -> rows(list) == 1);
        assertEquals(1, rows(list));
    }

    @Test
    public void newHouseholdPhoneIsVerified() throws Exception {
        staff(loggedIn(), ALL);
        NewHouseholdRegistrationActivity a = Robolectric.buildActivity(NewHouseholdRegistrationActivity.class).setup().get();
        type(a, R.id.edit_phone, "13900001111");
        tap(a, R.id.mBtCode);
        settleUntil(() -> backend.store.lastSms() != null && "13900001111".equals(backend.store.lastSms().mobile));
        type(a, R.id.etCode, backend.store.lastSms().code);
        tap(a, R.id.tvNext);
        settle(500);
        Intent next = started();
        while (next != null && !SetRealActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = started();
        }
        assertEquals(2, next.getIntExtra("tab", 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = StartRun.PhoneCamera.class)
    public void householdPhotoKeptOnThePhoneClosesTheLoadingDialog() throws Exception {
        for (int id = 0; id < 2; id++) {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
        CameraBehindActivity a = Robolectric.buildActivity(CameraBehindActivity.class,
                new Intent().putExtra("tab", 1)).setup().get();
        tap(a, R.id.img_start);
        tap(a, R.id.text_useimg);
        Dialog loading = ShadowDialog.getLatestDialog();
        settleUntil(() -> !loading.isShowing());
        assertFalse(loading.isShowing());
    }

    @Test
    public void statisticsTableIsAnswered() throws Exception {
        CSBean cs = staff(loggedIn(), ALL);
        synchronized (backend.store) {
            pkg.put("needreal", 1);
        }
        grant(newUser(), null, room, 3, 1);
        RuntimeEnvironment.getApplication().getSharedPreferences("UserLogin", Context.MODE_PRIVATE).edit()
                .putString("neworgId", String.valueOf(org.get("id"))).commit();
        Robolectric.buildActivity(ChartViewActivity.class, withCs(ChartViewActivity.class, cs)
                .putExtra("orgname", String.valueOf(org.get("name")))).setup();
        settle(1000);
        String t = toast();
        assertTrue(t == null || !(t.startsWith("查询失败") || t.startsWith("服务器连接失败")));
    }

    /** A new resident's grant in the community, with one phone open now; the console's community is set. */
    Map<String, Object> residentOpenedNow() {
        Map<String, Object> g = grant(newUser(), null, room, 3, 1);
        synchronized (backend.store) {
            ConsolePaths.of(backend).records().add(map("id", backend.store.newId(), "lockgrantId", g.get("id"),
                    "userId", g.get("userId"), "createTime", Store.now(), "recordType", 1));
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("UserLogin", Context.MODE_PRIVATE).edit()
                .putString("neworgId", String.valueOf(org.get("id"))).commit();
        return g;
    }

    @Test
    public void monthWithoutOpensStaysEmptyWhenItsPageComesBack() throws Exception {
        Store.User u = loggedIn();
        CSBean cs = staff(u, ALL);
        Map<String, Object> g = residentOpenedNow();
        ChartViewActivity a = Robolectric.buildActivity(ChartViewActivity.class, withCs(ChartViewActivity.class, cs)
                .putExtra("orgname", String.valueOf(org.get("name")))).setup().get();
        androidx.viewpager.widget.ViewPager pages = a.findViewById(R.id.vp_chartview);
        pages.setCurrentItem(7); // opens by month: this month has one open
        settle(1000);
        java.lang.reflect.Field points = com.jalrivik.chartview.BrokenlineChartView.class.getDeclaredField("lineChartBeans");
        points.setAccessible(true);
        java.util.function.Supplier<View> page = () -> {
            for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.jalrivik.fragment.LineChartMonthFragment) {
                    return f.getView();
                }
            }
            return null;
        };
        assertEquals(1, ((List<?>) points.get(page.get().findViewById(R.id.linchartview))).size());
        page.get().findViewById(R.id.btnPreMonth).performClick(); // last month: none
        settle(1000);
        assertEquals(0, ((List<?>) points.get(page.get().findViewById(R.id.linchartview))).size());
        pages.setCurrentItem(9, false); // its page's view goes, and comes back
        settle(500);
        pages.setCurrentItem(7, false);
        settle(1000);
        assertEquals(0, ((List<?>) points.get(page.get().findViewById(R.id.linchartview))).size());
    }

    @Test
    public void opensByMonthAverageOnlyNeighbouringDays() throws Exception {
        CSBean cs = staff(loggedIn(), ALL);
        Map<String, Object> g = grant(newUser(), null, room, 3, 1);
        java.util.Calendar last = java.util.Calendar.getInstance();
        last.add(java.util.Calendar.MONTH, -1);
        synchronized (backend.store) {
            for (int day : new int[]{1, 1, 4, 4, 4, 4, 4, 4}) { // last month: 2 opens on the 1st, 6 on the 4th, none between
                ConsolePaths.of(backend).records().add(map("id", backend.store.newId(), "lockgrantId", g.get("id"),
                        "userId", g.get("userId"), "createTime", String.format("%tY-%<tm-%02d 10:00:00", last, day), "recordType", 1));
            }
        }
        View v = chart(statistics(cs, 7), com.jalrivik.fragment.LineChartMonthFragment.class, R.id.linchartview);
        ((View) v.getParent()).findViewById(R.id.btnPreMonth).performClick();
        settle(1000);
        java.lang.reflect.Field f = v.getClass().getDeclaredField("lineChartBeans");
        f.setAccessible(true);
        List<com.jalrivik.chartview.LineChartBean> points = (List<com.jalrivik.chartview.LineChartBean>) f.get(v);
        assertEquals(2, points.size()); // the 1st with the 2nd (none), the 3rd (none) with the 4th
        assertEquals(1, points.get(0).getData());
        assertEquals(3, points.get(1).getData());
    }

    /** The statistics screen of this community on page N, once its answer came. */
    private ChartViewActivity statistics(CSBean cs, int page) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("UserLogin", Context.MODE_PRIVATE).edit()
                .putString("neworgId", String.valueOf(org.get("id"))).commit();
        ChartViewActivity a = Robolectric.buildActivity(ChartViewActivity.class, withCs(ChartViewActivity.class, cs)
                .putExtra("orgname", String.valueOf(org.get("name")))).setup().get();
        ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.vp_chartview)).setCurrentItem(page);
        settle(1500);
        return a;
    }

    private static View chart(ChartViewActivity a, Class<?> page, int id) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(id);
            }
        }
        return null;
    }

    private static Bitmap drawn(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static int field(View v, String name) throws Exception {
        java.lang.reflect.Field f = v.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(v);
    }

    /** The chart (wrap_content high) has the height it measures for what it shows, not the one it had while empty. */
    private static void hasItsOwnHeight(View v) {
        int shown = v.getHeight();
        v.forceLayout();
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getHeight(), View.MeasureSpec.AT_MOST));
        assertEquals(v.getMeasuredHeight(), shown);
    }

    @Test
    public void residentChartsTakeTheHeightOfWhatTheyShow() throws Exception {
        CSBean cs = staff(loggedIn(), ALL);
        grant(newUser(), null, room, 3, 1);
        ChartViewActivity a = statistics(cs, 2); // the answers come after the pages were laid out empty
        hasItsOwnHeight(chart(a, com.jalrivik.fragment.BarChartFragment.class, R.id.barchartview));
        hasItsOwnHeight(chart(a, com.jalrivik.fragment.BarChartManyFragment.class, R.id.barchartview));
    }

    @Test
    public void homeTimesChartTakesTheHeightOfWhatItShows() throws Exception {
        loggedIn();
        Map<String, Object> g = residentOpenedNow();
        Activity a = Robolectric.buildActivity(com.jalrivik.chartview.FollowDotChartActivity.class,
                new Intent().putExtra("userId", String.valueOf(g.get("userId")))).setup().get();
        settle(1000); // the answer comes after the screen was laid out empty
        hasItsOwnHeight(a.findViewById(R.id.dotchartview));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeTimesOfEachDayAreDrawnInANarrowView() throws Exception {
        com.jalrivik.chartview.DotChartView v = new com.jalrivik.chartview.DotChartView(RuntimeEnvironment.getApplication());
        List<com.jalrivik.chartview.DotChartBean> days = new java.util.ArrayList<>();
        for (String day : new String[]{"2024-06-01", "2024-06-02"}) { // as the follow screen hands them: one home time a day
            com.jalrivik.chartview.ChartInfoBean time = new com.jalrivik.chartview.ChartInfoBean();
            time.setData(13 * 3600);
            com.jalrivik.chartview.DotChartBean column = new com.jalrivik.chartview.DotChartBean();
            column.setName(day);
            column.setChartInfoBeans(java.util.Collections.singletonList(time));
            days.add(column);
        }
        v.updateValueData(days, "回家时间");
        int half = v.getResources().getDisplayMetrics().widthPixels / 2; // beside another view, half the screen wide
        v.measure(View.MeasureSpec.makeMeasureSpec(half, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap b = drawn(v);
        int dot = androidx.core.content.ContextCompat.getColor(v.getContext(), R.color.color_1), dots = 0;
        int y = field(v, "startY") - 325; // 13:00 on the one-day axis: 46800 s at 60 px a tick of 8640 s
        for (int x = 1; x < b.getWidth(); x++) {
            dots += b.getPixel(x, y) == dot && b.getPixel(x - 1, y) != dot ? 1 : 0;
        }
        assertEquals(2, dots);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the start's phone: the whole chart on the screen
    public void residentsOfThirteenMonthsEachHaveTheirColumn() throws Exception {
        CSBean cs = staff(loggedIn(), ALL);
        java.util.Calendar month = java.util.Calendar.getInstance();
        for (int i = 0; i < 13; i++) { // 13 months with a new resident: more columns than the axis has ticks (11)
            Map<String, Object> g = grant(newUser(), null, room, 3, 1);
            synchronized (backend.store) {
                g.put("grantTime", String.format("%tY-%<tm-15 10:00:00", month));
            }
            month.add(java.util.Calendar.MONTH, -1);
        }
        ChartViewActivity a = statistics(cs, 2);
        View v = chart(a, com.jalrivik.fragment.BarChartManyFragment.class, R.id.barchartview);
        Bitmap b = drawn(v);
        int line = androidx.core.content.ContextCompat.getColor(a, R.color.color_6);
        int startX = field(v, "startX"), itemOne = field(v, "itemOne"), startY = field(v, "startY"), row = field(v, "tableHeight");
        for (int column = 1; column <= 13 && startX + itemOne * column < b.getWidth(); column++) {
            for (int r = 1; r < 4; r++) { // the three rows of counts, each cut by the column's right line
                assertEquals("column " + column + " row " + r, line, b.getPixel(startX + itemOne * column, startY + row * r + row / 2));
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the start's phone: the whole chart on the screen
    public void opensByHourStackTheFaceOpensOnTop() throws Exception {
        CSBean cs = staff(loggedIn(), ALL);
        Map<String, Object> g = grant(newUser(), null, room, 3, 1);
        synchronized (backend.store) {
            String now = Store.now();
            for (int type : new int[]{1, 1, 1, 1, 5, 5, 7, 7, 7}) { // this hour: 4 by phone, 2 by card, 3 by face
                ConsolePaths.of(backend).records().add(map("id", backend.store.newId(), "lockgrantId", g.get("id"),
                        "userId", g.get("userId"), "createTime", now, "recordType", type));
            }
        }
        ChartViewActivity a = statistics(cs, 6);
        View v = chart(a, com.jalrivik.fragment.LineChartDayFragment.class, R.id.linchartview);
        Bitmap b = drawn(v);
        int face = androidx.core.content.ContextCompat.getColor(a, R.color.bar_chart_color_4);
        int faceBand = 0;
        for (int y = 0; y < field(v, "startY"); y++) { // above the axis: the stacked areas, not the legend
            for (int x = 0; x < b.getWidth(); x++) {
                faceBand += b.getPixel(x, y) == face ? 1 : 0;
            }
        }
        assertTrue(faceBand > 0); // the face opens (3) lie on phone and card (6) and reach 9
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void opensByMonthShowTheirTickLabelsWhole() throws Exception {
        com.jalrivik.chartview.BrokenlineChartView v = new com.jalrivik.chartview.BrokenlineChartView(RuntimeEnvironment.getApplication());
        List<com.jalrivik.chartview.LineChartBean> days = new java.util.ArrayList<>();
        for (int day = 2; day <= 30; day += 2) { // as the month page hands them: two days a point, named MM-dd
            com.jalrivik.chartview.LineChartBean point = new com.jalrivik.chartview.LineChartBean();
            point.setName(String.format("06-%02d", day));
            point.setData(9000 + day * 20); // a large community: the axis runs to 10000, wider than the names
            days.add(point);
        }
        v.updateValueData(days, "开门记录", false);
        v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap b = drawn(v);
        for (int y = 0; y < field(v, "startY") + 10; y++) { // the left edge, beside the tick labels: nothing cut off there
            for (int x = 0; x < 5; x++) {
                assertEquals("x " + x + " y " + y, 0, Color.alpha(b.getPixel(x, y)));
            }
        }
    }

    private HouseholdInquiryActivity search(CSBean cs, String keyword) throws Exception {
        HouseholdInquiryActivity a = Robolectric.buildActivity(HouseholdInquiryActivity.class,
                withCs(HouseholdInquiryActivity.class, cs)).setup().get();
        type(a, R.id.edit_searchlock, keyword);
        tap(a, R.id.img_search);
        settle(500);
        return a;
    }

    @Test
    public void residentIsFoundByName() throws Exception {
        CSBean cs = staff(loggedIn(), ALL);
        Store.User resident = newUser();
        grant(resident, null, room, 3, 1);
        HouseholdInquiryActivity a = search(cs, resident.str("mobile"));
        settleUntil(() -> rows(a.findViewById(R.id.mListView)) == 1);
        assertEquals(1, rows(a.findViewById(R.id.mListView)));
    }

    @Test
    public void searchWithNoResultListsNobody() throws Exception {
        CSBean cs = staff(loggedIn(), ALL);
        grant(newUser(), null, room, 3, 1);
        HouseholdInquiryActivity a = search(cs, "无此人");
        assertEquals(0, rows(a.findViewById(R.id.mListView)));
        assertNotEquals("无效的管理权限", toast());
    }

    @Test
    public void careListFollowsTheSearchText() throws Exception {
        staff(loggedIn(), ALL);
        String orgId = String.valueOf(org.get("id"));
        synchronized (backend.store) {
            for (String name : new String[]{"王奶奶", "李爷爷"}) {
                ConsolePaths.of(backend).list("vips").add(map("personId", backend.store.newId(), "personName", name,
                        "phone", "", "sex", 2, "vipType", 2, "face", "/upload/vip.jpg", "orgIds", List.of(orgId),
                        "createTime", Store.now()));
            }
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("UserLogin", Context.MODE_PRIVATE).edit()
                .putString("neworgId", orgId).commit();
        CareForPageActivity a = Robolectric.buildActivity(CareForPageActivity.class, new Intent().putExtra("tab", 1))
                .setup().get();
        ListView list = a.findViewById(R.id.mListView);
        settleUntil(() -> rows(list) == 2);
        type(a, R.id.edit_searchlock, "王奶奶");
        settleUntil(() -> rows(list) == 1);
        assertEquals(1, rows(list));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王奶奶", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void phoneBookEntryIsEditedAndDeleted() throws Exception {
        CSBean cs = staff(loggedIn(), ALL);
        Robolectric.buildActivity(AddHPhoneActivity.class, withCs(AddHPhoneActivity.class, cs)).setup().get()
                .kfadd("水电", "", "水电", "075512345678");
        settleUntil(() -> !new MeStore(backend.store).all("phones", "orgId", cs.getOrgId()).isEmpty());
        HandyPhoneCSActivity list = Robolectric.buildActivity(HandyPhoneCSActivity.class,
                withCs(HandyPhoneCSActivity.class, cs)).setup().get();
        settleUntil(() -> !list.handyPhones.isEmpty());
        Toast added = ShadowToast.getLatestToast();
        Robolectric.buildActivity(AddHPhoneActivity.class, new Intent().putExtra("handyPhone", list.handyPhones.get(0)))
                .setup().get().update("水电维修", "", "水电", "075512345678");
        settleUntil(() -> ShadowToast.getLatestToast() != added);
        assertEquals("修改便民电话成功！", toast());
        list.delete(0);
        settleUntil(() -> list.handyPhones.isEmpty());
        assertTrue(list.handyPhones.isEmpty());
    }

    @Test
    public void followedResidentIsListed() throws Exception {
        CSBean cs = staff(loggedIn(), ALL);
        Store.User resident = newUser();
        Map<String, Object> g = grant(resident, null, room, 3, 1);
        FragmentLife.orgId = cs.getOrgId();
        FollowActivity a = Robolectric.buildActivity(FollowActivity.class, withCs(FollowActivity.class, cs)).setup().get();
        HeadInfoUtil.newfollow(resident.id(), cs.getLockgrantId(), String.valueOf(g.get("id")), "0", a, 1);
        ListView list = a.findViewById(R.id.lv_list);
        settleUntil(() -> rows(list) == 1);
        assertEquals(1, rows(list));
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("1栋 101", ((TextView) row.findViewById(R.id.text_address)).getText().toString());
        CSActivity.authInfo = cs;
        row.findViewById(R.id.img_headicon).performClick(); // the resident's card offers to unfollow
        settleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_follow) != null);
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("取消", ((TextView) card.findViewById(R.id.text_follow)).getText().toString());
        card.findViewById(R.id.rel_follow).performClick();
        settleUntil(() -> rows(list) == 0);
        assertEquals(0, rows(list));
    }

    /** True when the first record row's head shows the check-in photo's blue, not the placeholder (the image loader has set it). */
    private static boolean photoShown(ListView list) {
        View row = list.getChildAt(list.getHeaderViewsCount());
        android.widget.ImageView head = row == null ? null : row.findViewById(R.id.img_headicon);
        if (head == null || !(head.getDrawable() instanceof android.graphics.drawable.BitmapDrawable)) {
            return false;
        }
        int px = ((android.graphics.drawable.BitmapDrawable) head.getDrawable()).getBitmap().getPixel(2, 2);
        return Math.abs(Color.red(px) - 40) < 12 && Math.abs(Color.green(px) - 90) < 12 && Math.abs(Color.blue(px) - 160) < 12;
    }

    private static Bitmap picture(int cardLeft) {
        Bitmap b = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(40, 90, 160));
        Paint p = new Paint();
        p.setColor(Color.rgb(230, 230, 225));
        c.drawRect(cardLeft, 40, cardLeft + 60, 120, p);
        return b;
    }

    /** 以图搜人 with the picture the album and crop hand back; the screen it leads to, or null. */
    private Intent searchBy(Bitmap picture) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        FollowingActivity a = Robolectric.buildActivity(FollowingActivity.class).setup().get();
        tap(a, R.id.llImage);
        shadowOf(a).receiveResult(started(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = started();
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream o = new FileOutputStream(out.getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 60, o);
        }
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        settle(3000);
        return started();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchByPictureFindsTheDoorPhoto() throws Exception {
        Store.User u = loggedIn();
        staff(u, ALL);
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        picture(0).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        synchronized (backend.store) {
            backend.store.files.put("/upload/recordimg/2.jpg", photo.toByteArray());
            ConsolePaths.of(backend).captures().add(map("lockId", ec.get("lockId"), "userId", u.id(),
                    "recordTime", Store.now(), "imgurl", "/upload/recordimg/2.jpg"));
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("UserLogin", Context.MODE_PRIVATE).edit()
                .putString("neworgId", String.valueOf(org.get("id"))).commit();
        Intent found = searchBy(picture(0)); // the door photo, re-encoded
        assertEquals(FollowingRecordListGlideActivity.class.getName(), found.getComponent().getClassName());
        assertEquals(backend.base() + "upload/recordimg/2.jpg", // loaded as given
                ((FollowingIdBean) found.getSerializableExtra("datas")).result.get(0).capture.get(0).face);
        assertNull(searchBy(picture(60)));
        assertEquals("未找到该人员", toast());
    }

    /** A capture grid opened with tab 1 (同行分析) has no pictures for a cell: a tap opens no empty viewer. */
    @Test
    public void captureTapOnTabWithoutPicturesOpensNothing() throws Exception {
        FollowingIdBean.ResultBean.CaptureBean c = new FollowingIdBean.ResultBean.CaptureBean();
        c.captureTime = "2024-01-02 10:00:00";
        c.face = backend.base() + "upload/recordimg/2.jpg";
        c.body = backend.base() + "upload/recordimg/3.jpg";
        FollowingIdBean.ResultBean r = new FollowingIdBean.ResultBean();
        r.capture = new ArrayList<>(List.of(c));
        FollowingIdBean datas = new FollowingIdBean();
        datas.result = new ArrayList<>(List.of(r));
        for (int tab : new int[]{0, 1}) {
            FollowingRecordListGlideActivity a = Robolectric.buildActivity(FollowingRecordListGlideActivity.class,
                    new Intent().putExtra("datas", datas).putExtra("tab", tab)).setup().get();
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            GridView grid = a.findViewById(R.id.gv_image);
            grid.performItemClick(null, 0, 0);
            Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (tab == 0) {
                assertEquals(List.of(c.face, c.body), viewer.getStringArrayListExtra("imageUrls"));
            } else {
                assertNull(viewer);
            }
        }
    }

    /** The resident's door-card request for a grant of the room (no monthly fee); returns the grant. */
    private Map<String, Object> cardRequest(Store.User resident) throws Exception {
        synchronized (backend.store) {
            pkg.put("monthfee", 0);
        }
        Map<String, Object> g = grant(resident, null, room, 3, 1);
        backend.get("/accesscard/addCardSlotGrant.do?mgrUserId=" + resident.id() + "&authUserId=" + resident.id()
                + "&orgId=" + org.get("id") + "&grantIds=" + g.get("id"));
        return g;
    }

    @Test
    public void cardRequestWaitsForTheStaff() throws Exception {
        Store.User resident = newUser();
        CSBean cs = staff(loggedIn(), ALL);
        Map<String, Object> g = cardRequest(resident);
        CardCheckActivity a = Robolectric.buildActivity(CardCheckActivity.class,
                withCs(CardCheckActivity.class, cs)).setup().get();
        settle(500);
        synchronized (backend.store) {
            assertEquals(1, ConsolePaths.of(backend).cardRequests(String.valueOf(org.get("id"))).size());
            assertNull(ConsolePaths.of(backend).cardDecision(String.valueOf(g.get("id")), resident.id()));
        }
        assertNull(toast());
    }

    /** E7 quick check of a card request: the applicant's name in the phone's contacts, past a contact without a number. */
    @Test
    public void cardQuickCheckFindsTheApplicantInTheContacts() throws Exception {
        Store.User resident = newUser();
        CSBean cs = staff(loggedIn(), ALL);
        cardRequest(resident);
        PhoneBook.add("老张", null);
        PhoneBook.add("小王", resident.str("mobile"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.PHONE);
        CardCheckActivity list = Robolectric.buildActivity(CardCheckActivity.class,
                withCs(CardCheckActivity.class, cs)).setup().get();
        ListView lv = list.findViewById(R.id.lv_authlist);
        settleUntil(() -> rows(lv) == 1);
        lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.lin_check).performClick();
        CardFastCheckActivity a = Robolectric.buildActivity(CardFastCheckActivity.class, started()).setup().get();
        TextView name = a.findViewById(R.id.text_mailname);
        settleUntil(() -> "小王".contentEquals(name.getText()));
        assertEquals("小王", name.getText().toString());
    }
}
