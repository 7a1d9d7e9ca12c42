/*
 * Routes the choice from a SexSelectDialog on ProposalActivity: index 1 opens the camera, index 2
 * opens the picture browser, and any other index does nothing.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.SexSelectDialog;

class ProposalDialogListener implements SexSelectDialog.SexSelectListener
{
	final ProposalActivity activity;
	ProposalDialogListener(ProposalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(String str, int index) {
		if(index == 1){
			activity.onCamera();
		}else if(index == 2){
			activity.onPictureBrowser();
		}
	}
}
