package com.jalrivik.activity;

import android.Manifest;
import android.widget.GridView;

import com.jalrivik.backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** F7: a suggestion reaches the property; an empty one is not sent; one with a picture, off the network, says so. */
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

    @Test
    public void pictureUploadOffTheNetworkSaysSo() throws Exception {
        Store.User u = loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProposalActivity a = Robolectric.buildActivity(ProposalActivity.class).setup().get();
        type(a, R.id.edit_notice, "东门晚上太暗");
        GridView grid = a.findViewById(R.id.grid_addImage);
        shadowOf(grid).performItemClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.linear_sexwoman).performClick(); // the album
        picture(a);
        backend.offline = true;
        try {
            tap(a, R.id.text_right);
            assertEquals("服务器连接失败，请检查您的网络！", toast());
        } finally {
            backend.offline = false;
        }
        synchronized (backend.store) {
            assertNull(me.find("questions", "userId", u.id()));
        }
    }

    @Test
    public void suggestionIsSentAfterItsPictureIsRemoved() throws Exception {
        Store.User u = loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProposalActivity a = Robolectric.buildActivity(ProposalActivity.class).setup().get();
        type(a, R.id.edit_notice, "东门晚上太暗");
        GridView grid = a.findViewById(R.id.grid_addImage);
        shadowOf(grid).performItemClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.linear_sexwoman).performClick(); // the album
        picture(a);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.image_remove).performClick();
        tap(a, R.id.text_right);
        settle(300);
        assertEquals(ProblemTrueActivity.class.getName(), started().getComponent().getClassName());
        synchronized (backend.store) {
            assertEquals("东门晚上太暗", me.find("questions", "userId", u.id()).get("remark"));
        }
    }
}
