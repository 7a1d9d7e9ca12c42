/* Stand-in for the call SDK's video view base (com.quaveren.sdk.VideoView): no renderer here, it only keeps
 * how the picture would be scaled into the view. */
package com.quaveren.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VideoView extends View {
    public enum EMCallViewScaleMode {
        EMCallViewScaleModeAspectFit,
        EMCallViewScaleModeAspectFill
    }

    private EMCallViewScaleMode scaleMode = EMCallViewScaleMode.EMCallViewScaleModeAspectFit;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleMode(EMCallViewScaleMode mode) {
        scaleMode = mode;
        postInvalidate();
    }

    public EMCallViewScaleMode getScaleMode() {
        return scaleMode;
    }
}
