/*
 * Lists the locks under one grant, twenty per page, filtered by the text typed in the search box,
 * and opens a record screen for the tapped lock. The launch extras supply the organisation id, the
 * grant id and a tab value, and initData then loads page 1. Three callers drive getHttp: startup,
 * each search edit (which empties the list and goes back to page 1), and the scroll listener
 * (which advances countPage before asking for the next page). The response handler appends rows to
 * lockInfos, the list the adapter shows, and uses finish and countPage to decide whether a failed
 * page is asked for again.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.adapter.LockRecordAdapter;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LockRecordActivity extends UIActivity implements View.OnClickListener{
	private final String TAG = "LockRecordActivity";
	
	private LinearLayout linear_left;
	private TextView title_text;
	private EditText edit_searchlock;
	MyListView lv_locklist;
	LockRecordAdapter lrAdapter;
	ArrayList<LockInfoBean> lockInfos = new ArrayList<LockInfoBean>();
	
	String beforeText = null;
	public static CSBean cs;
	
	private String orgId="";
	String lockgrantId="";
	String name_char = "";
	/**
	 * False while a next-page request is pending, so further scroll events cannot request the same
	 * page twice. Every response sets it back to true; a failed page is requested again later.
	 */
	boolean finish = true;
	
	/**
	 * The 1-based number of the last page requested, sent as _pageNo.
	 */
	int countPage = 1;
	private int pageSize = 20;
	
	private int tab = 0;				//当tab==1时为社区核验模块

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_record);
		initView();
		initData();
	}
	
	private void initView() {
		title_text=(TextView) findViewById(R.id.text_title);
		title_text.setText("开门记录");
		
		linear_left=(LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		
		edit_searchlock = (EditText) findViewById(R.id.edit_searchlock);
		
		lv_locklist = (MyListView) findViewById(R.id.lv_locklist);
		lrAdapter = new LockRecordAdapter(lockInfos,mContext);
		lv_locklist.setAdapter(lrAdapter);
		
		lv_locklist.setOnScrollListener(new MyOnScrollListener());
		
		lv_locklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(mContext,RecordListCSActivity.class);
				// Tab 1 opens the community screen instead of the record list, and both receive
				// the same four extras, with lockgrantId taken from the launching CSBean.
				if (tab == 1) {
					intent = new Intent(mContext,RecordCommunityActivity.class);
				}
				Bundle b = new Bundle();
				b.putString("name", lockInfos.get(position).getName());
				b.putString("lockId", lockInfos.get(position).getId());
				b.putString("uniqueIdentiy", lockInfos.get(position).getUniqueIdentiy());
				b.putString("lockgrantId", lockgrantId);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		
		edit_searchlock.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// beforeTextChanged stores the old text, so an edit that leaves the text as it was
				// sends no request.
				if(!s.toString().equals(beforeText)){
					name_char = s.toString();
					if(lockInfos.size()>0 && lockInfos!=null){
						lockInfos.clear();
					}
					// Resetting finish and countPage here restarts paging, so the scroll listener
					// counts from the first page of the new filter.
					finish = true;
					countPage = 1;
					getHttp();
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
	
	private void initData() {
		Bundle b = getIntent().getExtras();
		if(b != null){
			if(b.containsKey("cs")){
				cs = (CSBean) b.getSerializable("cs");
				if(cs != null){
					orgId = cs.getOrgId();
					lockgrantId = cs.getLockgrantId();
				}	
			}
			if (b.containsKey("tab")) {
				tab = b.getInt("tab");
			}
		}
		if (tab == 1) {
			title_text.setText("社区核验");
		}
		// The dialog is shown only for the first load, and each response closes it.
		DialogUtil.showLoadingDialog(mContext);
		getHttp();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.linear_left:
				finish();
				break;
		}
	}
	/**
	 * 获取钥匙列表
	 */
	public void getHttp(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("orgId", orgId);
		params.put("lockgrantId", lockgrantId);
		params.put("lockname", name_char);
		params.put("_pageSize", String.valueOf(pageSize));
		params.put("_pageNo", String.valueOf(countPage));
		RequestUtil.sendRequest(mContext, params, new ParserBase(),
				"/elock/kfgrant/queryElocksByLockgrantId.do", new CallBackListener() {
					@Override
					public void onCallBack(String url, ResponseBase base) {
						DialogUtil.dismissDialog();
						// Any other status shows the server's message and leaves the list as it
						// was.
						if (base.statusCode == 200) {
							try {
								// A missing params, data or content object throws into the outer
								// catch, which skips the adapter refresh and leaves finish false,
								// so the block below rolls countPage back.
								JSONArray content = base.jsonObject
										.getJSONObject("params")
										.getJSONObject("data")
										.getJSONArray("content");
								if(content.length()>0){
									for (int i = 0; i < content.length(); i++) {
										try {
										JSONObject object = content.getJSONObject(i);
										// Each field is read strictly, so a missing or wrongly
										// typed field throws and drops only this row, because the
										// try wraps each element.
										String uniqueIdentiy = object.getString("uniqueIdentiy");
										int status = object.getInt("status");							
										int timedelay = object.getInt("timedelay");
										String s = object.getString("sensitivity");
										int sensitivity = 0;
										// An empty sensitivity leaves the value at 0. A
										// non-numeric one throws, which skips only this row.
										if(StringUtils.isValidString(s)){
											sensitivity = Integer.parseInt(s);
										}
										int sortnum = object.getInt("sortnum");
										double lng = object.getDouble("lng"); 
										double lat = object.getDouble("lat"); 
										String id = object.getString("id");
										String installDate=object.getString("installDate");
										String name = object.getString("name");
										// unit is never read from the response and is always
										// empty.
										String unit = "";
										String oid = object.getString("orgId");
										String password = object.getString("password");
										int totalrecord = object.getInt("totalRecord");
										int totalGrant = object.getInt("totalGrant");
										// opentime is read as a string and falls back to 0, the
										// default given to objToIntOrDefault.
										int opentime = StringUtils.objToIntOrDefault(object.getString("opentime"), 0);
										LockInfoBean tmp = new LockInfoBean(
												uniqueIdentiy, name, id, lat,
												lng, unit, installDate,
												sortnum, status, timedelay, 
												sensitivity,oid,password,
												totalrecord,totalGrant,opentime);
										lockInfos.add(tmp);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									
								}
								lrAdapter.notifyDataSetChanged();
								
								lv_locklist.hideFooterView();
								finish = true;
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							ToastUtil.MyToast(mContext, base.message);
						}
						// finish is still false only when a next-page request ended without a
						// successful parse, and stepping countPage back lets the next scroll to
						// the bottom ask for the same page again.
						if (!finish) {
							countPage--;
							finish = true;
						}
						lv_locklist.hideFooterView();
					}
				});
	}
	
	private final class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Example: with 20 rows loaded and countPage 1, a first item of 12 and 8 visible give
			// lastVisibleIndex 20, equal to totalItemCount, and calcPage 20/20 = 1, which is not
			// above countPage, so page 2 is requested.
			int lastVisibleIndex = firstVisibleItem + visibleItemCount;
			int calcPage = (lastVisibleIndex) / pageSize;
			LogUtil.i(TAG, lastVisibleIndex+","+totalItemCount+","+calcPage+","+countPage+","+finish+","+(pageSize*countPage));
			if (lastVisibleIndex == totalItemCount && calcPage <= countPage && finish) {
				// A page shorter than pageSize leaves the list below pageSize*countPage, for
				// example 35 rows against 40 after page 2, so no further page is requested, and
				// this is how the end of the data is detected.
				if(lockInfos.size() >= pageSize*countPage){
					LogUtil.i(TAG, "已经移动到了listview的最后");
					// finish is cleared before the request so the many onScroll calls made while
					// the footer shows do not send it again.
					finish = false;
					lv_locklist.showFooterView();
					countPage++;
					getHttp();
				}
			}
		}
		
	}

	
}
