/*
 * Shows the card-binding notice; its start button asks PermissionModel for Bluetooth access and
 * only on success opens CSECBindCardActivity for a result. When that screen returns code 1000, its
 * extras are copied into a new intent set as this screen's own result, and this screen closes,
 * passing the data one level up.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrivik.model.ModelCallBack;
import com.jalrivik.model.ModelException;
import com.jalrivik.model.PermissionModel;
import com.jalrivik.ui.UIActivity;

/**
 * ClassName:CSECBindHelpActivity 配卡须知界面
 */
public class CSECBindHelpActivity extends UIActivity implements View.OnClickListener{
	private final String TAG = CSECBindHelpActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_csecbind_help);
		initView();
		initDate();
	}
	private void initView() {
		TextView text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText("配卡须知");
		findViewById(R.id.linear_left).setOnClickListener(this);
		findViewById(R.id.text_start).setOnClickListener(this);
	}
	private void initDate() {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			((Activity)mContext).finish();
			break;
		case R.id.text_start:
			PermissionModel.requestBle(mContext, new ModelCallBack<Void>() {

				@Override
				public void onResponse(Void response) {
					// Reached only once the Bluetooth request succeeds.
					nextCSECBindCardActivity();
				}

				@Override
				public void onFail(ModelException mException) {
				}
			});
			break;

		default:
			break;
		}
	}
	private void nextCSECBindCardActivity() {
		Intent intent = new Intent(mContext, CSECBindCardActivity.class);
		// Request code 0 is not checked in onActivityResult; only the result code decides.
		startActivityForResult(intent,0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as a plain back press, leaves this screen open.
		if (resultCode == 1000) {// 配卡完毕
			Bundle extras = data.getExtras();
			Intent intent = new Intent();
			// The child's extras are passed on unchanged, so the caller receives the same keys.
			intent.putExtras(extras);
			setResult(1000, intent);
			finish();
		}
	}

}
