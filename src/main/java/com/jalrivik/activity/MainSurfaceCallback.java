/*
 * Ties the main activity's camera to its preview surface. It opens the camera through initCamera
 * when the surface is created. When the surface is destroyed, it stops the preview, releases the
 * camera and clears it; size changes are only logged.
 */
package com.jalrivik.activity;

import android.view.SurfaceHolder;

import com.jalrivik.util.LogUtil;

class MainSurfaceCallback implements SurfaceHolder.Callback {

	final MainActivity activity;

	MainSurfaceCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogUtil.log("MainActivity", "**********释放摄像头***********");
		if (activity.camera != null) {
			// stopPreview is called only while a preview runs and before release. camera is then
			// set to null so a later initCamera starts fresh.
			if (activity.isPreview) {
				activity.camera.stopPreview();
			}
			activity.camera.release();
			activity.camera = null;
			activity.isPreview = false;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtil.log("MainActivity", "**********打开摄像头***********");

		activity.initCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		LogUtil.log("MainActivity", "**********摄像头改变***********");
	}
}
