/*
 * Hands the whole parsed server response back to the caller.
 */
package com.jalrivik.mvp;

import com.jalrivik.response.ResponseBase;

public interface MCallBack {
    void result(ResponseBase response);
}
