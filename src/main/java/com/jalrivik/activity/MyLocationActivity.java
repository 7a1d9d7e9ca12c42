/*
 * Lets the user pick a location on a Baidu map and either hand it back to AddLockActivity or save
 * it as the user's address. The first location fix centres and zooms the map, draws a marker for
 * each stored lock, then stops the location client. After that, every finished pan or zoom
 * reverse-geocodes the map centre, which image_center marks. The fields j, w and addr are written
 * by both the location listener and the reverse-geocode path, so they always hold whichever result
 * arrived last. The submit button branches on tab, which initData reads from the intent extras.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.BitmapUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLocationActivity extends UIActivity implements View.OnClickListener,
		OnGetGeoCoderResultListener {

	private static final String TAG = "MyLocationActivity";

	private Context mContext;

	private BitmapDescriptor mCurrentMarker;

	/**
	 * Registered in initView with this activity as listener, so each lookup it starts returns
	 * asynchronously through onGetReverseGeoCodeResult.
	 */
	private GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用

	/**
	 * Stays empty until the first fix or reverse-geocode result arrives, so submitting before then
	 * passes or sends an empty address.
	 */
	private String addr = "";

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private UiSettings mUiSettings;
	private RequestQueue mQueue;

	// UI相关
	private LinearLayout linear_left;
	private TextView text_mapPlace;
	private Button text_mapSubmit;
	private ImageView image_center;
	private TextView title_text;

	// 定位相关
	private LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();
	private Marker mMarker = null;
	/**
	 * Set both by the location listener and by each finished map drag; submit uses whatever values
	 * are current at that moment.
	 */
	private double j = 0;// 经度
	private double w = 0;// 纬度

	/**
	 * True until the first fix is handled, so the camera animates to the device position at most
	 * once.
	 */
	private boolean isOne = true;
	private List<Marker> markerList = new ArrayList<Marker>();
	/**
	 * 0 means picking a point for AddLockActivity and 3 means editing the user's address; for any
	 * other value the submit button does nothing.
	 */
	private int tab = 0;
	private int position = 0;

	/**
	 * Filled only when tab is 0, and drawn as markers when a location fix is handled.
	 */
	private ArrayList<LockInfoBean> lockInfos = new ArrayList<LockInfoBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_location);
		mContext = this;
		// initView must run first, because initData may overwrite the title on the title_text view
		// that initView looks up.
		initView();
		initData();
	}

	private void initView() {
		// 标题栏
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("E.T卡安装位置");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		text_mapPlace = (TextView) findViewById(R.id.text_mapPlace);
		text_mapSubmit = (Button) findViewById(R.id.text_mapSubmit);
		text_mapSubmit.setOnClickListener(this);
		image_center = (ImageView) findViewById(R.id.image_center);
		image_center.setVisibility(View.VISIBLE);

		mMapView = (MapView) findViewById(R.id.bmapView);
		// Hides any ZoomControls child that MapView adds itself; users can still zoom with
		// gestures.
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}
		mBaiduMap = mMapView.getMap();
		// 定位
		mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.map_location);
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setCompassEnabled(false);// 指南针图标
		mUiSettings.setRotateGesturesEnabled(false);// 自定义旋转
		mBaiduMap.setMyLocationEnabled(true);

		// Bound to the application context rather than the activity; the client is stopped and its
		// listener unregistered in onDestroy.
		mLocClient = new LocationClient(mContext.getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setAddrType("all");
		// Requests a fix every 1000 ms, but the listener stops the client after the first fix it
		// handles, so normally only one fix is used.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// 地址解析
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		// 地图滑动监听
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
					@Override
					public void onMapStatusChangeStart(MapStatus status) {

					}

					@Override
					public void onMapStatusChangeFinish(MapStatus status) {
						LatLng ll = status.target;
						j = ll.longitude;
						w = ll.latitude;
						// LatLng takes latitude first, so w comes before j here.
						LatLng cenpt = new LatLng(w, j);
						mSearch.reverseGeoCode(new ReverseGeoCodeOption()
								.location(cenpt));
					}

					@Override
					public void onMapStatusChange(MapStatus status) {

					}
				});

	}

	private void initData() {
		mQueue = Volley.newRequestQueue(mContext);
		Bundle bundle = this.getIntent().getExtras();
		// A missing bundle or a missing "tab" key falls back to 0, which selects the add-lock
		// flow.
		if (bundle != null && bundle.containsKey("tab")) {
			tab = bundle.getInt("tab");
			if (tab == 3) {
				title_text.setText("我的地址");
			}
		} else {
			tab = 0;
		}
		if (tab == 0) {
			// sqlEscapeString wraps the user id in a quoted, escaped SQL string literal.
			String sql = "select * from locklistcs where userId = "
					+ DatabaseUtils.sqlEscapeString(String.valueOf(MainActivity.userId)) + " ";
			lockInfos = SQLHelper.getCSLockInfor(sql, mContext);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 完成提交
		case R.id.text_mapSubmit:
			if (tab == 0) {
				// Returns the result through static fields on AddLockActivity instead of an intent
				// result, and sets isLocation along with them.
				AddLockActivity.j = j;
				AddLockActivity.w = w;
				AddLockActivity.address = addr;
				AddLockActivity.isLocation = true;
				((Activity) mContext).overridePendingTransition(
						R.anim.base_slide_remain, R.anim.base_slide_right_in);
				((Activity) mContext).finish();
			} else if (tab == 3) {
				changeAddress();
			}
			break;
		case R.id.linear_left:
			((Activity) mContext).overridePendingTransition(
					R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			break;
		default:
			break;
		}
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			try {
				if (location == null || mMapView == null) {
					return;
				}
				addr = location.getAddrStr();
				j = location.getLongitude();
				w = location.getLatitude();
				text_mapPlace.setText(addr);
				if (isOne) {
					isOne = false;
					// Parses to 21f, so the first fix opens at close street-level zoom.
					float zoom = Float.parseFloat("21");
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					MapStatus mMapStatus = new MapStatus.Builder().target(ll)
							.zoom(zoom).build();
					MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
							.newMapStatus(mMapStatus);
					mBaiduMap.animateMapStatus(mMapStatusUpdate);
				}
				if (lockInfos.size() > 0) {
					locationDraw(lockInfos);
				}
				// Without this stop, the 1000 ms updates would keep overwriting j, w and addr
				// after the user has dragged to another point.
				mLocClient.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onDestroy() {
		// Tears down in this order: unregister the listener, stop locating, release the geocoder,
		// then destroy the map. Nulling mMapView makes late listener callbacks return early.
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mSearch.destroy();
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * Builds each marker icon by inflating a layout, setting the lock name and converting the view
	 * to a bitmap. The title holds the list index as text, so the third lock gets "2".
	 */
	public void locationDraw(ArrayList<LockInfoBean> lockInfos) {
		for (int i = 0; i < lockInfos.size(); i++) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.my_location, null);
			TextView text_address = (TextView) view
					.findViewById(R.id.text_address);
			text_address.setText(lockInfos.get(i).getName());
			LogUtil.i(TAG, lockInfos.get(i).getName());
			BitmapDescriptor bitmapA = BitmapDescriptorFactory
					.fromBitmap(BitmapUtil.getViewBitmap(view));
			LatLng p = new LatLng(lockInfos.get(i).getLat(), lockInfos.get(i)
					.getLng());
			OverlayOptions ooA = new MarkerOptions().position(p)
					.icon(bitmapA).zIndex(9).draggable(true)
					.title(i + "");
			mBaiduMap.addOverlay(ooA);
		}
	}

	/**
	 * 修改用户的个人信息
	 */
	public void changeAddress() {
		// The signed map and the URL carry the same values; addr is URL-encoded in both, so the
		// signature covers the encoded form.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", MainActivity.userId);
		map.put("useraddress", StringUtils.urlEncode(addr));

		com.jalrivik.util.SignatureUtil signture = new com.jalrivik.util.SignatureUtil(
				map, HttpUtil.token);
		String sign = signture.doSignature();
		// The request is a GET with userId, useraddress and sign in the query string, and userId
		// is appended without encoding.
		String url = HttpUtil.url
				+ "/etuser/updateyz.do?userId="
				+ MainActivity.userId
				+ "&useraddress="
				+StringUtils.urlEncode(addr)
				+ "&sign=" + sign;

		LogUtil.i(TAG, url);
		// Both the success and the error listener dismiss this dialog.
		DialogUtil.showLoadingDialog(mContext);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i(TAG, response.toString());
						DialogUtil.dismissDialog();
						try {
							int statusCode = response.getInt("statusCode");
							// Checks statusCode in the JSON body, not the HTTP status. On 200 it
							// updates MyInfoActivity's static address view if it exists, saves the
							// address to the UserLogin preferences and closes the screen;
							// otherwise it shows the server's message.
							if (statusCode == 200) {
								SharedPreferences sharedPre = mContext
										.getSharedPreferences("UserLogin",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sharedPre.edit();
								if (MyInfoActivity.text_address != null) {
									MyInfoActivity.text_address.setText(addr);
								}
								editor.putString("address", addr);
								editor.commit();
								((Activity) mContext).finish();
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
						LogUtil.i(TAG, "连接失败：" + error);
						ToastUtil.MyToast(mContext, "服务器连接失败!");
						DialogUtil.dismissDialog();
					}
				});
		// Sets one retry with a backoff multiplier of 1.0, so there are at most two attempts, each
		// with HttpUtil.timeOut.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(HttpUtil.timeOut,
				1, 1.0f));
		mQueue.add(jsonObjectRequest);
	}

	// 地理编码结果（未使用）
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	// 反地理编码结果
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On failure it shows a toast, and addr and the label keep their previous address.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(mContext, "抱歉，未能找到结果", Toast.LENGTH_LONG)
					.show();
			return;
		}
		addr = result.getAddress();
		text_mapPlace.setText(result.getAddress());

	}
}
