/*
 * A dialog that lets the user pick one of two user types from a non-cyclic wheel. onCreate
 * stretches the window to full width, binds the buttons and the wheel, then builds the data. The
 * wheel reports index changes through onChanged, which keeps position in step with it. Submit
 * passes the chosen display name and its type code to the listener; cancel only dismisses.
 */
package com.jalrivik.ui.citychoose;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.ui.wheelview.ArrayWheelAdapter;
import com.jalrivik.ui.wheelview.OnWheelChangedListener;
import com.jalrivik.ui.wheelview.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChooseUserTypeDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {
    private Context context;
    private OnUserTypeClickListener mListener;
    private WheelView mViewVideo;
    private String[] mDatas;
    private TextView text_cancel, text_submit;
    /**
     * Each entry is a map holding a display name and a type-code string.
     */
    private ArrayList<Map> userTypes;
    /**
     * Wheel index of the current pick. It stays 0 if the wheel is never turned, so submitting
     * straight away returns the first entry.
     */
    private int position = 0;

    public ChooseUserTypeDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ChooseUserTypeDialog(Context context, OnUserTypeClickListener ca, int theme) {
        super(context, theme);
        this.context = context;
        this.mListener = ca;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_choose_auth);
        Window dialogWindow = ChooseUserTypeDialog.this.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        init();
        setUpData();
    }

    public void init() {
        text_cancel = findViewById(R.id.text_cancel);
        text_submit = findViewById(R.id.text_submit);
        mViewVideo = findViewById(R.id.id_wheel);
        text_cancel.setOnClickListener(this);
        text_submit.setOnClickListener(this);
        mViewVideo.addChangingListener(this);

        mViewVideo.setCyclic(false);
    }

    private void setUpData() {
        userTypes = new ArrayList<>();
        Map map1 = new HashMap();
        map1.put("name", "业主");
        map1.put("type", "1");
        userTypes.add(map1);
        Map map2 = new HashMap();
        map2.put("name", "租客");
        map2.put("type", "2");
        userTypes.add(map2);

        // mDatas holds the names in the same order as userTypes, so one wheel index picks the same
        // entry in both. For example, index 1 shows the second name and, on submit, sends it with
        // type "2".
        mDatas = new String[userTypes.size()];
        for (int i = 0; i < userTypes.size(); i++) {
            mDatas[i] = (String) userTypes.get(i).get("name");
        }
        mViewVideo.setViewAdapter(new ArrayWheelAdapter<String>(context, mDatas));

        mViewVideo.setVisibleItems(7);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                this.dismiss();
                break;
            case R.id.text_submit:
                // Both values are read from the map at the last index reported by onChanged.
                mListener.getText((String) userTypes.get(position).get("name"), (String) userTypes.get(position).get("type"));
                this.dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the new index is kept; the old one is not needed to resolve the pick.
        position = newValue;
    }

    public interface OnUserTypeClickListener {
        void getText(String text, String userType);
    }

}
