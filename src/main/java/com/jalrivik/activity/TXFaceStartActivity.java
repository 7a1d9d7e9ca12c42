/*
 * Starts the face-verification step for a name and ID number passed in as extras. The submit click
 * first asks for the storage permission group. Once it is granted, either directly or after a
 * retry prompt, getParameter fetches signed session values from the server. It hands them, along
 * with the stored userId, name and ID number, to FaceSDKUtil and opens the face service. The
 * static instance lets TXFaceResultActivity close this screen when the flow ends.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.model.ModelCallBack;
import com.jalrivik.model.ModelException;
import com.jalrivik.model.PermissionModel;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.Permission;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;
import com.jalrivik.util.txface.FaceSDKUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TXFaceStartActivity extends UIActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate so that TXFaceResultActivity can finish this screen; it is not reset
     * here.
     */
    public static TXFaceStartActivity instance;
    /**
     * These empty defaults are what reaches FaceSDKUtil when the intent lacks the username or
     * idcard extra.
     */
    private String username = "";
    private String idcard = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txface_start);
        instance = this;
        initView();
        initData();
    }

    private void initData() {
        Bundle intent = getIntent().getExtras();
        if (intent != null && intent.containsKey("username"))
            username = intent.getString("username");
        if (intent != null && intent.containsKey("idcard"))
            idcard = intent.getString("idcard");
    }

    private void initView() {
        ((TextView) findViewById(R.id.text_title)).setText("用户信息认证");
        findViewById(R.id.linear_left).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                ((Activity) mContext).finish();
                break;
            case R.id.btn_submit://start
                // A grant goes straight to getParameter. A refusal shows a prompt explaining the
                // need and asks again; only a grant on that second request continues the flow,
                // otherwise nothing happens and the screen stays as it is.
                PermissionModel.request(mContext, Permission.Group.STORAGE, new ModelCallBack<Void>() {
                    @Override
                    public void onResponse(Void response) {
                        getParameter();
                    }

                    @Override
                    public void onFail(ModelException error) {
                        PermissionModel.powerTip("实名认证功能需要授权存储和拍照权限",
                                TXFaceStartActivity.this, Permission.Group.STORAGE,
                                new ModelCallBack<Void>() {
                                    @Override
                                    public void onResponse(Void response) {
                                        getParameter();
                                    }

                                    @Override
                                    public void onFail(ModelException error) {
                                    }
                                });
                    }
                });

                break;
            default:
                break;
        }
    }

    private void getParameter() {
        // Dismissed in this method on a non-200 status or incomplete params; on success it stays
        // open while the SDK launches.
        DialogUtil.showLoadingDialog(mContext);
        Map<String, String> params = new HashMap<>();
        // The same preference is read again for setParam, so the request and the SDK both use the
        // stored userId, or an empty string if none is stored.
        params.put("userId", SharedPreferencesUtil.getInstance(mContext).getString("userId", ""));
        params.put("appId", com.jalrivik.util.txface.BuildConfig.appId);
        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/tencent/sdk/getParameter.do", new CallBackListener() {
            @Override
            public void onCallBack(String url, ResponseBase result) {
                if (result.statusCode == 200) {
                    try {
                        // getJSONObject and getString throw JSONException when params or any of
                        // the four keys is missing, which drops into the catch below before the
                        // SDK is touched.
                        JSONObject jsonObject = result.jsonObject.getJSONObject("params");
                        String sdkNonce = jsonObject.getString("sdkNonce");
                        String sdkOrderNo = jsonObject.getString("sdkOrderNo");
                        String sdkVersion = jsonObject.getString("sdkVersion");
                        String sdkSign = jsonObject.getString("sdkSign");
                        // The userId, name and ID number travel with the four server values, so
                        // the name and ID number here are the ones the previous screen put into
                        // the extras.
                        FaceSDKUtil.getInstance().setParam(SharedPreferencesUtil.getInstance(mContext).
                                        getString("userId", ""), sdkNonce, sdkOrderNo,
                                sdkVersion, sdkSign, username, idcard);
                        FaceSDKUtil.getInstance().openCloudFaceService(mContext);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The loading dialog opened at the start of the method has to be closed
                        // here because the face service is never opened on this path.
                        DialogUtil.dismissDialog();
                        ToastUtil.MyToast(mContext, "认证参数获取失败，请稍后重试");
                    }

                } else {
                    // For any status other than 200, the server's message is shown as it is.
                    DialogUtil.dismissDialog();
                    ToastUtil.MyToast(mContext, result.message);
                }
            }
        });
    }
}
