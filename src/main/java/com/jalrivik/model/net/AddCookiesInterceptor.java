/*
 * Rewrites each outgoing request: the URL is cut to the part before the first "?", which drops its
 * whole query string, and a fixed Referer header is added before the chain continues.
 */
package com.jalrivik.model.net;

import android.content.Context;
import android.text.TextUtils;

import com.jalrivik.util.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddCookiesInterceptor implements Interceptor {
    private Context context;

    public AddCookiesInterceptor(Context context){
        super();
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // The cut works on the full URL string, so "x/p?a=1&b=2" becomes "x/p", and a URL without
        // "?" passes through unchanged.
        String url = handlerUrl(chain.request().url().toString());
        builder.url(url);
        // addHeader appends rather than replaces, so a Referer already on the request is kept and
        // the request then carries two.
        builder.addHeader("Referer", "portal.example");
        return chain.proceed(builder.build());
    }

    // 去掉URL中的查询参数
    private String handlerUrl(String url) {
        // TextUtils.isEmpty is true for null as well as "", so both come back untouched.
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        String[] split = new String[2];
        if (url.contains("?")) {
            // Limit 2 splits only at the first "?", so "x?a=1?b" gives ["x", "a=1?b"] and a
            // trailing "?" gives ["x", ""].
            split = url.split("\\?", 2);
        } else {
            split[0] = url;
        }

        // Replaces the null left in split[1] when no "?" was found, so the later check never sees
        // null.
        split[1] = TextUtils.isEmpty(split[1]) ? "" : split[1];
        if (!TextUtils.isEmpty(split[1])) {

        }
        // Only the trimmed URL is logged, so the dropped query values never reach the log.
        LogUtil.i("okhttp", split[0]);
        return split[0];
    }

    private String encryptParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!url.contains("?")) {
            return url;
        }
        try {
            String[] s = url.split("\\?");
            StringBuilder sb = new StringBuilder();
            String[] split = s[1].split("&");
            String[] temp;
            for (String param : split) {
                temp = param.split("=");
                if (temp != null)
                    sb.append(temp[0] + "=" + encrypt(temp[1]) + "&");
            }
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
            url = s[0] + "?" + sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    private String encrypt(String param) {
        return param;
    }
}
