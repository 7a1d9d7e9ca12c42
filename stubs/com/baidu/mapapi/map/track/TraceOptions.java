// Stand-in for the Baidu Map SDK: the description of a trace (track line).
package com.baidu.mapapi.map.track;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TraceOptions {
    List<LatLng> points = new ArrayList<>();
    int color = 0xFF3A75F0;
    int width = 14;
    boolean animate = true;
    int animationTime = 5000;
    int animationDuration;
    int animationType;
    boolean trackMove;

    public TraceOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public TraceOptions color(int color) {
        this.color = color;
        return this;
    }

    public TraceOptions width(int width) {
        this.width = width;
        return this;
    }

    public TraceOptions animate(boolean animate) {
        this.animate = animate;
        return this;
    }

    public TraceOverlay getOverlay() {
        return new TraceOverlay(this);
    }
}
