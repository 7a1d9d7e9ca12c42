/*
 * Shows the add-access-card hint and, on submit, passes the icBeans list it was started with on to
 * ICScanActivity. The back control closes the screen with a slide animation.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.model.ICBean;
import com.jalrivik.ui.UIActivity;

import java.util.ArrayList;

public class ICHintActivity extends UIActivity implements View.OnClickListener{

	private static final String TAG = "AddKeyActivity";
	
	private LinearLayout linear_left;
	private TextView title_text;
	private Button btn_submit;
	private ArrayList<ICBean> icBeans = new ArrayList<ICBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ichint);
		mContext = ICHintActivity.this;
		
		initView();
		
		Bundle bundle = getIntent().getExtras();
		// Without the extra, the empty list created with the field is forwarded.
		if (bundle != null && bundle.containsKey("icBeans")) {
			icBeans = (ArrayList<ICBean>) bundle.getSerializable("icBeans");
		}
	}
	
	private void initView(){
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("添加门禁卡");
		
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		
		btn_submit= (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_submit:
			// The list is handed on under the same "icBeans" key it arrived with.
			Intent intent = new Intent(mContext,ICScanActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("icBeans", icBeans);
			intent.putExtras(bundle);
			startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			// Finishing after the scan screen starts removes this hint from the back stack, so
			// leaving ICScanActivity does not return here.
			finish();
			break;

		case R.id.linear_left:
			
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();

			break;
		default:
			break;
		}
	}
	
}
