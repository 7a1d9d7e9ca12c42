/* Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.EMValueCallBack): an async call's value or error. */
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
