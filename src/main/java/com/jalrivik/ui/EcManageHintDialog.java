/*
 * Informational dialog that shows the manage-hint layout and closes when its submit text is
 * tapped, through a DismissClickListener holding this dialog.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.jalrivik.activity.R;

/**
 * 门卡管理的提示
 */

public class EcManageHintDialog extends Dialog {

    private Context context;

    public EcManageHintDialog(Context context, int style) {
        super(context, style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ec_manage_hint);
        // The lookup needs setContentView first, and a layout without text_submit would throw
        // here.
        findViewById(R.id.text_submit).setOnClickListener(
                new DismissClickListener(this));

    }

}
