package com.jalrivik.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivik.backend.Store;
import com.jalrivik.device.Phone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** C5: the room's users on the face tab; a user's face values go to a scan for face terminals. */
public class FaceCardTest extends DevicesFlowBase {

    @Test
    public void faceValuesGoToTheScanNoTerminalNear() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone.ready(app);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Store.User u = loggedIn();
        Map<String, Object> g = grant(u, null, room, 3, 1);
        synchronized (backend.store) {
            backend.store.files.put("/upload/face" + u.id() + ".jpg", new byte[]{1, 2, 3});
            u.info.put("photourl", "/upload/face" + u.id() + ".jpg");
        }
        ClientActivity a = Robolectric.buildActivity(ClientActivity.class,
                new Intent().putExtra("authInfo", info(g))).setup().get();
        tap(a, R.id.text_cardgroup);
        settle(500);
        ListView list = a.findViewById(R.id.fragement_card).findViewById(R.id.lv_list);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(u.str("username"), ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        row.findViewById(R.id.tvBLE).performClick();
        settle(500);
        while (Phone.runServices(app)) {
            settle(50);
        }
        settle(2500);
        assertEquals("附近找不到设备", toast());
    }
}
