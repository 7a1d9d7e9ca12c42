/*
 * Screen that edits a lock record passed in through the intent extras. It fills the form from the
 * LockInfoBean and lets the user scan a QR code for the lock identifier, pick a location on
 * another screen, choose an open delay, and measure a sensitivity value by averaging Bluetooth LE
 * distance estimates over a three-second scan. Confirming sends a signed GET to the updateELock
 * endpoint and, on status 200, copies the values into the local locklist table before finishing. A
 * separate signed POST changes the lock password and stores the old and new passwords in the
 * changepasswordcs table.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jalrivik.R;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.HintDialog;
import com.jalrivik.ui.dialogs.OpenTimeDialog;
import com.jalrivik.util.BLEUtil;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MultipartRequest;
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
 * Acts as the click listener for every form control and as the Baidu geocoder listener, so
 * reverse-geocode results arrive in onGetReverseGeoCodeResult on this instance.
 */
public class AddLockActivity extends UIActivity implements View.OnClickListener,OnGetGeoCoderResultListener{
	private static final String TAG="AddLockActivity";
	Context mContext;
	private ImageView img_changepsw;
	EditText edit_lock,edit_lockname,edit_lockdate,edit_locklocation,edit_lockdelay,edit_sensitivity;
	private LinearLayout linear_left,linear_changepsw;
	private TextView title_text,text_right;
	private RelativeLayout relative_lock,relative_locklocation;
	private RequestQueue mQueue;
	String pid="";
	private GeoCoder mSearch = null; // 搜索模块
	/**
	 * Location state is public and static so another screen can hand back a picked place; initData
	 * resets all four, and onResume copies address into the form only when isLocation is set.
	 */
	public static String address="";
	/**
	 * j holds longitude and w latitude: initData loads them from getLng and getLat, and
	 * updateELock sends w as lat and j as lng.
	 */
	public static double j,w;
	public static boolean isLocation=false;//标志有地址来更新界面
	/**
	 * Stays null unless the extras carry "lockInfo"; the confirm, update and password-change paths
	 * all read their ids from it.
	 */
	private LockInfoBean lockInfo=null;
	private int position=0;
	/**
	 * Raw number sent to the server as timedelay; the field shows a separate display string chosen
	 * in the delay dialog.
	 */
	String delaytime="0";
	/**
	 * Sent as the sensitivity parameter; replaced by the averaged distance after each scan.
	 */
	private String sensitivity="200";
	
