/*
 * Shows a confirm dialog with two buttons, built from the dialog_esc layout, and tells a
 * ConfirmListener which button was tapped before it closes itself. onCreate inflates the layout
 * first and then calls initViews, which looks up both button areas and registers this dialog as
 * their click handler. initViews needs the content view in place, or its lookups find no views to
 * bind.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalrivik.activity.R;

/**
 * 带确定和取消两个按钮的弹窗
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private RelativeLayout okLayout;
    private RelativeLayout noLayout;
    /**
     * Starts at "1". Each tap on OK or cancel overwrites it before the listener is called.
     */
    private String choice = "1";
    private ConfirmListener listener;

    public ConfirmDialog(Context context, ConfirmListener listener, int theme) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_esc);

        initViews();
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        okLayout = findViewById(R.id.relative_ok);
        noLayout = findViewById(R.id.relative_no);
        okLayout.setOnClickListener(this);
        noLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // OK sends ("1", 200) and cancel sends ("2", 300). In both cases the listener is notified
        // before dismiss is called.
        switch (view.getId()) {
            case R.id.relative_ok:
                choice = "1"; //同意
                listener.onChoice(choice, 200);
                dismiss();
                break;
            case R.id.relative_no:
                choice = "2";
                listener.onChoice(choice, 300);
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface ConfirmListener {
        void onChoice(String choice, int flag);
    }
}
