/*
 * Shows the list of lock packages (buildings) loaded from the server and filters it by the text
 * typed into the search box. The search-text watcher and `initData` both call
 * `queryStatByPkgname`, and `onCallBack` rebuilds the shared `lgs` list in place and refreshes the
 * adapter. A tapped row is returned to the caller with result code 100 only when the `tab` extra
 * is 1. For any other tab, tapping a row just closes the screen.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.adapter.ChoosePackAdapter;
import com.jalrivik.model.LockGroupBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChoosePackActivity extends UIActivity  implements View.OnClickListener,CallBackListener{

	private static final String TAG = "ChoosePackActivity";
	Context mContext;
	private LinearLayout linear_left;
	private EditText edit_searchlock;
	private MyListView lv_packlist;
	private TextView title_text;
	ChoosePackAdapter lockGroupAdapter;
	/**
	 * Shared by reference with `lockGroupAdapter`, so `onCallBack` clears and refills this same
	 * list instead of replacing it.
	 */
	ArrayList<LockGroupBean> lgs = new ArrayList<LockGroupBean>();
	/**
	 * Captured in `beforeTextChanged` so `onTextChanged` can skip the request when an edit leaves
	 * the text the same, for example when "a" is replaced by "a".
	 */
	String beforeText = null;
	private String orgId = null;
	/**
	 * Sent as the `pkgname` filter. It starts empty, so the first query from `initData` is
	 * unfiltered.
	 */
	String name_char = "";
	private int tab=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_pack);
		mContext =ChoosePackActivity.this;
		initView();
		initData();
	}
	private void initView(){
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("选择单元楼");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		edit_searchlock= (EditText) findViewById(R.id.edit_searchlock);
		lv_packlist = (MyListView) findViewById(R.id.lv_packlist);
		lockGroupAdapter = new ChoosePackAdapter(lgs, mContext);
		lv_packlist.setAdapter(lockGroupAdapter);
		lv_packlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// For any other `tab` the row is ignored and the screen finishes without calling
				// `setResult`.
				if(tab==1){ //选择楼栋
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("lockpackagename", lgs.get(position).getName());
					bundle.putString("lockpackageId", lgs.get(position).getLockpackageId());
					intent.putExtras(bundle);
					ChoosePackActivity.this.setResult(100,intent);
				}
				ChoosePackActivity.this.finish();
			}
		});
		edit_searchlock.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every real change sends a new request, but only when the text differs from its
				// value just before the edit.
				if (!s.toString().equals(beforeText)) {
					name_char = s.toString();
					queryStatByPkgname();
				}
			}
			

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeText = s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
	}
	
	/**
	 * Only `tab` 1 loads the list on open. With other tabs the list stays empty until the user
	 * types.
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("orgId")) {
				orgId = bundle.getString("orgId");
			}
		}
		Bundle bundles = getIntent().getExtras();
		if (bundles != null) {
			if (bundles.containsKey("tab")) {
				tab = bundles.getInt("tab");
			}
		}
		if(tab==1){  //选择楼栋
			queryStatByPkgname();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			ChoosePackActivity.this.finish();
			break;
		}
	}
	
	/**
	 * Reads the grant id from a static field of `AuthListActivity` and sends it under both
	 * `kfgrantid` and `lockgrantId`. Page 1 with a page size of 999 fetches up to 999 packages in
	 * a single request.
	 */
	void queryStatByPkgname(){
		String lockgrantId=AuthListActivity.lockgrantId;
		Map<String, String> params = new HashMap<String, String>();
		params.put("orgId", orgId);
		params.put("kfgrantid", lockgrantId);
		params.put("lockgrantId", lockgrantId);
		params.put("pkgname", name_char);
		params.put("_pageSize", String.valueOf(999));
		params.put("_pageNo", String.valueOf(1));
		
		// Closed in `onCallBack` after this action's response, on both the success and the error
		// branch.
		DialogUtil.showLoadingDialog(mContext);
		RequestUtil.sendRequest(mContext, params, new ParserBase(), "/elock/kfgrant/queryStatByPkgname.do", this);
	}
	@Override
	public void onCallBack(String action, ResponseBase response) {
		if(action.equals("/elock/kfgrant/queryStatByPkgname.do")){
			if (response.statusCode == 200) {
				try {
					// Expects the rows at `params.data.content`. A missing key throws and is
					// caught below, which skips the adapter refresh.
					JSONObject datatemp = response.jsonObject.getJSONObject("params").getJSONObject("data");
				    JSONArray dataArray=datatemp.getJSONArray("content");
					if (lgs.size() > 0) {
						lgs.clear();
					}
					if (dataArray.length() > 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject eventObject = dataArray.getJSONObject(i);
							// This local shadows the `orgId` field, so the field sent with
							// requests is not changed by the response.
							String orgId = eventObject.getString("orgId");
							int sortnum = eventObject.getInt("sortnum");
							String lockpackageId = eventObject.getString("lockpackageId");
							String name = eventObject.getString("name");
							int lockNum = eventObject.getInt("lockNum");
							lgs.add(new LockGroupBean(name, lockpackageId, orgId,sortnum,lockNum));
						}
					}
					lockGroupAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.MyToast(mContext, response.message);
			}
			// Runs after the try/catch as well, so the dialog also closes when parsing throws.
			DialogUtil.dismissDialog();
		}
	}
	
}
