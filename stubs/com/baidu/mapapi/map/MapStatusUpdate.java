// Stand-in for the Baidu Map SDK: a change of the map camera, worked out against the current camera and
// the size of the map view.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final MapStatus status;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    MapStatus apply(MapStatus current, int width, int height) {
        if (status != null) {
            LatLng target = status.target != null ? status.target : current.target;
            float zoom = Float.isNaN(status.zoom) ? current.zoom : BaiduMap.clampZoom(status.zoom);
            return new MapStatus(target, zoom, status.rotate, status.overlook);
        }
        if (bounds != null) {
            LatLng center = bounds.getCenter();
            double dx = Math.abs(Projection.worldX(bounds.northeast.longitude, 0) - Projection.worldX(bounds.southwest.longitude, 0));
            double dy = Math.abs(Projection.worldY(bounds.northeast.latitude, 0) - Projection.worldY(bounds.southwest.latitude, 0));
            float zoom = current.zoom;
            if (dx > 0 || dy > 0) {
                double fitX = dx > 0 ? Math.log(width / dx) / Math.log(2) : Double.MAX_VALUE;
                double fitY = dy > 0 ? Math.log(height / dy) / Math.log(2) : Double.MAX_VALUE;
                zoom = BaiduMap.clampZoom((float) Math.floor(Math.min(fitX, fitY)));
            }
            return new MapStatus(center, zoom, current.rotate, current.overlook);
        }
        return current;
    }
}
