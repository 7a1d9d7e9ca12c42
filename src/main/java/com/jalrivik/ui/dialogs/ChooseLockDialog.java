/*
 * Shows a two-wheel picker of areas and their locks: the left wheel holds area names, and the
 * right wheel holds the lock names of the selected area. onCreate loads the dialog_choose_ec
 * layout, sets the window width, calls init to wire views and then setUpData to fill the wheels.
 * Turning the area wheel sets position, resets ecposition and reloads the lock wheel via
 * updateECs. Turning the lock wheel only sets ecposition. Cancel and submit hand indices to the
 * listener and close the dialog.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.AreaBean;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.ui.wheelview.ArrayWheelAdapter;
import com.jalrivik.ui.wheelview.OnWheelChangedListener;
import com.jalrivik.ui.wheelview.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The listener and area list exist only when the four-argument constructor is used, and onCreate
 * and onClick depend on both.
 */
public class ChooseLockDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {
    private WheelView mViewVideo, mViewEc;
    private TextView text_cancel, text_submit;
    private Context context;
    private OnLockClickListener mListener;
    /**
     * Keys are area indices as strings ("0", "1", ...), and each value holds the lock names of
     * that area.
     */
    private Map<String, String[]> mEcsDatasMap = new HashMap<>();
    private String[] mDatas;
    /**
     * position indexes areaList, and ecposition indexes the lock list of that area.
     */
    private int position = 0, ecposition = 0;
    private String name;
    private ArrayList<AreaBean> areaList;

    public interface OnLockClickListener {
        /**
         * Cancel sends 0, 0 with isConfirm 1. Submit sends the selected area and lock indices with
         * isConfirm 2.
         */
        void getLockID(int position, int lockposition, int isConfirm);
    }

    public ChooseLockDialog(Context ctx) {
        super(ctx);
        context = ctx;
    }


    public ChooseLockDialog(Context context, OnLockClickListener listener, int dialogStyleNormal, ArrayList<AreaBean> areaList) {
        super(context, dialogStyleNormal);
        this.context = context;
        mListener = listener;
        this.areaList = areaList;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_ec);
        Window window = ChooseLockDialog.this.getWindow();
        // Width fills the screen (-1, MATCH_PARENT) and height wraps the content (-2,
        // WRAP_CONTENT).
        window.setLayout(-1, -2);
        init();
        // setUpData must follow init, because it sets adapters on the wheels that init looks up.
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

        // An empty area list leaves both wheels without adapters, and submitting then still
        // reports 0 and 0.
        if (areaList.size()==0)return;

        name = areaList.get(0).getName();
        mDatas = new String[areaList.size()];
        for (int i = 0; i < areaList.size(); i++) {
            mDatas[i] = areaList.get(i).getName();
            ArrayList<LockInfoBean> bean = areaList.get(i).getLockInfoBeen();
            String[] locks = new String[bean.size()];
            for (int j = 0; j < bean.size(); j++) {
                locks[j] = bean.get(j).getName();
            }
            // Lock names are keyed by area index, so areas with the same name keep their own
            // lists.
            mEcsDatasMap.put(String.valueOf(i), locks);
        }
        mViewVideo.setViewAdapter(new ArrayWheelAdapter<Object>(context, mDatas));
        mViewVideo.setVisibleItems(7);
        mViewEc.setVisibleItems(7);
        updateECs();
    }

    private void updateECs() {
        String[] ecs = mEcsDatasMap.get(String.valueOf(position));
        if (ecs == null) {
            // An index missing from the map shows a single blank row. An area without locks maps to
            // an empty array instead.
            ecs = new String[]{""};
        }
        mViewEc.setViewAdapter(new ArrayWheelAdapter<Object>(context, ecs));
        // Returns to the first lock, in step with ecposition being set to 0.
        mViewEc.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                mListener.getLockID(0, 0, 1);
                dismiss();
                break;
            case R.id.text_submit:
                mListener.getLockID(position, ecposition, 2);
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
            // A lock index from the previous area would not fit the new list, so it is reset. For
            // example, area 0, lock 4, then area 3 gives 3 and 0 on submit.
            ecposition = 0;
            name = areaList.get(newValue).getName();
            updateECs();
        } else if (wheel == mViewEc) {
            ecposition = newValue;
        }
    }
}
