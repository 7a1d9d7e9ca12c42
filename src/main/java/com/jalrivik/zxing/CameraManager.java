package com.jalrivik.zxing;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 二维码扫描的摄像头：打开/关闭、预览、自动对焦，取一帧预览交给解码，并给出扫描框。
 */
public final class CameraManager {

	private static final int MIN_FRAME_SIZE = 240;
	private static final int MAX_FRAME_SIZE = 675;

	private static CameraManager cameraManager;

	private final Context context;
	Camera camera;
	private Point screenResolution;
	private Point previewResolution;
	private Rect framingRect;
	private Rect framingRectInPreview;
	private boolean previewing;
	private final PreviewCallback previewCallback = new PreviewCallback();
	private final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		this.context = context;
	}

	/** Opens the back camera onto the surface and picks the preview size nearest the screen. */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			screenResolution = new Point(dm.widthPixels, dm.heightPixels);
			Camera.Parameters parameters = camera.getParameters();
			Camera.Size best = null;
			List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
			if (sizes != null) {
				for (Camera.Size s : sizes) {
					if (best == null || Math.abs(s.width * s.height - screenResolution.x * screenResolution.y)
							< Math.abs(best.width * best.height - screenResolution.x * screenResolution.y)) {
						best = s;
					}
				}
			}
			if (best != null) {
				parameters.setPreviewSize(best.width, best.height);
				camera.setParameters(parameters);
			}
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewResolution = size == null || size.width <= 0 || size.height <= 0
					? new Point(screenResolution) : new Point(size.width, size.height);
			framingRect = null;
			framingRectInPreview = null;
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	void stopPreview() {
		if (camera != null && previewing) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			previewCallback.setHandler(null, 0);
			autoFocusCallback.setHandler(null, 0);
			previewing = false;
		}
	}

	/** The next preview frame goes to handler as message (arg1 width, arg2 height, obj data). */
	void requestPreviewFrame(Handler handler, int message) {
		if (camera != null && previewing) {
			previewCallback.setHandler(handler, message);
			previewCallback.setPreviewSize(previewResolution);
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	void requestAutoFocus(Handler handler, int message) {
		if (camera != null && previewing) {
			autoFocusCallback.setHandler(handler, message);
			camera.autoFocus(autoFocusCallback);
		}
	}

	/** The scan frame on screen: 3/4 of the width, square, centred. Null until the camera is open. */
	public Rect getFramingRect() {
		if (framingRect == null) {
			if (camera == null || screenResolution == null) {
				return null;
			}
			int side = screenResolution.x * 3 / 4;
			side = Math.max(MIN_FRAME_SIZE, Math.min(MAX_FRAME_SIZE, side));
			side = Math.min(side, Math.min(screenResolution.x, screenResolution.y));
			int left = (screenResolution.x - side) / 2;
			int top = (screenResolution.y - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}

	/** The scan frame in preview-frame coordinates. */
	Rect getFramingRectInPreview() {
		if (framingRectInPreview == null) {
			Rect frame = getFramingRect();
			if (frame == null) {
				return null;
			}
			Rect rect = new Rect(frame);
			rect.left = rect.left * previewResolution.x / screenResolution.x;
			rect.right = rect.right * previewResolution.x / screenResolution.x;
			rect.top = rect.top * previewResolution.y / screenResolution.y;
			rect.bottom = rect.bottom * previewResolution.y / screenResolution.y;
			framingRectInPreview = rect;
		}
		return framingRectInPreview;
	}

	/** The luminance (Y plane of the YUV preview frame) inside the scan frame. */
	PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRectInPreview();
		if (rect == null || rect.right > width || rect.bottom > height) {
			return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		}
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
				rect.width(), rect.height(), false);
	}
}
