/*
 * Hosts a GroupPickerView in a dialog window that spans the screen width and is only as tall as
 * its content. It passes the picker the list of groups and the currently chosen group. When the
 * user taps a row in the picker, the tapped LockGroupBean goes to the caller's
 * OnGroupChooseClickListener and the dialog closes. The close image dismisses without reporting
 * anything. The picker is wired up only in onCreate, so the list and preselected group must come
 * through the five-argument constructor before the dialog is shown.
 */
package com.jalrivik.ui.citychoose;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalrivik.activity.R;
import com.jalrivik.model.LockGroupBean;

import java.util.List;

public class GroupChooseDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private OnGroupChooseClickListener mListener;
    private ImageView img_finish;

    private List<LockGroupBean> lockGroupBeen;
    private LockGroupBean lockGroupBean = null;

    /**
     * Leaves the listener, the list and the preselected group null; init passes these on unchanged
     * to the picker.
     */
    public GroupChooseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public GroupChooseDialog(Context context, OnGroupChooseClickListener listener,
                             int themeResId, List<LockGroupBean> lockGroupBeen, LockGroupBean lockGroupBean) {
        super(context, themeResId);
        this.context = context;
        this.mListener = listener;
        this.lockGroupBeen = lockGroupBeen;
        this.lockGroupBean = lockGroupBean;
    }

    /**
     * Receives the group the user tapped, once per selection, just before the dialog dismisses.
     */
    public interface OnGroupChooseClickListener {
        void getText(LockGroupBean lockGroupBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_group_choose);

        // Applied after setContentView: MATCH_PARENT width with WRAP_CONTENT height makes the
        // window span the screen width and grow only as tall as the picker layout.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setLayout(lp.width, lp.height);

        init();
    }

    /**
     * Looks up views in the dialog_group_choose layout, so it depends on the content view set in
     * onCreate.
     */
    public void init() {
        img_finish = (ImageView) findViewById(R.id.img_finish);
        img_finish.setOnClickListener(this);
        GroupPickerView groupPickerView = (GroupPickerView) findViewById(R.id.address);
        // Fills the picker's rows and, when a preselected group is found among them, scrolls to it
        // and names the tab after it.
        groupPickerView.initData(lockGroupBeen, lockGroupBean);
        groupPickerView.setOnGroupPickerSure(new GroupPickerView.OnGroupPickerSureListener() {
            @Override
            public void onSureClick(LockGroupBean lockGroupBean) {
                // The tapped bean is reported before dismiss, so the caller receives it while the
                // dialog is still showing.
                mListener.getText(lockGroupBean);
                GroupChooseDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the close image is handled; any other view id does nothing.
        switch (view.getId()) {
            case R.id.img_finish:
                dismiss();
                break;
        }
    }

}
