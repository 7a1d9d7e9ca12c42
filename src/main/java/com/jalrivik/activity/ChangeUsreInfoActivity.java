/*
 * Edits either the user's nickname or signature and saves it through one server call. The integer
 * "tab" extra decides which request key is sent and which local stores are updated. The "username"
 * and "usersign" extras only set the title, text and hint. On success the new value goes into the
 * "UserLogin" SharedPreferences, is pushed into static views on SetMyInfoActivity and FragmentMe,
 * and the screen finishes.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.fragment.FragmentMe;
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

/**
 * 更改用户昵称、个性签名
 */
public class ChangeUsreInfoActivity extends UIActivity implements OnClickListener{
	private static final String TAG="ChangeUsreInfoActivity";
	private Context mContext;
	private TextView title_text;
	private LinearLayout linear_left;
	private TextView text_right;

	private EditText edit_name;

	
	/**
	 * The request key for the edited value, chosen from tab in onClick. It remains null when tab
	 * is neither 1 nor 3.
	 */
	private String user;//用户的属性
	private String username;//昵称
	private String usersign;//个性签名
	
	/**
	 * Defaults to 0 when the extra is missing.
	 */
	int tab=0;//1更改昵称，3个性签名
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_usre_info);
		mContext = this;
		initView();
		initData();
	}

	private void initView() {

		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("更改昵称");

		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);

		text_right = (TextView) findViewById(R.id.text_right);
		text_right.setOnClickListener(this);
		text_right.setText("确定");
		text_right.setVisibility(View.VISIBLE);

		edit_name=(EditText) findViewById(R.id.edit_name);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("tab")) {
			tab = bundle.getInt("tab");
		}
		// 昵称
		if (bundle != null && bundle.containsKey("username")) {
			username = bundle.getString("username");
			title_text.setText("更改昵称");
			if (StringUtils.isValidString(username)) {
				edit_name.setText(username);
			}else {
				edit_name.setHint("输入昵称");
			}
		}
		// 个性签名
		if (bundle != null && bundle.containsKey("usersign")) {
			usersign = bundle.getString("usersign");
			title_text.setText("更改个性签名");
			if (StringUtils.isValidString(usersign)) {
				edit_name.setText(usersign);
			}else {
				edit_name.setHint("输入个性签名");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			finish();
			break;
		case R.id.text_right:
			String name=edit_name.getText().toString();
			// Only an empty string is rejected. The same nickname message is shown in signature
			// mode.
			if (!StringUtils.isEmpty(name)) {
				// Example: tab 3 sets user to "usersign", so the value is posted under that key.
				if (tab==1) {
					user="username";
				}else if (tab==3) {
					user="usersign";
				}
				updateUserInfo(name);
			}else {
				ToastUtil.MyToast(mContext, "昵称不能为空！");
			}
			break;
		}
	}
	
	/**
	 * 更改昵称/个性签名
	 */
	private void updateUserInfo(final String name) {
		String url = "/etuser/updateyz.do";
		Map<String, String> map = new HashMap<String, String>();
		map.put(user, name);
		// The user is identified by the static MainActivity.userId.
		map.put("userId", MainActivity.userId);
		DialogUtil.showLoadingDialog(mContext);
		RequestUtil.sendRequest(mContext, map, new ParserBase(), url, new CallBackListener() {
			@Override
			public void onCallBack(String response, ResponseBase responseBase) {
				DialogUtil.dismissDialog();
				if (responseBase.statusCode == 200) {//更改昵称成功
					//更改本地保存数据
					SharedPreferences userSet = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
					Editor editor=userSet.edit();
					// Local updates follow tab again. Tab 1 writes the "username" preference and
					// updates text_name, and also FragmentMe.text_username when it is non-null.
					// Tab 3 writes "usersign" and updates text_ss.
					if (tab==1) {
						editor.putString("username", name);//更改本地保存数据
						SetMyInfoActivity.text_name.setText(name);//修改昵称
						if (FragmentMe.text_username!=null) {
							FragmentMe.text_username.setText(name);
						}
					}else if (tab==3) {
						editor.putString("usersign", name);//更改本地保存数据
						SetMyInfoActivity.text_ss.setText(name);//修改个性签名
					}
					// commit writes synchronously before the activity finishes.
					editor.commit();
					((Activity) mContext).finish();
				}else {
					// On failure the server message is shown and the screen stays open for another
					// attempt.
					ToastUtil.MyToast(mContext, responseBase.message);
				}
			}
		});
	}

}
