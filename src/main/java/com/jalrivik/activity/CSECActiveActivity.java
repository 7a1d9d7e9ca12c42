/*
 * Shows the devices returned for one authorization as a list tab and a map tab, and drives their
 * activation over Bluetooth through two background services that report back by broadcast.
 * onCreate registers the receiver and, once Bluetooth is on, initData requests the device list and
 * starts one location fix. A successful list response starts the scan service, and each scan
 * broadcast re-sorts the devices, so the list shows devices in range first along with their
 * distances. Tapping a device stops the scan and starts the update service. Its progress and
 * result broadcasts update the row, then kfCardSlotEcActive uploads the locally stored records and
 * queries the list again. The shared upgradeNum state blocks tab switches, the menu and new
 * updates while an update runs.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.jalrivik.adapter.ECListAdapter;
import com.jalrivik.model.BleBean;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.CardBean;
import com.jalrivik.model.ECBean;
import com.jalrivik.model.MyItem;
import com.jalrivik.parser.CSECListParser;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResECList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.service.ScanETService;
import com.jalrivik.service.ServiceUtil;
import com.jalrivik.service.UpdateECService;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.CSECActiveDialog;
import com.jalrivik.ui.dialogs.CSECListDialog;
import com.jalrivik.ui.dialogs.CSECScanDialog;
import com.jalrivik.ui.dialogs.ResultHintDialog;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.BLEUtil;
import com.jalrivik.util.DensityUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CallBackListener so that RequestUtil delivers both server responses to onCallBack,
 * matched by request path.
 */
public class CSECActiveActivity extends UIActivity implements View.OnClickListener, CallBackListener{

	private static final String TAG = "CSECActiveActivity";
	private MapView mMapView;
	private BaiduMap mBaiduMap;

	// 蓝牙请求码
	private static final int REQUEST_CODE_BLUETOOTH_ON = 1313;
	// 蓝牙可检测时长
	private static final int BLUETOOTH_DISCOVERABLE_DURATION = 250;
	private TextView title_text, text_eclist, text_ecmap;
	private Button btn_right;
	private LinearLayout linear_left, linear_right, lin_tab_head;
	/**
	 * Index of the selected tab, 0 for the list and 1 for the map. The tab animation starts from
	 * this index.
	 */
	private int currIndex = 0;
	/**
	 * Width of one tab label. It is read on the first tab click, because views have no width yet
	 * during onCreate.
	 */
	private int textViewW = 0;
	/**
	 * Set only from the "cs" extra. While it is null, no device list is ever requested.
	 */
	private CSBean authInfo = null;
	private MyListView eclist;
	private ECListAdapter ecListAdapter;
	private ArrayList<ECBean> ecBeans = new ArrayList<ECBean>();
	private RelativeLayout rel_map;
	private ImageView img_location;
	private LocationClient mLocClient;
	private boolean isLocation = false;
	private MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * -1 marks "no fix yet" for lng and lat. Both are checked before the own-location marker is
	 * drawn and before any distance is computed.
	 */
	private double lng = -1;
	private double lat = -1;

	/**
	 * Index of the device being updated. It indexes ecBeans when upgradeMode is 0 and mapECBeans
	 * when upgradeMode is 1.
	 */
	private int position = 0;
	// 激活状态
	private int upgradeNum = 0;
	private BleBroadcastReceiver broadcastReceiver;
	/**
	 * The receiver is registered for this action only, so only intents with this action reach
	 * onReceive.
	 */
	public static final String ACTION_SCAN_BLE_DATA = "action.scanBleData";

	/**
	 * Bottom dialog listing the devices of the last tapped cluster. Each new cluster tap dismisses
	 * and replaces it.
	 */
	private CSECListDialog authdialog = null;

	private ClusterManager mClusterManager;
	private UiSettings mUiSettings;

