/*
 * Presenter contract: register and fetch a model and a view, and destroy() on teardown.
 */
package com.jalrivik.mvp.presenter;

import com.jalrivik.mvp.model.Model;
import com.jalrivik.mvp.view.View;

public interface Presenter<M extends Model,V extends View>{
    void registerModel(M model);
    void registerView(V view);
    M getModel();
    V getView();
    void destroy();
}
