/*
 * Lists up to five videos by name in fixed rows and tells an OnVideoClickListener which row was
 * tapped. The list passed to the constructor is read once in init, where its size decides how many
 * rows are shown and labelled. onClick then maps each row to its zero-based index and closes the
 * dialog. The listener gets only that index, which refers back to the order of the list the caller
 * passed in.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.VideoBean;

import java.util.ArrayList;

public class VideoDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private OnVideoClickListener mListener;
    /**
     * Read only in init; entries past the fifth are never shown.
     */
    private ArrayList<VideoBean> videoBeans;
    private RelativeLayout relative_content1, relative_content2, relative_content3, relative_content4, relative_content5;
    private TextView text_content1, text_content2, text_content3, text_content4, text_content5;

    public VideoDialog(Context context) {
        super(context);
        this.context = context;
    }

    public VideoDialog(Context context, OnVideoClickListener listener, int theme, ArrayList<VideoBean> videoBeans) {
        super(context, theme);
        this.context = context;
        mListener = listener;
        this.videoBeans = videoBeans;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video);
        // Stretches the dialog window to the full width, while its height wraps the rows.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        init();
    }

    public void init() {
        relative_content1 = (RelativeLayout) findViewById(R.id.relative_content1);
        relative_content2 = (RelativeLayout) findViewById(R.id.relative_content2);
        relative_content3 = (RelativeLayout) findViewById(R.id.relative_content3);
        relative_content4 = (RelativeLayout) findViewById(R.id.relative_content4);
        relative_content5 = (RelativeLayout) findViewById(R.id.relative_content5);
        relative_content1.setOnClickListener(this);
        relative_content2.setOnClickListener(this);
        relative_content3.setOnClickListener(this);
        relative_content4.setOnClickListener(this);
        relative_content5.setOnClickListener(this);
        text_content1 = (TextView) findViewById(R.id.text_content1);
        text_content2 = (TextView) findViewById(R.id.text_content2);
        text_content3 = (TextView) findViewById(R.id.text_content3);
        text_content4 = (TextView) findViewById(R.id.text_content4);
        text_content5 = (TextView) findViewById(R.id.text_content5);
        // The size selects how many rows, counted from the first, are made visible and given the
        // name at the same index. For example, a list of 3 labels rows 1 to 3 with entries 0 to 2
        // and leaves rows 4 and 5 untouched. A size of 0 or above 5 matches no case, so no row is
        // changed and the layout stays as it is.
        switch (videoBeans.size()) {
            case 1:
                relative_content1.setVisibility(View.VISIBLE);
                // Each case repeats the smaller ones and adds one row, so supporting a sixth row
                // means a new case that repeats all five before it, plus a new view in the layout.
                text_content1.setText(videoBeans.get(0).getVideoname());
                break;
            case 2:
                relative_content1.setVisibility(View.VISIBLE);
                text_content1.setText(videoBeans.get(0).getVideoname());
                relative_content2.setVisibility(View.VISIBLE);
                text_content2.setText(videoBeans.get(1).getVideoname());
                break;
            case 3:
                relative_content1.setVisibility(View.VISIBLE);
                text_content1.setText(videoBeans.get(0).getVideoname());
                relative_content2.setVisibility(View.VISIBLE);
                text_content2.setText(videoBeans.get(1).getVideoname());
                relative_content3.setVisibility(View.VISIBLE);
                text_content3.setText(videoBeans.get(2).getVideoname());
                break;
            case 4:
                relative_content1.setVisibility(View.VISIBLE);
                text_content1.setText(videoBeans.get(0).getVideoname());
                relative_content2.setVisibility(View.VISIBLE);
                text_content2.setText(videoBeans.get(1).getVideoname());
                relative_content3.setVisibility(View.VISIBLE);
                text_content3.setText(videoBeans.get(2).getVideoname());
                relative_content4.setVisibility(View.VISIBLE);
                text_content4.setText(videoBeans.get(3).getVideoname());
                break;
            case 5:
                relative_content1.setVisibility(View.VISIBLE);
                text_content1.setText(videoBeans.get(0).getVideoname());
                relative_content2.setVisibility(View.VISIBLE);
                text_content2.setText(videoBeans.get(1).getVideoname());
                relative_content3.setVisibility(View.VISIBLE);
                text_content3.setText(videoBeans.get(2).getVideoname());
                relative_content4.setVisibility(View.VISIBLE);
                text_content4.setText(videoBeans.get(3).getVideoname());
                relative_content5.setVisibility(View.VISIBLE);
                text_content5.setText(videoBeans.get(4).getVideoname());
                break;
        }

    }

    /**
     * position is the zero-based index into the list given to the constructor; tab is always 1
     * from this dialog.
     */
    public interface OnVideoClickListener {
        public void getText(int position, int tab);
    }

    @Override
    public void onClick(View v) {
        // Row n reports index n - 1. For example, relative_content3 sends 2, the entry whose name
        // init put in text_content3. Each tap then closes the dialog.
        switch (v.getId()) {
            case R.id.relative_content1:
                mListener.getText(0, 1);
                dismiss();
                break;
            case R.id.relative_content2:
                mListener.getText(1, 1);
                dismiss();
                break;
            case R.id.relative_content3:
                mListener.getText(2, 1);
                dismiss();
                break;
            case R.id.relative_content4:
                mListener.getText(3, 1);
                dismiss();
                break;
            case R.id.relative_content5:
                mListener.getText(4, 1);
                dismiss();
                break;
            default:
                break;
        }
    }

}
