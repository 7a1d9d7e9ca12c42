/*
 * Holds the app's constants: the identifiers and keys for the real-name identity service, the
 * signature lifetime in seconds (600, which is ten minutes), and server settings copied from
 * HttpUtil.
 */
package com.jalrivik.util;

/**
 * 应用常量
 */
public class AppConfig {
    /** 腾讯安全实名 开始 **/
 //     app id
    public static final String APP_ID = "YOUR_APP_ID";
    //     app id
    public static final String APP_ID_PHONE = "YOUR_APP_ID_PHONE";
    //     签名加密key
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";
    //     签名加密key
    public static final String SECRET_KEY_PHONE = "YOUR_SECRET_KEY_PHONE";
    //    此密钥用于对App提供的接口信息进行验证
    public static final String ResultKey = "YOUR_RESULT_KEY";
    //    此密钥用于对App提供的接口信息进行验证
    public static final String ResultKey_PHONE = "YOUR_RESULT_KEY_PHONE";
    //     签名的有效期,单位为秒
    public static final int EXPIRED_SECONDS = 600;
    //      实名站点地址
    public static final String IDENTITY_SDK_URL = "https://iauth.wecity.qq.com/new/cgi-bin/";
    /** 腾讯安全实名 结束 **/

    /** 服务器设置，取自 HttpUtil **/
    public static final String apiBaseUrl = HttpUtil.url;
    /**
     * These values are read from HttpUtil once, when AppConfig is initialized. attachmentsUrl and
     * IMAGE_URL both take HttpUtil.url_img, so they always hold the same string.
     */
    public static final String signKey = HttpUtil.token;
    public static final int timeoutMillis = HttpUtil.timeOut;
    public static final String attachmentsUrl = HttpUtil.url_img;
    public static final String IMAGE_URL = HttpUtil.url_img;
    /** 客户端下载页（分享用） */
    public static final String shareUrl = HttpUtil.url + "/apk/client.html";
}
