/*
 * Parses the string reply of a card-image upload. On statusCode 200 it stores params.filePath in
 * the imgPath field for the slot chosen by imageTh and shows the thumbnail in that slot's
 * ImageView. Otherwise it toasts the server message, and invalid JSON toasts a fixed
 * upload-failure text.
 */
package com.jalrivik.activity;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class RealNameUploadResponseListener implements Response.Listener<String>
{
	final RealNameActivity activity;
	RealNameUploadResponseListener(RealNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		handleFilePathResult(response);
	}
	
	public void handleFilePathResult(String response){
			LogUtil.log("RealNameActivity", response);
			// Dismissed before parsing, so the dialog closes on success, on a server error and on
			// bad JSON.
			DialogHelper.dismissProgress();
			try {
				JSONObject json = new JSONObject(response);
				int statusCode = json.getInt("statusCode");
				if(statusCode == 200){
					
					//上传成功
					JSONObject jObj = json.getJSONObject("params");
					String filePath = jObj.getString("filePath");
					// imageTh 0–2 chooses which of the three card slots gets the server path and
					// preview; other values store nothing.
					if(activity.imageTh==0){
						activity.imgPath1=filePath;
		    			// The preview is whatever thumbnail the activity holds when the reply
		    			// arrives. For example, imageTh 1 stores the path in imgPath2 and shows
		    			// that thumbnail in img_realimage2.
		    			activity.img_realimage1.setImageBitmap(activity.thumbnail);
					} else if(activity.imageTh==1){
						activity.imgPath2=filePath;
		    			activity.img_realimage2.setImageBitmap(activity.thumbnail);
					} else if(activity.imageTh==2){
						activity.imgPath3=filePath;
		    			activity.img_realimage3.setImageBitmap(activity.thumbnail);
					}
	    			
				}else{
					//上传失败
					String message = json.getString("message");
					ToastUtils.showToast(activity, message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtils.showToast(activity, "上传失败");
			}
	}
}
