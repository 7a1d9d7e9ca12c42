/*
 * Receives WeChat pay results through the intents passed to the API in onCreate and onNewIntent.
 * Code 0 shows a success toast and sets SetPurseActivity.isUpdate. It then finishes the static
 * RechargeActivity.instance and this activity. Code -1 shows a failure toast, and code -2 a cancel
 * toast, and both finish. Any other code leaves the activity open.
 */
package com.jalrivik.activity.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.activity.R;
import com.jalrivik.activity.RechargeActivity;
import com.jalrivik.activity.SetPurseActivity;
import com.jalrivik.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
    private static final String TAG = "WXPayEntryActivity";
    private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpay_entry);
		
		context = this;
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(this.getIntent(), this);
	}

	/**
	 * 在微信处理完后调用。
	 */
	@Override
	public void onResp(BaseResp resp) { 
		switch (resp.errCode) {
		case 0:
		    ToastUtil.MyToast(context, "充值成功"); 
		    SetPurseActivity.isUpdate = true;
	        // The static instance must be non-null here, otherwise this line throws before this
	        // activity finishes.
	        RechargeActivity.instance.finish();
	        finish();
			break;
		case -1:
			ToastUtil.MyToast(context, "充值失败"); 
    		finish();
			break;
		case -2:
			ToastUtil.MyToast(context, "充值已取消");  
    		finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent keeps getIntent() consistent with the intent being handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
	}
	
	

}
