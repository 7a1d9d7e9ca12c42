/*
 * Single-button dialog built from the dialog_find_pwd_three layout. Tapping the OK area calls the
 * FindPwdListener and then dismisses the dialog. The call always passes an empty string and flag
 * 0, so the listener only learns that the button was pressed. initViews relies on onCreate having
 * set the content view first.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalrivik.activity.R;

/**
 * 找回密码第三步弹窗
 */
public class FindPwdThreeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private RelativeLayout okLayout;
    private FindPwdListener listener;

    public FindPwdThreeDialog(Context context, FindPwdListener listener, int theme) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_find_pwd_three);

        initViews();
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        okLayout = findViewById(R.id.relative_ok);
        okLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_ok:
                // No input is gathered here, so etNum is empty and flag is 0.
                listener.onChoice("", 0);
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface FindPwdListener {
        void onChoice(String etNum, int flag);
    }
}
