/*
 * Shows the bind-success layout with no buttons wired, so closing relies on the dialog's style and
 * the default back-key or outside-touch handling.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.jalrivik.activity.R;

public class EcBindSuccessDialog extends Dialog{

    private Context context;

    public EcBindSuccessDialog(Context context, int style) {
        super(context, style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ec_bind_suc);

    }
}
