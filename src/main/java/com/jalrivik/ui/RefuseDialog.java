/*
 * Collects a refusal reason. Ok reads the text field, passes its text with mode 200 to
 * RefuseCallback and dismisses; no dismisses without calling back.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.jalrivik.activity.R;

public class RefuseDialog extends Dialog implements View.OnClickListener {

    private RefuseCallback listener;

    private Context context;
    private EditText refuseEdit;
    /**
     * The initial "1" is overwritten on ok before it is sent, so the callback always receives the
     * field's text.
     */
    private String reason = "1";

    private RelativeLayout okLayout,noLayout;

    public RefuseDialog(Context context, RefuseCallback listener, int theme) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_refuse);
        initViews();
    }

    public void initViews() {
        refuseEdit = (EditText) findViewById(R.id.edit_refuse);
        okLayout = (RelativeLayout) findViewById(R.id.relative_ok);
        noLayout = (RelativeLayout) findViewById(R.id.relative_no);
        okLayout.setOnClickListener(this);
        noLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_no:
                dismiss();
                break;
            case R.id.relative_ok:
                // An empty field is passed on as an empty string; no length or content check
                // happens before the callback.
                reason = refuseEdit.getText().toString();
                listener.onSelected(reason,200);
                dismiss();
                break;
        }
    }

    public interface RefuseCallback {
        public void onSelected(String value,int mode);
    }
}
