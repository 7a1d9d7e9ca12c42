/* Stand-in for the Hyphenate chat SDK 3.x video views (com.hyphenate.media.EMCallSurfaceView): no camera or
 * decoder here, so the view fills with a colour while video would be flowing and dark grey otherwise. */
package com.hyphenate.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.quaveren.sdk.VideoView;

public class EMCallSurfaceView extends VideoView {
    public static final int LOCAL_COLOR = 0xFF2E7D32;
    public static final int OPPOSITE_COLOR = 0xFF1565C0;

    /** The view's renderer; dispose() stops drawing. */
    public class Renderer {
        public void dispose() {
            disposed = true;
            streaming = false;
            postInvalidate();
        }
    }

    private final Renderer renderer = new Renderer();
    private final int streamColor;
    volatile boolean streaming;
    volatile boolean disposed;

    EMCallSurfaceView(Context context, AttributeSet attrs, int streamColor) {
        super(context, attrs);
        this.streamColor = streamColor;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public boolean isStreaming() {
        return streaming;
    }

    /** Set by the call manager. */
    public void setStreaming(boolean streaming) {
        if (!disposed && this.streaming != streaming) {
            this.streaming = streaming;
            postInvalidate();
        }
    }

    /** Z order of a real surface; nothing to do for a plain view. */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
    }

    public void setZOrderOnTop(boolean onTop) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(streaming ? streamColor : Color.DKGRAY);
    }
}
