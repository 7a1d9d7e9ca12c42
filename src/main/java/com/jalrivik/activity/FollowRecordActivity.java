/*
 * Shows one followed user's header (name, avatar, and a status icon that can open a real-name
 * screen) above two tabs, each holding its own paged list. The address tab pages authInfos through
 * queryGrantPageByUserKfGrant, using countPage2, finish2 and pageSize2. The record tab pages
 * recordPeps through queryRecordByKfgrantUser, using countPage, finish and pageSize. Both requests
 * report to this activity's onCallBack, which tells them apart by url and appends the returned
 * rows. The userInfo extra is required, because initDate reads it without a null check, and a
 * request is sent only when both userId and lockgrantId are non-empty.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.adapter.FollowAddressAdapter;
import com.jalrivik.adapter.FollowRecordAdapter;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.RecordPepBean;
import com.jalrivik.model.UserInfo;
import com.jalrivik.parser.AuthFollowListParser;
import com.jalrivik.parser.RecordListParser;
import com.jalrivik.response.ResAuthFollowList;
import com.jalrivik.response.ResRecordList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.AuthUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：关注 地址记录
 */
public class FollowRecordActivity extends UIActivity implements View.OnClickListener, CallBackListener {
	private final String TAG = "RecordListCSActivity";
	/**
	 * 上下文
	 */
	Context mContext;
	/**
	 * 返回
	 */
	private LinearLayout linear_left;
	/**
	 * 标题
	 */
	private TextView title_text;
	/**
	 * 头像
	 */
	private RoundImageView image_head;
	/**
	 * 用户名称
	 */
	private TextView text_username;
	/**
	 * 用户电话
	 */
	private ImageView image_phone;
	/**
	 * 用户是否实名
	 */
	private ImageView image_real;
	/**
	 * 按钮布局
	 */
	private RelativeLayout rel_address, rel_record;
	/**
	 * 选中指示线
	 */
	private View view_address, view_record;
	/**
	 * 按钮文字
	 */
	private TextView text_address, text_record;
		
