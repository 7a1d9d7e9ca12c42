/*
 * Shows the gate entry and exit records of one lock, loaded from the server a page at a time, and
 * lets the user filter them by search text or by a day picked on a swipeable calendar. Startup
 * reads the lock name and id from the intent, builds a three-card calendar pager and asks first
 * for the lock's camera list. The records request is sent from that camera response, and every
 * records response appends to recordPeps, which the list adapter shares. Scrolling to the bottom
 * asks for the next page, with countPage and finish shared by the scroll listener and the response
 * handler. Tapping a record opens either a video-or-image choice or the image screen, depending on
 * the cameras loaded.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.blankj.utilcode.util.LogUtils;
import com.jalrivik.R;
import com.jalrivik.adapter.CalendarViewAdapter;
import com.jalrivik.adapter.RecordlistCSAdapter;
import com.jalrivik.model.CustomDate;
import com.jalrivik.model.RecordPepBean;
import com.jalrivik.model.VideoBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.RecordVideoImageDialog;
import com.jalrivik.ui.dialogs.VideoDialog;
import com.jalrivik.ui.dialogs.VideoDialog.OnVideoClickListener;
import com.jalrivik.ui.views.CalendarCard;
import com.jalrivik.ui.views.CalendarCard.OnCellClickListener;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.Base64Util;
import com.jalrivik.util.ComparatorUtil;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.VideoUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestManager;
import com.jalrivik.util.request.RequestUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 闸机出入记录界面
 *
 */


