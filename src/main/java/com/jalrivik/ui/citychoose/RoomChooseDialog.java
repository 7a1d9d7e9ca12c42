/*
 * Shows a full-width dialog that hosts a RoomPickerView and hands it the floor list, the current
 * floor and room, a lock package id and a tab flag. When the picker reports a chosen room, the
 * dialog passes the floors, floor and room to its OnRoomChooseClickListener and then dismisses
 * itself. The close image dismisses it without any callback. init runs from onCreate, so the
 * picker is only filled once the dialog is first shown.
 */
package com.jalrivik.ui.citychoose;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrivik.activity.R;
import com.jalrivik.model.FloorBean;
import com.jalrivik.model.RoomBean;

import java.util.List;

public class RoomChooseDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ImageView img_finish;
    private OnRoomChooseClickListener mListener;
    private List<FloorBean> floorBeen;
    private FloorBean floorBean;
    private RoomBean roomBean;
    private String lockpackageId;
    /**
     * Passed on to the picker unchanged. The seven-argument constructor leaves it at 0, while 1
     * makes the picker's room list start with an extra entry whose id is empty.
     */
    private int tab = 0;

    public RoomChooseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public RoomChooseDialog(Context context, OnRoomChooseClickListener mListener, int themeResId, List<FloorBean> floorBeen, FloorBean floorBean, RoomBean roomBean, String lockpackageId) {
        super(context, themeResId);
        this.context = context;
        this.mListener = mListener;
        this.floorBeen = floorBeen;
        this.floorBean = floorBean;
        this.roomBean = roomBean;
        this.lockpackageId = lockpackageId;
    }

    public RoomChooseDialog(Context context, OnRoomChooseClickListener mListener, int themeResId, List<FloorBean> floorBeen, FloorBean floorBean, RoomBean roomBean, String lockpackageId, int tab) {
        super(context, themeResId);
        this.context = context;
        this.mListener = mListener;
        this.floorBeen = floorBeen;
        this.floorBean = floorBean;
        this.roomBean = roomBean;
        this.lockpackageId = lockpackageId;
        this.tab = tab;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_room_choose);
        // Stretches the window to the screen width, while its height follows the content of
        // dialog_room_choose.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        init();
    }

    public void init() {
        img_finish = findViewById(R.id.img_finish);
        img_finish.setOnClickListener(this);
        final RoomPickerView roomPickerView = findViewById(R.id.address);
        // initData may switch the picker to its room tab right away, which starts the room request
        // for the given floor.
        roomPickerView.initData(floorBeen, floorBean, roomBean, lockpackageId, tab);
        roomPickerView.setOnRoomPickerSure(new RoomPickerView.OnRoomPickerSureListener() {
            @Override
            public void onSureClick(List<FloorBean> floorBeen, FloorBean floorBean, RoomBean roomBean) {
                // Forwards the picker's choice unchanged and then closes the dialog, so each pick
                // is reported once per dialog.
                mListener.getText(floorBeen, floorBean, roomBean);
                dismiss();
            }

        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_finish) {
            dismiss();
        }
    }

    /**
     * Receives the floor list, the chosen floor with its rooms filled by the picker's last query,
     * and the chosen room.
     */
    public interface OnRoomChooseClickListener {
        void getText(List<FloorBean> floorBeen, FloorBean floorBean, RoomBean roomBean);
    }
}
