package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.jalrivik.activity.R;

/**
 * 播出电话
 */
public class CardCheckDialog extends Dialog implements View.OnClickListener {

    /**
     * Dialog with dial, reject and cancel actions. Reject only takes effect after a 10-second
     * countdown.
     */
    private Context context;
    private OnCardCheckClickListener mListener;
    private TextView text_phone;
    private TextView text_delete;
    private TextView text_cancel;
    private TimeCount time;

    public CardCheckDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CardCheckDialog(Context context, OnCardCheckClickListener onCardClickListener, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.mListener = onCardClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_card_check);
        init();
    }

    public void init() {

        text_phone = findViewById(R.id.text_phone);
        text_delete = findViewById(R.id.text_delete);
        text_cancel = findViewById(R.id.text_cancel);
        text_phone.setOnClickListener(this);
        text_delete.setOnClickListener(this);
        text_cancel.setOnClickListener(this);
        // 10 s in total with a tick each second; the label counts the seconds down in brackets
        // until onFinish sets the plain text.
        time = new TimeCount(10 * 1000, 1000);
        time.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_phone:
                //一键拨号
                mListener.getText("", 0);
                dismiss();
                break;
            case R.id.text_delete:
                //拒绝申请
                if (text_delete.getText().toString().equals("拒绝申请")) {
                    mListener.getText("", 1);
                    dismiss();
                }
                break;
            case R.id.text_cancel:
                this.dismiss();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancel the timer so onTick and onFinish stop writing to this dialog's views once it
        // stops.
        time.cancel();
    }

    /**
     * 定义个观察者接口
     */
    public interface OnCardCheckClickListener {
        void getText(String information, int type);
    }

    /* 计时器 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            text_delete.setText("拒绝申请");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            text_delete.setText("拒绝申请（" + millisUntilFinished / 1000 + "秒）");
        }
    }

}
