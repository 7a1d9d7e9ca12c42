// Stand-in for the Baidu Map clusterutil sources: a group of items drawn as one marker.
package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;

public class Cluster<T extends ClusterItem> {
    private final ArrayList<T> items = new ArrayList<>();

    void add(T item) {
        items.add(item);
    }

    /** The items, as an ArrayList. */
    public Collection<T> getItems() {
        return items;
    }

    public int getSize() {
        return items.size();
    }

    /** The mean position of the items. */
    public LatLng getPosition() {
        double lat = 0;
        double lng = 0;
        for (T item : items) {
            lat += item.getPosition().latitude;
            lng += item.getPosition().longitude;
        }
        return new LatLng(lat / items.size(), lng / items.size());
    }
}
