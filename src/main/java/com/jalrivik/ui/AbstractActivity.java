/*
 * Base activity that wraps navigation, result callbacks, toasts and dialogs for its subclasses.
 * The go overloads all start the target with clear-top and single-top flags; the callback
 * overloads draw a request code from a counter shared by every instance, store the callback under
 * it, and onActivityResult later looks it up by that code. One toast object is reused for all
 * messages. Each dialog these helpers show is added to showDialog, and clearDialog dismisses and
 * empties that set when the activity is destroyed.
 */
package com.jalrivik.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.jalrivik.activity.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractActivity extends AppCompatActivity {
    /**
     * Static, so request codes are unique across all instances in the process; incrementAndGet
     * runs before use, so the first code issued is 1001.
     */
    private static final AtomicInteger requestCode = new AtomicInteger(1000);

    /**
     * Created lazily on the first toast call, then reused, so a new message replaces the current
     * text instead of queuing another toast.
     */
    private Toast toast = null;
    /**
     * Holds each dialog shown through the helpers; entries leave the set only in clearDialog.
     */
    protected final Set<Dialog> showDialog = new HashSet<>();
    /**
     * Request code to callback, filled by the callback go overloads and read in onActivityResult;
     * nothing here removes an entry after it is read.
     */
    private final Map<Integer, OnActivityResultCallBack> callBackMap = new HashMap<>();

    public interface OnDialogClickListener {
        /**
         * Receives the which value of the clicked button; for the positive buttons below that is
         * DialogInterface.BUTTON_POSITIVE.
         */
        void onClick(int buttonNumber);
    }

    /**
     * 跳转无数据
     */

    public void go(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // If the target is already in the task, the activities above it are finished and the
        // existing instance receives the intent instead of a new one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            startActivity(intent);
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "go() error=" + e.getMessage());
        }
    }

    /**
     * 跳转有数据
     */
    public void go(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 跳转有回调
     */
    public void go(Class<?> cls, OnActivityResultCallBack callBack) {
        Intent intent = new Intent(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The code is drawn before the callback is stored, so the map key and the code handed to
        // startActivityForResult are the same value.
        int requestCode = AbstractActivity.requestCode.incrementAndGet();
        callBackMap.put(requestCode, callBack);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 根据给定的意图来跳转
     */
    public void go(Intent intent) {
        // setFlags replaces any flags the caller already put on the intent rather than adding to
        // them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 根据给定的意图来跳转，返回回调
     */
    public void go(Intent intent, OnActivityResultCallBack callBack) {
        int requestCode = AbstractActivity.requestCode.incrementAndGet();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        callBackMap.put(requestCode, callBack);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转有数据,有回调
     */
    public void go(Class<?> cls, Bundle bundle, OnActivityResultCallBack callBack) {
        Intent intent = new Intent(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int requestCode = AbstractActivity.requestCode.incrementAndGet();
        callBackMap.put(requestCode, callBack);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnActivityResultCallBack CallBack = callBackMap.get(requestCode);
        if (CallBack != null) {
            // The callback runs only for a registered code whose result is neither 1 nor
            // RESULT_CANCELED (0). RESULT_OK (-1) and any other code both reach onResultReturn;
            // for example, resultCode 5 calls onResultReturn(data), while 1 is ignored. onFail is
            // never called here.
            if (resultCode != 1 && resultCode != Activity.RESULT_CANCELED) {
                if (resultCode == Activity.RESULT_OK) {
                    CallBack.onResultReturn(data);
                } else {
                    CallBack.onResultReturn(data);
                }
            }
        }
    }

    public void toast(final String msg) {
        // Posted to the UI thread so the method can be called from background threads; nothing is
        // shown once the activity is finishing.
        runOnUiThread(() -> {
            if (!isFinishing()) {
                if (toast == null) {
                    toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(msg);
                    toast.setDuration(Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        });
    }

    public void dialog(String msg) {
        runOnUiThread(() -> {
            // The dialog is built on the UI thread and, because of the check below, is tracked in
            // showDialog only when it was actually shown.
            final Dialog dialog = new AlertDialog.Builder(AbstractActivity.this, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert).setCancelable(true).setTitle("提示信息").setMessage(msg).setPositiveButton("关闭", (dialog1, which) -> dialog1.dismiss()).create();
            if (!isFinishing()) {
                dialog.show();
                showDialog.add(dialog);
            }
        });
    }

    public void dialog(String msg, OnDialogClickListener listener) {
        // Uses a fixed default label for the positive button.
        dialog(msg, "确定", listener);
    }

    public void dialog(String msg, String positiveButton, OnDialogClickListener listener) {
        runOnUiThread(() -> {
            // The positive button dismisses the dialog before notifying the listener; the negative
            // button only dismisses it.
            final Dialog dialog1 = new AlertDialog.Builder(AbstractActivity.this, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert).setCancelable(true).setTitle("提示信息").setMessage(msg).setPositiveButton(positiveButton, (dialog, which) -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }).setNegativeButton("关闭", (dialog, which) -> dialog.dismiss()).create();
            if (!isFinishing()) {
                dialog1.show();
                showDialog.add(dialog1);
            }
        });
    }

    /**
     * 弹窗带有两个按钮
     */
    public void dialog(String msg, boolean cancelable, @Nullable String negativeButton, String positiveButton, OnDialogClickListener listener) {
        // cancelable controls whether the back key can dismiss the dialog. builder.show() both
        // creates and shows it, and the returned dialog is what gets tracked.
        runOnUiThread(() -> {
            final AlertDialog.Builder builder = new AlertDialog.Builder(AbstractActivity.this, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert).setCancelable(cancelable).setTitle("提示信息").setMessage(msg).setPositiveButton(positiveButton, (dialog, which) -> {
                dialog.dismiss();
                if (listener != null)
                    listener.onClick(which);
            });
            // A null or empty label leaves the dialog with only the positive button.
            if (!TextUtils.isEmpty(negativeButton)) {
                builder.setNegativeButton(negativeButton, (dialog1, which) -> dialog1.dismiss()).create();
            }
            if (!isFinishing()) {
                showDialog.add(builder.show());
            }
        });
    }

    public interface OnShowViewListener {
        void onShow(DialogInterface dialog, View view);
    }

    /**
     * dialog展示
     *
     * @param layview      dialog布局
     * @param outside_cancel 点击外部是否消失
     */

    public Dialog dialog(View layview, boolean outside_cancel, OnShowViewListener listener) {
        // Unlike the message dialogs, this overload is not posted to the UI thread and runs on the
        // caller's thread. It returns null when the activity is finishing, and otherwise returns
        // the shown dialog.
        if (!isFinishing()) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this, R.style.NoDarkEdgeThemeDialog);
            builder1.setView(layview);
            builder1.setCancelable(outside_cancel);
            AlertDialog d = builder1.create();
            // The same flag drives both back-key cancelling (above) and cancelling on a touch
            // outside the dialog.
            d.setCanceledOnTouchOutside(outside_cancel);
            if (listener != null) {
                // The listener gets the same view that was passed in, so the caller can bind it
                // once the dialog is on screen.
                d.setOnShowListener(dialog -> listener.onShow(dialog, layview));
            }
            d.show();
            showDialog.add(d);
            return d;
        }
        return null;
    }

    public Dialog dialog(int layid, boolean outside_cancel, OnShowViewListener listener) {
        // Uses this activity as the context for inflating the layout and theming the dialog.
        return dialog(AbstractActivity.this, layid, outside_cancel, listener);
    }

    /**
     * dialog展示
     *
     * @param layout_id      dialog布局
     * @param outside_cancel 点击外部是否消失
     */
    public Dialog dialog(Context mcontext, int layout_id, boolean outside_cancel, OnShowViewListener listener) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(mcontext, R.style.NoDarkEdgeThemeDialog);
        // Inflated with a null parent, so the layout root is not attached to any parent when it is
        // created.
        View view = LayoutInflater.from(mcontext).inflate(layout_id, null);
        builder1.setView(view);
        builder1.setCancelable(outside_cancel);
        AlertDialog d = builder1.create();
        d.setCanceledOnTouchOutside(outside_cancel);
        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                listener.onShow(dialog, view);
            }
        });
        // The dialog is always returned, but while the activity is finishing it is neither shown
        // nor tracked in showDialog.
        if (!isFinishing()) {
            d.show();
            showDialog.add(d);
        }
        return d;
    }

    public void clearDialog() {
        // Posted to the UI thread; dialogs that are already closed are skipped, and the set is
        // emptied either way.
        runOnUiThread(new Runnable() {
            public void run() {
                if (showDialog.size() > 0) {
                    for (Dialog dialog : showDialog) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
                showDialog.clear();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, and because clearDialog only posts its work, the dismissal
        // happens in a later UI-thread turn.
        clearDialog();
    }

    /**
     * 跳转回调接口
     */
    public interface OnActivityResultCallBack {
        /**
         * No code in this class calls onFail; only onResultReturn is invoked from
         * onActivityResult.
         */
        void onFail(Throwable error);

        void onResultReturn(Intent data);
    }
}
