/*
 * Lets the user choose a card source: the binding path through CSECBindHelpActivity or a scan
 * through CaptureActivity, both started with request code 0. Results are told apart by result code
 * only. RESULT_OK is read as a scan whose "result" string becomes the uuid of a CardBean returned
 * under "cardBean"; code 1000 relays the binding screen's extras. In both cases this screen sets
 * its result and finishes.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrivik.model.CardBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.LogUtil;

/**
 * ClassName:CSECChooseActivity 选择门禁卡界面
 */
public class CSECChooseActivity extends UIActivity implements View.OnClickListener{
	private final String TAG = CSECChooseActivity.class.getName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_csecchoose);
		initView();
		initDate();
	}
	private void initView() {
		TextView text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText("选择门禁卡");
		findViewById(R.id.linear_left).setOnClickListener(this);
		findViewById(R.id.rel_user_card).setOnClickListener(this);
		findViewById(R.id.rel_xskj_card).setOnClickListener(this);
	}
	private void initDate() {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			((Activity)mContext).finish();
			break;
		case R.id.rel_user_card:
			nextCSECBindHelpActivity();
			break;
		case R.id.rel_xskj_card:
			nextCaptureActivity();
			break;

		default:
			break;
		}
	}
	private void nextCSECBindHelpActivity() {
		Intent intent = new Intent(mContext, CSECBindHelpActivity.class);
		startActivityForResult(intent, 0);
	}
	private void nextCaptureActivity() {
		Intent intent = new Intent(mContext, CaptureActivity.class);
		startActivityForResult(intent, 0);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so any child returning RESULT_OK is handled as a scan
		// result.
		if (resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			LogUtil.i(TAG, scanResult);

			CardBean cardBean = new CardBean();
			// The scanned text is stored as the card's uuid, with fixed type and style values.
			cardBean.setUuid(scanResult);
			cardBean.setCardtype("2");
			cardBean.setCardStyle(2);

			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putSerializable("cardBean", cardBean);
			intent.putExtras(b);
			// The caller reads the card from the "cardBean" extra of this result.
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else if (resultCode == 1000) {// 配卡完毕
			// Same relay as in CSECBindHelpActivity, so code 1000 and its extras reach this
			// screen's caller unchanged.
			Bundle extras = data.getExtras();
			Intent intent = new Intent();
			intent.putExtras(extras);
			setResult(1000, intent);
			finish();
		}

	}

}
