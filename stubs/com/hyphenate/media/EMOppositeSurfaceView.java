/* Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.media.EMOppositeSurfaceView): the peer's picture. */
package com.hyphenate.media;

import android.content.Context;
import android.util.AttributeSet;

public class EMOppositeSurfaceView extends EMCallSurfaceView {
    public EMOppositeSurfaceView(Context context) {
        this(context, null);
    }

    public EMOppositeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs, OPPOSITE_COLOR);
    }
}
