/*
 * Shared presenter base that keeps the model strongly and the view only through a weak reference,
 * so subclasses start requests via getModel() and report back via getView() without keeping a
 * finished screen alive.
 */
package com.jalrivik.mvp.presenter;

import com.jalrivik.mvp.model.Model;
import com.jalrivik.mvp.view.View;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<M extends Model,V extends View> implements Presenter<M,V> {

    /** Model的持有引用 **/
    protected M model;
    /** View的弱持有引用 **/
    protected WeakReference<V> view;

    @Override
    public void registerModel(M model) {
        this.model = model;
    }

    @Override
    public void registerView(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public M getModel(){
        return model;
    }

    @Override
    public V getView() {
        // Returns null once destroy() has cleared the reference or the view has been collected.
        return view.get();
    }

    @Override
    public void destroy(){
        // The view reference is cleared before onViewDestroy() runs, so from then on getView()
        // yields null.
        if (view != null) {
            view.clear();
        }
        onViewDestroy();
    }

    protected abstract void onViewDestroy();

}
