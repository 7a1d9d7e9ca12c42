/*
 * Callback interface handing over a request URL together with its ResponseBase response.
 */
package com.jalrivik.util.request;

import com.jalrivik.response.ResponseBase;

public interface CallBackListener {

	void onCallBack(String url, ResponseBase response);
}
