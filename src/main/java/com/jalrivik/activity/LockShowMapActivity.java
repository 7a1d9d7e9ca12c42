/*
 * Shows points on a Baidu map: locks handed in by the caller, locks fetched for one grant, or
 * communities with their lock counts around the user's city. The extras pick the mode. A lockInfos
 * list is drawn at once, tab 1 starts a location fix whose city drives getHttpInfo, and a CSBean
 * triggers getHttp. Both requests report to onCallBack, which tells them apart by URL, rebuilds
 * lockInfos and passes it to locationDraw, which makes one bitmap marker per entry and lets
 * showAllOverlay frame them. The city label opens a city picker, and on return onResume reloads
 * the communities when the static update flag is set, using the static city.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.BitmapUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LiOverlayManager;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LockShowMapActivity extends UIActivity implements View.OnClickListener, CallBackListener{
	private static final String TAG = "LockShowMapActivity";
	private LinearLayout linear_left;
	private TextView title_text;
	private TextView text_right;
	private MapView mMapView;
    private UiSettings mUiSettings;
    BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    Context mContext;
    ArrayList<LockInfoBean> lockInfos=new ArrayList<LockInfoBean>();
    private List<Marker> markerList = new ArrayList<Marker>();;
    private MyLocationListenner myListener = new MyLocationListenner();
    private SharedPreferences sharedPre;
 	private List<OverlayOptions> optionsList;
 	/**
 	 * Static so the marker click listener set in locationDraw can reach the manager that
 	 * showAllOverlay builds, and it is replaced on every draw.
 	 */
 	public static LiOverlayManager overlayManager;
	/**
	 * Checked and cleared in onResume, and when true the community query runs again for the
	 * current city.
	 */
	public static boolean update;
	private int _pageNo = 1;						
	/**
	 * 999 rows with page 1 asks for everything in one request, and no later page is ever
	 * requested.
	 */
	private int _pageSize = 999;
	private String orgId="";
	private String lockgrantId="";
	/**
	 * "城市" is the placeholder label, and getHttpInfo sends an empty city while it is set.
	 */
	public static String city = "";
	    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_show_map);
		mContext=this;
		initView();
		initData();	
	}
	
	private void initView() {
		title_text=(TextView) findViewById(R.id.text_title);
		title_text.setText("设备定位");
		
		text_right=(TextView) findViewById(R.id.text_right);
		text_right.setOnClickListener(this);
		text_right.setText("城市");
		
		linear_left=(LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
				
		mMapView=(MapView)findViewById(R.id.bmapView);
		// 隐藏缩放控件
        int childCount = mMapView.getChildCount();
        // Any ZoomControls among the map view's direct children is hidden, so the map shows no
        // zoom buttons.
        for (int i = 0; i < childCount; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                child.setVisibility(View.INVISIBLE);
            }
        }
        mBaiduMap =  mMapView.getMap();
		// Tapping the empty map closes an open info window, and POI taps do nothing.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			public void onMapClick(LatLng ll){
				mBaiduMap.hideInfoWindow();
			}
			public void onMapPoiClick(MapPoi mpi){
				
			}
		});
		mBaiduMap.setMapType(1);//普通地图
		mBaiduMap.setBuildingsEnabled(false); // 3D楼块
			
        /** 初始化百度地图设置信息，主要是关闭地图的指南针、关闭地图的各类手势*/
        mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setCompassEnabled(false);//图的指南针
        mUiSettings.setRotateGesturesEnabled(false);//旋转手势
        mUiSettings.setOverlookingGesturesEnabled(false);//俯视手势     

	}

	private void initData() {
		// Privacy consent is given before the LocationClient is created, the order the Baidu
		// location SDK expects.
		LocationClient.setAgreePrivacy(true);
		try {
			mLocClient = new LocationClient(mContext.getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		mLocClient.registerLocationListener(myListener);
        //声明LocationClient类实例并配置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);                           //打开GPS
        option.setCoorType("bd09ll");                      //设置坐标类型为bd09ll
        option.setAddrType("all");                         //返回的定位结果包含地址信息
        option.setScanSpan(1000);                          //设置发送定位请求的间隔时间为1000ms
        mLocClient.setLocOption(option);
		sharedPre = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		
		Bundle e = getIntent().getExtras();
		if (e != null) {
			// The passed list replaces the field and is drawn with name-only markers, and no
			// request is made for it.
			if (e.containsKey("lockInfos")) {
				lockInfos = (ArrayList<LockInfoBean>) e.getSerializable("lockInfos");
				locationDraw(lockInfos,false);
			}	
			if(e.containsKey("tab")){
				// Only tab 1 shows the city label and starts location, and the loading dialog
				// stays open until the community query answers.
				if(e.getInt("tab")==1){
					text_right.setVisibility(View.VISIBLE);
					title_text.setText("钥匙位置");
					city = "城市";
					text_right.setText(city);
					//启动定位
					mLocClient.start();
					DialogUtil.showLoadingDialog(mContext);
				}
			}
			// The grant's organisation and lock-grant ids become the query for getHttp, whose
			// result replaces any list drawn above.
			if(e.containsKey("cs")){
				CSBean cs = (CSBean) e.getSerializable("cs");
				orgId = cs.getOrgId();
				lockgrantId = cs.getLockgrantId();
				getHttp();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.linear_left:
				finish();
				break;
			case R.id.text_right:
				Intent intent = new Intent(mContext,CityListActivity.class);
				Bundle b = new Bundle();
				b.putString("city", city);
				// The picker receives tab 2 along with the current city label.
				b.putInt("tab", 2);
				intent.putExtras(b);
				startActivity(intent);
				break;
		}
	}
	@Override
	protected void onPause() {
		// The MapView is paused and resumed together with the activity, so its rendering stops and
		// restarts with it.
		mMapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		// The flag is cleared before the request, so a later resume does not query again unless
		// the flag is set anew.
		if(update){
			update = false;
			LogUtil.i(TAG, city);
			text_right.setText(city);
			DialogUtil.showLoadingDialog(mContext);
			getHttpInfo();
		}
	}
	
	@Override
	public void onDestroy() {
		// Location updates are unhooked and stopped before the map view is destroyed, and mMapView
		// is set to null after that.
		mBaiduMap.setMyLocationEnabled(false);
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
		mMapView.onDestroy();
		mMapView=null;
		super.onDestroy();
	}
	public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
        	try {
				// An empty city falls back to the placeholder, which getHttpInfo then turns into
				// an empty city parameter.
				city = location.getCity();
				if(StringUtils.isEmpty(city)){
					city = "城市";
				}
				text_right.setText(city);
				LogUtil.i(TAG, city);
				// Stopping on the first fix means the one-second scan interval set in initData
				// gives a single city lookup per start.
				mLocClient.stop();	
				getHttpInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
           
        }
       
		public void onReceivePoi(BDLocation location) {
			
		}
    }
	/**
	 * 绘制多个坐标点在百度地图上
	 * isInfoWindow 为true时标注中显示钥匙数量
	 */
	public void locationDraw(ArrayList<LockInfoBean> infos,boolean isInfoWindow) {
		// Every call starts from an empty map: old markers and overlays are cleared, and an empty
		// list leaves the map blank.
		try {
			if (markerList.size() > 0) {
				markerList.clear();
			}
			mBaiduMap.clear();
			if(infos.size()==0){
				return;
			}
			optionsList = new ArrayList<OverlayOptions>();
			for (int i = 0; i < infos.size(); i++) {
				// With isInfoWindow set, the layout also shows the entry's locknum, and otherwise
				// only the name. Each marker's title is its index in infos as text, and its
				// options are kept in optionsList for showAllOverlay.
				if (isInfoWindow) {
					View view = LayoutInflater.from(mContext).inflate(R.layout.map_show_location2,null);// 根据layout生成一个View
					TextView address = (TextView) view.findViewById(R.id.text_address);
					TextView num = (TextView) view.findViewById(R.id.text_num);
					address.setText(infos.get(i).getName());
					num.setText(""+infos.get(i).getLocknum());
					LogUtil.i(TAG, infos.get(i).getName());
					BitmapDescriptor image = BitmapDescriptorFactory.fromBitmap(BitmapUtil.getViewBitmap(view)); // 使用fromBitmap生成BitmapDescriptor实例														
					// 定义Maker坐标点
					LatLng point = new LatLng(infos.get(i).getLat(), infos.get(i).getLng());
					// 构建MarkerOption，用于在地图上添加Marker
					MarkerOptions markerOpetions = new MarkerOptions().position(point).icon(image).zIndex(9).draggable(true).title(""+i);
					// 在地图上添加Marker，并显示
					Marker marker = (Marker) mBaiduMap.addOverlay(markerOpetions);
					markerList.add(marker);
					optionsList.add(markerOpetions);			
				}else{
					View view = LayoutInflater.from(mContext).inflate(R.layout.map_show_location,null);// 根据layout生成一个View
					TextView address = (TextView) view.findViewById(R.id.text_address);
					address.setText(infos.get(i).getName());
					LogUtil.i(TAG, infos.get(i).getName());
					BitmapDescriptor image = BitmapDescriptorFactory.fromBitmap(BitmapUtil.getViewBitmap(view)); // 使用fromBitmap生成BitmapDescriptor实例														
					// 定义Maker坐标点
					LatLng point = new LatLng(infos.get(i).getLat(), infos.get(i).getLng());
					// 构建MarkerOption，用于在地图上添加Marker
					MarkerOptions markerOpetions = new MarkerOptions().position(point).icon(image).zIndex(9).draggable(true).title(""+i);
					// 在地图上添加Marker，并显示
					Marker marker = (Marker) mBaiduMap.addOverlay(markerOpetions);
					markerList.add(marker);
					optionsList.add(markerOpetions);			
				}
			}
			// 将所有Marker包含到显示区域
			try {
				showAllOverlay();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Marker clicks are consumed and handed to the static overlayManager.
			mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				// 处理点击
				public boolean onMarkerClick(final Marker marker) {
					LockShowMapActivity.overlayManager.onMarkerClick(marker);
					return true;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
			
	}
	
	private void showAllOverlay(){
		// The manager is built from the lockInfos field, not from locationDraw's argument, and
		// every caller here passes that field.
		overlayManager = new LiOverlayManager(mBaiduMap, mContext,lockInfos);
		// A single point is centred at zoom level 20, and the manager is still created so marker
		// clicks reach it.
		if(optionsList.size()==1){
			float zoomValue = Float.parseFloat("20");	// 设置缩放级别
			LatLng mapcenter = new LatLng(lockInfos.get(0).getLat(), lockInfos.get(0).getLng());
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
					.target(mapcenter).zoom(zoomValue).build());
			mBaiduMap.animateMapStatus(mapStatusUpdate);
		}else{
			overlayManager.setData(optionsList);
			// The markers added directly are removed and the list emptied before addToMap draws
			// the same options through the manager.
			for (Marker m : markerList) {
				m.remove();
			}
			markerList.clear();
			overlayManager.addToMap();
			overlayManager.zoomToSpan();
			// zoomToSpan runs again once the map finishes loading, so the framing is applied even
			// when the first call comes before the load.
			mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
				public void onMapLoaded() {
					LockShowMapActivity.overlayManager.zoomToSpan();
				}
			});
		}	
	}
	/**
	 * 按城市查询社区
	 */
	public void getHttpInfo() {
		String userId = MainActivity.userId;
		String orgname = "";
		String orgtel = "";
		String cityName = "";
		// The placeholder or an empty city becomes an empty city parameter, and orgname and orgtel
		// are always sent empty.
		if(StringUtils.isValidString(city) && !city.equals("城市")){
			cityName = city;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId",userId);
		params.put("orgname", orgname);			//社区名称
		params.put("orgtel", orgtel);			//社区联系电话
		params.put("city", cityName);
		params.put("_pageSize", String.valueOf(_pageSize));
		params.put("_pageNo", String.valueOf(_pageNo));
		RequestUtil.sendRequest(mContext, params, new ParserBase(),
				"/etorg/queryByOrgname.do", this);
	}
	/**
	 * 获取钥匙列表
	 */
	public void getHttp(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("orgId", orgId);
		params.put("lockgrantId", lockgrantId);
		// lockname is empty, so every lock of the grant is requested in one page of up to 999.
		params.put("lockname", "");
		params.put("_pageSize", String.valueOf(_pageSize));
		params.put("_pageNo", String.valueOf(_pageNo));
		DialogUtil.showLoadingDialog(mContext);
		RequestUtil.sendRequest(mContext, params, new ParserBase(),
				"/elock/kfgrant/queryElocksByLockgrantId.do", this);
	}
	
	@Override
	public void onCallBack(String url, ResponseBase base) {
		// The lock response closes the dialog before parsing, and the community response closes it
		// after.
		if (url.equals("/elock/kfgrant/queryElocksByLockgrantId.do")) {
			DialogUtil.dismissDialog();
			if (base.statusCode == 200) {
				try {
					JSONArray content = base.jsonObject
							.getJSONObject("params")
							.getJSONObject("data")
							.getJSONArray("content");
					// Each successful response replaces lockInfos rather than appending to it, and
					// the map is then redrawn from it.
					if(lockInfos.size()>0){
						lockInfos.clear();
					}
					if(content.length()>0){
						for (int i = 0; i < content.length(); i++) {
							JSONObject object = content.getJSONObject(i);				
							// Lock rows here carry only a name and coordinates, and a row missing
							// any of them is skipped by this per-row catch.
							try {
							double lng = object.getDouble("lng"); 
							double lat = object.getDouble("lat");
							String name = object.getString("name");					
							LockInfoBean tmp = new LockInfoBean(name, lat, lng);
							lockInfos.add(tmp);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					}
					locationDraw(lockInfos,false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// On a failed status the message is shown and the map keeps its earlier markers.
				ToastUtil.MyToast(mContext, base.message);
			}
		} else if (url.equals("/etorg/queryByOrgname.do")) {
			if (base.statusCode == 200) {
				try {				
					JSONArray content = base.jsonObject.getJSONObject(
							"params").getJSONObject("data").getJSONArray(
							"content");
					if(lockInfos.size()>0){
						lockInfos.clear();
					}
					if(content.length()>0){
						for(int i=0;i<content.length();i++){
							JSONObject info = content.getJSONObject(i);
							String orgName = info.getString("orgname");
							int locknum = info.getInt("locknum");
							// Communities whose lng fails isValidString get no marker. This loop
							// has no per-row catch, so a row missing orgname, locknum or lat ends
							// parsing and nothing is redrawn.
							if(StringUtils.isValidString(info.getString("lng"))){
								double lng = info.getDouble("lng");
								double lat = info.getDouble("lat");
								LockInfoBean tmp = new LockInfoBean(orgName,lat,lng,locknum);
								lockInfos.add(tmp);
							}					
						}		
					}
					//初始化地图上的点集合
					locationDraw(lockInfos,true);
				} catch (Exception e) {
					e.printStackTrace();
				}
	        } else {
	        	ToastUtil.MyToast(mContext, base.message);
			}	
			DialogUtil.dismissDialog();
		}
	}
}
