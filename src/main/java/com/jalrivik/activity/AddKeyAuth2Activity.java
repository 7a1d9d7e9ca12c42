/*
 * Lists lock authorizations the user can share and grants the chosen one to a key fob. The KeyBean
 * comes in the "key" extra, and initDate copies matching entries from the static
 * FragmentLife.authlist into this screen's list: status 1, card type below 6 and lock status 0.
 * Tapping a row opens a HintDialog. When its callback reports id "1", addgrant4ys sends a signed
 * GET that grants the authorization to the key's account. On status 200 it sets result code 200
 * and SetKeyActivity.isUpdate, then finishes.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivik.adapter.KeyAuthAdapter;
import com.jalrivik.fragment.FragmentLife;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.KeyBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.HintDialog;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加钥匙扣授权
 */
public class AddKeyAuth2Activity extends UIActivity implements View.OnClickListener {
    private static final String TAG = "AddKeyAuth2Activity";

    private TextView title_text;
    Context mContext;
    private LinearLayout linear_left;
    private MyListView lv_authlist;

    /**
     * The filtered copy shown by the adapter. It is filled once in initDate, and row positions
     * index straight into it.
     */
    ArrayList<AuthInfoBean> authlist = new ArrayList<>();
    private KeyAuthAdapter adapter;
    KeyBean key = null;

    private RequestQueue mQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_key_auth2);
        mContext = this;

        initView();
        initDate();
    }

    @Override
    protected void onDestroy() {
        // The request queue is stopped after the base class's onDestroy, so pending grant requests
        // are not delivered once the screen is gone.
        super.onDestroy();
        if (mQueue != null) {
            mQueue.stop();
        }
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("添加钥匙扣授权");
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        lv_authlist =(MyListView)findViewById(R.id.lv_authlist);
        lv_authlist.hideFooterView();
        adapter = new KeyAuthAdapter(authlist,mContext);
        lv_authlist.setAdapter(adapter);
        lv_authlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final AuthInfoBean authInfo = authlist.get(position);
                // Each row gets its own listener that captures that row's AuthInfoBean. The grant
                // is sent for that entry and the key fob read in initDate.
                final HintDialog.OnHintClickListener listener = new HintDialog.OnHintClickListener() {
                    @Override
                    public void getText(String id, int tips_type) {
                        if (id == "1"){
                            addgrant4ys(key,authInfo);
                        }
                    }
                };
                // Type 11 is passed to HintDialog as the dialog kind; the grant is sent only from
                // its callback.
                final HintDialog dialog = new HintDialog(mContext,
                        listener, R.style.auth_dialog, 11);
                dialog.show();
            }
        });
    }

    private void initDate() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            if (bundle.containsKey("key")){
                key = (KeyBean)bundle.getSerializable("key");
            }
        }
        mQueue = Volley.newRequestQueue(mContext);
        // The source list is FragmentLife.authlist, read as it stands now. If it is empty or
        // nothing matches the filter, the list stays empty and nothing can be granted.
        for (int i = 0;i < FragmentLife.authlist.size();i++){
            AuthInfoBean auth = FragmentLife.authlist.get(i);
            if (auth.getStatus() == 1&&auth.getCardtype() < 6&&auth.getLockstatus() == 0){
                authlist.add(auth);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linear_left:
                ((Activity)mContext).overridePendingTransition(R.anim.base_slide_remain,
                        R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;
        }
    }

    void addgrant4ys(KeyBean key,AuthInfoBean authInfo){
        // From the authorization it takes the lock package, room and card type (sent as grantway).
        // From the key fob it takes the target account, name and mobile.
        String lockpackageId = authInfo.getLockpackageId();
        int grantway = authInfo.getCardtype();
        String roomid = authInfo.getRoomid();

        String useraccount = key.getAccount();
        String username = key.getTruename();
        String contactway = key.getMobile();

        // Both times are built from the current time in whole seconds cast to int. startTime comes
        // from DateUtil.formatDateTimePlus and endTime from DateUtil.formatDateTime.
        String startTime = DateUtil.formatDateTimePlus((int) (System.currentTimeMillis()/1000));
        String endTime = DateUtil.formatDateTime((int) (System.currentTimeMillis()/1000));
        // This map is the signed parameter set. vaildnum is fixed to "0" and masteruserId is the
        // logged-in user.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("lockpackageId", lockpackageId);
        headers.put("useraccount", useraccount);
        headers.put("grantway", String.valueOf(grantway));
        headers.put("username", username);
        headers.put("vaildTime", endTime);
        headers.put("vaildnum", "0");
        headers.put("roomid", roomid);
        headers.put("contactway", contactway);
        headers.put("masteruserId", MainActivity.userId);

        SignatureUtil md5 = new SignatureUtil(headers, HttpUtil.token);
        String sign = md5.doSignature();

        // Only username is URL-encoded in the query string; the other values are appended as they
        // are.
        String url = HttpUtil.url
                +"/elock/grant/addgrant4ys.do?lockpackageId="+lockpackageId
                +"&useraccount="+useraccount +"&username="+StringUtils.urlEncode(username)
                +"&vaildTime="+startTime +"&contactway="+contactway +"&grantway="+grantway
                +"&roomid="+roomid+"&masteruserId="+MainActivity.userId+"&vaildnum=0&sign="+sign;
        LogUtil.i(TAG,url);
        DialogUtil.showLoadingDialog(mContext);
        JsonObjectRequest mJsonObjectReq = new JsonObjectRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject arg0) {
                        LogUtil.i(TAG,arg0.toString());
                        try {
                            int code = arg0.getInt("statusCode");
                            // On success, result code 200 is set with an empty Intent before
                            // finishing, so the screen that started this one can tell a grant was
                            // made.
                            if (code == 200){
                                ToastUtil.MyToast(mContext,"授权成功！");
                                SetKeyActivity.isUpdate = true;
                                Intent intent_result = new Intent();
                                setResult(200,intent_result);
                                ((Activity)mContext).finish();
                            }else {
                                String msg = arg0.getString("message");
                                ToastUtil.MyToast(mContext,msg);
                            }
                            // The loading dialog is dismissed in both the success and the
                            // server-error branch; a JSON parse failure dismisses it in the catch
                            // block instead.
                            DialogUtil.dismissDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DialogUtil.dismissDialog();
                            ToastUtil.MyToast(mContext, "数据解析失败！");
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                DialogUtil.dismissDialog();
                ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
                LogUtil.i(TAG, "连接失败："+arg0);
            }
        });
        //设置超时时间（毫秒）
        mJsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        // Adding request to volley request queue
        mQueue.add(mJsonObjectReq);
    }
}
