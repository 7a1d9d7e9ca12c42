/*
 * Receives each API call's path and its parsed or error response.
 */
package com.jalrivik.util.http;

import com.jalrivik.response.BaseResponse;

public interface ResponseCallback {

	public void onResult(String api_Type, BaseResponse setResult);

}
