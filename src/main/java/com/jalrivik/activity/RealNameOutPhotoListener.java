/*
 * When the dialog reports choice 200, creates a photo file and starts the camera from
 * RealNameOutActivity; any other choice is ignored.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

import com.jalrivik.ui.UploadImageWithCodeDialog;
import com.jalrivik.util.ImageFileUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MyImageUtil;

class RealNameOutPhotoListener implements UploadImageWithCodeDialog.UploadImageWithCodeListener
{
	final RealNameOutActivity activity;
	RealNameOutPhotoListener(RealNameOutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(String str, int choice) {
		if(choice == 200){
			File imageFile = ImageFileUtil.createImageFile(activity);
			if(!imageFile.exists()){
				try {
					// If creation fails, the IOException is only printed; the path is still
					// recorded and the capture still starts.
					imageFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			activity.imagePath = imageFile.getAbsolutePath();
			LogUtil.log("RealNameOutActivity", activity.imagePath);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
			// outputUri receives the intent as well as the file; the URI it returns is kept on the
			// activity and then passed as EXTRA_OUTPUT.
			activity.uritempFile = MyImageUtil.outputUri(activity, imageFile, intent);
			intent.putExtra("orientation", 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.uritempFile);
			// The camera writes to uritempFile; imagePath names the same file for reading it back in
			// onActivityResult with request code 100.
			activity.startActivityForResult(intent, 100);  
		}
	}
}
