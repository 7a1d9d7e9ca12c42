/*
 * Reports a model call's outcome: onResponse receives a T, onFail receives a ModelException.
 */
package com.jalrivik.model;

public interface ModelCallBack<T> {
    void onFail(ModelException ex);
    void onResponse(T response);
}
