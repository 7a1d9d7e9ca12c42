/* Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.media.EMLocalSurfaceView): the own camera's picture. */
package com.hyphenate.media;

import android.content.Context;
import android.util.AttributeSet;

public class EMLocalSurfaceView extends EMCallSurfaceView {
    public EMLocalSurfaceView(Context context) {
        this(context, null);
    }

    public EMLocalSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs, LOCAL_COLOR);
    }
}
