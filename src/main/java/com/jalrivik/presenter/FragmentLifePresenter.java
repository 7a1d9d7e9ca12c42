/*
 * Requests the banner image list using a parameter map filled in by BaseModel.getParam, then
 * reports to the IBaseView through CallBackSuccess, with the request path as the key. On success
 * it sends the list, and from onFinal it sends a null payload under the same key ending in
 * "onFinal", so the view must tell these two keys apart.
 */
package com.jalrivik.presenter;

import android.content.Context;

import com.jalrivik.base.IBaseView;
import com.jalrivik.model.HttpServiceImageBean;
import com.jalrivik.model.net.APIFactory;
import com.jalrivik.model.net.BaseModel;
import com.jalrivik.model.net.CommonCallback;
import com.jalrivik.model.net.HttpResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description：FragmentLifePresenter<br>
 */

public class FragmentLifePresenter {
    private String TAG = "FragmentLifePresenter";
    private IBaseView backView;
    private Context mContext;

    public FragmentLifePresenter(IBaseView backView, Context context) {
        this.backView = backView;
        this.mContext = context;
    }

    //便民服务 首页banner图
    public void httpServiceBanner(APIFactory mApi) {

        Map<String, String> params = new HashMap<>();

        // The returned map replaces the empty one, so whatever getParam puts in is exactly what
        // the request sends.
        params = BaseModel.getParam(mContext, params);

        mApi.getService()
                .httpServiceBanner(params)
                .enqueue(new CommonCallback<HttpServiceImageBean>() {
                    @Override
                    public void onSuccess(HttpResult<HttpServiceImageBean> httpResult) {
                        HttpServiceImageBean httpServiceImageBean = httpResult.getParams();
                        // A null body is skipped silently, and the view then hears only the
                        // onFinal call.
                        if (httpServiceImageBean != null) {
                            List<HttpServiceImageBean.DataBean> lists = httpServiceImageBean.data;
                            backView.CallBackSuccess("/ad/banner/list.do", lists);
                        }
                    }

                    @Override
                    public void onError(HttpResult<HttpServiceImageBean> httpResult) {
                        super.onError(httpResult);
                    }

                    @Override
                    public void onFinal() {
                        super.onFinal();
                        // The payload is always null here, so a view handling this key must not
                        // read data from it.
                        backView.CallBackSuccess("/ad/banner/list.doonFinal", null);
                    }
                });
    }

}
