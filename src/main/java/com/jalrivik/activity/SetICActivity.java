/*
 * Shows the signed-in user's access cards in a paged list, fetching pages from the server and
 * appending them as the user scrolls to the bottom. onCreate builds the views and requests page
 * one. onCallBack merges each returned page into icBeans, and the scroll listener asks for the
 * next page only when no request is running and the last page came back full. Tapping a card opens
 * a bottom dialog whose choice opens another screen for that card or starts a confirmed delete,
 * sent through this activity's own Volley queue. Another screen can set the static isUpdate flag
 * so that onResume reloads from page one.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.jalrivik.adapter.ICAdapter;
import com.jalrivik.model.ECBean;
import com.jalrivik.model.ICBean;
import com.jalrivik.parser.ICListParser;
import com.jalrivik.response.ResICList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.HintDialog;
import com.jalrivik.ui.dialogs.UpICDialog;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 门禁卡管理*
 */
public class SetICActivity extends UIActivity implements View.OnClickListener, CallBackListener {
	private final static String TAG = "SetICActivity";

	/**
	 * Static so other screens can set it; onResume reads it and clears it.
	 */
	public static boolean isUpdate; // 关闭界面时作标记刷新数据

	private TextView title_text;// 标题栏

	private LinearLayout linear_left;// 返回
	private LinearLayout linear_right;// 标题右边添加
	private LinearLayout linear_right4;// 标题右边帮助

	private MyListView lv_authlist;
	LinearLayout lin_nodata;

	/**
	 * Holds every loaded page in order. The adapter is given this list in initView, and each
	 * change to it is followed by notifyDataSetChanged.
	 */
	ArrayList<ICBean> icBeans = new ArrayList<ICBean>();
	ICAdapter adapter = null;
	private ArrayList<ECBean> ecBeans = new ArrayList<ECBean>();

	private RequestQueue mQueue;
	private SharedPreferences sharedPre;

	/**
	 * True when no list request is running; onScroll only loads a further page while it is true,
	 * so repeated scroll events during a fetch don't send overlapping requests.
	 */
	private boolean finish = true;

	// 记录listview当前的页数
	private int countPage = 1;

