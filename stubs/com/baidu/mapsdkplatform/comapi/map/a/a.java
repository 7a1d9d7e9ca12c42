// Stand-in for the Baidu Map SDK internals: the layer that holds the trace lines and their animation.
package com.baidu.mapsdkplatform.comapi.map.a;

import com.baidu.platform.comapi.map.ag;

import java.util.ArrayList;
import java.util.List;

public class a {
    private final List<ag> lines = new ArrayList<>();
    private boolean show;
    private boolean animate;
    private int animationTime;
    private int animationDuration;
    private int animationType;

    public void SetOverlayShow(boolean show) {
        this.show = show;
    }

    public synchronized void clear() {
        lines.clear();
    }

    /** Ends the animation. */
    public void a() {
        animate = false;
    }

    public void a(boolean animate, int time, int duration, int type) {
        this.animate = animate;
        this.animationTime = time;
        this.animationDuration = duration;
        this.animationType = type;
    }

    public synchronized void a(ag line) {
        lines.add(line);
    }
}