	/**
	 * Devices of the last tapped cluster. In map mode, position and all broadcast updates refer to
	 * this list.
	 */
	private ArrayList<ECBean> mapECBeans = new ArrayList<ECBean>();
	//0:列表升级，1:地图升级。
	private int upgradeMode = 0;
	
	/**
	 * Views are set up before InitImageView, which reads lin_tab_head, and the receiver is
	 * registered before any service is started. When Bluetooth is off, initData waits for the
	 * Bluetooth request result.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_csecactive);

		initView();
		InitImageView();

		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_SCAN_BLE_DATA);
		broadcastReceiver = new BleBroadcastReceiver();
		// From API 33 a receiver must declare whether it is exported. Not exported means
		// broadcasts from other apps are not delivered.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, filter);
		}

		if (!BLEUtil.isEnabledBluetooth(mContext)) {
			turnOnBluetooth();
		}else{
			initData();
		}

	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("门卡激活");

		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		linear_right = (LinearLayout) findViewById(R.id.linear_right);
		linear_right.setOnClickListener(this);
		linear_right.setVisibility(View.VISIBLE);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setBackgroundResource(R.mipmap.activity_ecmanage_more);

		lin_tab_head = (LinearLayout) findViewById(R.id.lin_tab_head);
		text_eclist = (TextView) findViewById(R.id.text_eclist);
		text_ecmap = (TextView) findViewById(R.id.text_ecmap);

		text_eclist.setOnClickListener(new MyOnClickListener(0));
		text_ecmap.setOnClickListener(new MyOnClickListener(1));

		eclist = (MyListView) findViewById(R.id.lv_list);
		ecListAdapter = new ECListAdapter(ecBeans, mContext);
		eclist.setAdapter(ecListAdapter);
		// Ignores taps while an update runs. A device with an empty card list is skipped and
		// upgradeNum stays 0. Otherwise the row is set to state 1 with progress 0, the scan
		// service is stopped, and the serialized bean is sent to the update service under
		// "ecBean".
		ecListAdapter.setOnBtnItemClickListener(new ECListAdapter.onBtnItemClickListener(){
			@Override
			public void onBtnItemClick(View itemView, int position1, int bid) {
				if(upgradeNum != 0){
					ToastUtil.MyToast(mContext,"设备正在激活。");
					return;
				}
				upgradeMode = 0;
				position = position1;
				if(ecBeans.get(position).getCardBeen().size() > 0){
					upgradeNum = 1;
					ecBeans.get(position).setUpgradeNum(1);
					ecBeans.get(position).setProgressNum(0);
					ecListAdapter.notifyDataSetChanged();

					Intent scacEC = new Intent(mContext, ScanETService.class);
					stopService(scacEC);

					Intent intent1 = new Intent(mContext, UpdateECService.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("ecBean", (Serializable) ecBeans.get(position));
					intent1.putExtras(bundle);
					ServiceUtil.setMyService(mContext, intent1, 0);
				}
			}
		});

		rel_map = (RelativeLayout) findViewById(R.id.rel_map);
		img_location = (ImageView) findViewById(R.id.img_location);
		img_location.setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.bmapView);

		// Zoom controls are hidden twice: once by hiding any ZoomControls child view of the map,
		// and once through showZoomControls(false).
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.GONE);
			}
		}
		mMapView.showZoomControls(false);

		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();// 获得ui设置类对象
		mUiSettings.setCompassEnabled(false);// 设置是否允许指南针图层
		mUiSettings.setRotateGesturesEnabled(false);// 设置是否允许旋转手势

		// 创建ClusterManager
		mClusterManager = new ClusterManager<MyItem>(mContext, mBaiduMap);
		// 设置地图监听，当地图状态发生改变时，进行点聚合运算 ClusterManager既是地图状态监听也是Marker点击监听
		mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
		// The cluster manager handles both camera changes (to recompute clusters) and marker
		// clicks.
		mBaiduMap.setOnMarkerClickListener(mClusterManager);
		// Collects the ECBean behind every item in the tapped cluster and opens the device dialog
		// for them.
		mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MyItem>() {
			@Override
			public boolean onClusterClick(Cluster<MyItem> cluster) {

				ArrayList<MyItem> myItems = (ArrayList<MyItem>)cluster.getItems();
				ArrayList<ECBean> ecBeans = new ArrayList<ECBean>();
				for(MyItem myItem : myItems){
					ecBeans.add(myItem.getECBean());
				}
				onCluster(ecBeans);

				return false;
			}
		});

		// A single unclustered marker opens the same dialog with a one-element list.
		mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MyItem>(){
			@Override
			public boolean onClusterItemClick(MyItem myItem) {
				ArrayList<ECBean> ecBeans = new ArrayList<ECBean>();
				ecBeans.add(myItem.getECBean());
				onCluster(ecBeans);
				return false;
			}
		});

	}

	/**
	 * Replaces the contents of mapECBeans and closes any earlier dialog, so bid from the dialog
	 * always indexes the current cluster's devices.
	 */
	private void onCluster(ArrayList<ECBean> ecBeans){
		mapECBeans.clear();
		mapECBeans.addAll(ecBeans);
		if(authdialog != null){
			authdialog.dismiss();
		}
		CSECListDialog.OnECListListener onECListListener = new CSECListDialog.OnECListListener() {
			@Override
			public void getText(String id,int bid) {
				upgradeMode = 1;
				position = bid;
				if(authdialog != null){
					// Stops a touch outside the dialog from closing it once an update is chosen.
					// The receiver turns this back on when progress or a result arrives.
					authdialog.setCanceledOnTouchOutside(false);
				}

				Intent scacEC = new Intent(mContext, ScanETService.class);
				stopService(scacEC);

				Intent intent1 = new Intent(mContext, UpdateECService.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ecBean", (Serializable) mapECBeans.get(position));
				intent1.putExtras(bundle);
				ServiceUtil.setMyService(mContext, intent1, 0);
			}
		};
		authdialog = new CSECListDialog(mContext, onECListListener, R.style.auth_dialog, ecBeans);
		Window window = authdialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);

		authdialog.show();
	}

