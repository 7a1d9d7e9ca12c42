/*
 * Launch screen that waits for SplashPresenter.agreePolicy to succeed, then checks BLE support and
 * reads login flags from the "UserLogin" preferences to pick a route. A first launch opens
 * LoginOneActivity after one second. A later launch either calls goHome straight away or, when
 * presenter.isStartUp() is true, checks runtime permissions and fetches a splash ad. The ad
 * callbacks, the skip countdown and onPause/onResume all lead into next() or goHome(), which share
 * the canJump flag so that navigation held up in the background completes on return.
 */
package com.jalrivik.activity;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivik.application.BaseApplication;
import com.jalrivik.channel.ChannelApp;
import com.jalrivik.model.ModelCallBack;
import com.jalrivik.model.ModelException;
import com.jalrivik.presenter.SplashPresenter;
import com.jalrivik.util.BLEUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StatusBarUtil;
import com.jalrivik.util.AppVersion;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own SplashADListener, so the ad SDK's load, dismiss and failure callbacks below are
 * what move the user on.
 */
public class SplashActivity extends Activity implements SplashADListener, View.OnClickListener {

    private static final String TAG = "SplashActivity";
    /**
     * Preferences file holding isFirstIn, loginZD, userId and versionCode, all read in init().
     */
    public static final String SHAREDPREFERENCES_NAME = "UserLogin";

    /**
     * Replaced in init() by the stored value, which defaults to true when the key is missing, so a
     * fresh install takes the goGuide path.
     */
    private boolean isFirstIn = false;
    /**
     * Kept true only if stored as true and the installed version code is not newer than the stored
     * one; goHome() uses it to choose MainActivity over LoginOneActivity.
     */
    private boolean loginZD = false;

    /**
     * Delay before the runnable posted in init() runs, whichever route it takes.
     */
    private static final long SPLASH_DELAY_MILLIS = 1000;

    /**
     * Built during field initialisation on the main thread, so posted runnables run there;
     * onDestroy drops every pending one so none fires after the activity is gone.
     */
    private final Handler mHandler = new Handler();

    /**
     * Static, so the id loaded in init() stays readable from other classes; it is the empty string
     * when none is saved.
     */
    public static String userId;
    private SharedPreferences preferences;

    private ViewGroup container;
    // 创建开屏广告
    private SplashAD splashAD;

    private Context mContext;

    // 拉取开屏广告的开始时间
    private long fetchSplashADTime = 0;

    /**
     * When false, its starting value, fetchSplashAD fetches and shows the ad in the container at
     * once instead of calling fetchAdOnly.
     */
    private boolean loadAdOnly = false;

    /**
     * Gate shared by next(), onPause and onResume. onPause clears it, so an ad dismissed while
     * paused only sets it in next(). The following onResume then sees it set and navigates.
     */
    private boolean canJump = false;

    private int minSplashTimeWhenNoAD = 3000;

    /**
     * Lets onADLoaded start the skip countdown only once for each addAdView call.
     */
    private boolean timeShow = true;

    private TextView skipView;

