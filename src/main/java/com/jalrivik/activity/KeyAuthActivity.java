/*
 * Shows a paged list of the grants made on one key's account, fetched from the server by signed
 * Volley GET requests, and lets the user delete a grant or open a screen to add one. The
 * `authlist` list backs the adapter, so every response handler edits that list and then notifies
 * the adapter. Paging is driven by the scroll listener, which bumps `countPage` and clears
 * `finish` before each request; both callbacks set `finish` back and roll `countPage` back on
 * failure. When the add screen returns result code 200, paging resets and page one is reloaded,
 * replacing the list.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivik.R;
import com.jalrivik.adapter.KeyAuthAdapter;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.KeyBean;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.DeleteDialog;
import com.jalrivik.ui.dialogs.HintDialog;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钥匙授权
 *
 */
public class KeyAuthActivity extends UIActivity implements View.OnClickListener {
	private static final String TAG = "KeyAuthActivity";

	private TextView title_text;
	private LinearLayout linear_left, linear_right;
	MyListView lv_authlist;

	Context mContext;
	RequestQueue mQueue;
	KeyAuthAdapter adapter;
	/**
	 * The same list instance is handed to the adapter in initView, so adding or removing items
	 * here followed by notifyDataSetChanged is what refreshes the screen.
	 */
	ArrayList<AuthInfoBean> authlist = new ArrayList<AuthInfoBean>();

