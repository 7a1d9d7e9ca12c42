/*
 * Turns pinch gestures into zoom changes on a legacy Camera. onScaleBegin stores the finger span,
 * and each onScale compares the new span with it: a wider span calls zoomOut, which raises the
 * zoom index, and a narrower one calls zoomIn, which lowers it. The new span is then stored for
 * the next event.
 */
package com.jalrivik.util;

import android.hardware.Camera;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;

public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
    private float mScaleFactor;
    private float setMinimumScale = 1.0f;

    private SurfaceView camePreview;
    private Camera     camera;

    private float maximumScale = 1.0f;

    public ScaleGestureListener(SurfaceView camePreview, Camera camera) {

        this.camePreview = camePreview;
        this.camera = camera;
    }

    private void getValue(ScaleGestureDetector detector) {
    }


    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (detector.getCurrentSpan() > mScaleFactor) {
            zoomOut(detector);
        } else {
            zoomIn(detector);
        }
        mScaleFactor = detector.getCurrentSpan();
        // Returning true makes the detector measure getScaleFactor from this event, so each step
        // reflects only the change since the previous scale event.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        mScaleFactor = detector.getCurrentSpan();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        mScaleFactor = detector.getCurrentSpan();
    }

    public void zoomOut(ScaleGestureDetector detector) {
        // getParameters returns a copy, so the new zoom applies only through setParameters.
        Camera.Parameters params = camera.getParameters();
        if (!params.isZoomSupported()) {
            return;
        }
        // The step is twice the scale factor: 1.05 gives 2.1, so zoom 10 becomes (int)12.1 = 12.
        float currentSpan = detector.getScaleFactor() * 2;
        // A value above getMaxZoom() is clamped to it, so the highest zoom index can be set.
        params.setZoom(Math.min((int) (params.getZoom() + currentSpan), params.getMaxZoom()));
        camera.setParameters(params);

    }

    public void zoomIn(ScaleGestureDetector detector) {
        Camera.Parameters params = camera.getParameters();
        if (!params.isZoomSupported()) {
            return;
        }
        float currentSpan = detector.getScaleFactor() * 2;
        // The cast truncates toward zero, so from zoom 2 with step 2.1 the result is 0 and is
        // applied, but from zoom 1 it is -1 and nothing changes.
        int zoom = (int) (params.getZoom() - currentSpan);
        if (zoom >= 0) {
            params.setZoom(zoom);
        } else {
            return;
        }
        camera.setParameters(params);
    }
}
