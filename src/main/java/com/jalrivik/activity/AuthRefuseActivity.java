/*
 * Lets the user refuse an authorization request, or delete an existing one, with a written reason.
 * onCreate binds the views and then reads the intent extras. The extras pick the mode (tab 2 means
 * delete, any other value means refuse), fill the ids, may rewrite the title and the preset
 * reasons, and finally create the Volley queue. Tapping a preset copies its text into the reason
 * box. Submit checks the reason's length, shows a progress dialog and sends a signed GET to either
 * the activate or the delete endpoint. The queue is stopped when the activity is destroyed.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.AppConfig;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.RequestSigner;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 授权拒绝页面
 */
public class AuthRefuseActivity extends UIActivity implements View.OnClickListener {
    Context context;

    private TextView titleText, hint1Text, hint2Text, hint3Text, hint4Text,
            hint5Text;
    private LinearLayout leftLayout;
    private EditText reasonEdit;
    private Button submitButton;

    private RequestQueue requestQueue;
    /**
     * Both ids start empty, so a missing extra is sent as an empty parameter rather than as null.
     */
    private String lockgrantId = "";
    private String orgId = "";
    /**
     * A value of 2 selects delete mode; the default 0 and every other value select refuse mode.
     */
    int tab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_refuse);
        context = this;

        // Views must be bound first because loadExtras writes into the title and hint views.
        initViews();

        loadExtras();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue that is created at the end of loadExtras.
        requestQueue.stop();
        super.onDestroy();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.text_title);
        titleText.setText("拒绝授权");
        leftLayout = (LinearLayout) findViewById(R.id.linear_left);
        leftLayout.setOnClickListener(this);
        // 审核项
        hint1Text = (TextView) findViewById(R.id.text_rhint1);
        hint2Text = (TextView) findViewById(R.id.text_rhint2);
        hint3Text = (TextView) findViewById(R.id.text_rhint3);
        hint4Text = (TextView) findViewById(R.id.text_rhint4);
        hint5Text = (TextView) findViewById(R.id.text_rhint5);
        hint1Text.setOnClickListener(this);
        hint2Text.setOnClickListener(this);
        hint3Text.setOnClickListener(this);
        hint4Text.setOnClickListener(this);
        hint5Text.setOnClickListener(this);

        reasonEdit = (EditText) findViewById(R.id.edit_rhint);
        // 提交
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    /**
     * 处理前一页传递过来的数据，修改页面中的文字显示
     */
    private void loadExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null && extras.containsKey("lockgrantId")) {
            lockgrantId = extras.getString("lockgrantId");
        }
        if (extras != null && extras.containsKey("orgId")) {
            orgId = extras.getString("orgId");
        }
        if (extras != null && extras.containsKey("tab")) {
            tab = extras.getInt("tab");
            // 删除文字修改
            if (tab == 2) {
                titleText.setText("删除授权");

                hint1Text.setText("该用户已经搬离。");
                hint2Text.setText("该权限未使用真实姓名。");
                hint3Text.setText("您的权限登记信息不符。");
                hint4Text.setText("您提供的身份信息不完整或不准确。");
            }
        }
        // Checked after tab, so a username also replaces the "删除授权" title: with tab 2 and username
        // "A", the title shows "A".
        if (extras != null && extras.containsKey("username")) {
            String username = extras.getString("username");
            titleText.setText(username);
        }
        // Created only after the extras are read; onDestroy relies on this having run.
        requestQueue = Volley.newRequestQueue(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 提交
            case R.id.btn_submit:
                String reason = reasonEdit.getText().toString();
                // length counts UTF-16 chars, so "该用户已经搬离。" (8) passes while "不同意" (3) shows the
                // toast; spaces count toward the limit too.
                if (reason.length() >= 5) {
                    if (tab == 2) {
                        // 执行删除操作
                        delete(reason);
                    } else {
                        submitRefuse(reason);
                    }
                } else {
                    ToastUtils.showToast(context, "拒绝原因不能少于5个字！");
                }
                break;
            // Hints
            case R.id.text_rhint1:
                reasonEdit.setText(hint1Text.getText().toString());
                break;
            case R.id.text_rhint2:
                reasonEdit.setText(hint2Text.getText().toString());
                break;
            case R.id.text_rhint3:
                reasonEdit.setText(hint3Text.getText().toString());
                break;
            case R.id.text_rhint4:
                reasonEdit.setText(hint4Text.getText().toString());
                break;
            case R.id.text_rhint5:
                reasonEdit.setText("");
                break;
            case R.id.linear_left:
                ((Activity) context).overridePendingTransition(
                        R.anim.base_slide_remain, R.anim.base_slide_right_in);
                ((Activity) context).finish();
                break;
            default:
                break;
        }
    }

    /**
     * 提交拒绝原因
     */
    public void submitRefuse(String reason) {
        // Fixed status value sent with every refusal; its meaning is defined by the server.
        int status = 98;
        // Read from the static field on MainActivity when the request is built, not when the page
        // opened.
        String userId = MainActivity.userId;

        String encodedReason = StringUtils.urlEncode(reason);
        Map<String, String> params = new HashMap<String, String>();
        params.put("lockgrantId", lockgrantId);
        params.put("userId", userId);
        params.put("orgId", orgId);
        params.put("status", String.valueOf(status));
        // The map holds the raw reason while the URL carries the URL-encoded form, so the
        // signature is computed over the text before encoding.
        params.put("rejectReason", reason);
        params.put("version", "10");
        // The signature covers exactly the six map entries, and the query string repeats those
        // values plus sign, so any added parameter must go into both.
        String sign = new RequestSigner(params, AppConfig.signKey).sign();
        String url = AppConfig.apiBaseUrl
                + "/elock/grant/activate.do?lockgrantId=" + lockgrantId
                + "&userId=" + userId + "&status=" + status + "&orgId=" + orgId
                + "&rejectReason=" + encodedReason + "&version=10" + "&sign=" + sign;
        LogUtil.log("AuthRefuseActivity", url);

        // 显示加载框
        DialogHelper.showProgress(context);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.GET, url, null,
                new AuthRefuseSuccessListener(this),
                new AuthRefuseErrorListener(this));
        // The timeout comes from AppConfig; the retry count and backoff multiplier are Volley's
        // defaults, so a timed-out GET may be sent again.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConfig.timeoutMillis, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * 执行删除动作
     *
     * @param reason
     */
    private void delete(String reason) {
        // Delete sends deltype 3 and delreason in place of status, rejectReason and version.
        String userId = MainActivity.userId;

        String encodedReason = StringUtils.urlEncode(reason);
        LogUtil.log("AuthRefuseActivity", "lockgrantId = " + lockgrantId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("lockgrantId", lockgrantId);
        params.put("orgId", orgId);
        params.put("userId", userId);
        params.put("deltype", "3");
        params.put("delreason", reason);
        // As in submitRefuse, the map holds the unencoded reason and must list every query
        // parameter except sign.
        String sign = new RequestSigner(params, AppConfig.signKey).sign();
        String url = AppConfig.apiBaseUrl
                + "/elock/grant/delete.do?lockgrantId=" + lockgrantId
                + "&orgId=" + orgId + "&userId=" + userId + "&deltype=3"
                + "&delreason=" + encodedReason + "&sign=" + sign;
        LogUtil.log("AuthRefuseActivity", url);
        // 显示加载框
        DialogHelper.showProgress(context);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.GET, url, null,
                new AuthDeleteSuccessListener(this),
                new AuthDeleteErrorListener(this));
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConfig.timeoutMillis, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);

    }

}
