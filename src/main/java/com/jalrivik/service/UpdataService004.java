/*
 * Downloads an APK from the URL in the start intent into the cache directory, shows its progress
 * in a notification and through a static listener, and then opens the system package installer.
 * onStartCommand reads the URL, version and expected-length extras. If a file named after the
 * version already exists at exactly the expected size, it installs that file at once. Otherwise it
 * empties the cache directory, builds the progress notification and starts the download on a
 * worker thread. That thread posts messages to mHandler on the main thread: what 1 for progress, 0
 * for end of stream and 3 for failure. The handler updates the notification, calls the listener
 * and stops the service, and the two threads share progress, lastRate, isDowning and the stream
 * fields.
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

public class UpdataService004 extends Service {
    public static final String INTENT_URL = "url";
    public static final String YZ_VERSION = "yzversion";
    /**
     * Size of the cached APK as reported by Constants.getFileSize; it must equal uriLength for the
     * cached file to be reused.
     */
    private long locationSize;
    /**
     * Expected APK size parsed from the "apklength" extra; if parsing fails it keeps its earlier
     * value, which is 0 on a fresh instance.
     */
    private long uriLength;
    private String yzversion;
    private String TAG = "UpdataService";
    private String notify_name = "APK正在下载...";
    Notification.Builder mBuilder;
    Notification mNotification;
    private String tickerText;
    private Context mContext = this;
    private static final int NOTIFY_ID = 0x02;
    private Notification notification;
    private String id = "channel_apk";
    private String name = "name_apk";
    private boolean isDownFinish = false;


    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the service. That moves every notification and listener update off the download thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int rate = msg.arg1;
                    // Example: 512 of 1024 bytes read gives rate 50 and the text "下载中...  50%".
                    if (rate < 100) {
                        tickerText = "下载中..." + "  " + rate + "%";
                        senProgressValue(1);
                    } else {
                        tickerText = "下载完成";
                        senProgressValue(2);
                        showClickIntent();
                        // Messages are handled in order, and case 0 is what clears isDowning. So
                        // when the 100% message arrives, isDowning is still true and the service
                        // is stopped later by installNormal.
                        if (!isDowning) {
                            stopSelf();
                        }
                    }
                    // Uses NOTIFY_ID 2, the same id that createMyNotificationChannel posts with,
                    // so each update replaces the initial notification.
                    notificationNew.setContentText(tickerText)
                            .setProgress(100, rate, false);
                    notificationManager.notify(NOTIFY_ID, notificationNew.build());
                    break;
                // Failure path: tapping the notification reopens MainActivity in a cleared task,
                // the listener gets updaterFail, and the service stops.
                case 3:
                    Intent startIntent = new Intent(getApplicationContext(), MainActivity.class);
                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, startIntent, PendingIntent.FLAG_IMMUTABLE);
                    tickerText = "下载失败";
                    notificationNew.setContentText(tickerText).setContentIntent(contentIntent);
                    notificationManager.notify(NOTIFY_ID, notificationNew.build());
                    LogUtil.e(TAG, "下载失败或者取消下载");
                    senProgressValue(3);
                    stopSelf();
                    break;
                case 2:
                    notificationManager.cancel(NOTIFY_ID);
                    break;
                // End of stream: attaches the installer intent to the notification, then launches
                // the installer, which also stops the service.
                case 0:
                    isDowning = false;
                    showClickIntent();
                    installNormal();
                    break;
            }
        }
    };


    private String apkUrl;
    private String saveFileName = "";

    private final String savePath = Constants.getCachePath();
    private int progress;
    private Thread downLoadThread;
    private String locationName = "";
    /**
     * Set in startDownload and cleared in onCreate and case 0; it stops a repeated start command
     * from opening a second connection.
     */
    private boolean isDowning = false;
    private NotificationCompat.Builder notificationNew;
    private RemoteViews contentView;
    private String title;
    private NotificationManagerCompat notificationManager;
    /**
     * Exit flag for the read loop, set once the stream reports no more bytes.
     */
    boolean canceled;
    private File downFile;

    @Override
    public IBinder onBind(Intent intent) {
        // The binder is created lazily once and reused for every bind. Clients use it to reach
        // this instance and call public methods such as installNormal.
        if (mBinder == null){
            mBinder = new ServiceBinder();
        }
        return mBinder;
    }

    public class ServiceBinder extends Binder {
        public UpdataService004 getService() {
            return UpdataService004.this;
        }
    }
    protected IBinder mBinder;

    /**
     * Static, so it outlives any one service instance; clear() resets it, and a client must set it
     * again before each download to receive callbacks.
     */
    public static AllListener.UpdaterListener mylistener;
    public static void setListener(AllListener.UpdaterListener listener) {
        mylistener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isDowning = false;
        // Foreground notification uses id 1, separate from the download-progress notification with
        // id 2.
        notification = NotificationUtil.getNotification(this);
        if (notification != null) {
            startForeground(1, notification);
        }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts the service, and then there is no URL to
        // download.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        LogUtil.i("DownloadService", "intent="+intent.toString()+" ;     flags= "+flags+" ;    startId"+startId);
        if (intent.hasExtra(INTENT_URL)){
            apkUrl = (String) intent.getExtras().get(INTENT_URL);
        }
        if (intent.hasExtra(YZ_VERSION)){
            yzversion = (String) intent.getExtras().get(YZ_VERSION);
            LogUtil.i("yzversion = " + yzversion + "  locationName=" + locationName);
        }
        // Example: a version "1.2" gives savePath + "1.2.apk". If no version extra was ever
        // supplied, string concatenation inserts "null".
        saveFileName = savePath + yzversion + ".apk";
        downFile = new File(saveFileName);

        try {
            // A missing or non-numeric "apklength" extra makes parseLong throw. locationSize has
            // already been assigned by then, and uriLength keeps its previous value.
            locationSize = Constants.getFileSize(downFile);
            // expected size of the complete apk, from the version file's apklength
             uriLength = Long.parseLong(intent.getStringExtra("apklength"));
            long aaa = downFile.length();
            LogUtil.e(TAG,"locationSize="+locationSize+"  aaa="+aaa);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The non-short-circuit & evaluates both sides. Example: a cached file of 5000000 bytes
        // with apklength "5000000" skips the network and installs directly.
        if (downFile.exists() & locationSize == uriLength ){
            // Set before clear() so that clear() skips cancelling the notification, because
            // notificationManager is only created by createMyNotificationChannel, which this
            // branch never calls.
            isDownFinish = true;
            senProgressValue(2);
            clear();
            installNormal();
        }else{
            // Removes every file in the cache directory, including APKs for other versions, so
            // only the new download remains.
            deleteLocationFile();
            saveFileName = savePath + yzversion + ".apk";
            LogUtil.i("apkUrl = " + apkUrl);
            progress = 0 ;
            createMyNotificationChannel();
            new Thread() {
                @Override
                public void run() {
                    startDownload();
                }
            }.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Deletes only direct children of savePath. File.delete fails on non-empty subdirectories, so
     * those stay. Also called from the download's catch block to drop a partial file.
     */
    private void deleteLocationFile() {
        File file = new File(savePath);
        if(file.isDirectory()){//处理文件
            File files[] = file.listFiles();
            if (files == null){
                LogUtil.e(TAG,"files=null");
                return;
            }
            if (files.length>0){
                for(int i = 0;i < files.length; i++){
                    files[i].delete();//删除子文件
                }
            }
        }
    }

    /**
     * Chooses title and icon by comparing the server URL, then posts the progress notification at
     * 0% and keeps its builder and manager for later updates.
     */
    private void createMyNotificationChannel(){
        title = getString(R.string.app_name);
        int ico ;
        if (HttpUtil.url_server.equals("https://ilh-server.example:8443")) {
            ico = com.jalrivik.activity.R.mipmap.jalrivik_icon_ilu;
            title = getString(com.jalrivik.activity.R.string.app_name_ilh);
        }else{
            ico = com.jalrivik.activity.R.mipmap.jalrivik_icon_x;
        }
        tickerText = "开始下载";
        String CHANNEL_ID = "my_channel_ID";
        String CHANNEL_NAME = "my_channel_NAME";
        // On API levels below 26 this returns null, and NotificationCompat ignores the channel id
        // there.
        String channelId = createNotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        notificationNew = new NotificationCompat.Builder(this,channelId)
                .setContentTitle(title)
                .setContentText(tickerText)
                .setSmallIcon(ico)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOngoing(true)//设置不可滑动
                .setDefaults(8)
                .setAutoCancel(true);
        notificationNew.setProgress(100,0,false);
        notificationManager = NotificationManagerCompat.from(this);
        notificationManager.notify(2, notificationNew.build());
    }
    private String createNotificationChannel(String channelID, String channelNAME, int level) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(channelID, channelNAME, level);
            manager.createNotificationChannel(channel);
            return channelID;
        } else {
            return null;
        }
    }

    /**
     * Runs on the thread started in onStartCommand; downloadApk then starts a further thread for
     * the actual transfer.
     */
    private void startDownload() {
        if (isDowning){
            return;
        }
        canceled = false;
        isDowning =true;
        downloadApk();
    }

    /**
     * Makes a tap on the notification open the installer for the downloaded file and marks the
     * download as finished for clear().
     */
    private void showClickIntent() {
        isDownFinish = true;
        Intent intent = getIntentValue();
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        notificationNew.setContentIntent(pendingIntent);
    }
    /**
     * From Android N onward, file URIs can't be handed to another app, so a FileProvider content
     * URI is used. Its authority must match a provider declared by the app, and the read grant
     * lets the installer open the file.
     */
    private Intent getIntentValue() {
        Intent intent2 = new Intent(Intent.ACTION_VIEW);
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 在服务中开启activity必须设置flag

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(saveFileName);
            Uri contentUri = FileProvider.getUriForFile(mContext, "com.jalrivik.activity", file);
            intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent2.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent2.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent2.setDataAndType(Uri.fromFile(new File(saveFileName)), "application/vnd.android.package-archive");
        }
        return intent2;
    }

    /**
     * Maps type 1 to progress, 2 to finished and 3 to failed, always passing the shared progress
     * field. Any other type, or a missing listener, does nothing.
     */
    private void senProgressValue(int type){
        if (type == 1 ){
            if (mylistener != null) {
                mylistener.isUpdater(progress);
            }
        }else if (type == 3) {
            if (mylistener != null) {
                mylistener.updaterFail(progress);
                LogUtil.i(TAG,"updaterFail001");
            }
        }else if (type == 2) {
            if (mylistener != null) {
                mylistener.updateFinish(progress);
            }
        }
    }

    /**
     * Posts a ProgressEntity with the given type and current progress on the default EventBus for
     * any subscriber.
     */
    private void sendValue(int type) {
        ProgressEntity progressEntity = new ProgressEntity();
        progressEntity.mSound = new ProgressEntity.Type();
        progressEntity.mSound.type = type;
        progressEntity.mUnit.value = progress;
        EventBus.getDefault().post(progressEntity);
    }

    /**
     * Public so a bound client can trigger installation. The installer starts as a new task
     * because the caller is a service.
     */
    public void installNormal() {
        Intent intent = getIntentValue();
        startActivity(intent);
        stopSelf();
    }

    /**
     * The notification is kept once the download finished, so its installer tap target survives.
     * Pending handler messages are removed before the handler is dropped, and the static listener
     * is released.
     */
    public void clear() {
        if (!isDownFinish) {
            notificationManager.cancel(NOTIFY_ID);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mylistener != null) {
            mylistener = null;
        }
    }

    private Runnable mdownApkRunnable = new Runnable() {

        @Override
        public void run() {

            try {

                URL url = new URL(apkUrl);

                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                // The total from getContentLength is the denominator for the percentage.
                conn.connect();
                int length = conn.getContentLength();

                is = conn.getInputStream();

                File file = new File(saveFileName);
                fos = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int readCount = 0;
                do {
                    int numRead = is.read(buf);
                    // Example: with length 1024, reading the last bytes brings readCount to 1024
                    // and progress 100. The final read returns -1, making readCount 1023 and
                    // progress 99, which isn't sent.
                    readCount += numRead;
                    progress = (int) (((float) readCount / length) * 100);
                    // 更新进度
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = progress;
                    // Throttles updates to one per whole percent gained. Example: after 37 is
                    // sent, nothing more goes out until progress reaches 38.
                    if (progress >= lastRate + 1) {
                        mHandler.sendMessage(msg);
                        lastRate = progress;
                    }

                    // read returns -1 at end of stream, and a zero-length read is treated the same
                    // way.
                    if (numRead <= 0) {
                        // 下载完成
                        mHandler.sendEmptyMessage(0);
                        canceled = true;
                    } else {
                        fos.write(buf, 0, numRead);
                    }

                } while (!canceled);

                LogUtil.i("DownloadService----------canceled",canceled+"");
                fos.close();
                is.close();

            } catch (Exception e) {
                // Clears the cache directory so a partial APK can't later pass the size check. The
                // null check covers the case where clear() has already dropped the handler.
                deleteLocationFile();
                if (mHandler != null){
                    Message msg = mHandler.obtainMessage();
                    if(msg!=null){
                        msg.what = 3;
                        mHandler.sendMessage(msg);
                    }
                }

                LogUtil.e(TAG,"catch下载失败或者取消下载");
                e.printStackTrace();

            }finally {
                try{
                    if (fos != null) {
                        fos.close();
                    }
                    is.close();
                    if (is != null) {
                        is.close();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Last percentage posted to the handler, starting at 0 for each service instance.
     */
    private int lastRate = 0;
    /**
     * Stream fields are shared with the finally block so both can be closed after success or
     * failure.
     */
    private InputStream is = null;
    private FileOutputStream fos = null;

    private void downloadApk() {
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages and the listener, then removes the foreground notification
        // through NotificationUtil.
        clear();
        NotificationUtil.stopNotification(this);
        LogUtil.i(TAG,"service_onDestroy");
    }
}
