/*
 * Keeps ChangeAddressActivity's coordinates on the map centre: when the user stops moving the map,
 * the centre target is stored as longitude and latitude and a reverse geocode is requested for
 * that point through the activity's search object; the start and in-progress callbacks do nothing.
 */
package com.jalrivik.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

class ChangeAddressMapStatusListener implements
		BaiduMap.OnMapStatusChangeListener {

	final ChangeAddressActivity activity;

	ChangeAddressMapStatusListener(ChangeAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0, int arg1) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		LatLng target = arg0.target;

		activity.longitude = target.longitude;
		activity.latitude = target.latitude;

		LatLng pStart = new LatLng(activity.latitude,
				activity.longitude);
		activity.mSearch.reverseGeoCode(new ReverseGeoCodeOption()
				.location(pStart));

	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
	}
}
