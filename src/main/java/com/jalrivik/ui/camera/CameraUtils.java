package com.jalrivik.ui.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/**
 * Opening a camera and picking its sizes, frame rate and focus mode for a screen.
 */
public class CameraUtils {

	/**
	 * Opens the camera facing the given way (Camera.CameraInfo.CAMERA_FACING_BACK 0, FRONT 1); the
	 * first camera when none faces that way. Null when no camera can be opened.
	 */
	public static Camera initCamera(Context context, int facing) {
		int count = Camera.getNumberOfCameras();
		Camera.CameraInfo info = new Camera.CameraInfo();
		try {
			for (int i = 0; i < count; i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == facing) {
					return Camera.open(i);
				}
			}
			return count > 0 ? Camera.open(0) : null;
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The preview size closest in shape to the screen, preferring the larger. */
	public static Point findBestPreviewSizeValue(Camera.Parameters parameters, Point screenResolution) {
		return findBestSize(parameters.getSupportedPreviewSizes(), parameters.getPreviewSize(), screenResolution);
	}

	/** The picture size closest in shape to the screen, preferring the larger. */
	public static Point findBestPictureSizeValue(Camera.Parameters parameters, Point screenResolution) {
		return findBestSize(parameters.getSupportedPictureSizes(), parameters.getPictureSize(), screenResolution);
	}

	private static Point findBestSize(List<Camera.Size> sizes, Camera.Size current, Point screen) {
		// Camera sizes are landscape, so the screen is compared long side to long side.
		double screenRatio = (double) Math.max(screen.x, screen.y) / Math.min(screen.x, screen.y);
		Camera.Size best = null;
		double bestDiff = Double.MAX_VALUE;
		if (sizes != null) {
			for (Camera.Size size : sizes) {
				double ratio = (double) Math.max(size.width, size.height) / Math.min(size.width, size.height);
				double diff = Math.abs(ratio - screenRatio);
				if (best == null || diff < bestDiff - 0.01
						|| (Math.abs(diff - bestDiff) <= 0.01 && size.width * size.height > best.width * best.height)) {
					best = size;
					bestDiff = diff;
				}
			}
		}
		if (best == null) {
			best = current;
		}
		return best == null ? new Point(screen.x, screen.y) : new Point(best.width, best.height);
	}

	/**
	 * Sets a focus mode: auto focus (or continuous when allowed), else infinity/fixed.
	 * safeMode keeps to plain auto focus.
	 */
	public static void setFocus(Camera.Parameters parameters, boolean autoFocus, boolean disableContinuous,
			boolean safeMode) {
		List<String> modes = parameters.getSupportedFocusModes();
		String mode = null;
		if (autoFocus) {
			if (safeMode || disableContinuous) {
				mode = findValue(modes, Camera.Parameters.FOCUS_MODE_AUTO);
			} else {
				mode = findValue(modes, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE,
						Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, Camera.Parameters.FOCUS_MODE_AUTO);
			}
		}
		if (mode == null && !safeMode) {
			mode = findValue(modes, Camera.Parameters.FOCUS_MODE_INFINITY, Camera.Parameters.FOCUS_MODE_FIXED);
		}
		if (mode != null && !mode.equals(parameters.getFocusMode())) {
			parameters.setFocusMode(mode);
		}
	}

	/** The widest supported preview frame rate range. */
	public static void setBestPreviewFPS(Camera.Parameters parameters) {
		List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
		if (ranges == null || ranges.isEmpty()) {
			return;
		}
		int[] best = null;
		for (int[] range : ranges) {
			if (best == null || range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] > best[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]
					|| (range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] == best[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]
					&& range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] < best[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])) {
				best = range;
			}
		}
		parameters.setPreviewFpsRange(best[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
				best[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
	}

	/**
	 * The view size that shows the (screen-oriented) preview undistorted: as wide as the screen,
	 * with the height following the preview's shape.
	 */
	public static Point calculateViewSize(Point previewSize, Point screenResolution) {
		if (previewSize == null || previewSize.x == 0) {
			return new Point(screenResolution.x, screenResolution.y);
		}
		int width = screenResolution.x;
		int height = (int) ((long) width * previewSize.y / previewSize.x);
		return new Point(width, height);
	}

	private static String findValue(List<String> supported, String... wanted) {
		if (supported == null) {
			return null;
		}
		for (String value : wanted) {
			if (supported.contains(value)) {
				return value;
			}
		}
		return null;
	}
}
