/*
 * Shows a fixed hint from its layout and closes when its submit view is tapped. It has no listener
 * and reports nothing back.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.jalrivik.activity.R;

public class ECManageHintDialog extends Dialog {
    private Context context;

    public ECManageHintDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ECManageHintDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_ec_manage_hint);

        // Wired in onCreate because the view exists only after setContentView.
        findViewById(R.id.text_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


}
