/*
 * Opens the URL from the "url" extra in an AgentWeb view that fills lin_webview, and clears
 * AgentWeb's disk cache both before loading and on destroy. The back key steps back through the
 * page history first, and closes the activity only when there is no earlier page.
 */
package com.jalrivik.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.LogUtil;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;

public class WebViewActivity extends UIActivity {

    private AgentWeb mAgentWeb;
    private String webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initView();
    }

    private void initView() {

        LinearLayout lin_webview=(LinearLayout)findViewById(R.id.lin_webview);

        Bundle bundle=getIntent().getExtras();
        if(bundle!=null&&bundle.containsKey("url")){
            webUrl=bundle.getString("url");
        }
        LogUtil.i("webUrl = ",webUrl);

        // Clearing the disk cache before loading keeps files cached from earlier visits from being
        // reused for this page.
        AgentWebConfig.clearDiskCache(WebViewActivity.this);
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(lin_webview, -1, new LinearLayout.LayoutParams(-1, -1)) //传入 AgentWeb 的父控件 。
                .useDefaultIndicator(-1, 3) //设置进度条颜色与高度，-1 为默认颜色，高度为 3。
                .createAgentWeb()
                .ready()
                .go(webUrl);
        mAgentWeb.getWebCreator()
                .getWebView()
                .setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Only the key-down event is handled, so one press of back acts once
                        // rather than also on key-up.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                                    mAgentWeb.getWebCreator().getWebView().goBack();
                                    // Returning true consumes the key, so the activity does not
                                    // also handle back while there is page history to return to.
                                    return true;
                                } else {
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        finish();
                                    }
                                }
                            }
                        }
                        // Returning false lets normal key handling continue, including after
                        // finish() has been called.
                        return false;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AgentWebConfig.clearDiskCache(WebViewActivity.this);
    }
}
