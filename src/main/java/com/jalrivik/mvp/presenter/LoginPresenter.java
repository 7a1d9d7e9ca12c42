/*
 * Sends name and password to the model and reports the boolean login result to the view.
 */
package com.jalrivik.mvp.presenter;

import android.content.Context;

import com.jalrivik.mvp.ICallBack;
import com.jalrivik.mvp.model.LoginModel;
import com.jalrivik.mvp.view.LoginView;

public class LoginPresenter extends BasePresenter<LoginModel, LoginView> {

  public void login(String name, String passWord, Context c) {
    LoginModel model = getModel();
    LoginView loginView = getView();
    // Without a model or a live view, nothing is shown or requested.
    if (model == null || loginView == null)
      return;
    loginView.showProgress();
    model.getLoginUser(name, passWord, c, new ICallBack() {
      @Override
      public void result(boolean status) {
        // Uses the view captured at call time rather than a fresh getView().
        loginView.resultLoginStatus(status);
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
