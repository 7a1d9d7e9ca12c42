/*
 * Full-width action dialog with three image buttons from the dialog_handy_item layout. Each tap is
 * mapped to a numeric flag, passed to a HandyItemListener, and then the dialog closes. onCreate
 * inflates the layout and resizes the window, then calls initViews to bind the views. onClick
 * switches on the tapped view's id to choose the flag. The action string is always empty, so
 * callers can tell the buttons apart only by flag.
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
 * 列表项操作弹出框
 */
public class HandyItemDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ImageView deleteView;   // 删除
    private ImageView editView;     // 编辑
    private ImageView telView;      // 拨打

    private HandyItemListener listener;

    public HandyItemDialog(Context context, HandyItemListener listener, int theme) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_handy_item);

        // The width spans the screen and the height wraps the three icons.
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        initViews();
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        deleteView = findViewById(R.id.img_lockmanage_delete);
        editView = findViewById(R.id.img_lockmanage_edit);
        telView = findViewById(R.id.img_lockmanage_tel);
        deleteView.setOnClickListener(this);
        editView.setOnClickListener(this);
        telView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The flags are 1 for the delete image, 2 for edit and 3 for tel. Each branch notifies the
        // listener before dismissing.
        switch (v.getId()) {
            case R.id.img_lockmanage_delete:
                listener.onAction("", 1);
                dismiss();
                break;
            case R.id.img_lockmanage_edit:
                listener.onAction("", 2);
                dismiss();
                break;
            case R.id.img_lockmanage_tel:
                listener.onAction("", 3);
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface HandyItemListener {
        void onAction(String action, int flag);
    }
}