	/**
	 * 地址
	 */
	private FollowAddressAdapter followAddressAdapter;
	/**
	 * 记录
	 */
	private FollowRecordAdapter recordlistAdapter;
	/**
	 * 当前选择状态 0 地址 1 录相
	 */
	private int tab = 0;
	/**
	 * 地址列表
	 */
	private MyListView lv_addresslist;
	/**
	 * 记录列表
	 */
	private MyListView lv_recordlist;
	/**
	 * 记录数据
	 */
	ArrayList<RecordPepBean> recordPeps = new ArrayList<RecordPepBean>();
	/**
	 * 记录当前listview是否执行完的标记，false代表正在执行，true代表已经执行完成
	 */
	private boolean finish = true;
	/**
	 * 第几页
	 */
	private int countPage = 1;
	/**
	 * 每页显示多少条
	 */
	private int pageSize = 20;
	/**
	 * 地址数据
	 */
	private ArrayList<AuthInfoBean> authInfos = new ArrayList<AuthInfoBean>();
	/**
	 * 记录当前listview是否执行完的标记，false代表正在执行，true代表已经执行完成
	 */
	private boolean finish2 = true;
	/**
	 * 第几页
	 */
	private int countPage2 = 1;
	/**
	 * 每页显示多少条
	 */
	private int pageSize2 = 20;
	/**
	 * 授权编号
	 */
	private String lockgrantId = "";
	/**
	 * 用户信息
	 */
	private UserInfo userInfo;
	/**
	 * 用户 ID
	 */
	private String userId;
	/**
	 * 用户是否实名
	 */
	private int certstatus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow_record);
		mContext = this;
		// initView must come first, because initDate fills the header views and its setShow call
		// uses the lists and adapters created there.
		initView();
		initDate();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("详情");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		
		image_head = (RoundImageView) findViewById(R.id.image_head);
		text_username = (TextView) findViewById(R.id.text_username);
		image_phone = (ImageView) findViewById(R.id.image_phone);
		image_real = (ImageView) findViewById(R.id.image_real);
		image_phone.setOnClickListener(this);
		image_real.setOnClickListener(this);
		
		text_address = (TextView) findViewById(R.id.text_address);
		text_record = (TextView) findViewById(R.id.text_record);
		view_address = (View) findViewById(R.id.view_address);
		view_record = (View) findViewById(R.id.view_record);
		rel_address = (RelativeLayout) findViewById(R.id.rel_address);
		rel_record = (RelativeLayout) findViewById(R.id.rel_record);
		rel_address.setOnClickListener(this);
		rel_record.setOnClickListener(this);
		
		lv_addresslist = (MyListView) findViewById(R.id.lv_addresslist);
		followAddressAdapter = new FollowAddressAdapter(authInfos, mContext);
		// Both footers start hidden; the scroll listeners show them while a next page loads.
		lv_addresslist.hideFooterView();
		lv_addresslist.setAdapter(followAddressAdapter);
		//给listview添加上拉自动加载的监听
		lv_addresslist.setOnScrollListener(new MyOnScrollListener2());
		
		lv_recordlist = (MyListView) findViewById(R.id.lv_recordlist);
        lv_recordlist.hideFooterView();
        recordlistAdapter = new FollowRecordAdapter(recordPeps, mContext);
        lv_recordlist.setAdapter(recordlistAdapter);
		//给listview添加上拉自动加载的监听
        lv_recordlist.setOnScrollListener(new MyOnScrollListener());

		lv_recordlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent mIntent = new Intent(mContext, RecordImageActivity.class);
				Bundle mBundle = new Bundle();
				// position indexes recordPeps directly, and the chosen row is passed whole as the
				// recordPep extra.
				RecordPepBean recordPep = recordPeps.get(position);
				mBundle.putSerializable("recordPep", (Serializable) recordPep);
				mIntent.putExtras(mBundle);
				startActivity(mIntent);
				((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}

		});
	}

	/**
	 * Both extras are checked as optional, but userInfo is then used without a check, so callers
	 * must supply it. If lockgrantId is missing it stays empty, and then both request methods
	 * return without sending anything.
	 */
	private void initDate(){
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			if (mBundle.containsKey("userInfo")) {
				userInfo = (UserInfo) mBundle.getSerializable("userInfo");
			}
		}
		
		if (mBundle != null) {
			if (mBundle.containsKey("lockgrantId")) {
				lockgrantId = mBundle.getString("lockgrantId");
		    }
		}
		
		text_username.setText(userInfo.getUsername());
		userId = userInfo.getUserId();
		ImageDownLoader.showLocationImage(mContext, HttpUtil.url_img + userInfo.getUserimg(),image_head, R.mipmap.auth_people_image_head);
		certstatus = userInfo.getCertstatus();
		// certstatus 2 and 1 each pick their own icon, and any other value, including 0, gets the
		// default icon. Only 2 lets a tap on the icon open a real-name screen.
		if(certstatus == 2){
			image_real.setBackgroundResource(R.mipmap.follow_record_realed_icon);
		}else if(certstatus == 1){
			image_real.setBackgroundResource(R.mipmap.follow_record_realing_icon);
		}else {
			image_real.setBackgroundResource(R.mipmap.follow_record_real_icon);
		}
		// Opening on tab 0 starts the first address page load.
		tab = 0;
		setShow(tab);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			this.finish();
			break;
		case R.id.image_phone:
			PhoneUtil.callPhone(userInfo.getMobile(), mContext);
			break;
		case R.id.image_real:	
			// The permission check runs before the status check, so a user without permission gets
			// the toast even when certstatus is not 2.
			if (!AuthUtil.isHave(CSActivity.num, AuthUtil.REAL_NAME)) {
				ToastUtil.MyToast(mContext, "您没有权限查看。");
				return;
			}
			
			if(certstatus == 2){
				
				// certtype "111" opens RealNameActivity with the user id under the key realName;
				// any other type opens RealNameOutActivity with the user id under the key id.
				if (userInfo.getCerttype().equals("111")) {
					Intent mIntent = new Intent(mContext, RealNameActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("realName", userInfo.getUserId());
					mIntent.putExtras(mBundle);
					startActivity(mIntent);
				}else {
					Intent mIntent = new Intent(mContext, RealNameOutActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("id", userInfo.getUserId());
					mIntent.putExtras(mBundle);
					startActivity(mIntent);
				}
			}
			break;
		case R.id.rel_address:
			tab = 0;
			setShow(tab);
			break;
		case R.id.rel_record:
			tab = 1;
			setShow(tab);
			break;
		default:
			break;
		}
	}

	/**
	 * Resets both tabs to grey text and a white underline, and setShow then paints the chosen tab
	 * blue.
	 */
	private void setBackground() {
		/* 设置字体的颜色 */
		text_address.setTextColor(Color.parseColor("#666666"));
		text_record.setTextColor(Color.parseColor("#666666"));
	
		/* 设置线的颜色 */
		view_address.setBackgroundColor(Color.parseColor("#ffffff"));
		view_record.setBackgroundColor(Color.parseColor("#ffffff"));
	}
	
	/**
	 * st 0 selects addresses and 1 selects records; any other value only clears both highlights.
	 * Each list loads its first page only while it is empty, so switching tabs back and forth
	 * reuses rows already fetched. A list whose first load came back empty is requested again on
	 * every switch to it.
	 */
	private void setShow(int st) {
		setBackground();
		
		if (st == 0) {
			lv_addresslist.setVisibility(View.VISIBLE);
			lv_recordlist.setVisibility(View.GONE);
			
			text_address.setTextColor(Color.parseColor("#00b3ff"));
			view_address.setBackgroundColor(Color.parseColor("#00b3ff"));
			
			finish = true;
			//如果已经加载过数据不再加载数据
			if(authInfos.size() > 0){
				return;
			}
			// The loading dialog is closed in onCallBack.
			DialogUtil.showLoadingDialog(mContext);
			queryGrantPageByUserKfGrant();
		}else if(st == 1){
			lv_addresslist.setVisibility(View.GONE);
			lv_recordlist.setVisibility(View.VISIBLE);
			
			text_record.setTextColor(Color.parseColor("#00b3ff"));
			view_record.setBackgroundColor(Color.parseColor("#00b3ff"));
			if(recordPeps.size() > 0){
				return;
			}
			DialogUtil.showLoadingDialog(mContext);
			// 执行录相列表接口 
			queryRecordByKfgrantUser();
		}
	}
	
	/**
	 * 地址列表上拉自动加载下一页的监听
	 */
	private final class MyOnScrollListener2 implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// firstVisibleItem:当前能看见的第一个列表项ID（从0开始）
			// visibleItemCount：当前能看见的列表项个数（小半个也算）
			// totalItemCount：列表项共数
			int count = firstVisibleItem + visibleItemCount;
			// 判断是否滚到最后一行并且没有执行完
			int c = count / pageSize2;
			// Same rule as the record list, applied to the address counters. With 20 rows loaded
			// and the last one visible, c is 1 and countPage2 is 1, and 20 >= 20, so page 2 is
			// requested. A short page of 7 rows leaves 27, below 40, and no more pages are
			// requested.
			if (count == totalItemCount) {
				if (c <= countPage2 && finish2) {
					// 只有已加载的数量达到当前页数的满页时才请求下一页
					if (authInfos.size() >= (pageSize2 * countPage2)) {
						LogUtil.i(TAG, "已经移动到了listview的最后");
						// 执行过程中为false ，执行完为true;
						finish2 = false;
						lv_addresslist.showFooterView();
						countPage2++;
						queryGrantPageByUserKfGrant();
					}
				}
			}
		}
	}
	
	/**
	 * 记录列表上拉自动加载下一页的监听
	 */
	private final class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// firstVisibleItem:当前能看见的第一个列表项ID（从0开始）
			// visibleItemCount：当前能看见的列表项个数（小半个也算）
			// totalItemCount：列表项共数
			int count = firstVisibleItem + visibleItemCount;
			// 判断是否滚到最后一行并且没有执行完
			int c = count / pageSize;
			if (count == totalItemCount) {
				if (c <= countPage && finish) {
					// 只有已加载的数量达到当前页数的满页时才请求下一页
					if (recordPeps.size() >= (pageSize * countPage)) {
						LogUtil.i(TAG, "已经移动到了listview的最后");
						// 执行过程中为false ，执行完为true;
						finish = false;
						lv_recordlist.showFooterView();
						// countPage is raised before the request so that it carries the new page
						// number; onCallBack lowers it if the page fails.
						countPage++;
						// 执行录相列表接口 
						queryRecordByKfgrantUser();
					}
				}
			}
		}
	}
	
	/**
     * 执行请求  录像列表
     */
    private void queryRecordByKfgrantUser() {
    	// No request is sent unless both the grant id and the user id are non-empty.
    	if(StringUtils.isEmpty(lockgrantId)){
    		return;
    	}
    	
    	if(StringUtils.isEmpty(userId)){
    		return;
    	}
    	Map<String, String> params = new HashMap<String, String>();
		params.put("kfgrantId", lockgrantId);
		params.put("userId", userId);
		params.put("_pageSize", String.valueOf(pageSize));
		params.put("_pageNo", String.valueOf(countPage));
		
		RecordListParser bp = new RecordListParser();
    	String url = "/et2/record/queryRecordByKfgrantUser.do";
    	// Passing this sends the response to onCallBack, which matches it on this exact url
    	// string.
    	RequestUtil.sendRequest(this, params, bp, url, this);
    }
	
	/**
     * 执行请求 地址列表
     */
    private void queryGrantPageByUserKfGrant() {
    	if(StringUtils.isEmpty(lockgrantId)){
    		return;
    	}
    	
    	if(StringUtils.isEmpty(userId)){
    		return;
    	}
    	Map<String, String> params = new HashMap<String, String>();
		// Here the grant id is sent under the lowercase key kfgrantid, while the record request
		// uses kfgrantId.
		params.put("kfgrantid", lockgrantId);
		params.put("userId", userId);
		params.put("_pageSize", String.valueOf(pageSize2));
		params.put("_pageNo", String.valueOf(countPage2));
		
		AuthFollowListParser bp = new AuthFollowListParser();
    	String url = "/et2/grant/queryGrantPageByUserKfGrant.do";
    	RequestUtil.sendRequest(this, params, bp, url, this);
    }

	/**
	 * Responses are matched by url, so both literals must stay identical to the ones in the two
	 * request methods; a response whose url matches neither is dropped after the dialog closes.
	 */
	@Override
	public void onCallBack(String url, ResponseBase mResponseBase) {
		DialogUtil.dismissDialog();
		if(mResponseBase.statusCode == 200){
			if(url.equals("/et2/record/queryRecordByKfgrantUser.do")){
				lv_recordlist.hideFooterView();
				finish = true;
				
				ResRecordList rr = (ResRecordList)mResponseBase;
				// Rows are only ever appended, never cleared. This does not duplicate rows,
				// because page 1 is requested only while the list is empty.
				recordPeps.addAll(rr.getContent());
				recordlistAdapter.notifyDataSetChanged();
			}else if(url.equals("/et2/grant/queryGrantPageByUserKfGrant.do")){
				lv_addresslist.hideFooterView();
				finish2 = true;
				
				ResAuthFollowList rr = (ResAuthFollowList)mResponseBase;
				authInfos.addAll(rr.getContent());
				followAddressAdapter.notifyDataSetChanged();
			}
		}else{
			// On failure, the matching flag is reset and its page rolled back, so the next scroll
			// retries the same page; page 1 stays at 1.
			ToastUtil.MyToast(this, mResponseBase.message);
			if(url.equals("/et2/record/queryRecordByKfgrantUser.do")){
				finish = true;
				if(countPage > 1){
					countPage--;
				}
			}else if(url.equals("/et2/grant/queryGrantPageByUserKfGrant.do")){
				finish2 = true;
				if(countPage2 > 1){
					countPage2--;
				}
			}
		}
	}
}
