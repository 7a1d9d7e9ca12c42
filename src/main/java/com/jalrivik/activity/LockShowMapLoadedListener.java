/*
 * Relies on the static LockShowMapActivity.overlayManager, which must already be assigned when the
 * map reports that it has loaded.
 */
package com.jalrivik.activity;

import com.baidu.mapapi.map.BaiduMap;

// 回调函数，地图加载完成后缩放到覆盖物所在范围
class LockShowMapLoadedListener implements BaiduMap.OnMapLoadedCallback {

    final LockShowMapActivity activity;

    LockShowMapLoadedListener(LockShowMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLoaded() {
        LockShowMapActivity.overlayManager.zoomToSpan();
    }
}
