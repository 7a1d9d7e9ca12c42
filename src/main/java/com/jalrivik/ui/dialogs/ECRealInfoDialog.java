/*
 * Lets the user edit one value, a real name for tab 0 or an identity number for tab 1, starting
 * from the text given to the constructor. init sets the title and hint for the tab and then puts
 * the starting text in the field. Confirm sends the field's current text to the listener and
 * closes the dialog; cancel closes it without calling the listener.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

public class ECRealInfoDialog extends Dialog implements View.OnClickListener {
    private TextView text_title;
    private EditText edit_content;
    private RelativeLayout relative_ok, relative_no;

    private Context context;
    private OnECRealInfoClickListener mListener;
    private String content = "";// 内容
    /**
     * Any other value leaves the title and hint as the layout defines them.
     */
    private int tab = 0;// 词条状态  0 姓名 1 身份证

    public ECRealInfoDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ECRealInfoDialog(Context context, OnECRealInfoClickListener listener, int theme, String name, int tab) {
        super(context, theme);
        this.context = context;
        this.mListener = listener;
        this.content = name;
        this.tab = tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_ec_real_info);
        this.init();
    }

    public void init() {
        text_title = findViewById(R.id.text_title);
        edit_content = findViewById(R.id.edit_content);
        relative_ok = findViewById(R.id.relative_ok);
        relative_ok.setOnClickListener(this);
        relative_no = findViewById(R.id.relative_no);
        relative_no.setOnClickListener(this);

        if (tab == 0) {
            text_title.setText("真实姓名");
            edit_content.setHint("输入真实姓名");
        } else if (tab == 1) {
            text_title.setText("身份证号");
            edit_content.setHint("输入身份证号");
        }
        // Set after the hint, so the hint is visible only when the starting text is empty.
        edit_content.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_ok:
                // The text is sent as is, even when empty, and the int is always 0 whichever field
                // is being edited.
                mListener.getText(edit_content.getText().toString(), 0);
                dismiss();
                break;
            case R.id.relative_no:
                dismiss();
                break;
        }
    }


    public interface OnECRealInfoClickListener {
        void getText(String text, int tab);
    }
}
