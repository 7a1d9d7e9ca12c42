/*
 * Blocks while it downloads the update package from service.downloadUrl into
 * UpdataService.apkPath. It reports through service.handler: what=1 with a percent in arg1, what=0
 * at end of stream, and what=3 on any exception. The streams are service fields, so the finally
 * block can close them whatever path was taken. service.downloading acts as the stop flag: the
 * loop keeps reading while it is false and exits once it is true.
 */
package com.jalrivik.service;

import android.os.Message;

import com.jalrivik.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class UpdateDownloadTask implements Runnable {
    final UpdataService service;

    UpdateDownloadTask(UpdataService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(service.downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            int length = conn.getContentLength();
            // 获取到文件的大小
            service.inputStream = conn.getInputStream();
            File file = new File(UpdataService.downloadDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            String apkFile = UpdataService.apkPath;
            File ApkFile = new File(apkFile);
            service.outputStream = new FileOutputStream(ApkFile);
            int count = 0;
            byte buffer[] = new byte[1024];
            while (true) {
                int numread = service.inputStream.read(buffer);
                // count is the running byte total behind the percent below; for example, 512 of
                // 2048 bytes gives progress 25.
                count += numread;
                // 计算进度条的当前位置
                service.progress = (int) (((float) count / length) * 100);
                // 更新进度条
                Message msg = service.handler.obtainMessage();
                msg.what = 1;
                msg.arg1 = service.progress;
                // downloadedBytes holds the last percent sent, so a message goes out only when
                // progress has risen by at least one point: after 25 is sent, another 25 is
                // skipped and 26 is sent.
                if (service.progress >= service.downloadedBytes + 1) {
                    service.handler.sendMessage(msg);
                    service.downloadedBytes = service.progress;
                }
                // 下载完了
                if (numread <= 0) {
                    // At end of stream, what=0 lets the handler install the package, and setting
                    // downloading to true sends control to the break below.
                    service.handler.sendEmptyMessage(0);
                    service.downloading = true;
                } else {
                    service.outputStream.write(buffer, 0, numread);
                    // After a write, the loop reads again unless downloading is already true, in
                    // which case the download stops early.
                    if (!service.downloading) {
                        continue;
                    }
                }
                LogUtil.log("DownloadService----------canceled", service.downloading + "");
                break;
            }// 点击取消就停止下载.
            service.outputStream.close();
            service.inputStream.close();
        } catch (Exception e) {
            Message msg = service.handler.obtainMessage();
            msg.what = 3;
            service.handler.sendMessage(msg);
            e.printStackTrace();
        } finally {
            // Closes whatever streams were opened if setup or the loop threw; after a normal
            // finish, these are the same streams that were already closed above.
            try {
                if (service.outputStream != null) {
                    service.outputStream.close();
                }
                if (service.inputStream != null) {
                    service.inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
