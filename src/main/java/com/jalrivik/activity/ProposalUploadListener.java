/*
 * Reads the JSON reply of the image upload. On statusCode 200 it joins the returned fileurl
 * entries into one comma-separated string and passes it to questionInsert; otherwise it toasts the
 * server message.
 */
package com.jalrivik.activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.util.ToastUtils;
import com.jalrivik.util.UploadTask;

class ProposalUploadListener implements UploadTask.UploadListener
{
	final ProposalActivity activity;
	ProposalUploadListener(ProposalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUploadResult(String result) {
		// Any parse failure is printed and reported to the user with a toast; nothing is submitted.
		try {
			JSONObject json = new JSONObject(result);
			int statusCode = json.getInt("statusCode");
			if(statusCode == 200){
				//上传成功
				JSONArray jArr = json.getJSONArray("fileurl");
				String imageUrls = "";
				// The first URL starts the string and each later one is prefixed with a comma, so
				// [a, b, c] becomes "a,b,c". An empty array passes an empty string to
				// questionInsert.
				for(int i=0;i<jArr.length();i++){
					if(i == 0){
						imageUrls = jArr.getString(i);
					}else{
						imageUrls = imageUrls + "," + jArr.getString(i);
					}
				}
				activity.questionInsert(imageUrls);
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
