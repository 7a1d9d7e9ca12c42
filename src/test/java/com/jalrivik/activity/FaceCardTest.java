package com.jalrivik.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivik.backend.DevicesPaths;
import com.jalrivik.backend.Store;
import com.jalrivik.device.FaceTerminal;
import com.jalrivik.device.LockRadio;
import com.jalrivik.device.Phone;
import com.jalrivik.model.FeatureValueBean;
import com.jalrivik.service.UpgradeETService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

/** C5: the room's users on the face tab; a user's face values go over Bluetooth to a face terminal. */
public class FaceCardTest extends DevicesFlowBase {

    private Application app;
    private Store.User u;
    private View ble;

    /** Taps the user's "BLE" on the face tab and runs the services the app starts. */
    private void sendFaceOfUser() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Phone.ready(app);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        u = loggedIn();
        Map<String, Object> g = grant(u, null, room, 3, 1);
        synchronized (backend.store) {
            backend.store.files.put("/upload/face" + u.id() + ".jpg", new byte[]{1, 2, 3});
            u.info.put("photourl", "/upload/face" + u.id() + ".jpg");
        }
        ClientActivity a = Robolectric.buildActivity(ClientActivity.class,
                new Intent().putExtra("authInfo", info(g))).setup().get();
        tap(a, R.id.text_cardgroup);
        ListView list = a.findViewById(R.id.fragement_card).findViewById(R.id.lv_list);
        settleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(u.str("username"), ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        ble = row.findViewById(R.id.tvBLE);
        tapBle();
    }

    private void tapBle() throws Exception {
        Toast toast = ShadowToast.getLatestToast();
        ble.performClick();
        runUntil(() -> terminalsShown() || ShadowToast.getLatestToast() != toast); // the scan's end: its list or a toast
    }

    /** The scan's list of terminals, when it shows. */
    private static boolean terminalsShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.mListView) != null;
    }

    /** Picks the one terminal the scan found and runs the push to it. */
    private void pickTerminal() throws Exception {
        ListView macs = ShadowDialog.getLatestDialog().findViewById(R.id.mListView);
        assertEquals(1, macs.getAdapter().getCount());
        Toast toast = ShadowToast.getLatestToast();
        macs.performItemClick(macs.getAdapter().getView(0, null, macs), 0, 0);
        runUntil(() -> ShadowToast.getLatestToast() != toast); // the push's end
    }

    @Test
    public void faceValuesGoToTheTerminalPicked() throws Exception {
        FaceTerminal terminal = new FaceTerminal("AA:BB:CC:DD:EE:A1", DevicesPaths.FACE_AI);
        LockRadio radio = new LockRadio(terminal, -58);
        radio.start();
        try {
            sendFaceOfUser();
            pickTerminal();
            assertEquals("特征值下发成功", toast());
            assertEquals(1, terminal.getPeople().size());
            assertEquals(64, terminal.getPeople().get(u.id()).length());
            // again, to a second terminal: the service that stopped itself is created anew
            radio.stop();
            FaceTerminal second = new FaceTerminal("AA:BB:CC:DD:EE:A2", DevicesPaths.FACE_AI);
            radio = new LockRadio(second, -58);
            radio.start();
            tapBle();
            pickTerminal();
            assertEquals(64, second.getPeople().get(u.id()).length());
        } finally {
            radio.stop();
        }
    }

    /** A face value of the usual size (its JSON 1000 bytes or more) reaches the terminal whole. */
    @Test
    public void longFaceValueGoesToTheTerminalWhole() throws Exception {
        FaceTerminal terminal = new FaceTerminal("AA:BB:CC:DD:EE:A3", DevicesPaths.FACE_AI);
        LockRadio radio = new LockRadio(terminal, -58);
        radio.start();
        try {
            app = RuntimeEnvironment.getApplication();
            Phone.ready(app);
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            StringBuilder value = new StringBuilder();
            while (value.length() < 1200) {
                value.append("AibWvIhCVbtitj0999OwvMrpe72UYiy9Nw8WvuUKR7x5K5g9tULTPS4psj2Qs929o3npPb4PkL4l0dC97ntPvVwm");
            }
            FeatureValueBean.UsersBean user = new FeatureValueBean.UsersBean();
            user.deviceAIAbility = DevicesPaths.FACE_AI;
            user.UserId = "face-user-1200";
            user.featureValue = value.toString();
            ArrayList<FeatureValueBean.UsersBean> users = new ArrayList<>();
            users.add(user);
            app.startService(new Intent(app, UpgradeETService.class).putExtra("users", users)
                    .putExtra("mac", "AA:BB:CC:DD:EE:A3"));
            runUntil(() -> terminal.getPeople().containsKey("face-user-1200"));
            assertEquals(value.toString(), terminal.getPeople().get("face-user-1200"));
        } finally {
            radio.stop();
        }
    }

    @Test
    public void faceValuesGoToTheScanNoTerminalNear() throws Exception {
        sendFaceOfUser();
        assertEquals("附近找不到设备", toast());
    }
}
