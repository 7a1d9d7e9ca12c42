// Stand-in for the Baidu Map clusterutil sources (shipped with the SDK demo, here as the app extended them):
// one item that the ClusterManager groups.
package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;
import com.jalrivik.model.ECBean;

public interface ClusterItem {
    LatLng getPosition();

    BitmapDescriptor getBitmapDescriptor();

    ECBean getECBean();
}
