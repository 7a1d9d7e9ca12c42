/*
 * A confirmation dialog that shows a title and two tappable areas, OK and cancel, and reports the
 * choice as an integer code to an optional listener before closing itself. The title comes from
 * the constructor and the OK label from setOkText. Both are copied into the views only once, when
 * the dialog's content is first created, so they must be set before the dialog is first shown.
 */
package com.jalrivik.chat.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private TextView okView;
    private TextView cancelView;
    private RelativeLayout okLayout;
    private RelativeLayout cancelLayout;
    private String title;
    private String okText;
    private String cancelText;

    private OnResultListener listener;

    public ConfirmDialog( Context context, int theme, String title) {
        super(context, theme);
        this.title = title;
    }

    public void setOkText(String text) {
        this.okText = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.em_exit_group);
        initViews();
    }

    public void initViews(){
        titleView = (TextView) findViewById(R.id.txt_dialog_title);
        okView = (TextView) findViewById(R.id.txt_dialog_ok);
        cancelView = (TextView) findViewById(R.id.txt_dialog_cancel);

        titleView.setText(title);
        // An empty or null label leaves the text the layout already defines.
        if (!TextUtils.isEmpty(okText))
            okView.setText(okText);
        if (!TextUtils.isEmpty(cancelText))
            cancelView.setText(cancelText);

        okLayout = (RelativeLayout) findViewById(R.id.relative_ok);
        cancelLayout = (RelativeLayout) findViewById(R.id.relative_no);

        okLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 0 stays as the code for any view id other than the two registered areas; cancel yields 2
        // and OK yields 1.
        int code = 0;
        switch (v.getId()) {
            case R.id.relative_no:
                code = 2;
                break;
            case R.id.relative_ok:
                code = 1;
                break;
        }

        // The listener hears the code before dismiss runs, so it still sees the dialog open.
        if (listener != null) {
            listener.onResult(code);
        }
        dismiss();
    }

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    public interface OnResultListener {
        void onResult(int which);
    }
}
