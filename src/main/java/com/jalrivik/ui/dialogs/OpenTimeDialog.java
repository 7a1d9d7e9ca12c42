/*
 * Presents five choice rows and returns the label of the tapped row, with a fixed code, to an
 * OnTimeClickListener, then closes. onCreate inflates the layout, widens the window to full width
 * and calls init, which finds the label views and the row containers and makes the dialog the
 * rows' click handler. Labels are read from the layout's text views at the moment of the tap.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

/**
 * Description: 定义dialog--公共的对时间选择的dialog
 */

public class OpenTimeDialog extends Dialog implements View.OnClickListener {
    private TextView text_title, text_n1, text_n2, text_n3, text_n4, text_n5;
    private RelativeLayout relative_n1, relative_n2, relative_n3, relative_n4, relative_n5;
    private Context context;
    private OnTimeClickListener mListener;
    private int tab = 0;

    public OpenTimeDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only this constructor sets the listener that every row tap calls.
     */
    public OpenTimeDialog(Context context, OnTimeClickListener mListener, int theme, int tab) {
        super(context, theme);
        this.context = context;
        this.mListener = mListener;
        this.tab = tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_opentime);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        init();
    }

    /**
     * 初始化界面控件
     */
    public void init() {
        text_title = (TextView) findViewById(R.id.text_title);
        text_n1 = (TextView) findViewById(R.id.text_n1);
        text_n2 = (TextView) findViewById(R.id.text_n2);
        text_n3 = (TextView) findViewById(R.id.text_n3);
        text_n4 = (TextView) findViewById(R.id.text_n4);
        text_n5 = (TextView) findViewById(R.id.text_n5);

        // The RelativeLayout rows are the click targets. The matching text_n views only supply the
        // text that is passed back.
        relative_n1 = (RelativeLayout) findViewById(R.id.relative_n1);
        relative_n2 = (RelativeLayout) findViewById(R.id.relative_n2);
        relative_n3 = (RelativeLayout) findViewById(R.id.relative_n3);
        relative_n4 = (RelativeLayout) findViewById(R.id.relative_n4);
        relative_n5 = (RelativeLayout) findViewById(R.id.relative_n5);
        relative_n1.setOnClickListener(this);
        relative_n2.setOnClickListener(this);
        relative_n3.setOnClickListener(this);
        relative_n4.setOnClickListener(this);
        relative_n5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The codes go 0, 2, 4, 6, 8 for rows n1 to n5, not the row index. For example, tapping
        // relative_n3 sends text_n3's current text with code 4.
        switch (v.getId()) {
            case R.id.relative_n1:
                mListener.getText(text_n1.getText().toString(), 0);
                dismiss();
                break;
            case R.id.relative_n2:
                mListener.getText(text_n2.getText().toString(), 2);
                dismiss();
                break;
            case R.id.relative_n3:
                mListener.getText(text_n3.getText().toString(), 4);
                dismiss();
                break;
            case R.id.relative_n4:
                mListener.getText(text_n4.getText().toString(), 6);
                dismiss();
                break;
            case R.id.relative_n5:
                mListener.getText(text_n5.getText().toString(), 8);
                dismiss();
                break;
        }
    }

    /**
     * Gets the tapped row's displayed label and its fixed even code.
     */
    public interface OnTimeClickListener {
        void getText(String text, int code);
    }
}
