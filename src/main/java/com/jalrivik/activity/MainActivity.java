/*
 * Runs the app's main screen: a two-tab bottom bar, tap and long-press door opening, and a
 * receiver that turns lock-service broadcasts into dialogs, sounds and badges. A tap passes
 * location, permission, Bluetooth, SIM, 5 s rate-limit and authorization checks, then shows the
 * progress dialog, sometimes with a pooled native ad, and starts WakeLockService; a long press
 * scans first and then opens the lock the user picks. An openCamera broadcast shows the
 * SurfaceView, whose surface callback takes a front-camera photo. The photo is compressed, paired
 * with the open result in lockimage through openImageTime, and uploaded. Shared fields such as
 * times and adStep link these paths.
 */
package com.jalrivik.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.jalrivik.application.BaseApplication;
import com.jalrivik.chat.ChatManager;
import com.jalrivik.fragment.FragmentMe;
import com.jalrivik.model.AdStatusBean;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.LockImageBean;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.model.ModelCallBack;
import com.jalrivik.model.ModelException;
import com.jalrivik.model.PermissionModel;
import com.jalrivik.model.net.AppUtil;
import com.jalrivik.model.net.BaseModel;
import com.jalrivik.model.net.CommonCallback;
import com.jalrivik.model.net.HttpResult;
import com.jalrivik.parser.AuthPepListParser;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.parser.TextListParser;
import com.jalrivik.receiver.AlarmRecevier;
import com.jalrivik.response.ResAuthPepList;
import com.jalrivik.response.ResTextList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.service.ScanOpenBLEService;
import com.jalrivik.service.ServiceUtil;
import com.jalrivik.service.WakeLockService;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.HintDialog;
import com.jalrivik.ui.dialogs.LocklistDialog;
import com.jalrivik.ui.dialogs.NewHintDialog;
import com.jalrivik.ui.dialogs.ResultTowDialog;
import com.jalrivik.ui.dialogs.UpdateDialog;
import com.jalrivik.ui.views.MySurfaceView;
import com.jalrivik.util.BLEUtil;
import com.jalrivik.util.BitmapUtil;
import com.jalrivik.util.CameraUtil;
import com.jalrivik.util.DataUtil;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.FileUtil;
import com.jalrivik.util.HintUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MqttUtil;
import com.jalrivik.util.MsgUtil;
import com.jalrivik.util.MultipartRequest;
import com.jalrivik.util.ThreadPoolManager;
import com.jalrivik.util.NetWorkHelper;
import com.jalrivik.util.Permission;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.PositionId;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StatusBarUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.SystemUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.VersionUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestManager;
import com.jalrivik.util.request.RequestUtil;
import com.just.agentweb.LogUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements click handling, the RequestUtil response callback and the native ad loader callback;
 * all three route back into this one activity, so listener fields and adStep are shared between
 * them.
 */
public class MainActivity extends UIActivity implements View.OnClickListener, CallBackListener, NativeADUnifiedListener {

    private final String TAG = "MainActivity";
    /**
     * Static handle to the live activity, set in onCreate and cleared in onDestroy, so it is null
     * whenever no instance is alive.
     */
    public static MainActivity instance;
    /**
     * Action the inner receiver listens for; every kind of event arrives on this one action and is
     * told apart only by which extra key the intent carries.
     */
    public static final String ACTION_UPDATE_OPEN = "action.updateopen";
    /**
     * Request code used by turnOnBluetooth; onActivityResult acts only on results that carry it.
     */
    private static final int REQUEST_CODE_BLUETOOTH_ON = 1313;
    /**
     * Seconds of Bluetooth discoverability requested; an accepted discoverable request returns
     * this same number as its result code, which is why onActivityResult compares resultCode with
     * it.
     */
    private static final int BLUETOOTH_DISCOVERABLE_DURATION = 250;
    /**
     * Set true by openTheLock and longOpenLock once all their checks pass; this class never sets
     * it back to false.
     */
    public static boolean isOpen;//是否主动点击了开门？
    /**
     * Set true alongside isOpen when an open starts, and reset to false in initData.
     */
    public static boolean rstart = false;//判断录象是否要开始
    public static boolean update, isUpdateAuth;//key list changed in the old settings screen (SetAuthActivity)
    public static TextView msgMsgNumber;//unread chat badge; this version has no chat tab, so it stays null
    /**
     * Time in ms of the last accepted manual open, and 0 when none is pending. The receiver resets
     * it to 0 on every open result, so the block on repeat opens lasts until a result arrives or
     * maxtime runs out.
     */
    private long times = 0;//记录手动开关门的时间
    //拍照============
    MySurfaceView sView;
    private SurfaceHolder surfaceHodler;
    Camera camera;
    /**
     * Minimum gap in ms between manual opens. With times = 10000, a tap at 14000 gives a
     * difference of 4000, which is not above 5000, so it is refused; a tap at 15001 passes.
     */
    private final long maxtime = 5000;
    /**
     * Screen size in pixels, read in initSurfaceView and handed to the camera parameters as the
     * picture size.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * True while the camera preview runs; it guards initCamera against a second start and tells
     * the release code whether stopPreview is needed first.
     */
    boolean isPreview = false;
    /**
     * Last decoded photo. It is recycled before each new capture, after compression, on a
     * compression error and in onDestroy, so at most one is held at a time.
     */
    Bitmap bitmapCamera = null;
    //=======拍照
    private String orgId;
    private UpdateUIBroadcastReceiver broadcastReceiver;
    private RequestQueue mQueue;
    boolean isConflictDialogShow;
    private SharedPreferences sharedPre;
    //=======声音
    HashMap<Integer, Integer> map;
    SoundPool pool;
    /**
     * Copy of times taken when a photo starts. It is stored as num in lockimage and is the key
     * that pairs the photo row with the open-result row.
     */
    private long openImageTime = 0;//开门的时间
    /**
     * 0 for a tap open, 1 for a long-press scan; kept so onActivityResult can resume the same path
     * after Bluetooth is turned on.
     */
    private int OPEN_STEP = 0;//记录步骤
    //=======广告
    private NativeUnifiedAD mAdManager;
    private RelativeLayout rlAdContent;
    //==============
    private LinearLayout llAnimation;
    private TextView tvText;
    /**
     * "0" suppresses the after-open ad and any other value allows it; getSQadValue refreshes it
     * from the adstatus table.
     */
    private String closeDoorStatus = "0";
    /**
     * The listener is active only between startCamera and the picture callback; orientations keeps
     * its last angle in degrees, which is used to rotate the saved photo.
     */
    private OrientationEventListener mOrientationListener;
    private int orientations;
    /**
     * Ad dialog phases: step01 means an open is in progress, step02 the open succeeded, step03 an
     * after-open ad is loaded, and step04 the open failed.
     */
    private final int step01 = 1, step02 = 2, step03 = 3, step04 = 4;
    /**
     * Current phase. CloseAd sets it back to step01, which also makes any later onADLoaded result
     * refill the ad pool.
     */
    private int adStep = step01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        ChatManager.getInstance().init(this);
        BaseApplication.initPush(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_UPDATE_OPEN);
        broadcastReceiver = new UpdateUIBroadcastReceiver();
        // On Android 13 and later the receiver is registered as not exported, so only this app can
        // deliver ACTION_UPDATE_OPEN to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }

