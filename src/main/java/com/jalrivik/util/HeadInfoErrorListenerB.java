package com.jalrivik.util;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HeadInfoErrorListenerB implements Response.ErrorListener {
final UserInfoRequester requester;
final Context context;

HeadInfoErrorListenerB(UserInfoRequester requester, Context context) {
	this.requester = requester;
	this.context = context;
		}

@Override
public void onErrorResponse(VolleyError error) {
	// Closes the progress dialog so it does not stay up after a failed request, then toasts and
	// logs the error.
	DialogHelper.dismissProgress();
	ToastUtils.showToast(this.context, "服务器连接失败！");
	LogUtil.log("HeadInfoUtil", "连接失败："+ error);
		}
	}
