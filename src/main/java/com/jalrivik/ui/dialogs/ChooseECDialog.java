/*
 * Shows a two-wheel picker: the left wheel lists the names of the given lock groups, and the right
 * wheel lists the ec names of the group selected on the left. onCreate loads the layout, widens
 * the window, wires views in init and then fills the wheels in setUpData, in that order. Moving a
 * wheel updates position and ecposition, and choosing a new group rebuilds the right wheel through
 * updateECs. Cancel and submit each report to the listener and then dismiss the dialog.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.ECBean;
import com.jalrivik.model.LockGroupBean;
import com.jalrivik.ui.wheelview.ArrayWheelAdapter;
import com.jalrivik.ui.wheelview.OnWheelChangedListener;
import com.jalrivik.ui.wheelview.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Only the four-argument constructor sets the listener and group list that onCreate and onClick
 * read.
 */
public class ChooseECDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {
    private WheelView mViewVideo, mViewEc;
    private TextView text_cancel, text_submit;
    private Context context;
    private OnECClickListener mListener;
    /**
     * Maps a group index, as a decimal string such as "0", to that group's ec names. It is filled
     * once in setUpData.
     */
    private Map<String, String[]> mEcsDatasMap = new HashMap<>();
    private String[] mDatas;
    /**
     * position is the selected group index and ecposition the row within that group's ec list.
     * Both start at 0 to match the first rows.
     */
    private int position = 0, ecposition = 0;
    private String name;
    private ArrayList<LockGroupBean> lockGroupBeen;

    public interface OnECClickListener {
        /**
         * isConfirm is 1 for cancel, which sends both indices as 0, and 2 for submit, which sends
         * the current indices.
         */
        void getECID(int position, int lockposition, int isConfirm);
    }

    public ChooseECDialog(Context ctx) {
        super(ctx);
        context = ctx;
    }


    public ChooseECDialog(Context context, OnECClickListener listener, int dialogStyleNormal, ArrayList<LockGroupBean> lockGroupBeen) {
        super(context, dialogStyleNormal);
        this.context = context;
        mListener = listener;
        this.lockGroupBeen = lockGroupBeen;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_ec);
        Window window = ChooseECDialog.this.getWindow();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window takes the full screen width
        // and the height of its content.
        window.setLayout(-1, -2);
        init();
        setUpData();
    }

    public void init() {
        text_cancel = (TextView) findViewById(R.id.text_cancel);
        text_submit = (TextView) findViewById(R.id.text_submit);

        mViewVideo = (WheelView) findViewById(R.id.id_wheel);
        mViewEc = (WheelView) findViewById(R.id.id_wheel_ec);
        text_cancel.setOnClickListener(this);
        text_submit.setOnClickListener(this);
        mViewVideo.addChangingListener(this);
        mViewEc.addChangingListener(this);
        mViewVideo.setCyclic(false);
        mViewEc.setCyclic(false);
    }

    private void setUpData() {

        // With no groups, the wheels get no adapters and a submit reports 0 and 0.
        if (lockGroupBeen.size() == 0) return;

        name = lockGroupBeen.get(0).getName();
        mDatas = new String[lockGroupBeen.size()];
        for (int i = 0; i < lockGroupBeen.size(); i++) {
            mDatas[i] = lockGroupBeen.get(i).getName();
            ArrayList<ECBean> ecBeans = lockGroupBeen.get(i).getEcBeen();
            String[] ecdatas = new String[ecBeans.size()];
            for (int j = 0; j < ecBeans.size(); j++) {
                ecdatas[j] = ecBeans.get(j).getEcname();
            }
            // Ec names are keyed by group index, so groups that share a name keep their own lists.
            mEcsDatasMap.put(String.valueOf(i), ecdatas);
        }
        mViewVideo.setViewAdapter(new ArrayWheelAdapter<Object>(context, mDatas));
        mViewVideo.setVisibleItems(7);
        mViewEc.setVisibleItems(7);
        // Fills the right wheel for group 0, the starting position.
        updateECs();
    }

    private void updateECs() {
        String[] ecs = mEcsDatasMap.get(String.valueOf(position));
        if (ecs == null) {
            // An index missing from the map falls back to one blank row. A group with no ecs still
            // maps to an empty array, not null.
            ecs = new String[]{""};
        }
        mViewEc.setViewAdapter(new ArrayWheelAdapter<Object>(context, ecs));
        // Showing row 0 keeps the wheel in step with the ecposition reset in onChanged.
        mViewEc.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                mListener.getECID(0, 0, 1);
                dismiss();
                break;
            case R.id.text_submit:
                mListener.getECID(position, ecposition, 2);
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewVideo) {
            position = newValue;
            // A new group shows its list from row 0. For example, picking group 2, row 3 and then
            // moving to group 1 makes submit report 1 and 0.
            ecposition = 0;
            name = lockGroupBeen.get(newValue).getName();
            updateECs();
        } else if (wheel == mViewEc) {
            ecposition = newValue;
        }
    }
}
