/*
 * Lets the user pick a lock from the locally stored lock list and binds to it the IC card passed
 * in as icBean. initDate loads the card and fills lockInfos from getUseLock, and the adapter shows
 * that list. A row tap calls bindIC, which sends the bind request with this activity as the
 * listener. onCallBack then reports the outcome and, on status 200, closes the screen.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jalrivik.adapter.LockManageAdapter;
import com.jalrivik.model.ICBean;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ICBindLockActivity extends UIActivity implements View.OnClickListener, CallBackListener {

	private static final String TAG = "ICLockActivity";

	private LinearLayout linear_left;
	private Context mContext;
	private TextView title_text;

	private RequestQueue mQueue;
	private MyListView lv_list;
	/**
	 * Card from the icBean extra, whose id bindIC sends as icd.
	 */
	private ICBean icBean = null;

	ArrayList<LockInfoBean> lockInfos = new ArrayList<LockInfoBean>();
	private LockManageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_icbind_lock);
		mContext = ICBindLockActivity.this;

		initView();
		initDate();
	}

	@Override
	protected void onDestroy() {
		// Stops the Volley queue created in initDate.
		mQueue.stop();
		super.onDestroy();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("锁列表");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		lv_list = (MyListView) findViewById(R.id.lv_list);
		lv_list.hideFooterView();
		adapter = new LockManageAdapter(lockInfos, mContext);
		lv_list.setAdapter(adapter);

		// List line event
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// position indexes lockInfos, the list the adapter was built with.
				LockInfoBean bean = lockInfos.get(position);
				bindIC(bean.getId(), "3");

			}
		});
	}

	private void initDate() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("icBean")) {
			icBean = (ICBean) bundle.getSerializable("icBean");
		}
		mQueue = Volley.newRequestQueue(mContext);
		lockInfos.addAll(getUseLock());
		adapter.notifyDataSetChanged();
	}

	/**
	 * Reads userId and certstatus from the UserLogin preferences and queries locklist for that
	 * user's locks with lockstatus '0'. Locks with needreal '1' are left out unless certstatus is
	 * 2. Paid locks (paytype 2) that are unpaid, or whose limittime is before the current time,
	 * are then dropped.
	 */
	private ArrayList<LockInfoBean> getUseLock() {

		SharedPreferences userSP = mContext.getSharedPreferences("UserLogin",
				Context.MODE_PRIVATE);

		// 用户ID
		String userId = userSP.getString("userId", "");

		// 是否已经实名
		int certstatus = userSP.getInt("certstatus", 0);

		String sql = null;

		sql = "select * from locklist where userId = '" + userId
				+ "' and lockstatus = '0' and needreal <> '1'";

		if (certstatus == 2) {
			sql = "select * from locklist where userId = '" + userId
					+ "' and lockstatus = '0'";
		}

		ArrayList<LockInfoBean> mList = SQLHelper.getLockInfor(sql, mContext);

		if (mList.size() == 0) {
			return mList;
		}
		// Current time in whole seconds, which limittime is compared against.
		int currentTime = (int) (System.currentTimeMillis() / 1000);

		LockInfoBean bean;

		for (int i = 0; i < mList.size(); i++) {
			bean = mList.get(i);

			if ((bean.getPaytype() == 2 && bean.getIspay() == 0)// 如果是付费门锁，并且未付费
					|| (bean.getPaytype() == 2 && bean.getLimittime() < currentTime)) {// 如果是付费门锁,并且时间长超时

				mList.remove(i);
				// Example: with [paid-expired A, B], A is removed at i 0 and i drops to -1. The
				// loop's i++ then checks B at index 0 instead of skipping it.
				i--;// 如果移出了一个，则下标要－1
			}
		}
		return mList;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.linear_left:

			((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();

			break;

		default:
			break;
		}

	}

	@Override
	public void onCallBack(String interfaceName, ResponseBase response) {
		// Closes the loading dialog shown by bindIC, whatever the status.
		DialogUtil.dismissDialog();
		if (response.statusCode == 200) {
			ToastUtil.MyToast(mContext, "绑定锁成功！");
			// Result code 200 tells the caller that the lock was bound; the caller reloads its
			// list on resume from isUpdate.
			setResult(200, new Intent());
			ICLockActivity.isUpdate = true;
			((Activity) mContext).finish();
		} else {
			// Any other status shows the server message and keeps the screen open for another try.
			ToastUtil.MyToast(mContext, response.message);
		}
	}

	void bindIC(String lockId, String type) {
		// No request is sent when the card id is empty.
		if (StringUtils.isEmpty(icBean.getId())) {
			return;
		}
		Map<String, String> dataParams = new HashMap<String, String>();
		dataParams.put("icd", icBean.getId());
		dataParams.put("lockId", lockId);
		dataParams.put("effecttime", type);
		DialogUtil.showLoadingDialog(mContext);
		RequestUtil.sendRequest(mContext, dataParams, new ParserBase(),
				"/elock/icid.do", this);
	}
}
