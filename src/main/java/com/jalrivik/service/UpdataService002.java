/*
 * Downloads an APK from a URL given in the start intent, shows its progress in a notification,
 * then opens the system package installer on the saved file. onStartCommand builds the progress
 * notification and starts a thread that, unless a download is already running, starts a second
 * thread to stream the file to the cache path. That worker only posts message codes to mHandler,
 * which runs on the thread that created the service. There the handler updates the notification,
 * calls the optional listener set through the bound ServiceBinder, and stops the service on finish
 * or failure. isDowning, canceled, progress and lastRate are shared between the worker and the
 * handler.
 */
package com.jalrivik.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.jalrivik.activity.MainActivity;
import com.jalrivik.model.eventBus.ProgressEntity;
import com.jalrivik.model.listener.AllListener;
import com.jalrivik.util.Constants;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.NotificationUtil;
import com.qq.e.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载安装服务
 *
 */
public class UpdataService002 extends Service {
    /*下载地址的 标签*/
    public static final String INTENT_URL = "url";
    public static final String YZ_VERSION = "yzversion";
    /*下载的安装包名称、下载位置*/
    private static final String savePath = Constants.getCachePath();
    /**
     * Fixed target path: every download overwrites the same file, and getIntentValue hands this
     * same path to the installer.
     */
    private static String saveFileName = savePath + "JalriVik.apk";
    private String TAG = "UpdataService";

    Notification mNotification;
    private String apkUrl;

    /*通知栏id*/
    private static final int NOTIFY_ID = 2;
    private String notify_name = "APK正在下载...";

    private Context mContext = this;
    /**
     * Reset in startDownload and set by the worker at end of stream to leave its loop; the loop
     * also checks it after each write, so setting it elsewhere stops the download after the
     * current chunk.
     */
    boolean canceled;//是否取消下载

    private RemoteViews contentView;

    Notification.Builder mBuilder;
    private String locationName = "";// 定位的地址
    private String yzversion;

    private AllListener.UpdaterListener mylistener;
    private NotificationCompat.Builder notificationNew;
    private Notification notification;
    private NotificationManagerCompat notificationManager;
    private String title;
    private String tickerText;
    private String id = "channel_apk";
    private String name = "name_apk";
    /**
     * Set once the install tap target is attached; clear then leaves the notification in place so
     * it can still be tapped after the service ends.
     */
    private boolean isDownFinish = false;
    /**
     * Returned from onBind so a bound client can get the service instance and call setListener on
     * it.
     */
    public class ServiceBinder extends Binder{
        public UpdataService002 getService(){
            return UpdataService002.this;
        }
    }
    protected IBinder mBinder;
    @Override
    public IBinder onBind(Intent intent) {
        // Created once and reused, so every bind returns the same binder.
        if (mBinder == null){
            mBinder = new ServiceBinder();
        }
        return mBinder;
    }

    /**
     * The listener is optional; senProgressValue checks it for null before each callback.
     */
    public void setListener(AllListener.UpdaterListener listener) {
        this.mylistener = listener;
    }

    @Override
    public void onCreate() {
        isDowning = false;
        super.onCreate();
        // The foreground notification uses id 1, apart from the progress notification's NOTIFY_ID,
        // and is only started when NotificationUtil returns one.
        notification = NotificationUtil.getNotification(this);
        if (notification != null) {
            startForeground(1, notification);
        }
    }

    private boolean isDowning = false;

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // With a null intent no download starts and the base class result is returned.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        Log.i("DownloadService", "intent=" + intent.toString() + " ;     flags= " + flags + " ;    startId" + startId);
        if (intent.hasExtra(INTENT_URL)) {
            // Extras are copied only when present, so a start without the url extra reuses the url
            // from an earlier start.
            apkUrl = (String) intent.getExtras().get(INTENT_URL);
        }
        if (intent.hasExtra(YZ_VERSION)) {
            yzversion = (String) intent.getExtras().get(YZ_VERSION);
            LogUtil.i("yzversion = " + yzversion + "  locationName=" + locationName);
        }
        LogUtil.i("apkUrl = " + apkUrl);

        progress = 0;
        createMyNotificationChannel();

        // This thread only runs the isDowning guard in startDownload, which starts the thread that
        // does the network work.
        new Thread() {
            @Override
            public void run() {
                startDownload();
            }
        }.start();

