/*
 * A floating view whose visibility is switched by posting messages to its own Handler, so show,
 * show02 and hide take effect on the looper of the thread that built the view. show and show02
 * both end in VISIBLE, and hide ends in GONE. The image view is looked up once in onFinishInflate,
 * which runs only when the view is inflated from a layout.
 */
package com.jalrivik.ui.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrivik.activity.R;

/**
 * 自定义弹消息浮窗
 */
public class WindowFloatView extends LinearLayout {
    private static final String TAG = "ErrorMessageView";

    private static final int MSG_SHOW = 1;
    private static final int MSG_HIDE = 2;
    private static final int MSG_SHOW02 = 4;
    private static final int MSG_INFO = 3;
    private ImageView ivVoice;

    public WindowFloatView(Context context) {
        super(context);
    }

    public WindowFloatView(final Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public WindowFloatView(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ivVoice = (ImageView) findViewById(R.id.ivVoice);

    }


    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_SHOW:
                    setVisibility(View.VISIBLE);
                    break;
                case MSG_HIDE:
                    setVisibility(View.GONE);
                    break;
                case MSG_SHOW02:
                    setVisibility(View.VISIBLE);
                    break;
            }
            // Returning true marks every message as handled, including what values with no case
            // here, such as MSG_INFO, so those change nothing on screen.
            return true;
        }
    });


    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
    }

    /**
     * 隐藏
     */
    public void hide() {
        mHandler.sendEmptyMessage(MSG_HIDE);
    }

    /**
     * 显示
     */
    public void show() {
        mHandler.sendEmptyMessage(MSG_SHOW);
    }

    /**
     * 显示
     */
    public void show02() {
        mHandler.sendEmptyMessage(MSG_SHOW02);
    }

    /**
     * 更新数据
     */
    public void showMsg(int enterRoomCount, int VisitCount, String Accesscount) {
        // The counts go in arg1 and arg2 and the string in obj, the same packing that
        // WindowFloatBigView unpacks.
        Message message = mHandler.obtainMessage();
        message.what = MSG_INFO;
        message.arg1 = VisitCount;
        message.arg2 = enterRoomCount;
        message.obj = Accesscount;
        mHandler.sendMessage(message);
    }
}
