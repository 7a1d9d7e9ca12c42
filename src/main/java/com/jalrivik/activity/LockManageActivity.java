/*
 * Shows a searchable list of the locks under one organization and grant, loaded page by page from
 * the server through signed Volley GET requests. Rows live in the static lockInfos list, which
 * LockManageAdapter renders. Typing in the search box, resuming after isAdd is set, or scrolling
 * to the bottom of a full page all reset or advance countPage and call getHttp. Tapping a row
 * opens LockManageDialog. Its action code either toggles the lock's status on the server and
 * records it in the local changeTiming table, or opens the map, timing or edit screen for that
 * row.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivik.adapter.LockManageAdapter;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.model.LockTimingBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.LockManageDialog;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LockManageActivity extends UIActivity implements View.OnClickListener {
	private static final String TAG = "LockManageActivity";
	Context mContext;
	private TextView title_text;
	private LinearLayout linear_left, linear_right;
	private EditText edit_searchlock;

	/**
	 * Both stay empty unless the launching intent carries a "cs" bean. They are sent as query
	 * parameters and also go into the signed map.
	 */
	private String orgId = "";
	private String lockgrantId = "";

	private CSBean cs = null;

	private RequestQueue mQueue;

	MyListView lv_locklist;
	LockManageAdapter lmAdapter;
	/**
	 * Static and shared with the adapter, so initView clears it so that no rows from an earlier
	 * instance are shown.
	 */
	public static ArrayList<LockInfoBean> lockInfos = new ArrayList<LockInfoBean>();

	/**
	 * Holds the status of the row tapped last. lockingLock flips it and sends the flipped value.
	 */
	int status = 0;
	/**
	 * Consumed by onResume, which resets it and reloads from page 1. It is public static so it can
	 * be set outside this class.
	 */
	public static boolean isAdd = false;
	/**
	 * Text captured in beforeTextChanged, so onTextChanged can tell a real edit from one that
	 * leaves the text unchanged.
	 */
	String beforeText = null;
	String name_char = "";
	/**
	 * True while no page request is pending. onScroll asks for another page only when it is true,
	 * and both response handlers set it back.
	 */
	boolean finish = true;
	/**
	 * One-based page number sent as _pageNo.
	 */
	int countPage = 1;
	private int pageSize = 999;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_manage);
		mContext = LockManageActivity.this;
		initView();
		initData();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("E.T卡管理");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		linear_right = (LinearLayout) findViewById(R.id.linear_right);
		linear_right.setOnClickListener(this);
		edit_searchlock = (EditText) findViewById(R.id.edit_searchlock);

		if (lockInfos.size() > 0) {
			lockInfos.clear();
		}
		lv_locklist = (MyListView) findViewById(R.id.lv_locklist);
		lmAdapter = new LockManageAdapter(lockInfos, mContext);
		lv_locklist.setAdapter(lmAdapter);
		lv_locklist.setOnScrollListener(new MyOnScrollListener());
		lv_locklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
				LogUtil.i(TAG, position + "");
				// The row's current status is read here, so the dialog and a later toggle both
				// work from the value at the time of the tap.
				status = lockInfos.get(position).getStatus();
				final String lockId = lockInfos.get(position).getId();
				LogUtil.i(TAG, "1status = " + status);
				LockManageDialog.OnManageClickListener o = new LockManageDialog.OnManageClickListener() {

					@Override
					public void getText(String text, int way) {
						// Action codes from the dialog: 1 toggles the lock status, 2 opens the map
						// screen with the row, 3 opens the timing screen for the lock id, and 4
						// opens the edit screen with the row and its position.
						if (way == 1) {
							lockingLock(lockId, position);
						} else if (way == 2) {
							Intent intent1 = new Intent(mContext, LockCSMapActivity.class);
							Bundle b1 = new Bundle();
							b1.putSerializable("lockInfo", lockInfos.get(position));
							b1.putInt("position", position);
							intent1.putExtras(b1);
							startActivity(intent1);
							((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in,
									R.anim.base_slide_remain);
						} else if (way == 3) {
							Intent intent = new Intent(mContext, LockTimingActivity.class);
							Bundle b = new Bundle();
							b.putString("lockId", lockId);
							b.putInt("tab", 1);
							intent.putExtras(b);
							startActivity(intent);
							((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in,
									R.anim.base_slide_remain);
						} else if (way == 4) {
							Intent intent = new Intent(mContext, AddLockActivity.class);
							Bundle b = new Bundle();
							b.putInt("tab", 1);
							b.putInt("position", position);
							b.putSerializable("lockInfo", lockInfos.get(position));
							intent.putExtras(b);
							startActivity(intent);
							((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in,
									R.anim.base_slide_remain);
						}
					}
				};
				LockManageDialog lmd = new LockManageDialog(mContext, o, R.style.auth_dialog, status);
				Window window = lmd.getWindow();
				window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
				window.setWindowAnimations(R.style.mystyle); // 添加动画
				lmd.show();
			}
		});
		edit_searchlock.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Only a real change starts a new search. For example, pasting "ab" over "ab"
				// sends no request.
				if (!arg0.toString().equals(beforeText)) {
					name_char = arg0.toString();
					if (lockInfos.size() > 0 && lockInfos != null) {
						lockInfos.clear();
						lmAdapter.notifyDataSetChanged();
					}
					// A new search starts again from page 1 with no request pending.
					finish = true;
					countPage = 1;
					getHttp();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				beforeText = arg0.toString();
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	private void initData() {
		mQueue = Volley.newRequestQueue(mContext);
		Bundle b = getIntent().getExtras();
		// Without extras or a "cs" key, the request goes out with empty orgId and lockgrantId.
		if (b != null) {
			if (b.containsKey("cs")) {
				cs = (CSBean) b.getSerializable("cs");
				orgId = cs.getOrgId();
				lockgrantId = cs.getLockgrantId();
			}
		}
		DialogUtil.showLoadingDialog(mContext);
		getHttp();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the queue so queued requests are not dispatched after the screen is gone.
		mQueue.stop();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is not cleared here. The old rows stay visible until the page-1 response clears
		// and refills them.
		if (isAdd) {
			isAdd = false;
			finish = true;
			countPage = 1;
			DialogUtil.showLoadingDialog(mContext);
			getHttp();
		}
	}

	public void getHttp() {
		// The signature is computed over these exact values, so the URL must carry the same ones.
		// lockname is URL-encoded only in the URL, while the map holds the raw text.
		Map<String, String> map = new HashMap<String, String>();
		map.put("orgId", orgId);
		map.put("lockgrantId", lockgrantId);
		map.put("lockname", name_char);
		map.put("_pageSize", String.valueOf(pageSize));
		map.put("_pageNo", String.valueOf(countPage));
		SignatureUtil signUtil = new SignatureUtil(map, HttpUtil.token);
		String sign = signUtil.doSignature();
		String url = HttpUtil.url + "/elock/kfgrant/queryElocksByLockgrantId.do?orgId=" + orgId + "&_pageSize=" + pageSize
				+ "&_pageNo=" + countPage + "&lockname=" + StringUtils.urlEncode(name_char) + "&lockgrantId="
				+ lockgrantId + "&sign=" + sign;
		LogUtil.i(TAG, url);
		JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject result) {
				LogUtil.i(TAG, result.toString());
				DialogUtil.dismissDialog();
				// Reset on every response, including non-200 codes and parse failures, so
				// scrolling can ask again.
				finish = true;
				try {
					int code = result.getInt("statusCode");
					if (code == 200) {
						// Only page 1 replaces the list. Later pages are appended after the rows
						// already loaded.
						if (lockInfos.size() > 0 && countPage == 1) {
							lockInfos.clear();
						}
						try {
							JSONArray arr = result.getJSONObject("params").getJSONObject("data")
									.getJSONArray("content");
							// Each field except opentime is read with a getX call that throws if
							// it is missing. The inner catch then notifies the adapter, so rows
							// added before the failing item stay in the list.
							if (arr.length() > 0) {
								for (int i = 0; i < arr.length(); i++) {
									JSONObject job = arr.getJSONObject(i);
									String uniqueIdentiy = job.getString("uniqueIdentiy");
									int status = job.getInt("status");
									int timedelay = job.getInt("timedelay");
									int sortnum = job.getInt("sortnum");
									double lng = job.getDouble("lng");
									double lat = job.getDouble("lat");
									String id = job.getString("id");
									String installDate = job.getString("installDate");
									String name = job.getString("name");
									String orgId = job.getString("orgId");
									String password = job.getString("password");
									int totalRecord = job.getInt("totalRecord");
									int totalGrant = job.getInt("totalGrant");
									// opentime is optional: a missing or unparsable value becomes
									// 0.
									int opentime = StringUtils.objToIntOrDefault(job.optString("opentime"), 0);
									// An empty string and 200 are passed as fixed values in place
									// of fields the response does not supply.
									LockInfoBean lock = new LockInfoBean(uniqueIdentiy, name, id, lat, lng, "",
											installDate, sortnum, status, timedelay, 200, orgId, password, totalRecord,
											totalGrant, opentime);
									lockInfos.add(lock);
								}
							}
							lmAdapter.notifyDataSetChanged();
							lv_locklist.hideFooterView();// 在数据加载完再将脚步布局隐藏
						} catch (Exception e) {
							e.printStackTrace();
							lmAdapter.notifyDataSetChanged();
						}
					} else {
						// For any code other than 200, the server's message is shown as a toast
						// and the list is left as it was.
						String result1 = result.getString("message");
						ToastUtil.MyToast(mContext, result1);
					}
					lv_locklist.hideFooterView();// 在数据加载完再将脚步布局隐藏
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				lv_locklist.hideFooterView();
				DialogUtil.dismissDialog();
				finish = true;
				ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
				LogUtil.i(TAG, "连接失败：" + error);
			}
		});
		// 15-second timeout, no retries and a backoff multiplier of 1.
		jor.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(jor);
	}

	public void lockingLock(final String lockId, final int position) {
		// Only 0 and 1 are swapped. Any other status is sent unchanged. The field changes before
		// the request, but the row is updated only after a 200 response.
		if (status == 0) {
			status = 1;
		} else if (status == 1) {
			status = 0;
		}
		Map<String, String> m1 = new HashMap<String, String>();
		m1.put("lockId", lockId);
		m1.put("status", String.valueOf(status));
		SignatureUtil s1 = new SignatureUtil(m1, HttpUtil.token);
		String sign1 = s1.doSignature();
		String url1 = HttpUtil.url + "/elock/changeELockStatus.do?" + "lockId=" + lockId + "&status=" + status + "&sign="
				+ sign1;
		LogUtil.i(TAG, url1);
		DialogUtil.showLoadingDialog(mContext);
		JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url1, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject result) {
				LogUtil.i(TAG, result.toString());
				try {
					int code = result.getInt("statusCode");
					if (code == 200) {
						int versiontime = result.getInt("versiontime");
						// lockId is quoted with sqlEscapeString before being put into the query
						// text.
						ArrayList<LockTimingBean> ltbs = SQLHelper.getTimingInfo(
								"select * from changeTiming where lockId = " + DatabaseUtils.sqlEscapeString(lockId), mContext);
						LogUtil.i(TAG, ltbs.size() + "****");
						SQLHelper sqlhelper = new SQLHelper(mContext, "jalrivik", null, 18);
						SQLiteDatabase db = sqlhelper.getWritableDatabase();
						// If the lock already has timing rows, each one gets the new state and the
						// server's versiontime. Otherwise one row is inserted.
						if (ltbs.size() > 0) {
							for (int i = 0; i < ltbs.size(); i++) {
								String sql = "update changeTiming set state = ?,version = ? where locktimeId = ?";
								db.execSQL(sql, new Object[] { String.valueOf(status), String.valueOf(versiontime),
										String.valueOf(ltbs.get(i).getId()) });
							}
						} else {
							// The insert fills columns by position: lockId in the first two, then
							// the status, versiontime and MainActivity.userId in the placeholders,
							// with fixed literals between them.
							String insert = "insert into changeTiming values(?,?,'0','','',?,?,'0',?)";
							db.execSQL(insert, new Object[] { String.valueOf(lockId), String.valueOf(lockId),
									String.valueOf(status), String.valueOf(versiontime),
									String.valueOf(MainActivity.userId) });
						}
						db.close();
						// Only the tapped row's status changes locally, so the list does not need
						// a reload.
						lockInfos.get(position).setStatus(status);
						lmAdapter.notifyDataSetChanged();
					} else {
						String result1 = result.getString("message");
						ToastUtil.MyToast(mContext, result1);
					}
					// The loading dialog is dismissed on both the 200 and non-200 paths, and also
					// in the JSON catch below.
					DialogUtil.dismissDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					DialogUtil.dismissDialog();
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
		jor.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(jor);
	}

	// 监听实例
	private final class MyOnScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {
		}

		@Override
		public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			try {
				LogUtil.i(TAG, "firstVisibleItem = " + firstVisibleItem + ",visibleItemCount = " + visibleItemCount
						+ ",totalItemCount = " + totalItemCount + ",recordPeps.size = " + lockInfos.size());
				// Count of rows through the last visible one. For example, firstVisibleItem 990
				// with 9 visible gives 999.
				int lastitem = firstVisibleItem + visibleItemCount;
				int overPage = lastitem / pageSize;
				LogUtil.i(TAG, lastitem + "," + totalItemCount + "," + overPage + "," + countPage + "," + finish + ","
						+ pageSize * countPage);
				// Loads the next page only when the last row is visible, no request is pending and
				// the list holds full pages. With pageSize 999 and countPage 1, that needs at
				// least 999 rows, so a first page of 500 never triggers another request.
				if (lastitem == totalItemCount && overPage <= countPage && finish
						&& lockInfos.size() >= pageSize * countPage) {
					LogUtil.i(TAG, "已经移动到了listview的最后");
					finish = false;
					lv_locklist.showFooterView();// 显示底部线性布局
					// countPage moves ahead before the request, so getHttp asks for the next page.
					// Because finish is false, repeated scroll events cannot start a second
					// request.
					countPage++;
					getHttp();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
