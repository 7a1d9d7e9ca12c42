/*
 * Camera callback that decodes the captured bytes into activity.bitmapCamera, transforms it with
 * rotateLeftMirror and hands it to zipBitmapLuban. Afterwards it stops the preview, clears
 * isPreview, hides the surface view and turns the camera sound off.
 */
package com.jalrivik.activity;

import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.View;

import com.jalrivik.util.CameraUtil;
import com.jalrivik.util.ImageUtil;

class MainPictureCallback implements Camera.PictureCallback {

	final MainActivity activity;

	MainPictureCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		try {
			activity.bitmapCamera = BitmapFactory.decodeByteArray(data, 0,
					data.length);
			activity.bitmapCamera = ImageUtil
					.rotateLeftMirror(activity.bitmapCamera);
			activity.zipBitmapLuban();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These steps sit outside the try, so the preview is shut down even when decoding or
		// compression throws.
		camera.stopPreview();
		activity.isPreview = false;
		activity.sView.setVisibility(View.GONE);
		CameraUtil.setCameraSound(false, activity);
	}
}
