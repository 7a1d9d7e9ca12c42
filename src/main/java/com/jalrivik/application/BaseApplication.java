/*
 * Sets up process-wide services when the app process starts and keeps the Application in a static
 * field for code that has no Context. onCreate runs the setup in a fixed order. It first stores
 * the instance and starts the request, Volley and toast helpers. It then picks server-specific
 * credentials, initialises APIFactory, and configures image loading, crash reporting, BLE and
 * DataUtil. The ad SDK and the Baidu map SDK start only when the privacy policy has already been
 * accepted. Push setup is left to callers of initPush.
 */
package com.jalrivik.application;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.multidex.MultiDex;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.jalrivik.activity.R;
import com.jalrivik.model.net.APIFactory;
import com.jalrivik.presenter.SplashPresenter;
import com.jalrivik.util.DataUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.Utils;
import com.jalrivik.util.ble.BLEManager;
import com.jalrivik.util.request.RequestManager;
import com.jalrivik.util.http.VolleyHelper;
import com.jalrivik.util.txface.BuildConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.tencent.bugly.crashreport.CrashReport;


/**
 * @desc 应用程序的Applcation.
 */
public class BaseApplication extends Application {
    /**
     * Holds the running Application; it is null until onCreate runs, so getContext and getInstance
     * return null and isAgreePolicy returns false before then.
     */
    private static BaseApplication mContext;

    public static boolean isTestVersion = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so the static accessors already work for the helpers
        // initialised below.
        mContext = this;
        RequestManager.init(this);
        VolleyHelper.init(this);
        ToastUtil.setContext(this);
        // Runs after the request helpers are initialised and before image loading; besides
        // choosing credentials it also initialises APIFactory.
        setHttpVersion(isTestVersion);
        initImageLoader(getApplicationContext());
        CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID",false);
        BLEManager.initialize(getApplicationContext());
        DataUtil.setContext(this);
        // The ad SDK and map SDK start here only if the user has already accepted the policy;
        // otherwise initBaidu has to be called later for the map SDK.
        if(SplashPresenter.isAgreePolicy(this)) {
            GDTADManager.getInstance().initWith(this, "GDT_APP_ID");
            initBaidu(this);
        }
        // Applied whether or not the policy has been accepted.
        GlobalSetting.setEnableMediationTool(true);
    }

    /**
     * Returns false when onCreate has not run yet, instead of handing a null Context to
     * SplashPresenter.
     */
    public static boolean isAgreePolicy() {
        if(mContext != null) {
            return SplashPresenter.isAgreePolicy(mContext);
        }
        return false;
    }

    /**
     * isSdkInit makes initBaidu effective once per process: the flag is set before the SDK calls,
     * so every later call returns without re-initialising. Privacy agreement is declared to both
     * the location and the map SDK before SDKInitializer.initialize runs.
     */
    public static boolean isSdkInit = false;
    public  static void initBaidu(Context context){
        if(!isSdkInit) {
            isSdkInit = true;
            LocationClient.setAgreePrivacy(true);
            SDKInitializer.setAgreePrivacy(context, true);
            SDKInitializer.initialize(context);
        }
    }

    private void setHttpVersion(boolean isTestText) {

        // Copies into BuildConfig the appId and keyLicence pair that matches the configured server
        // URL; when no URL matches, the values already in BuildConfig are kept. APIFactory is
        // initialised only after this choice and the log line.
        if (HttpUtil.url_server.equals("https://server-a.example:8443")) {
            BuildConfig.appId = BuildConfig.appId_lh;
            BuildConfig.keyLicence = BuildConfig.keyLicence_lh;
        } else if (HttpUtil.url_server.equals("https://server-b.example:7443")) {
            BuildConfig.appId = BuildConfig.appId_xs;
            BuildConfig.keyLicence = BuildConfig.keyLicence_xs;
        } else if (HttpUtil.url_server.equals("https://server-b.example:9443")) {
            BuildConfig.appId = BuildConfig.appId_text_xs;
            BuildConfig.keyLicence = BuildConfig.keyLicence_text_xs;
        } else if (HttpUtil.url_server.equals("https://server-b.example:7443")){
            BuildConfig.appId = BuildConfig.appId_fsh;
            BuildConfig.keyLicence = BuildConfig.keyLicence_fsh;
        }

        LogUtil.i("BaseApplication", " BuildConfig.appId=" + BuildConfig.appId + "  BuildConfig.keyLicenc=" + BuildConfig.keyLicence);
        APIFactory.getInstance().init(this);
    }

    /**
     * 获取 Application 的上下文
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * 初始化Push
     */
    public static void initPush(Context mContext) {
        // Reads the api_key meta-data value from the manifest to register for push.
        Utils.logStringCache = Utils.getLogText(mContext);
        Resources resource = mContext.getResources();
        String pkgName = mContext.getPackageName();
        String API_KEY = Utils.getMetaValue(mContext, "api_key");

        // A failure to start push is printed and swallowed, so the notification builder below is
        // still installed.
        try {
            PushManager.startWork(mContext, PushConstants.LOGIN_TYPE_API_KEY, API_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //自定义的布局
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(
                resource.getIdentifier("notification_custom_builder", "layout", pkgName),
                resource.getIdentifier("notification_icon", "id", pkgName),
                resource.getIdentifier("notification_title", "id", pkgName),
                resource.getIdentifier("notification_text", "id", pkgName));
        // The layout and view ids above are resolved by name at runtime, and getIdentifier gives 0
        // for a missing name. FLAG_AUTO_CANCEL removes the notification once the user taps it.
        builder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        // The status bar icon depends on the configured server: one icon for server-a, another for
        // every other URL.
        if(HttpUtil.url_server.equals("https://server-a.example:8443")) {
            builder.setStatusbarIcon(R.mipmap.jalrivik_icon_ilu);
        } else {
            builder.setStatusbarIcon(R.mipmap.jalrivik_icon_x);
        }
        builder.setLayoutDrawable(resource.getIdentifier("simple_notification_icon", "drawable", pkgName));
        builder.setNotificationSound(Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());
        // Registers the customised builder with the push service under id 1.
        PushManager.setNotificationBuilder(mContext, 1, builder);
    }

    /**
     * 获取 BaseApplication
     */
    public static BaseApplication getInstance() {
        // Returns the same object as getContext, typed as BaseApplication.
        return mContext;
    }

    /**
     * 初始化图片加载器
     */
    public static void initImageLoader(Context context) {
        LogUtil.i("BaseApplication", "initImageLoader=");
        // Two download threads in FIFO order, one cached in-memory size per image, and a disk
        // cache of 500 * 1024 * 1024 = 524,288,000 bytes holding at most 1000 files. The
        // downloader uses a 10,000 ms connect timeout and a 30,000 ms read timeout.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(2)
                .threadPriority(9)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(500 * 1024 * 1024) //缓存500M图片
                .diskCacheFileCount(1000)
                .imageDownloader(new BaseImageDownloader(context, 10 * 1000, 30 * 1000))
                .build();
        // ImageLoader must be initialised before any image is displayed, which is why onCreate
        // calls this early.
        ImageLoader.getInstance().init(config);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context has to be attached before MultiDex.install, which needs it. Installing
        // here, ahead of onCreate, lets classes from secondary dex files load during onCreate.
        super.attachBaseContext(base);
        // 添加多dex配置
        MultiDex.install(this);
    }

}
