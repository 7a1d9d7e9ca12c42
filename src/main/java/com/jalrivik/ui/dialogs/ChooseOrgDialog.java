/*
 * Shows a single wheel of area names and reports the chosen index. onCreate loads
 * dialog_choose_auth, widens the window, wires views in init and then fills the wheel in
 * setUpData. onChanged keeps position in step with the wheel, and the cancel and submit buttons
 * pass a result to the listener before dismissing.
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
import com.jalrivik.ui.wheelview.ArrayWheelAdapter;
import com.jalrivik.ui.wheelview.OnWheelChangedListener;
import com.jalrivik.ui.wheelview.WheelView;

import java.util.ArrayList;

public class ChooseOrgDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {
    private WheelView mViewVideo;
    private TextView text_cancel, text_submit;
    private String[] mDatas;
    /**
     * Index into areaBeans of the selected row, which stays 0 until the wheel moves.
     */
    private int position = 0;
    private Context context;
    private OnChooseOrgClickListener mListener;
    private ArrayList<AreaBean> areaBeans;

    public interface OnChooseOrgClickListener {
        /**
         * isConfirm is 1 on cancel, which sends position 0, and 2 on submit, which sends the
         * selected index.
         */
        void getText(int position, int isConfirm);
    }


    public ChooseOrgDialog(Context ctx) {
        super(ctx);
        context = ctx;
    }

    public ChooseOrgDialog(Context context, OnChooseOrgClickListener listener, int dialogStyleNormal, ArrayList<AreaBean> areaBeens) {
        super(context, dialogStyleNormal);
        this.context = context;
        mListener = listener;
        this.areaBeans = areaBeens;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_auth);
        Window window = ChooseOrgDialog.this.getWindow();
        // -1 by -2 gives full screen width and content height.
        window.setLayout(-1, -2);
        init();
        setUpData();
    }

    public void init() {
        text_cancel = (TextView) findViewById(R.id.text_cancel);
        text_submit = (TextView) findViewById(R.id.text_submit);

        mViewVideo = (WheelView) findViewById(R.id.id_wheel);
        text_cancel.setOnClickListener(this);
        text_submit.setOnClickListener(this);
        mViewVideo.addChangingListener(this);
        mViewVideo.setCyclic(false);
    }

    private void setUpData() {
        // There is no early return for an empty list, so it produces an empty wheel and submit
        // reports 0.
        mDatas = new String[areaBeans.size()];
        for (int i = 0; i < areaBeans.size(); i++) {
            mDatas[i] = areaBeans.get(i).getName();
        }
        mViewVideo.setViewAdapter(new ArrayWheelAdapter<Object>(context, mDatas));
        mViewVideo.setVisibleItems(7);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                mListener.getText(0, 1);
                dismiss();
                break;
            case R.id.text_submit:
                mListener.getText(position,  2);
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only mViewVideo registers this listener, so the wheel argument is not checked.
        position = newValue;
    }
}
