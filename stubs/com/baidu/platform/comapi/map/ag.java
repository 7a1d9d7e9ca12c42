// Stand-in for the Baidu Map SDK internals: a polyline geometry in map coordinates.
package com.baidu.platform.comapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ag {
    public final ap base;
    public ar stroke;
    public List<GeoPoint> points = new ArrayList<>();
    /** Whether the line follows the moving point. */
    public boolean c;

    public ag(ap base) {
        this.base = base;
    }

    public void a(List<GeoPoint> points) {
        this.points = points != null ? points : new ArrayList<GeoPoint>();
    }

    public void a(ar stroke) {
        this.stroke = stroke;
    }
}
