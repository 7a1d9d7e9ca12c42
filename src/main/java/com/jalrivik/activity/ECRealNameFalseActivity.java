/*
 * Review-submission screen for card setup, with a back button and a worker button that submits the
 * identity-check result. The worker button reads authUserId through SharedPreUtil and calls
 * getIDResult. That method posts the order number, nonce, sign and username held by FaceSDKUtil
 * together with the stored relation. A 200 status sets ECManageActivity.isUpdate and closes the
 * flow's screens and this one. addAuthAccount posts an addType "2" account request with a given
 * sign and result, and closes the flow screens on both success and failure.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;
import com.jalrivik.util.txface.FaceSDKUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 自助配卡 - 提交审核
 */
public class ECRealNameFalseActivity extends UIActivity implements View.OnClickListener {

	private static final String TAG = "ECRealNameFalseActivity";
	
	private TextView title_text;
	private LinearLayout linear_left;
	private String token = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecreal_name_false);
		initView();
		initDate();
	}

	private void initView() {
	    title_text = (TextView) findViewById(R.id.text_title);
	    title_text.setText("提交审核");
	    linear_left = (LinearLayout) findViewById(R.id.linear_left);
	    linear_left.setOnClickListener(this);
	    findViewById(R.id.btn_restart).setOnClickListener(this);
	    findViewById(R.id.btn_worker).setOnClickListener(this);
	}

	private void initDate() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.linear_left:
			((Activity) mContext).finish();
			break;
		// Restart does exactly what the back area does: it finishes this screen.
		case R.id.btn_restart: // 上一步
			((Activity) mContext).finish();
			break;
		case R.id.btn_worker:
			// Read through SharedPreUtil.init, while addAuthAccount reads through
			// SharedPreferencesUtil.getInstance; it is an empty string when nothing is stored.
			String authUserId = SharedPreUtil.init(mContext).getString("authUserId", "");
			// The SDK result is sent as the fixed value 0 from this button.
			getIDResult(0, authUserId, mContext);
			break;
		}
	}
	
	/**
	 * 添加用户
	 */
	public void addAuthAccount(String txSign, int txResult) {
		DialogUtil.showLoadingDialog(mContext);

		// These keys hold what ECRealNameActivity's others dialog committed, so authUserId is
		// empty straight after that dialog.
		String userRelation = SharedPreferencesUtil.getInstance(mContext).getString("userRelation", "");
		String authUserId = SharedPreferencesUtil.getInstance(mContext).getString("authUserId", "");
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("mgrUserId", SharedPreferencesUtil.getInstance(mContext).getString("userId", ""));
		params.put("authUserId", authUserId);
		// addType "2", where ECRealMsgActivity's self path sends "1".
		params.put("addType", "2");
		params.put("userRelation", userRelation);
		params.put("certtype", "111");
		// 腾讯云sign
		params.put("txsign", txSign);
		// The int is sent as its decimal text; for example, a txResult of 0 becomes "0".
		params.put("txresult", String.valueOf(txResult));
		params.put("appid", "YOUR_APP_ID");
		RequestUtil.sendRequest(mContext, params, new ParserBase(), "/tencent/addAuthAccount.do", new CallBackListener() {
			@Override
			public void onCallBack(String url, ResponseBase rb) {
				DialogUtil.dismissDialog();
				if (rb.statusCode == 200) {
					try {
						Log.i("AuthSDKUtil", rb.jsonObject.toString());
						// The value is read and discarded, but the read still throws JSONException
						// when params or authUserId is missing. That jumps to the catch and skips
						// closing the screens and finishing.
						rb.jsonObject.getJSONObject("params").getString("authUserId");

						if(SetRealActivity.instance != null){
							SetRealActivity.instance.finish();
						}
						if(RealNameOutActivity.instance != null){
							RealNameOutActivity.instance.finish();
						}
						if(ECRelationActivity.ins != null){
							ECRelationActivity.ins.finish();
						}
						ECManageActivity.isUpdate = true;
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Log.i("AuthSDKUtil", "false");
					ToastUtil.MyToast(mContext, rb.message);
					// On failure the flow screens are finished after the toast, but this screen
					// stays open.
					if(SetRealActivity.instance != null){
						SetRealActivity.instance.finish();
					}
					if(RealNameOutActivity.instance != null){
						RealNameOutActivity.instance.finish();
					}
					if(ECRelationActivity.ins != null){
						ECRelationActivity.ins.finish();
					}
				}
			}
		});
	}

	/**
	 * 获取身份认证的结果
	 */
	private void getIDResult(int sdkResult, String userId, Context mContext) {
		DialogUtil.showLoadingDialog(mContext);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("appId", com.jalrivik.util.txface.BuildConfig.appId);
		// Order number, nonce, sign and username are sent exactly as the FaceSDKUtil singleton
		// currently holds them.
		params.put("sdkOrderNo", FaceSDKUtil.getInstance().orderNo);// SDK订单号
		params.put("sdkNonce", FaceSDKUtil.getInstance().nonce);// 随机数
		params.put("sdkSign", FaceSDKUtil.getInstance().sign);// 签名
		params.put("sdkResult", String.valueOf(sdkResult));
		params.put("userRelation", SharedPreUtil.init(mContext).getString("userRelation", ""));
		params.put("trueName", FaceSDKUtil.getInstance().username);  // 姓名
		RequestUtil.sendRequest(mContext, params, new ParserBase(), "/tencent/sdk/getIDResult.do", new CallBackListener() {
			@Override
			public void onCallBack(String url, ResponseBase rb) {
				DialogUtil.dismissDialog();
				if (rb.statusCode == 200) {
					ECManageActivity.isUpdate = true;
					// The flow screens are closed before this one finishes, so none of them is
					// left behind on the stack.
					finishActivity();
					finish();
				} else {
					Log.i("AuthSDKUtil", "false");
					ToastUtil.MyToast(mContext, rb.message);
				}
			}
		});
	}
	
	/**
	 * 关闭认证流程中的activity
	 */
	private void finishActivity(){
		// Each static instance is null-checked, so any screen that holds no instance is skipped.
		if(SetRealActivity.instance != null){
			SetRealActivity.instance.finish();
		}
		if(TXOCRStartActivity.instance != null){
			TXOCRStartActivity.instance.finish();
		}
		if(TXOCRResultActivity.instance != null){
			TXOCRResultActivity.instance.finish();
		}
		if(TXFaceStartActivity.instance != null){
			TXFaceStartActivity.instance.finish();
		}
		if(ECRelationActivity.ins != null){
			ECRelationActivity.ins.finish();
		}
		if(TXFaceResultActivity.instance != null){
			TXFaceResultActivity.instance.finish();
		}
	}
}
