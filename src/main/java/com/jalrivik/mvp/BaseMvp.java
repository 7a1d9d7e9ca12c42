/*
 * Contract for a screen that builds its own model, view and presenter.
 */
package com.jalrivik.mvp;

import com.jalrivik.mvp.model.Model;
import com.jalrivik.mvp.presenter.Presenter;
import com.jalrivik.mvp.view.View;

public interface BaseMvp<M extends Model,V extends View,P extends Presenter> {
    P createPresenter();
    M createModel();
    V createView();
}
