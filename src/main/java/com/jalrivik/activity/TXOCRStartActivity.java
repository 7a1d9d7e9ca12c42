/*
 * Starts an identity check for the stored user. A submit tap is throttled and then gated on the
 * storage permission. It then asks the server for signed session parameters and hands them to
 * FaceSDKUtil, which launches the OCR flow. This class closes the loading dialog itself only when
 * the reply fails or cannot be parsed.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrivik.model.ModelCallBack;
import com.jalrivik.model.ModelException;
import com.jalrivik.model.PermissionModel;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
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

public class TXOCRStartActivity extends UIActivity implements View.OnClickListener {
    private TextView tvName;

    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to this object, so
     * destroying an older instance never clears a newer one's reference.
     */
    public static TXOCRStartActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_txocrstart);
		instance = this;
		initView();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void initView() {
		((TextView) findViewById(R.id.text_title))
	     		  .setText("用户信息认证");
		findViewById(R.id.linear_left).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);

		tvName = findViewById(R.id.tvName);

		// The label depends on the server base address: an exact match with this one address gives
		// the first name, and any other address gives the second.
		if (HttpUtil.url_server.equals("https://server.example:8443")) {
			tvName.setText("罗湖门禁");
		}else{
			tvName.setText("小石回家");
		}

	}


	/**
	 * Time of the last accepted submit tap, in milliseconds; starting at 0 lets the first tap
	 * through.
	 */
	private long mDownTime = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linear_left:
				((Activity) mContext).finish();
				break;

			case R.id.btn_submit:
				// Taps within 2000 ms of the last accepted tap are refused without updating
				// mDownTime. For example, after a tap accepted at 10000, a tap at 11500 is refused
				// and one at 12000 passes.
				if (Math.abs(System.currentTimeMillis() - mDownTime) < 2000) {
					ToastUtil.MyToast(mContext, "你点的太快了");
					break;
				}

				mDownTime = System.currentTimeMillis();

				// The parameter request starts only after the storage permission group is granted;
				// a refusal leaves the screen as it was.
				PermissionModel.request(mContext, Permission.Group.STORAGE,
						new ModelCallBack<Void>() {
							@Override
							public void onResponse(Void response) {
								getParameter();
							}

							@Override
							public void onFail(ModelException cause) {
							}
				});
				break;
		}
	}

	private void getParameter(){
		DialogUtil.showLoadingDialog(mContext);

		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", SharedPreferencesUtil.getInstance(mContext).getString("userId", ""));
		map.put("appId", com.jalrivik.util.txface.BuildConfig.appId);

		RequestUtil.sendRequest(mContext, map, new ParserBase(),
				"/tencent/sdk/getParameter.do", new CallBackListener() {
					@Override
					public void onCallBack(String interfaceName,
										   ResponseBase response) {

						if (response.statusCode == 200) {
							try {
								JSONObject jsonObject = response.jsonObject;
								// All four values must be present under params; a missing one
								// throws JSONException, whose handler closes the dialog and shows
								// the data-error toast.
								JSONObject params = jsonObject.getJSONObject("params");

								String sdkNonce = params.getString("sdkNonce");
								String sdkOrderNo = params.getString("sdkOrderNo");
								String sdkVersion = params.getString("sdkVersion");
								String sdkSign = params.getString("sdkSign");

								FaceSDKUtil.getInstance().setParam(SharedPreferencesUtil.getInstance(mContext).getString("userId", ""),
										sdkNonce, sdkOrderNo, sdkVersion, sdkSign);

								FaceSDKUtil.getInstance().startOcrDemo(mContext);

							} catch (JSONException e) {
								e.printStackTrace();
								DialogUtil.dismissDialog();
								ToastUtil.MyToast(mContext, "数据异常");
							}

						} else {
							DialogUtil.dismissDialog();
							ToastUtil.MyToast(mContext, response.message);
						}
					}
				});
	}


}
