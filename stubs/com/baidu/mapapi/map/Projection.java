// Stand-in for the Baidu Map SDK: Web-Mercator pixel maths shared by the map, its updates and the view.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

final class Projection {
    private Projection() {
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double worldX(double longitude, float zoom) {
        return (longitude + 180) / 360 * worldSize(zoom);
    }

    static double worldY(double latitude, float zoom) {
        double lat = Math.max(-85.0, Math.min(85.0, latitude));
        double rad = Math.toRadians(lat);
        return (1 - Math.log(Math.tan(rad) + 1 / Math.cos(rad)) / Math.PI) / 2 * worldSize(zoom);
    }

    static LatLng fromWorld(double x, double y, float zoom) {
        double size = worldSize(zoom);
        double lng = x / size * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    /** Screen position of a point in a view of the given size centred on the status target. */
    static float[] toScreen(LatLng point, MapStatus status, int width, int height) {
        double cx = worldX(status.target.longitude, status.zoom);
        double cy = worldY(status.target.latitude, status.zoom);
        return new float[] {(float) (worldX(point.longitude, status.zoom) - cx + width / 2.0),
                (float) (worldY(point.latitude, status.zoom) - cy + height / 2.0)};
    }

    static LatLng fromScreen(float x, float y, MapStatus status, int width, int height) {
        double cx = worldX(status.target.longitude, status.zoom);
        double cy = worldY(status.target.latitude, status.zoom);
        return fromWorld(cx + x - width / 2.0, cy + y - height / 2.0, status.zoom);
    }
}
