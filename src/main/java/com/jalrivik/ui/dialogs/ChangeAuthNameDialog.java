package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.jalrivik.activity.R;

/**
 * 授权修改弹框
 */
public class ChangeAuthNameDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private OnAuthNameClickListener mListener;
    private RelativeLayout relative_ok, relative_no;
    private EditText edit_refuse;
    private String TOLOGIN = "";

    public ChangeAuthNameDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * arg fills the edit box. On confirm, the edited text goes to the listener with type 200.
     */
    public ChangeAuthNameDialog(Context context, OnAuthNameClickListener onAuthNameClickListener, int themeResId, String arg) {
        super(context, themeResId);
        this.context = context;
        this.mListener = onAuthNameClickListener;
        this.TOLOGIN = arg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_auth_name);
        init();
    }

    public void init() {

        edit_refuse = findViewById(R.id.edit_refuse);
        edit_refuse.setText(TOLOGIN);
        relative_ok = findViewById(R.id.relative_ok);
        relative_no = findViewById(R.id.relative_no);

        relative_ok.setOnClickListener(this);
        relative_no.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_ok:
                // The text is passed as typed, with no trimming or empty check.
                TOLOGIN = edit_refuse.getText().toString();
                mListener.getText(TOLOGIN, 200);
                dismiss();
                break;
            case R.id.relative_no:
                // Cancel dismisses without calling the listener.
                dismiss();
                break;
        }
    }

    /**
     * 定义个观察者接口
     */
    public interface OnAuthNameClickListener {
        void getText(String information, int type);
    }


}
