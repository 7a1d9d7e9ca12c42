// Stand-in for the Tencent AuthSDK: opens one camera (android.hardware.Camera), picks its preview and
// picture sizes, shows the preview in a surface, takes a picture and releases the camera.
package com.tencent.authsdk.manager;

import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

public class CameraManager {
    private static final CameraManager INSTANCE = new CameraManager();

    private Camera camera;
    private int cameraId = -1;
    private Camera.Size previewSize;
    private Camera.Size pictureSize;

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    /** Opens the back camera (or the first camera when there is no back one); recording asks for focus on video. */
    public synchronized void openCamera(boolean recording) {
        open(findCamera(Camera.CameraInfo.CAMERA_FACING_BACK), recording);
    }

    public synchronized void openFrontCamera() {
        open(findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT), true);
    }

    /**
     * Starts the preview in the holder, sized near width x height, turned for the display rotation
     * (Surface.ROTATION_*); a mirrored preview (front camera) is turned the other way.
     */
    public synchronized void startPreview(SurfaceHolder holder, int width, int height, int rotation, boolean mirrored)
            throws IOException {
        if (camera == null) {
            throw new IOException("camera not open");
        }
        Camera.Parameters parameters = camera.getParameters();
        // The camera's sizes are landscape; a portrait view is compared turned.
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        previewSize = closest(parameters.getSupportedPreviewSizes(), longSide, shortSide);
        pictureSize = largest(parameters.getSupportedPictureSizes());
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }
        camera.setParameters(parameters);
        camera.setDisplayOrientation(displayOrientation(rotation, mirrored));
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    public Camera.Size getPreviewSize() {
        return previewSize != null ? previewSize : camera.getParameters().getPreviewSize();
    }

    public Camera.Size getPictureSize() {
        return pictureSize != null ? pictureSize : camera.getParameters().getPictureSize();
    }

    public Camera getCamera() {
        return camera;
    }

    public synchronized void takePicture(Camera.PictureCallback callback) {
        if (camera != null) {
            camera.takePicture(null, null, callback);
        }
    }

    public synchronized void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void open(int id, boolean recording) {
        if (camera != null && cameraId == id) {
            return;
        }
        release();
        camera = Camera.open(id);
        cameraId = id;
        Camera.Parameters parameters = camera.getParameters();
        String mode = recording ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO : Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        List<String> modes = parameters.getSupportedFocusModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFocusMode(mode);
            camera.setParameters(parameters);
        }
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    private int displayOrientation(int rotation, boolean mirrored) {
        int degrees = 0;
        if (rotation == Surface.ROTATION_90) {
            degrees = 90;
        } else if (rotation == Surface.ROTATION_180) {
            degrees = 180;
        } else if (rotation == Surface.ROTATION_270) {
            degrees = 270;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (mirrored) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private static Camera.Size closest(List<Camera.Size> sizes, int longSide, int shortSide) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        double ratio = shortSide > 0 ? (double) longSide / shortSide : 16.0 / 9.0;
        Camera.Size best = null;
        double bestScore = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double score = Math.abs((double) size.width / size.height - ratio) * 10000
                    + Math.abs(size.width - longSide);
            if (score < bestScore) {
                best = size;
                bestScore = score;
            }
        }
        return best;
    }

    private static Camera.Size largest(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (best == null || size.width * size.height > best.width * best.height) {
                    best = size;
                }
            }
        }
        return best;
    }
}
