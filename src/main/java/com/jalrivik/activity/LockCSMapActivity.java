/*
 * Shows one lock's installation spot on a Baidu map and writes its street address into a text
 * view. onCreate runs initViews, which sets up the map and marker icon, then initData, which reads
 * the lock from the intent extras, drops a marker, animates the camera to it and starts a reverse
 * geocode. The asynchronous geocode result arrives in onGetReverseGeoCodeResult, which fills
 * mapPlaceView or shows a toast. The lifecycle methods forward resume, pause and destroy to the
 * MapView.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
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

/**
 *	指定锁地图 界面
 */
public class LockCSMapActivity extends UIActivity implements View.OnClickListener,
		OnGetGeoCoderResultListener {

	private Context context;

	/**
	 * Stays 0 when the intent carries no "position" extra.
	 */
	private int position = 0;

	private TextView titleView;
	private LinearLayout leftLayout;
	private TextView mapPlaceView;

	private MapView mapView ;
	private BaiduMap baiduMap ;
	private BitmapDescriptor markerIcon ;
	private UiSettings uiSettings ;

	private GeoCoder geoCoder = null;

	/**
	 * Taken from the serializable "lockInfo" extra; its latitude and longitude give both the
	 * marker position and the geocode query point.
	 */
	private LockInfoBean lockInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_csmap);
		context = this ;
		// Must follow initViews, because initData uses baiduMap and markerIcon, which are created
		// there.
		initViews();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The geocoder is created in initData and released here before the map view is torn down.
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		mapView.onDestroy();
		super.onDestroy();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.text_title);
		titleView.setText("E.T卡安装位置");

		leftLayout = (LinearLayout) findViewById(R.id.linear_left);
		leftLayout.setOnClickListener(this);

		mapPlaceView = (TextView) findViewById(R.id.text_mapPlace);

		// 地图初始化
		mapView = (MapView)findViewById(R.id.bmapView);
		// Scans only the MapView's direct children and hides any ZoomControls; INVISIBLE keeps
		// their layout space reserved.
		int count1 = mapView.getChildCount();
		for (int i = 0; i < count1; i++) {
			View child = mapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}
		baiduMap = mapView.getMap();
		uiSettings = baiduMap.getUiSettings();
		uiSettings.setCompassEnabled(false);
		uiSettings.setRotateGesturesEnabled(false);
		// Loaded once here and reused for the lock marker in initData.
		markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.map_location);
	}

	private void initData() {

		final Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("position")) {
			position = extras.getInt("position");
		}

		if (extras != null && extras.containsKey("lockInfo")) {
			lockInfo = (LockInfoBean) extras.getSerializable("lockInfo");
		}

		// 初始化地图搜索模块
		geoCoder = GeoCoder.newInstance();
		// Registered before the query is issued, so the reply reaches this activity's callbacks.
		geoCoder.setOnGetGeoCodeResultListener(this);

		LatLng pointA = new LatLng(lockInfo.getLat(), lockInfo.getLng());

		// ------------显示特定的位置-----------
		try {
			// A failure in placing the marker or moving the camera is only printed, and the
			// reverse geocode below still runs.
			baiduMap.addOverlay(new MarkerOptions().position(pointA)
					.icon(markerIcon).zIndex(9).draggable(true));
			// 定位到锁的位置
			float level = Float.parseFloat("21");
			MapStatusUpdate u = MapStatusUpdateFactory
					.newMapStatus(new MapStatus.Builder().target(pointA)
							.zoom(level).build());
			baiduMap.animateMapStatus(u);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Asynchronous; the address is delivered later to onGetReverseGeoCodeResult.
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(pointA));
	}

	
	@Override
	public void onClick(View v) {

		// Only the back layout is handled; it sets the slide transition and then closes the
		// screen.
		switch (v.getId()) {
		// 返回
		case R.id.linear_left:
			((Activity) context).overridePendingTransition(
					R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) context).finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

		// A null result or any error code shows the toast and leaves the address text unchanged.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(context, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			mapPlaceView.setText(result.getAddress());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
