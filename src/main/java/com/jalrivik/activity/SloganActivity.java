/*
 * Shows a web page in a WebView. Its URL comes from the "url" intent extra, or a built-in default
 * when the extra is absent. Links open inside the same view, and the back key steps through the
 * page history before leaving the screen.
 */
package com.jalrivik.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrivik.ui.UIActivity;

/**
 * 简介导航功能
 */
public class SloganActivity extends UIActivity{
	private final String TAG = "SloganActivity";
	private Context mContext;
	private WebView webView;
	/**
	 * Default page, kept when the intent carries no extras or no "url" entry.
	 */
	private String webUrl = "http://www.baidu.com/";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slogan);
		mContext = this;
		//控件初始化
		initView();
		//数据初始化
		initData();
	}
	private void initView() {
		webView = (WebView) findViewById(R.id.webView);
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			// The two-argument getString returns webUrl when the key is missing or maps to null.
			webUrl = bundle.getString("url", webUrl);
		}
		//加载URL
		Log.i(TAG, webUrl);
		webView.loadUrl(webUrl);
		//优先使用缓存，没有缓存时从网络获取数据。
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		WebSettings webSettings = webView.getSettings();
		// 启用支持javascript
		webSettings.setJavaScriptEnabled(true);
		// Loading the link in the same view and returning true keeps navigation inside this
		// WebView instead of handing it to another app.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);  //在当前的webview中跳转到新的url  
				return true;  
			}  
		});
	}
	/**
	 * 设置回退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through page history first, and only closes the activity when no earlier page
		// exists.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); //goBack()表示返回WebView的上一页面  
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
