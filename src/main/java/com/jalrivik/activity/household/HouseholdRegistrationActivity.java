/*
 * Customer-authorization menu. It reads a CSBean from the "cs" extra and stores its lockgrantId
 * through DataUtil. One entry forwards cs with tab 1 to RegistrationManagementActivity, and the
 * other opens NewHouseholdRegistrationActivity.
 */
package com.jalrivik.activity.household;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.CSBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DataUtil;

//客户登记设置
public class HouseholdRegistrationActivity extends UIActivity implements View.OnClickListener {

	private TextView text_title;
	private RelativeLayout rl_org_set;
	private RelativeLayout rl_user_set;

	private String lockgrantId;
	private CSBean cs;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_household_registration);
		initView();
		initData();
	}

	/**
	 * With no "cs" extra, cs stays null and nothing is saved; the organisation entry then forwards
	 * a null cs.
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("cs")) {
				cs = (CSBean) bundle.getSerializable("cs");
				lockgrantId = cs.getLockgrantId();
				DataUtil.saveUserDate("lockgrantId", lockgrantId);
			}
		}
	}

	private void initView() {
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText("客户授权");
		findViewById(R.id.linear_left).setOnClickListener(this);
		
		findViewById(R.id.rl_org_set).setOnClickListener(this);// 组织设置
		
		findViewById(R.id.rl_user_set).setOnClickListener(this);// 用户登记设置
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			finish();
			break;
			
		case R.id.rl_org_set:// 组织设置
			Intent intent = new Intent(mContext, RegistrationManagementActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("cs", cs);
			bundle.putInt("tab", 1);//默认机构设置
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		case R.id.rl_user_set:// 用户登记设置
			// No extras are passed; the next screen reads userId from preferences itself.
			startActivity(new Intent(mContext, NewHouseholdRegistrationActivity.class));
			break;
		}

	}

}
