/*
 * Follows panning of the lock-location map. Only the finish callback acts: it copies the map
 * centre into activity.longitude and activity.latitude, then starts a reverse-geocode for it. The
 * start and in-progress callbacks are empty, so intermediate positions trigger no lookups.
 */
package com.jalrivik.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

class LockUpdateMapStatusListener implements BaiduMap.OnMapStatusChangeListener {

	final LockUpdateMapActivity activity;

	LockUpdateMapStatusListener(LockUpdateMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {

	}

	@Override
	public void onMapStatusChangeStart(MapStatus status, int reason) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		// The map centre becomes the chosen location and is reverse-geocoded through
		// activity.mSearch.
		LatLng point = status.target;
		activity.longitude = point.longitude;
		activity.latitude = point.latitude;
		// The point is rebuilt from the stored fields, so the search uses exactly the values saved
		// on the activity.
		LatLng ll = new LatLng(activity.latitude, activity.longitude);
		activity.mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
	}

	@Override
	public void onMapStatusChange(MapStatus status) {

	}
}
