/*
 * Shows a sample photo and an instruction text for one of four identity-photo steps, chosen by tab
 * 0 to 3, and tells an OnUploadImageListener when the submit button is pressed. The image and text
 * are set once in init during onCreate, so the tab given to the constructor fixes what the open
 * dialog shows. A tab outside 0 to 3 leaves the layout's own image and text.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;

public class UploadImageDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ImageView img_bigimage;
    private TextView text_content;
    private String TOLOGIN = "1";
    private OnUploadImageListener mListener;
    private int tab = 0;// which sample photo to show
    private Button btn_submit;

    public UploadImageDialog(Context context) {
        super(context);
        this.context = context;
    }

    public UploadImageDialog(Context context, OnUploadImageListener listener, int theme, int tab) {
        super(context, theme);
        this.context = context;
        mListener = listener;
        this.tab = tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload_image);
        init();
    }

    public void init() {
        img_bigimage = (ImageView) findViewById(R.id.img_bigimage);
        text_content = (TextView) findViewById(R.id.text_content);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        // Each tab sets both the mipmap sample and its matching instruction, so a new step needs
        // both inside one branch.
        if (tab == 0) {
            img_bigimage.setBackgroundResource(R.mipmap.realname_id0);
            text_content.setText("照片要四角对齐，如有模糊、太暗、遮挡，则不给予认证");
        } else if (tab == 1) {
            img_bigimage.setBackgroundResource(R.mipmap.realname_id1);
            text_content.setText("请按示意图提交身份证背面照（请使用手机竖向拍照）");
        } else if (tab == 2) {
            img_bigimage.setBackgroundResource(R.mipmap.realname_id2);
            text_content.setText("本人手持身份证半身照（请使用手机竖向拍照）");
        } else if (tab == 3) {
            img_bigimage.setBackgroundResource(R.mipmap.realname_id3);
            text_content.setText("请上传自拍照，人物脸清晰无遮挡物，不带墨镜口罩等，确保五官清晰。");
        }
    }

    public interface OnUploadImageListener {
        public void getText(String content, int tab);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                TOLOGIN = "1";
                // Every submit press reports "1" and 200 regardless of tab, then closes the
                // dialog, so the listener cannot learn the step from this call.
                mListener.getText(TOLOGIN, 200);
                dismiss();
                break;
            default:
                break;
        }
    }

}
