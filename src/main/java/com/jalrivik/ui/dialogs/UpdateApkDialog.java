/*
 * Asks whether to update and, once accepted, turns into a progress view that the caller drives
 * through setProgressValue. init starts in the question state: the two-button row is shown, while
 * the cancel row, progress area and close icon are hidden. Accepting swaps to the progress state
 * and sends "2" to the OnUpdateApkClickListener. Cancelling from that state sends "3" and closes.
 * The listener always receives 300 as its number.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.util.LogUtil;

public class UpdateApkDialog extends Dialog implements OnClickListener {
    private Context context;
    private OnUpdateApkClickListener mListener;

    private int tab = 0;
    private LinearLayout llTuoButton,llProgress;
    private RelativeLayout relative_cancel;
    private ImageView ivDelete;
    private ProgressBar progressBar;
    private TextView tvProgress, text_title, text_not, text_yes;
    /**
     * Last state sent to the listener: "1" before any action, "2" after accepting, "3" after
     * cancelling.
     */
    private String TOLOGIN = "1";

    public UpdateApkDialog(Context context) {
        super(context);
        this.context = context;
    }

    public UpdateApkDialog(Context context, OnUpdateApkClickListener mListener, int theme, int tab) {
        super(context, theme);
        this.context = context;
        this.mListener = mListener;
        this.tab = tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_update_apk);
        init();
    }

    public void init() {
        text_title = (TextView) findViewById(R.id.text_title);
        llTuoButton = (LinearLayout) findViewById(R.id.llTuoButton);
        llTuoButton.setVisibility(View.VISIBLE);
        relative_cancel = (RelativeLayout) findViewById(R.id.relative_cancel);
        relative_cancel.setVisibility(View.GONE);
        relative_cancel.setOnClickListener(this);
        llProgress = (LinearLayout) findViewById(R.id.llProgress);
        llProgress.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvProgress = (TextView) findViewById(R.id.progressValue);
        text_not = (TextView) findViewById(R.id.text_not);
        text_yes = (TextView) findViewById(R.id.text_yes);
        text_not.setOnClickListener(this);
        text_yes.setOnClickListener(this);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
        ivDelete.setOnClickListener(this);
        ivDelete.setVisibility(View.GONE);
    }


    public interface OnUpdateApkClickListener {
        void getText(String text, int tab);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_not:
                dismiss();
                break;
            // The dialog stays open here, so later setProgressValue calls remain visible.
            case R.id.text_yes:
                text_title.setText("正在更新，请稍后...");
                llTuoButton.setVisibility(View.GONE);
                relative_cancel.setVisibility(View.VISIBLE);
                llProgress.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.VISIBLE);
                TOLOGIN = "2";
                mListener.getText(TOLOGIN, 300);
                break;
            case R.id.relative_cancel:
                TOLOGIN = "3";
                mListener.getText(TOLOGIN, 300);
                dismiss();
                break;
            // The close icon and the not button dismiss without a callback. Only the cancel row
            // tells the listener.
            case R.id.ivDelete:
                dismiss();
                break;
        }
    }

    /**
     * Views are bound in init, so this works only after onCreate has run. For example, 45 sets the
     * bar to 45 and the label to "45 %". ProgressBar clamps the bar to its range, but the label
     * shows the raw number.
     */
    public void setProgressValue(int progress) {
        progressBar.setProgress(progress);
        tvProgress.setText(progress + " %");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i("updataService", "dialog=stop");
    }

}
