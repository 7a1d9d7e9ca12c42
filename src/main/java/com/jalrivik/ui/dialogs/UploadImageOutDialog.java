/*
 * Works like the identity-photo dialog but for other certificates. It picks one of two
 * sample-image families from certtype and one of three steps from tab, sets the image and
 * instruction in init, and reports the submit press to an OnUploadImageOutListener before closing.
 * Both families share the same three instruction texts; only the images differ.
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

public class UploadImageOutDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ImageView img_bigimage;
    private TextView text_content;
    private String TOLOGIN = "1";
    private OnUploadImageOutListener mListener;

    private int tab = 0;// which sample photo to show
    private Button btn_submit;

    private String certtype="";


    public UploadImageOutDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * certtype is compared with equals in init, so it has to be supplied here before the dialog is
     * shown.
     */
    public UploadImageOutDialog(Context context, OnUploadImageOutListener listener, int theme, String certtype, int tab) {
        super(context, theme);
        this.context = context;
        mListener = listener;
        this.certtype=certtype;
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
        // these certificate types use the "huz" sample images, all others the "huix" ones
        if (certtype.equals("411")||certtype.equals("412")||certtype.equals("413")||certtype.equals("414")||certtype.equals("420")||certtype.equals("421")){
            // Only tabs 0 to 2 exist here. Tab 3, which the identity dialog uses for its last
            // step, matches nothing and leaves the layout's own image and text.
            if (tab == 0) {
                img_bigimage.setBackgroundResource(R.mipmap.realname_out_huz0);
                text_content.setText("照片要四角对齐，如有模糊、太暗、遮挡，则不给予认证");
            } else if (tab == 1) {
                img_bigimage.setBackgroundResource(R.mipmap.realname_out_huz1);
                text_content.setText("请按示意图提交证件背面照（请使用手机竖向拍照）");
            } else if (tab == 2) {
                img_bigimage.setBackgroundResource(R.mipmap.realname_out_huz2);
                text_content.setText("本人手持证件半身照（请使用手机竖向拍照）");
            }

        }else {
            // Any certtype not in the list above, e.g. "410", lands in this branch.
            if (tab == 0) {
                img_bigimage.setBackgroundResource(R.mipmap.realname_out_huix0);
                text_content.setText("照片要四角对齐，如有模糊、太暗、遮挡，则不给予认证");
            } else if (tab == 1) {
                img_bigimage.setBackgroundResource(R.mipmap.realname_out_huix1);
                text_content.setText("请按示意图提交证件背面照（请使用手机竖向拍照）");
            } else if (tab == 2) {
                img_bigimage.setBackgroundResource(R.mipmap.realname_out_huix2);
                text_content.setText("本人手持证件半身照（请使用手机竖向拍照）");
            }
        }
    }

    public interface OnUploadImageOutListener {
        public void getText(String content, int tab);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                TOLOGIN = "1";
                // As in the identity dialog, the press is always reported as "1" with 200, so
                // neither certtype nor tab reaches the listener through this call.
                mListener.getText(TOLOGIN, 200);
                dismiss();
                break;
            default:
                break;
        }
    }

}
