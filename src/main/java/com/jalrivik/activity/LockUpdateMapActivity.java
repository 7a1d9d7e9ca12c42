/*
 * Lets the user pick an install position on a map and hands it back to AddLockActivity through its
 * static fields. On creation the map is configured, a location client is started and a geocoder is
 * prepared. The first location fix fills in the coordinates and address text, centers the map,
 * draws the lock markers from LockManageActivity's shared list, and then stops the client. Each
 * finished pan or zoom replaces longitude and latitude with the map center and starts a reverse
 * geocode, whose callback replaces the address. Submitting copies out the latest coordinates and
 * address and finishes, while the back area finishes without copying anything.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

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
import com.jalrivik.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 重新选择锁体的安装地址
 */
public class LockUpdateMapActivity extends UIActivity implements View.OnClickListener,OnGetGeoCoderResultListener{
	private static final String TAG = "MyLocationActivity";
	private TextView title_text;
	private LinearLayout linear_left;
	private TextView text_mapPlace;
	private Button text_mapSubmit;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private UiSettings mUiSettings;
	private LocationClient mLocClient;
	private Context mContext;
	private BitmapDescriptor mCurrentMarker;

	/**
	 * Created in initView and destroyed in onDestroy; its results arrive in
	 * onGetReverseGeoCodeResult on this activity.
	 */
	GeoCoder mSearch = null;
	/**
	 * Address that is shown and submitted. A handled location fix sets it first, then each
	 * successful reverse geocode replaces it.
	 */
	private String addr = "";
	private MyLocationListenner myListener = new MyLocationListenner();
	private Marker mMarker = null;

	/**
	 * Coordinates submitted on confirm; both start at 0 and stay 0 if neither a fix nor a finished
	 * map move arrives before submit.
	 */
	double longitude = 0;
	double latitude = 0;

	private ImageView image_center;

	/**
	 * True until the first location fix is handled, so the camera is moved to the device position
	 * only once.
	 */
	private boolean isOne = true;

	// 锁体信息
	private List<Marker> markerList = new ArrayList<Marker>();
	private int position = 0;

