/*
 * Shows live face-capture results for the selected capture devices, polling the server every two
 * seconds. Each reply's entries are merged into a list that persists across polls and feeds the
 * thumbnail adapter. The newest suitable entry fills the header text, is passed to the
 * floating-window service and may trigger a voice prompt. The Back key and the refresh icon open
 * an exit dialog. That dialog can either finish the page or send it to the background with the
 * floating window shown, and the Home key also shows that window.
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

public class FaceImageActivity002 extends UIActivity implements View.OnClickListener {
    private String TAG="FaceImageActivity";
    private TextView tvVisitCount,tvNewTime,tvTime,tvPersonState,tvBigTime;
    private ImageView ivImage,ivPhoto,ivCancel,bigPhoto,ivRefresh,imageClean;
    private RecyclerView mRecyclerView;
    /**
     * Counts taps on the clean icon; the eleventh tap (after ten increments reach 10) clears the
     * cached faces and resets it to 0.
     */
    private int cleanNumber=0;
    private Handler handler;
    private PopupWindowUtil popupWindow;
    private Button cancelChange,sure;
    private InnerRecevier innerReceiver;
    /**
     * Delay in milliseconds between the end of one poll cycle and the next.
     */
    private final static int TIME_VALUE=2000;
    private LinearLayout llBigImage;
    private RelativeLayout llImage;
    /**
     * lock_list comes from the launching intent and orgId from the "UserLogin" preferences; time
     * is the timestamp sent with each query and is replaced by the server's time after every
     * successful reply.
     */
    private String lock_list="",orgId="",time="",oldtime="";
    private String imageUriList;
    /** 弹出 视图的 适配器**/
    private FaceSmallIMageRecyclerAdapter adapter;
    /**
     * All distinct entries received since the page was opened; it is the list shown by the adapter
     * and the source for the header when no entry qualifies for a voice prompt.
     */
    private List<FaceImageBean.DataBean> saveDatas=new ArrayList<>();
    private List<String> imageUris=new ArrayList<>();
    private SharedPreferences.Editor editor;

    // 最小点击间隔时间,两次点击时间小于这个时间认为是重复点击（快点）
    private static final long CLICK_DELAY_MIN = 1000;
    private long mLastPlayTime = SystemClock.elapsedRealtime();
    private PlaySoundManager mSoundManager;
    /**
     * Gates playSound; nothing in this class turns it off, so prompts always play when requested.
     */
    private boolean isSoundOn=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_image);
        initViews();
        // loadData starts the polling loop, so views must already be bound by initViews before it
        // runs.
        loadData();
        LogUtil.e(TAG," onCreate");
        innerReceiver = new InnerRecevier();
        /* 动态注册系统Home事件广播接收器 */
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(innerReceiver, homeFilter);
    }

    /**
     * 界面初始化 view
     */
    protected void initViews() {
        ivImage=(ImageView)getView(R.id.ivImage);
        ivRefresh=(ImageView)getView(R.id.ivRefresh);
        imageClean=(ImageView)getView(R.id.imageClean);
        mRecyclerView = (RecyclerView)findViewById(R.id.recyclerview);
        llBigImage=(LinearLayout)getView(R.id.llBigImage);
        llBigImage.setVisibility(View.GONE);
        tvPersonState=(TextView)getView(R.id.tvPersonState);
        tvBigTime=(TextView)getView(R.id.tvBigTime);
        ivCancel=(ImageView)getView(R.id.ivCancel);
        bigPhoto=(ImageView)getView(R.id.bigPhoto);
        llImage=(RelativeLayout)getView(R.id.llImage);
        tvNewTime=(TextView)getView(R.id.tvNewTime);
        //创建默认的线性LayoutManager
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter=new FaceSmallIMageRecyclerAdapter(mContext);
        mRecyclerView.setAdapter(adapter);
        //来访时间
        ivPhoto=(ImageView)findViewById(R.id.ivPhoto);
        tvTime=(TextView)findViewById(R.id.tvTime);
        tvVisitCount=(TextView) findViewById(R.id.tvVisitCount);

        //设置点击事件
        setOnClickListener((View.OnClickListener) mContext,R.id.ivRefresh,R.id.imageClean,R.id.llBigImage,R.id.ivCancel);
    }

    /**
     * 加载 数据
     */
    protected void loadData() {
        //截取处理
        int width = ivPhoto.getWidth();
        int height = ivPhoto.getHeight();

        if (width > height) {
            ivPhoto.setMinimumWidth(height);
        } else {
            ivPhoto.setMinimumHeight(width);
        }

        Intent intent=getIntent();
        lock_list=intent.getStringExtra("lock_list");
        SharedPreferences shared = mContext.getSharedPreferences("UserLogin", 0);
        editor = shared.edit();
        orgId=shared.getString("orgId","");
        if (TextUtils.isEmpty(time)){
        }
        // Starting from the current time means the first request asks only for captures from this
        // moment on.
        time= CommonUtils.getDate("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()+"");
        LogUtil.i(TAG,"timeCurrent="+time);
       // Clearing here and handing the empty list to the adapter keeps the view and saveDatas
       // pointing at the same list object.
       if (saveDatas==null){
            saveDatas=new ArrayList<>();
        }else {
            saveDatas.clear();
        }
        if (adapter!=null)
            adapter.setData(saveDatas);
        LogUtil.i(TAG,"size="+saveDatas.size());
        //加载音源池
        mSoundManager=new PlaySoundManager(this);
        // Sounds are loaded before polling starts because the first reply may already call
        // setValue, which plays them.
        loadSounds();
        handler=new Handler();
        /* 每2秒请求一次网络 */
        handler.post(runnable);
    }

    /**
     * 重新 开启 页面
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e(TAG," onResume="+mRunnerService);
        // Binding is only attempted when the floating service is already running (see
        // connectToService); if a binding exists, the floating view is hidden while this page is
        // in front.
        if (mRunnerService==null){
            connectToService(this);
        }else {
            mRunnerService.hintView();
            LogUtil.e(TAG," onResume关闭");
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e(TAG," onStop");
    }


    /**
     * 页面onPause
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e(TAG," onPause");

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancelChange:
                popupWindow.dismiss();
                finish();
                break;
            case R.id.imageClean:
                // Taps 1 to 10 only increment the counter; the next tap empties the list, stores
                // the empty list under orgId and shows a toast.
                if (cleanNumber>=10){
                    cleanNumber=0;
                    saveDatas.clear();
                    adapter.setData(saveDatas);
                    DataUtil.saveObject(saveDatas,orgId);
                    ToastUtil.MyToast(mContext,"图片缓存清除成功");
                    break;
                }else {
                    cleanNumber++;
                }
                break;
            case R.id.ivCancel:
                llBigImage.setVisibility(View.GONE);
                break;
            case R.id.llBigImage:
                llBigImage.setVisibility(View.GONE);
                break;
            case R.id.ivRefresh:
                cancelUserApplyPop();
                break;
            // "Background run": dismisses the dialog, shows the floating view if bound, and moves
            // the task back without finishing, so polling keeps going.
            case R.id.sure:
                popupWindow.dismiss();
                if (mRunnerService!=null)
                    mRunnerService.showView();
                moveTaskToBack(true);
                break;
        }
    }

    private void loadSounds() {
        // Releasing first means calling this again does not register the same sounds twice.
        mSoundManager.releaseAll();
        mSoundManager.addPlaySound(R.raw.please_register);
        mSoundManager.addPlaySound(R.raw.welcome_home);
        mSoundManager.addPlaySound(R.raw.welcome_to_visit);
        mSoundManager.addPlaySound(R.raw.watarfall);
    }
    private List<FaceImageBean.DataBean> datas=new ArrayList<>();
    private List<FaceImageBean.DataBean> videoDatas=new ArrayList<>();
    private FaceImageBean faceImageDatas;
    private boolean playVideo=false;
    /**
     * 请求网络  获取人脸识别数据
     */
    private void httpValue() {
        // Without a device list no request is sent, but the runnable still reschedules, so this
        // toast repeats every cycle.
        if (TextUtils.isEmpty(lock_list)){
            ToastUtil.MyToast(mContext,"请重新选择抓拍机");
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("device-list",lock_list);
        param.put("time",time);
        // BaseModel.getParam returns the map that is actually sent, so the result must replace
        // param.
        param = BaseModel.getParam(mContext, param);
        APIService server;
        // The service is chosen by comparing HttpUtil.url_server with this fixed address; a null
        // service skips this cycle silently.
        if (HttpUtil.url_server.equals("https://api.server.example:8443")) {
            server =retrofitUtil.getService();
        } else {
            server =retrofitUtil.getService1();
        }
        if (server==null){
            return;
        }
        server.queryELockFaceQuery(param).enqueue(new CommonCallback<FaceImageBean>() {

            @Override
            public void onSuccess(HttpResult<FaceImageBean> response) {
                // A reply with no params leaves time unchanged, so the next poll repeats the same
                // query.
                faceImageDatas=response.getParams();
                if (faceImageDatas==null){
                    return;
                }
                datas = faceImageDatas.data;
                // Advancing time to the server's value makes each later poll ask only from that
                // point.
                time=faceImageDatas.time;
                // 本次获取。
                boolean isNewList=false;
                // videoDatas is rebuilt on every reply and holds only this reply's new entries
                // that qualify for a voice prompt.
                videoDatas.clear();
                if (datas!=null&&datas.size()>0){
                    FaceImageBean.DataBean.arraysList(datas);
                    for (int j=0;j<datas.size();j++){
                        FaceImageBean.DataBean dataBean=datas.get(j);
                        // Duplicates are detected with DataBean equality, so an entry already kept
                        // is neither added again nor prompted for again.
                        if (!saveDatas.contains(dataBean)){
                            saveDatas.add(dataBean);
                            isNewList=true;
                            // Only new entries accepted by getContentTwoTime on createTime and
                            // visitTime, and with at most 7 visit days, set playVideo; entries
                            // with more visits never cause a prompt.
                            if (FaceImageBean.DataBean.getContentTwoTime(dataBean.createTime,dataBean.visitTime)){
                                LogUtil.e(TAG,"imageUrl="+dataBean.photoUri);
                                if (dataBean.visitCount<=7) {
                                    playVideo = true;
                                    videoDatas.add(dataBean);
                                }
                            }
                        }
                        LogUtil.i(datas.get(j).toString());
                    }
                    // Both lists go through arraysList before index 0 is read, so which entry
                    // lands first depends on that helper.
                    FaceImageBean.DataBean.arraysList(saveDatas);
                    FaceImageBean.DataBean.arraysList(videoDatas);
                    // The header is only updated when this reply added something. It prefers the
                    // first prompt-worthy entry and otherwise uses saveDatas.get(0), which is not
                    // empty because an entry was just added.
                    if (isNewList){
                        if (videoDatas!=null){
                            if (videoDatas.size()>0){
                                setValue(videoDatas.get(0));
                            }else {
                                setValue(saveDatas.get(0));
                            }
                        }else {
                            setValue(saveDatas.get(0));
                        }
                    }
                    if (adapter!=null)
                        adapter.setData(saveDatas);
                    // 当前是否在拖动     显示大图
                    int recyclerState=mRecyclerView.getScrollState();
                    if (recyclerState== RecyclerView.SCROLL_STATE_IDLE&&llBigImage.getVisibility()!=View.VISIBLE){
                    }
                }

            }
            @Override
            public void onError(HttpResult<FaceImageBean> response) {
                super.onError(response);
                ToastUtil.MyToast(mContext, response.getMsg());
            }

            @Override
            public void onFinalFail(int code) {
                // Transport failures show the code in a toast and do not stop the loop.
                super.onFinalFail(code);
                ToastUtil.MyToast(mContext, code + "：服务器请求失败！");
            }

            @Override
            public void onFinal() {
                super.onFinal();
            }

        });
    }

    /**
     * @param facess            人脸数据
     * @return    状态值
     */
    public static int getState(FaceImageBean.DataBean facess){
        int state=0;
        int compareState=facess.compareState;
        int personState=facess.personState;
        int visitCount=facess.visitCount;
        if (personState == 1) {
            //黑名单
            state = 1;
        }else if (personState == 0 & visitCount >5) {
            //住户（日常人员）
            state = 2;
        }else if (personState == 0 & visitCount <=5){
            //访客
            state = 3;
        }else  if (visitCount==0){
            //陌生人
            state = 4;
        }
        return state;
    }

   /**
    * The parameter shadows the datas field and its local time shadows the field time; neither
    * field is changed here.
    */
   private void setValue(FaceImageBean.DataBean datas){
        final String time=datas.visitTime;
        final int visitCount=datas.visitCount;
        if (!TextUtils.isEmpty(datas.visitTime)){
            tvNewTime.setText(""+time);
        }
       int state=getState(datas);
       // The floating window receives the computed state, visit count and visit time only when the
       // service is bound.
       if (mRunnerService!=null)
           mRunnerService.setValueUpdater(state,datas.visitCount,time);
       LogUtil.i(TAG," 语音播报playVideo="+playVideo
         + "  state=" + state);

        // Visit-day bands: above 7 registered resident with no sound, 3 to 7 new resident with the
        // register prompt, below 3 visitor with the welcome prompt. For example, visitCount 4
        // shows "新住户 近期内通行4天" and plays please_register if playVideo is set.
        if (visitCount>7){
            tvVisitCount.setText("已登记住户");
        }else if (visitCount>=3&& visitCount<=7){
            tvVisitCount.setText("新住户  近期内通行"+datas.visitCount+"天");
            if (playVideo){
                playSound(R.raw.please_register);
            }
        }else  if (visitCount<3) {
            tvVisitCount.setText("访客  近期内通行"+datas.visitCount+"天");
            if (playVideo){
                playSound(R.raw.welcome_to_visit);
            }
        }
        // Resetting the flag makes each reply trigger at most one prompt, and later header updates
        // stay silent until a new qualifying entry arrives.
        playVideo=false;
    }
    private void playSound(int resId){
        if (isSoundOn) {
            // Stopping all sounds first keeps prompts from overlapping when replies arrive in
            // quick succession.
            mSoundManager.stopSoundAll();
            mSoundManager.play(resId, false);
            mLastPlayTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * 定时 执行体
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            httpValue();
            // Rescheduling happens after httpValue returns; the request is asynchronous, so a slow
            // reply can overlap the next poll.
            handler.postDelayed(runnable, TIME_VALUE);
        }
    };
    /**
     * 关闭服务
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops the polling loop; handler is then nulled so nothing reposts
        // it.
        if (handler!=null) {
            handler.removeCallbacks(runnable);
            handler=null;
        }
        // The floating view is hidden and unbound before the service is stopped below.
        if (mRunnerService != null){
            mRunnerService.hintView();
            unbindService(mServiceConnection);
            mRunnerService=null;
            LogUtil.i("UpdataService", "unbindService");
        }
        unregisterReceiver(innerReceiver);
        mSoundManager.releaseAll();
        // Clearing the flag before stopService means a later connectToService will not try to
        // bind.
        WindowFloatService.isStarted=false;
        Intent intent=new Intent(mContext,WindowFloatService.class);
        stopService(intent); //关闭服务
    }
    public WindowFloatService mRunnerService = null;
    public ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            WindowFloatService.ServiceBinder binder = (WindowFloatService.ServiceBinder) service;
            mRunnerService = binder.getService();
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {}
    };
    public void connectToService(Context context) {
        // Binding happens only while the floating service reports itself started; otherwise
        // mRunnerService stays null and service calls are skipped.
        if(!WindowFloatService.isStarted){
            return;
        }
            // 绑定服务
            Intent intent = new Intent(context, WindowFloatService.class);
            context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never finishes directly; it opens the exit/background dialog and consumes the key.
        if (keyCode== KeyEvent.KEYCODE_BACK){
            cancelUserApplyPop();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    class InnerRecevier extends BroadcastReceiver
    {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action))
            {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null)
                {
                    // The "homekey" reason shows the floating view; the recent-apps reason is
                    // recognised but does nothing.
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY))
                    {
                        //表示按了home键,程序到了后台
                      if (mRunnerService!=null)
                          mRunnerService.showView();
                    }else if(reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)){
                        //表示长按home键,显示最近使用的程序列表
                    }
                }
            }
        }
    }

    private void cancelUserApplyPop(){
        // Any open dialog is dismissed first, so repeated Back or refresh presses do not stack
        // popups.
        if (popupWindow!=null&&popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        View select_parking_view = getLayoutInflater().inflate(R.layout.item_dialog_all, null);
        cancelChange=(Button) select_parking_view.findViewById(R.id.cancelChange);
        sure=(Button) select_parking_view.findViewById(R.id.sure);
        TextView tvDialogTitle=(TextView)select_parking_view.findViewById(R.id.tvDialogTitle);
        TextView tvHint=(TextView)select_parking_view.findViewById(R.id.tvHint);
        tvDialogTitle.setText("提示");
        tvHint.setText("是否退出当前页面？");
        cancelChange.setText("退出");
        sure.setText("后台运行");
        // Both buttons route to onClick through their ids cancelChange and sure.
        cancelChange.setOnClickListener(this);
        sure.setOnClickListener(this);
        // The popup reference is kept so onClick and later calls can dismiss it.
        popupWindow = PopupWindowUtil.getCommonCenterInPopup04(select_parking_view, this,true);

    }
}
