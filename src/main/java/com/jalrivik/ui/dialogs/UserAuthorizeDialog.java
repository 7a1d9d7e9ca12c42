/*
 * Asks the user to confirm an authorization whose wording the caller supplies as content. The
 * confirm row notifies the OnAuthorizeClickListener with an empty string and 0 and then closes.
 * The other row only closes, without notifying.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

public class UserAuthorizeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private RelativeLayout relative_ok, relative_no;
    private TextView text_content;
    private OnAuthorizeClickListener mListener;
    private String content;

    public UserAuthorizeDialog(Context context) {
        super(context);
        this.context = context;
    }

    public UserAuthorizeDialog(Context context, OnAuthorizeClickListener listener, int theme, String content) {
        super(context, theme);
        this.context = context;
        mListener = listener;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_authorize);
        init();
    }

    public void init() {
        text_content = (TextView) findViewById(R.id.text_content);
        // content is shown exactly as given at construction and is set only here, so the wording
        // is fixed once the dialog is created.
        text_content.setText(content);
        relative_ok = (RelativeLayout) findViewById(R.id.relative_ok);
        relative_no = (RelativeLayout) findViewById(R.id.relative_no);
        relative_ok.setOnClickListener(this);
        relative_no.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_no:
                dismiss();
                break;
            case R.id.relative_ok:
                // The arguments carry no data; the call itself is the signal that the user agreed.
                mListener.getText("", 0);
                dismiss();
                break;
        }
    }


    public interface OnAuthorizeClickListener {
        public void getText(String content, int tab);
    }
}
