/*
 * Callback a view implements to receive a tagged successful result.
 */
package com.jalrivik.base;

public interface IBaseView {
    void CallBackSuccess(String tag, Object o);
}
