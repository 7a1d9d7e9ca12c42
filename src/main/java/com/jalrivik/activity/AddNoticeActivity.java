/*
 * Loads and saves the text of an organisation's notice. On creation it builds a Volley request
 * queue, takes orgId from the serialized CSBean extra "cs", and at once fetches the stored notice
 * into the edit field; the confirm button sends the field text back. Both calls are GET requests
 * whose parameter map is signed by SignatureUtil with HttpUtil.token, with the sign appended to
 * the query string. Each request opens a loading dialog that its listeners close, and the queue is
 * stopped when the activity is destroyed.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivik.model.CSBean;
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

public class AddNoticeActivity extends UIActivity  implements View.OnClickListener{
    private final static String TAG = "AddNoticeActivity";
    private Context mContext;
    private TextView title_text, text_right;
    private LinearLayout linear_left;
    EditText edit_notice;

	private String orgId="";
    private String content="";
    /**
     * imageurl and weburl are never assigned in this class, so they are always sent empty.
     */
    private String imageurl="";
    private String weburl="";
	/**
	 * Created in initData; both requests are added to it and it is stopped in onDestroy.
	 */
	private RequestQueue mQueue;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_add_notice);
       mContext = this;
       initView();
       initData();
    }

    @Override
    protected void onDestroy() {
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }
    private void initView(){
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("添加公告信息");

        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        text_right = (TextView) findViewById(R.id.text_right);
        text_right.setOnClickListener(this);
        text_right.setText("确定");
        text_right.setVisibility(View.VISIBLE);

        edit_notice = (EditText)findViewById(R.id.edit_notice);
    }

    private void initData(){
		mQueue = Volley.newRequestQueue(mContext);

		Bundle bundle = getIntent().getExtras();
		// Without the "cs" extra, orgId stays empty and the query below is still sent with that
		// empty value.
		if (bundle != null && bundle.containsKey("cs")) {
			CSBean cs = (CSBean) bundle.getSerializable("cs");
			orgId = cs.getOrgId();
		}
		queryByOrgId();
    }
    
    @Override
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			break;
		case R.id.text_right:
			content = edit_notice.getText().toString();
			// The text is sent as entered; this screen does no empty check before sending.
			addNotice();
			break;
		}
    }
    /*
     * 添加公告信息**/
    public void addNotice() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("orgId", orgId);
        map.put("content", content);
        map.put("imageurl", imageurl);
        map.put("weburl", weburl);

        // The signature is computed over the raw content, while the URL carries the URL-encoded
        // content; imageurl and weburl are appended without encoding.
        String sign = new SignatureUtil(map, HttpUtil.token).doSignature();
        String mUrl = HttpUtil.url+"/sysnotice/add.do?orgId="+orgId
        		+"&content="+StringUtils.urlEncode(content) 
        		+ "&imageurl=" + imageurl
        		+ "&weburl=" + weburl
        		+ "&sign=" + sign;
        LogUtil.i(TAG, mUrl);
        DialogUtil.showLoadingDialog(mContext);
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, mUrl, null, 
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
            	LogUtil.i(TAG, response.toString());
            	int statusCode;

				try {
					statusCode = response.getInt("statusCode");
	            	// Only status 200 counts as success and closes the screen; otherwise the
	            	// server message is toasted and the user can edit and retry.
	            	if(statusCode == 200){
	            		ToastUtil.MyToast(mContext, "添加公告信息成功！");
	            		finish();
					}else{
	            		String message = response.getString("message");
						ToastUtil.MyToast(mContext, message);
					}
				    DialogUtil.dismissDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply missing statusCode, or missing message on failure, lands here, so
					// the dialog is closed in this branch too.
					DialogUtil.dismissDialog();
					ToastUtil.MyToast(mContext, "服务器返回数据异常！");
				}
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
            	
            	DialogUtil.dismissDialog();
            	ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
            	LogUtil.i(TAG, "连接失败：" + error);
            }
        });
		// A 15000 ms timeout with zero retries and backoff multiplier 1.0 means a slow request
		// fails once after 15 seconds and goes to the error listener without being resent.
		jor.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        mQueue.add(jor);
    }
    /*
     * 根据orgId查询公告信息
     * */
    public void queryByOrgId() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("orgId", orgId);
        String sign = new SignatureUtil(map, HttpUtil.token).doSignature();
        String mUrl = HttpUtil.url+"/sysnotice/queryByOrgId.do?orgId="+orgId
        		+ "&sign=" + sign;
        LogUtil.i(TAG, mUrl);
        DialogUtil.showLoadingDialog(mContext);
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, mUrl, null, 
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
            	LogUtil.i(TAG, response.toString());
            	int statusCode;

				try {
				    // The dialog is closed before parsing, so a malformed reply still clears it;
				    // the JSON error itself is only logged.
				    DialogUtil.dismissDialog();
					statusCode = response.getInt("statusCode");
	            	if(statusCode == 200){
						// On success the field is filled only when the stored content is
						// non-empty, so an organisation with no notice starts with an empty field.
						String content = response.getString("content");
	            		if(StringUtils.isValidString(content)){
	            			edit_notice.setText(content);
						}
					}else{
	            		String message = response.getString("message");
						ToastUtil.MyToast(mContext, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
            	
            	DialogUtil.dismissDialog();
            	ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
            	LogUtil.i(TAG, "连接失败：" + error);
            }
        });
		jor.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        mQueue.add(jor);
    }
}
