/*
 * Shows a full-width panel of four key actions and reports which icon was tapped through the
 * listener. onCreate inflates the layout, resizes the window and then runs initViews, which binds
 * all four icons to this dialog's onClick. Each tap sends an empty result string with a numeric
 * code and then dismisses, so the code alone tells the caller which action was chosen.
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
 * 钥匙操作对话框
 */
public class KeyOptionDialog extends Dialog implements android.view.View.OnClickListener {
    private ImageView deleteButton;
    private ImageView editButton;
    private ImageView authButton;
    private ImageView updateButton;

    private Context context;
    private KeyOptionListener listener;

    public KeyOptionDialog(Context context, KeyOptionListener listener, int theme) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upkey);
        // Makes the window as wide as its parent and only as tall as its content.
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        initViews();
    }

    public void initViews() {
        deleteButton = (ImageView) findViewById(R.id.img_lockmanage_delete);
        authButton = (ImageView) findViewById(R.id.img_key_auth);
        editButton = (ImageView) findViewById(R.id.img_lockmanage_edit);
        updateButton = (ImageView) findViewById(R.id.img_key_update);
        deleteButton.setOnClickListener(this);
        authButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_lockmanage_delete: // 删除
                // The codes do not follow the order of the lookups: delete is 1, auth 2, edit 3
                // and update 4. Callers must switch on these exact numbers.
                listener.onSelected("", 1);
                // 隐藏窗口
                this.dismiss();
                break;
            case R.id.img_lockmanage_edit: // 编辑
                listener.onSelected("", 3);
                // 隐藏窗口
                this.dismiss();
                break;
            case R.id.img_key_auth: // 授权
                listener.onSelected("", 2);
                // 隐藏窗口
                this.dismiss();
                break;
            case R.id.img_key_update: // 升级
                listener.onSelected("", 4);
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
    public interface KeyOptionListener {
        /**
         * From this dialog, result is always empty and mode carries the action code 1 to 4.
         */
        public void onSelected(String result, int mode);
    }
}
