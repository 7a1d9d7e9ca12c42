/*
 * Asks the model whether a phone number is registered, then routes the view to login or
 * registration from the response's isreg field, showing an account-error toast for any other
 * value.
 */
package com.jalrivik.mvp.presenter;

import android.content.Context;

import com.jalrivik.mvp.MCallBack;
import com.jalrivik.mvp.model.LoginOneModel;
import com.jalrivik.mvp.view.LoginOneView;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.util.ToastUtil;

import org.json.JSONException;

public class LoginOnePresenter extends BasePresenter<LoginOneModel, LoginOneView> {
  public void checkMobileReg(String phone, Context mContext) {

    LoginOneModel model = getModel();
    LoginOneView loginOneView = getView();
    loginOneView.showProgress();
    model.checkMobileReg(phone, mContext, new MCallBack() {

      @Override
      public void result(ResponseBase response) {
        // -1 stands for a missing field; e.g. isreg 1 goes to login, 0 to register, and absent or
        // 2 shows the toast.
        int isreg = -1;
        try {
          if (!response.jsonObject.isNull("isreg")) {
            isreg = response.jsonObject.getInt("isreg");
          }
          if (isreg == 1) {
            loginOneView.resultGotoLogin();
          } else if (isreg == 0) {
            loginOneView.resultGotoRegister();
          } else {
            ToastUtil.MyToast(mContext, "帐号异常！");
          }
        } catch (JSONException e) {
          // A non-integer isreg makes getInt throw; it is only printed, so the view gets no
          // callback at all.
          e.printStackTrace();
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