	/**
	 * Replaced in initData by the list held in LockManageActivity, so both fields refer to the
	 * same list object.
	 */
	private ArrayList<LockInfoBean> lockInfos = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_update_map);

		mContext = this;

		// initView must run first because it creates the views and map objects that the rest of
		// the activity uses.
		initView();
		initData();
	}
	
	private void initView(){

		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("E.T卡安装位置");

		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		text_mapPlace=(TextView)findViewById(R.id.text_mapPlace);
		text_mapSubmit=(Button)findViewById(R.id.text_mapSubmit);
		text_mapSubmit.setOnClickListener(this);
		
		image_center=(ImageView)findViewById(R.id.image_center);

		//获取地图控件引用
		mMapView = (MapView) findViewById(R.id.bmapView);
		image_center.setVisibility(View.VISIBLE);

		// 隐藏缩放控件
		int count = mMapView.getChildCount();
		// Only direct children of the MapView are checked, and any ZoomControls among them is
		// hidden.
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}

		mBaiduMap = mMapView.getMap();
		// 地图类型
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 不显示立体图
		mBaiduMap.setBuildingsEnabled(false);
		// 地图控制
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setCompassEnabled(false);
		// With compass, rotation and overlook gestures off, the map stays unrotated and untilted
		// while the user picks a point.
		mUiSettings.setRotateGesturesEnabled(false);
		mUiSettings.setOverlookingGesturesEnabled(false);

		mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.map_location);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);

		//定位初始化
		LocationClient.setAgreePrivacy(true);
		try {
			mLocClient = new LocationClient(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}

		mLocClient.registerLocationListener(myListener);
		// Asks for GPS, coordinates of type bd09ll (which the listener passes straight to the
		// map), full address text and a fix every 1000 ms; the listener stops the client after the
		// first fix it handles.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setAddrType("all");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		//创建地址解析器实例
		mSearch = GeoCoder.newInstance();
		//监听函数
		mSearch.setOnGetGeoCodeResultListener(this);

		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {

			}

			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

			}

			// When a pan or zoom ends, the map center becomes the chosen point.
			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				//获取放大缩小后地图中心点坐标
				LatLng position = mapStatus.target;
				longitude=position.longitude;//经度
				latitude=position.latitude;//纬度

				//按中心点坐标反查地址
				LatLng center = new LatLng(latitude,longitude);
				// The address comes back asynchronously in onGetReverseGeoCodeResult; until then
				// addr still holds the previous address.
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(center));
			}


			@Override
			public void onMapStatusChange(MapStatus mapStatus) {
			}
		});
	}

	/**
	 * 锁体数据获取
	 */
	private void initData(){

		// 锁体信息
		lockInfos = LockManageActivity.lockInfos;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			break;
		case R.id.text_mapSubmit:
			// Results go back through static fields of AddLockActivity, and isLocation is set to
			// true alongside them.
			AddLockActivity.j = longitude;
			AddLockActivity.w = latitude;
			AddLockActivity.address = addr;

			AddLockActivity.isLocation = true;

			((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();

			break;

		default:
			break;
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
		//退出时销毁定位
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
		mSearch.destroy();
		//关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// Nulling the view makes any location callback that still arrives return early, since the
		// listener checks mMapView for null.
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * 绘制锁体位置
	 */
	public void locationDraw(ArrayList<LockInfoBean> lockInfos){

		// For each lock, the my_location layout is inflated with the lock's name and rendered to a
		// bitmap. That bitmap becomes the icon of a draggable marker at the lock's latitude and
		// longitude, with z-index 9.
		for (int i=0;i<lockInfos.size();i++){
			View lockView = LayoutInflater.from(mContext).inflate(R.layout.my_location,null);
			//兴趣点视图中的内容：名称
			TextView text_address = (TextView)lockView.findViewById(R.id.text_address);

			text_address.setText(lockInfos.get(i).getName());
			LogUtil.i(TAG,lockInfos.get(i).getName());
			BitmapDescriptor poiBitmap = null;
			//利用自定义的兴趣点视图创建兴趣点图标
			poiBitmap = BitmapDescriptorFactory.fromBitmap(BitmapUtil.getViewBitmap(lockView));

			//兴趣点位置（锁体坐标）
			LatLng poiPosition = new LatLng(lockInfos.get(i).getLat(), lockInfos.get(i).getLng());
			//在地图上显示兴趣点
			MarkerOptions poiOptions = new MarkerOptions().position(poiPosition).icon(poiBitmap).zIndex(9).draggable(true);
			//设置兴趣点名称
			poiOptions.title(""+i);
			// The marker title is the list index as a string, so the third lock gets "2". The
			// returned overlay isn't stored, so each call adds a new set of markers.
			mBaiduMap.addOverlay(poiOptions);
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On a null result or any error code, a toast is shown and addr keeps its previous value,
		// while longitude and latitude already hold the new center.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(mContext, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		addr=result.getAddress();
		text_mapPlace.setText(result.getAddress());
	}

	/**
	 * Handles fixes from mLocClient. The whole body is wrapped in a try block, so an exception
	 * while drawing or moving the map is only printed.
	 */
	public class MyLocationListenner implements BDLocationListener{

		@Override
		public void onReceiveLocation(BDLocation location) {
			try {
				// map view 销毁后不在处理新接收的位置
				if (location == null || mMapView == null)
					return;

				// Each handled fix overwrites the address and coordinates with the device
				// position.
				addr=location.getAddrStr();
				longitude=location.getLongitude();
				latitude=location.getLatitude();

				text_mapPlace.setText(addr);

				if (isOne) {
					isOne = false;
					//设置中心点的位置，并且设置地图缩放的大小
					MapStatusUpdate mapStatusUpdate;
					// Float.parseFloat("21") gives zoom level 21.0, and the map animates to that
					// zoom centered on the fix.
					float zoomSize = Float.parseFloat("21");
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					MapStatus.Builder builder = new MapStatus.Builder();
					builder.target(ll).zoom(zoomSize);
					mapStatusUpdate = MapStatusUpdateFactory
							.newMapStatus(builder.build());
					//传入新的地图位置
					mBaiduMap.animateMapStatus(mapStatusUpdate);
				}

				//绘制锁体位置
				if(lockInfos.size()>0){
					// The client is stopped right after this, so no further fixes are requested
					// once one has been handled.
					locationDraw(lockInfos);
				}

				// 不设置 使得地图相对静止
				mLocClient.stop();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		public void onReceivePoi(BDLocation arg0) {
		}
	}


}
