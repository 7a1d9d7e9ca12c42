// Stand-in for the Baidu Map SDK internals: background work that draws a trace into the trace layer c.
package com.baidu.mapsdkplatform.comapi.map.a;

import com.baidu.mapapi.map.track.TraceOverlay;

public class e implements Runnable {
    private final c layer;
    private final TraceOverlay overlay;

    public e(c layer, TraceOverlay overlay) {
        this.layer = layer;
        this.overlay = overlay;
    }

    @Override
    public void run() {
        layer.c(overlay);
    }
}
