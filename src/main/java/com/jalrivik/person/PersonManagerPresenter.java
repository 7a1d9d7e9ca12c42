/*
 * Presenter for archive lookups on the second API service. One method uploads an image with form
 * fields to search captures; the other looks up a record by id on one of three endpoints chosen by
 * a flag. Each success is passed to the IBaseView with a path string and failures become toasts.
 * Only the image search shows and closes a loading dialog.
 */
package com.jalrivik.person;

import android.content.Context;
import android.text.TextUtils;

import com.jalrivik.model.FollowingBean;
import com.jalrivik.model.FollowingIdBean;
import com.jalrivik.model.FollowingIdOther02Bean;
import com.jalrivik.model.FollowingIdOtherBean;
import com.jalrivik.model.net.APIFactory;
import com.jalrivik.model.net.APIService;
import com.jalrivik.model.net.CommonCallback02;
import com.jalrivik.model.net.HttpResult02;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

public class PersonManagerPresenter {
    private Context mContext;
    private final APIService apiService;
    private IBaseView callView;

    public PersonManagerPresenter(Context mContext, IBaseView callView, APIFactory apiFactory) {
        this.mContext = mContext;
        this.callView = callView;
        apiService = apiFactory.getService2();
    }

    /**
     * Uses the passed-in context for the dialog and toasts rather than the stored mContext.
     */
    public void httpPageValue(Context vipActivity, Map<String, String> body, MultipartBody.Part file) {
        // The dialog opens before the request is queued and is closed in onFinal.
        DialogUtil.showLoadingDialog(vipActivity);
        apiService.searchCapture(body, file).enqueue(new CommonCallback02<FollowingBean>() {
            @Override
            public void onSuccess(HttpResult02<FollowingBean> response) {
                // A null payload triggers the empty-id toast but, with no return, is still passed
                // to the view as null, so the view must check for it.
                if (response.getParams() == null) {
                    ToastUtil.MyToast(vipActivity, "图片id为空");

                }
                callView.CallBackSuccess("/api/archive/search/capture", response.getParams());
            }

            @Override
            public void onError(HttpResult02<FollowingBean> response) {
                super.onError(response);
                ToastUtil.MyToast(vipActivity, response.getMsg());

            }

            @Override
            public void onFinalFail(int codeMsg) {
                super.onFinalFail(codeMsg);
                ToastUtil.MyToast(vipActivity, codeMsg + "：服务器请求失败！");
            }

            @Override
            public void onFinal() {
                super.onFinal();
                // The only dismiss in this presenter; httpUserValue never opens a dialog.
                DialogUtil.dismissDialog();
            }
        });
    }

    /**
     * Looks up one record by id. Flags 1, 0 and 2 pick queryByIdNew, queryById and queryById03,
     * each with its own bean type, and any other flag sends nothing.
     */
    public void httpUserValue(String ids, int flag) {
        // An empty or null id shows a toast and returns before any request is made.
        if (TextUtils.isEmpty(ids)) {
            ToastUtil.MyToast(mContext, "图片id为空");
            return;
        }
        Map<String, String> body = new HashMap<>();
        // The whole ids string is sent as the single "id" field, unsplit.
        body.put("id", ids);
        if (flag == 1) {
            apiService.queryByIdNew(body).enqueue(new CommonCallback02<FollowingIdOtherBean>() {
                @Override
                public void onSuccess(HttpResult02<FollowingIdOtherBean> response) {
                    // Unlike the capture search, a null payload stops here and the view is not
                    // called.
                    if (response.getParams() == null) {
                        ToastUtil.MyToast(mContext, "图片id为空");
                        return;
                    }
                    // All three branches report under the same "/api/archive/job" path, so the
                    // view has to tell them apart by the payload's class.
                    callView.CallBackSuccess("/api/archive/job", response.getParams());
                }

                @Override
                public void onError(HttpResult02<FollowingIdOtherBean> response) {
                    super.onError(response);
                    // Toasts the server's message; no dialog needs closing on this path.
                    ToastUtil.MyToast(mContext, response.getMsg());

                }

                @Override
                public void onFinalFail(int codeMsg) {
                    super.onFinalFail(codeMsg);
                    // Prefixes the numeric failure code to a fixed server-failure message.
                    ToastUtil.MyToast(mContext, codeMsg + "：服务器请求失败！");
                }

                @Override
                public void onFinal() {
                    super.onFinal();
                }
            });
        } else if (flag == 0) {
            apiService.queryById(body).enqueue(new CommonCallback02<FollowingIdBean>() {
                @Override
                public void onSuccess(HttpResult02<FollowingIdBean> response) {
                    if (response.getParams() == null) {
                        ToastUtil.MyToast(mContext, "图片id为空");
                        return;
                    }
                    // For flag 0 the payload is a FollowingIdBean.
                    callView.CallBackSuccess("/api/archive/job", response.getParams());
                }

                @Override
                public void onError(HttpResult02<FollowingIdBean> response) {
                    super.onError(response);
                    ToastUtil.MyToast(mContext, response.getMsg());

                }

                @Override
                public void onFinalFail(int codeMsg) {
                    super.onFinalFail(codeMsg);
                    ToastUtil.MyToast(mContext, codeMsg + "：服务器请求失败！");
                }

                @Override
                public void onFinal() {
                    super.onFinal();
                }
            });
        } else if (flag == 2) {
            apiService.queryById03(body).enqueue(new CommonCallback02<FollowingIdOther02Bean>() {
                @Override
                public void onSuccess(HttpResult02<FollowingIdOther02Bean> response) {
                    if (response.getParams() == null) {
                        ToastUtil.MyToast(mContext, "图片id为空");
                        return;
                    }
                    // For flag 2 the payload is a FollowingIdOther02Bean.
                    callView.CallBackSuccess("/api/archive/job", response.getParams());
                }

                @Override
                public void onError(HttpResult02<FollowingIdOther02Bean> response) {
                    super.onError(response);
                    ToastUtil.MyToast(mContext, response.getMsg());

                }

                @Override
                public void onFinalFail(int codeMsg) {
                    super.onFinalFail(codeMsg);
                    ToastUtil.MyToast(mContext, codeMsg + "：服务器请求失败！");
                }

                @Override
                public void onFinal() {
                    super.onFinal();
                }
            });
        }
    }
}
