/*
 * Base fragment giving subclasses a shared APIFactory, a class-name TAG, cached view lookups under
 * a root view, and empty hooks for loading, network-error and data-error states. A subclass must
 * pass its root view to templateMethod before calling getView or setOnClickListener, since both
 * search rootLayout.
 */
package com.jalrivik.base;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jalrivik.model.net.APIFactory;

/**
 * @desc 所有Frament的基类
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
    public final static APIFactory retrofitUtil = APIFactory.getInstance();
    protected String TAG;

    protected ViewGroup rootLayout;
    private SparseArray<View> views = new SparseArray<>();

    private View loadingView;   // 加载中
    private View netErrorView;  // 网络异常
    private View dataErrorView; // 无数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TAG is the simple name of the concrete subclass, not of BaseFragment.
        TAG = getClass().getSimpleName();
    }

    /**
     * A null view is ignored and keeps the old root. Otherwise the cache is cleared, so views
     * found under a previous root are not returned. The view must be a ViewGroup or the cast
     * throws.
     */
    protected void templateMethod(View view) {
        if (null == view) return;
        views.clear();
        rootLayout = (ViewGroup) view;
    }

    /**
     * Searches rootLayout once per id and caches the result; a missing id stores null and is
     * searched again on the next call. The cast is unchecked, so a wrong T fails at the caller.
     */
    protected <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (null == view) {
            view = rootLayout.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Each id must resolve to a view under rootLayout before its listener can be set.
     */
    protected void setOnClickListener(View.OnClickListener listener, int... viewIds) {
        if (null == viewIds) return;
        for (int viewId : viewIds) {
            getView(viewId).setOnClickListener(listener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {

    }

    public void initMainTitle(final View view, int titleId) {}


    /**
     * 显示数据错误
     */
    public void showDataErrorView(final boolean isShow, int imgId, int titleId) {
        // Delegates with button resource 0; the four-argument overload has an empty body for
        // subclasses to override, as do the other state overloads below.
        showDataErrorView(isShow, imgId, titleId, 0);
    }

    /**
     * 显示数据错误
     */
    public void showDataErrorView(final boolean isShow, int imgId, int titleId, int btnResId) {
    }

    /**
     * 显示加载中
     */
    public void showLoadingView(final boolean isShow) {
        showLoadingView(isShow, 0);
    }

    /**
     * 显示加载中
     */
    public void showLoadingView(final boolean isShow, int hint) {
    }

    /**
     * 显示网络错误
     */
    public void showNetErrorView(final boolean isShow) {
        showNetErrorView(isShow, 0);
    }

    /**
     * 显示网络错误
     */
    public void showNetErrorView(final boolean isShow, int hint) {
    }

}
