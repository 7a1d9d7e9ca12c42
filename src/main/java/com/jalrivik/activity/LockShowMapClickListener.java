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
    public boolean onMapPoiClick(MapPoi arg0) {
        // Returning false leaves POI taps unconsumed.
        return false;
    }

    @Override
    public void onMapClick(LatLng arg0) {
        // A tap on empty map closes any open info window.
        activity.baiduMap.hideInfoWindow();
    }
}
