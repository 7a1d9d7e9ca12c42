// Stand-in for the HiChip camera SDK: the view that shows camera video. No video arrives here, so it
// stays blank.
package com.hichip.control;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class HiGLMonitor extends View {
    public HiGLMonitor(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public HiGLMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }
}
