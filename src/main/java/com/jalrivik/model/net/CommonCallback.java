/*
 * Turns Retrofit's callback for HttpResult replies into hooks. A parsed body goes to onSuccess
 * when isSuccess() holds and to onError otherwise, a status other than 200 also triggers
 * onFinalFail, and a network failure shows a toast and calls onHttpError. onFinal runs last on
 * both paths, so subclasses put shared end-of-request work there.
 */
package com.jalrivik.model.net;

import android.content.Context;

import com.jalrivik.activity.R;
import com.jalrivik.application.BaseApplication;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ReloginUtil;
import com.jalrivik.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络请求传递类
 * @param <T>
 */
public abstract class CommonCallback<T> implements Callback<HttpResult<T>> {

    /**
     * Set to true on a successful body and never reset here, so a reused instance keeps reporting
     * success.
     */
    protected boolean isSuccess;

    public abstract void onSuccess(HttpResult<T> model);

    public void onError(HttpResult<T> model){
        LogUtil.e("okhttp","onError");
    };

    public void onHttpError(Call<HttpResult<T>> call, Throwable t){
        LogUtil.e("okhttp","onHttpError");

    };

    public void onFinal(){
        LogUtil.e("okhttp","onFinal");
    };

    public void onFinalFail(int errCode){
        LogUtil.e("okhttp","onFinal");
    };

    @Override
    public void onResponse(Call<HttpResult<T>> call, Response<HttpResult<T>> response) {
        if (null != response){
            HttpResult<T> body = response.body();
            // Retrofit leaves body() null for non-2xx statuses, so a 404 skips onSuccess and
            // onError and reaches only onFinalFail(404) and onFinal.
            if (null != body){
                if (body.isSuccess()){
                    isSuccess = true;
                    onSuccess(body);
                    LogUtil.e("okhttp","onSuccess");
                }else {
                    onError(response.body());
                }
                // Checked after the success or error hook has run, so a 701 result both reaches
                // that hook and starts a fresh login.
                if (body.getSuccess() == 701)
                    ReloginUtil.relogin(BaseApplication.getInstance());
            }
        }
        // Any status other than 200 counts, including other 2xx codes: a 201 with a good body
        // calls onSuccess and then onFinalFail(201).
        if (response.code() != 200){
            onFinalFail(response.code());
        }
        onFinal();
    }

    @Override
    public void onFailure(Call<HttpResult<T>> call, Throwable t) {
        String s = t.toString();
        Context context = BaseApplication.getContext();
        // Matches on the exception's text, so only a connect failure gets the network message; a
        // timeout or parse error gets the service-failure message.
        if( s.contains("java.net.ConnectException")) {
            ToastUtil.MyToast(context, context.getString(R.string.net_error));
        }else{
            ToastUtil.MyToast(context, context.getString(R.string.service_fail_error));
        }
        LogUtil.e("okhttp",t);
        onHttpError(call, t);
        onFinal();
    }
}
