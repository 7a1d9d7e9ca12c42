// Stand-in for the Baidu Map SDK: the map view. No base map is drawn (a plain background); the markers
// of its BaiduMap are drawn at their places for the current camera. A drag moves the camera, a tap goes to
// the marker under it or to the map, and the zoom buttons (a ZoomControls child, as in the SDK) zoom.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map;
    private ZoomControls zoomControls;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
        map = new BaiduMap(this);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map = new BaiduMap(this);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xF5, 0xF3, 0xF0));
        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomBy(1f);
            }
        });
        zoomControls.setOnZoomOutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomBy(-1f);
            }
        });
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    private void zoomBy(float delta) {
        MapStatus s = map.getMapStatus();
        map.setStatus(new MapStatus(s.target, BaiduMap.clampZoom(s.zoom + delta), s.rotate, s.overlook),
                BaiduMap.REASON_GESTURE);
    }

    public final BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getWidth() > 0 && getHeight() > 0) {
            map.onViewLaidOut();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MapStatus status = map.getMapStatus();
        for (Overlay o : map.overlaysByZIndex()) {
            if (!(o instanceof Marker) || !o.visible) {
                continue;
            }
            Marker m = (Marker) o;
            Bitmap icon = m.icon != null ? m.icon.getBitmap(getContext()) : null;
            if (icon == null || m.position == null) {
                continue;
            }
            float[] p = Projection.toScreen(m.position, status, getWidth(), getHeight());
            // The icon's bottom centre sits on the point.
            canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, p[1] - icon.getHeight(), null);
        }
    }

    boolean hitsMarker(Marker m, float x, float y) {
        if (m.position == null) {
            return false;
        }
        Bitmap icon = m.icon != null ? m.icon.getBitmap(getContext()) : null;
        int w = icon != null ? icon.getWidth() : 48;
        int h = icon != null ? icon.getHeight() : 48;
        float[] p = Projection.toScreen(m.position, map.getMapStatus(), getWidth(), getHeight());
        return x >= p[0] - w / 2f && x <= p[0] + w / 2f && y >= p[1] - h && y <= p[1];
    }

    void showInfoWindow(InfoWindow window) {
        float[] p = Projection.toScreen(window.position, map.getMapStatus(), getWidth(), getHeight());
        window.view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) (p[0] - window.view.getMeasuredWidth() / 2f);
        lp.topMargin = (int) (p[1] - window.view.getMeasuredHeight() + window.yOffset);
        addView(window.view, lp);
    }

    void hideInfoWindow(InfoWindow window) {
        if (window.view != null && window.view.getParent() == this) {
            removeView(window.view);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                    dragging = true;
                }
                if (dragging) {
                    panBy(lastX - event.getX(), lastY - event.getY(), false);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    panBy(lastX - event.getX(), lastY - event.getY(), true);
                } else {
                    map.onTap(event.getX(), event.getY(), getWidth(), getHeight());
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the camera by screen pixels; the listeners hear of it when the drag ends. */
    private void panBy(float dx, float dy, boolean finished) {
        MapStatus s = map.getMapStatus();
        LatLng target = Projection.fromScreen(getWidth() / 2f + dx, getHeight() / 2f + dy, s, getWidth(), getHeight());
        MapStatus next = new MapStatus(target, s.zoom, s.rotate, s.overlook);
        if (finished) {
            map.setStatus(next, BaiduMap.REASON_GESTURE);
        } else {
            map.moveSilently(next);
        }
    }
}
