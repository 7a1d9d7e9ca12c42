/*
 * Shows a paged, searchable list of lock groups fetched from the server, and opens other screens
 * for a group according to the permission value held. initData reads the org and grant ids from
 * the launching intent, then getHttp requests page countPage filtered by name_char. Its callback
 * replaces the list on page 1 and appends to it on later pages. Typing in the search box,
 * scrolling to the bottom, and resuming with isUpdate set all reset or advance countPage and call
 * getHttp again. The finish flag stops a second scroll-triggered load until the callback clears
 * it.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.adapter.LockGroupAdapter;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.GridDialogBean;
import com.jalrivik.model.LockGroupBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.AddGroupDialog;
import com.jalrivik.ui.dialogs.GridDialog;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.AuthUtil;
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

/**
 * Handles clicks on the two title-bar areas itself; list and search events go through inner
 * listeners.
 */
public class LockGroupActivity extends UIActivity implements View.OnClickListener {

	private static final String TAG = "LockGroupActivity";
	Context mContext;
	/**
	 * Backing list handed to the adapter in initView; the callback clears and adds to this same
	 * instance and then notifies that adapter.
	 */
	ArrayList<LockGroupBean> lgs = new ArrayList<LockGroupBean>();
	MyListView lv_grouplist;
	LockGroupAdapter lockGroupAdapter;

	private TextView title_text;
	private LinearLayout linear_right; // 顶层的右边布局
	private LinearLayout linear_left; // 顶层的左边布局

	private EditText edit_searchlock; // 搜索框
	/**
	 * Box content captured just before each edit, so onTextChanged can skip events that leave the
	 * text unchanged.
	 */
	String beforeText = null;
	/**
	 * Checked in onResume, where true reloads the list from page 1; initData clears it on start.
	 */
	public static boolean isUpdate = false;

	private String orgId = "";
	/**
	 * Taken from the CSBean in initData and sent with every request; being static, it keeps its
	 * last value when no "cs" extra arrives.
	 */
	public static String lockgrantId = "";
	CSBean cs = null;
	/**
	 * Permission value copied from CSActivity.num; every button and menu choice here tests it
	 * through AuthUtil.isHave.
	 */
	private int num = 0;

