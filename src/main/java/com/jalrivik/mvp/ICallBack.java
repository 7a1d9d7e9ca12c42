/*
 * Reports whether an asynchronous model operation succeeded, as a single flag.
 */
package com.jalrivik.mvp;

public interface ICallBack {
    void result(boolean flag);
}
