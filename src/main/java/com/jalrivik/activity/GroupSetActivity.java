/*
 * Edits two switches of a lock group, whether it is shown and whether real-name verification is
 * required, and submits them to the server. initData creates a Volley queue, reads the
 * LockGroupBean and an optional title from the extras, and sets each switch and its icon from the
 * bean's flags. Tapping an icon flips its flag and swaps the image. Submit encodes both flags,
 * signs them together with the package id, and sends a GET through the queue, which onDestroy
 * stops. On a 200 status the screen sets LockGroupActivity.isUpdate and closes.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivik.model.LockGroupBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupSetActivity extends UIActivity implements View.OnClickListener{

    private static final String TAG = "GroupSetActivity";
    /**
     * Assigned to this activity in onCreate; the casts to Activity in onClick rely on that.
     */
    Context mContext;
    private RequestQueue mQueue;
    private Button btn_submit;
    private LinearLayout linear_left;
    private ImageView img_look,img_real;
    /**
     * Stays null when the "lgb" extra is missing; in that case lockpackageId stays "" and both
     * flags stay false.
     */
    private LockGroupBean lgb = null;
    private TextView title_text;
    private boolean isLook = false;//是否展示，true为展示；默认为false
    private boolean isReal = false;//是否实名认证，true为认证；默认为false
    private String lockpackageId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_set);
        mContext = this;
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Relies on initData having created the queue during onCreate.
        mQueue.stop();
        super.onDestroy();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("组包设置");
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        img_real = (ImageView) findViewById(R.id.img_real);
        img_look = (ImageView) findViewById(R.id.img_look);
        img_look.setOnClickListener(this);
        img_real.setOnClickListener(this);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    private void initData() {
        // The queue is created before the extras are checked, so it exists for onDestroy even when
        // no bean was passed.
        mQueue = Volley.newRequestQueue(mContext);
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null && mBundle.containsKey("lgb")) {
            lgb = (LockGroupBean) mBundle.getSerializable("lgb");
            lockpackageId = lgb.getLockpackageId();
            // Only a value of exactly 1 turns a switch on. For example, needreal 2 leaves isReal
            // false.
            if (lgb.getShowflag() == 1) {
                isLook = true;
            }
            if (lgb.getNeedreal() == 1) {
                isReal = true;
            }
        }

        // The name extra replaces the fixed title from initView only when it is non-empty.
        if (mBundle != null && mBundle.containsKey("name")) {
            String name = mBundle.getString("name");
            if (StringUtils.isNotEmpty(name)) {
                title_text.setText(name);
            }
        }

        // The icons are synced with the flags once here; after that, each click updates flag and
        // icon together.
        if (isLook) {
            img_look.setBackgroundResource(R.mipmap.lock_group_choosed);
        } else {
            img_look.setBackgroundResource(R.mipmap.lock_group_nochoose);
        }
        if (isReal) {
            img_real.setBackgroundResource(R.mipmap.lock_group_choosed);
        } else {
            img_real.setBackgroundResource(R.mipmap.lock_group_nochoose);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                updateShowReal();
                break;
            case R.id.img_look:
                if (isLook) {
                    isLook = false;
                    img_look.setBackgroundResource(R.mipmap.lock_group_nochoose);
                } else {
                    isLook = true;
                    img_look.setBackgroundResource(R.mipmap.lock_group_choosed);
                }
                break;
            case R.id.img_real:
                if (isReal) {
                    isReal = false;
                    img_real.setBackgroundResource(R.mipmap.lock_group_nochoose);
                } else {
                    isReal = true;
                    img_real.setBackgroundResource(R.mipmap.lock_group_choosed);
                }
                break;
            case R.id.linear_left:
                ((Activity) mContext)
                        .overridePendingTransition(R.anim.base_slide_remain,
                                R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;

            default:
                break;
        }
    }

    private void updateShowReal() {
        // The show flag is encoded as 1/0, but real-name uses 1/2, so a cleared real-name switch
        // sends "2", not "0".
        String looks = "0";
        String reals = "0";
        if (isLook) {
            looks = "1";
        } else {
            looks = "0";
        }

        // 实名认证：1 为需要，2 为不需要
        if (isReal) {
            reals = "1";
        } else {
            reals = "2";
        }

        // The signature covers the same three values that are appended to the URL, so any
        // parameter added or changed in one place must be changed in the other as well.
        Map<String, String> map = new HashMap<>();
        map.put("showflag", looks);
        map.put("needreal", reals);
        map.put("lockpackageId", lockpackageId);
        String signature = new SignatureUtil(map, HttpUtil.token).doSignature();

        String url = HttpUtil.url + "/elockpackage/updateShowReal.do?" +
                "lockpackageId=" + lockpackageId +
                "&showflag=" + looks +
                "&needreal=" + reals +
                "&sign=" + signature;
        LogUtil.i(TAG, url);
        // The loading dialog is dismissed in both the response and the error listener.
        DialogUtil.showLoadingDialog(mContext);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(TAG, response.toString());
                DialogUtil.dismissDialog();
                try {
                    // A missing field throws JSONException; it is only logged, the dialog is
                    // already gone, and the screen stays open.
                    int statusCode = response.getInt("statusCode");
                    if (statusCode == 200) {
                        ToastUtil.MyToast(mContext, "组包设置成功！");
                        // The static flag is set before finishing, so it is already true when this
                        // screen closes.
                        LockGroupActivity.isUpdate = true;
                        finish();
                    } else {
                        String msg = response.getString("message");
                        ToastUtil.MyToast(mContext, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.i(TAG, "连接失败：" + error);
                ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
                DialogUtil.dismissDialog();
            }
        });
        // A 15000 ms timeout, 0 retries and a backoff multiplier of 1.0 mean a single attempt,
        // which falls to the error listener after about 15 seconds without a reply.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        mQueue.add(request);
    }
}
