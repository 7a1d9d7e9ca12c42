/*
 * A button that asks a server for a verification code and then locks itself for sixty seconds
 * while showing the seconds left. request_verifyCode disables the button and enqueues the query,
 * then either starts the countdown and calls the optional callback, or re-enables it on failure.
 * The countdown deadline is kept as elapsed-realtime millis, so the timer can be dropped when the
 * view detaches and rebuilt with the remaining time when it attaches again.
 */
package com.jalrivik.util.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

import com.jalrivik.activity.R;
import com.jalrivik.model.net.APIFactory;
import com.jalrivik.model.net.CommonCallback;
import com.jalrivik.model.net.HttpResult;
import com.jalrivik.util.ToastUtil;

import java.util.Map;

import retrofit2.Call;

public class VerifyCodeButton extends Button {
    private Context mContext;
    private MyCountDownTimer mc;
    /**
     * Elapsed-realtime deadline of the running countdown, or 0 when none is pending.
     */
    private long mEndTime;

    public VerifyCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public VerifyCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public VerifyCodeButton(Context context) {
        super(context);
        this.mContext = context;
    }


    public void request_verifyCode(Map<String, String> map, APIFactory apiFactory, SuccessCallback callback){

        // Disabled before the request so further taps do nothing while it is pending.
        setEnabled(false);
        setText(R.string.get_code);
        apiFactory.getService().queryCode(map).enqueue(new CommonCallback<Object>() {
            @Override
            public void onSuccess(HttpResult<Object> json) {
                ToastUtil.MyToast(mContext, json.getMsg()+"");
                startCount();
                if (callback != null){
                    callback.onSuccess();
                }
            }

           @Override
            public void onFinal() {
                super.onFinal();
            }

            @Override
            public void onFinalFail(int code) {
                super.onFinalFail(code);
                // A live timer is cancelled first, or its next tick would disable the button and
                // overwrite the label again.
                if (mc != null) mc.cancel();
                setText(R.string.u_send_code);
                setEnabled(true);
            }

            @Override
            public void onFailure(Call<HttpResult<Object>> call, Throwable t) {
                super.onFailure(call, t);
                if (mc != null) mc.cancel();
                setText(R.string.u_send_code);
                setEnabled(true);
            }
        });
    }

    public void startCount(){
        mc = new MyCountDownTimer(60000, 1000);
        // Must match the timer length above. Elapsed realtime ignores wall-clock changes.
        mEndTime = SystemClock.elapsedRealtime() + 60000;
        mc.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only a countdown that was started and has no live timer. For example, a deadline
        // of 100000 at a time of 70000 leaves 30000, so a new timer counts from 30.
        if (mc == null && mEndTime > 0) {
            long left = mEndTime - SystemClock.elapsedRealtime();
            if (left > 0) {
                mc = new MyCountDownTimer(left, 1000);
                mc.start();
            } else {
                // The deadline passed while detached, so the button is restored at once.
                mEndTime = 0;
                setEnabled(true);
                setText(R.string.u_send_code);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mc != null) {
            mc.cancel();
            // Nulled so the next attach rebuilds the timer from mEndTime.
            mc = null;
        }
        super.onDetachedFromWindow();
    }

    public interface SuccessCallback{
        void onSuccess();
    }

    class MyCountDownTimer extends CountDownTimer {

        private long countDownInterval;

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.countDownInterval = countDownInterval;
        }

        public void onFinish() {
            // Cleared so a later attach does not try to resume a finished countdown.
            mEndTime = 0;
            setEnabled(true);
            setText(R.string.u_send_code);
        }

        public void onTick(long millisUntilFinished) {
            setEnabled(false);
            // Whole seconds left, e.g. 45300 / 1000 = 45, appended to the code_button text with
            // "S".
            setText(mContext.getString(R.string.code_button) + millisUntilFinished / countDownInterval+"S");
        }

    }

}
