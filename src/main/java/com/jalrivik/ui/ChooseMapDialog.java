/*
 * Offers three map rows; a tap hands the destination to the matching external map app through an
 * intent, or opens that app's store page when the app is missing. The rel_tx row builds a route
 * URI and checks it with resolveActivity. The rel_gd row checks isAppInstalled before building its
 * URI. The rel_bd row starts a location client, and MapLocationListener builds the route intent
 * once a fix arrives, using the device position as origin. The rel_tx and rel_gd rows overwrite
 * destination with CoordinateConverter.gcjToBd09, so later taps on the same dialog start from the
 * converted point.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalrivik.activity.R;
import com.jalrivik.model.GeoPoint;
import com.jalrivik.util.CoordinateConverter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class ChooseMapDialog extends Dialog implements android.view.View.OnClickListener {

	private RelativeLayout  txRow, bdRow, gdRow;
	private Context context;
	private GeoPoint destination;
	private LocationClient locationClient; 
	private MapLocationListener locationListener = new MapLocationListener();

	public ChooseMapDialog(Context context, GeoPoint destination, int theme) {
		super(context, theme);
		this.context = context;
		this.destination = destination;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_choose_map);
		Window window = this.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bindViews();

	}

	public void bindViews() {

		txRow = (RelativeLayout) findViewById(R.id.rel_tx);
		bdRow = (RelativeLayout) findViewById(R.id.rel_bd);
		gdRow = (RelativeLayout) findViewById(R.id.rel_gd);

		txRow.setOnClickListener(this);
		bdRow.setOnClickListener(this);
		gdRow.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rel_tx:
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
			destination = CoordinateConverter.gcjToBd09(destination.getLatitude(), destination.getLongitude());
			intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&to=我的目的地&tocoord="+ destination.getLatitude() + "," + destination.getLongitude()));
			// resolveActivity returns null when no installed activity handles the URI. That is how
			// this row detects a missing app, instead of calling isAppInstalled.
			if (intent.resolveActivity(context.getPackageManager()) != null) {
				context.startActivity(intent);
			} else {
				Toast.makeText(context, "您尚未安装腾讯地图", Toast.LENGTH_LONG).show();
				Uri uri = Uri.parse("market://details?id=com.tencent.map");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				// The store intent is guarded as well, so with no store app the toast is the only
				// feedback.
				if (it.resolveActivity(context.getPackageManager()) != null) {
					context.startActivity(it);
				}
			}
			dismiss();
			break;

		case R.id.rel_bd:
			if(isAppInstalled(context, "com.baidu.BaiduMap")){
				// No route intent is started here. MapLocationListener builds it after the client
				// delivers a fix, which can be after the dismiss below has run.
				startLocating();
			}else{
				Toast.makeText(context, "您尚未安装百度地图", Toast.LENGTH_LONG).show();
				Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				if (it.resolveActivity(context.getPackageManager()) != null) {
					context.startActivity(it);
				}
			}

			dismiss();
			break;

		case R.id.rel_gd:
			if(isAppInstalled(context, "com.autonavi.minimap")){
				destination = CoordinateConverter.gcjToBd09(destination.getLatitude(), destination.getLongitude());
				intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.addCategory("android.intent.category.DEFAULT");
				intent.setData(Uri.parse("amapuri://route/plan/?sid=BGVIS1&dlat="+destination.getLatitude()+"&dlon="+destination.getLongitude()+"&dname=我的目的地&dev=0&t=0"));
				// Here the installed-package check decides the branch, so the intent is started
				// without a resolveActivity lookup.
				context.startActivity(intent);
			} else {
				Toast.makeText(context, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
				Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				if (it.resolveActivity(context.getPackageManager()) != null) {
					context.startActivity(it);
				}
			}
			dismiss();	
			break;
		}
	}
	
	/**
	 * Collects the package name of every installed package and tests whether the requested name is
	 * among them. It returns false when the package manager returns null.
	 */
	public static boolean isAppInstalled(Context sContext, String appPackageName){
	    List<PackageInfo> packages = sContext.getPackageManager().getInstalledPackages(0);
	    List<String> packageNames = new ArrayList<String>();
	    
	    if(packages != null) {
	        for (int i=0; i< packages.size(); i++) {
	            packageNames.add(packages.get(i).packageName);
	        }
	    }

	    return packageNames.contains(appPackageName);
	}

	private void startLocating() {
		// Each tap on the rel_bd row creates a new client built on the application context. It
		// asks for GPS, bd09ll coordinates and a 1000 ms scan interval.
		locationClient = new LocationClient(context.getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setAddrType("all");
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	public class MapLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation loc) {
			try {
				try {
					// The origin is the fix's latitude and longitude. The destination is the
					// field's current value, which is still unconverted unless an earlier rel_tx
					// or rel_gd tap replaced it. The string is parsed with Intent.getIntent into
					// an intent for an explicit package.
					Intent intent = Intent.getIntent("intent://map/direction?origin=latlng:"
							+ loc.getLatitude() + "," + loc.getLongitude() + "|name:我的位置&" + "destination=latlng:"
							+ destination.getLatitude() + "," + destination.getLongitude() + "|name:我的目的地&"
							+ "mode=driving&" + "&src=appname" + "#Intent;" + "scheme=bdapp;"
							+ "package=com.baidu.BaiduMap;" + "end");
					context.startActivity(intent);
				} catch (URISyntaxException e) {
					Log.e("intent", e.getMessage());
				}
				// The client is stopped and dropped after the first fix, so the 1000 ms scan does
				// not open the route again. The outer catch prints anything thrown while starting
				// or stopping.
				locationClient.stop();
				locationClient = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
