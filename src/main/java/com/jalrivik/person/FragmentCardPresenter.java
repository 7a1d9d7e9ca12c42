/*
 * Presenter that fetches a person's feature value through the first API service and hands the
 * result to an IBaseView, tagged with the request path so one view can tell replies apart.
 * Failures are shown as toasts and close the shared loading dialog.
 */
package com.jalrivik.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.model.FeatureValueBean;
import com.jalrivik.model.net.APIFactory;
import com.jalrivik.model.net.APIService;
import com.jalrivik.model.net.CommonCallback;
import com.jalrivik.model.net.HttpResult;
import com.jalrivik.service.ScanETService;
import com.jalrivik.service.ServiceUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.ToastUtil;

import java.util.Map;

public class FragmentCardPresenter {
    private final APIService apiService;
    private Context mContext;
    private IBaseView presenterView;

    public FragmentCardPresenter(Context mContext, IBaseView presenterView, APIFactory apiFactory) {
        this.mContext = mContext;
        this.presenterView = presenterView;
        apiService = apiFactory.getService();
    }

    /**
     * Runs asynchronously with a form body built by the caller; on success only the params payload
     * reaches the view.
     */
    public void httpPersonValue(Map<String, String> body) {
        apiService.getPersonValue(body).enqueue(new CommonCallback<FeatureValueBean>() {
            @Override
            public void onSuccess(HttpResult<FeatureValueBean> response) {
                presenterView.CallBackSuccess("/et/grant/kf/user/eigenvalue.do", response.getParams());
            }

            @Override
            public void onError(HttpResult<FeatureValueBean> response) {
                super.onError(response);
                ToastUtil.MyToast(mContext, response.getMsg());
                // Only the two failure paths dismiss the dialog here; onSuccess does not dismiss
                // it.
                DialogUtil.dismissDialog();
            }

            @Override
            public void onFinalFail(int codeMsg) {
                super.onFinalFail(codeMsg);
                // The numeric code is prefixed to a fixed server-failure message.
                ToastUtil.MyToast(mContext, codeMsg + "：服务器请求失败！");
                DialogUtil.dismissDialog();
            }

            @Override
            public void onFinal() {
                super.onFinal();

            }
        });
    }

    //搜索附近的锁
    private void bleScan() {
        // Shows the loading dialog, then starts ScanETService with an "otaname" extra of "et"
        // through ServiceUtil.
        DialogUtil.showLoadingDialog(mContext);
        Intent scanIntent = new Intent(mContext, ScanETService.class);
        Bundle scanValue = new Bundle();
        scanValue.putString("otaname", "et");
        scanIntent.putExtras(scanValue);
        ServiceUtil.setMyService(mContext, scanIntent, 0);
    }

}
