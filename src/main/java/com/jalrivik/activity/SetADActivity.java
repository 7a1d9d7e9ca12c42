/*
 * Lets the user choose who receives advertising revenue for one or more lock packages: themselves,
 * or another person identified by a phone number. The two selectable rows swap the chosen icons
 * and set beneficiary and beneficmobile. The phone row opens MailListActivity, and the submit
 * button checks the input and calls batchSet. batchSet posts the IDs together with
 * MainActivity.userId and LockGroupActivity.lockgrantId. On success, the tab extra decides which
 * other screen is closed or flagged before this one finishes.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class SetADActivity extends UIActivity implements View.OnClickListener {

	private static final String TAG = "SetMonthlyActivity";
	private TextView title_text;
	Context mContext;
	private LinearLayout linear_left;
	/**
	 * Passed through as one string under the lockpackageId key, so several IDs travel in whatever
	 * form the caller built.
	 */
	private String lockpackageIds = "";// 批量设置的锁包ID
	private String beneficiary = "";// 受益人ID
	private String beneficmobile = "";// 受益人手机号
	private boolean isOthers = false;// 是否设置他人
	private LinearLayout lin_phone;
	private RelativeLayout rel_me;
	private RelativeLayout rel_others;
	private RelativeLayout rel_phone;
	private Button btn_submit;
	private ImageView img_me;
	private ImageView img_others;
	/**
	 * Static, so it can be reached through the class without an instance of this activity.
	 */
	public static EditText edit_phone;
	/**
	 * Set by the caller: on success, 0 finishes ChooseGroupActivity.instance and 1 sets
	 * AdvertisementActivity.isUpdate; any other value does neither.
	 */
	int tab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_ad);
		mContext = this;
		initView();
		initData();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("设置广告受益人");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);

		lin_phone = (LinearLayout) findViewById(R.id.lin_phone);
		rel_me = (RelativeLayout) findViewById(R.id.rel_me);
		rel_others = (RelativeLayout) findViewById(R.id.rel_others);
		rel_phone = (RelativeLayout) findViewById(R.id.rel_phone);
		rel_me.setOnClickListener(this);
		rel_others.setOnClickListener(this);
		rel_phone.setOnClickListener(this);
		edit_phone = (EditText) findViewById(R.id.edit_phone);

		img_me = (ImageView) findViewById(R.id.img_me);
		img_others = (ImageView) findViewById(R.id.img_others);

		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);

	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("lockpackageIds")) {
			lockpackageIds = bundle.getString("lockpackageIds");
		}
		if (bundle != null && bundle.containsKey("tab")) {
			tab = bundle.getInt("tab");
		}
		// Starts in the "me" state, with the self icon selected and the beneficiary set to the
		// current user, matching what rel_me does.
		img_me.setBackgroundResource(R.mipmap.lock_group_choosed);
		img_others.setBackgroundResource(R.mipmap.lock_group_nochoose);
		beneficiary = MainActivity.userId;
		isOthers = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
			finish();
			break;
		case R.id.rel_me:
			img_me.setBackgroundResource(R.mipmap.lock_group_choosed);
			img_others.setBackgroundResource(R.mipmap.lock_group_nochoose);
			lin_phone.setVisibility(View.GONE);
			beneficiary = MainActivity.userId;
			// Clearing the mobile means a self submission sends only the user ID.
			beneficmobile = "";
			isOthers = false;
			break;
		case R.id.rel_others:
			img_me.setBackgroundResource(R.mipmap.lock_group_nochoose);
			img_others.setBackgroundResource(R.mipmap.lock_group_choosed);
			lin_phone.setVisibility(View.VISIBLE);
			isOthers = true;
			// Choosing another person clears the beneficiary ID; the phone number is read from
			// edit_phone only at submit.
			beneficiary = "";
			break;
		case R.id.rel_phone:
			Intent intent = new Intent(mContext, MailListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("tab", 3);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
			break;
		case R.id.btn_submit:

			// For another person the phone box must be non-empty, and no other format check is
			// made here. For self, the request goes out with the stored user ID and an empty
			// mobile.
			if (isOthers) {
				beneficmobile = edit_phone.getText().toString();
				if (StringUtils.isNotEmpty(beneficmobile)) {
					batchSet(lockpackageIds);
				} else {
					ToastUtil.MyToast(mContext, "月租受益人手机号不能为空！");
				}
			} else {
				batchSet(lockpackageIds);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 批量设置锁包的广告受益人
	 */
	public void batchSet(String lockpackageIdList) {
		String userId = MainActivity.userId;
		String kfgrantid = LockGroupActivity.lockgrantId;

		// Self submissions carry the user ID with an empty mobile; submissions for others carry an
		// empty ID with the typed mobile.
		Map<String, String> params = new HashMap<String, String>();
		params.put("kfgrantid", kfgrantid);
		params.put("lockpackageId", lockpackageIdList);
		params.put("opuserId", userId);
		params.put("beneficiary", beneficiary);
		params.put("beneficmobile", beneficmobile);
		DialogUtil.showLoadingDialog(mContext);
		RequestUtil.sendRequest(mContext, params, new ParserBase(),
				"/elockpackage/adp/batchSet.do", new CallBackListener() {

					@Override
					public void onCallBack(String url, ResponseBase resp) {
						DialogUtil.dismissDialog();
						if (resp.statusCode == 200) {
							if (tab == 0) {
								ChooseGroupActivity.instance.finish();
								ToastUtil.MyToast(mContext, "批量设置锁包的广告收益人成功！");
							} else if (tab == 1) {
								AdvertisementActivity.isUpdate = true;
								ToastUtil.MyToast(mContext, "设置锁包的广告收益人成功！");
							}
							// Set on every success regardless of tab, before this screen finishes.
							LockGroupActivity.isUpdate = true;
							finish();
						} else {
							ToastUtil.MyToast(mContext, resp.message);
						}
					}
				});
	}

}
