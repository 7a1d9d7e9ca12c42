/*
 * Lets the user grant a length of time on a lock grant. The intent extras supply userid and
 * lockgrantId. On submit, the entered text is checked and parsed as an int and passed to insert.
 * insert builds a parameter map with paytype 0, adding kfgrantid from the static
 * AuthListActivity.lockgrantId, and sends it through RequestUtil. On status 200 it broadcasts
 * action.updateAuthUI and closes the screen; on any other status it shows the server message.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.R;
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

public class MonthlyGiveActivity extends UIActivity implements OnClickListener {
	private static final String TAG = "WithdrawalsZhifubaoActivity";
	private Context mContext;
	private TextView title_text;
	private LinearLayout linear_left;
	private EditText edit_time;
	private Button btn_submit;

	/**
	 * Both ids stay empty strings when the matching extra is absent, and are then sent as they
	 * are.
	 */
	private String userid = "";
	private String lockgrantId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monthly_give);
		mContext = MonthlyGiveActivity.this;

		initView();
		initData();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("赠送时间");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		edit_time = (EditText) findViewById(R.id.edit_time);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}

	private void initData() {
		// ----获取intent传来的数据----//
		Bundle param = this.getIntent().getExtras();
		if (param != null) {
			if (param.containsKey("userid")) {
				userid = param.getString("userid");
			}
		}
		if (param != null) {
			if (param.containsKey("lockgrantId")) {
				lockgrantId = param.getString("lockgrantId");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			finish();
			break;

		case R.id.btn_submit:
			String timeLength = edit_time.getText().toString();
			// The field is checked for being empty, then parsed as an int.
			if (StringUtils.isValidString(timeLength)) {
				// Traced cases: "12" is sent as 12; "1.5", "abc" or "99999999999" (past int range)
				// throw, show the format toast and break before insert runs; "0" and "-3" parse
				// and are sent unchanged.
				int i;
				try {
					i = Integer.parseInt(timeLength);
				} catch (NumberFormatException e) {
					ToastUtil.MyToast(mContext, "赠送时间格式不正确！");
					break;
				}
				insert(userid, lockgrantId, i);
			} else {
				ToastUtil.MyToast(mContext, "赠送时间不能为空！");
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * description：代缴月租
	 */
	private void insert(String userid, final String lockgrantId, int timelength) {
		// Read from a static field of AuthListActivity at call time, so that screen must already
		// have set it; whatever it holds at that moment goes into the map.
		String kfgrantid = AuthListActivity.lockgrantId;
		String paytype = "0";
		String remark = "";

		Map<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("userid", userid);
		hashMap.put("timelength", String.valueOf(timelength));
		hashMap.put("kfgrantid", kfgrantid);
		hashMap.put("lockgrantId", lockgrantId);
		hashMap.put("paytype", String.valueOf(paytype));
		hashMap.put("remark", remark);
		
		// Shown before sending and dismissed first thing in the callback, on the success and
		// failure branches alike.
		DialogUtil.showLoadingDialog(mContext);

		RequestUtil.sendRequest(mContext, hashMap, new ParserBase(),
				"/elock/pay/insert.do", new CallBackListener() {

					@Override
					public void onCallBack(String response, ResponseBase data) {
						DialogUtil.dismissDialog();
						// The broadcast lets receivers registered for action.updateAuthUI refresh
						// before this screen finishes.
						if (data.statusCode == 200) {
							ToastUtil.MyToast(mContext, "赠送时间成功！");
							
							//启动广播更新界面
							Intent intent = new Intent();
							intent.setAction("action.updateAuthUI");
							mContext.sendBroadcast(intent);
							
							finish();
						} else {
							ToastUtil.MyToast(mContext, data.message);
						}
					}
				});
	}
}
