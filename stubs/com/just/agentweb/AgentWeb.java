// Stand-in for AgentWeb: a plain WebView put into a parent layout, with an optional thin progress bar
// on top, built with AgentWeb's builder chain.
package com.just.agentweb;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {
    private final WebCreator webCreator;

    private AgentWeb(WebCreator webCreator) {
        this.webCreator = webCreator;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public static final class WebCreator {
        private final WebView webView;

        WebCreator(WebView webView) {
            this.webView = webView;
        }

        public WebView getWebView() {
            return webView;
        }
    }

    public static final class AgentBuilder {
        final Activity activity;
        ViewGroup parent;
        int index;
        ViewGroup.LayoutParams layoutParams;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.index = index;
            this.layoutParams = layoutParams;
            return new IndicatorBuilder(this);
        }
    }

    public static final class IndicatorBuilder {
        private final AgentBuilder builder;

        IndicatorBuilder(AgentBuilder builder) {
            this.builder = builder;
        }

        /** color -1 takes the default colour; heightDp is the bar height in dp. */
        public CommonBuilder useDefaultIndicator(int color, int heightDp) {
            return new CommonBuilder(builder, true, color, heightDp);
        }
    }

    public static final class CommonBuilder {
        private final AgentBuilder builder;
        private final boolean indicator;
        private final int color;
        private final int heightDp;

        CommonBuilder(AgentBuilder builder, boolean indicator, int color, int heightDp) {
            this.builder = builder;
            this.indicator = indicator;
            this.color = color;
            this.heightDp = heightDp;
        }

        public PreAgentWeb createAgentWeb() {
            Activity activity = builder.activity;
            FrameLayout frame = new FrameLayout(activity);
            WebView webView = new WebView(activity);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
            if (indicator) {
                final ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
                int barColor = color == -1 ? Color.rgb(0x1A, 0xAD, 0x19) : color;
                bar.setProgressDrawable(new ClipDrawable(new ColorDrawable(barColor), Gravity.START, ClipDrawable.HORIZONTAL));
                bar.setMax(100);
                int height = (int) (Math.max(heightDp, 1) * activity.getResources().getDisplayMetrics().density);
                frame.addView(bar, new FrameLayout.LayoutParams(-1, height, Gravity.TOP));
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        bar.setProgress(newProgress);
                        bar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                    }
                });
            }
            if (builder.parent != null) {
                ViewGroup.LayoutParams lp = builder.layoutParams != null ? builder.layoutParams : new ViewGroup.LayoutParams(-1, -1);
                builder.parent.addView(frame, builder.index, lp);
            }
            return new PreAgentWeb(new AgentWeb(new WebCreator(webView)));
        }
    }

    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            if (!TextUtils.isEmpty(url)) {
                agentWeb.getWebCreator().getWebView().loadUrl(url);
            }
            return agentWeb;
        }
    }
}
