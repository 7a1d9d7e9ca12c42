/*
 * Error dialog for a failed card reader connection or card operation, driven by a single
 * errorCode. initViews first sets the message from the code, then picks a background image by
 * range, and that second step can overwrite the first step's text. Both buttons report to
 * BindResultListener before closing. Confirm passes the dialog's own code and cancel passes 10.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

/**
 * 门卡连接失败的提示
 */

public class EcBindDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout okLayout, cancelLayout;
    private TextView contentView;
    private ImageView iconView;

    /**
     * Never reassigned, so every callback carries "1".
     */
    private String value = "1";
    private int errorCode = 0;//连接失败的代码

    private Context context;
    private BindResultListener listener;

    public EcBindDialog(Context context, BindResultListener listener, int style, int errorCode) {
        super(context, style);
        this.context = context;
        this.listener = listener;
        this.errorCode = errorCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ec_bind);

        initViews();
    }

    public void initViews(){
        iconView = findViewById(R.id.img_ecbind_bg);
        contentView = findViewById(R.id.text_content);

        okLayout = findViewById(R.id.relative_ok);
        cancelLayout = findViewById(R.id.relative_no);
        okLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        //提示
        if(errorCode == 0){
            contentView.setText("没有找到刷卡器，请靠近刷卡器重试。");
        }else if (errorCode == 1){
            contentView.setText("连接刷卡器失败，请重新连接。");
        }else if (errorCode == 2){
            contentView.setText("设备连接异常。");
        }else if (errorCode == 21){
            contentView.setText("操作超时，连接已断开。");
        }else if (errorCode == 22){
            contentView.setText("连接异常断开，请重新连接。");
        }else if (errorCode == 23){
            contentView.setText("当前小区仅支持身份证配卡。");
        }else if (errorCode == 24){
            contentView.setText("当前小区仅支持IC卡配卡。");
        }

        //背景
        if(errorCode < 10){//连接失败
            // Codes below 10, negatives included, get the connection-failed image. Code 10 and
            // codes 12 to 29 fall to the third branch, and 30 or more keep the layout's
            // background. Example: code 22 shows its disconnect message with the third image.
            iconView.setBackgroundResource(R.mipmap.dialog_ec_bind_connect_false);
        }else if (errorCode == 11){
            iconView.setBackgroundResource(R.mipmap.dialog_ec_bind_ble_false);
            // Code 11 has no message in the first block, so its text is supplied here.
            contentView.setText("设备连接异常。");
        }else if (errorCode < 30){
            iconView.setBackgroundResource(R.mipmap.dialog_ec_bind_cardt_false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relative_ok:
                listener.onResult(value, errorCode);
                this.dismiss();
                break;
            case R.id.relative_no:
                // Cancel always reports 10, whatever code the dialog shows, and 10 has no message
                // mapped in initViews.
                listener.onResult(value, 10);
                this.dismiss();
                break;
            default:
                break;
        }
    }

    public interface BindResultListener{
        void onResult(String value, int errorCode);
    }
}
