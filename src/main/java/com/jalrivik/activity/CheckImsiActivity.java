/*
 * Verifies the SIM card: it asks the server for a code for the stored account, fills the code from
 * an incoming SMS or takes it typed in, then binds the SIM identifier to the user. onCreate sets
 * up views, then initData builds the 60-second resend timer, a Handler and an SMS receiver, reads
 * the account from the "UserLogin" preferences and sends the first code request at once. Both
 * requests report back to onCallBack, which branches on the URL path. The receiver and timer live
 * until onDestroy, which cancels and unregisters them.
 */
package com.jalrivik.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.NetWorkHelper;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.SystemUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.AppVersion;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证SIM卡
 */
public class CheckImsiActivity extends UIActivity implements View.OnClickListener, CallBackListener {

    private static final String TAG = "CheckImsiActivity";

    private LinearLayout linear_left;
    private Context mContext;
    /**
     * Set by the SMS receiver and read by the Handler, which copies it into edit_code.
     */
    String strContent;
    private TextView title_text;

    EditText edit_code;
    private Button btn_submit;
    private TextView text_second;//发送验证码
    /**
     * Starts only after the server confirms a code was sent; while it runs, the resend label
     * cannot be clicked.
     */
    TimeCount time;
    SharedPreferences sharedPre;
    private String account = null;
    /**
     * Captured from edit_code when submit is clicked and then sent by bindSimcardno.
     */
    private String code = null;

    private BroadcastReceiver smsReceiver;
    private IntentFilter filter;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_imsi);
        mContext = this;
        initView();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        linear_left = findViewById(R.id.linear_left);
        title_text = findViewById(R.id.text_title);
        title_text.setText("验证SIM卡");

        text_second = findViewById(R.id.text_second);
        text_second.setOnClickListener(this);
        linear_left.setOnClickListener(this);

        edit_code = findViewById(R.id.edit_code);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

    }

    @SuppressLint("HandlerLeak")
    private void initData() {

        time = new TimeCount(60000, 1000);

        // The message's what value is never checked, so any message copies the latest strContent
        // into the input.
        handler = new Handler() {
            public void handleMessage(Message msg) {

                edit_code.setText(strContent);


            }
        };

        filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");

        // Highest priority puts this receiver ahead of lower-priority receivers for this ordered
        // broadcast.
        filter.setPriority(Integer.MAX_VALUE);

        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The "pdus" extra holds one byte array per PDU, and each is parsed in order.
                Object[] objs = (Object[]) intent.getExtras().get("pdus");
                for (Object obj : objs) {
                    byte[] pdu = (byte[]) obj;
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);
                    String message = sms.getMessageBody();
                    LogUtil.i(TAG, "message received");

                    String from = sms.getOriginatingAddress();

                    LogUtil.i(TAG, "from" + from);

                    // PDUs with no sender address are skipped; if several yield a code, the last
                    // one wins.
                    if (StringUtils.isNotEmpty(from)) {
                        String sms_str = PhoneUtil.patternCode(message);

                        if (StringUtils.isNotEmpty(sms_str)) {
                            strContent = sms_str;

                            handler.sendEmptyMessage(1);
                        }

                    }

                }
            }
        };
        // Must stay paired with unregisterReceiver in onDestroy.
        registerReceiver(smsReceiver, filter);

        sharedPre = getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        // Falls back to "" when no account is saved, and that value is sent as the mobile
        // parameter.
        account = sharedPre.getString("account", "");
        // Requesting here means the code is sent without the user tapping anything.
        getSimcardvc();
    }


    /**
     * 点击事件监听器
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.text_second:
                getSimcardvc();
                break;

            case R.id.btn_submit:

                code = edit_code.getText().toString();
                // Only emptiness is checked; the code is sent exactly as typed.
                if (StringUtils.isEmpty(code)) {
                    ToastUtil.MyToast(mContext, "验证码不能为空！");
                } else {
                    bindSimcardno();
                }

                break;

            case R.id.linear_left:
                finish();
                break;

        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            text_second.setText("获取验证码");
            text_second.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Re-disabled on every tick; onFinish restores clicking. Integer division truncates,
            // so 5400 ms left shows "5s后获取".
            text_second.setClickable(false);
            text_second.setText(millisUntilFinished / 1000 + "s后获取");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks from updating text_second after the screen is gone.
        time.cancel();
        unregisterReceiver(smsReceiver);
    }

    /**
     * 获取当前绑定的 SIM 卡验证码
     */
    public void getSimcardvc() {

        // The version name gets an "a" prefix, so "2.1" becomes "a2.1".
        String clientversion = "a" + AppVersion.getVersionName(mContext);
        String clientnet = NetWorkHelper.getNetType(mContext);
        String clientdevid = SystemUtil.getImei(mContext);

        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", account);
        params.put("childtype", String.valueOf(3));
        params.put("clientos", "android");
        params.put("clientversion", clientversion);
        params.put("clientnet", clientnet);
        params.put("clientdevid", clientdevid);

        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/etuser/getSimcardvc2.do", this);

    }

    /**
     * 绑定SIM卡
     */
    public void bindSimcardno() {

        // The identifier is read when submit is pressed; onCallBack reads it again on success to
        // store it.
        String simcardno = SystemUtil.getImsi02(mContext);
        String userId = MainActivity.userId;

        Map<String, String> params = new HashMap<String, String>();
        params.put("simcardvc", code);
        params.put("userId", userId);
        params.put("simcardno", simcardno);


        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/etuser/bindSimcardno.do", this);

    }

    @Override
    public void onCallBack(String url, ResponseBase response) {

        // This activity is the listener for both requests, so the URL path picks the branch, and
        // each branch dismisses the loading dialog shown before the request.
        if (url.equals("/etuser/getSimcardvc2.do")) {
            if (response.statusCode == 200) {
                ToastUtil.MyToast(mContext, "验证码已发送至你的手机！");
                // The countdown starts only on success, so after a failed send the label stays
                // clickable for an immediate retry.
                time.start();
            } else {
                ToastUtil.MyToast(mContext, response.message);
            }
            DialogUtil.dismissDialog();
        } else if (url.equals("/etuser/bindSimcardno.do")) {
            if (response.statusCode == 200) {
                ToastUtil.MyToast(mContext, "绑定SIM卡成功！");
                SharedPreferences.Editor editor = sharedPre.edit();
                // The bound IMSI is saved under "imsi" and also put in the static
                // MainActivity.imsi, keeping preferences and memory in step.
                String imsi = SystemUtil.getImsi02(mContext);
                editor.putString("imsi", imsi);
                // commit writes synchronously, so the value is stored before the activity
                // finishes.
                editor.commit();
                MainActivity.imsi = imsi;
                ((Activity) mContext).finish();
            } else {
                ToastUtil.MyToast(mContext, response.message);
            }
            DialogUtil.dismissDialog();
        }
    }

}
