/*
 * Baidu map load callback for FragmentMap: it runs zoomToSpan on the fragment's overlayManager
 * once the map reports that it has loaded.
 */
package com.jalrivik.fragment;

import com.baidu.mapapi.map.BaiduMap;

class MapLoadedListener implements BaiduMap.OnMapLoadedCallback
{
    final FragmentMap fragment;

    MapLoadedListener(FragmentMap fragmentmap)
    {
        fragment = fragmentmap;
    }

    @Override
    public void onMapLoaded() {
        this.fragment.overlayManager.zoomToSpan();
    }

}
