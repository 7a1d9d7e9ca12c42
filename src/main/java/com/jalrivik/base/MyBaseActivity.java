/*
 * Abstract base activity that locks portrait orientation and gives subclasses cached view lookups,
 * a title bar with a back button, and an in-layout loading and failure page. Every setContentView
 * call funnels into the View overload. That overload records rootLayout, looks up progress_bar,
 * tvFailHint and llFailPage, then calls initViews followed by loadData. An optional connectivity
 * receiver calls loadData again whenever Wi-Fi or mobile data is connected, and onDestroy
 * unregisters it.
 */
package com.jalrivik.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalrivik.activity.R;
import com.jalrivik.model.net.APIFactory;
import com.jalrivik.util.SystemUtils;

/**
 * @desc 所有Activity的基类.
 */
public abstract class MyBaseActivity extends FragmentActivity implements TextToSpeech.OnInitListener,
        View.OnClickListener {
    // Retrofit 工具类
    public final static APIFactory retrofitUtil = APIFactory.getInstance();
    // 当前 Activity 标识
    protected String TAG;
    // 当前上下文
    protected Activity mContext;
    // Activity 布局
    protected ViewGroup rootLayout;


    protected boolean isFirstIn = true;

    //初始化一个 SparseArray 存放控件
    private SparseArray<View> views = new SparseArray<>();

    private View loadingView;   // 加载中
    private View netErrorView;  // 网络异常


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass directly so the base layout is set without the override. The
        // override would run initViews and loadData before the subclass has set its own content.
        super.setContentView(R.layout.activity_my_base);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;
        TAG = getClass().getSimpleName();

    }


    protected void initTitle(int titleId) {
        // Pads title_layout for the status bar height. title_back must exist in the layout, while
        // a missing tv_title is tolerated.
        SystemUtils.setStatusHeight(mContext, getView(R.id.title_layout));
        getView(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = getView(R.id.tv_title);
        if (title != null) {
            title.setText(titleId);
        }
    }

    /**
     * Works like the resource-id version but leaves title_layout without the status bar
     * adjustment.
     */
    protected void initTitle(String title) {
        getView(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleText = getView(R.id.tv_title);
        if (titleText != null) {
            titleText.setText(title);
        }
    }
    private ProgressBar progress_bar;
    private TextView tvFailHint;
    private LinearLayout llFailPage;

    /**
     * The content must hold progress_bar, tvFailHint and llFailPage; setContentView looks them up.
     */
    protected void showProgressBar(View content) {
        // Switches to the loading state and clears the top drawable that showFailPage may have
        // set.
        content.setVisibility(View.GONE);
        llFailPage.setVisibility(View.VISIBLE);
        progress_bar.setVisibility(View.VISIBLE);
        tvFailHint.setVisibility(View.VISIBLE);
        tvFailHint.setCompoundDrawables(null, null, null, null);
        tvFailHint.setText("数据加载中...");
    }

    /**
     * Needs the same three views as showProgressBar. setCompoundDrawables draws with the
     * drawable's own bounds, so they are first set to its minimum size. A null or empty hint shows
     * the default failure text.
     */
    protected void showFailPage(String hint, View content) {
        content.setVisibility(View.GONE);
        llFailPage.setVisibility(View.VISIBLE);
        progress_bar.setVisibility(View.GONE);
        tvFailHint.setVisibility(View.VISIBLE);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_scan_loading);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvFailHint.setCompoundDrawables(null, drawable, null, null);
        if (tvFailHint != null) {
            if (TextUtils.isEmpty(hint)) {
                tvFailHint.setText("数据加载失败");
            } else {
                tvFailHint.setText(hint);
            }
        }
    }

    /**
     * Shows the content again and hides the whole fail page, spinner and text included.
     */
    protected void hideFailPage(View content) {
        content.setVisibility(View.VISIBLE);
        llFailPage.setVisibility(View.GONE);
    }
    LayoutInflater inflater;
    View view;
    /**
     * Inflates layout_title once, keeps it in view, and applies the status bar height to it; this
     * method does not add the inflated view to any layout.
     */
    protected void hideTite(){
        inflater = LayoutInflater.from(mContext);
        if(view==null){
            view = inflater.inflate(R.layout.layout_title, null, false);
        }
        SystemUtils.setStatusHeight(mContext, view);
    }

    @Override
    public void setContentView(final int layoutResID) {
        // Routes through the View overload so the fail-page lookups, initViews and loadData still
        // happen. Inflating with a null parent means the layout root's own layout params are
        // ignored.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        // rootLayout keeps its previous value when the new view is not a ViewGroup.
        if (view instanceof ViewGroup) {
            rootLayout = (ViewGroup) view;
        }
        super.setContentView(view);
        // Looked up after super.setContentView so they resolve inside the new content. Each is
        // null if the layout lacks it, and then the fail-page methods cannot be used.
        progress_bar = getView(R.id.progress_bar);
        tvFailHint = getView(R.id.tvFailHint);
        llFailPage = getView(R.id.llFailPage);
        // initViews always runs before loadData, so loadData can rely on views bound in initViews.
        initViews();
        loadData();
    }

    /**
     * The cache lives as long as the activity and is never cleared, so an id looked up before a
     * later setContentView still returns the earlier view. A missing id stores null and is
     * searched again on the next call.
     */
    protected <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (null == view) {
            view = findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Each id must resolve to a view before its listener can be set.
     */
    protected void setOnClickListener(View.OnClickListener listener, int... viewIds) {
        if (null == viewIds) {
            return;
        }

        for (int viewId : viewIds) {
            getView(viewId).setOnClickListener(listener);
        }
    }

    /**
     * 加载View中
     */
    protected abstract void initViews();

    /**
     * 加载完View中执行
     */
    protected abstract void loadData();

    protected void initPage() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onInit(int i) {

    }

    /**
     * 显示加载中
     */
    public void showLoadingView(final boolean isShow) {
        // Delegates with hint 1; the two-argument overloads of both states are empty hooks for
        // subclasses.
        showLoadingView(isShow, 1);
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
        showNetErrorView(isShow, 1);
    }

    /**
     * 显示网络错误
     */
    public void showNetErrorView(final boolean isShow, int hint) {
    }

    /**
     * Non-null exactly while the receiver is registered, which keeps registNetBroadcast and
     * onDestroy from registering or unregistering twice.
     */
    private NetworkReceiver netReceiver;

    /**
     * 监听网络变化
     */
    private class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Does nothing when there is no active network; otherwise it reloads if Wi-Fi or
            // mobile is connected, so each such broadcast can trigger another loadData.
            // CONNECTIVITY_ACTION is sticky, so registering may deliver the current state and call
            // loadData at once.
            ConnectivityManager conn = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conn.getActiveNetworkInfo();
            if (netInfo != null) {
                NetworkInfo wifiInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mMobileInfo = conn
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                if ((wifiInfo != null && wifiInfo.isConnected())
                        || (mMobileInfo != null && mMobileInfo.isConnected())) {
                    loadData();
                }
            }
        }
    }

    /**
     * A second call while already registered returns without registering again.
     */
    public void registNetBroadcast() {
        if (netReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netReceiver = new NetworkReceiver();
        registerReceiver(netReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy and clears the field so the receiver does not outlive
        // the activity.
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
