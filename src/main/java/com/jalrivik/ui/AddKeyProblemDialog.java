/*
 * Shows a dialog offering two choices and passes the one tapped to the listener given at
 * construction. onCreate inflates the layout and then calls initViews, which looks up the two
 * option rows and the surrounding area and makes this dialog their click handler; these lookups
 * only work after setContentView. Tapping the key row reports mode 0 and the problem row mode 1,
 * each with its label as the result, and then dismisses. Tapping the surrounding area dismisses
 * with no callback.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrivik.activity.R;

/**
 * 申请钥匙/问题反馈对话框
 */
public class AddKeyProblemDialog extends Dialog implements android.view.View.OnClickListener {
    private RelativeLayout keyLayout;
    private RelativeLayout problemLayout;
    private LinearLayout popLayout;

    private Context context;
    private AddKeyProblemListener listener;

    public AddKeyProblemDialog(Context context, AddKeyProblemListener listener, int theme) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_key_problem);
        initViews();
    }

    public void initViews() {
        keyLayout = (RelativeLayout) findViewById(R.id.relative_key);
        problemLayout = (RelativeLayout) findViewById(R.id.relative_problem);
        popLayout = (LinearLayout) findViewById(R.id.linear_pop);

        keyLayout.setOnClickListener(this);
        problemLayout.setOnClickListener(this);
        popLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_key: // 申请钥匙
                // The listener runs before dismiss, while the dialog is still showing. It must be
                // non-null, because the constructor does not check it.
                listener.onSelected("申请钥匙", 0);
                // 隐藏窗口
                this.dismiss();
                break;
            case R.id.relative_problem: // 问题反馈
                listener.onSelected("问题反馈", 1);
                // 隐藏窗口
                this.dismiss();
                break;
            case R.id.linear_pop: // 关闭窗口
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
    public interface AddKeyProblemListener {
        public void onSelected(String result, int mode);
    }
}