        // Order matters here. initFragment finds the hint and tab views that initData uses, and
        // initData loads sharedPre and userId, which updateUnreadMessageMe and deleteLockimage
        // read. getAdValue builds the dialog that later initAd calls show.
        initFragment();
        initSurfaceView();
        initData();
        updateUnreadMessageLife();
        updateUnreadMessageMe();
        deleteLockimage();
        getAdValue();
    }

    public static String userId = "";
    public static String username = "";
    public static String imsi = "";
    private String imsiSDC;

    /**
     * Entry point for both open paths: it checks location services, reloads the bound IMSI and
     * requests the BLE permission group, then runs openLock for step 0 or longOpenScan for step 1.
     * A refused permission ends silently. It reads sharedPre, so it only works after initData.
     */
    private void getBLEPermission(int open_step) {
        // With location off, the user is sent to the settings prompt and this attempt stops; the
        // user has to press again afterwards.
        if (!BLEUtil.isLocationEnabled(mContext)) {//第一步：检查是否已经开启位置服务
            BLEUtil.toOpenGPS(mContext);
            return;
        }
        imsi = sharedPre.getString("imsi", "");//读取已绑定的IMSI
        LogUtil.e(TAG, "开门imsi=" + imsi + " locat_imsi=" + SystemUtil.getImsi02(mContext));
        if (!BLEUtil.isLocationEnabled(mContext)) {
            BLEUtil.toOpenGPS(this);
            return;
        }
        PermissionModel.request(this, Permission.Group.needPermission("BLE_IMEI"),
                new ModelCallBack<Void>() {
                    @Override
                    public void onResponse(Void response) {
                        if (open_step == 0) {
                            openLock();
                        } else if (open_step == 1) {
                            longOpenScan();
                        }
                    }

                    @Override
                    public void onFail(ModelException e) {

                    }
                });
    }

    /**
     * Index 0 is the life tab fragment and index 1 the me tab; both are found by id in the layout
     * rather than created here.
     */
    private Fragment[] mFragments;

    /**
     * rel_hint is the full-screen hint overlay, hidden again on any tap; rel_hint_up and
     * rel_hint_down are its two parts, shown separately by initData and openTheLock.
     */
    RelativeLayout rel_hint, rel_hint_up, rel_hint_down;

    //=========================================底部导航
    private void initFragment() {
        // Looks up the hint overlay and bottom bar views and wires the three buttons; both unread
        // badges start hidden until a count arrives.
        rel_hint = (RelativeLayout) findViewById(R.id.rel_hint);
        rel_hint_up = (RelativeLayout) findViewById(R.id.rel_hint_up);
        rel_hint_down = (RelativeLayout) findViewById(R.id.rel_hint_down);
        rel_hint.setOnClickListener(v -> rel_hint.setVisibility(View.GONE));
        LinearLayout lin_btn_life = (LinearLayout) findViewById(R.id.lin_btn_life);
        LinearLayout lin_btn_open = (LinearLayout) findViewById(R.id.lin_btn_open);
        LinearLayout lin_btn_me = (LinearLayout) findViewById(R.id.lin_btn_me);
        img_btn_life = (ImageButton) findViewById(R.id.img_btn_life);
        img_btn_me = (ImageButton) findViewById(R.id.img_btn_me);//底部我的
        text_life = (TextView) findViewById(R.id.text_life);//底部人生
        text_me = (TextView) findViewById(R.id.text_me);
        text_me_msg_number = (TextView) findViewById(R.id.text_me_msg_number);
        text_life_msg_number = (TextView) findViewById(R.id.text_life_msg_number);
        text_me_msg_number.setVisibility(View.GONE);
        text_life_msg_number.setVisibility(View.GONE);
        lin_btn_life.setOnClickListener(this);
        lin_btn_open.setOnClickListener(this);
        lin_btn_me.setOnClickListener(this);
        // A long press takes the scan path; returning true consumes the event, so the tap handler
        // does not also start a normal open.
        lin_btn_open.setOnLongClickListener(v -> {//长按开门
            OPEN_STEP = 1;
            getBLEPermission(1);
            return true;
        });
    }

    /**
     * One dialog is reused for every ad phase and built once in getAdValue; it is not cancelable,
     * so only CloseAd or onDestroy closes it.
     */
    private Dialog imgae_dialog;//播放动画的dialog
    /**
     * Skip button: hidden for the in-progress video ad and shown with a countdown for the
     * after-open picture ad; a click calls CloseAd through onClick.
     */
    private Button mDownloadButton;//跳过广告按钮
    private NativeAdContainer mContainer;
    private ImageView mImagePoster;
    private MediaView mMediaView;
    private NativeUnifiedADData mAdData;
    private ImageView close_button;
    private ImageView commodity_loading1;

    //初始化广告控件
    private void getAdValue() {
        // Builds the dialog and its ad views once; the dismiss call below leaves it hidden until
        // initAd shows it.
        imgae_dialog = new Dialog(this, R.style.kdialog);
        imgae_dialog.setContentView(R.layout.ad_open_door_animation);
        StatusBarUtil.setPromptWin(this, imgae_dialog);
        mMediaView = imgae_dialog.findViewById(R.id.gdt_media_view);
        mImagePoster = imgae_dialog.findViewById(R.id.img_poster);
        mContainer = imgae_dialog.findViewById(R.id.native_ad_container);
        mDownloadButton = imgae_dialog.findViewById(R.id.btn_download);
        close_button = imgae_dialog.findViewById(R.id.close_button);
        commodity_loading1 = imgae_dialog.findViewById(R.id.commodity_loading1);
        llAnimation = imgae_dialog.findViewById(R.id.llAnimation);
        rlAdContent = imgae_dialog.findViewById(R.id.rlAdContent);
        tvText = imgae_dialog.findViewById(R.id.tvText);
        imgae_dialog.setCancelable(false);
        imgae_dialog.setCanceledOnTouchOutside(false);
        imgae_dialog.dismiss();
        mDownloadButton.setOnClickListener(this);
        // Created while adStep is still step01, so the AD_COUNT ads this load returns are stored
        // in userAds as the pool for later opens.
        mAdManager = new NativeUnifiedAD(this, "YOUR_NATIVE_AD_POS_ID", this);
        mAdManager.setVastClassName("com.qq.e.union.demo.adapter.vast.unified.ImaNativeDataAdapter");
        mAdManager.setVideoPlayPolicy(PositionId.getVideoPlayPolicy(getIntent(), this));
        mAdManager.setVideoADContainerRender(1);
        mAdManager.loadData(AD_COUNT);//加载广告
    }


    /**
     * Preloaded pool for the in-progress dialog. Each step01 initAd that reaches ad binding
     * removes one ad from the front, and only loads finishing while adStep is step01 refill it.
     */
    private List<NativeUnifiedADData> userAds = new ArrayList<>();
    /**
     * AD_COUNT is how many ads the startup load asks for.
     */
    private static final int AD_COUNT = 10, AD_COUNT_IMAGE = 1;


    @Override
    public void onADLoaded(List<NativeUnifiedADData> userAds) {
        if (userAds == null || userAds.size() <= 0) return;
        if (adStep == step01) {
            this.userAds = userAds;
            for (int i = 0; i < this.userAds.size(); i++) {
                LogUtil.e(TAG, this.userAds.get(i).getTitle());
            }
        } else if (adStep == step03) {
            mAdData = userAds.get(0);
            initAd("");
        }
        Log.e(TAG, " ads.size=" + userAds.size());
    }

    @Override
    public void onNoAD(AdError error) {
        Log.d(TAG, "onNoAd error code: " + error.getErrorCode() +
                ", error msg: " + error.getErrorMsg());
    }


    /**
     * Shows the dialog and configures it for the current adStep, with str as the status text under
     * the animation. Every exception is caught and only printed, so a failure leaves the dialog in
     * whatever state it had reached.
     */
    private void initAd(String str) {
        try {
            String openDoorStatus = DataUtil.getUserData("openDoorStatus");
            if (!isFinishing() && imgae_dialog != null) {
                imgae_dialog.show();
            }
            // The ad area starts hidden for an open in progress and appears only if an ad is bound
            // further down.
            if (adStep == step01) {
                rlAdContent.setVisibility(View.INVISIBLE);
            }
            LogUtil.e(TAG, " openDoorStatus=" + openDoorStatus);
            if (adStep != step03) {
                llAnimation.setVisibility(View.VISIBLE);
                DialogUtil.showAnimationView(adStep, commodity_loading1);
                tvText.setText("" + str);
                // On success, the dialog closes after 2 s and the after-open ad may then be
                // loaded.
                if (adStep == step02) {
                    tvText.setTextColor(getResources().getColor(R.color.white));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                CloseAd();
                                showAdCloseDoor();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 2000l);

                }
                // On failure, the message stays up for 2 s, then CloseAd runs.
                if (adStep == step04) {
                    tvText.setTextColor(getResources().getColor(R.color.color_faile));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                CloseAd();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 2000l);
                }
                if (adStep == step01) {
                    tvText.setTextColor(getResources().getColor(R.color.white));
                    // An open in progress goes on to ad binding only when the stored
                    // openDoorStatus is exactly "1"; "0" or any other value returns with only the
                    // animation showing.
                    if (openDoorStatus.equals("0")) {
                        return;
                    } else if (!openDoorStatus.equals("1")) {
                        return;
                    }
                } else if (adStep == step02 | adStep == step04) {
                    return;
                }
            } else {
                // The after-open phase is skipped entirely when closeDoorStatus is "0"; otherwise
                // the animation is hidden and the ad fills the dialog.
                if (closeDoorStatus.equals("0")) {
                    return;
                }
                llAnimation.setVisibility(View.GONE);
            }
            if (adStep == step02) {
                return;
            }
            if (adStep == step01) {
                if (userAds == null) return;
                if (userAds.size() <= 0) return;
                // Takes and removes the first pooled ad, so the same ad is not shown twice; with
                // an empty pool nothing is bound.
                mAdData = userAds.get(0);
                userAds.remove(mAdData);
                LogUtil.e(TAG, " open=" + mAdData.getTitle());
            }
            if (mAdData == null) return;
            rlAdContent.setVisibility(View.VISIBLE);
            LogUtil.e(TAG, " mAdData.title=" + mAdData.getTitle() + " step=" + adStep);
            List<View> clickableViews = new ArrayList<>();
            List<View> customViews = new ArrayList<>();
            // Views are arranged for two cases. A video ad during an open shows the media view and
            // hides the buttons and poster. A picture ad after the open loads the poster with
            // Glide, shows the skip button and starts the 3 s countdown.
            if (mAdData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                if (adStep == step01) { //绑定点击区域
                    mDownloadButton.setVisibility(View.GONE);
                    mImagePoster.setVisibility(View.GONE);
                    mMediaView.setVisibility(View.VISIBLE);
                    close_button.setVisibility(View.GONE);
                    clickableViews.add(close_button);
                    Log.e(TAG, "mAdData.getImgUrl()step01=" + mAdData.getImgUrl());
                }
            } else {
                if (adStep == step03) {
                    mDownloadButton.setVisibility(View.VISIBLE);
                    mMediaView.setVisibility(View.GONE);
                    close_button.setVisibility(View.GONE);
                    mImagePoster.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(mAdData.getImgUrl()).into(mImagePoster);
                    Log.e(TAG, "mAdData.getImgUrl()step03=" + mAdData.getImgUrl());
                    clickableViews.add(mImagePoster);
                    timer.start();
                }
            }
            /**
             * 把原生广告数据绑定到视图上，clickableViews 是可点击区域，customViews 是自定义交互区域。
             */
            mAdData.bindAdToView(this, mContainer, null, clickableViews, customViews);

            /**
             * 设置广告事件监听器
             */
            mAdData.setNativeAdEventListener(new NativeADEventListener() {

                @Override
                public void onADExposed() {
                    Log.d(TAG, "onADExposed: ");
                }

                @Override
                public void onADClicked() {
                    Log.d(TAG, "onADClicked: " + " clickUrl: " + NativeUnifiedADData.ext.get("clickUrl"));
                }

                @Override
                public void onADError(AdError error) {
                    Log.d(TAG, "onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
                }

                @Override
                public void onADStatusChanged() {
                    Log.d(TAG, "onADStatusChanged: ");
                }
            });

            /**
             * 如果是视频广告，绑定 MediaView
             */
            if (mAdData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                // Video ads also need the MediaView bound, using play options derived from the
                // launch intent.
                VideoOption option = PositionId.getVideoOption(getIntent());
                mAdData.bindMediaView(mMediaView, option, null);
            }
            Log.d(TAG, "isSkippable : " + mAdData.isSkippable());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs 2 s after a successful open, right after CloseAd. It refreshes closeDoorStatus for the
     * current orgId and, unless that is "0", switches to step03 and asks a new loader for one
     * picture ad, which onADLoaded then renders.
     */
    private void showAdCloseDoor() {
        try {
            getSQadValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (closeDoorStatus.equals("0")) {
            return;
        }
        adStep = step03;
        // Replacing mAdManager drops the reference to the pool loader; the ads already held in
        // userAds are kept.
        mAdManager = new NativeUnifiedAD(mContext, "YOUR_SINGLE_PIC_AD_POS_ID", MainActivity.this);
        mAdManager.loadData(1);
    }

    /**
     * Countdown for the after-open picture ad: each tick writes the whole seconds left on the skip
     * button (integer division, so 2999 ms shows 2), and after 3 s onFinish closes the ad.
     */
    CountDownTimer timer = new CountDownTimer(3000, 1000) { // 倒计时
        @Override
        public void onTick(long millisUntilFinished) { // 计时过程显示
            mDownloadButton.setText("点击跳过" + (millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() { // 计时完毕时触发
            CloseAd();
        }
    };

    /**
     * Shared teardown: dismisses the dialog, destroys and forgets the bound ad, and returns adStep
     * to step01. Calling it again only resets adStep, because the dialog is already closed and
     * mAdData is null.
     */
    private void CloseAd() {
        if (imgae_dialog != null && imgae_dialog.isShowing()) {
            imgae_dialog.dismiss();
        }
        if (mAdData != null) {
            mAdData.destroy();
            mAdData = null;
        }
        adStep = step01;
    }

    /**
     * Reads the ad settings stored for this user and orgId. If several rows match, the last one's
     * closeDoorStatus wins; no rows leave the field as it was.
     */
    private void getSQadValue() {
        if (TextUtils.isEmpty(orgId)) {
            return;
        }
        String sql = "select * from adstatus where userId = '" + userId + "' and orgId = '" + orgId + "'";
        LogUtil.e(TAG, "orgId=" + orgId);
        List<AdStatusBean.StatusArrayBean> userList = SQLHelper.getAdStatus(sql, mContext, userId);
        if (userList != null && userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                AdStatusBean.StatusArrayBean user = userList.get(i);
                // Concatenating with "" turns any value into text; if the value is a null object
                // the text becomes "null", which is not "0", so the ad is allowed.
                closeDoorStatus = user.closeDoorStatus + "";
                LogUtils.e(TAG, "  数据库查询数据orgId=" + user.orgId + "closeDoorStatus=" + user.closeDoorStatus + " bannerStatus=" + user.bannerStatus);
            }
        }
    }

    /**
     * Records the screen size and hooks the SurfaceView lifecycle. The camera is opened only when
     * the surface is created, which startCamera triggers by making the view visible. It is
     * released when the surface is destroyed, after the picture callback hides the view.
     */
    public void initSurfaceView() {
        Display mDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        mDisplay.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        sView = (MySurfaceView) findViewById(R.id.sView);
        // Older platform versions need this surface type for a camera preview; newer ones ignore
        // the call.
        sView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHodler = sView.getHolder();
        surfaceHodler.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops the preview only if one is running, then releases the camera so the next
                // capture can open it again.
                if (camera != null) {
                    if (isPreview) {
                        camera.stopPreview();
                    }
                    camera.release();
                    camera = null;
                    isPreview = false;
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Camera access is requested each time the surface appears. initCamera runs only
                // after a grant; a refusal leaves the view visible with no camera.
                PermissionModel.requestCamera(mContext, new ModelCallBack<Void>() {
                    @Override
                    public void onResponse(Void response) {
                        initCamera();
                    }

                    @Override
                    public void onFail(ModelException e) {

                    }
                });
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }
        });
    }


    /**
     * The transaction field is rebuilt on every tab click, because a committed transaction cannot
     * be reused.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private void initData() {
        // Hides both fragments and then shows the life tab, so the screen starts on tab 0 with its
        // button highlighted just below.
        mFragments = new Fragment[2];
        fragmentManager = getSupportFragmentManager();
        mFragments[0] = fragmentManager.findFragmentById(R.id.fragement_life);
        mFragments[1] = fragmentManager.findFragmentById(R.id.fragement_me);
        fragmentTransaction = fragmentManager.beginTransaction().hide(mFragments[0]).hide(mFragments[1]);
        fragmentTransaction.show(mFragments[0]).commit();
        initBottom();
        img_btn_life.setImageResource(R.mipmap.footer_icon1a_new);
        text_life.setTextColor(getResources().getColor(R.color.bottom_text_press));
        mQueue = Volley.newRequestQueue(mContext);
        // All login values live in the UserLogin preferences; sharedPre must be set here before
        // any open or badge code reads it.
        sharedPre = MainActivity.this.getSharedPreferences(
                "UserLogin", Context.MODE_PRIVATE);
        userId = sharedPre.getString("userId", "");
        username = sharedPre.getString("username", "");
        imsi = sharedPre.getString("imsi", "");
        // isAdd defaults to true, so the upper hint appears on the first launch, and the stored
        // false suppresses it afterwards.
        boolean isAdd = sharedPre.getBoolean("isAdd", true);
        // the open button's hint is shown once; "isOpen" is do-not-disturb (SetMsg, SetMode), so it has its own key
        boolean isOpen = sharedPre.getBoolean("isOpenHint", true);
        if (isAdd) {
            rel_hint.setVisibility(View.VISIBLE);
            rel_hint_up.setVisibility(View.VISIBLE);
            SharedPreferences.Editor editor = sharedPre.edit();
            editor.putBoolean("isAdd", false);
            editor.commit();
        }
        String sql = "select * from lockgroup where userId = '" + userId + "' and status='1'";
        ArrayList<AuthInfoBean> users = SQLHelper.getLockAuthInfo(sql, mContext, userId);
        // The lower hint needs at least one lockgroup row with status '1' for this user, and it is
        // then shown only once.
        if (isOpen && users.size() > 0) {
            rel_hint.setVisibility(View.VISIBLE);
            rel_hint_down.setVisibility(View.VISIBLE);
            SharedPreferences.Editor editor = sharedPre.edit();
            editor.putBoolean("isOpenHint", false);
            editor.commit();
        }
        rstart = false;
        times = 0;
        // Up to 10 simultaneous streams on the system stream; SoundPool ignores the quality
        // argument.
        pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        map = new HashMap<Integer, Integer>();
        map.put(0, pool.load(mContext, R.raw.hint_t, 1));
        map.put(1, pool.load(mContext, R.raw.hint_f, 1));
        LogUtil.i(TAG, "start WakeLockService!");
        // WakeLockService is started at launch and again by each accepted tap open.
        Intent wlsService = new Intent(mContext, WakeLockService.class);
        wlsService.setAction("com.servicestart");
        ServiceUtil.startService(mContext, wlsService);
        // The message, pending-authorization and version requests are sent only if a network is
        // available at startup; nothing here retries them later.
        if (NetWorkHelper.isNetworkAvailable(mContext)) {
            this.queryMessageByUser();
            this.CheckAutn();
            this.getApkVersion();
        }
        LogUtil.i(TAG, "imsi=" + imsi + " locat_imsi=" + SystemUtil.getImsi02(mContext));
        if (TextUtils.isEmpty(imsi)) {
            imsi = "";
        }
        // State 2 is the same value that makes openTheLock show checkSIM; here the code first
        // tries to bind the current card instead.
        int simState = PhoneUtil.getSimState(mContext, imsi);
        if (simState == 2) {
            // If the stored IMSI lacks the SystemUtil.headType prefix, the current card's IMSI is
            // read and sent to the server; a stored IMSI with that prefix gets the SIM dialog
            // instead.
            if (!imsi.startsWith(SystemUtil.headType)) {//获取当前手机卡的imsi并绑定
                imsiSDC = SystemUtil.getImsi02(mContext);
                // Binding is skipped when the IMSI read from the card is empty or is the literal
                // text "null".
                if (!TextUtils.isEmpty(imsiSDC) && !imsiSDC.equals("null")) {
                    httpBindImsi(imsiSDC);
                }
            } else {
                DialogUtil.checkSIM(mContext);//此卡为运营商的卡提示客户更换卡
            }
        }
    }

    /**
     * Sends the card's IMSI for this user, with the common parameters from BaseModel added. Only
     * on success is it written to preferences and to the static imsi, so a failed bind, or no
     * network, keeps the old value.
     */
    private void httpBindImsi(String imsiSDC) {
        if (!AppUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast("当前网络不可用，请检查网络是否连接");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("simcardvc", "");
        params.put("userId", userId);
        params.put("simcardno", imsiSDC);
        params = BaseModel.getParam(mContext, params);
        retrofitUtil.getService().bindSimcardno(params).enqueue(new CommonCallback<Object>() {
            @Override
            public void onSuccess(HttpResult<Object> result) {
                SharedPreferences.Editor editor = sharedPre.edit();
                editor.putString("imsi", imsiSDC);
                editor.commit();
                MainActivity.imsi = imsiSDC;
            }

            @Override
            public void onError(HttpResult<Object> t) {
                super.onError(t);
                LogUtil.e("bindSimcardno", t.getMsg());
            }

            @Override
            public void onFinal() {
                super.onFinal();
            }
        });
    }

    /**
     * Static so the receiver and other static code can reach the badges; onDestroy nulls them so
     * no dead view is kept.
     */
    public static TextView text_me_msg_number, text_life_msg_number;

    /**
     * Shows the me-tab badge only when the newMsg flag is set and msginfo holds a nonzero count; a
     * count of 0 leaves the badge hidden, as initFragment set it.
     */
    public void updateUnreadMessageMe() {
        boolean isNewMsg = sharedPre.getBoolean("newMsg", false);
        if (isNewMsg) {
            if (text_me_msg_number == null) return;
            String sql = "select num from msginfo where userId = '" + userId + "' ";
            int num = SQLHelper.getMsgNum(sql, mContext);
            if (num == 0) {
                return;
            }
            text_me_msg_number.setText(String.valueOf(num));
            text_me_msg_number.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The life-tab count is handled entirely by MsgUtil.
     */
    public void updateUnreadMessageLife() {
        MsgUtil.setUserOrgMsgNum(mContext);
    }

    private ImageButton img_btn_life, img_btn_me;

    private TextView text_life, text_me;

    /**
     * Resets both tabs to their idle icon and text colour; callers then highlight the chosen tab.
     */
    private void initBottom() {
        img_btn_life.setImageResource(R.mipmap.footer_icon1_new);
        img_btn_me.setImageResource(R.mipmap.footer_icon4_new);

        text_life.setTextColor(getResources().getColor(R.color.footer_text));
        text_me.setTextColor(getResources().getColor(R.color.footer_text));
    }

    /*
     * 点击
     */
    @Override
    public void onClick(View v) {
        // A transaction hiding both tabs is started on every click, but only the two tab cases
        // commit it; for the open and skip buttons it is dropped, so the visible tab stays as it
        // was.
        fragmentTransaction = fragmentManager.beginTransaction().hide(mFragments[0])
                .hide(mFragments[1]);
        switch (v.getId()) {
            case R.id.lin_btn_life:
                initBottom();
                img_btn_life.setImageResource(R.mipmap.footer_icon1a_new);
                text_life.setTextColor(getResources().getColor(R.color.bottom_text_press));
                fragmentTransaction.show(mFragments[0]).commit();
                break;
            case R.id.lin_btn_open:
                // A tap resets OPEN_STEP to 0, so a Bluetooth prompt later resumes the tap path.
                OPEN_STEP = 0;
                getBLEPermission(0);
                break;
            case R.id.lin_btn_me:
                initBottom();
                img_btn_me.setImageResource(R.mipmap.footer_icon4a_new);
                text_me.setTextColor(getResources().getColor(R.color.bottom_text_press));
                fragmentTransaction.show(mFragments[1]).commit();
                break;
            case R.id.btn_download:
                CloseAd();
                break;
        }
    }


    /**
     * 广播接收器
     */
    private class UpdateUIBroadcastReceiver extends BroadcastReceiver {
        /**
         * Picks one branch by the first matching extra key, in the order below. An intent without
         * extras throws at the first lookup and, like any other exception, is swallowed by the
         * catch.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Open result from a lock: OprCode 2 means success and any other code means
                // failure, with codes 3, 4 and 5 also getting a toast.
                if (intent.getExtras().containsKey("lockgrantId")) {
                    int opr_code = intent.getExtras().getInt("OprCode");
                    if (opr_code == 2) {
                        Bundle bundle = intent.getExtras();
                        String lockId = bundle.getString("lockId");
                        String lockgrantId = bundle.getString("lockgrantId");
                        String date_str = DateUtil.formatDateTime(bundle.getInt("time"));
                        if (bundle.containsKey("orgId")) {
                            orgId = bundle.getString("orgId");
                        }
                        // Pairs this result with the photo through openImageTime. If the photo row
                        // exists with a path, the lock data is written into it and the upload
                        // starts now. If no row exists yet, a row with the lock data and an empty
                        // path is inserted, and zipBitmapLuban uploads once the photo is saved.
                        String sql = "select * from lockimage where userId = '" + userId + "' and num = '" + openImageTime + "'";
                        LockImageBean lockImageBean = SQLHelper.getLockImageBean(sql, mContext);
                        if (lockImageBean != null) {
                            if (StringUtils.isNotEmpty(lockImageBean.getPath())) {
                                File file = new File(lockImageBean.getPath());
                                String sql2 = "update lockimage set lockId = " + sqlText(lockId) + ",lockgranId = " + sqlText(lockgrantId)
                                        + ",recordTime = " + sqlText(date_str) + " where userId = " + sqlText(userId) + " and num = '" + openImageTime + "'";
                                SQLHelper.updateData(sql2, mContext);
                                uploadfile(file, bundle.getString("lockId"), bundle.getString("lockgrantId"), DateUtil.formatDateTime(bundle.getInt("time")), openImageTime);
                            }
                        } else {
                            SQLHelper.updateData("insert into lockimage values(null," + sqlText(userId) + "," + sqlText(lockId) + "," +
                                    sqlText(lockgrantId) + "," + sqlText(date_str) + ",'','" + openImageTime + "')", mContext);
                        }
                        LogUtil.i(TAG, "开门成功开启动画2！");
                        // Success switches the dialog to step02, which closes it after 2 s and may
                        // then load the after-open ad.
                        adStep = step02;
                        initAd("开门成功");
                        // Vibration and sound each need their own setting on (default true) and
                        // the isOpen preference off; the pattern {500, 500} with repeat -1 waits
                        // 500 ms, vibrates 500 ms, and does not repeat.
                        if (sharedPre.getBoolean("isVibration", true) && !sharedPre.getBoolean("isOpen", false)) {
                            Vibrator vib = (Vibrator) mContext
                                    .getSystemService(Context.VIBRATOR_SERVICE);
                            vib.vibrate(new long[]{500, 500}, -1);
                        }
                        if (sharedPre.getBoolean("isVoice", true) && !sharedPre.getBoolean("isOpen", false)) {
                            LogUtil.i(TAG, "播放");
                            final Handler handler = new Handler();
                            // The success sound (map index 0) plays 30 ms later, from a Handler on
                            // the main thread.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pool.play(map.get(0),//播放的音乐Id　　
                                            1,//左声道音量　　
                                            1,//右生道音量
                                            0,//优先级，0最低
                                            0,//循环次数，0不循环，-1永远循环
                                            1//回放速度 ，
                                    );
                                }
                            }, 30);

                        }
                    } else {
                        // Failure closes the dialog at once, without a step04 message, and plays
                        // the failure sound (map index 1).
                        CloseAd();
                        if (sharedPre.getBoolean("isVibration", true) && !sharedPre.getBoolean("isOpen", false)) {
                            Vibrator vib = (Vibrator) mContext
                                    .getSystemService(Context.VIBRATOR_SERVICE);
                            vib.vibrate(new long[]{500, 500}, -1);
                        }
                        if (sharedPre.getBoolean("isVoice", true) && !sharedPre.getBoolean("isOpen", false)) {
                            LogUtil.i(TAG, "播放");
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pool.play(map.get(1),//播放的音乐Id　　
                                            1,//左声道音量　　
                                            1,//右生道音量
                                            0,//优先级，0最低
                                            0,//循环次数，0不循环，-1永远循环
                                            1//回放速度
                                    );
                                }
                            }, 30);
                        }
                        if (opr_code == 4) {
                            ToastUtil.MyToast(mContext, "当前开门权限已被管理员锁定，请向管理员咨询详情。");
                        } else if (opr_code == 5) {
                            ToastUtil.MyToast(mContext, "当前开门权限已被管理员锁定，请向管理员咨询详情。");
                        } else if (opr_code == 3) {
                            ToastUtil.MyToast(mContext, "当前开门权限密钥已更改，请联网获取新密钥。");
                        }
                    }
                    // Any open result clears times, so the next tap is not blocked by the 5 s
                    // window.
                    times = 0;
                } else if (intent.getExtras().containsKey("msg")) {
                    DialogUtil.dismissAnimationDialog();
                    DialogUtil.dismissDialog();
                    adStep = step04;
                    initAd(intent.getExtras().getString("msg"));
                    LogUtil.i(TAG, "释放资源，关闭加载动画！");
                    if (intent.getExtras().containsKey("times")) {
                        times = 0;
                    }
                } else if (intent.getExtras().containsKey("updateApp")) {
                    DialogUtil.updateAPK(mContext);
                } else if (intent.getExtras().containsKey("repeatLogin")) {
                    LogUtil.e(TAG, "---repeatLogin 广播");
                } else if (intent.getExtras().containsKey("pay")) {
                    times = 0;
                    DialogUtil.dismissAnimationDialog();
                    CloseAd();
                    HintUtil.pay(intent.getExtras().getString("pay"), mContext);
                } else if (intent.getExtras().containsKey("realname")) {
                    times = 0;
                    DialogUtil.dismissAnimationDialog();
                    CloseAd();
                    HintUtil.realname(intent.getExtras().getString("realname"), mContext);
                } else if (intent.getExtras().containsKey("locking")) {
                    times = 0;
                    DialogUtil.dismissAnimationDialog();
                    CloseAd();
                    HintUtil.locking(intent.getExtras().getString("locking"), mContext);
                } else if (intent.getExtras().containsKey("MsgNum")) {
                    int msgNum = intent.getExtras().getInt("MsgNum");
                    if (FragmentMe.text_msg_number != null) {
                        FragmentMe.text_msg_number.setText(String.valueOf(msgNum));
                        FragmentMe.text_msg_number.setVisibility(View.VISIBLE);
                    }
                    if (text_me_msg_number != null) {
                        text_me_msg_number.setText(String.valueOf(msgNum));
                        text_me_msg_number.setVisibility(View.VISIBLE);
                    }
                    if (text_life_msg_number != null) {
                        text_life_msg_number.setVisibility(View.VISIBLE);
                    }
                } else if (intent.getExtras().containsKey("LifeMsg")) {
                    if (text_life_msg_number != null) {
                        text_life_msg_number.setVisibility(View.VISIBLE);
                    }
                } else if (intent.getExtras().containsKey("LifeMsgNum")) {
                    String sql = "select num from orgmsg where userId = '" + userId + "'";
                    int LifeMsgNum = SQLHelper.getUserOrgMsgNum(sql, mContext);
                    if (text_life_msg_number != null) {
                        if (LifeMsgNum != 0) {
                            text_life_msg_number.setVisibility(View.VISIBLE);
                        } else {
                            text_life_msg_number.setVisibility(View.GONE);
                        }
                    }
                } else if (intent.getExtras().containsKey("lockInfoBeen")) {//长按开门
                    DialogUtil.dismissDialog();
                    ArrayList<LockInfoBean> lockInfoBeen = (ArrayList<LockInfoBean>) intent.getExtras().getSerializable("lockInfoBeen");
                    if (lockInfoBeen == null || lockInfoBeen.size() == 0) return;
                    LocklistDialog.OnLockClickListener clickListener = new LocklistDialog.OnLockClickListener() {
                        @Override
                        public void getItem(LockInfoBean lockInfoBean, int position) {
                            longOpenLock(lockInfoBean);
                        }
                    };
                    Dialog dialog = new LocklistDialog(mContext, clickListener, lockInfoBeen, R.style.auth_dialog);
                    Window window = dialog.getWindow();
                    // 显示在屏幕底部
                    window.setGravity(Gravity.BOTTOM);
                    window.setWindowAnimations(R.style.mystyle);
                    if (!isFinishing()) {
                        dialog.show();
                    }
                } else if (intent.getExtras().containsKey("openCamera")) {
                    if (PhoneUtil.isTelephonyCalling(mContext)) {
                        return;
                    }
                    startCamera();
                } else if (intent.getExtras().containsKey("lockingmsg")) {
                    String lockingmsg = intent.getExtras().getString("lockingmsg");
                    String lockgrantId = intent.getExtras().getString("lockgrantId2");
                    lockingMsg(lockingmsg, lockgrantId);//解锁推送
                } else if (intent.getExtras().containsKey("authorize")) {
                    if (!intent.getExtras().containsKey("id")) {
                        showAuthorizeHint(intent.getExtras().getString("authorize"));//开门权限变动推送
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the value in single quotes and doubles any quote inside, so a'b becomes 'a''b';
     * String.valueOf turns a null argument into the text null.
     */
    private static String sqlText(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both startup requests are cancelled by the rule id they were sent with.
        unregisterReceiver(broadcastReceiver);
        // 取消volley请求
        RequestManager.cancelAll("/message/queryMessageByUser.do");
        RequestManager.cancelAll("/elock/grant/queryAllWaitConfirmGrantByUserId.do");
        if (bitmapCamera != null) {//关闭页关闭所有资源
            bitmapCamera.recycle();
            bitmapCamera = null;
        }
        // The static fields would otherwise keep this activity and its views reachable after it is
        // destroyed.
        if (instance != null) {
            instance = null;
        }
        if (text_me_msg_number != null) {
            text_me_msg_number = null;
        }
        if (text_life_msg_number != null) {
            text_life_msg_number = null;
        }
        if (mAdData != null) {
            mAdData.destroy();
        }
        // The countdown and the orientation listener are stopped so neither fires into a destroyed
        // activity.
        timer.cancel();
        if (mOrientationListener != null) {
            mOrientationListener.disable();
            mOrientationListener = null;
        }
        if (imgae_dialog != null && imgae_dialog.isShowing()) {
            imgae_dialog.dismiss();
        }
        if (pool != null) {
            pool.release();
        }
    }

    /**
     * Back opens the home screen instead of finishing, so the activity, its receiver and the
     * preloaded ads stay alive.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        } else { // 如果不是back键正常响应
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdData != null) {
            mAdData.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * A relaunch with the conflict extra set to true shows the forced-logout dialog, unless one is
     * already showing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.e(TAG, "---onNewIntent()--");
        showExceptionDialogFromIntent(intent);
    }

    private void showExceptionDialogFromIntent(Intent intent) {
        LogUtil.e(TAG, "showExceptionDialogFromIntent");
        if (!isConflictDialogShow && intent.getBooleanExtra("conflict", false)) {
            showExceptionDialog();
        }
    }

    /**
     * Sends the logout request first, then shows a non-cancelable dialog. When its listener
     * reports "2", the login screen starts in a fresh task and this activity finishes. Otherwise
     * isConflictDialogShow stays true and blocks a second dialog.
     */
    private void showExceptionDialog() {
        isConflictDialogShow = true;
        logout();
        if (!isFinishing()) {
            UpdateDialog.OnUpdateClickListener clickListener = new UpdateDialog.OnUpdateClickListener() {
                @Override
                public void getText(String data, int code) {
                    if (data == "2") {
                        isConflictDialogShow = false;
                        Intent intent = new Intent();
                        intent.setClass(mContext, LoginOneActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mContext.startActivity(intent);
                        overridePendingTransition(R.anim.base_slide_right_in,
                                R.anim.base_slide_remain);
                        ((Activity) mContext).finish();
                    }
                }
            };
            Dialog dialog = new UpdateDialog(mContext, clickListener, R.style.auth_dialog, 2);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Tap path after permissions; it only forwards.
     */
    private void openLock() {
        openTheLock();
    }

    /**
     * Tap open: Bluetooth, SIM, the 5 s window and authorization are checked in that order, and
     * each failure ends with a prompt or toast. Only when all pass is times stamped, the
     * in-progress dialog shown and WakeLockService started.
     */
    private void openTheLock() {
        OPEN_STEP = 0;
        // If Bluetooth is off, the system request is shown; onActivityResult then restarts from
        // getBLEPermission with OPEN_STEP 0.
        if (!BLEUtil.isEnabledBluetooth(mContext)) {//第二步：检查是否已经开启蓝牙
            turnOnBluetooth();
            return;
        }
        // The SIM check runs only when HttpUtil.open_lock_ischeck_sim is set: state 2 shows the
        // SIM dialog, state 0 asks for a card, and any other state continues.
        if (HttpUtil.open_lock_ischeck_sim) {//运营商检查
            imsi = sharedPre.getString("imsi", "");
            int simState = PhoneUtil.getSimState(mContext, imsi);
            if (simState == 2) {
                checkSIM();
                return;
            } else if (simState == 0) {
                ToastUtil.MyToast(mContext, "开门前请插入SIM卡");
                return;
            }
        }
        final long nowTimes = System.currentTimeMillis();
        if (nowTimes - times > maxtime) {//判断是否在开门间隔时间内
            // With no authorization at all, the upper hint is shown again; an authorization still
            // under review only gets a toast.
            if (!BLEUtil.isContainAuth(mContext)) {//第三步：检查是否有开门权限
                ToastUtil.MyToast(mContext, "您还没有申请过开门权限");
                rel_hint.setVisibility(View.VISIBLE);
                rel_hint_up.setVisibility(View.VISIBLE);
                rel_hint_down.setVisibility(View.GONE);
                return;
            } else if (!BLEUtil.isContainAuthed(mContext)) {
                ToastUtil.MyToast(mContext, "您的开门权限正在审核中，请耐心等待");
                return;
            }
            // Stamping times before the result arrives blocks repeat taps until the receiver
            // clears it or 5 s pass.
            times = nowTimes;
            adStep = step01;
            // step01 shows the animation and, when openDoorStatus is "1", a pooled ad.
            initAd("正在开门中");
            rstart = true;
            isOpen = true;

            LogUtil.i(TAG, "start WakeLockService2!");
            Intent wlsService = new Intent(mContext, WakeLockService.class);
            wlsService.setAction("com.servicestart");
            ServiceUtil.startService(mContext, wlsService);
        } else {
            ToastUtil.MyToast(mContext, "3S内只能手动开启一次门！");
        }
    }

    /**
     * Long-press path: the same Bluetooth and SIM checks as a tap, but no rate limit or
     * authorization check. It shows a loading dialog and starts ScanOpenBLEService, whose lock
     * list comes back as a lockInfoBeen broadcast.
     */
    private void longOpenScan() {
        if (!BLEUtil.isEnabledBluetooth(mContext)) {
            turnOnBluetooth();
            return;
        }
        if (HttpUtil.open_lock_ischeck_sim) {//运营商检查
            imsi = sharedPre.getString("imsi", "");
            int simState = PhoneUtil.getSimState(mContext, imsi);
            if (simState == 2) {
                checkSIM();
                return;
            } else if (simState == 0) {
                ToastUtil.MyToast(mContext, "开门前请插入SIM卡");
                return;
            }
        }
        DialogUtil.showLoadingDialog(mContext);
        Intent intent = new Intent(mContext, ScanOpenBLEService.class);
        ServiceUtil.setMyService(mContext, intent, 0);
    }

    /**
     * Opens the lock picked from the scan list. It uses the same 5 s window as a tap but only the
     * has-any-authorization check, then sends the lock's uniqueIdentiy to AlarmRecevier as an
     * explicit broadcast.
     */
    private void longOpenLock(LockInfoBean lockInfoBean) {
        final long nowTimes = System.currentTimeMillis();
        if (nowTimes - times > maxtime) {//判断是否在开门间隔时间内
            if (!BLEUtil.isContainAuth(mContext)) {//第三步：检查是否有开门权限
                ToastUtil.MyToast(mContext, "您还没有申请过开门权限");
                return;
            }
            times = nowTimes;
            adStep = step01;
            initAd("正在开门中");
            rstart = true;
            isOpen = true;
            //开启广播
            Intent broadcastIntent = new Intent(this, AlarmRecevier.class);
            broadcastIntent.setAction("sendbroadcast.action");
            Bundle bundle = new Bundle();
            bundle.putString("uniqueIdentiy", lockInfoBean.getUniqueIdentiy());
            broadcastIntent.putExtras(bundle);
            sendBroadcast(broadcastIntent);
        } else {
            ToastUtil.MyToast(mContext, "3S内只能手动开启一次门！");
        }
    }

    private void turnOnBluetooth() {
        // 先去打开蓝牙
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // setAction replaces ACTION_REQUEST_ENABLE, so the system shows the discoverable request,
        // which also turns Bluetooth on when it is off.
        intent.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
                BLUETOOTH_DISCOVERABLE_DURATION);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivityForResult(intent, REQUEST_CODE_BLUETOOTH_ON);
        } catch (SecurityException e) {
            // A SecurityException from the request becomes a toast asking the user to grant the
            // Bluetooth permission.
            toast("请在系统应用设置中赋予小石回家蓝牙权限");
        }

    }

    /**
     * Only an accepted discoverable request, whose resultCode is 250, resumes the open; a refusal
     * returns RESULT_CANCELED and nothing happens. Both OPEN_STEP values go through
     * getBLEPermission, so location and permission are checked again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_BLUETOOTH_ON
                && resultCode == BLUETOOTH_DISCOVERABLE_DURATION) {
            if (OPEN_STEP == 0) {
                getBLEPermission(OPEN_STEP);
            } else if (OPEN_STEP == 1) {
                getBLEPermission(OPEN_STEP);
            }
        }
    }

    /*
     * 接收到解锁提示消息的对话框
     */
    private void lockingMsg(String msg, final String lockgrantId) {
        // Choosing "1" opens ActivationPepActivity with the lockgrantId from the push.
        NewHintDialog.OnHintClickListener clickListener = new NewHintDialog.OnHintClickListener() {//创建监听
            @Override
            public void getText(String data, int code) {
                if (data == "1") {
                    Intent intent = new Intent(mContext, ActivationPepActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("lockgrantId", lockgrantId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        };
        Dialog dialog = new NewHintDialog(mContext, clickListener, R.style.auth_dialog, 1, msg);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Non-cancelable notice of a permission change; button code 1 dials a fixed number through
     * PhoneUtil.
     */
    private void showAuthorizeHint(String msg) {
        ResultTowDialog.OnResultClickListener clickListener = new ResultTowDialog.OnResultClickListener() {//创建监听
            @Override
            public void getText(String data, int code) {
                if (code == 1) {
                    PhoneUtil.callPhone("075500000000", mContext);
                }
            }
        };
        Dialog dialog = new ResultTowDialog(mContext, clickListener, R.style.auth_dialog, msg, 2);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    //拍照============
    private void startCamera() {
        // Releases any camera left from an earlier capture and frees the last photo before a new
        // one starts.
        if (camera != null) {
            if (isPreview) {
                camera.stopPreview();
            }
            camera.release();
            camera = null;
            isPreview = false;
        }
        if (bitmapCamera != null) {//释放上一张照片
            bitmapCamera.recycle();
            bitmapCamera = null;
        }
        // The photo is keyed to the last manual open time; if the receiver has already cleared
        // times, the key is 0.
        openImageTime = times;
        // Showing the view creates its surface, whose callback requests camera permission and then
        // calls initCamera.
        sView.setVisibility(View.VISIBLE);
        // If a listener is still set from a capture that never reached the picture callback, it is
        // turned off and no new one starts. Otherwise a fresh listener tracks the angle until the
        // picture is taken.
        if (mOrientationListener != null) {
            mOrientationListener.disable();
            mOrientationListener = null;
        } else {
            mOrientationListener = new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int orientation) {
                    orientations = orientation;
                    Log.d(TAG, "现在是横屏" + orientation);
                }
            };
            mOrientationListener.enable();
        }
    }

    /**
     * Opens the front camera, starts the preview on the surface and takes one picture 800 ms
     * later; isPreview blocks a second start while a preview is running.
     */
    void initCamera() {
        if (isPreview) return;
        // Build.VERSION_CODES.M is 23, so the runtime check runs on 24 and later; on 23 and below
        // the camera is opened directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            String[] PERMISSIONS_STORAGE = {
                    Manifest.permission.CAMERA
            };
            if (ContextCompat.checkSelfPermission(mContext, PERMISSIONS_STORAGE[0]) == PackageManager.PERMISSION_GRANTED) {
                camera = CameraUtil.openFrontFacingCameraGingerbread(Camera.CameraInfo.CAMERA_FACING_FRONT);
            } else {
                // Without permission, the request is made and the view hidden. camera is normally
                // still null then, so the toast below also shows and no photo is taken.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                sView.setVisibility(View.GONE);
            }
        } else {
            camera = CameraUtil.openFrontFacingCameraGingerbread(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
        if (camera == null) {
            ToastUtil.MyToast(mContext, "摄像头被占用,摄像头权限没打开！");
            sView.setVisibility(View.GONE);
            return;
        }
        if (isPreview) return;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewFpsRange(4000, 10000);
        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setPreviewSize(480, 480);
        parameters.set("jpeg-quality", 100);
        parameters.setPictureSize(screenWidth, screenHeight);
        try {
            camera.setPreviewDisplay(surfaceHodler);
            // Rotates only the on-screen preview; the saved picture is rotated later, using the
            // orientation listener's angle.
            camera.setDisplayOrientation(90);// 预览旋转90度
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
        isPreview = true;
        // The 800 ms delay lets the preview start before the shot; the null check covers the
        // camera being released in between, such as when the surface is destroyed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (camera != null) {
                    CameraUtil.setCameraSound(true, mContext);
                    camera.takePicture(null, null, jpeg);
                }
            }
        }, 800);
    }

    /**
     * Turns the JPEG bytes into a rotated bitmap and hands it to zipBitmapLuban. It then stops the
     * preview and hides the view, which destroys the surface and releases the camera. Decode
     * errors are printed, but the cleanup after the try still runs.
     */
    Camera.PictureCallback jpeg = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                if (mOrientationListener != null) {
                    mOrientationListener.disable();
                    mOrientationListener = null;
                }
                bitmapCamera = BitmapFactory.decodeByteArray(data, 0, data.length);
                // orientations holds the listener's last angle in degrees and keeps its previous
                // value if the listener never fired; the platform reports -1 when the device lies
                // flat.
                bitmapCamera = BitmapUtil.rotateImage02(bitmapCamera, orientations);
                zipBitmapLuban();
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera.stopPreview();
            isPreview = false;
            sView.setVisibility(View.GONE);
            CameraUtil.setCameraSound(false, mContext);
        }
    };

    /**
     * Saves the photo to a new file, compresses it with Luban, then links the result to the open
     * record in lockimage.
     */
    void zipBitmapLuban() {
        File file = FileUtil.saveImagePath(mContext, "et", "image");
        if (file != null) {
            // If writing fails, nothing is compressed and no row is created.
            if (!BitmapUtil.saveBitmapFile(bitmapCamera, file)) {
                return;
            }
            // ignoreBy(300) leaves files under 300 KB uncompressed; the listener runs once the
            // result file is ready.
            Luban.with(mContext).load(file).ignoreBy(300)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {//压缩成功后回调
                            Bitmap bitmap = null;
                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                            BitmapUtil.saveBitmapFile(bitmap, FileUtil.saveImagePath(mContext, "et", "image"));
                            try {
                                if (bitmapCamera != null) {
                                    bitmapCamera.recycle();
                                }
                            } catch (Exception e) {
                                LogUtil.e(e.getMessage());
                            }
                            bitmapCamera = null;
                            String sql = "select * from lockimage where userId = '" + userId + "' and num = '" + openImageTime + "'";
                            LockImageBean lockImageBean = SQLHelper.getLockImageBean(sql, mContext);
                            boolean isTimeOut = false;
                            // A photo more than 20 s after openImageTime counts as late. For
                            // example, key 100000 and now 121000 give 21000 > 20000, so a new row
                            // is inserted instead of completing the existing one.
                            if (System.currentTimeMillis() - openImageTime > 20 * 1000) {
                                isTimeOut = true;
                            }
                            // Completing an existing row, which the receiver inserted with the
                            // lock data, sets the path and starts the upload. Otherwise a row with
                            // the path and empty lock fields waits for the receiver to fill it in
                            // and upload.
                            if (lockImageBean != null && !isTimeOut) {
                                String sql2 = "update lockimage set path = '" + file.getPath() + "' where userId = '" + userId + "' and num = '" + openImageTime + "'";
                                SQLHelper.updateData(sql2, mContext);
                                uploadfile(file, lockImageBean.getLockId(), lockImageBean.getLockgrantId(), lockImageBean.getRecordTime(), openImageTime);
                            } else {
                                SQLHelper.updateData("insert into lockimage values(null,'" + userId + "','" + "" + "','" +
                                        "" + "','" + "" + "','" + file.getPath() + "','" + openImageTime + "')", mContext);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On a compression error the bitmap is freed and the uncompressed file
                            // deleted, so no row points at it.
                            if (bitmapCamera != null) {
                                bitmapCamera.recycle();
                            }
                            bitmapCamera = null;
                            FileUtil.deleteFile(file);
                        }
                    }).launch();
        }
    }

    /*
     * 运营商检查
     */
    public void checkSIM() {
        // HintDialog type 8 is the SIM notice; choosing "1" opens CheckImsiActivity.
        HintDialog.OnHintClickListener clickListener = new HintDialog.OnHintClickListener() {//创建监听
            @Override
            public void getText(String data, int code) {
                if (data == "1") {
                    Intent intent = new Intent(mContext, CheckImsiActivity.class);
                    startActivity(intent);
                }
            }
        };
        Dialog dialog = new HintDialog(mContext, clickListener, R.style.auth_dialog, 8);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /*
     * 检查版本
     */
    public void getApkVersion() {
        // Fetches version info as JSON from the server. statusCode 200 leads to the version
        // comparison; any other code leads to a toast with the server's message.
        String urlString = HttpUtil.url + "/apk/androidversion.txt";
        LogUtil.d(TAG, urlString);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, urlString, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(TAG, response.toString());
                        DialogUtil.dismissDialog();
                        try {
                            int code = response.getInt("statusCode");
                            if (code == 200) {
                                JSONObject versionJson = response
                                        .getJSONObject("params").getJSONObject("version");
                                final String yzversion = versionJson.getString("yzversion");
                                final String yzminversion = versionJson.getString("yzminversion");
                                final String ip = versionJson.getString("httpheader");
                                final String apklength = versionJson.getString("apklength");
                                LogUtil.e(TAG + "=", "yzversion=" + yzversion + " yzminversion=" + yzminversion
                                        + " ip=" + ip + " apklength=" + apklength);
                                // The minimum version is checked first, calling updateAPK when
                                // VersionUtil reports an update for it. Only if that check fails
                                // is the latest version compared, which can lead to updateAPK2.
                                VersionUtil.isUpdateApk(yzminversion, mContext, new ModelCallBack<Void>() {
                                    @Override
                                    public void onResponse(Void response) {
                                        DialogUtil.updateAPK(mContext, ip, yzminversion, apklength);
                                    }

                                    @Override
                                    public void onFail(ModelException exception) {
                                        VersionUtil.isUpdateApk(yzversion, mContext, new ModelCallBack<Void>() {
                                            @Override
                                            public void onResponse(Void response) {
                                                DialogUtil.updateAPK2(mContext, ip, yzversion, apklength);
                                            }

                                            @Override
                                            public void onFail(ModelException exception) {

                                            }
                                        });
                                    }
                                });
                            } else {
                                String content = response.getString("message");
                                ToastUtil.MyToast(mContext, content);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.i(TAG, "连接失败：" + error);
                DialogUtil.dismissDialog();
            }
        });
        // 15000 ms timeout, no retries and a backoff multiplier of 1.0, so one slow response is
        // simply lost.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        mQueue.add(jsonRequest);
    }

    /*
     * 查询所有消息==========================================
     */
    public void queryMessageByUser() {
        // Without a logged-in user no request is sent; results arrive in onCallBack under this
        // rule id.
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", userId);
        RequestUtil.sendRequest(this, params, new TextListParser(),
                "/message/queryMessageByUser.do", this);
    }

    /*
     * 查询待审核的开门权限推送标签。==========================================
     */
    public void CheckAutn() {
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // A page size of 999 on page 1 fetches every pending authorization in one call.
        params.put("_pageSize", String.valueOf(999));
        params.put("_pageNo", String.valueOf(1));
        RequestUtil.sendRequest(this, params, new AuthPepListParser(),
                "/elock/grant/queryAllWaitConfirmGrantByUserId.do", this);
    }

    /*
    * 退出登录
    */
    public void logout() {
        // The account comes from etnum in the shared preferences helper; the response reaches
        // onCallBack, but no branch there handles its rule id.
        Map<String, String> params = new HashMap<>();
        params.put("account",
                SharedPreferencesUtil.getInstance(mContext).getString("etnum", ""));
        params.put("childtype", String.valueOf(3));
        RequestUtil.sendRequest(this, params, new ParserBase(), "/etuser/logout.do", this);
    }

    /**
     * Routes responses by rule id; any statusCode other than 200 is ignored.
     */
    @Override
    public void onCallBack(String ruleId, ResponseBase resp) {
        if (resp.statusCode == 200) {
            if (ruleId.equals("/message/queryMessageByUser.do")) {
                ResTextList responseContent = (ResTextList) resp;
                LogUtil.i(TAG, "推送条目" + responseContent.getContent().size());
                if (responseContent.getContent().size() > 0) {//如果消息列表不为空，则解析消息列表
                    // A ThreadPoolManager is created for each response, and each message string is
                    // handed to MqttUtil as its own task on it.
                    ThreadPoolManager pool = new ThreadPoolManager();
                    for (int i = 0; i < responseContent.getContent().size(); i++) {
                        final String content = responseContent.getContent().get(i);
                        LogUtil.i("fsdf", content);
                        pool.execute(new Runnable() {
                            @Override
                            public void run() {
                                MqttUtil.AnalysisMqttJSON(content, mContext, false);
                            }
                        });
                    }
                }
            } else if (ruleId.equals("/elock/grant/queryAllWaitConfirmGrantByUserId.do")) {
                ResAuthPepList AuthPepResult = (ResAuthPepList) resp;
                LogUtil.i(TAG, "待审核数量" + AuthPepResult.getContent().size());
                // Any pending authorization opens CheckAuthActivity, passing the whole list as a
                // serializable extra.
                if (AuthPepResult.getContent().size() > 0) {
                    Intent intent1 = new Intent(mContext, CheckAuthActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("authPeps", (Serializable) AuthPepResult.getContent());
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                }
            }
        }
    }


    /**
     * Sends the photo and its lock data to the record image endpoint as a multipart request; the
     * sign value is computed over the other four parameters and the token before it is added. On
     * statusCode 200 the local file and its lockimage row, matched by num = time, are deleted; on
     * any failure both stay.
     */
    public void uploadfile(final File file, String lockId, String lockgrantId, String recordTime, final long time) {
        String urlString = HttpUtil.url + "/et2/recordimg/uploadRecordImg.do";
        Map<String, String> params = new HashMap<>();
        params.put("lockId", lockId);
        params.put("lockgrantId", lockgrantId);
        params.put("userId", userId);
        params.put("recordTime", recordTime);
        SignatureUtil signatureUtil = new SignatureUtil(params, HttpUtil.token);
        params.put("sign",
                signatureUtil.doSignature());
        LogUtil.i(TAG, urlString + "  file.getPath()=" + file.getPath());
        MultipartRequest multi = new MultipartRequest(urlString, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.i(TAG, "图片上传连接失败：" + error);
                LogUtil.i(TAG, "Path = " + file.getPath());
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.i(TAG, response);
                DialogUtil.dismissDialog();
                try {
                    JSONObject responseJson = new JSONObject(response);
                    int statusCode = responseJson.getInt("statusCode");
                    if (statusCode == 200) {
                        LogUtil.i(TAG, "图片上传成功" + responseJson.toString());
                        FileUtil.deleteFile(file);
                        SQLHelper.updateData("delete from lockimage where userId = '" + userId + "' and num = '" + time + "'", mContext);
                    } else {
                        LogUtil.i(TAG, "图片上传连接失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "file", file, params
        );
        // No retries, so a failed upload is not resent here.
        multi.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        mQueue.add(multi);
    }

    /**
     * Startup cleanup of lockimage in two passes: incomplete rows first, then complete rows whose
     * photo file is gone.
     */
    private void deleteLockimage() {
        String sql1 = "select * from lockimage where userId = '" + userId + "' and (trim(path) = '' or trim(recordTime) = '') ";
        ArrayList<LockImageBean> lockImageBeans1 = SQLHelper.getLockImageBeans(sql1, mContext);
        if (lockImageBeans1.size() != 0) {
            Iterator<LockImageBean> it1 = lockImageBeans1.iterator();
            while (it1.hasNext()) {
                LockImageBean lockImageBean = it1.next();
                // A row with no path is deleted by matching its path value. A row with a path but
                // no recordTime is deleted by matching its recordTime value, and its photo file is
                // removed.
                if (StringUtils.isEmpty(lockImageBean.getPath())) {
                    SQLHelper.updateData("delete from lockimage where userId = '" + userId + "' and path = '" + lockImageBean.getPath() + "'", mContext);
                } else if (StringUtils.isEmpty(lockImageBean.getRecordTime())) {
                    SQLHelper.updateData("delete from lockimage where userId = '" + userId + "' and recordTime = '" + lockImageBean.getRecordTime() + "'", mContext);
                    FileUtil.deleteFile(new File(lockImageBean.getPath()));
                }
            }
        }
        // Complete rows keep their upload data; only those whose file no longer exists are
        // deleted, matched by recordTime.
        String sql2 = "select * from lockimage where userId = '" + userId + "' and trim(path) != '' and trim(recordTime) != ''";
        ArrayList<LockImageBean> lockImageBeans2 = SQLHelper.getLockImageBeans(sql2, mContext);
        if (lockImageBeans2.size() != 0) {
            Iterator<LockImageBean> it2 = lockImageBeans2.iterator();//删除文件已不存在的记录
            while (it2.hasNext()) {
                LockImageBean lockImageBean = it2.next();
                File file = new File(lockImageBean.getPath());
                if (!file.isFile() || !file.exists()) {
                    SQLHelper.updateData("delete from lockimage where userId = '" + userId + "' and recordTime = '" + lockImageBean.getRecordTime() + "'", mContext);
                    FileUtil.deleteFile(new File(lockImageBean.getPath()));
                }
            }
        }
    }
}
