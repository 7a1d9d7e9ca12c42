// Stand-in for the Baidu Map SDK: a trace (track line) on the map; tells the drawing layer about changes.
package com.baidu.mapapi.map.track;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapsdkplatform.comapi.map.a.b;

import java.util.ArrayList;
import java.util.List;

public class TraceOverlay {
    public b mListener;
    private List<LatLng> points;
    private final int color;
    private final int width;
    private final boolean animate;
    private final int animationTime;
    private final int animationDuration;
    private final int animationType;
    private final boolean trackMove;

    TraceOverlay(TraceOptions options) {
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
        animate = options.animate;
        animationTime = options.animationTime;
        animationDuration = options.animationDuration;
        animationType = options.animationType;
        trackMove = options.trackMove;
    }

    public void setTracePoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        if (mListener != null) {
            mListener.a(this);
        }
    }

    public void remove() {
        if (mListener != null) {
            mListener.b(this);
        }
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public int getWidth() {
        return width;
    }

    public boolean isAnimate() {
        return animate;
    }

    public int getAnimationTime() {
        return animationTime;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public int getAnimationType() {
        return animationType;
    }

    public boolean isTrackMove() {
        return trackMove;
    }
}
