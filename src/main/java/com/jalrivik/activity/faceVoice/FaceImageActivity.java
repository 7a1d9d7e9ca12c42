/*
 * Polls a face-capture server every two seconds for the devices passed in the launching intent.
 * New records are merged into an accumulated list, and the newest record's time and visit count
 * are shown. A greeting sound may be played, and a floating-window service is kept in step. The
 * Runnable drives httpValue. Its callback feeds setValue and the adapter, with the `time` cursor
 * passed from each response to the next request. The back key and refresh button open an
 * exit-or-background dialog whose buttons land in onClick. onDestroy stops polling, sounds, the
 * receiver and the service.
 */
package com.jalrivik.activity.faceVoice;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrivik.activity.R;
import com.jalrivik.adapter.faceAdapter.FaceSmallIMageRecyclerAdapter;
import com.jalrivik.model.FaceImageBean;
import com.jalrivik.model.net.APIService;
import com.jalrivik.model.net.BaseModel;
import com.jalrivik.model.net.CommonCallback;
import com.jalrivik.model.net.HttpResult;
import com.jalrivik.service.WindowFloatService;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.CommonUtils;
import com.jalrivik.util.DataUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.audio.PlaySoundManager;
import com.jalrivik.util.ppwindow.PopupWindowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 人脸抓拍主界面
 */
public class FaceImageActivity extends UIActivity implements View.OnClickListener {

    private String TAG = "FaceImageActivity";

    private ImageView ivImage, ivRefresh, imageClean;
    private RecyclerView mRecyclerView;
    private LinearLayout llBigImage;
    private ImageView bigPhoto;
    private TextView tvPersonState, tvBigTime, tvNewTime, tvVisitCount;
    private ImageView ivCancel;
    private RelativeLayout llImage;
    /**
     * lock_list comes from the "lock_list" intent extra and is sent as "device-list"; time is the
     * request cursor, replaced by the server-returned time after each successful poll.
     */
    private String lock_list = "", orgId = "", time = "", oldtime = "";
    private String imageUriList;
    private FaceSmallIMageRecyclerAdapter adapter;
    /**
     * Every distinct record seen since launch accumulates here; this list backs the adapter, and
     * duplicates are filtered with contains, so DataBean equality decides what counts as new.
     */
    private List<FaceImageBean.DataBean> saveDatas = new ArrayList<>();
    private List<String> imageUris = new ArrayList<>();
    private Handler handler;
    private static final int TIME_VALUE = 2000;

    /**
     * Uses elapsedRealtime, so wall-clock changes do not affect it; playSound refreshes it on
     * every playback.
     */
    private long mLastPlayTime = SystemClock.elapsedRealtime();
    private static final long CLICK_DELAY_MIN = 1000;
    private boolean isSoundOn = true;

    private List<FaceImageBean.DataBean> datas = new ArrayList<>();
    /**
     * Holds only the records that were new in the latest successful poll; it is cleared at the
     * start of each success callback.
     */
    private List<FaceImageBean.DataBean> videoDatas = new ArrayList<>();
    /**
     * Set when a new record passes getContentTwoTime, and reset by setValue after at most one
     * sound, so a batch produces a single announcement.
     */
    private boolean playVideo = false;

    private Button cancelChange, sure;

    private SharedPreferences.Editor editor;

    private ImageView ivPhoto;
    private TextView tvTime;

    private FaceImageBean faceImageDatas;

    private InnerRecevier innerReceiver;

    /**
     * Counts taps on imageClean: taps 1 to 10 raise it from 0 to 10, and the eleventh tap clears
     * the cache and resets it.
     */
    private int cleanNumber = 0;
    private PlaySoundManager mSoundManager;
    private PopupWindowUtil popupWindow;

    /**
     * Stays null until the service binds; every use below checks for null first.
     */
    public WindowFloatService mRunnerService = null;

