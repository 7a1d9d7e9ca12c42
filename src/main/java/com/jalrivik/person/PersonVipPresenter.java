/*
 * Presenter that sends a VIP delete request through the second API service. On success it shows a
 * confirmation toast and reports to the IBaseView under the "/api/vip/delete" path; errors and
 * transport failures only show toasts.
 */
package com.jalrivik.person;

import android.content.Context;

import com.jalrivik.model.net.APIFactory;
import com.jalrivik.model.net.APIService;
import com.jalrivik.model.net.CommonCallback02;
import com.jalrivik.model.net.HttpResult02;
import com.jalrivik.util.ToastUtil;

import java.util.Map;

public class PersonVipPresenter {

    private final APIService httpObject;
    private Context mContext;
    private IBaseView callBackView;

    public PersonVipPresenter(Context mContext, IBaseView callBackView, APIFactory apiFactory) {
        this.mContext = mContext;
        this.callBackView = callBackView;
        this.httpObject = apiFactory.getService2();
    }

    public void httpDeleteValue(Map<String, String> body) {
        httpObject.vipDelete(body).enqueue(new CommonCallback02<Object>() {
            @Override
            public void onSuccess(HttpResult02<Object> response) {
                ToastUtil.MyToast(mContext, "删除成功");
                // Passes the whole HttpResult02 rather than its params, unlike the other
                // presenters, so the view receives the wrapper.
                callBackView.CallBackSuccess("/api/vip/delete", response);
            }

            @Override
            public void onError(HttpResult02<Object> response) {
                super.onError(response);
                // Shows the server's error message; the view is not called.
                ToastUtil.MyToast(mContext, response.getMsg());

            }

            @Override
            public void onFinalFail(int codeMsg) {
                super.onFinalFail(codeMsg);
                // The numeric failure code is prefixed to a fixed server-failure message.
                ToastUtil.MyToast(mContext, codeMsg + "：服务器请求失败！");
            }

            @Override
            public void onFinal() {
                super.onFinal();
            }
        });
    }

}
