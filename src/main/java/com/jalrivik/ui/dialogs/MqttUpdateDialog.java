/*
 * Shows a notice whose title is the string passed as tab, and closes when relative_no is tapped.
 * No callback exists, so the caller is not told that the dialog closed. The window size is left as
 * the theme sets it.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

/**
 * Description: mqtt更新提醒
 */

public class MqttUpdateDialog extends Dialog implements View.OnClickListener {
    private TextView text_title;
    private RelativeLayout relative_no;
    private Context context;
    /**
     * Defaults to "", so a dialog built with the one-argument constructor shows an empty title.
     */
    private String tab = "";

    public MqttUpdateDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MqttUpdateDialog(Context context, int theme, String tab) {
        super(context, theme);
        this.context = context;
        this.tab = tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_update);
        init();
    }

    /**
     * 初始化界面控件
     */
    public void init() {
        text_title = (TextView) findViewById(R.id.text_title);
        // The title is set once at creation, so changing tab afterwards has no effect.
        text_title.setText(tab);
        relative_no = (RelativeLayout) findViewById(R.id.relative_no);
        relative_no.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // relative_no is the only view that has a listener, so no other id reaches this switch.
        switch (v.getId()) {
            case R.id.relative_no:
                dismiss();
                break;
        }

    }
}
