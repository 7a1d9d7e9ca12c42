/*
 * A confirmation dialog whose title, icon and visible controls depend on the integer tab. Tab 1 is
 * a lock notice with a details button, tab 2 shows only a submit button, and tab 3 is a plain
 * notice with an OK button. The content string is shown in every case. relative_ok reports
 * (TOLOGIN, 200) and relative_no reports ("2", 300) to an OnHintClickListener, while text_submit
 * only closes.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

/**
 * Description: 确认提示对话框
 */
public class NewHintDialog extends Dialog implements View.OnClickListener {
    private OnHintClickListener mListener;
    private RelativeLayout relative_ok, relative_no;
    private Context context;
    private TextView text_ok, text_title, text_content, text_submit;
    /**
     * Sent as the text with code 200 when relative_ok is tapped.
     */
    private String TOLOGIN = "1";
    private LinearLayout lin_finish;
    private int tab = 0;
    private ImageView img_icon;
    private String content = "";

    public NewHintDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * This constructor does not set mListener, but taps on relative_ok and relative_no call it.
     * Only the five-argument constructor supplies it.
     */
    public NewHintDialog(Context context, int theme, int tab, String content) {
        super(context, theme);
        this.context = context;
        this.tab = tab;
        this.content = content;
    }

    public NewHintDialog(Context context, OnHintClickListener mListener, int theme, int tab, String content) {
        super(context, theme);
        this.context = context;
        this.mListener = mListener;
        this.tab = tab;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_new_hint);
        init();
    }

    /**
     * 初始化界面控件
     */
    public void init() {
        text_title = (TextView) findViewById(R.id.text_title);
        text_content = (TextView) findViewById(R.id.text_content);
        text_ok = (TextView) findViewById(R.id.text_ok);
        img_icon = (ImageView) findViewById(R.id.img_icon);
        lin_finish = (LinearLayout) findViewById(R.id.lin_finish);
        text_submit = (TextView) findViewById(R.id.text_submit);

        relative_ok = (RelativeLayout) findViewById(R.id.relative_ok);
        relative_no = (RelativeLayout) findViewById(R.id.relative_no);
        relative_ok.setOnClickListener(this);
        relative_no.setOnClickListener(this);
        text_submit.setOnClickListener(this);
        // With a tab other than 1, 2 or 3, none of these branches runs, so title, icon and
        // visibility stay as the layout defines them and only the content is set.
        if (tab == 1) {

            text_title.setText("锁定提示");
            text_ok.setText("查看详情");
            img_icon.setBackgroundResource(R.mipmap.dialog_new_hint_locking_icon);
            lin_finish.setVisibility(View.VISIBLE);
            text_submit.setVisibility(View.GONE);
        } else if (tab == 2) {

            // Tab 2 keeps text_ok's layout text, hides lin_finish and shows text_submit, which is
            // the reverse of tabs 1 and 3.
            text_title.setText("提示");
            img_icon.setBackgroundResource(R.mipmap.dialog_new_hint_delete_icon);
            lin_finish.setVisibility(View.GONE);
            text_submit.setVisibility(View.VISIBLE);
        } else if (tab == 3) {
            text_title.setText("提示");
            text_ok.setText("确定");
            img_icon.setBackgroundResource(R.mipmap.dialog_new_hint_delete_icon);
            lin_finish.setVisibility(View.VISIBLE);
            text_submit.setVisibility(View.GONE);
        }
        text_content.setText(content);
    }

    @Override
    public void onClick(View v) {
        // The caller tells the two listener outcomes apart by code, 200 for ok and 300 for no.
        // text_submit sends nothing.
        switch (v.getId()) {
            case R.id.relative_no:
                mListener.getText("2", 300);
                this.dismiss();
                break;
            case R.id.relative_ok:
                mListener.getText(TOLOGIN, 200);
                this.dismiss();
                break;
            case R.id.text_submit:
                this.dismiss();
                break;
        }
    }

    public interface OnHintClickListener {
        void getText(String text, int code);
    }
}