        return super.onStartCommand(intent, flags, startId);
    }

    private void createMyNotificationChannel() {

        int smallIconId;
        title = getString(R.string.app_name);
        // One specific server address selects the alternate icon and title; any other server uses
        // the default icon with the title from R.string.app_name.
        if (HttpUtil.url_server.equals("https://server.example:8443")) {
            smallIconId = com.jalrivik.activity.R.mipmap.jalrivik_icon_ilu;
            title = getString(com.jalrivik.activity.R.string.app_name_ilh);
        } else {
            smallIconId = com.jalrivik.activity.R.mipmap.jalrivik_icon_x;
        }

        tickerText = "开始下载";
        // Below Android 8.0 this id is null, which the compat builder accepts because channels do
        // not exist there.
        String id = createNotificationChannel("my_channel_ID", "my_channel_NAME", NotificationManager.IMPORTANCE_HIGH);
        notificationNew = new NotificationCompat.Builder(this, id)
                .setContentTitle(title)
                .setContentText(tickerText)
                .setSmallIcon(smallIconId)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOngoing(true)
                .setAutoCancel(true);
        // Maximum 100 in determinate mode, so the handler passes the percentage straight in as the
        // progress value.
        notificationNew.setProgress(100, 0, false);
        notificationManager = NotificationManagerCompat.from(this);
        notificationManager.notify(NOTIFY_ID, notificationNew.build());
    }

    /*
     大于 android 8.0 版本
    使用 createNotificationChannel 创建通知渠道
   */
    private String createNotificationChannel(String channelID, String channelNAME, int level) {
        // Creating a channel whose id already exists does not fail, so this runs on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(channelID, channelNAME, level);
            manager.createNotificationChannel(channel);
            return channelID;
        } else {
            return null;
        }
    }

    private void startDownload() {
        // A second start while a download runs is ignored; isDowning is cleared only by the
        // handler's completion case.
        if (isDowning) {
            return;
        }
        canceled = false;
        isDowning = true;
        downloadApk();
    }

    private int lastRate = 0;
    /**
     * Built by a field initializer on the thread that constructs the service, so handleMessage
     * runs there rather than on the download thread. Codes: 0 finished, 1 progress in arg1, 2
     * remove notification, 3 failure.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The install runs only after the stream ended; installNormal also stops the
                    // service.
                    isDowning = false;
                    showClickIntent();
                    installNormal();
                    break;
                case 1:
                    int rate = msg.arg1;
                    // 更新状态栏上的进度信息
                    if (rate < 100) {
                        // Below 100 only the text and the listener's progress change; at 100 the
                        // install tap target is attached too.
                        tickerText = "下载中...  " + rate + "%";
                        senProgressValue(1);
                    } else {
                        tickerText = "下载完成";
                        senProgressValue(2);
                        showClickIntent();
                        // isDowning is cleared only in case 0, so the service stops here only if
                        // the completion message was handled first.
                        if (!isDowning) {
                            stopSelf();
                        }
                    }
                    notificationNew.setContentText(tickerText);

                    notificationNew.setProgress(100, rate, false);
                    notificationManager.notify(NOTIFY_ID, notificationNew.build());

                    break;
                case 2:
                    notificationManager.cancel(NOTIFY_ID);
                    break;

                case 3:
                    // On failure, tapping the notification starts MainActivity in a fresh task
                    // instead of opening the installer.
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    tickerText = "下载失败";
                    notificationNew.setContentText(tickerText)
                            .setContentIntent(pi);
                    notificationManager.notify(NOTIFY_ID, notificationNew.build());

                    senProgressValue(3);

                    stopSelf();
                    break;
            }
        }


    };

    /**
     * Marks the download finished and points the notification tap at the installer intent.
     */
    private void showClickIntent(){
        isDownFinish = true;
        Intent intent = getIntentValue();
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext,0,intent,PendingIntent.FLAG_IMMUTABLE);
        notificationNew.setContentIntent(pendingIntent);
    }

    private Intent getIntentValue() {
        Intent intent= new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // From API 24 a file URI passed to another app throws, so the file is shared through
        // FileProvider with this authority plus temporary URI grants.
        if (Build.VERSION.SDK_INT >=24){
            File file=new File(saveFileName);
            Uri apkUri = FileProvider.getUriForFile(mContext, "com.jalrivik.activity", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        }else{
            intent.setDataAndType(Uri.fromFile(new File(saveFileName)), "application/vnd.android.package-archive");
        }
        return intent;
    }

    /**
     * Maps 1 to isUpdater, 2 to updateFinish and 3 to updaterFail, each given the current
     * progress; other values or a null listener do nothing.
     */
    private void senProgressValue(int state) {
        if (state == 1) {
            if (this.mylistener != null) {
                mylistener.isUpdater(progress);
            }
        } else if (state == 3) {
            if (this.mylistener != null) {
                mylistener.updaterFail(progress);
            }
        } else if (state == 2) {
            if (this.mylistener != null) {
                mylistener.updateFinish(progress);
            }
        }
    }

    /**
     * Posts the given type and the current progress on the default EventBus.
     */
    private void sendValue(int value) {
        ProgressEntity entity = new ProgressEntity();
        entity.mSound = new ProgressEntity.Type();
        entity.mSound.type = value;
        entity.mUnit.value = progress;
        EventBus.getDefault().post(entity);
    }

    /**
     * 普通的安装
     */
    public void installNormal() {
        // FLAG_ACTIVITY_NEW_TASK, set in getIntentValue, is needed because an activity is started
        // from a service context.
        Intent intent = getIntentValue();
        startActivity(intent);
        stopSelf();
    }

    public void clear() {
        // An unfinished download's notification is removed; a finished one stays so its install
        // tap remains usable.
        if (!isDownFinish) {
            notificationManager.cancel(NOTIFY_ID);
        }
        if (mHandler != null) {
            // Dropping queued messages and nulling the handler keeps late messages from reaching
            // the notification after destroy; the worker's failure path checks for null before
            // posting.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * 下载apk,不能在主线程下载
     */
    private Thread downLoadThread;

    private void downloadApk() {
        // The thread started in onStartCommand ends once this one starts.
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    /**
     * Percentage of bytes read against the reported content length, written by the worker and read
     * by the handler and listener callbacks.
     */
    private int progress;//已下载数量的百分比=进度

    private InputStream is = null;//下载数据流
    private FileOutputStream fos = null;//保存数据本地文本流

    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            int count = 0;
            try {
                URL url = new URL(apkUrl);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                //获取返回的文件总大小
                int length = conn.getContentLength();
                is = conn.getInputStream();

                String apkFile = saveFileName;

                File ApkFile = new File(apkFile);
                fos = new FileOutputStream(ApkFile);
                int len;//每次读取的数据长度
                byte[] buf = new byte[1024 * 1];
                while (true) {
                    len = is.read(buf);
                    count += len;//数据长度累计，总值是文本总文数
                    // Example: for a 2048-byte file, the first full 1024-byte read gives 1024 /
                    // 2048 * 100 = 50.
                    progress = (int) ((float) count / length * 100);
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;//命令消息
                    msg.arg1 = progress;//进度消息
                    // Only a rise of at least one percent is posted, so that 2048-byte file sends
                    // 50 and then 100 instead of a message per chunk.
                    if (progress >= lastRate + 1){
                        mHandler.sendMessage(msg);
                        lastRate = progress;
                    }
                    // read returns -1 at end of stream; the completion code is posted and canceled
                    // is set before leaving the loop.
                    if (len <= 0){
                        mHandler.sendEmptyMessage(0);
                        canceled = true;
                        //下载完成后，设置全局变量canceled为true
                        break;
                    }
                    // Writing comes after the end check, so a non-positive len never reaches
                    // write.
                    fos.write(buf,0,len);
                    if (canceled){
                        break;
                    }
                }
                Log.i("DownloadService----------canceled", canceled + "");
                fos.close();
                is.close();
            } catch (Exception e) {
                // Any connection, read or write error posts code 3 so the handler shows the
                // failure and stops the service.
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    if (msg != null) {
                        msg.what = 3;
                        mHandler.sendMessage(msg);
                    }
                }
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    is.close();
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear drops queued handler messages, then NotificationUtil removes the foreground
        // notification.
        clear();
        NotificationUtil.stopNotification(this);
        LogUtil.i("updataService", "service_onDestroy");
    }
}
