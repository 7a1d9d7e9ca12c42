/*
 * Dialog button handler that copies a fixed account name to the system clipboard and then shows a
 * toast saying it was copied.
 */
package com.jalrivik.util;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

final class WeChatCopyListener implements DialogInterface.OnClickListener {
    final Context context;

    WeChatCopyListener(Context ctx) {
        context = ctx;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText("example_account");
        ToastUtil.showToast(context, "已复制微信公众号到剪贴板！");
    }
}