public class RecordListCSActivity extends UIActivity implements OnClickListener, OnCellClickListener,
		CallBackListener {

	/**
	 * Tag for the log line written when the list reaches its last item.
	 */
	private final String TAG = "RecordListCSActivity";

	private LinearLayout linear_left, linear_right, linear_calendar,lin_nodata_hint,linear_right3;
	private TextView title_text;
	private ViewPager mViewPager;
	private ImageButton preImgBtn, nextImgBtn;
	private TextView monthText;// 显示月份
	/**
	 * Refilled from the adapter on every page change, and indexed by page number modulo its
	 * length.
	 */
	private CalendarCard[] mShowViews;
	private CalendarViewAdapter<CalendarCard> adapter;

	MyListView lv_recordlist;
	RecordlistCSAdapter recordlistAdapter;// 出入记录适配器

	private Button btn_right;

	private EditText edit_searchlock;

	/**
	 * Same list object the adapter shows. It is cleared for a new search or date and grows by one
	 * page per records response.
	 */
	ArrayList<RecordPepBean> recordPeps = new ArrayList<RecordPepBean>();// 出入记录
	/**
	 * Distinct install dates seen since page 1 of the current search or date, used to cap the
	 * records at RECORD_NUM days.
	 */
	private ArrayList<String> dates = new ArrayList<String>();// 记录日期
	private final int RECORD_NUM = 7;// 出入记录日期长度

	/**
	 * Snapshot of the search text taken before each edit, so an edit that leaves the text
	 * unchanged does not query again.
	 */
	String beforeText = null;
	/**
	 * Search text, sent as roomname, username and usermemo alike.
	 */
	String name_char = "";

	/**
	 * Starts as today's formatted date and is then overwritten with the install date of the first
	 * record in the list.
	 */
	public static String nowdate;
	private String name = null;
	private String lockId = null;
	/**
	 * Month shown by the calendar, set in changeDate; clickDate ignores days of any other month.
	 */
	private int nowmonth = -1;
	/**
	 * Empty until a day is picked; sent as the date parameter of every records request.
	 */
	private String date = "";

	/**
	 * False while a next-page request started by scrolling is pending, so a single scroll does not
	 * send several requests; the records response sets it back.
	 */
	boolean finish = true;

	/**
	 * Page number sent to the server, starting at 1. Scrolling increases it, and a failed later
	 * page decreases it again.
	 */
	int countPage = 1;
	private int pageSize = 20;

	/**
	 * True while the calendar panel is hidden.
	 */
	private boolean isOFF = true;
	/**
	 * Last selected pager page. It starts at 498, the page setViewPager selects, so the first
	 * swipe is measured against it.
	 */
	private int mCurrentIndex = 498;

	enum SildeDirection {
		RIGHT, LEFT, NO_SILDE;
	}

	private SildeDirection mDirection = SildeDirection.NO_SILDE;

	/**
	 * Cameras of this lock, filled by the camera-list response and read by the record tap
	 * handlers.
	 */
	private ArrayList<VideoBean> videoBeans = new ArrayList<VideoBean>();// 视频集合

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_list_cs);

		// initView must run first, because initDate writes the lock name into title_text and uses
		// the views it finds.
		initView();
		initDate();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("出入记录");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		lin_nodata_hint=(LinearLayout) findViewById(R.id.lin_nodata_hint);
		linear_right = (LinearLayout) findViewById(R.id.linear_right);
		linear_right.setOnClickListener(this);
		linear_right.setVisibility(View.VISIBLE);
		linear_right3 = (LinearLayout) findViewById(R.id.linear_right3);
		linear_right3.setOnClickListener(this);
		linear_right3.setVisibility(View.VISIBLE);

		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setBackgroundResource(R.mipmap.date_choose);

		edit_searchlock = (EditText) findViewById(R.id.edit_searchlock);

		lv_recordlist = (MyListView) findViewById(R.id.lv_recordlist);
		lv_recordlist.hideFooterView();
		recordlistAdapter = new RecordlistCSAdapter(recordPeps, mContext);
		lv_recordlist.setAdapter(recordlistAdapter);
		// Pauses image loading while the list scrolls or flings, and passes scroll events on to
		// MyOnScrollListener for paging.
		lv_recordlist.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true, new MyOnScrollListener()));// imageloader快速滑动时不加载图片

		lv_recordlist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tap position is kept in a field because the dialog callbacks read it later.
				// vtab 1 selects the image path.
				RecordListCSActivity.this.position = position;
				vtab = 1;
				chooseVideoImage();
			}
		});
		linear_calendar = (LinearLayout) findViewById(R.id.linear_calendar);
		mViewPager = (ViewPager) findViewById(R.id.vp_calendar);
		preImgBtn = (ImageButton) findViewById(R.id.btnPreMonth);
		nextImgBtn = (ImageButton) findViewById(R.id.btnNextMonth);

		monthText = (TextView) findViewById(R.id.tvCurrentMonth);

		preImgBtn.setOnClickListener(this);
		nextImgBtn.setOnClickListener(this);

		edit_searchlock.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// 输入完成后操作此方法
				if (!String.valueOf(s).equals(beforeText)) {
					name_char = s.toString();
					if (recordPeps.size()>0&&recordPeps!=null){
						recordPeps.clear();
						recordlistAdapter.notifyDataSetChanged();
					}
					// Re-enables scroll paging, in case a next-page request was still marked
					// pending.
					finish = true;
					countPage = 1;
					queryRecordByDate();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				beforeText = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	// 初始化当前月份数据
	private void initDate() {
		// The current time is passed in whole seconds.
		nowdate = DateUtil.formatDate((int) (System.currentTimeMillis() / 1000));

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("name")) {
				name = bundle.getString("name");
				title_text.setText(name);
			}
			if (bundle.containsKey("lockId")) {
				lockId = bundle.getString("lockId");
			}
		}

		// 初始化日历
		CalendarCard[] views = new CalendarCard[3];
		// Only three cards exist; the pager reuses them, with page p shown by card p % 3.
		for (int i = 0; i < 3; i++) {
			views[i] = new CalendarCard(mContext, this);
		}
		adapter = new CalendarViewAdapter<CalendarCard>(views);
		setViewPager();

		// The records response closes this dialog, whether it succeeds or fails.
		DialogUtil.showLoadingDialog(mContext);
		queryByLockid();
	}

	/**
	 * 初始化ViewPager
	 *
	 */
	private void setViewPager() {
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(498);

		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Direction must be set first, because updateCalendarView reads it and then resets
				// it.
				measureDirection(position);
				updateCalendarView(position);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * 计算方向
	 *
	 * @param arg0
	 */
	void measureDirection(int arg0) {
		// An index equal to the last one leaves the direction unchanged.
		if (arg0 > mCurrentIndex) {
			mDirection = SildeDirection.RIGHT;

		} else if (arg0 < mCurrentIndex) {
			mDirection = SildeDirection.LEFT;
		}
		mCurrentIndex = arg0;
	}

	/**
	 * 更新日历视图
	 */
	void updateCalendarView(int arg0) {
		mShowViews = adapter.getAllItems();
		if (mDirection == SildeDirection.RIGHT) {
			// Example: moving from page 498 to 499 gives RIGHT, so card 499 % 3 = 1 slides right.
			mShowViews[arg0 % mShowViews.length].rightSlide();
		} else if (mDirection == SildeDirection.LEFT) {
			mShowViews[arg0 % mShowViews.length].leftSlide();
		}
		// Reset, so a later call with no new swipe moves no card.
		mDirection = SildeDirection.NO_SILDE;
	}
	/*
	 * 判断是否挂视频
	 * **/

	private  boolean isLockVide() {
		// Adds up svtype over all cameras and reports true for a non-zero sum. For example,
		// svtypes 0, 0 and 1 give 1, so it returns true; an empty list gives 0, so it returns
		// false.
		int t=0;
		for (VideoBean videoc:videoBeans) {
			t=t+videoc.getSvtype();
		}
		if (t==0)return false;
		else return true;
	}
	//----------判断图片/视频 start
	int vtab=0;// 0表示板块, 1表示图片
	int position =0;
	public void chooseVideoImage() {
		// With at least one camera whose svtype sum is non-zero, a bottom dialog offers video (tab
		// 1) or image (tab 2). Otherwise the image screen for the tapped record opens at once.
		if(videoBeans.size() != 0&&isLockVide()) {
			RecordVideoImageDialog.OnDialogClickListener videoImage = new RecordVideoImageDialog.OnDialogClickListener() {

				@Override
				public void getContent(String conten, int tab) {
					if (tab == 1) {
						chooseVideo();
					} else if (tab == 2) {
						// The list may have been cleared or reloaded since the tap, so the
						// position is checked before use; if it is out of range, a toast and a log
						// line are shown instead.
						if (recordPeps.size() > position) {
							Intent intent = new Intent(mContext,RecordImageActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("recordPep", recordPeps.get(position));
							// vb is the camera last picked in a video dialog, and is null if none
							// has been picked yet.
							bundle.putSerializable("vb", vb);
							intent.putExtras(bundle);
							startActivity(intent);
							((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
						}else {
							String errmsg =String.format("position = %s,而 recordPeps.size()=%s",position,recordPeps.size());
							ToastUtil.showToast(errmsg);
							LogUtils.e(errmsg);
						}
					}
				}
			};
			RecordVideoImageDialog dialog = new RecordVideoImageDialog(mContext,videoImage, R.style.auth_dialog);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
			dialog.show();

		}else {
			if(recordPeps.size()>position){
				Intent intent = new Intent(mContext,RecordImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("recordPep", recordPeps.get(position));
				bundle.putSerializable("vb", vb);
				intent.putExtras(bundle);
				startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}else {
				String errmsg =String.format("position = %s,而 recordPeps.size()=%s",position,recordPeps.size());
				ToastUtil.showToast(errmsg);
				LogUtils.e(errmsg);
			}
		}
	}
	/**
	 * Camera picker that branches on vtab and on each camera's svtype and sitype. Only svtype 0
	 * with sitype 2 opens the image screen; the other cases show a message.
	 */
	private void chooseVideo2() {

		if (videoBeans.size() == 0) {
			ToastUtil.MyToast(mContext, "该门未配置视频设备！");
			return;
		}

		OnVideoClickListener vl = new OnVideoClickListener() {
			@Override
			public void getText(int id, int rtype) {
				if(videoBeans==null || videoBeans.size()<=id){
					String errmsg =String.format("position = %s,而 videoBeans.size()=%s",id,videoBeans!=null?videoBeans.size():"null");
					ToastUtil.showToast(errmsg);
					LogUtils.e(errmsg);
				}
				vb = videoBeans.get(id);
				if (vtab == 0) {// 调用板块
					// Compared against VideoUtil.lif; a camera whose id differs only gets the
					// message.
					if(!vb.getVideocid().equals(VideoUtil.lif)){
						ToastUtil.MyToast(mContext, "版本过低，请升级后查看");
					}
				}else {// 查看图像
					if(vb.getSvtype()==0){
						if (vb.getSitype() == 0) {
							ToastUtil.MyToast(mContext, "此摄像机暂不支持图像接入服务");
						}
						if (vb.getSitype() == 1) {
							ToastUtil.MyToast(mContext, "版本过低，请升级后查看");
						}
						if (vb.getSitype() == 2) {
							if(recordPeps.size()>id  ){
								Intent intent = new Intent(mContext,RecordImageActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("recordPep", recordPeps.get(position));
								bundle.putSerializable("vb", vb);
								intent.putExtras(bundle);
								startActivity(intent);
								((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
							}else {
								String errmsg =String.format("position = %s,而 recordPeps.size()=%s",id,recordPeps.size());
								ToastUtil.showToast(errmsg);
								LogUtils.e(errmsg);
							}
						}
					}else if(vb.getSvtype()==1){
						if (vb.getSitype() == 0) {
							if(!vb.getVideocid().equals(VideoUtil.lif)){
								ToastUtil.MyToast(mContext, "版本过低，请升级后查看");
							}
						}
					}else if(vb.getSvtype()==2){
						if (vb.getSitype() == 0) {
							ToastUtil.MyToast(mContext, "版本过低，请升级后查看");
						}
					}
				}

			}
		};

		VideoDialog dialog = new VideoDialog(mContext,
				vl, R.style.auth_dialog,videoBeans);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		dialog.show();
	}
	private VideoBean vb = null;// 视频实例
	/**
	 * Lists the lock's cameras in a bottom dialog. Picking one stores it in vb and shows a message
	 * chosen by its svtype.
	 */
	private void chooseVideo() {
		if(videoBeans==null||videoBeans.size()==0){
			ToastUtil.MyToast(mContext, "该门未配置视频设备！");
			return;
		}
		OnVideoClickListener vl = new OnVideoClickListener() {
			@Override
			public void getText(int id, int rtype) {
				// A pick outside the list is ignored and leaves vb as it was.
				if(videoBeans.size()<=id){
					 return;
				}
				vb = videoBeans.get(id);
				if(vb.getSvtype()==1){
					if(!vb.getVideocid().equals(VideoUtil.lif)){
						ToastUtil.MyToast(mContext, "版本过低，请升级后查看");
					}
				}else if(vb.getSvtype()==2){
					ToastUtil.MyToast(mContext, "版本过低，请升级后查看");
				}else if(vb.getSvtype()==0){
					ToastUtil.MyToast(mContext, "该设备未接入视频录像。");
				}
			}
		};
		VideoDialog dialog = new VideoDialog(mContext,
				vl, R.style.auth_dialog,videoBeans);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
		dialog.show();
	}
	//----------判断图片/视频 end
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			((Activity) mContext).overridePendingTransition(
					R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			break;
		case R.id.btnPreMonth:
			// Moves the pager one page back or forward, which fires onPageSelected just as a swipe
			// does.
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			break;
		case R.id.btnNextMonth:
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			break;
		case R.id.linear_right:
			// Toggles the calendar panel and keeps isOFF in step with its visibility.
			if (isOFF) {
				linear_calendar.setVisibility(View.VISIBLE);
				isOFF = false;
			} else {
				linear_calendar.setVisibility(View.GONE);
				isOFF = true;
			}
			break;
		case R.id.linear_right3:
			// Hides the calendar, then opens the screen showing all images of this lock.
			linear_calendar.setVisibility(View.GONE);
		isOFF = true;
		Intent intent2 = new Intent(mContext,
				RecordAllImageActivity.class);
		Bundle bundle2 = new Bundle();
		bundle2.putString("lockId", lockId);
		intent2.putExtras(bundle2);
		startActivity(intent2);
			break;

		default:
			break;
		}
	}
	/**
	 * 
	 * 点击日历上数字操作
	 *
	 * @param date
	 */
	@Override
	public void clickDate(CustomDate date) {
		// Only days of the month the calendar shows are accepted; a picked day resets paging to
		// page 1 for that date.
		if (date.month == nowmonth) {
			linear_calendar.setVisibility(View.GONE);
			isOFF = true;
			String datestring = DateUtil.formatYmd(date);

			if (recordPeps.size() > 0) {
				// The adapter is not notified here; the list view refreshes once the records
				// response arrives.
				recordPeps.clear();
			}
			this.date = datestring;
			countPage = 1;
			queryRecordByDate();
		}
	}

	/**
	 * 
	 * 改变日历上的数字
	 *
	 * @param date
	 */
	@Override
	public void changeDate(CustomDate date) {
		// Called by a calendar card when the month it shows changes, so nowmonth and the header
		// follow the pager.
		nowmonth = date.month;
		monthText.setText(date.year + "年" + date.month + "月");
	}

	private void queryByLockid() {

		Map<String, String> map = new HashMap<>();
		map.put("lockid", lockId);

		// The records query is sent from this request's callback, so the camera list is loaded
		// before any records are shown.
		RequestUtil.sendRequest(mContext, map, new ParserBase(),
				"/elock/vdev/queryByLockidNew.do", this);

	}

	// 根据时间获取出入记录列表
	public void queryRecordByDate() {
		Map<String, String> map = new HashMap<>();

		// Each request carries the lock, the picked date, the search text in three fields, a page
		// size of 20 and the current page number.
		map.put("lockId", lockId);
		map.put("date", date);
		map.put("roomname", name_char);
		map.put("username", name_char);
		map.put("usermemo", name_char);
		map.put("_pageSize", String.valueOf(pageSize));
		map.put("_pageNo", String.valueOf(countPage));
		// A records request still pending is of the search or date this one replaces, so its
		// late answer is dropped rather than added to the new list.
		RequestManager.cancelAll("/elockrecord/queryRecordByDate.do");
		RequestUtil.sendRequest(mContext, map, new ParserBase(),
				"/elockrecord/queryRecordByDate.do", this);

	}

	@Override
	public void onCallBack(String requestPath, ResponseBase resb) {

		// Camera-list response. Whether it succeeds or fails, it then asks for the records.
		if (requestPath.equals("/elock/vdev/queryByLockidNew.do")) {

			try {

				if (resb.statusCode == 200) {
					// Cleared only with countPage at 1, which keeps a repeated camera response
					// from adding the same cameras twice.
					if(videoBeans.size()>0 && countPage==1){
						videoBeans.clear();
					}
					JSONArray dataArray = resb.jsonObject
							.getJSONObject("params").getJSONArray("datas");
					
					if (dataArray.length() > 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject jsonObject2 = dataArray.getJSONObject(i);
							String orgid = jsonObject2.getString("orgid");// 所属组织id
							String lockid = jsonObject2.getString("lockid");// 所属网关id
							String vdevid = jsonObject2.getString("vdevid");// 摄像id
							String vname = jsonObject2.getString("vname");// 摄像别名
							String vuuid = jsonObject2.getString("vuuid");// 摄像序列号
							String vprodid = jsonObject2.getString("vprodid");// 摄像型号
							String vusername = jsonObject2.getString("vusername");// 摄像用户名
							String vpwd = jsonObject2.getString("vpwd");// 摄像密码

							String imagedir = jsonObject2.getString("imagedir");

							// svtype and sitype stay 0 when the field is missing or JSON null.
							int  svtype = 0 ,sitype = 0;
							if (!jsonObject2.isNull("svtype")){
								svtype = jsonObject2.getInt("svtype");
							}
							if (!jsonObject2.isNull("sitype")){
								sitype = jsonObject2.getInt("sitype");
							}

							// The camera password arrives Base64-encoded and is kept decoded in
							// the VideoBean.
							vpwd = Base64Util.decode(vpwd);
							VideoBean videoBean = new VideoBean(lockid, vdevid,
									vname, vuuid, vprodid, vusername, vpwd,
									imagedir,svtype,sitype);

							videoBeans.add(videoBean);

						}
					}
					queryRecordByDate();

				} else {
					ToastUtil.MyToast(mContext, resb.message);
					// The records still load even when the camera list fails, leaving videoBeans
					// empty.
					queryRecordByDate();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestPath.equals("/elockrecord/queryRecordByDate.do")) {
			// Every records response closes the loading dialog shown at startup.
			DialogUtil.dismissDialog();

			if (resb.statusCode == 200) {
				if (countPage == 1) {
					// A first page starts the date count again, so the seven-day cap applies to
					// each search or date pick.
					dates.clear();
				}
				try {

					JSONArray dataArray = resb.jsonObject
							.getJSONObject("params").getJSONObject("data")
							.getJSONArray("content");

					if (dataArray.length() > 0) {

						ArrayList<RecordPepBean> records = new ArrayList<RecordPepBean>();

						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject jsonObject2 = dataArray.getJSONObject(i);
							String id = jsonObject2.getString("id");
							String userId = jsonObject2.getString("userId");
							String installdate = jsonObject2.getString("installdate");
							String installtime = jsonObject2.getString("installtime");
							String lockId = jsonObject2.getString("lockId");
							String lockgrantId = jsonObject2.getString("lockgrantId");
							// These fields go through toStringOrEmpty. The others use getString,
							// which throws when a key is missing; the catch below then drops the
							// whole page without notifying the adapter.
							String roomname = StringUtils.toStringOrEmpty(jsonObject2.get("roomname"));
							String lockpackagename = StringUtils.toStringOrEmpty(jsonObject2.get("lockpackagename"));
							String orgname = jsonObject2.getString("orgname");
							String username = StringUtils.toStringOrEmpty(jsonObject2.get("username"));
							String userimage = jsonObject2.getString("userimage");
							String imgPath = jsonObject2.getString("imgPath");
							String mac = jsonObject2.getString("mac");
							String imei = jsonObject2.getString("imei");
							String recordType = jsonObject2.getString("recordType");
							String usermemo = StringUtils.toStringOrEmpty(jsonObject2.get("usermemo"));
							String truename = jsonObject2.getString("truename");

							String bu = installdate;// 获取日期
							// dates is cleared when page 1 arrives, so it counts distinct install
							// dates over the pages of one search or date pick.
							if (!dates.contains(bu)) {
								dates.add(bu);
							}
							// Example: after records from seven dates A to G, a record dated H
							// makes the count 8, so it and every later record of this search are
							// skipped, even ones dated A.
							if (dates.size() <= RECORD_NUM) {
								RecordPepBean recordPep = new RecordPepBean(id, userId, installdate,
										installtime, lockId, lockgrantId,
										roomname, lockpackagename, orgname, username, userimage,imgPath,mac, imei,
										DateUtil.parseDateTimeDashToTimestamp(installdate + "-" + installtime), recordType, usermemo,truename);

								records.add(recordPep);
							}
						}

						ArrayList<RecordPepBean> recordPeps2 = ComparatorUtil.ComparatorToRecordPep(records);
						// The page's records, passed through ComparatorUtil, are appended after
						// the earlier pages.
						recordPeps.addAll(recordPeps2);
						if (recordPeps != null && recordPeps.size() > 0) {
							// nowdate follows the install date of the first record in the list.
							nowdate = recordPeps.get(0).getInstalldate();

						}
						lin_nodata_hint.setVisibility(View.GONE);

					} else {
						// The no-data hint shows only when page 1 is empty; an empty later page
						// leaves the list as it was.
						if (countPage==1){
							lin_nodata_hint.setVisibility(View.VISIBLE);
						}
					}

					recordlistAdapter.notifyDataSetChanged();
				} catch (Exception e) {

					e.printStackTrace();
				}

			} else {
				ToastUtil.MyToast(mContext, resb.message);
				if (countPage > 1) {
					// Stepping back means the next scroll to the bottom asks for the same page
					// again.
					countPage--;
				}
			}
			// Always run, so paging is re-enabled and the footer hidden even after a failure.
			lv_recordlist.hideFooterView();
			finish = true;
		}

	}

	/**
	 * Loads the next page when the user scrolls to the end of a list that holds full pages.
	 */
	private final class MyOnScrollListener implements OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view,
							 int firstVisibleItem, int visibleItemCount,
							 int totalItemCount) {
			// firstVisibleItem：当前能看见的第一个列表项ID（从0开始）
			// visibleItemCount：当前能看见的列表项个数（小半个也算）
			// totalItemCount：列表项共数

			// 判断滚动到底部
			int itemsLastIndex = firstVisibleItem + visibleItemCount;
			// Example: with 20 records on page 1 and items 15 to 19 visible, itemsLastIndex is 20,
			// which equals the total, and can is 1, which does not exceed countPage 1, so paging
			// is considered.
			int can = itemsLastIndex / pageSize;
			if ((itemsLastIndex == totalItemCount && can <= countPage)
					&& finish) {

				// A short last page, such as 13 records on page 1, leaves the size below pageSize
				// × countPage, so no further page is asked for.
				if (recordPeps.size() >= pageSize * countPage) {
					LogUtil.i(TAG, "已经移动到了listview的最后");
					// Blocks repeat requests from continued scrolling until the records response
					// sets finish back to true.
					finish = false;
					lv_recordlist.showFooterView();
					countPage++;

					queryRecordByDate();
				}
			}
		}
	}
}
