/*
 * Passes every marker tap to the static overlayManager and returns true. That tells the Baidu map
 * the tap is consumed, so its default marker handling does not run.
 */
package com.jalrivik.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class LockShowMapMarkerListener implements BaiduMap.OnMarkerClickListener {

    final LockShowMapActivity activity;

    LockShowMapMarkerListener(LockShowMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        LockShowMapActivity.overlayManager.onMarkerClick(marker);
        return true;
    }
}
