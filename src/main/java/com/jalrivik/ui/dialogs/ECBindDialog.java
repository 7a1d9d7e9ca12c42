/*
 * Shows a card-reader connection or card-setup error whose message and background image both
 * depend on tab, and reports either button to the listener. init fills the message from one chain
 * of tab checks and then picks the image from a second chain, which can also overwrite the
 * message. Both buttons send the same text and differ only in the int they pass back.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

public class ECBindDialog extends Dialog implements View.OnClickListener {
    private ImageView img_ecbind_bg;
    private TextView text_content;
    private RelativeLayout relative_ok, relative_no;

    private Context context;
    private OnECBindClickListener mListener;
    /**
     * Sent as the text argument by both buttons.
     */
    private String TOLOGIN = "1";
    private int tab = 0;

    public ECBindDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ECBindDialog(Context context, OnECBindClickListener listener, int theme, int tab) {
        super(context, theme);
        this.context = context;
        this.mListener = listener;
        this.tab = tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_ec_bind);
        this.init();
    }

    public void init() {
        img_ecbind_bg = findViewById(R.id.img_ecbind_bg);
        text_content = findViewById(R.id.text_content);
        relative_ok = findViewById(R.id.relative_ok);
        relative_ok.setOnClickListener(this);
        relative_no = findViewById(R.id.relative_no);
        relative_no.setOnClickListener(this);

        if (tab == 0) {
            text_content.setText("没有找到刷卡器，请靠近刷卡器重试。");
        } else if (tab == 1) {
            text_content.setText("连接刷卡器失败，请重新连接。");
        } else if (tab == 2) {
            text_content.setText("设备连接异常。");
        } else if (tab == 21) {
            text_content.setText("操作超时，连接已断开。");
        } else if (tab == 22) {
            text_content.setText("连接异常断开，请重新连接。");
        } else if (tab == 23) {
            text_content.setText("当前小区仅支持身份证配卡。");
        } else if (tab == 24) {
            text_content.setText("当前小区仅支持IC卡配卡。");
        }
        // Worked cases: tab 1 gets the connect-failure image, and tab 21 gets the card-type image
        // with the timeout message. Tab 11 has no message in the first chain, so the branch below
        // supplies one. Tabs of 30 and above get no image from this code.
        if (tab < 10) {
            img_ecbind_bg.setBackgroundResource(R.mipmap.dialog_ec_bind_connect_false);
        } else if (tab == 11) {
            img_ecbind_bg.setBackgroundResource(R.mipmap.dialog_ec_bind_ble_false);
            text_content.setText("设备连接异常。");
        } else if (tab < 30) {
            img_ecbind_bg.setBackgroundResource(R.mipmap.dialog_ec_bind_cardt_false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_ok:
                mListener.getText(TOLOGIN, tab);
                dismiss();
                break;
            case R.id.relative_no:
                // Cancel reports 10 instead of the dialog's tab, so the listener can tell it apart
                // from a confirm. No tab in the message chain above is 10.
                mListener.getText(TOLOGIN, 10);
                dismiss();
                break;
        }
    }


    public interface OnECBindClickListener {
        void getText(String text, int tab);
    }
}