	/**
	 * False while a page request is in flight; only the scroll listener sets it false, and the
	 * query callbacks set it back to true so the next page can be requested.
	 */
	boolean finish = true;// 防止多次调用
	/**
	 * One-based page number sent as _pageNo. It is raised before a next-page request and lowered
	 * again if that request fails, so the same page is retried on the next scroll.
	 */
	int countPage = 1;// 第几页
	private int pageSize = 20;// 每页加载多少条
	/**
	 * Read from the intent extras; while it is null the query returns at once and the list stays
	 * empty.
	 */
	private KeyBean key = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_key_auth);
		mContext = this;
		initView();
		// Must run after initView, because the query callbacks use the adapter and list view
		// created there.
		initDate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue is created in initDate; stopping it here keeps queued requests from being
		// dispatched after the screen is gone.
		if (mQueue != null) {
			mQueue.stop();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("钥匙扣授权");

		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		linear_right = (LinearLayout) findViewById(R.id.linear_right);
		linear_right.setOnClickListener(this);
		linear_right.setVisibility(View.VISIBLE);

		lv_authlist = (MyListView) findViewById(R.id.lv_authlist);
		// The footer is shown only while a next page is loading and hidden again by both query
		// callbacks.
		lv_authlist.hideFooterView();// 隐藏脚部布局
		adapter = new KeyAuthAdapter(authlist, mContext);
		lv_authlist.setAdapter(adapter);
		lv_authlist.setOnScrollListener(new MyOnScrollListener());
		lv_authlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The bean and its position are captured now, so the delete that may follow
				// targets this row.
				final AuthInfoBean authInfo = authlist.get(position);
				DeleteDialog.OnDeleteClickListener listener = new DeleteDialog.OnDeleteClickListener() {
                    @Override
                    public void getText(String text, int which) {
                        // Only choice 1 from the bottom dialog leads on to the delete
                        // confirmation; other values do nothing.
                        if (which == 1) {
                            delete(authInfo, position);
                        }
                    }
                };

				DeleteDialog dialog = new DeleteDialog(mContext, listener,
						R.style.auth_dialog);
				Window window = dialog.getWindow();
				window.setGravity(Gravity.BOTTOM);
				window.setWindowAnimations(R.style.mystyle);
				dialog.show();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("key")) {
				key = (KeyBean) bundle.getSerializable("key");
			}
		}

		// The queue must exist before the first query, which adds its request to it.
		mQueue = Volley.newRequestQueue(mContext);// volley框架

		queryGrant4ysByuseraccount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			// 销毁当前Activity的动画
			((Activity) mContext).overridePendingTransition(
					R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();// 销毁当前界面
			break;
		case R.id.linear_right:
			Intent intent = new Intent(mContext, AddKeyAuth2Activity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("key", key);
			intent.putExtras(bundle);
			// Request code 200 is passed, but onActivityResult tests only the result code.
			startActivityForResult(intent, 200);

			// 启动Activity的动画
			((Activity) mContext).overridePendingTransition(
					R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Resetting finish and countPage to 1 makes the success handler clear the old rows before
		// adding page one again.
		if (resultCode == 200) {
			finish = true;// 防止多次调用
			countPage = 1;// 第几页
			queryGrant4ysByuseraccount();
		}
	}

	/**
	 * 按用户账号分页查询授权
	 */
	private void queryGrant4ysByuseraccount() {
		if (key == null) {
			return;
		}
		final String useraccount = key.getAccount();
		// 数字签名
		Map<String,String> map = new HashMap<String, String>();
		map.put("useraccount", useraccount);
		map.put("_pageSize", String.valueOf(pageSize));
		map.put("_pageNo", String.valueOf(countPage));
		SignatureUtil signatureUtil = new SignatureUtil(map, HttpUtil.token);
		String signString = signatureUtil.doSignature();

		String url = HttpUtil.url
				+ "/elock/grant/queryGrant4ysByuseraccount.do?useraccount="
				+ useraccount + "&_pageSize=" + pageSize + "&_pageNo="
				+ countPage + "&sign=" + signString;
		LogUtil.i(TAG, url);
		// The loading dialog is dismissed in the error callback and at the end of the success
		// path.
		DialogUtil.showLoadingDialog(mContext);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i(TAG,response.toString());
						try {
							int statusCode = response.getInt("statusCode");
							if (statusCode == 200) {
								// The list is cleared only when page one succeeds, so a failed
								// refresh leaves the old rows on screen.
								if (authlist.size() > 0 && countPage == 1) {
									authlist.clear();
								}
								// A missing key or bad number in an item skips that item; the
								// rest of the page is still parsed.
								try {
									JSONObject params = response
											.getJSONObject("params");
									JSONObject lockgrant = params
											.getJSONObject("lockgrant");
									JSONArray jsonArray = lockgrant
											.getJSONArray("content");
									if (jsonArray.length() > 0) {
										LogUtil.i(TAG,"授权数量 = " + jsonArray.length());

										for (int i = 0; i < jsonArray.length(); i++) {
											try {
											JSONObject jsonObject = jsonArray
													.getJSONObject(i);
											String authId = jsonObject
													.getString("id");
											String lockpackageId = jsonObject
													.getString("lockpackageId");
											String userId = jsonObject
													.getString("userId");
											String account = jsonObject
													.getString("useraccount");
											String username = jsonObject
													.getString("username");
											int grantway = jsonObject
													.getInt("grantway");
											String cardtype = jsonObject
													.getString("cardtype");
											// Stays -1 when the card type string is not valid; a
											// non-numeric string throws and that item is skipped
											// by the per-item catch.
											int cardType = -1;
											if (StringUtils
													.isValidString(cardtype)) {
												cardType = Integer
														.parseInt(cardtype);
											}
											String roomname = jsonObject
													.getString("roomname");
											String lockpackagename = jsonObject
													.getString("lockpackagename");
											String orgname = jsonObject
													.getString("orgname");
											String orguuid = jsonObject
													.getString("orgId");
											String contactway = jsonObject
													.getString("contactway");
											String validtime = jsonObject
													.getString("grantTime");
											String expiretime = jsonObject
													.getString("vaildTime");
											int vaildnum = jsonObject
													.getInt("vaildnum");
											String masteruserId = jsonObject
													.getString("masteruserId");
											LogUtil.i(TAG,"masteruserId = "
													+ masteruserId);
											int status = jsonObject
													.getInt("status");
											int activestatus = jsonObject
													.getInt("activestatus");
											String unactivetime = jsonObject
													.getString("unactivetime");
											System.out
													.println("activestatus = "
															+ activestatus
															+ ",unactivetime = "
															+ unactivetime);
											int lockstatus = jsonObject
													.getInt("lockstatus");
											String lockexpiretime = jsonObject
													.getString("locktime");
											jsonObject.getString("opentype");
											int opentype = StringUtils
													.objToIntOrDefault(
															jsonObject
																	.getString("opentype"),
															1);
											// A value of 0 is treated as 1, the same as the
											// default passed for an unreadable value.
											if (opentype == 0) {
												opentype = 1;
											}
											int roomuser = StringUtils
													.objToIntOrDefault(
															jsonObject
																	.getString("roomuser"),
															-1);
											int paytype = StringUtils
													.objToIntOrDefault(
															jsonObject
																	.getString("paytype"),
															1);
											int ispay = StringUtils
													.objToIntOrDefault(jsonObject.get("ispay"),
															1);
											int limittime = StringUtils
													.objToIntOrDefault(
															jsonObject
																	.getString("limittime"),
															0);
											double monthfee = StringUtils
													.toDoubleOrDefault(
															jsonObject.get("monthfee"),
															0.00);
											String roomuuid = jsonObject
													.getString("roomid");
											JSONArray elocks = jsonObject
													.getJSONArray("elocks");
											// Both sides are Unix seconds; for example an unactive
											// time that parses to 1000 with the clock at 1500
											// gives -500, so activestatus becomes 0.
											if (StringUtils
													.isValidString(unactivetime)) {
												int time = DateUtil
														.parseDateTimeToTimestamp(unactivetime);
												int currentTime = (int) (System
														.currentTimeMillis() / 1000);
												if (time - currentTime < 0) {
													// 未激活时间小于当前时间,直接改为不激活
													activestatus = 0;
												}
											}
											// The same check as above: a lock time already in the
											// past turns lockstatus to 1.
											if (StringUtils
													.isValidString(lockexpiretime)) {
												int time = DateUtil
														.parseDateTimeToTimestamp(lockexpiretime);
												int currentTime = (int) (System
														.currentTimeMillis() / 1000);
												if (time - currentTime < 0) {
													// 锁结束时间小于当前时间,直接改为锁
													lockstatus = 1;
												}
											}
											// Defaults to 1 when the changestate key is absent,
											// and the default 1 is also passed to the parser.
											int changeState = 1;
											if (jsonObject.has("changestate")) {
												changeState = StringUtils
														.objToIntOrDefault(
																jsonObject.get("changestate"),
																1);
											}

											// Holds one LockInfoBean per entry in elocks; an empty
											// elocks array gives an empty list.
											ArrayList<LockInfoBean> list = new ArrayList<LockInfoBean>();

											for (int j = 0; j < elocks.length(); j++) {
												JSONObject elockobj = elocks
														.getJSONObject(j);
												String elockuuid = elockobj
														.getString("id");
												String elockname = elockobj
														.getString("name");
												String elockuniqueIdentiy = elockobj
														.getString("uniqueIdentiy");
												double lat = elockobj
														.getDouble("lat");
												double lng = elockobj
														.getDouble("lng");
												String elockpassword = elockobj
														.getString("password");
												elockobj.getInt("pwdts");
												int sortnum = elockobj
														.getInt("sortnum");
												int status1 = elockobj
														.getInt("status");
												int timedelay = elockobj
														.getInt("timedelay");
												// Stays 0 when the user value is not a valid string;
												// the same rule applies to userSensitivity below.
												int usertimedelay = 0;
												String usertimedelay2 = elockobj
														.getString("usertimedelay");
												if (StringUtils
														.isValidString(usertimedelay2)) {
													usertimedelay = Integer
															.parseInt(usertimedelay2);
												}
												int sensitivity = elockobj
														.getInt("sensitivity");
												int userSensitivity = 0;
												String usersensitivity = elockobj
														.getString("usersensitivity");
												if (StringUtils
														.isValidString(usersensitivity)) {
													userSensitivity = Integer
															.parseInt(usersensitivity);
												}

												// 时效钥匙过期时间小于当前时间,改为锁
												if (StringUtils
														.isValidString(expiretime)
														&& (cardType == 7 || cardType == 8)) {
													int time = DateUtil
															.parseDateTimeToTimestamp(expiretime);
													int currentTime = (int) (System
															.currentTimeMillis() / 1000);
													if (time - currentTime < 0) {
														lockstatus = 1;
													}
												}
												LockInfoBean lockInfoBean = new LockInfoBean(
														elockuuid, elockname,
														elockuniqueIdentiy,
														lat, lng,
														elockpassword,
														opentype, sortnum,
														status1, lockstatus,
														activestatus, orguuid,
														timedelay,
														usertimedelay,
														sensitivity,
														userSensitivity,
														lockpackageId,
														authId);
												list.add(lockInfoBean);
											}

											AuthInfoBean authInfoBean = new AuthInfoBean(
													authId, lockpackageId,
													userId, account, username,
													grantway, cardType,
													roomname,
													lockpackagename, orgname,
													orguuid, contactway,
													validtime, expiretime,
													vaildnum, masteruserId,
													status, activestatus,
													unactivetime, lockstatus,
													lockexpiretime, opentype,
													roomuser, paytype, ispay,
													limittime, monthfee,
													roomuuid, "", "", 2, "",
													list);
											// changestate is not a constructor argument, so it is
											// set on the bean after construction.
											authInfoBean
													.setChangestate(changeState);

											authlist.add(authInfoBean);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
									// Called once per page rather than per item, after every
									// parsed item has been appended.
									adapter.notifyDataSetChanged();// 更新适配器
								} catch (Exception e) {
									e.printStackTrace();
									adapter.notifyDataSetChanged();
								}

							} else {
								// A non-200 status shows the server message and rolls back the
								// page number that the scroll listener had raised.
								String message = response.getString("message");
								ToastUtil.MyToast(mContext, message);
								if (countPage > 1) {
									countPage--;
								}
							}

							// Reached for both the 200 and non-200 paths, so the footer is hidden
							// and another page can be requested either way.
							lv_authlist.hideFooterView();
							finish = true;
							DialogUtil.dismissDialog();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure gets the same cleanup as a server error: dismiss the
						// dialog, roll back the page, hide the footer and allow loading again.
						DialogUtil.dismissDialog();
						ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
						LogUtil.i(TAG,"连接失败：" + error);
						if (countPage > 1) {
							countPage--;
						}
						lv_authlist.hideFooterView();
						finish = true;
					}
				});
		// 超时与重试策略
		request.setRetryPolicy(new DefaultRetryPolicy(
				15000, 0, 1.0f));
		mQueue.add(request);
	}

	/**
	 * 删除授权
	 */
	public void delete(final AuthInfoBean authInfo, final int position) {
		HintDialog.OnHintClickListener listener = new HintDialog.OnHintClickListener() {

            @Override
            public void getText(String text, int which) {
                // The text "1" stands for the yes choice in the hint dialog; any other text leaves
                // the grant untouched.
                if (text == "1") {// 是
                    final String userId = authInfo.getUserId();
                    final String authId = authInfo.getId();
                    final String orgId = authInfo.getOrgId();

                    // As in the query, the signed map carries exactly the values appended to the
                    // URL.
                    Map<String,String> map = new HashMap<>();
                    map.put("lockgrantId", authId);
                    map.put("orgId", orgId);
                    map.put("userId", userId);
                    SignatureUtil signatureUtil = new SignatureUtil(map, HttpUtil.token);
                    String signString = signatureUtil.doSignature();

                    String url = HttpUtil.url
                            + "/elock/grant/delete.do?lockgrantId=" + authId
                            + "&orgId=" + orgId + "&userId=" + userId + "&sign="
                            + signString;
                    LogUtil.i(TAG, url);
                    DialogUtil.showLoadingDialog(mContext);

                    JsonObjectRequest request = new JsonObjectRequest(
                            Request.Method.GET, url, null,
                            new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    LogUtil.i(TAG, response.toString());
                                    DialogUtil.dismissDialog();
                                    try {
                                        int statusCode = response.getInt("statusCode");
                                        if (statusCode == 200) {
                                            // Removes the row at the position captured when it was
                                            // clicked, then refreshes the adapter so the row
                                            // disappears without reloading.
                                            authlist.remove(position);
                                            adapter.notifyDataSetChanged();// 更新适配器
                                            // Sets a static flag on SetKeyActivity after a
                                            // successful delete.
                                            SetKeyActivity.isUpdate = true;
                                        } else {
                                            String message = response.getString("message");
                                            ToastUtil.MyToast(mContext, message);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            DialogUtil.dismissDialog();
                            ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
                            LogUtil.i(TAG, "连接失败：" + error);
                        }
                    });
                    // 超时与重试策略
                    request.setRetryPolicy(new DefaultRetryPolicy(
                            15000,
                            0, 1.0f));
                    mQueue.add(request);
                }
            }
        };

		HintDialog dialog = new HintDialog(mContext, listener,
				R.style.auth_dialog,7);
		dialog.show();
	}

	/**
	 * Loads the next page when the user scrolls to the end of a list that is holding full pages.
	 */
	private final class MyOnScrollListener implements AbsListView.OnScrollListener {
		/** 滑动状态 */
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		/***
		 * 滑动时回调,滑到列表末尾时加载下一页
		 */
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			LogUtil.i(TAG,"firstVisibleItem = " + firstVisibleItem
					+ ",visibleItemCount = " + visibleItemCount
					+ ",totalItemCount = " + totalItemCount + ",recordPeps.size = "
					+ authlist.size());
			// 当前listview中最后一个条目出现的position
			int lastVisiblePosition = firstVisibleItem + visibleItemCount;
			// 当前最后一个条目对应的页数
			int lastpage = lastVisiblePosition / pageSize;

			LogUtil.i(TAG,lastVisiblePosition + "," + totalItemCount + ","
					+ lastpage + "," + countPage + "," + finish + ","
					+ pageSize * countPage);
			// 当前状态可以执行加载
			if (lastVisiblePosition == totalItemCount
					&& lastpage <= countPage && finish
					&& authlist.size() >= pageSize * countPage) {
				LogUtil.i(TAG,"已经移动到了listview的最后");
				// onScroll fires many times while the end is visible, and this flag stops a second
				// request until the current one returns.
				finish = false;
				lv_authlist.showFooterView();
				// 请求下一页数据
				countPage++;
				queryGrant4ysByuseraccount();
			}
		}
	}
}
