/*
 * Shows the signed-in user's own details from shared preferences (true name, the account passed
 * through PhoneUtil.goneMobile, and an optional head image), then on submit registers that user as
 * their own authorized account. The stored certtype picks the request: "111" runs addAuthAccount,
 * and any other value, including an empty one, runs addAuthAccountAbroad. Both requests run behind
 * a loading dialog. On a 200 status each reads authUserId from the response's params object, sets
 * ECManageActivity.isUpdate and opens ECAuthChooseActivity with that id. It then finishes
 * ECRelationActivity.ins when one is held, and finishes this screen.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.BitmapUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 自助配卡 1/3 - 本人资料
 */
public class ECRealMsgActivity extends UIActivity implements View.OnClickListener, CallBackListener {

	private static final String TAG = "ECRealMsgActivity";
	
	private TextView title_text;
	private LinearLayout linear_left;
	private TextView text_truename;
	private TextView text_phone;
	private ImageView img_userhead;
	
	/**
	 * Starts as an empty string so onClick can call equals on it even before initDate runs;
	 * initDate replaces it with the stored value, or empty when nothing is stored.
	 */
	private String certtype = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated first, because initView's findViewById lookups only find
		// views in the current content view.
		setContentView(R.layout.activity_ecreal_msg);
		initView();
		// Runs after initView because it writes into the text and image views that initView looked
		// up.
		initDate();
	}

	private void initView() {
	    title_text = (TextView) findViewById(R.id.text_title);
	    title_text.setText("自助配卡 1/3");
	    linear_left = (LinearLayout) findViewById(R.id.linear_left);
	    linear_left.setOnClickListener(this);
	    text_truename = (TextView) findViewById(R.id.text_truename);
	    text_phone = (TextView) findViewById(R.id.text_phone);
	    findViewById(R.id.btn_submit).setOnClickListener(this);
	    img_userhead = (ImageView) findViewById(R.id.img_userhead);
	}

	private void initDate() {
		SharedPreferences SPU = SharedPreferencesUtil.getInstance(mContext);
		text_truename.setText(SPU.getString("truename", ""));
		text_phone.setText(PhoneUtil.goneMobile(SPU.getString("account", "")));
		String headicon = SPU.getString("headicon", "");
		// The head image is decoded only when a non-empty string is stored; otherwise the image
		// view keeps the background from its layout.
		if(StringUtils.isNotEmpty(headicon)){
			Drawable drawable = BitmapUtil.BitmapToDrawable(BitmapUtil.convertStringToIcon(headicon));
            img_userhead.setBackgroundDrawable(drawable);
		}
		// Read once here; onClick uses this value to choose between the two add requests.
		certtype = SPU.getString("certtype", "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.linear_left:
			((Activity) mContext).finish();
			break;
		//提交
		case R.id.btn_submit:
			// Exact string match: "111" takes the branch documented as domestic, and every other
			// value, such as "" when nothing was stored, takes the abroad branch.
			if(certtype.equals("111")){
				addAuthAccount();
			}else{
				addAuthAccountAbroad();
			}
			break;
		}
	}
	
	/**
	 * 添加用户（海外）
	 */
	public void addAuthAccountAbroad() {
		// The manager id comes from the static MainActivity.userId here, while addAuthAccount
		// reads "userId" from shared preferences.
		String userId = MainActivity.userId;
		Map<String, String> params = new HashMap<String, String>();
		params.put("mgrUserId", userId);
		// An empty authUserId with addType "1" and relation 本人 matches what addAuthAccount sends;
		// ECRealNameFalseActivity sends addType "2" with a stored relation instead.
		params.put("authUserId", "");
		params.put("addType", "1");
		params.put("userRelation", "本人");
		params.put("cardno", "");
		params.put("truename", "");
		params.put("surnameen", "");
		params.put("country", "");
		params.put("birthdate", "");
		params.put("certsex", "");
		params.put("validdate", "");
		params.put("localtel", "");
		params.put("certtype", "");
		params.put("cardurl1", "");
		params.put("cardurl2", "");
		params.put("cardurl3", "");
		DialogUtil.showLoadingDialog(mContext);
		RequestUtil.sendRequest(mContext, params, new ParserBase(), "/accesscard/addAuthAccountAbroad.do", new CallBackListener() {
			@Override
			public void onCallBack(String url, ResponseBase rb) {
				// Dismissed first, before any status check, so the dialog closes on success and on
				// failure alike.
				DialogUtil.dismissDialog();
				// If params or authUserId is missing, the JSONException lands in the catch below:
				// nothing opens and this screen stays.
				try {
				if (rb.statusCode == 200) {
					String authUserId = rb.jsonObject.getJSONObject("params").getString("authUserId");
					ECManageActivity.isUpdate = true;
					Intent intent = new Intent(ECRealMsgActivity.this.mContext ,ECAuthChooseActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("authUserId", authUserId);
					intent.putExtras(bundle);
					ECRealMsgActivity.this.mContext.startActivity(intent);
					// The static reference is null-checked, so the step is skipped when no
					// ECRelationActivity instance is held.
					if(ECRelationActivity.ins != null){
						ECRelationActivity.ins.finish();
					}
					finish();
				} else {
					ToastUtil.MyToast(ECRealMsgActivity.this.mContext, rb.message);
				}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 添加用户（国内）
	 */
	public void addAuthAccount() {
		// Here the dialog opens before the params are built, and the callback below dismisses it
		// only when the returned url matches.
		DialogUtil.showLoadingDialog(mContext);
		Map<String, String> params = new HashMap<String, String>();
		params.put("mgrUserId", SharedPreferencesUtil.getInstance(mContext).getString("userId", ""));
		params.put("authUserId", "");
		params.put("addType", "1");
		params.put("userRelation", "本人");
		params.put("certtype", "111");
		params.put("txsign", "");
		params.put("txresult", "");
		params.put("appid", "YOUR_APP_ID");
		RequestUtil.sendRequest(mContext, params, new ParserBase(), "/tencent/addAuthAccount.do", new CallBackListener() {
			@Override
			public void onCallBack(String url, ResponseBase rb) {
				// Only a callback carrying this exact path is handled; for any other url nothing
				// runs and the loading dialog stays up.
				if (url.equals("/tencent/addAuthAccount.do")) {
					DialogUtil.dismissDialog();
					if (rb.statusCode == 200) {
						try {
							Log.i("AuthSDKUtil", rb.jsonObject.toString());
							String authUserId = rb.jsonObject.getJSONObject("params").getString("authUserId");
							ECManageActivity.isUpdate = true;
							Intent intent = new Intent(ECRealMsgActivity.this.mContext, ECAuthChooseActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("authUserId", authUserId);
							intent.putExtras(bundle);
							ECRealMsgActivity.this.mContext.startActivity(intent);
						} catch (JSONException e) {
							// The JSON error is only logged and execution continues below, so
							// ECRelationActivity and this screen are still finished without
							// ECAuthChooseActivity being opened.
							e.printStackTrace();
						}
						//本人
						if(ECRelationActivity.ins != null){
							ECRelationActivity.ins.finish();
						}
						finish();
					} else {
						// On a non-200 status the server message is toasted and ECRelationActivity
						// is finished, but this screen stays open.
						Log.i("AuthSDKUtil", "false");
						ToastUtil.MyToast(mContext, rb.message);
						if(ECRelationActivity.ins != null){
							ECRelationActivity.ins.finish();
						}
					}
				}
			}
		});
	}

	/**
	 * Implements CallBackListener for this class with the same steps as the callback in
	 * addAuthAccount: it acts only on the addAuthAccount.do path, opens ECAuthChooseActivity on
	 * 200 with the returned authUserId, and toasts the message otherwise.
	 */
	@Override
	public void onCallBack(String url, ResponseBase rb) {
		if (url.equals("/tencent/addAuthAccount.do")) {
			DialogUtil.dismissDialog();
			if (rb.statusCode == 200) {
				try {
					Log.i("AuthSDKUtil", rb.jsonObject.toString());
					String authUserId = rb.jsonObject.getJSONObject("params").getString("authUserId");
					ECManageActivity.isUpdate = true;
					Intent intent = new Intent(mContext ,ECAuthChooseActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("authUserId", authUserId);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(ECRelationActivity.ins != null){
					ECRelationActivity.ins.finish();
				}
				finish();
			} else {
				Log.i("AuthSDKUtil", "false");
				ToastUtil.MyToast(mContext, rb.message);
				if(ECRelationActivity.ins != null){
					ECRelationActivity.ins.finish();
				}
			}
		}
	}
}
