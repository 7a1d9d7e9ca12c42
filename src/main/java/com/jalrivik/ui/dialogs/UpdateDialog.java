/*
 * Shows a one-button prompt whose title depends on tab (new version, logged in elsewhere,
 * authorization removed) and reports the confirm press to an OnUpdateClickListener. The views are
 * looked up in init, which onCreate calls, so setProgressValue and click handling only work once
 * the dialog has been created. For tab 1 the confirm press does not close the dialog. Instead it
 * turns the dialog into a download view: the caller then pushes progress through setProgressValue,
 * and the remaining button only dismisses.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private RelativeLayout relative_cancel, relative_no;
    private LinearLayout llProgress;
    private ProgressBar progressBar;
    private TextView tvProgress;
    private TextView text_title;
    private String TOLOGIN = "1";
    private OnUpdateClickListener mListener;

    private int tab = 0;// 1: new version, 2: logged in elsewhere, 3: service authorization removed
    private TextView tvCancel;

    public UpdateDialog(Context context) {
        super(context);
        this.context = context;
    }

    public UpdateDialog(Context context, OnUpdateClickListener listener, int theme, int tab) {
        super(context, theme);
        this.context = context;
        mListener = listener;
        this.tab = tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        init();

    }

    public void init() {
        llProgress = (LinearLayout) findViewById(R.id.llProgress);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvProgress = (TextView) findViewById(R.id.progressValue);
        relative_cancel = (RelativeLayout) findViewById(R.id.relative_cancel);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        // The cancel row and the progress area start hidden; only the tab 1 branch of onClick
        // shows them again.
        relative_cancel.setVisibility(View.GONE);
        relative_cancel.setOnClickListener(this);
        llProgress.setVisibility(View.GONE);
        text_title = (TextView) findViewById(R.id.text_title);
        // A tab other than 1, 2 or 3 (for example 0 from the one-argument constructor) leaves
        // whatever title the layout itself defines.
        if (tab == 2) {
            text_title.setText("您的帐号在异地登录，是否重新登录！");
        } else if (tab == 3) {
            text_title.setText("您的客服授权已被删除！");
        } else if (tab == 1) {
            text_title.setText("检测到新本版，您是否更新！");
        }
        relative_no = (RelativeLayout) findViewById(R.id.relative_no);
        relative_no.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Sets the bar and its label to the same value, e.g. 45 moves the bar and shows "45 %"; the
     * value is passed through unchanged.
     */
    public void setProgressValue(int value) {
        progressBar.setProgress(value);
        tvProgress.setText(value + " %");
    }

    public interface OnUpdateClickListener {
        public void getText(String content, int tab);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_no:
                // The listener hears of every confirm press with "2" and 300, whatever the tab,
                // before the dialog either switches to progress mode or closes.
                TOLOGIN = "2";
                mListener.getText(TOLOGIN, 300);
                if (tab == 1) {
                    // switch the dialog into download progress mode
                    relative_cancel.setVisibility(View.VISIBLE);
                    tvCancel.setText("确定");
                    relative_no.setVisibility(View.GONE);
                    llProgress.setVisibility(View.VISIBLE);
                    text_title.setText("正在下载请稍后...");
                } else {
                    dismiss();
                }
                break;
            case R.id.relative_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
