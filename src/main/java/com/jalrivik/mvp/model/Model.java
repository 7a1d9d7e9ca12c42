/*
 * Base contract for every model, which requires a stopRequest hook.
 */
package com.jalrivik.mvp.model;

public interface Model {
    void stopRequest();
}
