/*
 * Lets the user pick one of five relation options and submit it to the listener. Each option tap
 * first resets every option to the grey, unselected look with setLockingBg. It then highlights the
 * tapped option and records its numeric code in reason and its shown text in userRelation. Submit
 * passes those two values to the listener and closes the dialog, but only once a choice has been
 * made; until then it shows a toast and stays open. Picking another option simply replaces the
 * previous choice.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.util.ToastUtil;

public class ECCardtypeDialog extends Dialog implements View.OnClickListener {
    private TextView text_fm, text_zn, text_qs, text_py, text_other;
    private Button btn_submit;

    private Context context;
    private OnECCardtypeClickListener mListener;
    /**
     * -1 means nothing is chosen yet. The options set 0, 1, 2, 3 or 5, and no option sets 4.
     */
    private int reason = -1;
    /**
     * Taken from the tapped view's own text, so it follows whatever the layout displays.
     */
    private String userRelation = "";

    public ECCardtypeDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ECCardtypeDialog(Context context, OnECCardtypeClickListener listener, int theme) {
        super(context, theme);
        this.context = context;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_ec_card_type);
        // Called after setContentView so that the window spans the full screen width while its
        // height fits the content.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.init();
    }

    public void init() {
        text_fm = findViewById(R.id.text_fm);
        text_zn = findViewById(R.id.text_zn);
        text_qs = findViewById(R.id.text_qs);
        text_py = findViewById(R.id.text_py);
        text_other = findViewById(R.id.text_other);
        btn_submit = findViewById(R.id.btn_submit);

        text_fm.setOnClickListener(this);
        text_zn.setOnClickListener(this);
        text_qs.setOnClickListener(this);
        text_py.setOnClickListener(this);
        text_other.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_fm:
                // Must run before the highlight below, or the previously chosen option would stay
                // highlighted alongside this one.
                setLockingBg();
                text_fm.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg_h);
                text_fm.setTextColor(Color.parseColor("#ffffff"));
                reason = 0;
                userRelation = text_fm.getText().toString();
                break;
            case R.id.text_zn:
                setLockingBg();
                text_zn.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg_h);
                text_zn.setTextColor(Color.parseColor("#ffffff"));
                reason = 1;
                userRelation = text_zn.getText().toString();
                break;
            case R.id.text_qs:
                setLockingBg();
                text_qs.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg_h);
                text_qs.setTextColor(Color.parseColor("#ffffff"));
                reason = 2;
                userRelation = text_qs.getText().toString();
                break;
            case R.id.text_py:
                setLockingBg();
                text_py.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg_h);
                text_py.setTextColor(Color.parseColor("#ffffff"));
                reason = 3;
                userRelation = text_py.getText().toString();
                break;
            case R.id.text_other:
                setLockingBg();
                text_other.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg_h);
                text_other.setTextColor(Color.parseColor("#ffffff"));
                reason = 5;
                userRelation = text_other.getText().toString();
                break;
            case R.id.btn_submit:
                // Submit with no option tapped is refused. For example, opening the dialog and
                // tapping submit straight away leaves reason at -1 and only shows the toast.
                if (reason != -1) {
                    // The relation text goes in the text argument and the code in the tab
                    // argument.
                    mListener.getText(userRelation, reason);
                    dismiss();
                } else {
                    ToastUtil.MyToast(context, "请选择你与持卡人关系！");
                }
                break;
        }
    }

    public interface OnECCardtypeClickListener {
        void getText(String text, int tab);
    }

    /**
     * Restores the unselected background and grey text on all five options. onClick applies the
     * highlight afterwards.
     */
    public void setLockingBg() {
        text_fm.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
        text_fm.setTextColor(Color.parseColor("#8c8c8c"));
        text_zn.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
        text_zn.setTextColor(Color.parseColor("#8c8c8c"));
        text_qs.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
        text_qs.setTextColor(Color.parseColor("#8c8c8c"));
        text_py.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
        text_py.setTextColor(Color.parseColor("#8c8c8c"));
        text_other.setBackgroundResource(R.drawable.shape_dialog_ec_real_name_others_text_bg);
        text_other.setTextColor(Color.parseColor("#8c8c8c"));
    }
}
