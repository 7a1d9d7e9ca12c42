/*
 * Hosts a two-column KeyPickerView in a screen-wide dialog and returns the chosen pair of indexes
 * when the submit text is tapped. Each tap in the picker only updates position and ecposition
 * through the picker's OnSureListener. Nothing reaches the caller until submit, which calls
 * getResult with the last stored pair and then dismisses. Cancel dismisses without a callback. A
 * submit with no tap at all reports 0 and 0.
 */
package com.jalrivik.ui.citychoose;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.LockGroupBean;

import java.util.ArrayList;

public class KeyChooseDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ArrayList<LockGroupBean> lockGroupBeen;
    private OnKeyChooseClickListener mListener;
    private TextView text_cancel, text_submit;
    /**
     * Group index and entry index within that group, both starting at 0 so the first group's first
     * entry is the default answer.
     */
    private int position = 0;
    private int ecposition = 0;

    public KeyChooseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public KeyChooseDialog(Context context, OnKeyChooseClickListener listener,
                           int themeResId, ArrayList<LockGroupBean> lockGroupBeen) {
        super(context, themeResId);
        this.context = context;
        this.mListener = listener;
        this.lockGroupBeen = lockGroupBeen;
    }

    /**
     * Receives the group index and the entry index within that group; called only when submit is
     * tapped.
     */
    public interface OnKeyChooseClickListener {
        void getResult(int position, int ecposition);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_key_choose);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setLayout(lp.width, lp.height);

        init();
    }

    public void init() {
        text_cancel = findViewById(R.id.text_cancel);
        text_submit = findViewById(R.id.text_submit);
        text_cancel.setOnClickListener(this);
        text_submit.setOnClickListener(this);
        KeyPickerView keyPickerView = findViewById(R.id.address);
        // Fills the left column with group names and the right with the first group's entries, so
        // the 0/0 defaults match what is first shown.
        keyPickerView.initData(lockGroupBeen, context);
        keyPickerView.setOnSureListener(new KeyPickerView.OnSureListener() {
            @Override
            public void onSureClick(int selectProvicePosition, int selectCityPosition) {
                // A tap in the left column arrives with the second index already reset to 0, so
                // switching group always starts at that group's first entry.
                position = selectProvicePosition;
                ecposition = selectCityPosition;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_cancel:
                dismiss();
                break;
            // Reports whatever pair was stored last, then closes.
            case R.id.text_submit:
                mListener.getResult(position, ecposition);
                dismiss();
                break;
        }
    }

}