    /**
     * Skip countdown, started once an ad has loaded. Integer division truncates, so 2980 ms left
     * shows "跳过2". onFinish navigates unless goHome() has already run and cancelled it.
     */
    CountDownTimer timer = new CountDownTimer(3000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            skipView.setText("跳过" + (millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            goHome();
        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_splash);

        mContext = this;

        if (Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            StatusBarUtil.setTranslucent(this);
        }
        initView();

        presenter = new SplashPresenter(this);
        // Everything after the layout waits for this callback. onResponse runs
        // BaseApplication.initBaidu and then init(), while onFail just finishes the activity.
        presenter.agreePolicy(this, HttpUtil.PRIVACYPOLICY, HttpUtil.REGISTERLIEF,
                new ModelCallBack<Void>() {
                    @Override
                    public void onResponse(Void t) {
                        //初始化百度地图
                        BaseApplication.initBaidu(mContext.getApplicationContext());
                        init();
                    }

                    @Override
                    public void onFail(ModelException e) {
                        finish();
                    }
                });
    }

    private void addAdView(){
        // Both views are looked up here, before any fetch, because fetchSplashAD and onADLoaded
        // use them.
        container = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        timeShow = true;
        // Below API 23 permissions are granted at install, so the ad is fetched directly. From 23
        // on, the runtime check may defer the fetch to onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            checkAndRequestPermission();
        } else {
            fetchSplashAD(this, container, skipView, getPosId(), this, 0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume canJump is still false, so nothing happens. It is then set, so a
        // dismissal in the foreground navigates at once.
        if (canJump) {
            next();
        }
        canJump = true;
        LogUtil.e("HAHHAH"," resume.canJump="+ canJump);
    }

    private void initView(){
        rel_loading = findViewById(R.id.rel_loading);
        // Only when HttpUtil.url_server equals this exact string does the loading view get the
        // custom background and hide the icon and text images.
        if (HttpUtil.url_server.equals("https://server.example:8443")) {
            //定制背景
            rel_loading.setBackgroundResource(R.mipmap.loading_ilh);

            findViewById(R.id.img_icon).setVisibility(View.GONE);
            findViewById(R.id.img_text).setVisibility(View.GONE);
        }
    }

    private void init() {
        //先检查手机是否支持蓝牙
        if (!BLEUtil.isSupportBLE(mContext)) {
            //需要蓝牙权限，没有则关闭
            finish();
            return;
        }
        preferences = getSharedPreferences(
                SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        // Missing keys fall back to first launch true, logged-in false and an empty userId.
        isFirstIn = preferences.getBoolean("isFirstIn", true);
        loginZD = preferences.getBoolean("loginZD", false);
        userId = preferences.getString("userId", "");

        // 0 when never stored. For example, stored 5 and installed 6 clears loginZD and writes 6,
        // and the next launch compares 6 > 6, which is false.
        int versionCode = preferences.getInt("versionCode", 0);
        //版本更新重新登录
        if (AppVersion.getVersionCode(mContext) > versionCode) {
            loginZD = false;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("versionCode", AppVersion.getVersionCode(mContext));
            // commit() writes synchronously, so the new version code is saved before the delayed
            // navigation is posted.
            editor.commit();
        }
        // Both branches wait SPLASH_DELAY_MILLIS on mHandler, and onDestroy removes the runnable
        // if the activity dies first.
        if (!isFirstIn) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //判断是否需要启动广告
                    if(presenter.isStartUp()){
                        addAdView();
                    }
                    else{
                       goHome();
                    }
                }
            }, SPLASH_DELAY_MILLIS);

        } else {
          mHandler.postDelayed(new Runnable() {
              @Override
              public void run() {
                  goGuide();
              }
          }, SPLASH_DELAY_MILLIS);
        }
    }

    /**
     * 跳转到主界面
     */
    void goHome() {
        Log.e(TAG, "goHome loginZD=" + loginZD);
        // Cancelling stops onFinish from calling goHome again when dismissal, the Huawei-channel
        // path or a failed load got here first.
        timer.cancel();
        // Both branches finish the splash, so it does not stay on the back stack.
        if (loginZD && !isFirstIn) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        } else {
            startActivity(new Intent(SplashActivity.this, LoginOneActivity.class));
            finish();
        }
    }

    /**
     * 跳转到引导页面
     */
    void goGuide() {
        //首次启动
        Log.e(TAG, "goGuide");
        // The first-launch route also opens LoginOneActivity, but with a slide-in transition
        // applied right after startActivity.
        startActivity(new Intent(SplashActivity.this, LoginOneActivity.class));
        this.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);//第一个参数是将要显示的Activity的进入的动画，第二个参数是上一个Activity退出的动画
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭当前handler的Callbacks和Messages
        mHandler.removeCallbacksAndMessages(null);
        LogUtil.e(TAG,"onDestroy");
    }

    private void checkAndRequestPermission() {
        // Collects only the permissions not yet granted, in a fixed order: phone state, fine
        // location, read storage, write storage.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(ACCESS_FINE_LOCATION);
        }
        if (!(checkSelfPermission(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(READ_EXTERNAL_STORAGE);
        }
        if (!(checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(WRITE_EXTERNAL_STORAGE);
        }

        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            fetchSplashAD(this, container, skipView, getPosId(), this, 0);
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // 1024 is the request code that onRequestPermissionsResult checks before fetching the
            // ad.
            requestPermissions(requestPermissions, 1024);
        }

    }

    /**
     * A result array with no PERMISSION_DENIED entry, including an empty one, counts as all
     * granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code or any denial goes to the else branch. If ChannelApp.isHuaWei(),
        // the ad is skipped and goHome runs. Otherwise this app's system settings page opens and
        // the splash finishes, so the app has to be relaunched after granting.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchSplashAD(this, container, skipView, getPosId(), this, 0);
        } else {
            if(ChannelApp.isHuaWei()) {
                Log.i(TAG, "华为渠道包");
                goHome();
            }
            else {//如果用户点了拒绝，就显示为什么拒绝，让用户开权限。
                Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
                        Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * 拉取开屏广告
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长，设为0表示使用SDK默认的超时时长。
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
                               String posId, SplashADListener adListener, int fetchDelay) {
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity, skipContainer, posId, adListener, fetchDelay);

        // The SDK then reports through this activity's listener methods, which drive navigation
        // from here on.
        if (loadAdOnly) {
            splashAD.fetchAdOnly();
        } else {
            splashAD.fetchAndShowIn(adContainer);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * 广告点击回调
     */
    @Override
    public void onADClicked() {
        // getExt() may return null, in which case an empty string is logged in place of the click
        // URL.
        Log.i("AD_DEMO", "SplashADClicked clickUrl: " +
                (splashAD.getExt() != null ? splashAD.getExt().get("clickUrl") : ""));
    }

    /**
     * 广告倒计时回调
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");

    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        Log.i("AD_DEMO", "SplashADFetch expireTimestamp: " + expireTimestamp + ", eCPMLevel = "
                + splashAD.getECPMLevel());
        // The skip view appears, and the countdown starts, only once an ad has loaded, not when
        // the fetch starts.
        skipView.setVisibility(View.VISIBLE);
        if (timeShow) {
            timer.start();
            timeShow = false;
        }
    }

    /**
     * 广告展示回调
     */
    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");

    }

    /**
     * 广告关闭回调
     */
    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // Dismissal goes through next() so the canJump gate can hold navigation until the activity
        // is resumed.
        next();
    }

    /**
     * 广告预加载失败回调
     */
    @Override
    public void onNoAD(AdError adError) {
        LogUtil.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%s, errorMsg=%s",
                adError.getErrorCode(), adError.getErrorMsg()));

        // Waits one second after a failed load before leaving; posting on mHandler means onDestroy
        // can drop the wait.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goHome();
            }
        }, 1000);
    }

    private String getPosId() {
        // Fixed ad slot id passed to every SplashAD built in fetchSplashAD.
        return "4001035446999796";
    }

    private void next() {
         LogUtil.e("HAHHAH"," next.canJump="+ canJump);
        if (canJump) {
            goHome();
        } else {
            canJump = true;
        }
    }

    /**
     * 开屏页一定要禁止用户对返回按钮的使用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the event, so Back cannot close the splash during the delay or
        // the ad.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private SplashPresenter presenter;
    private View rel_loading;

}
