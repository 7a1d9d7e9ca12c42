/*
 * Receives WeChat SDK results for authorization and sharing. onCreate and onNewIntent pass the
 * delivering intent to the API, which calls back onResp on this handler. A successful SendAuth
 * response sends its code to "/etuser/bindPay.do" with MainActivity.userId and paytype 2. A 200
 * status there sets WithdrawalsActivity's static paytype and isUpdate. Other successes, and
 * refusals or cancels, show a toast and finish. The loading dialog from DialogUtil is shared:
 * onResp closes it, bindPay opens it again, and the request callback closes it.
 */
package com.jalrivik.activity.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jalrivik.activity.MainActivity;
import com.jalrivik.activity.WithdrawalsActivity;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
 
	/**
	 * Set to this activity when the instance is created, and used by toasts, dialogs and the
	 * request callback.
	 */
	private Context context = this;
	
    private IWXAPI api;
    private static final String TAG = "WXEntryActivity";
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 
        // The API must exist before onNewIntent runs, because onNewIntent reuses it without
        // creating it again.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.handleIntent(this.getIntent(), this);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes the getIntent() call below return the new intent and
        // not the one the activity was started with.
        setIntent(intent);
        api.handleIntent(getIntent(), this);
    }
    
    @Override
    public void onReq(BaseReq arg0) {
 
    }
 
    @Override
    public void onResp(BaseResp resp) {
    	DialogUtil.dismissDialog();
    	int result = resp.errCode;
        switch (result) {
            case BaseResp.ErrCode.ERR_OK:
            	// Only SendAuth responses carry an authorization code, so any other successful
            	// response is treated as a completed share.
            	if(resp instanceof SendAuth.Resp) {
            		String code = ((SendAuth.Resp) resp).code;
                    mQueue = Volley.newRequestQueue(context);
                    bindPay(code);
            	}
            	else
            	{
            		finish();
            		ToastUtil.MyToast(context, "分享成功");
            	}
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtil.MyToast(context, "用户拒绝授权");
            	finish();
            	break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtil.MyToast(context, "用户取消");
            	finish();
            	break;
            // Error codes other than the three handled leave the activity open, with no toast.
            default:
        }
    }

    private RequestQueue mQueue;
    /**
     * Sends the authorization code to the server as a new payout account, with empty name and
     * account fields and paytype "2". The result arrives asynchronously in the callback, and the
     * activity finishes on both outcomes.
     */
    public void bindPay(String authcode){
        String userId = MainActivity.userId;
        Map<String,String> param = new HashMap<>();
        param.put("userId", userId);
        param.put("payname", "");
        param.put("payaccount", "");
        param.put("authcode", authcode);
        param.put("paytype", String.valueOf(2));
    	DialogUtil.showLoadingDialog(context);	
        RequestUtil.sendRequest(context, param, new ParserBase(), "/etuser/bindPay.do", 
        		new CallBackListener() {
					
					@Override
					public void onCallBack(String json, ResponseBase b) {
						DialogUtil.dismissDialog();
                    	// A statusCode of 200 counts as success, and any other value shows the
                    	// server's message text.
                    	if(b.statusCode == 200) {
                    		ToastUtil.MyToast(context, "添加提现账号成功！");
                    		WithdrawalsActivity.paytype = 2;
                			WithdrawalsActivity.isUpdate = true;
                    		finish();
                    	} else {
                    		ToastUtil.MyToast(context, b.message);
                    		finish();
                    	}
					}
				});
    }
    
}
