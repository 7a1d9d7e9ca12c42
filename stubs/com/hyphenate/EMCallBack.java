/* Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.EMCallBack): the result callback of an async call. */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
