/*
 * Shows a web page whose address and optional header title come from the launching intent's "url"
 * and "title" extras. The WebView runs JavaScript and prefers its cache, and it keeps link
 * navigation inside itself. The hardware back key steps back through the page history before
 * leaving the screen, and the left header area closes the screen with a slide transition.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;

/**
 * 免责声明
 */
public class DisclaimerActivity extends UIActivity implements View.OnClickListener {

    private final String TAG = "DisclaimerActivity";
    private static final String FILE_NAME = "/share_pic.jpg";
    private Context mContext;
    private TextView title_text;
    private LinearLayout linear_left;

    private WebView webView;
    /**
     * Empty until a "url" extra arrives; loadUrl is called with whatever value is here.
     */
    private String webUrl = "";
    public static String TEST_IMAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        this.mContext = this;
        initView();
        initData();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("免责声明");

        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webView);

    }

    /**
     * @Description: 加载网页
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("url")){
            webUrl = bundle.getString("url");
        }
        if(bundle != null && bundle.containsKey("title")){
            // A "title" extra replaces the default header text set in initView.
            title_text.setText(bundle.getString("title"));
        }
        Log.i(TAG, webUrl);
        WebSettings webSettings = webView.getSettings();
        // Uses a cached copy even if it is stale and goes to the network only when nothing is
        // cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                System.out.println("newProgress = " + newProgress);
                // At 100% progress the loading dialog shown through DialogUtil is dismissed.
                if (newProgress == 100) {
                    DialogUtil.dismissDialog();
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        });

        webView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The hit test reports the kind of element that was last touched; null means there
                // is nothing to inspect.
                WebView.HitTestResult htr = ((WebView) v).getHitTestResult();
                if (htr == null) {
                    return;
                }
                System.out.println("**********" + htr.getType());

                if (htr.getType() == WebView.HitTestResult.PHONE_TYPE) {
                    htr.getExtra();
                }
            }
        });

        // The page is loaded last so that the settings and clients above are in place for the
        // first request.
        webView.loadUrl(webUrl);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linear_left:
                ((Activity)mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
                ((Activity)mContext).finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first; only when there is no history left does the default
        // handling close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
