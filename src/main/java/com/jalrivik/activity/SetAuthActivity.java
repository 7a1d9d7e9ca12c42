/*
 * Shows the current user's keys and lets the user move each one in or out of a local per-user
 * list, or delete it on the server. The key beans are copied from FragmentLife.authlist, and the
 * lockgrant ids stored in the local authlist table are loaded into Ids. Both lists are handed to
 * SAuthAdapter. Tapping a row opens AuthShowDialog. One choice inserts or deletes the table row
 * and updates Ids. The other opens a confirmation dialog that sends a signed GET request through
 * Volley. A 200 reply clears the matching lockgroup and locklist rows and removes the bean from
 * the list.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivik.adapter.SAuthAdapter;
import com.jalrivik.fragment.FragmentLife;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.ui.AuthShowDialog;
import com.jalrivik.ui.ChangeUserDialog;
import com.jalrivik.ui.MyListView;
import com.jalrivik.ui.UIActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 整理钥匙
 */
public class SetAuthActivity extends UIActivity implements View.OnClickListener{
	private static final String TAG = "SetAuthActivity";
	private Context mContext;
	//头部控件
	private TextView title_text;
	private LinearLayout linear_left;
	//中部控件
	private MyListView lv_authlist;
	private SAuthAdapter adapter;
	private RequestQueue mQueue;
	/**
	 * Rows the adapter draws, filled by initDate. Items are removed here by index after a server
	 * delete.
	 */
	private ArrayList<AuthInfoBean> authlist = new ArrayList<>();
	/**
	 * Lockgrant ids of this user found in the local authlist table. Whether a row's id is in here
	 * decides which tab value setShow receives.
	 */
	private ArrayList<String> Ids = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_auth);
		mContext = this;
		//控件和数据初始化
		initView();
		initDate();
	}

	@Override
	protected void onDestroy() {
		// The queue is created in initDate, which onCreate always runs, so it is non-null here.
		// Stopping it halts its dispatcher threads.
		mQueue.stop();
		super.onDestroy();
	}
	/**
	 * 控件初始化
	 */
	private void initView() {
		// 头部控件
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("整理钥匙");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		//中部
		lv_authlist = (MyListView) findViewById(R.id.lv_authlist);
		lv_authlist.resetFooter();
		// The adapter is given both lists, so every change below is followed by
		// notifyDataSetChanged to redraw.
		adapter = new SAuthAdapter(authlist, Ids, mContext);
		lv_authlist.setAdapter(adapter);
		//点击条目设置显示隐藏
		lv_authlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			   long itemId) {
				//因为ListView添加了头部，所以position-1才是正确的位置
				int p = position-1;
				String id = authlist.get(p).getId();
				// An id already in the table opens the dialog with tab 1, whose choice deletes the
				// row. Otherwise tab 0 is used, whose choice inserts the row. For example, id "A"
				// absent gives tab 0; after the insert, "A" is in Ids and the next tap gives tab
				// 1.
				if (Ids.contains(id)) {
					setShow(1, id, p);
				} else {
					setShow(0, id, p);
				}
			}
		});
	}
	/**
	 * Creates the request queue, then rebuilds both lists from scratch, so repeated calls don't
	 * duplicate entries.
	 */
	private void initDate() {
		//Volley框架初始化
		mQueue = Volley.newRequestQueue(mContext);
		//清空集合
		if(authlist.size() > 0) {
			authlist.clear();
		}
		if(Ids.size() > 0) {
			Ids.clear();
		}
		String sql = "select * from authlist where userId = '" + MainActivity.userId + "' ";
		Ids.addAll(SQLHelper.getAuthIds(sql, mContext));
		authlist.addAll(FragmentLife.authlist);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			break;

		default:
			break;
		}
	}
	/**
	 * 设置显示和隐藏
	 * @param tab 0:显示 1:隐藏
	 */
	public void setShow(final int tab,final String id,final int position){
		AuthShowDialog.OnShowClickListener listener = new AuthShowDialog.OnShowClickListener() {
			@Override
			public void getText(String text, int param) {
				// Param 1 means the show/hide choice. Any other value goes to the delete
				// confirmation with the same id and position.
				if(param == 1){
					//显示或者隐藏
					SQLHelper sqlHelper = new SQLHelper(mContext, "jalrivik", null, 2);
					SQLiteDatabase database = sqlHelper.getWritableDatabase();
					// The row written is (lockgrant id, user id). Ids is kept in step with the
					// table so the next tap picks the opposite tab.
					if(tab == 0) {
						String sql_locklist ="insert into authlist values(?,?)";
						database.execSQL(sql_locklist, new Object[] { id, MainActivity.userId });
						Ids.add(id);
						adapter.notifyDataSetChanged();
					}else if(tab == 1){
						database.execSQL("delete from authlist where lockgrantId = ? and userId = ?",
								new Object[] { id, MainActivity.userId });
						Ids.remove(id);
						adapter.notifyDataSetChanged();
					}
					database.close();
					// Raised after either branch so that other screens know the list changed.
					MainActivity.update = true;
				}else{
					deleteLock(id, position);
				}
			}
		};
		AuthShowDialog dialog = new AuthShowDialog(mContext, listener, R.style.auth_dialog, tab);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.mystyle); // 添加动画
		dialog.show();
	}
	public void deleteLock(final String id,final int position){
		ChangeUserDialog.OnChangeUserClickListener lis = new ChangeUserDialog.OnChangeUserClickListener() {
			@Override
			public void getText(String Str, int param) {
				if(Str == "1"){
					//后台控制
					try {
						// When the bean has no orgId, the first lock's orgId is used. An empty
						// lock list throws here, and the outer catch tells the user, so no request
						// is sent.
						String orgId = authlist.get(position).getOrgId();
						if(StringUtils.isEmpty(orgId)) {
							orgId = authlist.get(position).getLocks().get(0).getOrgId();
						}
						String userId = MainActivity.userId;
						String lockgrantId = id;
						LogUtil.i(TAG, "lockgrantId = " + lockgrantId);
						//接口调用
						Map<String, String> map = new HashMap<>();
						// The same three values, plus the signature made from them and
						// HttpUtil.token, are appended to the query string below.
						map.put("lockgrantId",id);
						map.put("userId", userId);
						map.put("orgId",orgId);
						SignatureUtil signture = new SignatureUtil(map, HttpUtil.token);
						String sign = signture.doSignature();
						//合成URL
						String url = HttpUtil.url + "/elock/grant/delete.do?"
								+ "lockgrantId=" + lockgrantId + "&userId=" + userId + "&orgId=" + orgId
								+ "&sign=" + sign;
						LogUtil.i(TAG, url);
						// The loading dialog is dismissed in both the success and the error
						// listener.
						DialogUtil.showLoadingDialog( mContext);
						JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(JsonObjectRequest.Method.GET,
								url, null, new Response.Listener<JSONObject>() {
									@Override
									public void onResponse(JSONObject response) {
										LogUtil.i(TAG, response.toString());
										DialogUtil.dismissDialog();
										try {
											// Only status 200 touches local data. Any other status
											// shows the server's message and leaves the list
											// unchanged.
											if(response.getInt("statusCode") == 200) {
												SQLHelper sqlHelper = new SQLHelper(mContext, "jalrivik", null, 2);
												SQLiteDatabase database = sqlHelper.getWritableDatabase();
												String lockgroup = 
														"delete from lockgroup where lockgrantId = ? and userId = ?";
												database.execSQL(lockgroup, new Object[] { id, MainActivity.userId });
												String locklist = 
														"delete from locklist where lockgrantId = ? and userId = ?";
												database.execSQL(locklist, new Object[] { id, MainActivity.userId });
												//数据操作成功后要关闭数据库
												database.close();
												//前台删除钥匙
												MainActivity.isUpdateAuth = true;
												// Position is the index captured when the row was
												// tapped, so it points into authlist as it was at
												// that moment.
												authlist.remove(position);
												adapter.notifyDataSetChanged();
											} else {
												String msg = response.getString("message");
												ToastUtil.MyToast(mContext, msg);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError error) {
										DialogUtil.dismissDialog();
										ToastUtil.MyToast(mContext, "服务器连接失败！");
										LogUtil.i(TAG, "连接失败：" + error);
									}
								});
						// One retry, with the backoff multiplier 1.0 keeping the second attempt's
						// timeout equal to HttpUtil.timeOut.
						jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(HttpUtil.timeOut, 1, 1.0f));
						mQueue.add(jsonObjectRequest);
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.MyToast(mContext, "删除失败！");
					}
				}
			}
		};
		// The listener above runs when this confirmation dialog reports the user's choice.
		Dialog dialog = new ChangeUserDialog(mContext, lis, R.style.auth_dialog, 7);
		dialog.show();
	}
}
