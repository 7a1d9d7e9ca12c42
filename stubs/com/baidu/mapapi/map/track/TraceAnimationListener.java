// Stand-in for the Baidu Map SDK: progress of a trace (track line) animation.
package com.baidu.mapapi.map.track;

import com.baidu.mapapi.model.LatLng;

public interface TraceAnimationListener {
    void onTraceAnimationUpdate(int percent);

    void onTraceUpdatePosition(LatLng position);

    void onTraceAnimationFinish();
}
