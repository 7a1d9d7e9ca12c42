/*
 * Full-width dialog with a delete icon and an edit icon for a lock. Tapping either icon reports a
 * fixed mode code to the caller's LockManageCallback and then closes the dialog. onCreate sets the
 * content view and stretches the window to the screen width before calling initViews, so
 * findViewById has a layout to search when the icons are looked up and wired.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrivik.activity.R;

public class LockManageDialog2 extends Dialog implements View.OnClickListener {

    private LockManageCallback listener;

    private Context context;

    private ImageView deleteIcon,editIcon;
    private LinearLayout editLayout;

    public LockManageDialog2(Context context, LockManageCallback listener, int theme) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_record_video_image);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    public void initViews() {
        editLayout = (LinearLayout) findViewById(R.id.lin_lockmanage_edit);
        deleteIcon = (ImageView) findViewById(R.id.img_lockmanage_delete);
        editIcon = (ImageView) findViewById(R.id.img_lockmanage_edit);
        deleteIcon.setOnClickListener(this);
        editIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Delete reports mode 1 and edit reports mode 2, both with an empty value string. The
        // callback runs before dismiss, so the receiver acts while the dialog is still open.
        switch (v.getId()) {
            case R.id.img_lockmanage_delete:
                listener.onSelected("",1);
                dismiss();
                break;
            case R.id.img_lockmanage_edit:
                listener.onSelected("",2);
                dismiss();
                break;
        }
    }

    /**
     * Callback for the two icons: the value argument is empty in every call made here, so only
     * mode tells the caller which action was chosen.
     */
    public interface LockManageCallback {
        public void onSelected(String value,int mode);
    }
}
