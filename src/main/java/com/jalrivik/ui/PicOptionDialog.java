/*
 * Shows a full-width panel of four picture actions and reports the tapped one through the
 * listener. onCreate inflates the layout, widens the window and calls initViews, which binds the
 * four icons to this dialog's onClick. Each tap sends an empty result with an action code and then
 * dismisses, so the code is the only information the caller receives.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.jalrivik.activity.R;

/**
 * 照片操作对话框
 */
public class PicOptionDialog extends Dialog implements android.view.View.OnClickListener {
    private ImageView deleteButton;
    private ImageView ecButton;
    private ImageView logButton;
    private ImageView updateButton;

    private Context context;
    private PicOptionListener listener;


    public PicOptionDialog(Context context, PicOptionListener listener, int theme) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upic);
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        initViews();
    }

    public void initViews() {
        // The delete icon uses the same view id as the one in the key option dialog, but here it
        // maps to code 4 rather than 1. Handlers for the two dialogs therefore cannot share one
        // switch.
        deleteButton = (ImageView) findViewById(R.id.img_lockmanage_delete);
        ecButton = (ImageView) findViewById(R.id.img_ic_ec);
        logButton = (ImageView) findViewById(R.id.img_ic_log);
        updateButton = (ImageView) findViewById(R.id.img_lockmanage_update);
        deleteButton.setOnClickListener(this);
        ecButton.setOnClickListener(this);
        logButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_lockmanage_delete: // 删除
                // The codes here are: ec 1, log 2, update 3 and delete 4.
                listener.onSelected("", 4);
                // 隐藏窗口
                this.dismiss();
                break;
            case R.id.img_ic_ec: // IC
                listener.onSelected("", 1);
                // 隐藏窗口
                this.dismiss();
                break;
            case R.id.img_ic_log: // LOG
                listener.onSelected("", 2);
                // 隐藏窗口
                this.dismiss();
                break;
            case R.id.img_lockmanage_update: // 修改
                listener.onSelected("", 3);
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
    public interface PicOptionListener {
        /**
         * mode carries the code 1 to 4, and result is always empty.
         */
        public void onSelected(String result, int mode);
    }
}
