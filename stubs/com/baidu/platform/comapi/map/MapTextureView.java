// Stand-in for the Baidu Map SDK internals: the texture map view, as far as the trace layer uses it.
package com.baidu.platform.comapi.map;

import com.baidu.mapsdkplatform.comapi.map.a.a;
import com.baidu.mapsdkplatform.comapi.map.d;

import java.util.ArrayList;
import java.util.List;

public class MapTextureView {
    private final d baseMap = new d();
    private final List<a> overlays = new ArrayList<>();

    public d getBaseMap() {
        return baseMap;
    }

    public void addOverlay(a overlay) {
        overlays.add(overlay);
    }

    public void removeOverlay(a overlay) {
        overlays.remove(overlay);
    }
}
