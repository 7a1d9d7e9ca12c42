/*
 * On choice 200 from the upload dialog, creates the target file with ImageFileUtil.createEtFile,
 * records its path in imgPath and starts the camera with EXTRA_OUTPUT set to the URI from
 * MyImageUtil.outputUri. Other choices do nothing.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

import com.jalrivik.ui.UploadImageDialog;
import com.jalrivik.util.ImageFileUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MyImageUtil;

class RealNamePhotoListener implements UploadImageDialog.UploadImageListener
{
	final RealNameActivity activity;
	RealNamePhotoListener(RealNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(String str, int choice) {
		if(choice == 200){
			File imageFile = ImageFileUtil.createEtFile(activity);
			if(!imageFile.exists()){
				try {
					// A failed createNewFile is only printed; imgPath is still set and the camera
					// still launches.
					imageFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			activity.imgPath = imageFile.getAbsolutePath();
			LogUtil.log("RealNameActivity", activity.imgPath);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
			// The URI is stored in the activity's u field rather than a local, so it remains
			// available after this method returns.
			activity.u = MyImageUtil.outputUri(activity, imageFile, intent);
			intent.putExtra("orientation", 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.u);
			// The camera writes the photo to u; the result comes back to onActivityResult
			// with request code 100.
			activity.startActivityForResult(intent, 100);  
		}
	}
}
