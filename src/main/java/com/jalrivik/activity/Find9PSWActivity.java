/*
 * Asks the user to re-enter the login password before gesture-password changes are allowed.
 * Tapping the right-hand title button reads the text field, rejects empty input, and has checkPSW
 * post userId, password and a signature to the server through the Volley queue built in initData.
 * The "tab" extra read at start-up decides what happens after the server returns status 200. For
 * 9, LocusPWActivity is opened for a fresh gesture setup; for 8, result code 300 is returned to
 * the caller. In every success case this screen then finishes.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalrivik.R;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MultipartRequest;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手势密码验证登录密码界面
 */
public class Find9PSWActivity extends UIActivity implements
        View.OnClickListener {
    private static final String TAG = "Find9PSWActivity";
    private TextView title_text ,text_right,text_second;
    private LinearLayout linear_left;
    private EditText edit_phone,edit_code;
    private Context mContext;
    private RequestQueue mQueue;
    private String psw=null;
    /**
     * Read from the intent's "tab" extra in initData and left at 0 when absent. Only 9 and 8
     * change what a successful check does; any other value just closes the screen.
     */
    private int tab=0; //  用来区分从哪个界面进入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find9_psw);
        mContext = this;
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (mQueue != null) {
            // Stops the dispatchers of the queue made in initData, so requests from this destroyed
            // screen are no longer processed.
            mQueue.stop();
        }
        super.onDestroy();
    }

    private void initView() {
        text_right = (TextView) findViewById(R.id.text_right);
        text_right.setText("\u786e\u5b9a");
        text_right.setVisibility(View.VISIBLE);
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("\u5bc6\u7801\u9a8c\u8bc1");
        text_right.setOnClickListener(this);
        linear_left.setOnClickListener(this);

        edit_phone = (EditText) findViewById(R.id.edit_phone);
        text_second = (TextView) findViewById(R.id.text_second);
        text_second.setOnClickListener(this);
        edit_code = (EditText) findViewById(R.id.edit_code);

    }


    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("tab")) {
            tab = bundle.getInt("tab");
        }
        // One queue per activity instance; it must exist before checkPSW can be reached from the
        // click handler.
        mQueue = Volley.newRequestQueue(mContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Back button: closes the screen with the same slide animation pair used elsewhere in
            // this flow.
            case R.id.linear_left:
                ((Activity) mContext).overridePendingTransition(
                        R.anim.base_slide_remain,
                        R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;

            case R.id.text_right:

                // The text of edit_phone is what gets sent as the password in checkPSW.
                String password = edit_phone.getText().toString();

                // Empty input never reaches the server; a toast is shown and the screen stays
                // open.
                if (StringUtils.isNotEmpty(password)) {
                    checkPSW(password);
                } else {
                    ToastUtil.MyToast(mContext, "\u767b\u5f55\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                }
                break;

            default:
                break;
        }

    }



    /**
     * Sends the typed password for MainActivity.userId in a signed multipart POST. The outcome is
     * handled entirely in the callbacks, because the method returns before the server replies.
     */
    public void checkPSW(final String mPSW) {
        Map<String,String> map=new HashMap<String, String>();
        map.put("userId", MainActivity.userId);
        map.put("password", mPSW);
        SignatureUtil signture=new SignatureUtil(map, HttpUtil.token);
        // The signature is computed while the map holds only userId and password, so "sign" is not
        // part of its own input. Adding sign before this call would change the signed set.
        String mSign=signture.doSignature();
        map.put("sign", mSign);
        // 密码放在 POST 表单里，不进地址
        String url = HttpUtil.url + "/etuser/checkByIdAndPwd.do";
        // 不记录密码
        LogUtil.i(TAG, url + " userId=" + MainActivity.userId);
        MultipartRequest multipartRequest = new MultipartRequest(url,
                new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtil.dismissDialog();
                ToastUtil.MyToast(mContext, "\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25\uff01");
                LogUtil.i(TAG, "\u8fde\u63a5\u5931\u8d25\uff1a" + error);
            }
        }, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String reply) {
                        LogUtil.i(TAG, reply);
                        try {
                            JSONObject response = new JSONObject(reply);
                            int code = response.getInt("statusCode");
                            // 200 means the password was accepted. Any other code shows the
                            // server's "message" and leaves the screen open for another try.
                            if (code == 200){
                                // Passing tab 9 on makes LocusPWActivity discard any stored
                                // gesture hash and start at its first-setup stage, without asking
                                // for the old pattern.
                                if(tab==9) {  // 说明是从9宫格点击忘记密码点击进入的
                                    /*设置手势密码*/
                                    Intent intent=new Intent(mContext,LocusPWActivity.class);
                                    Bundle bundle=new Bundle();
                                    bundle.putInt("tab", 9);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    ((Activity)mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                                }else if(tab==8) {
                                    Intent intent=new Intent();
                                    // Result code 300 with an empty intent tells the caller the
                                    // check passed; the finish below delivers it.
                                    setResult(300,intent);
                                }
                                ((Activity) mContext).finish();
                            } else {
                                String msg = response.getString("message");
                                ToastUtil.MyToast(mContext, msg);

                            }
                            DialogUtil.dismissDialog();
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                }, map);
        // One retry. With a backoff multiplier of 1 the retry's timeout doubles, e.g. 10000 ms
        // becomes 20000 ms.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(HttpUtil.timeOut, 1, 1f));
        mQueue.add(multipartRequest);
    }


}
