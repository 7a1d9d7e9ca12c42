/*
 * Shows a floating overlay view managed by FloatViewManager and lets bound clients update, show or
 * hide it. onCreate fetches the WindowManager and prepares LayoutParams for a 500 by 600 overlay,
 * placed 300 pixels from the top-left corner, with the window type chosen by API level. The first
 * start command creates the manager and hands it the WindowManager. ServiceBinder gives clients
 * this instance, and setValueUpdater, showView and hintView forward to the manager. onDestroy
 * removes the view and clears the static isStarted flag.
 */
package com.jalrivik.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.jalrivik.ui.views.FloatViewManager;

public class WindowFloatService extends Service {

    /**
     * True from onCreate until onDestroy; being static, it can be read without binding.
     */
    public static boolean isStarted = false;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private Button button;

    private FloatViewManager fvManager;
    /**
     * Ensures repeated start commands create only one manager and one overlay view.
     */
    private boolean isFloatViewCreated = false;

    @Override
    public IBinder onBind(Intent intent) {
        if (mBinder == null){
            mBinder = new ServiceBinder();
        }
        return mBinder;
    }

    public class ServiceBinder extends Binder {
        public WindowFloatService getService() {
            return WindowFloatService.this;
        }
    }
    protected IBinder mBinder;

    @Override
    public void onCreate() {
        super.onCreate();
        isStarted = true;
        //获取WindowManager
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        //设置LayoutParams(全局变量）相关参数
        layoutParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY is required from API 26 and TYPE_SYSTEM_ALERT is used before
        // that; both need the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明

        // 设置Window flag
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | //不可聚焦
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // With top-left gravity, x and y are pixel offsets from the screen's top-left corner.
        layoutParams.gravity = Gravity.LEFT|Gravity.TOP;
        layoutParams.width = 500;
        layoutParams.height = 600;
        layoutParams.x = 300;
        layoutParams.y = 300;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isFloatViewCreated){
            fvManager = new FloatViewManager(this);
            fvManager.setUp(windowManager);
            isFloatViewCreated = true;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        isStarted = false;
        if (fvManager != null) {
            fvManager.removeView();
        }
        super.onDestroy();
    }

    /**
     * Forwards to the manager; does nothing until the first start command has created it.
     */
    public void setValueUpdater(int ID, int value, String unit){
        if (fvManager != null) {
            fvManager.setUpdateValue(ID, value, unit);
        }
    }

    public void showView(){
        if (fvManager != null) {
            fvManager.showView();
        }
    }
    public void hintView(){
        if (fvManager != null) {
            fvManager.hideView();
        }
    }

    /**
     * Drags the overlay by the finger's movement. Example: a press at (100,200) followed by a move
     * to (130,190) shifts a window at (300,300) to (330,290). Returning false leaves the event
     * unconsumed, so the view's own handlers still receive it.
     */
    private class FloatingOnTouchListener implements View.OnTouchListener {
        private int x;
        private int y;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = (int)event.getRawX();
                    y = (int)event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int nowX = (int)event.getRawX();
                    int nowY = (int)event.getRawY();
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    x = nowX;
                    y = nowY;
                    // Adds per-event deltas instead of setting absolute positions, so the point
                    // under the finger stays under it.
                    layoutParams.x = layoutParams.x + movedX;
                    layoutParams.y = layoutParams.y + movedY;
                    windowManager.updateViewLayout(view, layoutParams);
                    break;
                default:
                    break;
            }
            return false;
        }
    }
}
