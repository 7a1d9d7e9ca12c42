/*
 * Full-width dialog whose only live control is a delete image; tapping it calls the listener with
 * an empty result and type 1, then dismisses. The constructor stores the listener and theme, and
 * onCreate inflates the layout, widens the window and wires the image, so the listener must be
 * non-null before the image is tapped. Other ways of closing the dialog do not call the listener.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.jalrivik.activity.R;

/**
 * 锁列表删除dialog
 */
public class DeleteDialog extends Dialog implements View.OnClickListener {

    private ImageView deleteView;

    private Context context;

    private OnDeleteListener listener;

    public DeleteDialog(Context context, OnDeleteListener listener, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_delete);

        Window window = this.getWindow();
        // The width matches the screen and the height wraps the content.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        initViews();
    }

    public void initViews() {
        deleteView = (ImageView) findViewById(R.id.img_lockmanage_delete);

        deleteView.setOnClickListener(this);
    }

    public interface OnDeleteListener {
        void onDeleteConfirmed(String res, int type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_lockmanage_delete:
                listener.onDeleteConfirmed("", 1);
                dismiss();
                break;

            default:
                break;
        }
    }

}
