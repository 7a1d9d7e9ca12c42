package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.ui.wheelview.ArrayWheelAdapter;
import com.jalrivik.ui.wheelview.OnWheelChangedListener;
import com.jalrivik.ui.wheelview.WheelView;

import java.util.ArrayList;

/**
 * 选择权限包与房型
 */
public class ChooseAuthDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {

    private Context context;
    private OnChooseAuthClickListener mListener;
    private ArrayList<AuthInfoBean> authInfoBeens;
    private TextView text_cancel, text_submit;

    private WheelView mViewVideo;
    private String[] mDatas;
    private int position = 0;

    public ChooseAuthDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ChooseAuthDialog(Context context, OnChooseAuthClickListener onChooseAuthClickListener, int themeResId, ArrayList<AuthInfoBean> authInfoBeens) {
        super(context, themeResId);
        this.context = context;
        this.mListener = onChooseAuthClickListener;
        this.authInfoBeens = authInfoBeens;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_auth);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        init();
        // setUpData needs mViewVideo, so it must run after init.
        setUpData();
    }

    public void init() {
        text_cancel = findViewById(R.id.text_cancel);
        text_submit = findViewById(R.id.text_submit);
        mViewVideo = findViewById(R.id.id_wheel);

        text_cancel.setOnClickListener(this);
        text_submit.setOnClickListener(this);
        mViewVideo.addChangingListener(this);
        // Non-cyclic, so the reported index stays between 0 and size minus 1.
        mViewVideo.setCyclic(false);
    }

    private void setUpData() {
        // Items are the lock package name and room name joined by a space, and index i matches
        // authInfoBeens.get(i). An empty list gives an empty wheel, yet submit still sends 0.
        mDatas = new String[authInfoBeens.size()];
        for (int i = 0; i < authInfoBeens.size(); i++) {
            mDatas[i] = authInfoBeens.get(i).getLockpackagename() + " " + authInfoBeens.get(i).getRoomname();
        }
        mViewVideo.setViewAdapter(new ArrayWheelAdapter<String>(context, mDatas));
        mViewVideo.setVisibleItems(7);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                // Cancel sends (0, 1) and submit sends (index, 2). The listener must check type,
                // since index 0 is also a valid choice.
                mListener.getText(0, 1);
                dismiss();
                break;
            case R.id.text_submit:
                mListener.getText(position, 2);
                dismiss();
                break;
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // position changes only when the wheel moves; without scrolling it stays 0, the first
        // item.
        position = newValue;
    }

    /**
     * 定义个观察者接口
     */
    public interface OnChooseAuthClickListener {
        void getText(int information, int type);
    }


}
