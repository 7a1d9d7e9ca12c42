/*
 * Shows an upgrade prompt with a decline button and an accept button, and calls the listener only
 * on accept. initViews, run from onCreate after the layout is set, binds both buttons to this
 * dialog's onClick.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrivik.activity.R;

/**
 * APK显示内容对话框
 */
public class UpdateApkDialog extends Dialog implements android.view.View.OnClickListener {
    private TextView titleText;
    private TextView notText;
    private TextView yesText;
    /**
     * Starts as "1" but is set to "2" before the only callback, so the listener only ever sees
     * "2".
     */
    private String result = "1";
    private int mode = 0;

    private Context context;
    private UpdateApkListener listener;

    public UpdateApkDialog(Context context, UpdateApkListener listener, int theme, int mode) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_apk);
        initViews();
    }

    public void initViews() {
        titleText = (TextView) findViewById(R.id.text_title);
        notText = (TextView) findViewById(R.id.text_not);
        yesText = (TextView) findViewById(R.id.text_yes);
        notText.setOnClickListener(this);
        yesText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_not: // 不升级
                // 隐藏窗口
                this.dismiss();
                break;
            case R.id.text_yes: // 立即升级
                result = "2";
                // Both values are constants, result "2" and mode 300, whatever mode the
                // constructor received.
                listener.onSelected(result, 300);
                // 隐藏窗口
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 按钮点击事件回调接口
     */
    public interface UpdateApkListener {
        public void onSelected(String result, int mode);
    }
}
