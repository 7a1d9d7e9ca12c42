// Stand-in for the Baidu Map SDK internals: what a trace overlay tells its drawing layer.
package com.baidu.mapsdkplatform.comapi.map.a;

import com.baidu.mapapi.map.track.TraceOverlay;

public interface b {
    /** The trace changed: draw it again. */
    void a(TraceOverlay overlay);

    /** The trace was removed. */
    void b(TraceOverlay overlay);
}
