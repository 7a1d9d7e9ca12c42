/*
 * Shows the outcome screen of a real-name verification flow and sends the face-verification result
 * to the server. On creation only the checking panel is visible. Pressing btn_true calls
 * getIDResult, which posts the FaceSDKUtil order data with a user id picked by the stored
 * TX_Real_Name_Tab value, then shows the success or failure panel from the callback. When that
 * value is 2 (the registration entry), the returned truename, certtype and certstatus are kept in
 * fields so btnNext can pass them to RegistrationAuthActivity; otherwise they go straight into
 * preferences. Several handlers also close earlier screens of the flow through their static
 * instance references.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.household.RegistrationAuthActivity;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DataUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;
import com.jalrivik.util.txface.FaceSDKUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameHintActivity extends UIActivity implements View.OnClickListener{

    /**
     * Four result panels; initData and each response callback make exactly one of them visible and
     * hide the other three.
     */
    LinearLayout lin_checking, lin_check_true, lin_check_false, lin_check_wifi;
    private TextView text_phone , text_phone_registration , btn_submit_true ;
    private TextView tv_error_hint;
    private TextView btnNext ;//注册实名跳到注册认证
    //返回对象
    private String token = "" ;
    /**
     * Set only by the registration branch of getIDResult; until a successful response they stay
     * null, and certstatus stays 0, which is what btnNext would forward.
     */
    private String truename ;
    private String certtype ;
    private int certstatus ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_hint);
        initView();
        initData();

    }

    private void initView() {
        TextView text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText("提交审核");

        //点击返回键
        findViewById(R.id.linear_left).setOnClickListener(this);

        findViewById(R.id.btn_false).setOnClickListener(this);
        findViewById(R.id.btn_true).setOnClickListener(this);

        lin_checking = (LinearLayout) findViewById(R.id.lin_checking);
        lin_check_true = (LinearLayout) findViewById(R.id.lin_check_true);
        lin_check_false = (LinearLayout) findViewById(R.id.lin_check_false);
        lin_check_wifi = (LinearLayout) findViewById(R.id.lin_check_wifi);

        tv_error_hint = (TextView) findViewById(R.id.tv_error_hint);

        text_phone = (TextView) findViewById(R.id.text_phone);
        text_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        text_phone.setOnClickListener(this);

        //点击电话号码
        text_phone_registration = (TextView) findViewById(R.id.text_phone_registration);
        text_phone_registration.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        text_phone_registration.setOnClickListener(this);

        btn_submit_true = (TextView) findViewById(R.id.btn_submit_true);
        btn_submit_true.setOnClickListener(this);
        findViewById(R.id.btn_submit_false).setOnClickListener(this);
        findViewById(R.id.btn_submit_wifi).setOnClickListener(this);

        btnNext = (TextView) findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);
    }

    private void initData() {
        // Start in the waiting state; the panel only changes when a server response arrives.
        lin_checking.setVisibility(View.VISIBLE);
        lin_check_true.setVisibility(View.GONE);
        lin_check_false.setVisibility(View.GONE);
        lin_check_wifi.setVisibility(View.GONE);

        // A missing key reads as 0, so any entry that never stored the tab is treated as a
        // non-registration entry.
        if (SharedPreUtil.init(mContext).getInt("TX_Real_Name_Tab" , 0) == 2) { //注册实名入口
            text_phone_registration.setVisibility(View.GONE);
            btnNext.setVisibility(View.VISIBLE);
            // The button look depends on the entry: submit_n_shape for registration, submit_btn
            // for the others.
            btn_submit_true.setBackground(getResources().getDrawable(R.drawable.submit_n_shape));
        } else { //其他实名入口
            text_phone_registration.setVisibility(View.GONE);
            btnNext.setVisibility(View.GONE);
            btn_submit_true.setBackground(getResources().getDrawable(R.drawable.submit_btn));
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Casts mContext to Activity, so it relies on mContext being this activity; the
            // transition is applied before finish so the slide animation runs on exit.
            case R.id.linear_left:

                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain,
                        R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;

            case R.id.btn_submit_false: //点击重新提交
                finish();
                break;

            case R.id.btn_submit_true: //点击结束
                finish();
                break;

            case R.id.btn_submit_wifi:
                finish();
                break;

            // Closes SetRealActivity and RealNameOutActivity if they are still alive, then this
            // screen, so the user leaves the whole flow at once.
            case R.id.btn_false:
                if (SetRealActivity.instance != null) {
                    SetRealActivity.instance.finish();
                }

                if (RealNameOutActivity.instance != null) {
                    RealNameOutActivity.instance.finish();
                }
                finish();
                break;

            case R.id.btn_true:
                // Always reports 0 as the SDK result code sent in sdkResult.
                getIDResult(0, mContext);
                break;

            case R.id.text_phone:
                //一键呼叫
                PhoneUtil.callPhone("075500000000", mContext);
                break;

            case R.id.text_phone_registration: //点击电话号码
                //一键呼叫
                PhoneUtil.callPhone("075500000000", mContext);
                break;

            case R.id.btnNext: //注册实名的下一步
                // The tab is read again at click time rather than cached, so it follows whatever
                // value is stored now.
                if (SharedPreUtil.init(mContext).getInt("TX_Real_Name_Tab" , 0) == 2) {
                    Intent it = new Intent(mContext , RegistrationAuthActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("truename" , truename);
                    bundle.putString("certtype" , certtype);
                    bundle.putInt("certstatus" , certstatus);
                    it.putExtras(bundle);
                    mContext.startActivity(it);
                    // Earlier flow screens are closed before this one, so going back from the next
                    // screen cannot land inside the finished flow.
                    finishActivity();
                    finish();
                } else {
                    finishActivity();
                    finish();
                }
                break;
        }
    }

    /**
     * The mContext parameter hides the field of the same name, so every use inside, including the
     * callback, refers to the argument.
     */
    private void getIDResult(int ret, Context mContext) {
        DialogUtil.showLoadingDialog(mContext);
        Map<String, String> params = new HashMap<String, String>();

        // Tab 2 takes the user id of the account being registered; any other value takes the
        // logged-in userId, or "" if none is stored.
        int tab = SharedPreUtil.init(mContext).getInt("TX_Real_Name_Tab" , 0);
        if (tab == 2) {
            params.put("userId", DataUtil.getUserData("registrationUserId"));
        } else {
            params.put("userId", SharedPreferencesUtil.getInstance(mContext).getString("userId", ""));
        }

        // The order number, nonce, sign and name are read from the FaceSDKUtil singleton, so that
        // verification step must have filled them before this call.
        params.put("appId", com.jalrivik.util.txface.BuildConfig.appId);
        params.put("sdkOrderNo", FaceSDKUtil.getInstance().orderNo);
        params.put("sdkNonce", FaceSDKUtil.getInstance().nonce);
        params.put("sdkSign", FaceSDKUtil.getInstance().sign);
        params.put("sdkResult", String.valueOf(ret));
        params.put("trueName", FaceSDKUtil.getInstance().username);

        // The response is handled asynchronously in onCallBack; the panels keep showing the
        // checking state until it arrives.
        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/tencent/sdk/getIDResult.do", new CallBackListener() {
            @Override
            public void onCallBack(String callTag, ResponseBase responseBase) {
                // The dialog is dismissed before branching, so both the success and failure paths
                // close the loading indicator.
                DialogUtil.dismissDialog();
                if (responseBase.statusCode == 200) {

                    try {
                        // The tab is read again when the response arrives, so it follows the value
                        // stored at that moment, not when the request was sent.
                        int tab = SharedPreUtil.init(mContext).getInt("TX_Real_Name_Tab" , 0);
                        if (tab == 2) { //注册实名入口
                            Log.i("AuthSDKUtil", responseBase.jsonObject.toString());
                            // getJSONObject and the getters throw JSONException when a key is
                            // missing; the catch then only prints it, and the checking panel stays
                            // visible because the panel switch is inside the try.
                            JSONObject object = responseBase.jsonObject.getJSONObject("params");
                            truename = object.getString("truename");
                            certtype = object.getString("certtype");
                            certstatus = object.getInt("certstatus");

                            //如果是当前登录用户，刷新实名信息
                            String registrationPhone = DataUtil.getUserData("registrationPhone");//当前实名来源的手机号
                            SharedPreferences sharedPreferences = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
                            String username = sharedPreferences.getString("loginname", "");
                            // This local certstatus hides the field, which is why the writes below
                            // use RealNameHintActivity.this.certstatus.
                            int certstatus = sharedPreferences.getInt("certstatus", 0);
                            // Local data is refreshed only when the registered phone is the
                            // logged-in account and its stored status is 0, 1, 3 or 4; for
                            // example, a matching phone with stored status 2 leaves preferences
                            // untouched.
                            if (registrationPhone.equals(username) && (certstatus == 0 ||
                                        certstatus == 1 || certstatus == 3 || certstatus == 4)) {

                                SharedPreferences.Editor edit = SharedPreferencesUtil.getInstance(mContext).edit();
                                edit.putInt("certstatus", RealNameHintActivity.this.certstatus);
                                edit.putString("certtype", RealNameHintActivity.this.certtype);
                                edit.putString("truename",RealNameHintActivity.this.truename);
                                // commit writes synchronously, so the values are stored before the
                                // broadcast below is sent.
                                edit.commit();

                                Intent it1 = new Intent();
                                Bundle bundle1 = new Bundle();
                                bundle1.putInt("certstatus" , RealNameHintActivity.this.certstatus);
                                bundle1.putString("truename" , RealNameHintActivity.this.truename);
                                it1.putExtras(bundle1);
                                // Receivers of action.updateme get the new certstatus and truename
                                // as extras.
                                it1.setAction("action.updateme");
                                mContext.sendBroadcast(it1);
                            }

                            lin_checking.setVisibility(View.GONE);
                            lin_check_true.setVisibility(View.VISIBLE);
                            lin_check_false.setVisibility(View.GONE);
                            lin_check_wifi.setVisibility(View.GONE);
                        } else { //其他实名入口
                            Log.i("AuthSDKUtil", responseBase.jsonObject.toString());
                            JSONObject object = responseBase.jsonObject.getJSONObject("params");
                            // Here the results are locals, not fields, so btnNext in this mode has
                            // nothing to forward and only closes screens.
                            String truename = object.getString("truename");
                            String certtype = object.getString("certtype");
                            int certstatus = object.getInt("certstatus");

                            SharedPreferences.Editor edit = SharedPreferencesUtil.getInstance(mContext).edit();
                            edit.putInt("certstatus", certstatus);
                            edit.putString("certtype", certtype);
                            edit.putString("truename", truename);
                            edit.commit();

                            ToastUtil.MyToast(mContext, "转人工审核成功，请耐心等待。");

                            Intent it1 = new Intent();
                            Bundle bundle1 = new Bundle();
                            bundle1.putInt("certstatus" , certstatus);
                            bundle1.putString("truename" , truename);
                            it1.putExtras(bundle1);
                            it1.setAction("action.updateme");
                            mContext.sendBroadcast(it1);

                            // Earlier flow screens are closed but this one stays open to show the
                            // success panel until the user leaves.
                            finishActivity();
                            lin_checking.setVisibility(View.GONE);
                            lin_check_true.setVisibility(View.VISIBLE);
                            lin_check_false.setVisibility(View.GONE);
                            lin_check_wifi.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // On any status other than 200 the server message is shown twice, as a toast
                    // and in tv_error_hint.
                    Log.i("AuthSDKUtil", "false");
                    ToastUtil.MyToast(mContext, responseBase.message);

                    finishActivity();

                    lin_checking.setVisibility(View.GONE);
                    lin_check_true.setVisibility(View.GONE);
                    lin_check_false.setVisibility(View.VISIBLE);
                    // Concatenating with "" turns a null message into the text "null" instead of
                    // throwing.
                    tv_error_hint.setText("" + responseBase.message);
                    lin_check_wifi.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Finishes each of the five verification screens whose static instance is non-null; it does
     * not clear those references.
     */
    private void finishActivity() {
        if (SetRealActivity.instance != null) {
            SetRealActivity.instance.finish();
        }

        if (TXOCRStartActivity.instance != null) {
            TXOCRStartActivity.instance.finish();
        }

        if (TXOCRResultActivity.instance != null) {
            TXOCRResultActivity.instance.finish();
        }
        if (TXFaceStartActivity.instance != null) {
            TXFaceStartActivity.instance.finish();
        }

        if (TXFaceResultActivity.instance != null) {
            TXFaceResultActivity.instance.finish();
        }
    }

    /**
     * Submits a result with a caller-supplied sign and result code, a fixed certtype of "111" and
     * ostype "1", always for the logged-in userId.
     */
    public void reqTencentCert(String txsign, int txresult) {
        DialogUtil.showLoadingDialog(mContext);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", SharedPreferencesUtil.getInstance(mContext).getString("userId", ""));
        params.put("certtype", "111");
        params.put("txsign", txsign);
        params.put("txresult", String.valueOf(txresult));
        params.put("ostype", String.valueOf(1));
        params.put("appid", "YOUR_APP_ID");

        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/tencent/reqTencentCert.do", new CallBackListener() {
            @Override
            public void onCallBack(String callTag, ResponseBase responseBase) {
                DialogUtil.dismissDialog();
                if (responseBase.statusCode == 200){

                    try {
                        // Success handling matches the non-registration branch of getIDResult:
                        // store the fields, toast, broadcast and show the success panel.
                        Log.i("AuthSDKUtil",responseBase.jsonObject.toString());
                        JSONObject object = responseBase.jsonObject.getJSONObject("params");
                        String truename = object.getString("truename");
                        String certtype = object.getString("certtype");
                        int certstatus = object.getInt("certstatus");

                        SharedPreferences.Editor edit = SharedPreferencesUtil.getInstance(mContext).edit();
                        edit.putInt("certstatus", certstatus);
                        edit.putString("certtype", certtype);
                        edit.putString("truename",truename);
                        edit.commit();

                        ToastUtil.MyToast(mContext, "转人工审核成功，请耐心等待。");
                        Intent it1 = new Intent();
                        // Unlike getIDResult, this broadcast carries no certstatus or truename
                        // extras.
                        it1.setAction("action.updateme");
                        mContext.sendBroadcast(it1);

                        // SetRealActivity and RealNameOutActivity are closed on both outcomes,
                        // while this screen stays open to show the result.
                        if (SetRealActivity.instance != null) {
                            SetRealActivity.instance.finish();
                        }

                        if (RealNameOutActivity.instance != null) {
                            RealNameOutActivity.instance.finish();
                        }

                        lin_checking.setVisibility(View.GONE);
                        lin_check_true.setVisibility(View.VISIBLE);
                        lin_check_false.setVisibility(View.GONE);
                        lin_check_wifi.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else{
                    Log.i("AuthSDKUtil","false");
                    ToastUtil.MyToast(mContext, responseBase.message);

                    if (SetRealActivity.instance != null) {
                        SetRealActivity.instance.finish();
                    }

                    if (RealNameOutActivity.instance != null) {
                        RealNameOutActivity.instance.finish();
                    }

                    // The failure panel is shown without setting tv_error_hint, so it keeps its
                    // earlier text; the message appears only in the toast.
                    lin_checking.setVisibility(View.GONE);
                    lin_check_true.setVisibility(View.GONE);
                    lin_check_false.setVisibility(View.VISIBLE);
                    lin_check_wifi.setVisibility(View.GONE);
                }
            }
        });

    }
}
