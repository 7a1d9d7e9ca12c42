/*
 * Callback a view implements to receive a successful reply's payload, keyed by request path.
 */
package com.jalrivik.person;

public interface IBaseView {
    void CallBackSuccess(String apiName, Object object);
}
