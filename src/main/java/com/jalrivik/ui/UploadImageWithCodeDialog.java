/*
 * Shows a sample photo and an instruction for one of three upload steps, choosing between two
 * image sets by a code string, and tells the listener when the user confirms. The code and mode
 * come from the constructor. initViews, run from onCreate after the shared upload layout is set,
 * picks the image and text from them. Submit sends result "1" with code 200 and dismisses.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;

/**
 * 图片上传说明对话框
 */
public class UploadImageWithCodeDialog extends Dialog implements android.view.View.OnClickListener {
    private ImageView bigImage;
    private TextView contentText;
    private Button submitButton;
    private String result = "1";
    // 0~2：示意图页面序号
    private int mode = 0;
    /**
     * Must be non-null. initViews calls equals on it, so a null code throws when the dialog is
     * first shown.
     */
    private String code = "";

    private Context context;
    private UploadImageWithCodeListener listener;

    public UploadImageWithCodeDialog(Context context, UploadImageWithCodeListener listener, int theme, String code, int mode) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.code = code;
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload_image);
        initViews();
    }

    public void initViews() {
        bigImage = (ImageView) findViewById(R.id.img_bigimage);
        contentText = (TextView) findViewById(R.id.text_content);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        // Six exact codes, 411 to 414, 420 and 421, select the huz images; any other code,
        // including the empty default, selects the huix set. For example, code "413" with mode 1
        // shows realname_out_huz1 and the back-side instruction.
        if (code.equals("411") || code.equals("412") || code.equals("413") || code.equals("414") || code.equals("420") || code.equals("421")) {
            // Within either set, only modes 0 to 2 change the view; other modes keep the layout's
            // defaults.
            if (this.mode == 0) {
                bigImage.setBackgroundResource(R.mipmap.realname_out_huz0);
                contentText.setText("照片要四角对齐，如有模糊、太暗、遮挡，则不给予认证");
            } else if (this.mode == 1) {
                bigImage.setBackgroundResource(R.mipmap.realname_out_huz1);
                contentText.setText("请按示意图提交证件背面照（请使用手机竖向拍照）");
            } else if (this.mode == 2) {
                bigImage.setBackgroundResource(R.mipmap.realname_out_huz2);
                contentText.setText("本人手持证件半身照（请使用手机竖向拍照）");
            }

        } else {
            if (this.mode == 0) {
                bigImage.setBackgroundResource(R.mipmap.realname_out_huix0);
                contentText.setText("照片要四角对齐，如有模糊、太暗、遮挡，则不给予认证");
            } else if (this.mode == 1) {
                bigImage.setBackgroundResource(R.mipmap.realname_out_huix1);
                contentText.setText("请按示意图提交证件背面照（请使用手机竖向拍照）");
            } else if (this.mode == 2) {
                bigImage.setBackgroundResource(R.mipmap.realname_out_huix2);
                contentText.setText("本人手持证件半身照（请使用手机竖向拍照）");
            }

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit: // 提交
                result = "1";
                // The callback carries neither the code nor the mode.
                listener.onSelected(result, 200);
                // 隐藏窗口
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 按钮点击事件回调接口
     */
    public interface UploadImageWithCodeListener {
        public void onSelected(String result, int mode);
    }
}
