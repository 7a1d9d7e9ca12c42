/*
 * Registration presenter: requests a random code for a phone, then confirms the entered code,
 * showing progress first and passing each boolean outcome to the view.
 */
package com.jalrivik.mvp.presenter;

import android.content.Context;

import com.jalrivik.mvp.ICallBack;
import com.jalrivik.mvp.model.RegisterModel;
import com.jalrivik.mvp.view.RegisterView;

public class RegisterPresenter extends BasePresenter<RegisterModel,RegisterView>{

	public void getRandomcode(String phone,Context c){
		RegisterModel model = getModel();
		RegisterView registerView = getView();
		// Both methods return silently when the model or view is missing, so no progress appears.
		if(model == null || registerView == null)
			return;
		registerView.showProgress();
		model.getRandomcode(phone,c, new ICallBack() {
			@Override
			public void result(boolean status) {
				registerView.resultRandomcodeStatus(status);
			}
		});
	}


	/**
	 * 确认验证码是否正确
	 */
	public void confirmVaildCode(String phone,String vaildcode,Context c){
		RegisterModel model = getModel();
		RegisterView registerView = getView();
		if(model == null || registerView == null)
			return;
		registerView.showProgress();
		model.confirmVaildCode(phone, vaildcode, c, new ICallBack() {
			@Override
			public void result(boolean status) {
				registerView.resultVaildCodeStatus(status);
			}
		});
	}
	
	@Override
	protected void onViewDestroy() {
    // Stops any model request still running when the view is destroyed.
    if(getModel() != null){
      getModel().stopRequest();
    }
	}
}
