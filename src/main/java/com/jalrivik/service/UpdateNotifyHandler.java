/*
 * Drives the download notification for UpdataService from message codes: 0 means finished, 1
 * carries a percent in arg1, 2 withdraws the notification, and 3 means failure. Every case works
 * on notification id 0 and the service's shared notification object. The completed and failed
 * paths also stop the service.
 */
package com.jalrivik.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.jalrivik.activity.MainActivity;
import com.jalrivik.activity.R;

class UpdateNotifyHandler extends Handler {
    final UpdataService service;

    UpdateNotifyHandler(UpdataService service) {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        /** 更新进度 */
        switch (msg.what) {
            // Removes the progress notification before handing off to installApk.
            case 0:
                service.notificationManager.cancel(0);
                service.installApk();
                break;
            case 1:
                int rate = msg.arg1;
                // Below 100, only the progress text and bar in the custom view change. At 100, the
                // custom view is dropped, a plain auto-cancelling finished notification replaces
                // it, and the service stops.
                if (rate < 100) {
                    RemoteViews contentview = service.notification.contentView;
                    contentview.setTextViewText(R.id.tv_progress, rate + "%");
                    contentview.setProgressBar(R.id.progressbar, 100, rate, false);
                } else {
                    service.notification.flags = Notification.FLAG_AUTO_CANCEL;
                    service.notification.contentView = null;
                    service.notification = service.notificationBuilder.setContentTitle("下载完成").setContentText("文件已下载完毕")
                            .setContentIntent(null).getNotification();
                    service.stopSelf();
                }
                // Both branches then attach a PendingIntent wrapping an intent with no target and
                // repost the notice under id 0.
                PendingIntent contentIntent = PendingIntent.getActivity(service.getApplicationContext(), 0, new Intent(),
                        PendingIntent.FLAG_UPDATE_CURRENT);
                service.notification.contentIntent = contentIntent;
                service.notificationManager.notify(0, service.notification);
                break;
            case 2:
                service.notificationManager.cancel(0);
                break;
            case 3:
                // On failure, a fresh custom layout shows the failed text, and a tap opens
                // MainActivity before the service stops.
                service.notification.flags = Notification.FLAG_AUTO_CANCEL;
                RemoteViews contentviews = new RemoteViews(service.getPackageName(),
                        R.layout.update_download_notification_layout);
                contentviews.setTextViewText(R.id.name, "下载失败");
                service.notification.contentView = contentviews;
                Intent pintent = new Intent(service.getApplicationContext(), MainActivity.class);
                PendingIntent pIntent = PendingIntent.getActivity(service.getApplicationContext(), 0, pintent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                service.notification.contentIntent = pIntent;
                service.notificationManager.notify(0, service.notification);
                service.stopSelf();
                break;
        }
    }
}