	private Handler mHandler;
	/**
	 * Scan window in milliseconds; the delayed runnable in scanLeDevice stops scanning when it
	 * elapses.
	 */
	private static final long SCAN_PERIOD = 3000;
	/**
	 * Prevents a second tap on the sensitivity field from starting another scan before the pending
	 * stop runnable clears it.
	 */
	private boolean mScanning=false;
	private BluetoothAdapter mBluetoothAdapter;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_add_lock);
		mContext=this;
		mHandler=new Handler();
		// initView must run before initData, because initData writes lock values into the views it
		// looks up.
		initView();
		initData();
		
		initBLE();
	}

	private void initView() {
		text_right=(TextView)findViewById(R.id.text_right);
		text_right.setVisibility(View.VISIBLE);
		text_right.setText("确定");
		text_right.setOnClickListener(this);
		
		title_text=(TextView)findViewById(R.id.text_title);
		title_text.setText("增加E.T卡");
		linear_left=(LinearLayout)findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		linear_changepsw=(LinearLayout)findViewById(R.id.linear_changepsw);
		
		edit_lock=(EditText)findViewById(R.id.edit_lock);
		relative_lock=(RelativeLayout)findViewById(R.id.relative_lock);
		relative_locklocation=(RelativeLayout)findViewById(R.id.relative_locklocation);
		relative_lock.setOnClickListener(this);
		relative_locklocation.setOnClickListener(this);
		
		
		edit_lockname=(EditText)findViewById(R.id.edit_lockname);
		edit_lockdate=(EditText)findViewById(R.id.edit_lockdate);
		edit_locklocation=(EditText)findViewById(R.id.edit_locklocation);
		edit_lockdelay=(EditText)findViewById(R.id.edit_lockdelay);
		edit_lockdelay.setOnClickListener(this);
		edit_sensitivity=(EditText)findViewById(R.id.edit_sensitivity);
		edit_sensitivity.setOnClickListener(this);
		
		img_changepsw=(ImageView)findViewById(R.id.img_changepsw);
		img_changepsw.setOnClickListener(this);
		
	}

	/**
	 * Resets the static location fields so a place from an earlier visit does not carry over, then
	 * switches to edit mode when a lock is supplied.
	 */
	private void initData() {
		mQueue = Volley.newRequestQueue(mContext);
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		isLocation=false;
		address="";
		j=0;
		w=0;
		
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null&&bundle.containsKey("position")){
			position=bundle.getInt("position");
		}
		
		// Edit mode fills every field from the bean and starts an asynchronous reverse geocode;
		// the address text appears later in onGetReverseGeoCodeResult.
		if(bundle!=null&&bundle.containsKey("lockInfo")){
			lockInfo= (LockInfoBean)bundle.getSerializable("lockInfo");
			
			title_text.setText("修改E.T卡");
			delaytime=String.valueOf(lockInfo.getTimedelay());
			sensitivity=String.valueOf(lockInfo.getSensitivity());
			// Seeding distance from the stored sensitivity means a scan that hears no matching
			// device keeps the saved value instead of the default 100.
			distance=lockInfo.getSensitivity();
			LogUtil.i(TAG, ""+distance);
			edit_lockdelay.setText(delaytime+"s");
			edit_sensitivity.setText(sensitivity);
			edit_lock.setText(lockInfo.getUniqueIdentiy());
			edit_lockname.setText(lockInfo.getName());
			edit_lockdate.setText(lockInfo.getInstallDate());
			j=lockInfo.getLng();
			w=lockInfo.getLat();
			LatLng latLng = new LatLng(lockInfo.getLat(), lockInfo.getLng());
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
			linear_changepsw.setVisibility(View.VISIBLE);
		}
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Confirm checks the identifier first and then the name, showing one toast for the first
		// empty field; only when both are filled does updateELock run.
		case R.id.text_right:
			pid=edit_lock.getText().toString();
			String lockname=edit_lockname.getText().toString();
			String lockdate=edit_lockdate.getText().toString();
			String orgId=lockInfo.getOrgId();
			if(StringUtils.isNotEmpty(pid)){
				if(StringUtils.isNotEmpty(lockname)){
					updateELock(lockname, lockdate, orgId);
				}else{
					ToastUtil.MyToast(mContext, "电子锁名称不能为空！");
				}
			}else{
				ToastUtil.MyToast(mContext, "请扫描二维码获取电子锁ID！");
			}
			break;
		case R.id.linear_left:
			((Activity)mContext).overridePendingTransition(R.anim.base_slide_remain,R.anim.base_slide_right_in);
			((Activity)mContext).finish();
			break;
		// Opens the QR scanner with request code 0; the scanned text comes back through
		// onActivityResult.
		case R.id.relative_lock:
			try {
				LogUtil.i(TAG, "dainji ");
				Intent intent = new Intent(mContext, CaptureActivity.class);
				startActivityForResult(intent,0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Started without a result; a picked location returns through the static address, j, w and
		// isLocation fields read in onResume.
		case R.id.relative_locklocation:
			Intent intent = new Intent(mContext, LockUpdateMapActivity.class);
			startActivity(intent);
			((Activity)mContext).overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
			break;
		case R.id.img_changepsw:
			changeLockPassword();
			break;
		case R.id.edit_lockdelay:
			// The dialog reports a display string and an integer; the integer is stored as
			// delaytime for the request and the string is shown in the field.
			OpenTimeDialog.OnTimeClickListener listener = new OpenTimeDialog.OnTimeClickListener() {
				@Override
				public void getText(String paramString, int i) {
					delaytime=String.valueOf(i);
					edit_lockdelay.setText(paramString);
				}
			};
			OpenTimeDialog openTimeDialog = new OpenTimeDialog(mContext, listener, R.style.auth_dialog, 0);
			Window window = openTimeDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
			openTimeDialog.show();
			break;
		// Sensitivity is measured only when an identifier is present, because the scan callback
		// matches devices by comparing their address with pid.
		case R.id.edit_sensitivity:
			pid=edit_lock.getText().toString();
			LogUtil.i(TAG, pid);
			if(StringUtils.isNotEmpty(pid)){
				if(!mScanning){
					mScanning=true;
					scanLeDevice(true);
				}
	        }else{
	        	ToastUtil.MyToast(mContext, "请扫描二维码，获取正确的E.T卡！");
	        }
			break;

		default:
			break;
		}		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled and the request code is not checked, so any successful child
		// result is treated as a scan.
		if (resultCode==Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			String key = bundle.getString("result");
			LogUtil.i(TAG, key);
			// Drops the first two characters and inserts a colon after each odd index except 13;
			// for example the 14-character key "XXAABBCCDDEEFF" becomes "AA:BB:CC:DD:EE:FF", the
			// address form used in the scan callback.
			if(BLEUtil.isBLEET(key)){
				String str="";
				for (int i = 0; i < key.length(); i++) {
					if(i>1){
						if(i%2==0){
							str+=key.charAt(i);
						}else if(i==13){
							str+=key.charAt(i);
						}else{
							str+=key.charAt(i)+":";
						}
					}
				}
				LogUtil.i(TAG, str);
				// Current time in whole seconds, formatted as the install date for the newly
				// scanned lock.
				int currenttime=(int)(System.currentTimeMillis()/1000);
				edit_lock.setText(str);
				edit_lockdate.setText(DateUtil.formatDate(currenttime));
			}else{
				ToastUtil.MyToast(mContext, "您扫描的二维码不正确！");
			}
			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared as soon as it is read, so a returned address is applied once and
		// later resumes leave the field alone.
		if(isLocation){
			isLocation=false;
			edit_locklocation.setText(address);
		}
	}

	@Override
	public void onDestroy() {
		// Releases the geocoder created in initData before the activity is torn down.
		mSearch.destroy();
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or any error code shows a toast and leaves the address unchanged.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(mContext, "抱歉，未能找到结果", Toast.LENGTH_LONG)
					.show();
			return;
		}
		try {
			// Also written to the static address so it matches what onResume would apply.
			address=result.getAddress();
			edit_locklocation.setText(result.getAddress());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing BLE feature only shows a toast and setup continues; a null adapter returns early
	 * and leaves mBluetoothAdapter null.
	 */
	private void initBLE(){
		try {
			if (!mContext.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE)) {
				Toast.makeText(mContext, "手机不支持ble蓝牙", Toast.LENGTH_SHORT)
						.show();
			}
			// 初始化蓝牙适配器
			final BluetoothManager bluetoothManager = (BluetoothManager) mContext
					.getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();
			// 检查设备上是否支持蓝牙
			if (mBluetoothAdapter == null) {
				Toast.makeText(mContext, "手机不支持蓝牙", Toast.LENGTH_SHORT).show();
				return;
			}
			// Turns the radio on directly without asking the user when the adapter exists but is
			// off.
			if (!mBluetoothAdapter.isEnabled()) {
				mBluetoothAdapter.enable();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private String mac="";
	/**
	 * With enable true, it schedules the stop-and-average runnable, shows a loading dialog, clears
	 * old samples and starts the LE scan; with false it stops scanning at once.
	 */
	private void scanLeDevice(final boolean enable) {
        if (enable) {
        	// Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                	try {
	                	mScanning = false;
	                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
	                    try {
	                    	DialogUtil.dismissDialog();
	                    } catch (Exception e) {
							e.printStackTrace();
						}
	                    
	                    if(distances.size()>0){
	                    	distance=0;
		                    for (int i = 0; i < distances.size(); i++) {
								distance=distance+distances.get(i);
							}
		                    // Integer mean clamped to 10..200; for example samples 30, 50 and 70
		                    // give 150/3 = 50, while 250 and 300 give 275, which is clamped to
		                    // 200.
		                    distance=distance/distances.size();
		                    if(distance>200){
		                    	distance=200;
		                    }
		                    if(distance<10){
		                    	distance=10;
		                    }
	                    }
	                    // Runs even when no samples arrived, in which case the previous distance
	                    // is written back unchanged.
	                    sensitivity=String.valueOf(distance);
						edit_sensitivity.setText(sensitivity);
					} catch (Exception e) {
						e.printStackTrace();
					}
                    
                }
            }, SCAN_PERIOD);
            try {
            	DialogUtil.showLoadingDialog(mContext);
            } catch (Exception e) {
				e.printStackTrace();
			}
            mScanning = true;
            // Cleared before the scan starts so the average uses only this scan's samples.
            distances.clear();
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }

    }
	
	/**
	 * Only touched on the handler's thread: the scan callback posts its additions, and the stop
	 * runnable reads them there.
	 */
	ArrayList<Integer> distances = new ArrayList<Integer>();
	private int distance=100;
	
	private BluetoothAdapter.LeScanCallback mLeScanCallback =new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi,byte[] scanRecord) {
			LogUtil.i(TAG, device.getAddress()+","+(int)BLEUtil.RssiToDistance(rssi));
			// Only advertisements whose address exactly equals pid count, so pid must be in the
			// colon-separated form produced from the QR code.
			if(pid.equals(device.getAddress())){
				final int d=(int)BLEUtil.RssiToDistance(rssi);
				// Posting moves the list update onto the handler's thread instead of changing the
				// list from the scan callback.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						distances.add(d);
					}
				});
			}
		}
	};
	
	/**
	 * 更新电子锁
	 * */
	public void updateELock(final String lockname,String lockdate,String orgId) {
		final LockInfoBean lockInfo=this.lockInfo;
		Map<String, String> params = new HashMap<String, String>();
		params.put("lockId", lockInfo.getId());
		params.put("uniqueIdentiy", pid);
		params.put("name", lockname);
		params.put("installDate", lockdate);
		params.put("lat", w+"");
		params.put("lng", j+"");
		params.put("status", String.valueOf(lockInfo.getStatus()));
		params.put("orgId", lockInfo.getOrgId());
		params.put("timedelay", delaytime);
		params.put("sensitivity", sensitivity);
		// The signature covers the same ten values that the URL carries, keyed by the same
		// parameter names.
		String sign = new SignatureUtil(params,HttpUtil.token).doSignature();
		// Only the name is URL-encoded; every other value is appended to the query string as it
		// stands.
		String urlString = HttpUtil.url + "/elock/updateELock.do?uniqueIdentiy="+pid+"&name="+StringUtils.urlEncode(lockname)+"&lockId="+lockInfo.getId()+"&installDate="+lockdate
				+"&lat="+w+"&lng="+j+"&status="+lockInfo.getStatus()+"&orgId="+lockInfo.getOrgId()+"&timedelay="+delaytime+"&sensitivity="+sensitivity+"&sign="+sign;
		LogUtil.i(TAG, urlString);
		DialogUtil.showLoadingDialog(mContext);
		JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET,urlString, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i(TAG, response.toString());
						try {
							int code = response.getInt("statusCode");
							if (code == 200) {
								// Any statusCode other than 200 shows the server's message and
								// keeps the screen open for another try.
								int versiontime = response.optInt("versiontime");
								String sql2 = "select * from locklist where lockId = "+ DatabaseUtils.sqlEscapeString(lockInfo.getId());
			    				// The local row is updated only when this select reports a match,
			    				// so a lock missing from the cache is not inserted here.
			    				boolean locklist=SQLHelper.checkColumnExist(sql2, mContext);
			    				if(locklist){
			    					SQLHelper sqlHelper=new SQLHelper(mContext, "jalrivik", null, SQLHelper.version);
			    					SQLiteDatabase database = sqlHelper.getWritableDatabase();
			    					String sql="update locklist set name = ?,uniqueIdentiy = ?,"+
			    					"jing = ?,wei = ?,status = ?,timedelay = ?,sensitivity = ?"+
			    					" where lockId = ?";
			    					// Bindings follow the placeholder order: jing takes j
			    					// (longitude), wei takes w (latitude), and lockId is last for
			    					// the where clause.
			    					database.execSQL(sql, new Object[] {
			    							lockname,
			    							String.valueOf(pid),
			    							String.valueOf(j),
			    							String.valueOf(w),
			    							String.valueOf(lockInfo.getStatus()),
			    							String.valueOf(delaytime),
			    							String.valueOf(sensitivity),
			    							String.valueOf(lockInfo.getId())});
			    					database.close();
			    				}
								// Set before finishing so the lock list screen can tell that
								// something changed.
								LockManageActivity.isAdd=true;
								((Activity)mContext).finish();
							} else {
								String message = response.getString("message");
								ToastUtil.MyToast(mContext, message);
							}
							DialogUtil.dismissDialog();
						} catch (JSONException e) {
							e.printStackTrace();
							DialogUtil.dismissDialog();
							ToastUtil.MyToast(mContext, "服务器返回数据异常！");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtil.dismissDialog();
						ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
						LogUtil.i(TAG, "连接失败："+error);
					}
				});
		// A 15-second timeout with zero retries, so a slow server produces one error toast rather
		// than a repeated update.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
				0, 1.0f));//设置请求连接时间
		mQueue.add(stringRequest);
	}
	
	/**
	 * 显示修改默认电子锁密码对话框
	 * */
	public void changeLockPassword() {
		HintDialog.OnHintClickListener hintClickListener = new HintDialog.OnHintClickListener() {
			@Override
			public void getText(String paramString, int paramInt) {
				if (paramString == "1") {
					changeELockPassword();
				}
			}
		};
		HintDialog localHintDialog = new HintDialog(mContext,hintClickListener, R.style.auth_dialog, 1);
		localHintDialog.show();
	}

	/**
	 * 修改默认电子锁的密码
	 * */
	void changeELockPassword() {
		LockInfoBean lockInfoBean=lockInfo;
		String userId=MainActivity.userId;
		Map<String, String> params = new HashMap<String, String>();
		params.put("lockId", lockInfoBean.getId());
		params.put("old_pwd", lockInfoBean.getPassword());
		params.put("userId", userId);
		// The signature is computed over the three fields first and only then added to the map, so
		// it does not cover itself.
		String sign = new SignatureUtil(params,HttpUtil.token).doSignature();
		params.put("sign", sign);
		// 密码放在POST请求体中，不进URL
		String urlString = HttpUtil.url + "/elock/changeELockPassword.do";
		LogUtil.i(TAG, urlString);
		DialogUtil.showLoadingDialog(mContext);
		MultipartRequest stringRequest = new MultipartRequest(urlString, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtil.dismissDialog();
						ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
						LogUtil.i(TAG, "连接失败："+error);
					}
				},
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						try {
							JSONObject response = new JSONObject(arg0);
							LogUtil.i(TAG, "statusCode=" + response.optInt("statusCode"));
							int code = response.getInt("statusCode");
							if (code == 200) {
								// Unlike updateELock, which uses optInt, getInt throws when
								// versiontime is missing, and the catch shows the bad-data toast.
								int versiontime = response.getInt("versiontime");
								String password = response.getString("password");
								String sql = "select * from changepasswordcs where lockId = "
										+ DatabaseUtils.sqlEscapeString(lockInfo.getId()) + " and userId = " + DatabaseUtils.sqlEscapeString(MainActivity.userId);
								// The local record is rewritten only when checkVersion approves
								// this select against the server's versiontime.
								boolean changepasswordcs = SQLHelper.checkVersion(
										sql, mContext, versiontime);
								if (changepasswordcs) {
									SQLHelper sqlHelper = new SQLHelper(
											mContext, "jalrivik", null,
											SQLHelper.version);
									SQLiteDatabase database = sqlHelper
											.getWritableDatabase();
									// Deletes by lockId alone, removing rows for every user of
									// this lock before one row for the current user is inserted.
									String sql2 = "delete from changepasswordcs where lockId = ?";
									database.execSQL(sql2, new Object[] {
											lockInfo.getId() });
									// Positional insert: lock id, new password from the response,
									// previous password from the bean, the constant '0', version
									// time and user id.
									String sql3 = "insert into changepasswordcs values(?,?,?,?,'0',?)";
									database.execSQL(sql3, new Object[] {
											lockInfo.getId(),
											password,
											lockInfo.getPassword(),
											String.valueOf(versiontime),
											MainActivity.userId });
									database.close();
								}
								LockManageActivity.isAdd = true;
								ToastUtil.MyToast(mContext, "电子锁密码修改成功!");
								// Finishes on success, just as updateELock does, after flagging
								// the list screen through LockManageActivity.isAdd.
								AddLockActivity.this.finish();
							} else {
								String message = response.getString("message");
								ToastUtil.MyToast(mContext, message);
							}
							DialogUtil.dismissDialog();
						} catch (JSONException e) {
							e.printStackTrace();
							DialogUtil.dismissDialog();
							ToastUtil.MyToast(mContext, "服务器返回数据异常！");
						}
					}
				}, params);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
				0, 1.0f));//设置请求连接时间
		mQueue.add(stringRequest);
	}
	
}
