/*
 * Forwards every marker tap on FragmentMap's Baidu map to its overlayManager and returns true, so
 * the tap counts as handled here.
 */
package com.jalrivik.fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class MapMarkerClickListener implements BaiduMap.OnMarkerClickListener
{
    final FragmentMap fragment;
    
    MapMarkerClickListener(FragmentMap fragmentmap)
    {
        fragment = fragmentmap;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        this.fragment.overlayManager.onMarkerClick(marker);
        return true;
    }

}
