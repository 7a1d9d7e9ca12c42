/*
 * Shows a one-button notice whose title depends on the mode, and tells the listener when the
 * button is tapped. initViews, run from onCreate after the layout is set, picks the title and
 * binds the single clickable row.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

/**
 * 提示对话框
 */
public class UpdateNoticeDialog extends Dialog implements android.view.View.OnClickListener {
    private TextView titleText;
    private RelativeLayout noLayout;
    /**
     * Overwritten with "2" before the callback, so its initial "1" never reaches the listener.
     */
    private String result = "1";
    // 2：异地登录 3：客服授权被删除
    private int mode = 0;

    private Context context;
    private UpdateNoticeListener listener;

    public UpdateNoticeDialog(Context context, UpdateNoticeListener listener, int theme, int mode) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        initViews();
    }

    public void initViews() {
        titleText = (TextView) findViewById(R.id.text_title);
        // Only modes 2 and 3 set a title; any other mode keeps the layout's text.
        if (this.mode == 2) {
            titleText.setText("您的帐号在异地登录，是否重新登录！");
        } else if (this.mode == 3) {
            titleText.setText("您的客服授权已被删除！");
        }
        noLayout = (RelativeLayout) findViewById(R.id.relative_no);
        noLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_no: // 取消
                result = "2";
                // The callback is always result "2" with code 300, so it does not say which mode
                // was shown. The caller must keep track of that itself.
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
    public interface UpdateNoticeListener {
        public void onSelected(String result, int mode);
    }
}
