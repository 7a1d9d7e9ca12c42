/*
 * Shows a paged, filterable list of access-card bindings for the authorization passed in the
 * launching intent, and lets the user change or delete a card. Every list load goes through
 * queryAccessCardInfo, which reads the keyword, address, bind-time range, sort order and page
 * counter from fields shared by all handlers. The search box, the three filter dialogs, scrolling
 * to the end, and a successful delete or change each set or advance countPage before calling it.
 * onCallBack routes responses by URL: page 1 replaces the list and later pages append. The finish
 * flag blocks scroll loading while a list request is outstanding. Each query reads
 * authInfo.getLockgrantId(), so the "cs" extra is needed before any query runs.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.adapter.CSECListAdapter;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.CardBean;
import com.jalrivik.model.CardBindBean;
import com.jalrivik.parser.CardBindListParser;
import com.jalrivik.response.ResCardBindList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.ECAllAddressDialog;
import com.jalrivik.ui.dialogs.ECAllTimeDialog;
import com.jalrivik.ui.dialogs.ECSortDialog;
import com.jalrivik.ui.dialogs.ResultTowDialog;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 门禁卡信息列表
 *
 */
public class CSECListActivity extends UIActivity implements View.OnClickListener, CallBackListener {
	private static final String TAG = "CSECListActivity";
	private TextView text_all_image, text_all_day, text_time_sort, text_content;
	private ImageView img_all_image, img_all_day, img_time_sort;
	private EditText edit_search;
	private CSECListAdapter adapter;
	/**
	 * Backing list handed to the adapter; onCallBack clears and appends to this same instance and
	 * then calls notifyDataSetChanged.
	 */
	private ArrayList<CardBindBean> cardBindBeen = new ArrayList<CardBindBean>();
	private MyListView lv_eclv;
	
	// 输入框监听
	private String beforeText = null;
	
	// 关键字
	private String name_char = "";
	
	// 滚动加载变量
	private boolean finish = true;
	/**
	 * 1-based page number sent as _pageNo; it is reset to 1 on every new search, filter, sort,
	 * delete or change, and advanced only by the scroll listener.
	 */
	private int countPage = 1;
	/**
	 * Rows per page, sent as _pageSize and also used by the scroll listener to decide whether the
	 * last page came back full.
	 */
	private int pageSize = 20;

	// 排序内容
	private int sortNum = 1;
	
	// 授权信息
	private CSBean authInfo = null;
	
	// 点击位置
	private int position = 0;
	
	// 日期
	private String bindtime_min = "";
	/**
	 * Bind-time range from the date dialog; empty strings are sent unchanged until a date is
	 * chosen.
	 */
	private String bindtime_max = "";
	