	/**
	 * The tab indicator is half the screen width because there are two tabs. For example, a 1080
	 * px screen gives 540. The list tab starts selected.
	 */
	private void InitImageView() {
		int widthx = DensityUtil.getWidth(mContext);
		int width = widthx / 2;
		setImageViewWidth(width);
		setTextViewColor(0);
	}

	/**
	 * Runs only after Bluetooth is on, either from onCreate or after the enable request returns.
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("cs")) {
			authInfo = (CSBean) bundle.getSerializable("cs");
		}

		if(authInfo != null){
			getETCardList(authInfo.getLockgrantId());
		}

		// 定位
		LocationClient.setAgreePrivacy(true);
		try {
			mLocClient = new LocationClient(mContext.getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The listener stops the client after its first fix. So despite the 1000 ms scan span,
		// each start() gives one location.
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setAddrType("all");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

	}

	/**
	 * Calls the two-argument form with showList false, so the camera is always fitted to the
	 * markers.
	 */
	private void addMark(ArrayList<ECBean> ecBean) {
		addMark(ecBean, false);
	}

	/**
	 * Clears overlays and cluster items first, so repeated calls do not duplicate markers. The
	 * own-location marker is added as a plain overlay, not a cluster item, so it is never
	 * clustered.
	 */
	private void addMark(ArrayList<ECBean> ecBean, boolean showList) {
		mBaiduMap.clear();
		mClusterManager.clearItems();

		List<MyItem> items = new ArrayList<MyItem>();
		LatLngBounds.Builder builder = new LatLngBounds.Builder();

		if (lng != -1 && lat != -1) {
			LatLng point = new LatLng(lat, lng);

			// 构建Marker图标
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.fragment_ec_map_location_me_icon);

			// 构建MarkerOption，用于在地图上添加Marker
			MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).draggable(false);
			builder.include(point);
			// 在地图上添加Marker，并显示
			mBaiduMap.addOverlay(option);
		}

		for (ECBean ecInfo : ecBean) {
			try {
				// Only devices with both coordinates are placed, with Eclat as latitude. A value
				// that fails to parse skips that device, and the rest are still added.
				if (ecInfo.getEclng() != null && ecInfo.getEclat() != null) {
					LatLng point1 = new LatLng(Double.parseDouble(ecInfo.getEclat()), Double.parseDouble(ecInfo.getEclng()));
					items.add(new MyItem(point1, ecInfo, mContext));
					builder.include(point1);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		mClusterManager.addItems(items);

		// The bounds include the own location and every placed device, so the camera shows all of
		// them.
		if (!showList) { // 地图上移动中心
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
		}
	}

	/**
	 * Before the first layout getWidth() returns 0, so the width set from InitImageView is always
	 * applied.
	 */
	private void setImageViewWidth(int width) {
		if (width != lin_tab_head.getWidth()) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lin_tab_head.getLayoutParams();
			params.width = width;
			lin_tab_head.setLayoutParams(params);
		}
	}

	/**
	 * Resets both labels to grey normal text, then highlights the selected tab. Tab 0 shows the
	 * list. Tab 1 shows the map and redraws the markers when there are devices.
	 */
	private void setTextViewColor(int position) {
		text_eclist.setTextColor(Color.parseColor("#FFA3A5A6"));
		text_ecmap.setTextColor(Color.parseColor("#FFA3A5A6"));

		text_eclist.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		text_ecmap.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

		if (position == 0) {
			text_eclist.setTextColor(Color.parseColor("#FF0099FF"));

			text_eclist.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

			eclist.setVisibility(View.VISIBLE);
			rel_map.setVisibility(View.GONE);
			if (ecBeans != null) {
				int size = ecBeans.size();
			}
		}

		if (position == 1) {
			text_ecmap.setTextColor(Color.parseColor("#FF0099FF"));

			text_ecmap.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			eclist.setVisibility(View.GONE);
			rel_map.setVisibility(View.VISIBLE);

			if (ecBeans != null && ecBeans.size() != 0) {
				addMark(ecBeans);
			}
		}

	}

	/**
	 * Each tab label gets its own instance with a fixed index: 0 for the list, 1 for the map.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			if(upgradeNum != 0){
				ToastUtil.MyToast(mContext,"设备正在激活。");
				return;
			}
			if (textViewW == 0) {
				textViewW = text_eclist.getWidth();
			}
			// Slides the indicator from one tab offset to the other. For example, with 540 px
			// labels, moving from tab 0 to tab 1 animates x from 0 to 540. fillAfter keeps it at
			// the end position.
			Animation animation = new TranslateAnimation(textViewW * currIndex, textViewW * index, 0, 0);
			currIndex = index;
			animation.setFillAfter(true);
			animation.setDuration(300);
			lin_tab_head.startAnimation(animation);
			setImageViewWidth(textViewW);
			setTextViewColor(index);
		}
	}

	/**
	 * Dispatches the header clicks: back, the busy-guarded menu, and the location button.
	 */
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
			// Closes the screen with a slide transition.
			case R.id.linear_left:
				((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain,R.anim.base_slide_right_in);
				((Activity) mContext).finish();
				break;
			case R.id.linear_right:
				if(upgradeNum != 0){
					ToastUtil.MyToast(mContext,"设备正在激活。");
					return;
				}
				onRight();
				break;
			// Setting isLocation makes the next fix redraw the markers. start() is needed because
			// the client stops itself after each fix.
			case R.id.img_location:
				isLocation = true;
				mLocClient.start();
				break;
		}
	}

	/**
	 * 更多操作：刷新或扫描
	 */
	private void onRight() {
		// bid 0 queries the list again. bid 1 depends on two preferences. If isScanEC is false,
		// the scan service is stopped. If isShowScan is true, a scan starts when no update runs.
		// Otherwise the scan prompt is shown first.
		CSECActiveDialog.OnActiveClickListener onActiveClickListener = new CSECActiveDialog.OnActiveClickListener() {
			@Override
			public void getText(String id,int bid) {
				if(bid == 0){
					getETCardList(authInfo.getLockgrantId());
				}else if(bid == 1){
					if (SharedPreUtil.init(mContext).getBoolean("isScanEC", false)) {
						if(SharedPreUtil.init(mContext).getBoolean("isShowScan", false)){
							if(upgradeNum == 0){
								startService();
							}
						}else{
							showScan();
						}
					}else{
						Intent scacEC = new Intent(mContext, ScanETService.class);
						stopService(scacEC);
					}

				}
			}
		};
		CSECActiveDialog activeDialog = new CSECActiveDialog(mContext, onActiveClickListener, R.style.auth_dialog);
		Window window = activeDialog.getWindow();
		window.setGravity(Gravity.RIGHT | Gravity.TOP);
		activeDialog.show();
	}

	/**
	 * 显示扫描提示框
	 */
	private void showScan() {
		// Starts a scan only for button 0 and only when no update runs.
		CSECScanDialog.OnScanClickListener onScanClickListener = new CSECScanDialog.OnScanClickListener() {
			@Override
			public void getText(String id,int bid) {
				if(bid == 0 && upgradeNum == 0){
					startService();
				}
			}
		};
		CSECScanDialog activeDialog = new CSECScanDialog(mContext, onScanClickListener, R.style.auth_dialog);
		activeDialog.show();
	}

	//设置设备列表
	private void setECList(ArrayList<BleBean> bleBeen){
		// Moves devices found in the scan to the front, in their current order, and updates their
		// rssi. Unfound devices keep their order at the end. Example: [A,B,C] with only C found
		// becomes [C,A,B]. i-- re-checks the index after a removal shifts the list. A null or
		// empty scan leaves the order as is.
		if(bleBeen != null && bleBeen.size() > 0){
			ArrayList<ECBean> dataTemp = new ArrayList<ECBean>();
			for(int i=0;i<ecBeans.size();i++){
				boolean is = false;
				for(BleBean bleBean : bleBeen){
					if(ecBeans.get(i).getEcmac().equals(bleBean.getMac())){
						ecBeans.get(i).setRssi(bleBean.getRssi());
						is = true;
						break;
					}
				}
				if(!is){
					dataTemp.add(ecBeans.get(i));
					ecBeans.remove(i);
					i--;
				}
			}
			ecBeans.addAll(dataTemp);
		}

		// A longitude or latitude of "0" counts as unknown and gives distance -1. Other values are
		// truncated to int. Without a location fix, distances are left unchanged and only the
		// adapter is refreshed.
		if(lng != -1 && lat != -1){
			for(int i = 0;i<ecBeans.size();i++){
				if(ecBeans.get(i).getEclng() != null && !ecBeans.get(i).getEclng().equals("0") && !ecBeans.get(i).getEclat().equals("0")){
					double dis = BLEUtil.GetShortDistance(lng,lat,Double.valueOf(ecBeans.get(i).getEclng()) , Double.valueOf(ecBeans.get(i).getEclat()));
					ecBeans.get(i).setDistance((int) dis);
				}else{
					ecBeans.get(i).setDistance(-1);
				}

			}
			ecListAdapter.notifyDataSetChanged();
		}else{
			ecListAdapter.notifyDataSetChanged();
		}
	}

	//设置地图设备列表
	private void setECMap(ArrayList<BleBean> bleBeen){
		// Same reordering and distance logic as setECList, but on mapECBeans. It runs only while
		// the cluster dialog is showing, and pushes the result into the dialog.
		if(authdialog != null && authdialog.isShowing()){
			if(bleBeen != null && bleBeen.size() > 0){
				ArrayList<ECBean> dataTemp = new ArrayList<ECBean>();
				for(int i=0;i<mapECBeans.size();i++){
					boolean is = false;
					for(BleBean bleBean : bleBeen){
						if(mapECBeans.get(i).getEcmac().equals(bleBean.getMac())){
							mapECBeans.get(i).setRssi(bleBean.getRssi());
							is = true;
							break;
						}
					}
					if(!is){
						dataTemp.add(mapECBeans.get(i));
						mapECBeans.remove(i);
						i--;
					}
				}
				mapECBeans.addAll(dataTemp);
			}

			if(lng != -1 && lat != -1){
				for(int i = 0;i<mapECBeans.size();i++){
					if(!mapECBeans.get(i).getEclng().equals("0") && !mapECBeans.get(i).getEclat().equals("0")){
						double dis = BLEUtil.GetShortDistance(lng,lat,Double.valueOf(mapECBeans.get(i).getEclng()) , Double.valueOf(mapECBeans.get(i).getEclat()));
						mapECBeans.get(i).setDistance((int) dis);
					}else{
						mapECBeans.get(i).setDistance(-1);
					}

				}
				if(authdialog != null){
					authdialog.setEcBeans(mapECBeans);
				}
			}else{
				if(authdialog != null){
					authdialog.setEcBeans(mapECBeans);
				}
			}
		}
	}


	//更新结果说明
	private void showResultHint(String msg){
		// Any button in the hint dialog goes on to upload the stored activation records.
		ResultHintDialog.OnHintClickListener onHintClickListener = new ResultHintDialog.OnHintClickListener() {
			@Override
			public void getText(String id,int bid) {
				kfCardSlotEcActive();
			}
		};
		ResultHintDialog hintDialog = new ResultHintDialog(mContext, onHintClickListener, R.style.auth_dialog, msg,5);
		hintDialog.setCancelable(true);
		hintDialog.setCanceledOnTouchOutside(false);
		hintDialog.show();
	}

	// 打开蓝牙
	private void turnOnBluetooth() {
		// setAction replaces the enable action, so the system asks to enable Bluetooth and make
		// the device discoverable for 250 seconds.
		Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		//发送广播，在特定时间内可检测
		intent.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		//搜索时间
		intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, BLUETOOTH_DISCOVERABLE_DURATION);
		//设置返回标识
		startActivityForResult(intent, REQUEST_CODE_BLUETOOTH_ON);
	}

	/**
	 * 接收回调信息，判断是否打开蓝牙
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
		// A discoverable request returns the granted duration as its result code, which is why 250
		// triggers initData. RESULT_OK is ignored and cancelling closes the screen.
		switch (requestCode) {
			case REQUEST_CODE_BLUETOOTH_ON:
				switch (resultCode) {
					case Activity.RESULT_OK:
						break;
					case BLUETOOTH_DISCOVERABLE_DURATION://打开蓝牙
						initData();
						break;
					case Activity.RESULT_CANCELED://取消打开蓝牙
						finish();
						break;
					default:
						break;
				}
				break;
		}
	}

	/**
	 * Unregisters the receiver, stops location, and stops both services so none keep running after
	 * the screen is gone.
	 */
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		Intent scacEC = new Intent(mContext, ScanETService.class);
		stopService(scacEC);
		scacEC = new Intent(mContext, UpdateECService.class);
		stopService(scacEC);
	}

	/**
	 * 广播接收器
	 */
	private class BleBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();

			// A scan result. It closes the loading dialog left open by the list query and re-sorts
			// both lists. When no update runs and isScanEC is set, it starts the next scan, so
			// scanning repeats for as long as results arrive.
			if(bundle != null && bundle.containsKey("mac")){
				DialogUtil.dismissDialog();
				@SuppressWarnings("unchecked")
				ArrayList<BleBean> bleBeen = (ArrayList<BleBean>)bundle.getSerializable("bleBeen");
				setECList(bleBeen);
				setECMap(bleBeen);

				if(upgradeNum == 0 && SharedPreUtil.init(mContext).getBoolean("isScanEC", false)){
					startService();
				}
			}else if(bundle != null && bundle.containsKey("msg")){
				// The update ended with a message. State returns to 0. In list mode the hint
				// dialog leads to the upload. In map mode the dialog shows the message and the
				// upload starts at once.
				String	msg = bundle.getString("msg");
				DialogUtil.dismissDialog();
				upgradeNum = 0;
				if(upgradeMode == 0){
					ecBeans.get(position).setUpgradeNum(0);
					ecListAdapter.notifyDataSetChanged();

					showResultHint(msg);
				}else{
					mapECBeans.get(position).setUpgradeNum(0);
					
					if(authdialog != null){
						authdialog.setCanceledOnTouchOutside(true);
						authdialog.setEcBeans(mapECBeans);
						authdialog.setUpgradeNum(upgradeNum);

						authdialog.showResultHint(msg);
					}
					kfCardSlotEcActive();
				}

			}else if(bundle != null && bundle.containsKey("progress")){
				// Progress moves the state to 2 for the device at position, in whichever list
				// upgradeMode selects.
				int progress = bundle.getInt("progress");
				upgradeNum = 2;
				if(upgradeMode == 0) {
					ecBeans.get(position).setUpgradeNum(2);
					ecBeans.get(position).setProgressNum(progress);
					ecListAdapter.notifyDataSetChanged();
				}else{
					mapECBeans.get(position).setUpgradeNum(2);
					mapECBeans.get(position).setProgressNum(progress);
					if(authdialog != null){
						authdialog.setCanceledOnTouchOutside(true);
						authdialog.setEcBeans(mapECBeans);
						authdialog.setUpgradeNum(upgradeNum);
					}
				}
			}else if(bundle != null && bundle.containsKey("updateCode")){
				// Success: progress is set to 100. In map mode the device's card list is also
				// emptied. Both modes then upload the stored records.
				ToastUtil.MyToast(mContext, "激活成功！");
				upgradeNum = 0;
				if(upgradeMode == 0) {
					ecBeans.get(position).setUpgradeNum(0);
					ecBeans.get(position).setProgressNum(100);
					ecListAdapter.notifyDataSetChanged();
				}else{
					mapECBeans.get(position).setUpgradeNum(0);
					mapECBeans.get(position).setProgressNum(100);
					mapECBeans.get(position).setCardBeen(new ArrayList<CardBean>());
					if(authdialog != null){
						authdialog.setCanceledOnTouchOutside(true);
						authdialog.setEcBeans(mapECBeans);
						authdialog.setUpgradeNum(upgradeNum);
					}
				}
				kfCardSlotEcActive();
			}
		}
	}

	/**
	 * 查询授权下的设备列表
	 */
	private void getETCardList(String kfgrantid){
		String  kfuserid = SharedPreUtil.init(mContext).getString("userId","");
		if(StringUtils.isEmpty(kfuserid)){
			return;
		}

		int qrytype = SharedPreUtil.init(mContext).getBoolean("isAllEC",false) ? 1 : 2;

		Map<String, String> map = new HashMap<String, String>();
		map.put("kfgrantid", kfgrantid);
		map.put("kfuserid", kfuserid);
		map.put("qrytype", qrytype+"");
		map.put("_pageSize", 999+"");
		map.put("_pageNo", 1+"");
		DialogUtil.showLoadingDialog(mContext);
		RequestUtil.sendRequest(mContext, map, new CSECListParser(), "/accesscard/wy/queryEcInfoByKfgrantId.do" ,this);
	}

	/**
	 * 门卡激活
	 */
	public void kfCardSlotEcActive(){
		String  mgruserid = SharedPreferencesUtil.getInstance(mContext).getString("userId","");
		ArrayList<CardBean> cardBeens = SQLHelper.getCSActiveEc("select * from csactiveec where mgrUserId = '"+mgruserid+"'",mContext);
		if(cardBeens != null && cardBeens.size() != 0){
			try {
				JSONArray jsonArray = new JSONArray();
				for(CardBean cardBean : cardBeens){
					JSONObject object = new JSONObject();
					object.put("cardSlotId", cardBean.getCardslot_id());
					object.put("cardId", cardBean.getCard_id());
					object.put("ecId", cardBean.getEcId());
					object.put("cardUuid", cardBean.getUuid());
					object.put("cardType", cardBean.getCardtype());
					jsonArray.put(object);
				}
				Map<String, String> map = new HashMap<String, String>();
				map.put("data", jsonArray.toString());

				DialogUtil.showLoadingDialog(mContext);
				RequestUtil.sendRequest(mContext, map, new ParserBase(), "/accesscard/wy/kfCardSlotEcActive.do", this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			if(upgradeNum == 0 && SharedPreUtil.init(mContext).getBoolean("isScanEC", false)) {
				startService();
			}
		}

	}

	/**
	 * Handles only these two paths, which are the same strings passed to sendRequest.
	 */
	public void onCallBack(String path, ResponseBase response) {
		if(path.equals("/accesscard/wy/queryEcInfoByKfgrantId.do")){
			if (response.statusCode == 200) {
				// ecBeans is refilled in place rather than replaced, because the adapter holds
				// this same list. The adapter is not notified here; the next scan broadcast
				// refreshes it through setECList.
				if(ecBeans != null && ecBeans.size()>0)
					ecBeans.clear();
				ResECList resECList = (ResECList)response;
				ecBeans.addAll(resECList.getContent());
				if (ecBeans == null || ecBeans.size()==0) {
					DialogUtil.dismissDialog();
				}else{
					//开启扫描设备服务
					startService();
				}
			} else {
				DialogUtil.dismissDialog();
				ToastUtil.MyToast(mContext,response.message);
			}
		}else if(path.equals("/accesscard/wy/kfCardSlotEcActive.do")){//激活门卡
			// The loading dialog closes for any result. Only status 200 deletes the stored records
			// and queries the list again. Otherwise the records stay for the next upload.
			DialogUtil.dismissDialog();
			if (response.statusCode == 200) {
				String  mgruserid = SharedPreferencesUtil.getInstance(mContext).getString("userId","");
				SQLHelper.updateData("delete from csactiveec where mgrUserId ='"+ mgruserid +"'", mContext);
				if(authInfo != null){
					getETCardList(authInfo.getLockgrantId());
				}
			}
		}
	}

	/**
	 * Stores the latest coordinates and stops the client after one fix. Markers are redrawn only
	 * when the fix was requested with the location button.
	 */
	public class MyLocationListenner implements BDLocationListener {

		public void onReceiveLocation(BDLocation location) {
			try {
				lng = location.getLongitude();
				lat = location.getLatitude();
				System.out.println(lng + "********************" + lat);
				mLocClient.stop();
				if (isLocation) {
					isLocation = false;
					if (ecBeans == null || ecBeans.size() == 0) {

					} else {
						addMark(ecBeans);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	/**
	 * Starts the scan service with the extra "otaname" set to "ec". Every scan restart in this
	 * screen goes through here.
	 */
	private void startService(){
		Intent beacon = new Intent(mContext, ScanETService.class);
		Bundle bundle1 = new Bundle();
		bundle1.putString("otaname","ec");
		beacon.putExtras(bundle1);
		ServiceUtil.setMyService(mContext, beacon, 0);
	}

}