	// 每页最大记录数
	private int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_ic);

		// initView runs first so the adapter and the no-data view exist before initDate sends the
		// first request.
		initView();
		initDate();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("门禁卡管理");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		linear_right = (LinearLayout) findViewById(R.id.linear_right);
		linear_right.setOnClickListener(this);
		linear_right.setVisibility(View.VISIBLE);
		linear_right4 = (LinearLayout) findViewById(R.id.linear_right4);
		linear_right4.setOnClickListener(this);
		linear_right4.setVisibility(View.VISIBLE);

		lin_nodata = (LinearLayout) findViewById(R.id.lin_nodata);
		lv_authlist = (MyListView) findViewById(R.id.lv_authlist);
		// The footer stays hidden until onScroll requests another page; onCallBack hides it again.
		lv_authlist.hideFooterView();
		adapter = new ICAdapter(icBeans, mContext);
		lv_authlist.setAdapter(adapter);
		lv_authlist.setOnScrollListener(new MyOnScrollListener());
		lv_authlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int i, long id) {
				// The tapped card and its position are captured here, so the dialog's later choice
				// acts on this row.
				final ICBean icBean = icBeans.get(i);
				UpICDialog.OnUpICClickListener listener = new UpICDialog.OnUpICClickListener() {
					@Override
					public void getText(String text, int type) {
						System.out.println("**********************&&&&&&&&" + type);
						// Types 1 to 3 each open a different screen and pass the tapped card as
						// the serializable "icBean" extra; type 4 starts the delete flow.
						if (type == 1) {
							Intent intent = new Intent(mContext, ICLockActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("icBean", icBean);
							intent.putExtras(bundle);
							startActivity(intent);
							((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in,
									R.anim.base_slide_remain);
						} else if (type == 2) {
							Intent intent = new Intent(mContext, ICRActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("icBean", icBean);
							intent.putExtras(bundle);
							startActivity(intent);
							((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in,
									R.anim.base_slide_remain);
						} else if (type == 3) {
							Intent intent = new Intent(mContext, AddICActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("icBean", icBean);
							intent.putExtras(bundle);
							startActivity(intent);
							((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in,
									R.anim.base_slide_remain);
						} else if (type == 4) {
							// The row position is passed along so a successful delete can drop the
							// row without reloading the list.
							deleteaccount(icBean.getId(), i);
						}
					}
				};
				UpICDialog dialog = new UpICDialog(mContext, listener, R.style.auth_dialog);
				Window window = dialog.getWindow();
				window.setGravity(Gravity.BOTTOM);
				window.setWindowAnimations(R.style.mystyle);
				dialog.show();
			}
		});
	}

	private void initDate() {
		mQueue = Volley.newRequestQueue(mContext);
		// getICCardList reads "userId" from these preferences and does nothing if it is empty.
		sharedPre = getSharedPreferences("UserLogin", MODE_PRIVATE);
		getICCardList();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.linear_left:
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			break;
		case R.id.linear_right:
			Intent intent = new Intent(mContext, ICHintActivity.class);
			Bundle bundle = new Bundle();
			// 将正在使用的门禁卡带比较
			bundle.putSerializable("icBeans", icBeans);
			intent.putExtras(bundle);
			startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.linear_right4:
			startActivity(new Intent(mContext, ICHintUserActivity.class));
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue keeps it from delivering delete responses after the screen is gone.
		if (mQueue != null) {
			mQueue.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page one; finish is cleared so scrolling can't ask for page two while this
		// reload is running.
		if (isUpdate) {
			isUpdate = false;
			finish = false;
			countPage = 1;
			getICCardList();
		}

	}

	@Override
	public void onCallBack(String action, ResponseBase rb) {
		// The loading dialog is dismissed for every callback, whatever the action.
		DialogUtil.dismissDialog();
		if (action.equals("/elock/icid/queryByUseridnew.do")) {
			if (rb.statusCode == 200) {
				ResICList result = (ResICList) rb;
				// Page one replaces the list and later pages append: with pageSize 20, a second
				// full page takes icBeans from 20 to 40 items.
				if (icBeans.size() > 0 && countPage == 1) {
					icBeans.clear();
				}
				icBeans.addAll(result.getContent());
				// The early return skips the footer hiding and the reset of finish below.
				if (icBeans.size() == 0) {
					adapter.notifyDataSetChanged();
					lin_nodata.setVisibility(View.VISIBLE);
					return;
				}
				adapter.notifyDataSetChanged();
				lin_nodata.setVisibility(View.GONE);
			} else {
				ToastUtil.MyToast(mContext, rb.message);
				// Undoes the increment made in onScroll, so the next scroll to the bottom asks for
				// the same page again; page one is never decremented.
				if (countPage > 1) {
					countPage--;
				}
			}
			lv_authlist.hideFooterView();
			finish = true;
		}
	}

	// 获取门禁卡数据
	private void getICCardList() {
		String userid = sharedPre.getString("userId", "");
		if (StringUtils.isEmpty(userid)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("_pageSize", String.valueOf(pageSize));
		// Pages are numbered from 1.
		params.put("_pageNo", String.valueOf(countPage));// 请求的当前页数countPage
		DialogUtil.showLoadingDialog(mContext);
		RequestUtil.sendRequest(mContext, params, new ICListParser(), "/elock/icid/queryByUseridnew.do",
				SetICActivity.this);
	}

	// 删除门禁卡
	public void deleteaccount(String deleteaccountid, final int position) {
		// Copied into a final local so the dialog listener can use it.
		final String id = deleteaccountid;

		HintDialog.OnHintClickListener listener = new HintDialog.OnHintClickListener() {
			@Override
			public void getText(String text, int type) {
				// Only a text value of "1" from the hint dialog goes on to delaccount; any other
				// value does nothing.
				if (text == "1") {
					delaccount(id, position);
				}
			}
		};

		HintDialog dialog = new HintDialog(mContext, listener, R.style.auth_dialog, 7);
		dialog.show();
	}

	// 删除门禁卡
	void delaccount(String id, final int pos) {
		// The user id comes from MainActivity here, not from the preferences read in
		// getICCardList.
		String userid = MainActivity.userId;
		// 签名
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("icd", id);
		maps.put("userid", userid);
		// The signature covers icd and userid with HttpUtil.token; the same two values go in the
		// query string together with sign.
		String sign = new SignatureUtil(maps, HttpUtil.token).doSignature();
		String url = HttpUtil.url + "/elock/icid/delete.do?userid=" + userid + "&icd=" + id + "&sign=" + sign;
		LogUtil.i(TAG, url);

		DialogUtil.showLoadingDialog(mContext);
		JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtil.i(TAG, response.toString());
				try {
					// getInt throws if statusCode is absent; the catch below only prints the
					// trace.
					int statusCode = response.getInt("statusCode");
					if (statusCode == 200) {
						// Removes by the position captured when the row was tapped.
						icBeans.remove(pos);
						adapter.notifyDataSetChanged();
						if (icBeans.size() == 0) {
							lin_nodata.setVisibility(View.VISIBLE);
						}
					} else {
						String message = response.getString("message");
						ToastUtil.MyToast(mContext, message);
					}
					DialogUtil.dismissDialog();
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

		// 15-second timeout with zero retries, so a timed-out delete is not sent again
		// automatically.
		jr.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(jr);
	}

	private final class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// 可视区域的最后一项编号
			int lastItemIndex = firstVisibleItem + visibleItemCount;
			// 算出总页数
			int totalPage = lastItemIndex / pageSize;

			// Works when the last row is visible. With pageSize 20, countPage 1 and 20 rows all
			// visible: lastItemIndex is 20, which equals totalItemCount; totalPage is 1, which is
			// not more than countPage; and 20 is at least 20, so page 2 is requested. If the first
			// page held only 15 rows, 15 is below 20 and no further page is requested.
			if (lastItemIndex == totalItemCount) {
				// 不是最后一页,并且第一次加载完成
				if (totalPage <= countPage && finish && icBeans.size() >= pageSize * countPage) {
					LogUtil.i(TAG, "已经移动到了listview的最后");

					// finish is cleared before the request so further scroll events during the
					// fetch don't fire again; countPage is raised first, and onCallBack lowers it
					// again if the request fails.
					finish = false;
					lv_authlist.showFooterView();
					countPage++;
					getICCardList();
				}
			}
		}
	}
}
