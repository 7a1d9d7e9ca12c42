/*
 * First step of self-service card setup, where the user chooses between themselves and another
 * person. Choosing self first asks the server whether a self account exists. An isExist of 1 shows
 * ECAuthOpenActDialog, and any other value opens ECRealMsgActivity. Choosing others shows a
 * bottom-anchored relation dialog. The chosen text is saved as userRelation, with authUserId
 * cleared, before SetRealActivity opens with tab 1.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.ECAuthOpenActDialog;
import com.jalrivik.ui.dialogs.ECRealNameOthers2Dialog;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 自助配卡 1/3 - 选择本人或非本人
 */
public class ECRealNameActivity extends UIActivity implements View.OnClickListener {

    private static final String TAG = "ECRealNameActivity";
    
    /**
     * Points at the most recently created instance. This class sets it in onCreate and clears it
     * in onDestroy.
     */
    public static ECRealNameActivity ins;
    
    private TextView title_text;
    private LinearLayout linear_left;
    private ImageView img_oneself;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecreal_name);
        // Set right after the layout and before initView, so other screens can reach this instance
        // from then until onDestroy.
        ins = this;
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points at this instance, so a newer instance created before
        // this one is destroyed keeps its reference.
        if (ins == this) {
            ins = null;
        }
        super.onDestroy();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("自助配卡 1/3");
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        img_oneself = (ImageView) findViewById(R.id.img_oneself);
        img_oneself.setOnClickListener(this);
        findViewById(R.id.img_others).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.linear_left:
                ((Activity) mContext).finish();
                break;
            case R.id.img_oneself:
                // 本人
            	hasSelfAccount();
                break;
            case R.id.img_others:
                // 非本人
                others();
                break;
        }
    }
    
    
    /**
     * Called from hasSelfAccount's callback when isExist is anything other than 1.
     */
    private void oneself() {
        startActivity(new Intent(mContext, ECRealMsgActivity.class));
	}

	// 非本人
    private void others() {
        ECRealNameOthers2Dialog.OnECRealNameOthersClickListener listener = new ECRealNameOthers2Dialog.OnECRealNameOthersClickListener() {

			@Override
			public void getText(String text, int i) {
				// commit writes synchronously before the next screen starts. Later readers of
				// these keys through SharedPreferencesUtil, such as
				// ECRealNameFalseActivity.addAuthAccount, therefore get the new relation and an
				// empty authUserId.
				SharedPreferences.Editor editor = SharedPreferencesUtil.getInstance(mContext).edit();
				editor.putString("userRelation", text);
				editor.putString("authUserId", "");
				editor.commit();
				Intent intent = new Intent(mContext, SetRealActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("tab", 1);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			    ((Activity)mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}
        };
        ECRealNameOthers2Dialog dialog = new ECRealNameOthers2Dialog(mContext, listener, R.style.auth_dialog);
        // The window is configured after construction and before show, so the dialog opens
        // anchored to the bottom with the mystyle animation.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        dialog.show();
    }
    
    
    /**
     *  用户是否已有本人账户
     */
    public void hasSelfAccount() {
        DialogUtil.showLoadingDialog(mContext);
        // Falls back to an empty string when no userId is stored, and that value is still sent.
        String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/accesscard/hasSelfAccount.do", new CallBackListener() {
            @Override
            public void onCallBack(String url, ResponseBase rb) {
                DialogUtil.dismissDialog();
                if (rb.statusCode == 200) {
                    try {
                        // getInt throws when params or isExist is missing; the catch only logs it,
                        // so neither the dialog nor the next screen appears.
                        int isExist = rb.jsonObject.getJSONObject("params").getInt("isExist");
                        // For example, isExist 1 shows the existing-account dialog, while 0 calls
                        // oneself and opens ECRealMsgActivity.
                        if(isExist == 1){
                            showDialog();
                        }else{
                            // 尚无本人账户
                			oneself();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.MyToast(mContext, rb.message);
                }
            }
        });
    }
    
    
    /**
     *	用户已有本人账户
     */
    private void showDialog() {
        ECAuthOpenActDialog.OnECAuthOpenActClickListener listener = new ECAuthOpenActDialog.OnECAuthOpenActClickListener() {
            @Override
            public void getText(String msg, int tag) {

            }
        };
        ECAuthOpenActDialog dialog = new ECAuthOpenActDialog(mContext, listener, R.style.auth_dialog, 30);
        dialog.show();
    }
}
