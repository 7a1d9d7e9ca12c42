/*
 * Handles the result of the question-submit call for ProposalActivity. On code 200 it opens
 * ProblemTrueActivity with a slide-in animation and finishes the proposal screen; otherwise it
 * toasts the server message.
 */
package com.jalrivik.activity;

import android.content.Intent;

import com.jalrivik.response.BaseResponse;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.http.ResponseCallback;
import com.jalrivik.util.ToastUtils;

class ProposalSubmitListener implements ResponseCallback
{
	final ProposalActivity activity;
	ProposalSubmitListener(ProposalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String urlPath, BaseResponse response) {
		// Results for any other urlPath are ignored entirely, including the progress dialog.
		if(urlPath.equals("/question/insert.do")){
			DialogHelper.dismissProgress();

			if(response.code == 200){
				//提交问题成功
				Intent intent = new Intent(activity, ProblemTrueActivity.class);
				activity.startActivity(intent);
				// The transition is set right after startActivity so it applies to this launch;
				// finish then removes the form from the back stack.
				activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
				activity.finish();
			}else{
				ToastUtils.showToast(activity, response.message);
			}
		}
	}	
}
