// Stand-in for the Baidu Map SDK: the geocoder. There is no address database; a reverse lookup answers
// from what it is given: the address set for the device position (system properties jalrivik.addr at
// jalrivik.lat/jalrivik.lng, the same setting the location stand-in reads) when the point lies within
// 100 m of it, otherwise the point's own coordinates as the address text. Answers come on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {
    private static final double NEAR_METRES = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR,
                addressOf(option.location), option.location);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static String addressOf(LatLng point) {
        String addr = System.getProperty("jalrivik.addr");
        try {
            double lat = Double.parseDouble(System.getProperty("jalrivik.lat", ""));
            double lng = Double.parseDouble(System.getProperty("jalrivik.lng", ""));
            if (addr != null && distanceMetres(lat, lng, point.latitude, point.longitude) <= NEAR_METRES) {
                return addr;
            }
        } catch (NumberFormatException ignored) {
            // no device position set
        }
        return String.format(Locale.US, "%.6f,%.6f", point.latitude, point.longitude);
    }

    private static double distanceMetres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
