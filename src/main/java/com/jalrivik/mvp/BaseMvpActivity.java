/*
 * Activity base that builds the model, view and presenter through the BaseMvp factory methods in
 * onCreate, registers the model and view with the presenter, and destroys the presenter in
 * onDestroy.
 */
package com.jalrivik.mvp;

import android.os.Bundle;

import com.jalrivik.mvp.model.Model;
import com.jalrivik.mvp.presenter.Presenter;
import com.jalrivik.mvp.view.View;
import com.jalrivik.ui.UIActivity;

public abstract class BaseMvpActivity<M extends Model,V extends View,P extends Presenter> extends UIActivity implements BaseMvp<M,V,P> {
    protected P presenter;
    protected M model;
    protected V view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model=createModel();
        view=createView();
        presenter = createPresenter();
        // If any factory returns null, nothing is registered, and a presenter that was built stays
        // unwired.
        if (model == null || view == null || presenter == null) {
            return;
        }
        presenter.registerModel(model);
        presenter.registerView(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter!=null)
        presenter.destroy();
    }
}
