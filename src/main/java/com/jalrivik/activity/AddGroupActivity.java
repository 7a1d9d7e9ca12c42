/*
 * Lists the locks of one lock package, given by the launching intent's extras, and filters them by
 * the text typed in the search box. initData reads lockpackageId and the title, shows a loading
 * dialog and runs the first query. After that, each change to the search text clears the list and
 * queries again with the new text. queryELockPageByPkgId posts the package id, the search text and
 * a request for one 999-row page, and its callback fills lockInfos, which the adapter displays.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.adapter.LockManageAdapter;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddGroupActivity extends UIActivity implements View.OnClickListener {
	Context mContext;
	private TextView title_text;
	private LinearLayout linear_left,linear_right;
	private LockManageAdapter lmAdapter;
	private ArrayList<LockInfoBean> lockInfos = new ArrayList<LockInfoBean>();
	/**
	 * beforeText holds the search text as it was just before the latest edit, so onTextChanged can
	 * skip events that leave the text unchanged.
	 */
	private String lockpackageId = "",beforeText = null;
	private MyListView lv_locklist;
	//搜索框
	private EditText edit_searchlock;
	//搜索的名字
	private String name_char = "";
	/**
	 * Only page 1 of this size is ever requested, so locks beyond 999 are not listed.
	 */
	private int pageSize = 999;//每页分页大小
	private static final String TAG = "FaceAddGroupActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_group);
		mContext = this;
		initView();
		initData();
	}

	private void initView(){
		title_text = (TextView)findViewById(R.id.text_title);
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		linear_right = (LinearLayout) findViewById(R.id.linear_right);
		linear_right.setOnClickListener(this);
		edit_searchlock = (EditText) findViewById(R.id.edit_searchlock);
		if(lockInfos.size() > 0)
			lockInfos.clear();
		lv_locklist = (MyListView) findViewById(R.id.lv_locklist);
		lmAdapter = new LockManageAdapter(lockInfos, mContext);
		lv_locklist.setAdapter(lmAdapter);
		edit_searchlock.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// An edit that yields the same text, such as replacing a character with itself,
				// sends no request.
				if (!s.toString().equals(beforeText)) {
					name_char = s.toString();
					if (lockInfos.size() > 0 && lockInfos != null)
						lockInfos.clear();
					// Clearing before the request empties the list at once while the new results
					// load.
					lmAdapter.notifyDataSetChanged();
					queryELockPageByPkgId();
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
	
	private void initData(){
		Bundle bd = getIntent().getExtras();
		if(bd != null && bd.containsKey("lockpackageId"))
			lockpackageId = bd.getString("lockpackageId");
		if(bd != null && bd.containsKey("name")){
			String titile = bd.getString("name");
			if(StringUtils.isNotEmpty(titile)){
				title_text.setText(titile);
			}
		}
		// Dismissed in the request callback, whatever status the reply has.
		DialogUtil.showLoadingDialog(mContext);
		queryELockPageByPkgId();
	}

	@Override
	public void onClick(View v) {
		// Only the back area acts; taps on linear_right fall to default and do nothing.
		switch (v.getId()) {
		case R.id.linear_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	public void queryELockPageByPkgId() {
		Map<String, String> mergePostParams = new HashMap<String, String>();
		mergePostParams.put("lockpackageId", lockpackageId);
		mergePostParams.put("name_char", name_char);
		// Captures the text this request was sent with, so it can be compared with name_char when
		// the reply arrives.
		final String queryChar = name_char;
		mergePostParams.put("_pageSize", String.valueOf(pageSize));
		mergePostParams.put("_pageNo", String.valueOf(1));
		RequestUtil.sendRequest(mContext, mergePostParams, new ParserBase(),
				"/elockpackage/queryELockPageByPkgId.do", new CallBackListener() {
					@Override
					public void onCallBack(String Data, ResponseBase ParserInstance) {
						DialogUtil.dismissDialog();
						// Replies for an older search text are dropped, so a slow earlier reply
						// cannot overwrite results for newer text. For example, typing "a" then
						// "ab" discards the reply for "a".
						if (!queryChar.equals(name_char))
							return;
						if (ParserInstance.statusCode == 200) {
							try {
								String status = null,
										id = null,
										name = null,
										orgId = null,
										installDate = null,
										password = null,
										uniqueIdentiy = null;
								int type = 0,
										sensitivity = 0,
										timedelay = 0,
										sortnum = 2;
								double lat = 0, lng = 0;
								JSONObject jsonObject = ParserInstance.jsonObject;
								JSONArray jsonArray = jsonObject
										.getJSONObject("params")
										.getJSONObject("data")
										.getJSONArray("content");
								// Locks are collected first and replace the list only when
								// the whole response for the current search text is parsed.
								ArrayList<LockInfoBean> newInfos = new ArrayList<LockInfoBean>();
								if (jsonArray.length() > 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										jsonObject = jsonArray.getJSONObject(i);
										uniqueIdentiy = jsonObject
												.getString("uniqueIdentiy");
										// The lock's type is read from the reply's status field,
										// while the status passed to LockInfoBean is always an
										// empty string.
										type = jsonObject.getInt("status");
										timedelay = jsonObject
												.getInt("timedelay");
										String sense = jsonObject
												.getString("sensitivity");
										// Reset for each lock, so a sensitivity string that fails
										// StringUtils.isValidString gives 0 rather than the
										// previous lock's value.
										sensitivity = 0;
										if (StringUtils.isValidString(sense))
											sensitivity = Integer.parseInt(sense);
										sortnum = jsonObject.getInt("sortnum");
										lng = jsonObject.getDouble("lng");
										lat = jsonObject.getDouble("lat");
										id = jsonObject.getString("id");
										installDate = jsonObject.getString("installDate");
										name = jsonObject.getString("name");
										orgId = jsonObject.getString("orgId");
										password = jsonObject.getString("password");
										// status 状态
										status = "";
										// Only locks whose isvaild flag is true are listed; the
										// others are parsed and then skipped.
										if (jsonObject.getBoolean("isvaild")) {
											newInfos.add(new LockInfoBean(uniqueIdentiy, name, id, lat, lng, status, installDate, sortnum, type, timedelay, sensitivity, orgId, password));
										}
									}
								}
								lockInfos.clear();
								lockInfos.addAll(newInfos);
								lmAdapter.notifyDataSetChanged();
							} catch (Exception e) {
								// A missing field or a parse error leaves the displayed list as it
								// was.
								e.printStackTrace();
							}
						} else {
							// A non-200 reply shows the server message and leaves the list as it
							// is, which may already be empty after a search change.
							ToastUtil.MyToast(mContext, ParserInstance.message);
						}
					}
				});
	}
}