	String name_char = "";
	/**
	 * True when no scroll-triggered load is pending; onScroll sets it false before requesting and
	 * the callback sets it back.
	 */
	boolean finish = true;
	/**
	 * 1-based page number sent as _pageNo; it also decides whether the callback clears the list.
	 */
	int countPage = 1;
	private int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_lock_group);
		mContext = this;
		initView();
		initData();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("楼宇管理");
		linear_right = (LinearLayout) findViewById(R.id.linear_right);
		linear_right.setVisibility(View.VISIBLE);
		linear_right.setOnClickListener(this);
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);

		edit_searchlock = (EditText) findViewById(R.id.edit_searchlock);

		lv_grouplist = (MyListView) findViewById(R.id.lv_grouplist);
		lgs = new ArrayList<LockGroupBean>();
		lockGroupAdapter = new LockGroupAdapter(lgs, mContext);
		lv_grouplist.setAdapter(lockGroupAdapter);

		lv_grouplist.setOnScrollListener(new MyOnScrollListener());
		lv_grouplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OnItem(position);
			}
		});

		// 实时监听搜索框改变
		edit_searchlock.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 内容有变化时才重新查询
				if (!s.toString().equals(beforeText)) {
					// A new filter restarts paging at page 1 and re-enables scroll loading; unlike
					// the first load, no loading dialog is shown.
					name_char = s.toString();
					finish = true;
					countPage = 1;
					getHttp();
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

	/**
	 * 滚动事件
	 */
	private final class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Example with pageSize 20: countPage 1, 20 rows loaded, 12 + 8 rows visible of 20
			// gives total 1 <= 1; finish is true and 20 >= 20, so page 2 is requested. If a page
			// brings only 15 rows, 15 < 20 and no further page is asked for.
			int lastItem = firstVisibleItem + visibleItemCount;
			int total = lastItem / pageSize;
			if (lastItem == totalItemCount) {
				// 当是不足条数时，不再加载更多
				if (total <= countPage) {
					if (finish) {
						if (lgs.size() >= pageSize * countPage) {
							// 判断是一页，还是多页
							// 表示再刷到最下面时，在显示数量中。
							// 加载更多数据
							LogUtil.i(TAG, "已经移动到了listview的最后");
							// Cleared before the request so repeated onScroll calls during one
							// fling do not request the same page again.
							finish = false;
							lv_grouplist.showFooterView();
							// Incremented before getHttp so the request carries the next page
							// number; the callback steps it back on failure.
							countPage++;
							getHttp();
						}
					}
				}
			}
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		isUpdate = false;
		Bundle bundle = this.getIntent().getExtras();
		// Without a "cs" extra, orgId stays empty and cs stays null, and null is what gets passed
		// on to ChooseGroupActivity.
		if (bundle != null && bundle.containsKey("cs")) {
			cs = (CSBean) bundle.getSerializable("cs");
			orgId = cs.getOrgId();
			lockgrantId = cs.getLockgrantId();
		}
		num = CSActivity.num;
		// 判断是否显示右键按钮
		if (AuthUtil.isHave(num, AuthUtil.SET_MONTHLY) || AuthUtil.isHave(num, AuthUtil.SET_AD)) {
			linear_right.setVisibility(View.VISIBLE);
		} else {
			linear_right.setVisibility(View.GONE);
		}
		// The loading dialog is shown only for this first load; getHttp's callback dismisses it on
		// every response.
		DialogUtil.showLoadingDialog(mContext);
		getHttp();
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left: {
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();
		}
			break;
		case R.id.linear_right: {
			onRight();
		}
			break;

		}
	}

	/**
	 * 刷新数据，添加锁成功，刷新数据。
	 */
	protected void onResume() {
		super.onResume();
		if (isUpdate) {
			// Cleared first so later resumes do not reload again unless the flag is set anew.
			isUpdate = false;
			finish = true;
			countPage = 1;
			getHttp();
		}
	}

	/**
	 * 点击右键，按权限弹出选择框或直接进入选择页面
	 */
	private void onRight() {
		AddGroupDialog.OnAddGroupClickListener onAddGroupClickListener = new AddGroupDialog.OnAddGroupClickListener() {
			@Override
			public void getText(String str, int position) {
				// Position 0 opens the chooser on tab 2 and position 1 on tab 3, the same tabs the
				// single-right branches below open directly.
				if (position == 0) {
					Intent intent = new Intent(mContext, ChooseGroupActivity.class);
					Bundle ls = new Bundle();
					ls.putInt("tab", 2);
					ls.putSerializable("cs", cs);
					intent.putExtras(ls);
					startActivity(intent);
					((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);

				} else if (position == 1) {
					Intent intent = new Intent(mContext, ChooseGroupActivity.class);
					Bundle ls = new Bundle();
					ls.putInt("tab", 3);
					ls.putSerializable("cs", cs);
					intent.putExtras(ls);
					startActivity(intent);
					((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
				}
			}
		};

		// The dialog is built on every tap but shown only when both rights are held; with one
		// right, the matching tab opens without it.
		AddGroupDialog dialog = new AddGroupDialog(mContext, onAddGroupClickListener, R.style.auth_dialog);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
		// 同时拥有月租权限和广告权限时弹出选择框
		if (AuthUtil.isHave(num, AuthUtil.SET_MONTHLY) && AuthUtil.isHave(num, AuthUtil.SET_AD)) {
			dialog.show();
		} else if (AuthUtil.isHave(num, AuthUtil.SET_MONTHLY)) {
			Intent intent = new Intent(mContext, ChooseGroupActivity.class);
			Bundle ls = new Bundle();
			ls.putInt("tab", 2);
			ls.putSerializable("cs", cs);
			intent.putExtras(ls);
			startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
		} else if (AuthUtil.isHave(num, AuthUtil.SET_AD)) {
			Intent intent = new Intent(mContext, ChooseGroupActivity.class);
			Bundle ls = new Bundle();
			ls.putInt("tab", 3);
			ls.putSerializable("cs", cs);
			intent.putExtras(ls);
			startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
		}

	}

	/**
	 * 点击组包，按权限弹出操作选项
	 */
	void OnItem(final int position) {
		// Entries are added only for the permissions held, so the dialog can show anywhere from
		// zero to five options.
		ArrayList<GridDialogBean> list = new ArrayList<GridDialogBean>();
		if (AuthUtil.isHave(num, AuthUtil.SET_MONTHLY)) {
			list.add(new GridDialogBean("月租详情", R.drawable.lockgroup_monthly_btn, 1));
		}
		if (AuthUtil.isHave(num, AuthUtil.SET_AD)) {
			list.add(new GridDialogBean("广告详情", R.drawable.lockgroup_ad_btn, 2));
		}
		// 拥有组包管理权限
		if (AuthUtil.isHave(num, AuthUtil.GROUP_MANAGE)) {
			list.add(new GridDialogBean("房间", R.drawable.lockgroup_room_btn, 3));
			list.add(new GridDialogBean("组包详情",R.drawable.lockmanage_lock_edit_btn, 4));
			list.add(new GridDialogBean("组包设置", R.drawable.lockmanage_edit_btn, 5));
		}
		GridDialog.OnGridClickListener onGridClickListener = new GridDialog.OnGridClickListener() {

			@Override
			public void getText(String str, int type) {
				// Types 1 to 5 match the ids given to the GridDialogBean entries above; position
				// is final so each branch reads the tapped row from lgs when the choice is made.
				if (type == 1) {
					Intent intent = new Intent(mContext, MonthlyActivity.class);
					Bundle ls = new Bundle();
					ls.putString("lockpackageId", lgs.get(position).getLockpackageId());
					intent.putExtras(ls);
					startActivity(intent);
				} else if (type == 2) {
					Intent intent = new Intent(mContext, AdvertisementActivity.class);
					Bundle ls = new Bundle();
					ls.putString("lockpackageId", lgs.get(position).getLockpackageId());
					intent.putExtras(ls);
					startActivity(intent);
				} else if (type == 3) {
					Intent intent = new Intent(mContext, RoomActivity.class);
					Bundle ls = new Bundle();
					ls.putString("lockpackageId", lgs.get(position).getLockpackageId());
					ls.putString("name", lgs.get(position).getName());
					intent.putExtras(ls);
					startActivity(intent);
				} else if (type == 4) {
					Intent intent = new Intent(mContext, AddGroupActivity.class);
					Bundle ls = new Bundle();
					ls.putString("lockpackageId", lgs.get(position).getLockpackageId());
					ls.putString("name", lgs.get(position).getName());
					intent.putExtras(ls);
					startActivity(intent);
				}else if(type == 5){
					Intent intent = new Intent(mContext, GroupSetActivity.class);
					Bundle ls = new Bundle();
					// Only the settings screen receives the whole LockGroupBean; the other screens
					// get the package id and sometimes the name.
					ls.putSerializable("lgb", lgs.get(position));
					ls.putString("name", lgs.get(position).getName());
					intent.putExtras(ls);
					startActivity(intent);
				}
			}
		};
		GridDialog dialog = new GridDialog(mContext, onGridClickListener, R.style.auth_dialog, list);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		dialogWindow.setWindowAnimations(R.style.mystyle); // 添加动画
		dialog.show();

	}

	/**
	 * 获取组包信息
	 */
	public void getHttp() {

		Map<String, String> url_params = new HashMap<String, String>();
		url_params.put("orgId", orgId);
		url_params.put("lockgrantId", lockgrantId);
		url_params.put("pkgname", name_char);
		url_params.put("_pageSize", String.valueOf(pageSize));
		url_params.put("_pageNo", String.valueOf(countPage));
		// Snapshot of the filter and page at send time; the callback compares them with the
		// current fields and drops any reply sent before the user typed again or paging moved, so
		// an old reply cannot overwrite newer results.
		final String reqName = name_char;
		final int reqPage = countPage;
		ParserBase parser = new ParserBase();
		RequestUtil.sendRequest(mContext, url_params, parser, "/elock/kfgrant/queryStatByPkgname.do",
				new CallBackListener() {
					public void onCallBack(String content, ResponseBase baseBean) {
						// Runs before the staleness check, so dropped replies dismiss the dialog
						// too; they return before the footer is hidden and finish is reset.
						DialogUtil.dismissDialog(); // 不管成功还是失败都要隐藏对话框
						if (!reqName.equals(name_char) || reqPage != countPage) {
							return;
						}
						if (baseBean.statusCode == 200) {

							JSONObject obj, obj1;
							String orgId = "", lockpackageId = "", name = "";
							int sortnum = 0, lockNum = 0;
							int paytype=0,hasadp=0,showflag=0,needreal=0;
							double monthfee=0;
							// Page 1 replaces the rows and later pages append; the clear happens
							// only on a 200 reply, so a failed new search leaves the old rows
							// visible.
							if (lgs.size() > 0 && countPage == 1) {
								lgs.clear();
							}
							try {
								obj = baseBean.jsonObject.getJSONObject("params");
								obj1 = obj.getJSONObject("data");
								JSONArray json = obj1.getJSONArray("content");
								// An empty content array adds nothing (after a page-1 clear the
								// list stays empty), and the adapter is still notified.
								if (json.length() > 0) {
									for (int i = 0; i < json.length(); i++) {
										obj = json.getJSONObject(i);
										orgId = obj.getString("orgId");
										sortnum = obj.getInt("sortnum");
										lockpackageId = obj.getString("lockpackageId");
										name = obj.getString("name");
										lockNum = obj.getInt("lockNum");
										// Optional fields go through optString with a default of
										// 0, but orgId, sortnum, lockpackageId, name, lockNum,
										// monthfee and roomcount use getters that throw when
										// missing; that sends the whole reply to the catch block,
										// and rows already added from it stay in lgs.
										paytype=StringUtils.objToIntOrDefault(obj.optString("paytype"), 0);
										monthfee=obj.getDouble("monthfee");
										long roomcount=obj.getInt("roomcount");
										//是否有广告屏
										hasadp=StringUtils.objToIntOrDefault(obj.optString("hasadp"), 0);
										showflag=StringUtils.objToIntOrDefault(obj.optString("showflag"), 0);
										//在线计费是否要实名认证
										needreal=StringUtils.objToIntOrDefault(obj.optString("needreal"), 0);
										
										LockGroupBean lgb = new LockGroupBean(name,lockpackageId, orgId, sortnum,
												lockNum,paytype,monthfee,roomcount,hasadp,showflag,needreal);
										lgs.add(lgb);
									}
								}
								lockGroupAdapter.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
								lockGroupAdapter.notifyDataSetChanged();
								// After a parse failure on a later page, countPage is stepped back
								// so the next scroll asks for that page again; page 1 is left as
								// is.
								if (countPage > 1) {
									countPage--;
								}
							}
						} else {
							ToastUtil.MyToast(mContext, baseBean.message);
							// A non-200 reply shows the server message and steps paging back the
							// same way.
							if (countPage > 1) {
								countPage--;
							}
						}
						// Every accepted reply, successful or not, hides the footer and re-enables
						// scroll loading.
						lv_grouplist.hideFooterView();
						finish = true;
					}
				});
	}
}