	// 地址
	private String lockpackageId = "";
	/**
	 * Address filter values set by the address dialog and sent with every list query.
	 */
	private String floor = "";
	private String roomid = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cseclist);

		initView();
		initData();
	}
	
	private void initView() {
		((TextView) findViewById(R.id.text_title)).setText("门禁卡信息");
		findViewById(R.id.linear_left).setOnClickListener(this);// 返回
		
		// 关键字搜索
		edit_search = (EditText) findViewById(R.id.edit_search);
		
		// 按钮和文字初始化
		findViewById(R.id.lin_all_image).setOnClickListener(this);
		findViewById(R.id.lin_all_day).setOnClickListener(this);
		findViewById(R.id.lin_time_sort).setOnClickListener(this);
		text_all_image = (TextView) findViewById(R.id.text_all_image);
		text_all_day = (TextView) findViewById(R.id.text_all_day);
		text_time_sort = (TextView) findViewById(R.id.text_time_sort);
		img_all_image = (ImageView) findViewById(R.id.img_all_image);
		img_all_day = (ImageView) findViewById(R.id.img_all_day);
		img_time_sort = (ImageView) findViewById(R.id.img_time_sort);
		
		// 列表初始化
		lv_eclv = (MyListView) findViewById(R.id.lv_eclv);
		adapter = new CSECListAdapter(cardBindBeen, mContext);
		lv_eclv.setAdapter(adapter);
		lv_eclv.setOnScrollListener(new MyOnScrollListener());

		// 点击回调接口
		adapter.setOnBtnItemClickListener(new CSECListAdapter.onBtnItemClickListener() {
			@Override
			public void onBtnItemClick(View v, int position, int btnType) {

				// Remembers the tapped row; onActivityResult and the delete dialog later use it to
				// pick the entry from cardBindBeen.
				CSECListActivity.this.position = position;

				// Type 0 opens the card chooser with request code 0, whose result returns through
				// onActivityResult; type 1 asks for confirmation before deleting.
				if (btnType == 0) {// 变更
					Intent intent1 = new Intent(mContext, CSECChooseActivity.class);
					startActivityForResult(intent1, 0);
				} else if (btnType == 1) {// 删除
					showResultTow();
				}

			}
		});
		
		// 监听输入框内容变化
		edit_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {

				// 输入改变
				if (!text.toString().equals(beforeText)) {
					
					// Reached only when the text differs from beforeText, captured in
					// beforeTextChanged just before the edit. A new keyword restarts at page 1,
					// and finish is cleared so scrolling cannot request more until the response
					// arrives; no loading dialog is shown on this path.
					name_char = text.toString();
					finish = false;
					countPage = 1;
					queryAccessCardInfo(authInfo.getLockgrantId(), name_char);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
				beforeText = text.toString();
			}

			@Override
			public void afterTextChanged(Editable editable) {
				
			}
		});
	}
	
	private void initData() {
		// 接收授权信息
		Bundle bundle = getIntent().getExtras();
		// Without extras or without the "cs" key, authInfo stays null.
		if (bundle != null) {
			if (bundle.containsKey("cs")) {
				authInfo = (CSBean) bundle.getSerializable("cs");
			}
		}
		
		bindtime_min = "";
		bindtime_max = "";
		
		// The loading dialog is dismissed in onCallBack when the list response arrives.
		DialogUtil.showLoadingDialog(mContext);
		// 查询门禁卡信息
		queryAccessCardInfo(authInfo.getLockgrantId(), name_char);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linear_left:
				((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
				((Activity) mContext).finish();
				break;
			case R.id.lin_all_image:// 位置筛选
				chooseAddress();
				break;
			case R.id.lin_all_day:// 时间筛选
				chooseDay();
				break;
			case R.id.lin_time_sort:// 分组排序
				chooseSort();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK and result code 1000 are handled the same way: a "cardBean" extra triggers a
		// change request for the row saved in position.
		if (resultCode == RESULT_OK) {

			Bundle extras = data.getExtras();
			if (extras != null) {
				if (extras.containsKey("cardBean")) {
					// 门禁卡变更
					CardBean bean = (CardBean) extras.getSerializable("cardBean");
					
					kfchangecardslot(authInfo.getLockgrantId(), cardBindBeen.get(position), bean);
				}
			}
		} else if (resultCode == 1000) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				if (extras.containsKey("cardBean")) {
					// 门禁卡变更
					CardBean bean = (CardBean) extras.getSerializable("cardBean");
					kfchangecardslot(authInfo.getLockgrantId(), cardBindBeen.get(position), bean);
				}
			}
		}
	}
	
	// 删除门禁卡提示框
	private void showResultTow() {
		ResultTowDialog.OnResultClickListener listener = new ResultTowDialog.OnResultClickListener() {
			@Override
			public void getText(String value, int type) {
				// Only type 1 sends the delete request; any other type closes without a request.
				if (type == 1) {
					// 删除门禁卡
					kfdeletecardslot(authInfo.getLockgrantId(), cardBindBeen.get(position));
				}
			}
		};

		ResultTowDialog centerDialog = new ResultTowDialog(mContext, listener, R.style.auth_dialog, "", 3);
		centerDialog.setCancelable(false);
		centerDialog.setCanceledOnTouchOutside(false);
		centerDialog.show();
	}
	
	// 地址筛选
	private void chooseAddress() {
		// Highlights the tab with the up arrow while the dialog is open; the dialog callback
		// restores the grey text and the down arrow.
		text_all_image.setTextColor(Color.parseColor("#0099FF"));
		img_all_image.setBackgroundResource(R.mipmap.activity_record_all_image_up_icon);
		ECAllAddressDialog.OnAllAddressClickListener listener = new ECAllAddressDialog.OnAllAddressClickListener() {
			@Override
			public void getResult(String lockpackageId, String floor, String roomid) {
				text_all_image.setTextColor(Color.parseColor("#303233"));
				img_all_image.setBackgroundResource(R.mipmap.activity_record_all_image_down_icon);

				// Stores the chosen address, then reloads from page 1 with the current keyword.
				CSECListActivity.this.lockpackageId = lockpackageId;
				CSECListActivity.this.floor = floor;
				CSECListActivity.this.roomid = roomid;

				countPage = 1;
				finish = false;
				DialogUtil.showLoadingDialog(mContext);
				queryAccessCardInfo(authInfo.getLockgrantId(), name_char);
			}
		};

		Dialog mDialog = new ECAllAddressDialog(mContext, listener,
				R.style.transparent_dialog);
		mDialog.getWindow().setGravity(Gravity.TOP);
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}
	
	// 日期筛选
	private void chooseDay() {
		text_all_day.setTextColor(Color.parseColor("#0099FF"));
		img_all_day.setBackgroundResource(R.mipmap.activity_record_all_image_up_icon);

		ECAllTimeDialog.OnAllTimeClickListener listener = new ECAllTimeDialog.OnAllTimeClickListener() {
			@Override
			public void getResult(String begin_time, String end_time, String timeText) {
				text_all_day.setTextColor(Color.parseColor("#303233"));
				img_all_day.setBackgroundResource(R.mipmap.activity_record_all_image_down_icon);
				// An empty timeText leaves the date filter and list unchanged. The tab style has
				// already been restored above.
				if (StringUtils.isEmpty(timeText)) {
					return;
				}
				
				bindtime_min = begin_time;
				bindtime_max = end_time;
				
				text_all_day.setText(timeText);
				countPage = 1;
				finish = false;
				DialogUtil.showLoadingDialog(mContext);
				queryAccessCardInfo(authInfo.getLockgrantId(), name_char);
			}
		};
		Dialog mDialog = new ECAllTimeDialog(mContext, listener,
				R.style.transparent_dialog);
		mDialog.getWindow().setGravity(Gravity.TOP);
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}
	
	private void chooseSort() {
		final String[] times = {"时间从晚到早", "时间从早到晚", "地址排序"};
		text_time_sort.setTextColor(Color.parseColor("#0099FF"));
		img_time_sort.setBackgroundResource(R.mipmap.activity_record_all_image_up_icon);
		ECSortDialog.OnSortClickListener listener = new ECSortDialog.OnSortClickListener() {
			@Override
			public void getResult(String timeText, int position) {

				text_time_sort.setTextColor(Color.parseColor("#303233"));
				img_time_sort.setBackgroundResource(R.mipmap.activity_record_all_image_down_icon);
				
				// A position of -1 keeps the current sort and sends no request.
				if (position != -1) {
					// Dialog index 0 to 2 maps to sortType 1 to 3; for example, choosing "地址排序" at
					// index 2 sends sortType 3.
					sortNum = position + 1;
					text_time_sort.setText(timeText);
					
					finish = false;
					countPage = 1;
					
					DialogUtil.showLoadingDialog(mContext);
					queryAccessCardInfo(authInfo.getLockgrantId(), name_char);
				}
			}
		};
		// sortNum - 1 is passed so the dialog opens with the current sort already selected.
		Dialog mDialog = new ECSortDialog(mContext, listener, R.style.transparent_dialog, times, sortNum - 1);
		mDialog.getWindow().setGravity(Gravity.TOP);
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}
	

	/**
	 * 获取门禁卡信息
	 */
	private void queryAccessCardInfo(String grantId, String name) {
		
		// The user id is read from shared preferences on each call; if it is empty, the method
		// returns without sending anything.
		String kfuserid = SharedPreUtil.init(mContext).getString("userId", "");
		if (StringUtils.isEmpty(kfuserid)) {
			return;
		}
		
		int sortType = sortNum;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("kfgrantid", grantId);
		paramsMap.put("kfuserid", kfuserid);
		paramsMap.put("lockpackageId", lockpackageId);
		paramsMap.put("floor", floor);
		paramsMap.put("roomid", roomid);
		paramsMap.put("truename", name);
		// The single keyword is sent as truename, mobile and cardno alike.
		paramsMap.put("mobile", name);
		paramsMap.put("cardno", name);
		paramsMap.put("addType", "1,2,3");
		paramsMap.put("sortType", String.valueOf(sortType));
		paramsMap.put("bindtime_min", bindtime_min);
		paramsMap.put("bindtime_max", bindtime_max);
		// Page size and page number tell the server which slice to return; for example, page 3
		// with size 20 asks for rows 41 to 60.
		paramsMap.put("_pageSize", String.valueOf(pageSize));
		paramsMap.put("_pageNo", String.valueOf(countPage));
		RequestUtil.sendRequest(mContext, paramsMap, new CardBindListParser(),
				"/accesscard/wy/queryAccessCardInfo.do", this);
	}
	
	/**
	 * 客服删除门禁卡
	 */
	private void kfdeletecardslot(String lockgrantId, CardBindBean cardBean) {
		
		String kfuserid = SharedPreUtil.init(mContext).getString(
				"userId", "");
		if (StringUtils.isEmpty(kfuserid)) {
			return;
		}

		// These ids from the selected binding row identify the card slot to remove.
		String authUserId = cardBean.getAuth_user_id();
		String cardId = cardBean.getCard_id();
		String cardSlotId = cardBean.getCardslot_id();
		
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("kfgrantid", lockgrantId);
		paramsMap.put("kfuserid", kfuserid);
		paramsMap.put("authUserId", authUserId);
		paramsMap.put("cardId", cardId);
		paramsMap.put("cardSlotId", cardSlotId);
		
		DialogUtil.showLoadingDialog(mContext);
		// The delete response uses the list parser as well; onCallBack reads only statusCode and
		// message from it.
		RequestUtil.sendRequest(mContext, paramsMap, new CardBindListParser(),
				"/accesscard/wy/kfdeletecardslot.do", this);
	}


	/**
	 * 客服变更门禁卡
	 */
	private void kfchangecardslot(String lockgrantId, CardBindBean cardBean, CardBean cardInfo) {

		String kfuserid = SharedPreUtil.init(mContext).getString("userId", "");
		if (StringUtils.isEmpty(kfuserid)) {
			return;
		}
		
		String authUserId = cardBean.getAuth_user_id();
		String cardId = cardBean.getCard_id();
		String cardSlotId = cardBean.getCardslot_id();
		
		// The card chosen in CSECChooseActivity supplies the new style, uuid and type for the
		// slot.
		int cardStyle = cardInfo.getCardStyle();
		String cardUuid = cardInfo.getUuid();
		String cardType = cardInfo.getCardtype();
		
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("kfgrantid", lockgrantId);
		paramsMap.put("kfuserid", kfuserid);
		paramsMap.put("authUserId", authUserId);
		paramsMap.put("cardId", cardId);
		paramsMap.put("cardSlotId", cardSlotId);
		paramsMap.put("cardStyle", String.valueOf(cardStyle));
		paramsMap.put("cardUuid", cardUuid);
		paramsMap.put("cardType", cardType);
		
		DialogUtil.showLoadingDialog(mContext);
		RequestUtil.sendRequest(mContext, paramsMap, new CardBindListParser(),
				"/accesscard/wy/kfchangecardslot.do", this);
	}
	
	@Override
	public void onCallBack(String url, ResponseBase responseBase) {
		// Responses are told apart by the same path strings passed to sendRequest, so the two must
		// match exactly.
		if (url.equals("/accesscard/wy/queryAccessCardInfo.do")) {
			DialogUtil.dismissDialog();
			if (responseBase.statusCode == 200) {
				// A page-1 response replaces the old rows, for example after a filter change; any
				// later page is appended after the rows already shown.
				if ((countPage == 1) && cardBindBeen.size() > 0) {
					cardBindBeen.clear();
				}
				ResCardBindList response = (ResCardBindList) responseBase;
				cardBindBeen.addAll(response.getContent());
				adapter.notifyDataSetChanged();
			} else {
				// On a failed load, the page counter is rolled back so the next scroll retries the
				// same page; it never drops below 1.
				if (countPage > 1) {
					countPage--;
				}
				ToastUtil.MyToast(mContext, responseBase.message);
			}
			
			// The footer is hidden and scroll loading re-enabled on success and on failure alike.
			lv_eclv.hideFooterView();
			finish = true;// 设置可以加载数据
			
		} else if (url.equals("/accesscard/wy/kfdeletecardslot.do")) {
			DialogUtil.dismissDialog();
			if (responseBase.statusCode == 200) {
				ToastUtil.MyToast(mContext, "客服删除门禁卡成功！");
				// After a delete succeeds, the list is reloaded from page 1 so it matches the
				// server.
				countPage = 1;
				finish = false;
				DialogUtil.showLoadingDialog(mContext);
				queryAccessCardInfo(authInfo.getLockgrantId(), name_char);
			} else {
				ToastUtil.MyToast(mContext, responseBase.message);
			}
			
		} else if (url.equals("/accesscard/wy/kfchangecardslot.do")) {
			DialogUtil.dismissDialog();
			if (responseBase.statusCode == 200) {
				ToastUtil.MyToast(mContext, "客服变更门禁卡成功！");
				// After a change succeeds, the list is likewise reloaded from page 1.
				countPage = 1;
				finish = false;
				DialogUtil.showLoadingDialog(mContext);
				queryAccessCardInfo(authInfo.getLockgrantId(), name_char);
			} else {
				ToastUtil.MyToast(mContext, responseBase.message);
			}
		}

	}
	
	
	private final class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
			// The next page loads only when the last visible row is the list's last item, finish
			// is set, and the list holds at least pageSize * countPage rows, meaning the last page
			// came back full. For example, with 20 rows, countPage 1 and rows 8 to 27 visible out
			// of 28 items, totalCount is 28, equal to totalItemCount. shiftNumber is 1, and 20 >=
			// 20, so page 2 is requested. If page 1 had returned 15 rows, 15 < 20 and no further
			// load fires.
			int totalCount = firstVisibleItem + visibleItemCount;
			int shiftNumber = totalCount / pageSize;
			if (totalCount == totalItemCount && shiftNumber <= countPage
					&& finish
					&& cardBindBeen.size() >= (pageSize * countPage)) {
				LogUtil.i(TAG, "已经移动到了listview的最后");
				// finish is cleared before the request, so repeated onScroll calls during loading
				// do not request again. countPage is incremented first; onCallBack rolls it back
				// on failure.
				finish = false;
				
				lv_eclv.showFooterView();
				
				countPage++;

				queryAccessCardInfo(authInfo.getLockgrantId(), name_char);
			}

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

	}

}
