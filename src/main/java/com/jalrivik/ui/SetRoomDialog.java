/*
 * Full-width action sheet for a room with room, edit and delete icons. Each tap reports an empty
 * value and an action code (room 1, edit 2, delete 3) to SetRoomCallback, then dismisses. The
 * constructor's mode decides whether the delete section is shown.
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

// 设置房间
public class SetRoomDialog extends Dialog implements View.OnClickListener {

    private SetRoomCallback listener;

    private Context context;

    /**
     * Uses the same view ids as LockManageDialog2's icons, inside a different layout.
     */
    private ImageView deleteIcon,editIcon;
    private LinearLayout deleteLayout;
    private int mode;
    private ImageView roomIcon;

    public SetRoomDialog(Context context, SetRoomCallback listener, int theme, int mode) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_room);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    public void initViews() {
        deleteIcon = (ImageView) findViewById(R.id.img_lockmanage_delete);
        editIcon = (ImageView) findViewById(R.id.img_lockmanage_edit);
        roomIcon = (ImageView) findViewById(R.id.img_lockgroup_room);
        deleteIcon.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        roomIcon.setOnClickListener(this);
        deleteLayout = (LinearLayout) findViewById(R.id.lin_delete);
        // Mode 1 hides the delete section and mode 2 shows it; any other value keeps the
        // visibility the layout defines.
        if (mode == 1) {
            deleteLayout.setVisibility(View.GONE);
        } else if (mode == 2) {
            deleteLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The codes differ from LockManageDialog2 even though the view ids are shared: there
        // delete is 1 and edit is 2, while here room is 1, edit is 2 and delete is 3.
        switch (v.getId()) {
            case R.id.img_lockgroup_room:
                listener.onSelected("",1);
                dismiss();
                break;
            case R.id.img_lockmanage_edit:
                listener.onSelected("",2);
                dismiss();
                break;
            case R.id.img_lockmanage_delete:
                listener.onSelected("",3);
                dismiss();
                break;
        }
    }

    /**
     * Receives an empty value and the action code 1, 2 or 3 chosen above.
     */
    public interface SetRoomCallback {
        public void onSelected(String value,int mode);
    }
}
