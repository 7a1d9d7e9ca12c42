// Stand-in for the Baidu Map SDK internals: passes trace overlay changes to the trace layer c.
package com.baidu.mapsdkplatform.comapi.map.a;

import com.baidu.mapapi.map.track.TraceOverlay;

public class d implements b {
    private final c layer;

    public d(c layer) {
        this.layer = layer;
    }

    @Override
    public void a(TraceOverlay overlay) {
        layer.b(overlay);
    }

    @Override
    public void b(TraceOverlay overlay) {
        layer.c();
    }
}
