/*
 * Shows a sample photo and an instruction for one of four upload steps, and tells the listener
 * when the user confirms. The mode given at construction picks which step initViews shows, after
 * onCreate has set the layout. The submit button sends result "1" with code 200 and dismisses.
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
public class UploadImageDialog extends Dialog implements android.view.View.OnClickListener {
    private ImageView bigImage;
    private TextView contentText;
    private Button submitButton;
    private String result = "1";
    // 0~3：示意图页面序号
    private int mode = 0;

    private Context context;
    private UploadImageListener listener;


    public UploadImageDialog(Context context, UploadImageListener listener, int theme, int mode) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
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
        // Modes 0 to 3 each pick a matching sample image and text. Any other mode leaves the
        // layout's own image and text; for example, mode 4 sets no sample here.
        if (this.mode == 0) {
            // The sample is set as the view's background, so it is stretched to the view's bounds
            // rather than scaled like an image source.
            bigImage.setBackgroundResource(R.mipmap.realname_id0);
            contentText.setText("照片要四角对齐，如有模糊、太暗、遮挡，则不给予认证");
        } else if (this.mode == 1) {
            bigImage.setBackgroundResource(R.mipmap.realname_id1);
            contentText.setText("请按示意图提交身份证背面照（请使用手机竖向拍照）");
        } else if (this.mode == 2) {
            bigImage.setBackgroundResource(R.mipmap.realname_id2);
            contentText.setText("本人手持身份证半身照（请使用手机竖向拍照）");
        } else if (this.mode == 3) {
            bigImage.setBackgroundResource(R.mipmap.realname_id3);
            contentText.setText("请上传自拍照，人物脸清晰无遮挡物，不带墨镜口罩等，确保五官清晰。");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit: // 提交
                result = "1";
                // The callback does not include the mode, so the caller must remember which step
                // it opened.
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
    public interface UploadImageListener {
        public void onSelected(String result, int mode);
    }
}
