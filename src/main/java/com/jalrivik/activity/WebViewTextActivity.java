package com.jalrivik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The agreement and link pages: the web page screen (WebViewActivity) opened for one url.
 */
public class WebViewTextActivity extends WebViewActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewTextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
