/*
 * Adapts Retrofit's two callback entry points into a smaller set of hooks for responses wrapped in
 * HttpResult02. onResponse sends a parsed body to onSuccess or onError by its code, starts a
 * re-login when the code is 701, reports a non-200 HTTP status through onFinalFail, and always
 * ends with onFinal. onFailure shows a toast, then calls onHttpError and onFinal. Only onSuccess
 * must be implemented; the other hooks just log unless a subclass overrides them.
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
 * Http请求回调
 *
 */
public abstract class CommonCallback02<T> implements Callback<HttpResult02<T>> {

    /**
     * Set to true once a body with code 0 reaches onSuccess; nothing here sets it back to false,
     * so a reused instance keeps reporting true.
     */
    protected boolean isSuccess;

    /**
     * 请求成功，并且返回成功码时回调
     */
    public abstract void onSuccess(HttpResult02<T> t);

    /**
     * 请求成功后，但返回非成功码时回调
     */
    public void onError(HttpResult02<T> t) {
        LogUtil.e("okhttp", "onError");
    }

    /**
     * 请求失败
     */
    public void onHttpError(Call<HttpResult02<T>> call, Throwable e) {
        LogUtil.e("okhttp", "onHttpError");
    }

    /**
     * 请求完毕后（包括请求成功、请求失败）回调，一般业务的一些公共操作可在此进行，例如：隐藏进度条等
     */
    public void onFinal() {
        LogUtil.e("okhttp", "onFinal");
    }

    /**
     * 请求失败（error code == 401或者500等，okhttp返回）
     */
    public void onFinalFail(int errorCode) {
        LogUtil.e("okhttp", "onFinal");
    }

    @Override
    public void onResponse(Call<HttpResult02<T>> call, Response<HttpResult02<T>> response) {
        if (response != null) {
            final HttpResult02<T> t = response.body();
            if (t != null) {
                if (t.isSuccess()) {
                    this.isSuccess = true;
                    onSuccess(t);
                    LogUtil.e("okhttp", "onSuccess");
                } else {
                    onError(response.body());
                }
                // 701：需要重新登录
                if (t.getSuccess() == 701) {
                    ReloginUtil.relogin(BaseApplication.getInstance());
                }
            }
        }

        // The HTTP status is checked apart from the body: a 200 with a null body calls neither
        // onSuccess nor onError, only onFinal, while a 500 calls onFinalFail(500) and then
        // onFinal.
        final int errorCode = response.code();

        if (errorCode != 200) {
            onFinalFail(errorCode);
        }
        onFinal();
    }

    @Override
    public void onFailure(Call<HttpResult02<T>> call, Throwable e) {
        String errorStr = e.toString();

        Context context = BaseApplication.getContext();

        // The exception is matched by its string form: a ConnectException gets the network-error
        // text, and every other failure gets the service-failure text.
        if (errorStr.contains("java.net.ConnectException")) {
            ToastUtil.MyToast(context, context.getString(R.string.net_error));
        } else {
            ToastUtil.MyToast(context, context.getString(R.string.service_fail_error));
        }

        LogUtil.e("okhttp", e);

        onHttpError(call, e);
        onFinal();
    }


}
