/*
 * Handles taps on the activation screen's image grid. A tap on the position equal to
 * activity.bitmaps.size() - 1, while activity.canAddImage is set, creates an image file, stores
 * its path in activity.currentPhotoPath and activity.photoPaths, and starts the camera with
 * request code 100. Taps at position 4 or beyond only show a limit toast.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import java.io.File;
import java.io.IOException;

class ActivationingItemClickListener implements AdapterView.OnItemClickListener {

	final ActivationingActivity activity;

	ActivationingItemClickListener(ActivationingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position < 4) {
			// Only the last index of bitmaps opens the camera. With three bitmaps, that is
			// position 2; tapping any other position below 4 does nothing.
			if (position == activity.bitmaps.size() - 1 && activity.canAddImage) {
				try {
					File file = activity.createImageFile();
					if (!file.exists()) {
						try {
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					activity.currentPhotoPath = file.getAbsolutePath();
					LogUtil.log("ActivationingActivity", activity.currentPhotoPath);
					activity.photoPaths.add(activity.currentPhotoPath);
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					Uri value = Uri.fromFile(file);
					intent.putExtra("orientation", 0);
					// EXTRA_OUTPUT makes the camera app write the full image into this file rather
					// than return a thumbnail.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, value);
					activity.startActivityForResult(intent, 100);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			ToastUtils.showToast(activity, "最多只能上传3张图片！");
		}
	}

}
