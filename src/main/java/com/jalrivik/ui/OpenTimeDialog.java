/*
 * Full-width picker with five tappable rows whose labels come from the layout. Tapping a row sends
 * that row's current label text and a fixed code to OpenTimeCallback, then closes the dialog. The
 * codes step by two, so rows one to five report 0, 2, 4, 6 and 8. The constructor stores its mode
 * argument, and initViews runs from onCreate after setContentView so the rows and labels can be
 * found.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

public class OpenTimeDialog extends Dialog implements View.OnClickListener {

    private OpenTimeCallback listener;

    private Context context;
    /**
     * Row containers paired by number with text1 to text5: a click on layoutN reports the text of
     * textN.
     */
    private RelativeLayout layout1,layout2,layout3,layout4,layout5;
    private TextView text1,text2,text3,text4,text5;
    private TextView titleText;
    private int mode = 0;


    public OpenTimeDialog(Context context, OpenTimeCallback listener, int theme,int mode) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_opentime);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    public void initViews() {
        titleText = (TextView) findViewById(R.id.text_title);
        text1 = (TextView) findViewById(R.id.text_n1);
        text2 = (TextView) findViewById(R.id.text_n2);
        text3 = (TextView) findViewById(R.id.text_n3);
        text4 = (TextView) findViewById(R.id.text_n4);
        text5 = (TextView) findViewById(R.id.text_n5);
        layout1 = (RelativeLayout) findViewById(R.id.relative_n1);
        layout2 = (RelativeLayout) findViewById(R.id.relative_n2);
        layout3 = (RelativeLayout) findViewById(R.id.relative_n3);
        layout4 = (RelativeLayout) findViewById(R.id.relative_n4);
        layout5 = (RelativeLayout) findViewById(R.id.relative_n5);
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout4.setOnClickListener(this);
        layout5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Labels are read at click time, so the string the row shows when tapped is what gets
        // sent; e.g. tapping the third row sends text3's string with code 4.
        switch (v.getId()) {
            case R.id.relative_n1:
                listener.onSelected(text1.getText().toString(),0);
                dismiss();
                break;
            case R.id.relative_n2:
                listener.onSelected(text2.getText().toString(),2);
                dismiss();
                break;
            case R.id.relative_n3:
                listener.onSelected(text3.getText().toString(), 4);
                dismiss();
                break;
            case R.id.relative_n4:
                listener.onSelected(text4.getText().toString(), 6);
                dismiss();
                break;
            case R.id.relative_n5:
                listener.onSelected(text5.getText().toString(), 8);
                dismiss();
                break;
        }
    }

    /**
     * Receives the chosen row's label together with its even-numbered code from 0 to 8.
     */
    public interface OpenTimeCallback {
        public void onSelected(String value,int mode);
    }
}
