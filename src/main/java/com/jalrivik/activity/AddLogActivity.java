/*
 * Lets the user attach a text note to a lock grant, or view and change the note already stored for
 * it. The intent extra "tab" picks the mode: with 0 the field starts empty and confirm posts a new
 * note, and with 2 the stored note is first loaded into the field and confirm posts an update.
 * Each request goes through RequestUtil.sendRequest with its endpoint path, and onCallBack picks
 * its handler by comparing that same path, so the strings must match exactly. The organisation,
 * user and list-grant ids are read from static fields of AuthListActivity and MainActivity, which
 * must already hold values when this screen sends anything.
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

import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class AddLogActivity extends UIActivity  implements View.OnClickListener,CallBackListener{
    private final static String TAG = "AddLogActivity";
    private Context mContext;
    private TextView title_text, text_right;
    private LinearLayout linear_left;
    EditText edit_note;

    private String content="";
    /**
     * Id of the grant being marked, taken from the "lockgrantId" extra and sent as signgrantid; it
     * stays empty when the extra is absent.
     */
    private String lockgrantId="";

	/**
	 * Mode from the "tab" extra, 0 when absent; with any value other than 0 or 2 a non-empty
	 * confirm sends no request at all.
	 */
	private int tab = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_add_log);
       mContext = this;
       initView();
       initData();
    }
    private void initView(){
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("增加标记");

        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        text_right = (TextView) findViewById(R.id.text_right);
        text_right.setOnClickListener(this);
        text_right.setText("确定");
        text_right.setVisibility(View.VISIBLE);

        edit_note = (EditText)findViewById(R.id.edit_note);
    }

    private void initData(){
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("tab")) {
			tab = bundle.getInt("tab");
		}
		if (bundle != null && bundle.containsKey("lockgrantId")) {
			lockgrantId = bundle.getString("lockgrantId");
		}

		// Only mode 2 loads an existing note, and the title is switched to the viewing wording
		// before that request goes out.
		if(tab == 2){
			title_text.setText("查看标记");
			querysign();
		}
    }
    
    @Override
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			break;
		case R.id.text_right:
			content = edit_note.getText().toString();
			// Empty input is refused with a toast before the mode is checked, so neither add nor
			// update is ever sent with an empty note.
			if(StringUtils.isValidString(content)){
				if(tab == 0){
					addNote();
				}else if(tab == 2){
					updatesign();
				}
			}else{
				ToastUtil.MyToast(mContext, "标记信息不能为空！");
			}
			break;
		}
    }
    /*
     * 标记开锁授权**/
    public void addNote() {
    	// Ids are read at call time from static fields; kfgrantid comes from the list screen's
    	// current grant, while signgrantid is the grant passed to this screen.
    	String orgId = AuthListActivity.orgId;
    	String kfuserid = MainActivity.userId;
    	String kfgrantid = AuthListActivity.lockgrantId;
    	String signgrantid = lockgrantId;
    	String signcontent = content;
    	
        Map<String, String> map = new HashMap<String, String>();
        map.put("orgId", orgId);
        map.put("kfuserid", kfuserid);
        map.put("kfgrantid", kfgrantid);
        map.put("signgrantid", signgrantid);
        // Both add and update send signstate as "1".
        map.put("signstate", "1");
        map.put("signcontent", signcontent);

        // The loading dialog opened here is closed in the matching branch of onCallBack.
        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, map, new ParserBase(), "/elock/kfsign/addsign.do", this);
    } 
    /*
     * 修改开锁授权标记**/
    public void updatesign() {
    	// Same parameters as addNote; only the endpoint path differs.
    	String orgId = AuthListActivity.orgId;
    	String kfuserid = MainActivity.userId;
    	String kfgrantid = AuthListActivity.lockgrantId;
    	String signgrantid = lockgrantId;
    	String signcontent = content;
    	
        Map<String, String> map = new HashMap<String, String>();
        map.put("orgId", orgId);
        map.put("kfuserid", kfuserid);
        map.put("kfgrantid", kfgrantid);
        map.put("signgrantid", signgrantid);
        map.put("signstate", "1");
        map.put("signcontent", signcontent);

        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, map, new ParserBase(), "/elock/kfsign/updatesign.do", this);
    } 
    /*
     * 查询开锁授权标记**/
     public void querysign() {
     	// Sends the ids without state or content; the reply fills the text field in onCallBack.
     	String orgId = AuthListActivity.orgId;
     	String kfuserid = MainActivity.userId;
     	String kfgrantid = AuthListActivity.lockgrantId;
     	String signgrantid = lockgrantId;
     	
         Map<String, String> map = new HashMap<String, String>();
         map.put("orgId", orgId);
         map.put("kfuserid", kfuserid);
         map.put("kfgrantid", kfgrantid);
         map.put("signgrantid", signgrantid);

         DialogUtil.showLoadingDialog(mContext);
         RequestUtil.sendRequest(mContext, map, new ParserBase(), "/elock/kfsign/querysign.do", this);
     } 

	/**
	 * Dispatches on src, the path that was passed to sendRequest; each branch toasts the server
	 * message for any status other than 200 and then closes the loading dialog.
	 */
	@Override
	public void onCallBack(String src, ResponseBase response) {
		if(src.equals("/elock/kfsign/querysign.do")){
	        if (response.statusCode == 200) {
	        	try {
					String signcontent = response.jsonObject.getString("signcontent");
					// The stored text replaces the field only when it is non-empty, so a blank
					// stored note leaves the field unchanged.
					if(StringUtils.isValidString(signcontent)){
						edit_note.setText(signcontent);
					}
				} catch (JSONException e) {
					// A reply without signcontent is only logged; the dialog is still closed
					// below.
					e.printStackTrace();
				}
	        } else {
	            ToastUtil.MyToast(mContext, response.message);
	        }
	        DialogUtil.dismissDialog();
			
		}else if(src.equals("/elock/kfsign/updatesign.do")){
	        if (response.statusCode == 200) {
				Intent intent = new Intent();
				intent.setAction("action.updateAuthUI");
				// Notifies any receiver registered for "action.updateAuthUI" before this screen
				// finishes.
				mContext.sendBroadcast(intent);
	            ToastUtil.MyToast(mContext, "修改标记信息成功！");
	            finish();
	        } else {
	            ToastUtil.MyToast(mContext, response.message);
	        }
	        DialogUtil.dismissDialog();
		}else if(src.equals("/elock/kfsign/addsign.do")){
	        if (response.statusCode == 200) {
				Intent intent = new Intent();
				intent.setAction("action.updateAuthUI");
				mContext.sendBroadcast(intent);
	            ToastUtil.MyToast(mContext, "添加标记信息成功！");
	            finish();
	        } else {
	            ToastUtil.MyToast(mContext, response.message);
	        }
	        DialogUtil.dismissDialog();
		}
	}
}
