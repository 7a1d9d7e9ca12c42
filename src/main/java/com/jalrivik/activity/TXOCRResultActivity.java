/*
 * Lets the user check and correct the name and ID number read by the OCR SDK, then reports the OCR
 * session to the server before moving to TXFaceStartActivity. initView wires the views and the
 * name filter before initData fills them from the SDK result, and the screen closes when there is
 * no result. The submit click checks the name, then picks one of three requests by the
 * TX_Real_Name_Tab preference: the card flow for 1, registration for 2, or the default OCR result
 * call. Each request sends the sdkOrderNo and sdkNonce from the launching intent and, on success,
 * starts the face step with the on-screen name and ID number.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.model.OCRRegistrationBean;
import com.jalrivik.model.net.BaseModel;
import com.jalrivik.model.net.CommonCallback;
import com.jalrivik.model.net.HttpResult;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DataUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;
import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.webank.mbank.ocr.net.EXIDCardResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TXOCRResultActivity extends UIActivity implements View.OnClickListener {
    private static final String TAG = "TXOCRResultActivity";
    private EditText et_username, et_idcard;
    /**
     * Inserts a middle dot into the name at the cursor; it is disabled once OCR fills the fields
     * and enabled when the name field gains focus.
     */
    private TextView tv_dian;
    public static TXOCRResultActivity instance;

    /**
     * Read once from the OCR SDK singleton in initData; null means there is nothing to confirm, so
     * the screen closes.
     */
    private EXIDCardResult result;
    /**
     * Taken from the intent extras and left empty if absent; all three submit requests send them.
     */
    private String sdkOrderNo = "";
    private String sdkNonce = "";
    /**
     * Holds the name text as it was just before each edit, for the comparison in onTextChanged.
     */
    private String username = "";
    /**
     * Public and static, and reset to 0 whenever an OCR result loads; this class only writes it.
     */
    public static int FACE_CHECK_NUM = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txocrresult);
        instance = this;
        initView();
        initData();
    }

    private void initData() {
        Bundle myBundle = getIntent().getExtras();
        if (myBundle != null && myBundle.containsKey("sdkOrderNo"))
            sdkOrderNo = myBundle.getString("sdkOrderNo");
        if (myBundle != null && myBundle.containsKey("sdkNonce"))
            sdkNonce = myBundle.getString("sdkNonce");

        // initView must already have run, since this branch writes into the bound EditTexts and
        // the dot button.
        result = WbCloudOcrSDK.getInstance().getResultReturn();
        if (result != null) {
            LogUtil.e(TAG, "TYPE IS" + result.type + String.format(",backWarning =%s,frontWarning=%s", result.backWarning, result.frontWarning));
            et_username.setText(result.name);
            et_idcard.setText(result.cardNum);
            // Making the ID field unfocusable keeps the scanned number from being edited, while
            // the name stays editable.
            et_idcard.setFocusable(false);
            et_idcard.setFocusableInTouchMode(false);
            FACE_CHECK_NUM = 0;
            tv_dian.setEnabled(false);
        } else {
            ToastUtil.MyToast(mContext, "认证失败，请重试");
            // Finishing right after the toast returns the user to the screen that launched this
            // one.
            finish();
        }

    }

    private void initView() {
        ((TextView) findViewById(R.id.text_title)).setText("用户信息认证");
        findViewById(R.id.linear_left).setOnClickListener(this);
        tv_dian = (TextView) findViewById(R.id.tv_dian);
        tv_dian.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_finish).setOnClickListener(this);
        et_username = findViewById(R.id.et_username);
        et_idcard = findViewById(R.id.et_idcard);

        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                username = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit changes the text, so userNameUtil runs after each one. setText fires
                // this watcher again, with the raw text as the old value and the filtered text as
                // the new one, so filtering repeats until userNameUtil returns its input
                // unchanged. The cursor is then moved to the end, even when the edit was in the
                // middle of the name.
                if (!charSequence.toString().equals(username)) {
                    et_username.setText(com.jalrivik.util.txface.BuildConfig.userNameUtil(charSequence.toString()));
                    et_username.setSelection(et_username.getText().toString().length());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only gaining focus is handled, so once enabled the dot button stays enabled when
                // focus leaves.
                if (b) {
                    tv_dian.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                ((Activity) mContext).finish();
                break;
            case R.id.btn_finish:
                ((Activity) mContext).finish();
                break;
            case R.id.tv_dian:
                // Inserts at the start of the selection, so with a range selected the dot goes
                // before the range rather than replacing it.
                et_username.getText().insert(et_username.getSelectionStart(), "·");
                break;
            case R.id.btn_submit://下一步
                String user = et_username.getText().toString();
                // A name of zero or one character is rejected; for example, a one-character name
                // is stopped here and a two-character name passes.
                if (StringUtils.isEmpty(user) || user.length() == 1) {
                    ToastUtil.MyToast(mContext, "请确认姓名是否正确");
                    return;
                }


                // The preference is read twice; values other than 1 and 2, including the default
                // 0, fall through to getOCRResult.
                if (SharedPreUtil.init(mContext).getInt("TX_Real_Name_Tab", 0) == 1) {//金融认证
                    getOCRResultForCard();
                } else if (SharedPreUtil.init(mContext).getInt("TX_Real_Name_Tab", 0) == 2) {//注册认证
                    getOCRRegistration();
                } else {
                    getOCRResult();
                }

                break;
            default:
                break;
        }
    }


    /**
     * 获取userID
     */
    private void getOCRRegistration() {
        // The mobile number is always added, while the saved registration userId is added only
        // when it is non-empty.
        final String userId = DataUtil.getUserData("registrationUserId");
        DialogUtil.showLoadingDialog(mContext);
        String phone = DataUtil.getUserData("registrationPhone");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        params.put("appId", com.jalrivik.util.txface.BuildConfig.appId);
        params.put("sdkOrderNo", sdkOrderNo);
        params.put("sdkNonce", sdkNonce);
        // getParam returns the map that is actually sent, so every key must be put before this
        // call.
        params = BaseModel.getParam(mContext, params);

        // The loading dialog is closed only in onFinal, not in the success or error handlers.
        retrofitUtil.getService().getOcrResult(params).enqueue(new CommonCallback<OCRRegistrationBean>() {
            @Override
            public void onSuccess(HttpResult<OCRRegistrationBean> data) {
                OCRRegistrationBean jsonObject = data.getParams();
                // A missing params object or an empty userId stops here, without saving anything
                // or moving on.
                if (jsonObject == null) {
                    ToastUtil.MyToast(mContext, "后台返回数据异常");
                    return;
                }
                String userId = jsonObject.userId;
                if (TextUtils.isEmpty(userId)) {
                    ToastUtil.MyToast(mContext, "后台返回UserId为空");
                    return;
                }

                // Saving the returned userId means a later retry of this request sends it back
                // under userId.
                DataUtil.saveUserDate("registrationUserId", userId + "");

                Intent intent = new Intent(mContext, TXFaceStartActivity.class);
                Bundle b = new Bundle();
                // The name and ID number come from the fields, so any corrections made on this
                // screen are passed on.
                b.putString("username", et_username.getText().toString());
                b.putString("idcard", et_idcard.getText().toString());
                intent.putExtras(b);
                mContext.startActivity(intent);
            }

            @Override
            public void onError(HttpResult<OCRRegistrationBean> result) {
                super.onError(result);
                // Falls back to a generic message when the server gives none.
                if (TextUtils.isEmpty(result.getMsg())) {
                    ToastUtil.showToast("后台获取数据失败");
                } else {
                    ToastUtil.showToast(result.getMsg() + "");
                }
            }

            @Override
            public void onFinalFail(int statusCode) {
                super.onFinalFail(statusCode);
                // The status code is prefixed to the failure toast so that the user can report it.
                ToastUtil.MyToast(mContext, statusCode + "：服务器请求失败！");
            }

            @Override
            public void onFinal() {
                super.onFinal();
                DialogUtil.dismissDialog();
            }
        });
    }

    private void getOCRResult() {
        DialogUtil.showLoadingDialog(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("userId", SharedPreferencesUtil.getInstance(mContext).getString("userId", ""));
        params.put("appId", com.jalrivik.util.txface.BuildConfig.appId);
        params.put("sdkOrderNo", sdkOrderNo);
        params.put("sdkNonce", sdkNonce);
        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/tencent/sdk/getOCRResult.do", new CallBackListener() {
            @Override
            public void onCallBack(String url, ResponseBase result) {
                // The dialog is dismissed before branching, so both outcomes close it.
                DialogUtil.dismissDialog();
                if (result.statusCode == 200) {
                    Intent intent = new Intent(mContext, TXFaceStartActivity.class);
                    Bundle b = new Bundle();
                    b.putString("username", et_username.getText().toString());
                    b.putString("idcard", et_idcard.getText().toString());
                    intent.putExtras(b);
                    mContext.startActivity(intent);
                } else {

                    ToastUtil.MyToast(mContext, result.message);
                }
            }
        });
    }


    private void getOCRResultForCard() {
        DialogUtil.showLoadingDialog(mContext);
        SharedPreferences sp = SharedPreUtil.init(mContext);
        Map<String, String> params = new HashMap<>();
        // authUserId, mobile and userRelation come from preferences and default to empty strings
        // when they are not stored.
        params.put("authUserId", sp.getString("authUserId", ""));
        params.put("mobile", sp.getString("TX_Real_Name_Phone", ""));
        params.put("userId", sp.getString("userId", ""));
        params.put("appId", com.jalrivik.util.txface.BuildConfig.appId);
        params.put("sdkOrderNo", sdkOrderNo);
        params.put("sdkNonce", sdkNonce);
        params.put("userRelation", sp.getString("userRelation", ""));//关联关系
        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/tencent/sdk/getOCRResultForCard.do", new CallBackListener() {
            @Override
            public void onCallBack(String url, ResponseBase result) {
                DialogUtil.dismissDialog();
                if (result.statusCode == 200) {
                    try {
                        JSONObject jsonObject = result.jsonObject.getJSONObject("params");
                        // getJSONObject and getString throw when params or authUserId is missing,
                        // which skips saving and navigation and shows the data-error toast
                        // instead.
                        String authUserId = jsonObject.getString("authUserId");//合同ID

                        //存放
                        new SharedPreUtil(mContext).put("authUserId", authUserId);
                        Intent intent = new Intent(mContext, TXFaceStartActivity.class);
                        Bundle b = new Bundle();
                        b.putString("username", et_username.getText().toString());
                        b.putString("idcard", et_idcard.getText().toString());
                        intent.putExtras(b);
                        mContext.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.MyToast(mContext, "后台返回数据异常");
                    }
                } else {
                    ToastUtil.MyToast(mContext, result.message);
                }
            }
        });
    }
}
