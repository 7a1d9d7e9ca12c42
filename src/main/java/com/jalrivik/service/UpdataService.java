/*
 * Downloads an APK from a URL passed in the start intent, shows progress in a notification,
 * reports progress to a static listener, and then opens the system installer. onStartCommand picks
 * the target file from the cache path and version, and may install an already complete file at
 * once. Otherwise it builds the notification and starts startDownload, which hands
 * mdownApkRunnable to its own thread. That runnable streams the bytes to disk and posts what codes
 * to mHandler, which updates the notification and listener on the main thread. Done, failure and
 * destroy paths all end through stopSelf, installNormal or clear.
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
import android.text.TextUtils;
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

public class UpdataService extends Service {
    private String TAG = "UpdataService";

    public final static String INTENT_URL = "url";

    public final static String YZ_VERSION = "yzversion";

    public final static String APK_LENGTH = "apklength";

    private String title;

    private String tickerText;

    private String notify_name = "APK正在下载...";

    Notification.Builder mBuilder;

    Notification mNotification;

    private RemoteViews contentView;

    private Context mContext = UpdataService.this;

    private String apkUrl;

    /**
     * Cache directory that holds the APK; deleteLocationFile empties every file in it, not only
     * the APK.
     */
    private final String savePath = Constants.getCachePath();

    /**
     * Set once to savePath + version + ".apk". With savePath "/cache/" and version "2.1", the file
     * is "/cache/2.1.apk".
     */
    private String saveFileName = "";
    private String yzversion;

    private String apkLength;

    private String locationSize;

    private String locationName = "";

    private NotificationManagerCompat  notificationManager;

    private Notification notification;

    private int progress = 0;

    /**
     * Set under the synchronized startDownload and cleared by what 0, so a second start command
     * cannot launch a parallel download.
     */
    private boolean isDowning = false;

    /**
     * Set to true from any thread to end the read loop after the chunk being written; the runnable
     * also sets it itself at end of stream.
     */
    boolean canceled;

    private long uriLength;

    private NotificationCompat.Builder notificationNew;
    private String id = "channel_apk";
    private String name = "name_apk";

    private boolean isDownFinish = false;

    private File downFile;

    /**
     * Kept apart from the foreground notification id 1 used in onCreate, so progress updates never
     * replace the foreground notification.
     */
    private static final int NOTIFY_ID = 2;

    /**
     * Runs on the thread that created the service, so notification and listener updates happen
     * there and not on the download thread. Codes: 0 finished, 1 progress in arg1, 2 remove
     * notification, 3 failure.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 下载完成
                case 0:
                    // Cleared before installNormal so later start commands can begin a new
                    // download.
                    isDowning = false;
                    showClickIntent();
                    installNormal();
                    break;
                // 更新进度
                case 1:
                    int rate = msg.arg1;
                    // Below 100 this is only a progress tick. At 100 the notification text changes
                    // and it gets the install tap action.
                    if (rate < 100) {
                        tickerText = ("下载中...  " + rate + "%");
                        senProgressValue(1);
                    } else {
                        tickerText = ("下载完成");
                        senProgressValue(2);
                        showClickIntent();
                        // Here the final what 1 at 100 normally arrives before what 0, so
                        // isDowning is still true and the service is not stopped yet.
                        if (!isDowning) {
                            stopSelf();
                        }
                    }
                    notificationNew.setContentText(tickerText).setProgress(100, rate, false);
                    notificationManager.notify(NOTIFY_ID, notificationNew.build());
                    break;

                case 2:
                    notificationManager.cancel(NOTIFY_ID);
                    break;
                case 3:
                    // On failure, tapping the notification restarts MainActivity in a fresh task
                    // instead of opening the installer.
                    Intent intentTap = new Intent(getApplicationContext(), MainActivity.class);
                    intentTap.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent pendingIntent2;
                    // Android 12 and later require an explicit mutability flag on every
                    // PendingIntent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){//android 12以上
                        pendingIntent2 = PendingIntent.getActivity(getApplicationContext(), 0, intentTap, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
                    }else {
                        pendingIntent2 = PendingIntent.getActivity(getApplicationContext(), 0, intentTap, 0);
                    }
                    tickerText = "下载失败";
                    notificationNew.setContentText(tickerText).setContentIntent(pendingIntent2);
                    notificationManager.notify(NOTIFY_ID, notificationNew.build());
                    LogUtil.e(TAG, "下载失败或者取消下载");
                    senProgressValue(3);
                    stopSelf();
                    break;
            }
        }
    };

    /**
     * Last percentage sent to the handler, used to send at most one message per whole-percent
     * step.
     */
    private int lastRate = 0;

    private InputStream is = null;

    private FileOutputStream fos = null;

    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Each start writes the file from its first byte, because FileOutputStream without
                // append truncates it. Nothing resumes a partial download.
                URL url = new URL(apkUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                int length = conn.getContentLength();
                is = conn.getInputStream();

                File file = new File(saveFileName);
                fos = new FileOutputStream(file);
                int count = 0;
                byte[] buffer = new byte[1024];
                while (true) {
                    int numRead = is.read(buffer);
                    count += numRead;
                    // Percentage of the server's Content-Length. With length 2000 and count 500
                    // this gives 25.
                    progress = (int) (((float) count / length) * 100);
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = progress;
                    // Throttles messages. After lastRate 25, a read that reaches 25.9 stays
                    // silent, and one that reaches 26 is sent.
                    if (progress >= lastRate + 1) {
                        mHandler.sendMessage(msg);
                        lastRate = progress;
                    }
                    // A read of zero or fewer bytes is treated as end of stream. The loop then
                    // signals completion and exits through the close and break below.
                    if (numRead <= 0) {
                        // 下载完成通知安装
                        mHandler.sendEmptyMessage(0);
                        canceled = true;
                    } else {
                        fos.write(buffer, 0, numRead);
                        // Loops only while not cancelled. A cancel raised elsewhere falls through
                        // to close the streams and leave the partial file on disk.
                        if (!canceled) {
                            continue;
                        }
                    }
                    LogUtil.i("DownloadService----------canceled", canceled + "");
                    fos.close();
                    is.close();
                    break;
                }
            } catch (Exception e) {
                // Any I/O or URL error wipes the cache directory and sends what 3, so the partial
                // APK is never offered for install.
                deleteLocationFile();
                if (mHandler != null) {
                    Message msg1 = null;
                    msg1 = mHandler.obtainMessage();
                    if (msg1 != null) {
                        msg1.what = 3;
                        mHandler.sendMessage(msg1);
                    }
                }
                LogUtil.e(TAG, "catch下载失败或者取消下载");
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    protected IBinder mBinder;
    /**
     * Binder returned from onBind that gives bound clients direct access to this service instance.
     */
    public class ServiceBinder extends Binder {
        public UpdataService getService(){
            return UpdataService.this;
        }
    }

    /**
     * Static, so it is shared by every instance and is set before the service starts. clear nulls
     * it, so callers must register again for each download.
     */
    public static AllListener.UpdaterListener mylistener;

    public static void setListener(AllListener.UpdaterListener listener){
        mylistener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Created lazily once and reused for all later binds.
        if(mBinder == null){
            mBinder = new ServiceBinder();
        }
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isDowning = false;
        // Promoted to the foreground only when NotificationUtil supplies a notification. onDestroy
        // calls NotificationUtil.stopNotification to undo it.
        notification = NotificationUtil.getNotification(this);
        if (notification != null){
            startForeground(1, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes from a system restart with no pending work, so there is nothing to
        // download.
        if (intent == null){
            return super.onStartCommand(intent, flags, startId);
        }
        LogUtil.i("DownloadService", "intent=" + intent.toString() + " ;     flags= " + flags + " ;    startId" + startId);
        if (intent.hasExtra(INTENT_URL)) {
            apkUrl = (String) intent.getExtras().get(INTENT_URL);
        }
        if (intent.hasExtra(YZ_VERSION)) {
            yzversion = (String) intent.getExtras().get(YZ_VERSION);
            LogUtil.i("yzversion = " + yzversion + "  locationName=" + locationName);
        }

        if (intent.hasExtra(APK_LENGTH)) {
            apkLength = (String) intent.getExtras().get(APK_LENGTH);
        }
        // The name is fixed by the first start command. Later commands with another version still
        // reuse the first file name.
        if (TextUtils.isEmpty(saveFileName)) {
            saveFileName = savePath + yzversion + ".apk";
        }

        downFile = new File(saveFileName);
        try {
            // Size of the file already on disk, kept as a string so it can be compared as text
            // with the apklength extra.
            uriLength = Constants.getFileSize(downFile);
            locationSize = String.valueOf(uriLength);
            LogUtil.e(TAG,"locationSize="+locationSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The value "-100" forces a fresh download. The cache is wiped and the size check is
        // skipped, even if a complete file exists.
        if(("-100").equals(apkLength)){
            deleteLocationFile();
            saveFileName = savePath + yzversion + ".apk";
            LogUtil.i("apkUrl = " + apkUrl);
            progress = 0;
            createMyNotificationChannel();
            new Thread(){
                @Override
                public void run() {
                    startDownload();
                }
            }.start();
        }else {
            // A cached file whose byte count equals the expected length as text counts as
            // finished. For example, a size of 5242880 and an extra of "5242880" go straight to
            // install without a download.
            if (downFile != null && locationSize != null && downFile.exists() && locationSize.equals(apkLength)) {
                isDownFinish = true;
                senProgressValue(2);
                clear();
                installNormal();
            } else {
                // progress still 0 means this instance has not downloaded anything yet, so
                // leftover files in the cache are discarded before starting.
                if (progress == 0) {
                    deleteLocationFile();
                    progress = 0;
                }
                if(TextUtils.isEmpty(saveFileName)){
                    saveFileName = savePath + yzversion + ".apk";
                }
                LogUtil.i("apkUrl = " + apkUrl);
                createMyNotificationChannel();
                // startDownload is called off the main thread, and it then starts one more thread
                // for the network work.
                new Thread(){
                    @Override
                    public void run() {
                        startDownload();
                    }
                }.start();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void deleteLocationFile() {
        File checkDir = new File(savePath);
        if (checkDir.isDirectory()) {
            File[] files = checkDir.listFiles();
            if (files == null) {
                LogUtil.e(TAG,"files=null");
                return;
            } else if (files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
        }
    }

    private void createMyNotificationChannel()  {
        title = getString(R.string.app_name);
        int iconID = com.jalrivik.activity.R.mipmap.jalrivik_icon_x;
        // When the server URL equals one specific value, a different icon and app name are used
        // for the notification.
        if(HttpUtil.url_server.equals("https://ilh-server.example:8443")){
            iconID = com.jalrivik.activity.R.mipmap.jalrivik_icon_ilu;
            title = getString(com.jalrivik.activity.R.string.app_name_ilh);
        }
        tickerText = "开始下载";

        String notificationChannelId = createNotificationChannel("my_channel_ID", "my_channel_NAME", NotificationManager.IMPORTANCE_HIGH);
        notificationNew = new NotificationCompat.Builder(this,notificationChannelId)
                .setContentTitle(title)
                .setContentText(tickerText)
                .setSmallIcon(iconID)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOngoing(true)
                .setDefaults(8)
                .setAutoCancel(true);
        // Shows a determinate bar at 0 of 100 until the handler reports progress.
        notificationNew.setProgress(100,0,false);
        notificationManager = NotificationManagerCompat.from(this);
        notificationManager.notify(NOTIFY_ID, notificationNew.build());
    }

    /**
     * 创建对应的NotificationChannel，并返回NotificationChannel的ID
     */
    private String createNotificationChannel(String channelID, String channelNAME, int level) {
        // Channels exist only from Android O. Below O this returns null, and the builder is given
        // a null channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(channelID, channelNAME, level);
            manager.createNotificationChannel(channel);
            return channelID;
        }else {
            return null;
        }
    }

    /**
     * The synchronized check and set of isDowning makes overlapping start commands start only one
     * download thread.
     */
    private synchronized void startDownload() {
        if (isDowning) {
            return;
        }
        canceled = false;
        isDowning = true;
        downloadApk();
    }

    private Thread downLoadThread;

    /**
     * Marks the download as finished so clear keeps the notification, and makes a tap open the
     * installer for the saved APK.
     */
    private void showClickIntent() {
        isDownFinish = true;
        Intent intent = getIntentValue();
        PendingIntent pi;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){//android 12以上
            pi = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        }else {
            pi = PendingIntent.getActivity(mContext, 0, intent, 0);
        }
        notificationNew.setContentIntent(pi);
    }

    private Intent getIntentValue() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(saveFileName);
            Uri contentUri = FileProvider.getUriForFile(mContext, "com.jalrivik.activity", file);//与manifest中的android:authorities值一致
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(saveFileName)), "application/vnd.android.package-archive");
        }
        return intent;
    }

    /**
     * Maps the handler's outcome codes to listener callbacks, passing the current progress: 1 in
     * progress, 2 finished, 3 failed. Other values do nothing.
     */
    private void senProgressValue(int type){
        if (type == 1){
            if(mylistener!=null){
                mylistener.isUpdater(progress);
            }
        }else
        if (type == 3){
            if(mylistener!=null){
                mylistener.updaterFail(progress);
                LogUtil.i(TAG,"updaterFail001");
            }
        }else
        if (type == 2){
            if(mylistener!=null){
                mylistener.updateFinish(progress);
            }
        }

    }

    /**
     * Publishes the current progress and a type code as a ProgressEntity on the default EventBus.
     */
    private void sendValue(int type) {
        ProgressEntity mEvent = new ProgressEntity();
        mEvent.mSound = new ProgressEntity.Type();
        mEvent.mSound.type = type;
        mEvent.mUnit.value = this.progress;
        EventBus.getDefault().post(mEvent);
    }

    /**
     * Opens the system installer for saveFileName and then stops the service. onDestroy then runs
     * clear.
     */
    public void installNormal() {
        startActivity(getIntentValue());
        stopSelf();
    }

    public void clear() {
        // A finished download keeps its notification so the user can still tap it to install.
        if (!isDownFinish) {
            notificationManager.cancel(NOTIFY_ID);
        }
        if (mHandler != null) {
            // Drops any pending progress or outcome messages. Setting the handler to null makes
            // the runnable's catch path skip sending the failure message.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if(mylistener!=null){
            mylistener = null;
        }
    }

    private void downloadApk() {
        // The thread reference is kept in downLoadThread, and nothing in this class interrupts it.
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear also runs when installNormal or a handler case calls stopSelf, so the listener is
        // removed at the end of each download.
        clear();
        NotificationUtil.stopNotification(this);
        LogUtil.i(TAG,"service_onDestroy");
    }
}
