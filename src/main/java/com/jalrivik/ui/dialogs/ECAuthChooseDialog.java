/*
 * Shows a two-button choice and, on either tap, reports it to OnECAuthClickListener and closes.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalrivik.activity.R;

public class ECAuthChooseDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private RelativeLayout relative_ok;
    private RelativeLayout relative_no;
    /**
     * Sent as the type for both buttons; only the id tells them apart.
     */
    private String TOLOGIN = "1";
    private OnECAuthClickListener mListener;

    public ECAuthChooseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ECAuthChooseDialog(Context context, OnECAuthClickListener listener, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ec_auth_choose);

        init();
    }

    public void init() {
        relative_ok = (RelativeLayout) findViewById(R.id.relative_ok);
        relative_no = (RelativeLayout) findViewById(R.id.relative_no);
        relative_ok.setOnClickListener(this);
        relative_no.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_ok:
                // The confirm area reports id 0.
                mListener.getText(TOLOGIN, 0);
                ECAuthChooseDialog.this.dismiss();
                break;
            case R.id.relative_no:
                // The decline area reports id 1.
                mListener.getText(TOLOGIN, 1);
                ECAuthChooseDialog.this.dismiss();
                break;
        }
    }

    public interface OnECAuthClickListener {
        void getText(String type, int id);
    }
}
