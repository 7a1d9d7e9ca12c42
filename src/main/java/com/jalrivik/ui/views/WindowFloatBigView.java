/*
 * A floating panel that shows a visit count and a time string and is shown, hidden and filled by
 * posting messages to its own Handler. show, hide and showMsg only enqueue messages, and
 * mHandler's callback then changes visibility or calls setValue. The Handler is built without an
 * explicit Looper, so it runs on the looper of the thread that constructs the view. The text views
 * are found only in onFinishInflate, so the view must be inflated from a layout that holds those
 * ids before showMsg is used.
 */
package com.jalrivik.ui.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

/**
 * 自定义弹消息浮窗
 */
public class WindowFloatBigView extends LinearLayout {
    private static final String TAG = "ErrorMessageView";

    private static final int MSG_SHOW = 1;
    private static final int MSG_HIDE = 2;

    private static final int MSG_INFO = 3;


    private LinearLayout llValueView;
    private TextView tvNewTime,tvVisitCount;

    public WindowFloatBigView(Context context) {
        super(context);
    }

    public WindowFloatBigView(final Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public WindowFloatBigView(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        llValueView = (LinearLayout) findViewById(R.id.llValueView);


        tvVisitCount = (TextView) findViewById(R.id.tvVisitCount);

        tvNewTime = (TextView) findViewById(R.id.tvNewTime);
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
                case MSG_INFO:
                    // arg1 carries the visit count and arg2 the room count, the reverse of
                    // showMsg's parameter order, so they are put back in order for setValue. obj
                    // must be non-null or toString throws here.
                    int VisitCount=message.arg1;
                    int enterRoomCount=message.arg2;
                    String NewTime= message.obj.toString();
                    setValue(enterRoomCount,VisitCount,NewTime);
                    break;
            }
            return true;
        }
    });

    /**
     * 数据更新 控件显示效果调整
     */
    private void setValue( int enterRoomCount,int VisitCount, String NewTime) {

        tvVisitCount.setText(VisitCount+"");

        tvNewTime.setText(NewTime+"");

        // Counts above 7 replace the number with the registered-resident label. A count of 8 shows
        // that label, while 3 shows the visitor text with 3 passes.
        if (VisitCount > 7) {
            tvVisitCount.setText("已登记住户");
        } else {
            tvVisitCount.setText("访客  近期内通行" + VisitCount + "次");
        }

    }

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
     * 更新数据
     */
    public void showMsg(int enterRoomCount,int VisitCount, String Accesscount) {
        // obtainMessage takes a pooled Message already targeted at mHandler. The string travels in
        // obj and ends up in tvNewTime.
        Message message = mHandler.obtainMessage();
        message.what = MSG_INFO;
        message.arg1 = VisitCount;
        message.arg2 = enterRoomCount;
        message.obj = Accesscount;
        mHandler.sendMessage(message);
    }
}
