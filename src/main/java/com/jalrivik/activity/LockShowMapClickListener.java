/*
 * Closes any open info window on the Baidu map when the user taps the map outside a POI.
 */
package com.jalrivik.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class LockShowMapClickListener implements BaiduMap.OnMapClickListener {

    final LockShowMapActivity activity;

    LockShowMapClickListener(LockShowMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapPoiClick(MapPoi arg0) {
        // POI taps are left unconsumed.
        return;
    }

    @Override
    public void onMapClick(LatLng arg0) {
        // Called on every such tap, whether or not a window is showing.
        activity.mBaiduMap.hideInfoWindow();
    }
}
