/*
 * Handles the choice from UpdateApkDialog in the same way: the literal "2" (compared with ==)
 * builds the APK URL from AppConfig.apiBaseUrl. With API 9 or later and
 * Function_Utility.isRootPath() true, the URL goes to UpdataService as the "url" extra; otherwise
 * an ACTION_VIEW intent opens it. The int argument is unused.
 */
package com.jalrivik.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalrivik.service.UpdataService;
import com.jalrivik.ui.UpdateApkDialog;

final class ApkUpdateNoticeListener implements UpdateApkDialog.UpdateApkListener {
    final Context context;

    ApkUpdateNoticeListener(Context ctx) {
        context = ctx;
    }

    @Override
    public void onSelected(String result, int i) {
        if (result == "2") {
            String apkUrl = AppConfig.apiBaseUrl + "/apk/JalriVik.apk";
            if (android.os.Build.VERSION.SDK_INT >= 9 && Function_Utility.isRootPath()) {
                Intent intent = new Intent(context, UpdataService.class);
                intent.putExtra("url", apkUrl);
                context.startService(intent);
            } else {
                Uri uri = Uri.parse(apkUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        }
    }
}
