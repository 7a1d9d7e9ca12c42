/*
 * Real-name verification entry screen. It reads a tab value from its launch extras and uses it to
 * choose where each of its two rows leads. On creation it also sends a notify request, and it
 * keeps a static reference to itself while alive.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.HintUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

/**
 * 个人中心-设置-实名认证
 *
 */
public class SetRealActivity extends UIActivity implements View.OnClickListener{
	/**
	 * Set in onCreate and cleared in onDestroy while it still points at that instance.
	 */
	public static SetRealActivity instance = null;
	private LinearLayout linear_left;
	private TextView title_text;
	private Context mContext;
	
	/**
	 * Stays 0 when the extras have no "tab" key. Only 0, 1 and 2 lead anywhere from the rows; any
	 * other value makes both rows do nothing.
	 */
	private int tab = 0;//决定点击后跳转的页面
	
	private static final String TAG = "SetRealActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_real);
		mContext = this;
		// Assigned before the views and the request, so the reference exists as soon as creation
		// begins.
		instance = this;
		
		initView();
		initData();
		//请求实名认证通知接口，不处理返回结果
		RequestUtil.sendRequest(mContext, new ParserBase(), HttpUtil.url + "/tencent/sdk/getRealNameNotify.do", new CallBackListener() {
			
			@Override
			public void onCallBack(String url, ResponseBase response) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Checked against this before clearing, so a newer instance that was created before this
		// one is destroyed keeps its reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("实名认证");
		
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);

		findViewById(R.id.rel_realname).setOnClickListener(this);
		findViewById(R.id.rel_realname_out).setOnClickListener(this);
	}
	
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			if(bundle.containsKey("tab")) {
				tab = bundle.getInt("tab");
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			((Activity)mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity)mContext).finish();
			break;
		case R.id.rel_realname:
			// HintUtil starts the Tencent flow at CheckPhoneActivity with the tab; the flow ends on
			// RealNameHintActivity for tab 0 and 2, ECRealNameFalseActivity for tab 1.
			if (tab == 0 || tab == 2) {
				Intent intent = new Intent(mContext, RealNameHintActivity.class);
				HintUtil.goToTXRealName(mContext, intent, tab);
			} else if (tab == 1) {
				Intent intent = new Intent(mContext, ECRealNameFalseActivity.class);
				HintUtil.goToTXRealName(mContext, intent, tab);
			}
			break;
		case R.id.rel_realname_out:
			// Tab 0 opens the screen with no extras. Tab 1 passes tab 10, and tab 2 passes tab 10
			// plus type 1.
			if (tab == 0) {
				Intent intent = new Intent(mContext, RealNameOutActivity.class);
				startActivity(intent);
				((Activity)mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			} else if (tab == 1) {
				Intent intent = new Intent(mContext, RealNameOutActivity.class);
				Bundle b = new Bundle();
				b.putInt("tab", 10);
				intent.putExtras(b);
				startActivity(intent);
				((Activity)mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			} else if (tab == 2) {
				Intent intent = new Intent(mContext, RealNameOutActivity.class);
				Bundle b = new Bundle();
				b.putInt("tab", 10);
				b.putInt("type", 1);
				intent.putExtras(b);
				startActivity(intent);
				((Activity)mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}
			break;

		default:
			break;
		}
	}

}