    /**
     * Unwraps the service instance from its binder; disconnect leaves the old reference in place.
     */
    public ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            WindowFloatService.ServiceBinder mRunnerServiceBinder = (WindowFloatService.ServiceBinder) service;
            mRunnerService = mRunnerServiceBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_image);
        // Views must exist before loadData, which reads ivPhoto and hands saveDatas to the
        // adapter.
        initViews();
        loadData();
        LogUtil.e(TAG, " onCreate");
        innerReceiver = new InnerRecevier();
        // Listens for the close-system-dialogs broadcast so a Home press can show the floating
        // view; unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        //注册广播
        registerReceiver(innerReceiver, intentFilter);

    }

    protected void initViews() {
        ivImage = (ImageView) getView(R.id.ivImage);
        ivRefresh = (ImageView) getView(R.id.ivRefresh);
        imageClean = (ImageView) getView(R.id.imageClean);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        llBigImage = (LinearLayout) getView(R.id.llBigImage);
        llBigImage.setVisibility(View.GONE);
        tvPersonState = (TextView) getView(R.id.tvPersonState);
        tvBigTime = (TextView) getView(R.id.tvBigTime);
        ivCancel = (ImageView) getView(R.id.ivCancel);
        bigPhoto = (ImageView) getView(R.id.bigPhoto);
        llImage = (RelativeLayout) getView(R.id.llImage);
        tvNewTime = (TextView) getView(R.id.tvNewTime);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new FaceSmallIMageRecyclerAdapter(mContext);
        mRecyclerView.setAdapter(adapter);

        ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
        tvTime = (TextView) findViewById(R.id.tvTime);

        tvVisitCount = (TextView) findViewById(R.id.tvVisitCount);
        // The popup's cancelChange and sure buttons are not wired here; cancelUserApplyPop
        // attaches them each time the dialog is built.
        setOnClickListener((View.OnClickListener) mContext, R.id.ivRefresh, R.id.imageClean, R.id.llBigImage, R.id.ivCancel);

    }

    /**
     * Prepares the request cursor, the empty record list and the sounds, then starts polling;
     * sounds must be loaded first because the first poll may already call setValue.
     */
    protected void loadData() {
        int width = ivPhoto.getWidth();
        int height = ivPhoto.getHeight();
        // Sets the smaller measured side as the minimum for the other dimension, e.g. 300x200
        // gives a minimum width of 200.
        if (width > height) {
            ivPhoto.setMinimumWidth(height);
        } else {
            ivPhoto.setMinimumHeight(width);
        }
        lock_list = getIntent().getStringExtra("lock_list");
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        orgId = sharedPreferences.getString("orgId", "");

        if (TextUtils.isEmpty(time)) ;
        // The first request carries the launch time in yyyy-MM-dd HH:mm:ss form; later requests
        // use the server's returned time.
        time = CommonUtils.getDate("yyyy-MM-dd HH:mm:ss", "" + System.currentTimeMillis());
        LogUtil.i(TAG, "timeCurrent=" + time);
        if (saveDatas == null) {
            saveDatas = new ArrayList<>();
        } else {
            saveDatas.clear();
        }
        if (adapter != null) {
            adapter.setData(saveDatas);
        }
        LogUtil.i(TAG, "size=" + saveDatas.size());

        mSoundManager = new PlaySoundManager(this);
        loadSounds();
        handler = new Handler();
        // post rather than postDelayed, so the first poll runs immediately and each later one
        // comes TIME_VALUE ms after the previous run.
        handler.post(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e(TAG, " onResume=" + mRunnerService);
        // Binds when not yet connected; otherwise hides the floating view, since the activity
        // itself is visible again.
        if (mRunnerService == null) {
            connectToService(this);
        } else {
            mRunnerService.hintView();
            LogUtil.e(TAG, " onResume关闭");
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e(TAG, " onStop");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e(TAG, " onPause");
    }

    /**
     * Handles both the activity's own views and the two popup buttons.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        switch (i) {
            case R.id.ivRefresh:
                cancelUserApplyPop();
                break;
            case R.id.imageClean:
                if (cleanNumber >= 10) {
                    cleanNumber = 0;
                    saveDatas.clear();
                    adapter.setData(saveDatas);
                    // Saving the emptied list under the orgId key overwrites whatever DataUtil had
                    // stored for that organisation.
                    DataUtil.saveObject(saveDatas, orgId);
                    ToastUtil.MyToast(mContext, "图片缓存清除成功");
                } else {
                    cleanNumber++;
                }
                break;
            case R.id.llBigImage:
            case R.id.ivCancel:
                llBigImage.setVisibility(View.GONE);
                break;
            // The "退出" button closes the dialog and ends the activity, which runs onDestroy and
            // stops the service.
            case R.id.cancelChange:
                popupWindow.dismiss();
                finish();
                break;
            // The "后台运行" button shows the floating window and sends the task back without
            // finishing, so the handler keeps polling in the background.
            case R.id.sure:
                popupWindow.dismiss();
                if (mRunnerService != null) {
                    mRunnerService.showView();
                }
                moveTaskToBack(true);
                break;

        }
    }

    /**
     * 绑定Service
     *
     * @param mContext
     */
    public void connectToService(Context mContext) {
        // When the service has not been started, nothing is bound, mRunnerService stays null and
        // the next onResume tries again.
        if (!WindowFloatService.isStarted) {
            return;
        }
        mContext.bindService(new Intent(mContext, WindowFloatService.class),
                mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void loadSounds() {
        // Releasing first keeps repeated loads from stacking duplicate sounds; setValue only plays
        // welcome_home and welcome_to_visit.
        mSoundManager.releaseAll();
        mSoundManager.addPlaySound(R.raw.please_register);
        mSoundManager.addPlaySound(R.raw.welcome_home);
        mSoundManager.addPlaySound(R.raw.welcome_to_visit);
        mSoundManager.addPlaySound(R.raw.watarfall);

    }

    // 每隔 TIME_VALUE 毫秒轮询一次抓拍数据
    Runnable runnable = new Runnable() {
        // Reschedules itself whether or not the request has returned; only removeCallbacks in
        // onDestroy stops the loop.
        public void run() {
            httpValue();
            handler.postDelayed(this, TIME_VALUE);
        }
    };

    private void httpValue() {
        // Without a device list, a toast appears on every two-second tick and no request is sent.
        if (TextUtils.isEmpty(lock_list)) {
            ToastUtil.MyToast(mContext, "请重新选择抓拍机");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("device-list", lock_list);
        map.put("time", time);
        // BaseModel.getParam builds the final request parameters from device-list and time.
        Map<String, String> params = BaseModel.getParam(mContext, map);
        APIService apiService;
        // Which of retrofitUtil's two services is used depends on the configured
        // HttpUtil.url_server.
        if (HttpUtil.url_server.equals("https://faceserver.example:8443")) {
            apiService = retrofitUtil.getService();
        } else {
            apiService = retrofitUtil.getService1();
        }

        // A null service skips this poll only; the next tick tries again.
        if (apiService == null) return;
        apiService.queryELockFaceQuery(params).enqueue(new CommonCallback<FaceImageBean>() {
            @Override
            public void onSuccess(HttpResult<FaceImageBean> result) {
                faceImageDatas = result.getParams();
                // Returning early leaves time unchanged, so the next poll repeats the same cursor.
                if (faceImageDatas == null) {
                    return;
                }
                datas = faceImageDatas.data;
                // The cursor advances even when the response carries no records.
                time = faceImageDatas.time;
                boolean tag = false;
                videoDatas.clear();
                if (datas != null && datas.size() > 0) {
                    // arraysList is applied to the incoming list here, and to saveDatas and
                    // videoDatas after merging, so index 0 below follows that ordering.
                    FaceImageBean.DataBean.arraysList(datas);
                    for (int i = 0; i < datas.size(); i++) {
                        FaceImageBean.DataBean dataBean = datas.get(i);
                        // A record already in saveDatas is neither shown nor announced again, even
                        // if the server returns it in a later window.
                        if (!saveDatas.contains(dataBean)) {
                            tag = true;
                            saveDatas.add(dataBean);
                            videoDatas.add(dataBean);
                            if (FaceImageBean.DataBean.getContentTwoTime(dataBean.createTime, dataBean.visitTime)) {
                                LogUtil.e(TAG, "imageUrl=" + dataBean.photoUri);
                                playVideo = true;
                            }
                        }
                        LogUtil.i(datas.get(i).toString());
                    }
                    FaceImageBean.DataBean.arraysList(saveDatas);
                    FaceImageBean.DataBean.arraysList(videoDatas);

                    // The header and the floating window update only when at least one record is
                    // new, using the first of this poll's new records.
                    if (tag) {
                        if (videoDatas != null) {
                            if (videoDatas.size() > 0) {
                                setValue(videoDatas.get(0));

                            } else {
                                setValue(saveDatas.get(0));
                            }
                        } else {
                            setValue(saveDatas.get(0));
                        }
                    }
                    // The adapter always receives the full accumulated list, not just this poll's
                    // additions.
                    if (adapter != null) {
                        adapter.setData(saveDatas);
                    }
                    boolean scrollState = mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
                    int size = llBigImage.getVisibility();
                }
            }

            @Override
            public void onError(HttpResult<FaceImageBean> result) {
                super.onError(result);
                // Failures only show a toast; polling continues on the next tick.
                ToastUtil.MyToast(FaceImageActivity.this.mContext, result.getMsg());
            }

            @Override
            public void onFinalFail(int errorCode) {
                super.onFinalFail(errorCode);
                ToastUtil.MyToast(FaceImageActivity.this.mContext, errorCode + "：服务器请求失败！");
            }

            @Override
            public void onFinal() {
                super.onFinal();
            }
        });
    }

    /**
     * 0：访客
     * 1：已登记住户
     * 2：重点
     * 3：未登记住户  2 和 3 按5次 5次以上为2   5次以下为3
     * 4：未知人员  首次
     */
    public static int getState(FaceImageBean.DataBean dataBean) {
        int personState = 0;//0陌生人 1可信任
        int compareState = dataBean.compareState;//0：没有人脸比对   1：有白名单内人脸  2：有非白名单内人脸
        personState = dataBean.personState;//0：陌生人 1：可信任人（白名单人员）
        int visitCount = dataBean.visitCount;//拜访次数
        boolean value1 = personState == 1;//1：已登记住户
        boolean value2 = (personState == 0) & (visitCount > 5);//2：重点人员
        boolean value3 = (personState == 0) & !(visitCount > 5);//3：未登记住户
        boolean value4 = visitCount == 0;//4：首次未知人员
        if (value1) {
            return 1;
        }
        if (value2) {
            return 2;
        }
        if (value3) {

            return 3;
        }
        if (value4) {
            return 4;
        }
        return 0;
    }


    /**
     * Uses captureTotal, not visitCount, for the label and the sound. For example, 8 shows "已登记住户"
     * with welcome_home, while 7 shows "访客  近期内通行7次" with welcome_to_visit. The floating service
     * receives the getState result, captureTotal and the visit time.
     */
    private void setValue(FaceImageBean.DataBean dataBean) {
        String timeCurrent = dataBean.visitTime;
        Integer visitCount = dataBean.captureTotal;
        if (!TextUtils.isEmpty(dataBean.visitTime)) {
            tvNewTime.setText(timeCurrent + "");
        }

        int state = FaceImageActivity.getState(dataBean);
        if (mRunnerService != null) {
            mRunnerService.setValueUpdater(state, dataBean.captureTotal, timeCurrent);
        }
        LogUtil.i(TAG, " 语音播报playVideo=" + playVideo + "  state=" + state + " capture=" + dataBean.captureTotal);
        if (visitCount != null && visitCount > 7) {
            tvVisitCount.setText("已登记住户");
            if (playVideo) {
                playSound(R.raw.welcome_home);
            }
        } else {
            // A missing captureTotal is shown as 0 passes.
            if (visitCount == null) {
                visitCount = 0;
            }
            tvVisitCount.setText("访客  近期内通行" + visitCount + "次");
            if (playVideo) {
                playSound(R.raw.welcome_to_visit);
            }
        }
        playVideo = false;
    }

    private void playSound(int soundId) {
        if (isSoundOn) {
            // Stopping all sounds first keeps a new greeting from overlapping one still playing.
            mSoundManager.stopSoundAll();
            mSoundManager.play(soundId, false);
            mLastPlayTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callbacks stops the polling loop; nulling the handler drops the activity's
        // reference to it.
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
        }
        mSoundManager.releaseAll();

        // The floating view is hidden before unbinding, while the service reference is still
        // usable.
        if (mServiceConnection != null && mRunnerService != null) {
            mRunnerService.hintView();
            unbindService(mServiceConnection);
            mRunnerService = null;
            LogUtil.i("UpdataService", "unbindService");
        }

        unregisterReceiver(innerReceiver);

        // Clearing isStarted makes later connectToService calls return without binding until the
        // flag is set again.
        WindowFloatService.isStarted = false;
        Intent intent = new Intent(mContext, WindowFloatService.class);
        stopService(intent);
    }

    //广播接受者
    class InnerRecevier extends BroadcastReceiver {
        // 广播 Intent 中携带原因的 extra 键
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        // 长按Home键 的reason
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        /**
         * Only the homekey reason acts, by showing the floating view; the recentapps reason is
         * matched but does nothing.
         */
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 如果是 “Intent.ACTION_CLOSE_SYSTEM_DIALOGS” 广播
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        // 短按Home 键
                        if (mRunnerService != null) {
                            mRunnerService.showView();
                        }
                    } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        // 长按 Home 键 或者 activity 切换键
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                cancelUserApplyPop();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Any dialog still showing is dismissed first, so only one is open. The buttons are
     * re-inflated and reassigned each time, and their clicks go to this activity's onClick.
     */
    private void cancelUserApplyPop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View popupView = getLayoutInflater().inflate(R.layout.item_dialog_all, null);
        cancelChange = (Button) popupView.findViewById(R.id.cancelChange);
        sure = (Button) popupView.findViewById(R.id.sure);
        TextView title = (TextView) popupView.findViewById(R.id.tvDialogTitle);
        TextView tvHint = (TextView) popupView.findViewById(R.id.tvHint);
        title.setText("提示");
        tvHint.setText("是否退出当前页面？");
        cancelChange.setText("退出");
        sure.setText("后台运行");
        cancelChange.setOnClickListener(this);
        sure.setOnClickListener(this);
        popupWindow = PopupWindowUtil.getCommonCenterInPopup04(popupView, FaceImageActivity.this, true);

    }
}
