/*
 * Searches organisations by free text as the user types and returns the tapped result to the
 * caller. Every text change bumps searchSeq, resets paging to page 1 and calls queryByLngAndLat,
 * whose callback forwards to onCallBack only if no newer search started meanwhile. onCallBack
 * replaces the list on page 1 and appends on later pages. MyOnScrollListener requests the next
 * page when the last row is reached and the finish flag allows it. Tapping a row sends its
 * AreaBean back with result code 2000 and closes the screen.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.adapter.ChooseAreaAdapter;
import com.jalrivik.model.AreaBean;
import com.jalrivik.parser.AreaListsParser;
import com.jalrivik.response.ResAreaList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SarchOrgActivity extends UIActivity implements View.OnClickListener,
		CallBackListener {

	private static final String TAG = "SarchOrgActivity";
	private EditText edit_searchlock;// 机构名称
	private TextView text_submit;// 取消
	private RelativeLayout rel_cancel;// 清空搜索框
	/**
	 * Text before the current edit, captured in beforeTextChanged so onTextChanged can ignore
	 * calls where the content did not change.
	 */
	private String beforeText = null;
	private MyListView lv_arealist;
	private ArrayList<AreaBean> areaList = new ArrayList<AreaBean>();
	private String orgname = "";
	private String city = "";
	private String province = "";
	private String district = "";
	private ChooseAreaAdapter chooseAreaAdapter;
	private String lng = "0";
	private String lat = "0";

	/**
	 * False while a next-page request is in flight, so scrolling cannot fire a second page
	 * request; onCallBack sets it back to true on both success and failure.
	 */
	private boolean finish = true;// 是否可以加载下一页
	private int _pageNo = 1;
	private int _pageSize = 20;
	/**
	 * Incremented on each text change; a reply whose captured sequence differs is dropped, so a
	 * slow reply for old text cannot overwrite newer results.
	 */
	private int searchSeq = 0;// 当前搜索序号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sarch_org);
		initView();
		initData();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		text_submit = (TextView) findViewById(R.id.text_submit);
		text_submit.setOnClickListener(this);
		rel_cancel = (RelativeLayout) findViewById(R.id.rel_cancel);
		rel_cancel.setOnClickListener(this);

		edit_searchlock = (EditText) findViewById(R.id.edit_searchlock);
		edit_searchlock.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!s.toString().equals(beforeText)) {
					if (StringUtils.isEmpty(s.toString())) {
						rel_cancel.setVisibility(View.GONE);
					} else {
						rel_cancel.setVisibility(View.VISIBLE);
					}
					// Clearing the box still triggers a search, with orgname "".
					orgname = s.toString();
					searchSeq++;
					finish = true;
					_pageNo = 1;
					queryByLngAndLat();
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

		lv_arealist = (MyListView) findViewById(R.id.lv_arealist);
		lv_arealist.setOnScrollListener(new MyOnScrollListener());
		chooseAreaAdapter = new ChooseAreaAdapter(areaList, mContext);
		lv_arealist.setAdapter(chooseAreaAdapter);

		lv_arealist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignores the row at index areaList.size(), one past the last result, so only real
				// results are returned.
				if (areaList.size() != position) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("areaBean", (Serializable) areaList.get(position));
					intent.putExtras(bundle);
					setResult(2000, intent);
					finish();
				}
			}
		});
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("lng")) {
			lng = bundle.getString("lng");
		}
		if (bundle != null && bundle.containsKey("lat")) {
			lat = bundle.getString("lat");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_cancel:
			edit_searchlock.setText("");
			break;
		case R.id.text_submit:
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain,
					R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			break;
		default:
			break;
		}
	}

	public void queryByLngAndLat() {
		final SharedPreferences init = SharedPreUtil.init(mContext);
		String userId = init.getString("userId", "");
		System.out.println(lng + "," + lat);
		// A coordinate equal to the string form of Double.MIN_VALUE is replaced by "0" before
		// being sent.
		if (lng.equals(Double.MIN_VALUE + "")) {
			lng = 0 + "";
		}
		if (lat.equals(Double.MIN_VALUE + "")) {
			lat = 0 + "";
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("orgname", orgname);
		// The typed text is sent under both the orgname and orgtel keys.
		params.put("orgtel", orgname);
		params.put("province", province);
		params.put("city", city);
		params.put("district", district);
		params.put("lng", lng);
		params.put("lat", lat);
		params.put("_pageSize", "" + _pageSize);
		params.put("_pageNo", "" + _pageNo);

		// Captured as final so the callback can compare this request's sequence with the current
		// one when the reply arrives.
		final int seq = searchSeq;
		RequestUtil.sendRequest(mContext, params, new AreaListsParser(),
				"/etorg/queryByLngAndLat.do", new CallBackListener() {
					@Override
					public void onCallBack(String url, ResponseBase resp) {
						if (seq == searchSeq) {
							SarchOrgActivity.this.onCallBack(url, resp);
						}
					}
				});
	}

	@Override
	public void onCallBack(String url, ResponseBase resp) {
		if (url.equals("/etorg/queryByLngAndLat.do")) {
			DialogUtil.dismissDialog();
			if (resp.statusCode == 200) {
				// Page 1 replaces the list and later pages append; for example, with a page size
				// of 20, page 2 adds rows 21 to 40.
				if (areaList.size() > 0 && _pageNo == 1) {
					areaList.clear();
				}
				ResAreaList resAreaList = (ResAreaList) resp;
				List<AreaBean> list = resAreaList.getContent();
				for (int i = 0; i < list.size(); i++) {
					LogUtil.i("areaList", areaList.size() + "");
				}
				areaList.addAll(resAreaList.getContent());
				LogUtil.i("areaList", areaList.size() + "");
				chooseAreaAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.MyToast(mContext, resp.message);
				// Stepping the page back after a failed request lets the next scroll to the bottom
				// ask for the same page again.
				if (_pageNo > 1) {
					_pageNo--;
				}
			}
			lv_arealist.hideFooterView();
			finish = true;
		}
	}

	/**
	 * listview滚动监听事件
	 * 
	 */
	private final class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Example with _pageSize 20 and _pageNo 1: firstVisibleItem 8 plus 12 visible rows
			// gives i = 20. If totalItemCount is 20, x = 1 is not above _pageNo, and 20 loaded
			// items meet 20 × 1, so page 2 is requested. With only 15 results the size check fails
			// and no more pages are asked for.
			int i = firstVisibleItem + visibleItemCount;
			int x = i / _pageSize;
			if (i == totalItemCount && x <= _pageNo && finish == true) {
				if (areaList.size() >= _pageSize * _pageNo) {
					LogUtil.i(TAG, "已经移动到了listview的最后");
					finish = false;
					lv_arealist.showFooterView();
					_pageNo++;
					queryByLngAndLat();
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	}
}
