/*
 * Offers five fee rows and reports the tapped one to an OnMonthlyFeeClickListener as a code from 1
 * to 5, then closes. onCreate inflates the layout, stretches the window to full width and calls
 * init, which finds the rows and makes the dialog their click handler. onClick maps the view id to
 * the code, and the text argument is always empty.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

/**
 * Description: 月费生成提醒
 */
public class MonthlyFeeDialog extends Dialog implements View.OnClickListener {
    private TextView text_title;
    private LinearLayout lin_fee_1, lin_fee_2, lin_fee_3, lin_fee_4, lin_fee_5;
    private Context context;
    private OnMonthlyFeeClickListener mListener;

    public MonthlyFeeDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only this constructor sets the listener, and every row click calls it.
     */
    public MonthlyFeeDialog(Context context, OnMonthlyFeeClickListener mListener, int theme) {
        super(context, theme);
        this.context = context;
        this.mListener = mListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_monthly_fee);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        init();
    }

    /**
     * 初始化界面控件
     */
    public void init() {
        // findViewById only finds these views after setContentView in onCreate has inflated the
        // layout, so init must not run earlier.
        text_title = (TextView) findViewById(R.id.text_title);
        lin_fee_1 = (LinearLayout) findViewById(R.id.lin_fee_1);
        lin_fee_2 = (LinearLayout) findViewById(R.id.lin_fee_2);
        lin_fee_3 = (LinearLayout) findViewById(R.id.lin_fee_3);
        lin_fee_4 = (LinearLayout) findViewById(R.id.lin_fee_4);
        lin_fee_5 = (LinearLayout) findViewById(R.id.lin_fee_5);

        // Each of the five rows shares this dialog as its handler, and onClick tells them apart by
        // view id.
        lin_fee_1.setOnClickListener(this);
        lin_fee_2.setOnClickListener(this);
        lin_fee_3.setOnClickListener(this);
        lin_fee_4.setOnClickListener(this);
        lin_fee_5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // For example, tapping lin_fee_3 calls getText("", 3) and then dismiss. The code equals
        // the row's number, and any other id does nothing.
        switch (v.getId()) {
            case R.id.lin_fee_1:
                mListener.getText("", 1);
                dismiss();
                break;
            case R.id.lin_fee_2:
                mListener.getText("", 2);
                dismiss();
                break;
            case R.id.lin_fee_3:
                mListener.getText("", 3);
                dismiss();
                break;
            case R.id.lin_fee_4:
                mListener.getText("", 4);
                dismiss();
                break;
            case R.id.lin_fee_5:
                mListener.getText("", 5);
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * The text argument is always "" from this dialog, so callers should read only the code.
     */
    public interface OnMonthlyFeeClickListener {
        void getText(String text, int code);
    }
}
