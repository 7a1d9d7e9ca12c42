/*
 * Lets the user top up a balance by typing an amount and picking one of three payment routes, then
 * runs the matching flow. The selection rows set paytype and the check images. Submit either opens
 * a QR dialog (paytype 3) or posts a recharge request. The server's order info then goes to the
 * Alipay SDK on a worker thread (paytype 1) or to the WeChat OpenSDK (otherwise). The Alipay
 * outcome returns through mHandler on the UI thread. A code scanned through CaptureActivity can
 * replace userId and prefill the amount, so the credited account may differ from the logged-in
 * operator.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.PayEWMDialog;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;
import com.jalrivik.zhifubao.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends UIActivity implements View.OnClickListener {
    /**
     * Set in onCreate to the most recently created activity, giving static access to it.
     */
    public static RechargeActivity instance;
    private TextView title_text, text_right;
    private LinearLayout linear_left;
    private Context mContext;
    private RelativeLayout rel_zfb, rel_wx, rel_other;
    private EditText edit_money;

    private ImageView img_zfbchoose, img_wxchoose, img_otherchoose;
    private Button btn_submit;
    private final static String TAG = "RechargeActivity";

    private int paytype = 1;// 充值类型
    //zfb：1    wx：2    else：3
    private String userId = MainActivity.userId;
    /**
     * Read from the "tab" intent extra; only 0 makes a successful Alipay recharge flag
     * SetPurseActivity for refresh.
     */
    int tab = 0; // 0 钱，包   1.欠款

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        mContext = RechargeActivity.this;
        instance = RechargeActivity.this;
        // initView must run first, because initData sets images on views that initView looks up;
        // the other order would hit null fields.
        initView();
        initData();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("充值");
        text_right = (TextView) findViewById(R.id.text_right);
        // The right title text opens the scanner through the text_right case in onClick.
        text_right.setText("代付");
        text_right.setVisibility(View.VISIBLE);
        text_right.setOnClickListener(this);

        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        rel_zfb = (RelativeLayout) findViewById(R.id.rel_zfb);
        rel_wx = (RelativeLayout) findViewById(R.id.rel_wx);
        rel_other = (RelativeLayout) findViewById(R.id.rel_other);
        rel_zfb.setOnClickListener(this);
        rel_wx.setOnClickListener(this);
        rel_other.setOnClickListener(this);
        edit_money = (EditText) findViewById(R.id.edit_money);
        img_zfbchoose = (ImageView) findViewById(R.id.img_zfbchoose);
        img_wxchoose = (ImageView) findViewById(R.id.img_wxchoose);
        img_otherchoose = (ImageView) findViewById(R.id.img_otherchoose);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        // Without a "tab" extra, tab keeps its default of 0.
        if (extras != null && extras.containsKey("tab")) {
            tab = extras.getInt("tab");
        }

        // Alipay is the default route; only the first two indicators are set here, so the third
        // keeps whatever its layout gives it.
        img_zfbchoose
                .setBackgroundResource(R.mipmap.lock_group_choosed);
        img_wxchoose.setBackgroundResource(R.mipmap.lock_group_nochoose);
        paytype = 1;
        // Read again because the field initializer ran at construction, before this screen's data
        // was loaded.
        userId = MainActivity.userId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                finish();
                break;
            // Each selection case sets all three indicators, so exactly one shows as chosen, and
            // records the matching paytype.
            case R.id.rel_zfb:
                img_zfbchoose
                        .setBackgroundResource(R.mipmap.lock_group_choosed);
                img_wxchoose.setBackgroundResource(R.mipmap.lock_group_nochoose);
                img_otherchoose.setBackgroundResource(R.mipmap.lock_group_nochoose);
                paytype = 1;
                break;
            case R.id.rel_wx:
                img_zfbchoose.setBackgroundResource(R.mipmap.lock_group_nochoose);
                img_wxchoose.setBackgroundResource(R.mipmap.lock_group_choosed);
                img_otherchoose.setBackgroundResource(R.mipmap.lock_group_nochoose);
                paytype = 2;
                break;
            case R.id.rel_other:
                img_zfbchoose.setBackgroundResource(R.mipmap.lock_group_nochoose);
                img_wxchoose.setBackgroundResource(R.mipmap.lock_group_nochoose);
                img_otherchoose.setBackgroundResource(R.mipmap.lock_group_choosed);
                paytype = 3;
                break;
            case R.id.btn_submit:
                String money = edit_money.getText().toString();
                // The amount is sent as typed text; failing StringUtils.isValidString shows the
                // empty-amount toast and nothing is sent.
                if (StringUtils.isValidString(money)) {
                    // This route makes no server call here; the dialog gets the amount and the
                    // current userId.
                    if (paytype == 3) {   //  小石回家代付
                        payEWM(money);
                    } else {
                        recharge(paytype, money);
                    }
                } else {
                    ToastUtil.MyToast(mContext, "充值金额不能为空！");
                }
                break;
            case R.id.text_right: //扫一扫
                Intent intent = new Intent(mContext, CaptureActivity.class);
                // Request code 4000 is the one onActivityResult matches.
                startActivityForResult(intent, 4000);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled scans and other request codes skip the parsing and only reach super.
        if (requestCode == 4000 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String url = bundle.getString("result");
            LogUtil.i(TAG, url);
            // Example: "…money=50&userId=abc" splits into ["…money=50", "abc"]. "abc" becomes
            // userId, and the text after "money=" in the first part, "50", fills the amount field.
            if (url.contains("&userId=")) {
                String a[] = url.split("&userId=");
                if (a.length > 1 && a[0].contains("money=")) {
                    userId = a[1];
                    // Limit -1 keeps trailing empty strings, so "…money=" with nothing after it
                    // yields "" at index 1 instead of a one-element array and an index error.
                    edit_money.setText(a[0].split("money=", -1)[1]);
                } else {
                    ToastUtil.MyToast(mContext, "您的二维码不正确，请使用小石回家代付的二维码名片！");
                }
            } else {
                ToastUtil.MyToast(mContext, "您的二维码不正确，请使用小石回家代付的二维码名片！");
            }
        }
        // Called for every result, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Packs money and userId into a map for PayEWMDialog; the listener given to it has an empty
     * body, so its getText callback changes nothing in this activity.
     */
    private void payEWM(String money) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("money", money);
        map.put("userId", userId);
        PayEWMDialog.OnPayEwmClickListener itemsOnClick = new PayEWMDialog.OnPayEwmClickListener() {
            @Override
            public void getText(String text, int i) {
            }
        };
        PayEWMDialog dialog = new PayEWMDialog(mContext, itemsOnClick, R.style.auth_dialog, map);
        dialog.show();
    }

    /**
     * userId is the credited account, possibly from a scanned code, while operatorId is always the
     * logged-in MainActivity.userId. The paytype parameter shadows the field and is final so the
     * callback can read it.
     */
    public void recharge(final int paytype, String money) {
        String operatorId = MainActivity.userId;

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("operatorId", operatorId);
        params.put("total_amount", money);
        params.put("phonetype", String.valueOf(1));
        params.put("paytype", String.valueOf(paytype));
        params.put("remark", "");

        // Dismissed first thing in the callback, so the loading dialog closes on every server
        // response.
        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/pay/wallet/recharge.do", new CallBackListener() {
            @Override
            public void onCallBack(String msgcode, ResponseBase data) {
                DialogUtil.dismissDialog();
                if (data.statusCode == 200) {
                    try {
                        JSONObject result = data.jsonObject.getJSONObject("params");
                        // The response shape differs by route. For Alipay, params.orderInfo is a
                        // string for payV2; otherwise it is a JSON object for payWX. A mismatch
                        // throws JSONException, which is reported as a failed recharge. onClick
                        // only sends paytype 1 or 2 here.
                        if (paytype == 1) {
                            String orderInfo = result
                                    .getString("orderInfo");
                            payV2(orderInfo);
                        } else {
                            JSONObject orderInfo = result
                                    .getJSONObject("orderInfo");
                            payWX(orderInfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.MyToast(mContext, "充值失败");
                    }
                } else {
                    // Any status other than 200 shows the server's own message.
                    ToastUtil.MyToast(mContext, data.message);
                }
            }
        });
    }

    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created at construction on the UI thread and bound to its looper, so handleMessage runs
     * there. This lets payV2's worker thread hand back a result that needs toasts and finish().
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {  //充值成功
                        Toast.makeText(mContext, "充值成功", Toast.LENGTH_SHORT)
                                .show();
                        // Only the wallet tab marks the purse screen for reloading its balance and
                        // records.
                        if (tab == 0) {
                            SetPurseActivity.isUpdate = true;  // 钱包余额消费记录  需要刷新数据
                        }
                        // The screen closes only on success; cancelled, pending and failed
                        // payments leave it open for another try.
                        finish();
                    } else {
                        // "6001"为用户中途取消
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(mContext, "充值已取消", Toast.LENGTH_SHORT)
                                    .show();
                        } else if (TextUtils.equals(resultStatus, "8000")) {  // "8000"为支付宝正在处理中
                            Toast.makeText(mContext, "充值结果确认中", Toast.LENGTH_SHORT)
                                    .show();
                        } else {  // 其他状态码均代表支付失败
                            Toast.makeText(mContext, "充值失败", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * PayTask.payV2 blocks until the payment ends, so it runs on a new thread rather than the UI
     * thread; the true argument asks the SDK to show its loading view.
     */
    public void payV2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                // Tagged with SDK_PAY_FLAG so the handler's switch routes it to the Alipay result
                // branch.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void payWX(JSONObject orderInfo) {
        // An order object containing "retcode" is treated as an error reply, and its "retmsg" is
        // logged and shown.
        if (orderInfo == null || orderInfo.has("retcode")) {
            try {
                Log.d("PAY_GET", "返回错误" + orderInfo.getString("retmsg"));
                Toast.makeText(RechargeActivity.this, "返回错误" + orderInfo.getString("retmsg"),
                        Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                String appId = orderInfo.getString("appid");
                // The app id comes from the server reply. The request is built only when the
                // WeChat app is installed; otherwise the user is told to install it.
                IWXAPI msgApi = WXAPIFactory.createWXAPI(this, appId);
                boolean isPaySupported = msgApi.isWXAppInstalled();
                if (isPaySupported) {
                    // Each PayReq field is copied from the same-named lowercase key of the reply,
                    // with packageValue taken from "package"; a missing key throws JSONException
                    // and no request is sent.
                    PayReq req = new PayReq();
                    req.appId = appId;
                    req.partnerId = orderInfo.getString("partnerid");
                    req.prepayId = orderInfo.getString("prepayid");
                    req.nonceStr = orderInfo.getString("noncestr");
                    req.timeStamp = orderInfo.getString("timestamp");
                    req.packageValue = orderInfo.getString("package");
                    req.sign = orderInfo.getString("sign");
                    req.extData = "app data";
                    // The app id is registered before sendReq, which only hands the request to the
                    // WeChat app; nothing in this class receives its outcome or closes the screen
                    // afterwards.
                    msgApi.registerApp(appId);
                    msgApi.sendReq(req);
                } else {
                    ToastUtil.MyToast(mContext, "您还没有安装微信app，请先下载安装微信app！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
