/*
 * Drives the phone-check screen: each call shows progress, asks the model to send or confirm a
 * code, and passes the boolean outcome back to the view; onViewDestroy stops any pending model
 * request.
 */
package com.jalrivik.mvp.presenter;

import android.content.Context;

import com.jalrivik.mvp.ICallBack;
import com.jalrivik.mvp.model.CheckPhoneModel;
import com.jalrivik.mvp.view.CheckPhoneView;

public class CheckPhonePresenter extends BasePresenter<CheckPhoneModel, CheckPhoneView> {

  public void getRandomcode(String phone, Context context) {
    getView().showProgress();
    getModel().getRandomcode(phone, context, new ICallBack() {
      @Override
      public void result(boolean status) {
        // getView() is null after the weak reference is cleared, so the call throws
        // NullPointerException, which is caught and printed here.
        try {
          getView().resultRandomcodeStatus(status);
        } catch (NullPointerException e) {
          e.printStackTrace();
        }
      }
    });
  }


  /**
   * 确认验证码是否正确
   */
  public void confirmVaildCode(String phone, String vaildcode, Context context) {
    getView().showProgress();
    getModel().confirmVaildCode(phone, vaildcode, context, new ICallBack() {
      @Override
      public void result(boolean status) {
        // Same guard as above, done with a null check instead of catching the exception.
        if (getView() != null) {
          getView().resultVaildCodeStatus(status);
        }
      }
    });
  }

  @Override
  protected void onViewDestroy() {
    if (getModel() != null) {
      getModel().stopRequest();
    }
  }
}
