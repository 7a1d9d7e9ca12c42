package com.jalrivik.util;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;
import com.jalrivik.activity.R;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.ui.dialogs.ChooseMapDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上的一组门锁标注：一起加到地图、缩放到全部可见；点标注（title 为门锁序号）选地图导航到该锁。
 */
public class LiOverlayManager {

	private final BaiduMap baiduMap;
	private final Context context;
	private final List<LockInfoBean> locks;
	private final List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();
	private final List<Overlay> overlayList = new ArrayList<Overlay>();

	public LiOverlayManager(BaiduMap baiduMap, Context context, List<LockInfoBean> locks) {
		this.baiduMap = baiduMap;
		this.context = context;
		this.locks = locks;
	}

	public void setData(List<OverlayOptions> options) {
		optionsList.clear();
		optionsList.addAll(options);
	}

	public void addToMap() {
		for (Overlay overlay : overlayList) {
			overlay.remove();
		}
		overlayList.clear();
		for (OverlayOptions option : optionsList) {
			overlayList.add(baiduMap.addOverlay(option));
		}
	}

	public void zoomToSpan() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (OverlayOptions option : optionsList) {
			if (option instanceof MarkerOptions) {
				builder.include(((MarkerOptions) option).getPosition());
			}
		}
		LatLngBounds bounds = builder.build();
		if (bounds != null) {
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
		}
	}

	public void onMarkerClick(Marker marker) {
		int index;
		try {
			index = Integer.parseInt(marker.getTitle());
		} catch (NumberFormatException e) {
			return;
		}
		if (index < 0 || index >= locks.size()) {
			return;
		}
		LockInfoBean lock = locks.get(index);
		new ChooseMapDialog(context, new MapUtil.Point(String.valueOf(lock.getLat()), String.valueOf(lock.getLng())),
				R.style.auth_dialog).show();
	}
}
