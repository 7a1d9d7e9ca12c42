/*
 * Plays full-screen live video from a camera described by the DeviceInfo2 extra "vb". onCreate
 * builds the HiCamera from its uid, username and password, connects, registers this activity for
 * session callbacks, sends two IO control commands, the second carrying a motion-detection
 * parameter, and binds the monitor view. onResume starts the live show and registers again, while
 * onPause stops it and unregisters, so streaming follows the visible lifecycle. onDestroy
 * disconnects and drops the camera.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager.LayoutParams;

import com.jalrivik.model.DeviceInfo2;
import com.jalrivik.ui.UIActivity;
import com.hichip.base.HiLog;
import com.hichip.callback.ICameraIOSessionCallback;
import com.hichip.content.HiChipDefines;
import com.hichip.control.HiCamera;
import com.hichip.control.HiGLMonitor;

public class CameraPlayActivity extends UIActivity implements
        ICameraIOSessionCallback {

    /**
     * Null after onDestroy; the lifecycle methods check it first.
     */
    private HiCamera camera;
    private Context context;
    private HiGLMonitor monitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 全屏状态
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera_play);
        context = this;
        monitor = (HiGLMonitor) findViewById(R.id.himonitor);
        DeviceInfo2 device = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("vb")) {
            device = (DeviceInfo2) bundle.getSerializable("vb");
        }
        camera = new HiCamera(device.getUid(), device.getUsername(), device.getPassword());
        // 启动网络连接
        camera.connect();
        // Registered here and again in each onResume; onPause and onDestroy unregister.
        camera.registerIOSessionListener(CameraPlayActivity.this);
        camera.sendIOCtrl(12549, null);
        // 动体侦测
        HiChipDefines.HI_P2P_S_MD_PARAM mDparam = new HiChipDefines.HI_P2P_S_MD_PARAM(
                0, new HiChipDefines.HI_P2P_S_MD_AREA(1, 0, 0, 0, 0, 0, 0));
        camera.sendIOCtrl(20737, mDparam.parseContent());
        camera.setLiveShowMonitor(monitor);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (camera != null) {
            // Restarts streaming into the same monitor each time the screen returns to the
            // foreground.
            camera.startLiveShow(1, monitor);
            camera.registerIOSessionListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        HiLog.e("LiveViewActivity onPause");
        if (camera != null) {
            HiLog.e("LiveViewActivity onPause2");
            camera.stopLiveShow();
            camera.unregisterIOSessionListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (camera != null) {
            camera.unregisterIOSessionListener(this);
            camera.disconnect();
            // Later lifecycle calls then skip camera work.
            camera = null;
        }
    }

    @Override
    public void receiveSessionState(HiCamera camera, int errorCode) {
        // Restarts the live show when the session reports state 4, but only for the camera this
        // screen created, since the callback names the camera it came from.
        if (errorCode == 4 && camera == this.camera) {
            this.camera.startLiveShow(1, monitor);
        }
    }

    /**
     * IO control replies are received but not acted on.
     */
    @Override
    public void receiveIOCtrlData(HiCamera camera, int avIOCtrlMsgType,
            byte[] data, int i) {
    }
}
