/*
 * Shows and edits the timing windows of one lock, keeping the server, the local changeTiming table
 * and the in-memory lockTimes list in step. On start it reads lockId and an optional tab from the
 * launching intent, fetches the first page of timings with a signed GET, replaces this lock's rows
 * for the current user and fills the list the adapter displays. When tab is 1, a row's button
 * toggles its valid flag, and tapping a row opens a bottom dialog to delete it or edit it in
 * AddTimingActivity. The right header button starts an add. Every server call signs its parameter
 * map with HttpUtil.token and shows a loading dialog, and only a statusCode of 200 changes the
 * database or the list.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivik.adapter.LockTimingAdapter;
import com.jalrivik.model.LockTimingBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.LockTimingDialog;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LockTimingActivity extends UIActivity implements View.OnClickListener{
	private static final String TAG = "LockTimingActivity";
	private LinearLayout linear_left,linear_right;
	private TextView title_text;
	private ListView lv_locktiming;
	/**
	 * Stays null until initData finds a lockId extra; it is sent with the query and passed to
	 * every add or edit screen.
	 */
	String lockId = null;
	Context mContext;
	/**
	 * Used both as the request code for AddTimingActivity and as the result code meaning a new
	 * timing was added; 300 means an existing one was edited.
	 */
	int okCode = 200;
	LockTimingAdapter lockTimingAdapter;
	ArrayList<LockTimingBean> lockTimes;
	private RequestQueue mQueue;
	/**
	 * Index saved when edit is chosen, so onActivityResult knows which element a 300 result
	 * replaces.
	 */
	int editPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_timing);
		mContext = this;
		// initView must run first: initData shows linear_right and the query fills the list the
		// adapter was built on.
		initView();
		initData();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("E.T卡定时");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		linear_right = (LinearLayout) findViewById(R.id.linear_right);
		linear_right.setOnClickListener(this);
		lv_locktiming = (ListView) findViewById(R.id.lv_locktiming);
		lockTimes = new ArrayList<>();
		// The activity only changes lockTimes in place and then calls notifyDataSetChanged on this
		// adapter to redraw.
		lockTimingAdapter = new LockTimingAdapter(lockTimes,mContext);
		lv_locktiming.setAdapter(lockTimingAdapter);
		lockTimingAdapter.setOnBtnItemClickListener(new LockTimingAdapter.onBtnItemClickListener() {
			@Override
			public void onBtnItemClick(View view, int position) {
				// Rows are read-only unless the launching intent set tab to 1; tab defaults to 0.
				if(tab == 1){
					changeELockTimeStatus(position);
				}
			}
		});
		lv_locktiming.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				if(tab == 1){
					LockTimingDialog.OnTimingClickListener TextClickListener = new LockTimingDialog.OnTimingClickListener() {
						@Override
						public void getText(String text, int num) {
							// The dialog reports 2 for delete and 1 for edit; any other number and
							// the text argument are ignored.
							if(num == 2){
								deleteLockTime(position);
							}else if(num == 1){
								editPosition = position;
								Intent intent = new Intent(mContext, AddTimingActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("lockId", lockId);
								// The current bean is passed so the edit screen starts from the
								// existing values.
								bundle.putSerializable("lockTime", lockTimes.get(position));
								intent.putExtras(bundle);
								startActivityForResult(intent, okCode);
								((Activity)mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
							}
						}
					};
					LockTimingDialog lockTimingDialog = new LockTimingDialog(mContext,TextClickListener,R.style.auth_dialog);
					Window window = lockTimingDialog.getWindow();
					window.setGravity(Gravity.BOTTOM);
					window.setWindowAnimations(R.style.mystyle);
					lockTimingDialog.show();
				}
			}
		});
	}
    int tab = 0;
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null && bundle.containsKey("lockId")){
			lockId = bundle.getString("lockId");
		}
		// The right button is shown whenever a tab extra is present, whatever its value.
		if(bundle != null && bundle.containsKey("tab")){
			tab = bundle.getInt("tab");
            linear_right.setVisibility(View.VISIBLE);
		}

		// The single queue is created before the first query and is shared by all three request
		// methods.
		mQueue = Volley.newRequestQueue(mContext);

		queryELockTimePage();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.linear_left:
				((Activity)mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
				((Activity)mContext).finish();
				break;
			case R.id.linear_right:
				// No lockTime extra is put here, unlike the edit path, so the screen opens for a
				// new timing.
				Intent intent = new Intent(mContext, AddTimingActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("lockId",lockId);
				intent.putExtras(bundle);
				startActivityForResult(intent, okCode);
				((Activity)mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new timing is built from the returned parts joined with ':', e.g. bhour "08" and bmin
		// "30" give "08:30", and is marked valid, like server rows whose status is 0.
		if(resultCode == okCode){
			String bhour = data.getExtras().getString("bhour");
			String bmin = data.getExtras().getString("bmin");
			String ehour = data.getExtras().getString("ehour");
			String emin = data.getExtras().getString("emin");
			String locktimeId = data.getExtras().getString("locktimeId");
			lockTimes.add(new LockTimingBean(locktimeId,false,bhour+":"+bmin,ehour+":"+emin,true));
		}else if(resultCode == 300){
			LockTimingBean lockTimingBean = (LockTimingBean) data.getExtras().getSerializable("locktime");
			lockTimes.set(editPosition,lockTimingBean);
		}
		lockTimingAdapter.notifyDataSetChanged();
	}

	private void queryELockTimePage(){
		Map<String,String> map = new HashMap<>();
		map.put("lock_id",lockId);
		// The signature is computed over this map, so the URL below must carry exactly the same
		// values; change both together.
		map.put("_pageSize",String.valueOf(100));
		map.put("_pageNo",String.valueOf(1));
		//设置请求参数与授权认证信息，用于生成签名
		SignatureUtil signatureUtil = new SignatureUtil(map, HttpUtil.token);
		//获取生成的签名
		String sign = signatureUtil.doSignature();
		//拼接URL
		final String url = HttpUtil.url + "/elock/queryELockTimePage.do?lock_id="+lockId+"&_pageSize="+100+"&_pageNo="+1+"&sign="+sign;
		LogUtil.i(TAG, url);
		//显示加载提示框
		DialogUtil.showLoadingDialog(mContext);

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
				url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtil.i(TAG, response.toString());
				DialogUtil.dismissDialog();
				try {
					// A non-200 status shows the server's message and leaves the database and the
					// list untouched.
					if(response.getInt("statusCode") == 200){
						JSONObject jsonObject = response.getJSONObject("params").getJSONObject("data");
						JSONArray jsonArray = jsonObject.getJSONArray("content");
						SQLHelper sqlHelper = new SQLHelper(mContext,"jalrivik",null,18);
						SQLiteDatabase db = sqlHelper.getWritableDatabase();
						// The finally block closes the database even if a JSON read throws partway
						// through the rows. The delete runs first, so this lock's rows for the
						// user are replaced by the server copy.
						try {
						//删除数据库
						db.execSQL("delete from changeTiming where lockId = ? and userId = ?",
								new Object[]{String.valueOf(lockId), String.valueOf(MainActivity.userId)});
						if(jsonArray.length() > 0){
							for (int i = 0; i < jsonArray.length(); i++){
								JSONObject jobject = jsonArray.getJSONObject(i);
								String lockid = jobject.getString("lockId");
								// lockId and timets are read with getString and getInt, so a
								// missing one throws JSONException, which ends the loop and skips
								// the notify call.
								int timets = jobject.getInt("timets");
								int lockstatus = 0;
								if(jobject.has("lockstatus")){
									lockstatus = jobject.getInt("lockstatus");
								}
								String beginTime = "";
								if(jobject.has("beginTime")){
									beginTime = jobject.getString("beginTime");
								}
								String endTime = "";
								if(jobject.has("endTime")){
									endTime = jobject.getString("endTime");
								}
								int status = 0;
								// status becomes 1 only when valid is present and false; a missing
								// valid counts as 0.
								if(jobject.has("valid") && !jobject.getBoolean("valid")){
									status = 1;
								}else{
									status = 0;
								}
								String locktimeId = "";
								if(jobject.has("locktimeId")){
									locktimeId = jobject.getString("locktimeId");
								}else{
									// A row without its own locktimeId falls back to the lock id.
									locktimeId = lockid;
								}
								//添加数据库
								db.execSQL("insert into changeTiming values(?,?,?,?,?,?,?,'0',?)",
										new Object[]{String.valueOf(locktimeId), String.valueOf(lockid), String.valueOf(status),
												String.valueOf(beginTime), String.valueOf(endTime), String.valueOf(lockstatus),
												String.valueOf(timets), String.valueOf(MainActivity.userId)});

								// The last argument is true exactly when status is 0, so the list
								// and the stored row agree.
								lockTimes.add(new LockTimingBean(locktimeId,true,beginTime,endTime,status == 0));
							}
						}else{
							//添加数据库
							db.execSQL("insert into changeTiming values(?,?,'0','','','0',?,'0',?)",
									new Object[]{String.valueOf(lockId), String.valueOf(lockId),
											String.valueOf((int)(System.currentTimeMillis()/1000)), String.valueOf(MainActivity.userId)});
						}
						} finally {
							db.close();
						}
						lockTimingAdapter.notifyDataSetChanged();
					}else {
						String message = response.getString("message");
						ToastUtil.MyToast(mContext,message);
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

		// Timeout of 15 seconds with zero retries, so a failed request is reported once and never
		// resent.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000,0,1.0f));

		mQueue.add(jsonObjectRequest);
	}

	//定时有效和无效切换
	boolean valid = false;
	/**
	 * Sends the opposite of the row's current flag. The result is kept in the field valid, which
	 * the response listener reads again.
	 */
	public void changeELockTimeStatus(final int position){
		if(lockTimes.get(position).isValid()){
			valid = false;
		}else{
			valid = true;
		}
		Map<String,String> map = new HashMap<>();
		map.put("locktimeId",lockTimes.get(position).getId());
		map.put("valid",String.valueOf(valid));
		//设置请求参数与授权认证信息，用于生成签名
		SignatureUtil signatureUtil = new SignatureUtil(map, HttpUtil.token);
		//获取生成的签名
		String sign = signatureUtil.doSignature();
		//拼接URL
		final String url = HttpUtil.url + "/elock/changeELockTimeStatus.do?locktimeId="+lockTimes.get(position).getId()+"&valid="+valid+"&sign="+sign;
		LogUtil.i(TAG, url);
		//显示加载提示框
		DialogUtil.showLoadingDialog(mContext);

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
				url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtil.i(TAG, response.toString());
				DialogUtil.dismissDialog();
				try {
					if(response.getInt("statusCode") == 200){
						int version = response.getInt("versiontime");
						int status = 0;
						// A valid flag of true is stored as status 0 and false as 1, the same
						// encoding the query uses.
						if(valid){
							status = 0;
						}else{
							status = 1;
						}
						// The row gets the new status and the versiontime returned by the server,
						// and its status column is reset to '0'.
						SQLHelper sqlHelper = new SQLHelper(mContext,"jalrivik",null,18);
						SQLiteDatabase db = sqlHelper.getWritableDatabase();
						//更新数据库
						db.execSQL("update changeTiming set valid = ?,version = ?,status = '0' where locktimeId = ?",
								new Object[]{String.valueOf(status), String.valueOf(version),
										String.valueOf(lockTimes.get(position).getId())});
						db.close();

						// The in-memory flag changes only after the server confirms, so a failed
						// call leaves the row as it was.
						lockTimes.get(position).setValid(valid);
						lockTimingAdapter.notifyDataSetChanged();
					}else {
						String message = response.getString("message");
						ToastUtil.MyToast(mContext,message);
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

		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000,0,1.0f));

		mQueue.add(jsonObjectRequest);

	}
	//删除时间
	public void deleteLockTime(final int position){
		// The id is read from lockTimes at call time and again in the response listener, which
		// must run before the element is removed.
		Map<String,String> map = new HashMap<>();
		map.put("locktimeId",lockTimes.get(position).getId());
		//设置请求参数与授权认证信息，用于生成签名
		SignatureUtil signatureUtil = new SignatureUtil(map, HttpUtil.token);
		//获取生成的签名
		String sign = signatureUtil.doSignature();
		//拼接URL
		final String url = HttpUtil.url + "/elock/deleteLockTime.do?locktimeId="+lockTimes.get(position).getId()+"&sign="+sign;
		LogUtil.i(TAG, url);
		//显示加载提示框
		DialogUtil.showLoadingDialog(mContext);

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
				url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtil.i(TAG, response.toString());
				DialogUtil.dismissDialog();
				try {
					if(response.getInt("statusCode") == 200){
						int version = response.getInt("versiontime");
						// The row is replaced, not just removed: a new row with the same
						// locktimeId, '1' in the slot the query fills with status, empty times and
						// the returned versiontime.
						SQLHelper sqlHelper = new SQLHelper(mContext,"jalrivik",null,18);
						SQLiteDatabase db = sqlHelper.getWritableDatabase();
						//更新数据库
						db.execSQL("delete from changeTiming where locktimeId = ?",
								new Object[]{String.valueOf(lockTimes.get(position).getId())});
						//添加数据库
						db.execSQL("insert into changeTiming values(?,?,'1','','','0',?,'0',?)",
								new Object[]{String.valueOf(lockTimes.get(position).getId()), String.valueOf(lockId),
										String.valueOf(version), String.valueOf(MainActivity.userId)});
						db.close();

						// Removal comes after the database writes because both statements read
						// lockTimes.get(position).
						lockTimes.remove(position);
						lockTimingAdapter.notifyDataSetChanged();
					}else {
						String message = response.getString("message");
						ToastUtil.MyToast(mContext,message);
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
		// Same policy as the other calls: 15 seconds, no retries.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000,0,1.0f));
		mQueue.add(jsonObjectRequest);
	}
}
