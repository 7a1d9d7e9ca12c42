// Stand-in for the Baidu Map SDK: the map controller of a MapView. It keeps the overlays added to it and
// the camera (map status), and tells its listeners about camera changes, taps and loading. No base map
// tiles are drawn.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    static final float MIN_ZOOM = 4f;
    static final float MAX_ZOOM = 21f;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    // The SDK's own starting camera (central Beijing, level 12).
    private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean buildingsEnabled = true;
    private boolean myLocationEnabled;
    private boolean loaded;
    private InfoWindow infoWindow;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerListener;
    private OnMapClickListener clickListener;
    private OnMapLoadedCallback loadedCallback;

    BaiduMap(MapView view) {
        this.view = view;
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        default void onMapStatusChangeStart(MapStatus status, int reason) {
            onMapStatusChangeStart(status);
        }

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public static final int REASON_GESTURE = 1;
    public static final int REASON_API_ANIMATION = 2;
    public static final int REASON_DEVELOPER_ANIMATION = 3;

    public final Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        invalidate();
        return overlay;
    }

    final void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlay.map = null;
            invalidate();
        }
    }

    public final void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        infoWindow = null;
        invalidate();
    }

    /** The markers (visible ones) whose position lies in the bounds. */
    public final List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && overlay.visible && (bounds == null || bounds.contains(((Marker) overlay).position))) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    final List<Overlay> overlaysByZIndex() {
        List<Overlay> sorted = new ArrayList<>(overlays);
        Collections.sort(sorted, (a, b) -> Integer.compare(a.zIndex, b.zIndex));
        return sorted;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final MapStatus getMapStatus() {
        return status;
    }

    public final void setMapStatus(MapStatusUpdate update) {
        changeStatus(update, REASON_DEVELOPER_ANIMATION);
    }

    public final void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update, REASON_DEVELOPER_ANIMATION);
    }

    private void changeStatus(MapStatusUpdate update, int reason) {
        if (update == null) {
            return;
        }
        setStatus(update.apply(status, viewWidth(), viewHeight()), reason);
    }

    final void moveSilently(MapStatus next) {
        status = next;
        invalidate();
    }

    /** Sets the camera; listeners hear start, change and finish on the main thread. */
    final void setStatus(final MapStatus next, final int reason) {
        status = next;
        invalidate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener l = statusListener;
                if (l != null) {
                    l.onMapStatusChangeStart(next, reason);
                    l.onMapStatusChange(next);
                    l.onMapStatusChangeFinish(next);
                }
            }
        });
    }

    private int viewWidth() {
        int w = view != null ? view.getWidth() : 0;
        return w > 0 ? w : view != null ? view.getResources().getDisplayMetrics().widthPixels : 1080;
    }

    private int viewHeight() {
        int h = view != null ? view.getHeight() : 0;
        return h > 0 ? h : view != null ? view.getResources().getDisplayMetrics().heightPixels : 1920;
    }

    public final void setMapType(int type) {
        mapType = type;
        invalidate();
    }

    public final int getMapType() {
        return mapType;
    }

    public final void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public final boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        if (view != null && window != null && window.view != null) {
            view.showInfoWindow(window);
        }
    }

    public final void hideInfoWindow() {
        if (infoWindow != null && view != null) {
            view.hideInfoWindow(infoWindow);
        }
        infoWindow = null;
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    /** The callback runs once the map view has been laid out (at once, posted, if it already has). */
    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded) {
            postLoaded();
        }
    }

    final void onViewLaidOut() {
        if (!loaded) {
            loaded = true;
            postLoaded();
        }
    }

    private void postLoaded() {
        final OnMapLoadedCallback callback = loadedCallback;
        if (callback != null) {
            handler.post(callback::onMapLoaded);
        }
    }

    /** A tap at a point of the view: the topmost marker under it, else the map itself. */
    final void onTap(float x, float y, int width, int height) {
        List<Overlay> sorted = overlaysByZIndex();
        for (int i = sorted.size() - 1; i >= 0; i--) {
            Overlay o = sorted.get(i);
            if (o instanceof Marker && o.visible && view.hitsMarker((Marker) o, x, y)) {
                if (markerListener != null) {
                    markerListener.onMarkerClick((Marker) o);
                }
                return;
            }
        }
        if (clickListener != null) {
            clickListener.onMapClick(Projection.fromScreen(x, y, status, width, height));
        }
    }

    final void invalidate() {
        if (view != null) {
            view.invalidate();
        }
    }
}
