/*
 * Completes registration by sending phone, code and password to the model and reporting success
 * through the view's regByRandomcode callback.
 */
package com.jalrivik.mvp.presenter;

import android.content.Context;

import com.jalrivik.mvp.ICallBack;
import com.jalrivik.mvp.model.RegisterTowModel;
import com.jalrivik.mvp.view.RegisterTowView;

public class RegisterTowPresenter extends BasePresenter<RegisterTowModel,RegisterTowView> {

	public void regByRandomcode(String mobiber, String vaildcode,String password,Context c) {

		RegisterTowModel model = getModel();
		RegisterTowView registerView = getView();
		// Returns without a request if the model or the view is gone.
		if(model == null || registerView == null)
			return;
		registerView.showProgress();
		model.regByRandomcode(mobiber, vaildcode, password, c, new ICallBack() {
			@Override
			public void result(boolean status) {
				registerView.regByRandomcode(status);
			}
		});
	}


	@Override
	protected void onViewDestroy() {
    // Stops the pending request on destroy.
    if(getModel() != null){
      getModel().stopRequest();
    }
	}
}
