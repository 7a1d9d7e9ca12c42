/* Stand-in for the EaseUI 3.x kit (com.hyphenate.easeui.widget.EaseAlertDialog), not served: a title, a message,
 * OK and (optionally) Cancel; the user's answer goes to AlertDialogUser. Built in code. */
package com.hyphenate.easeui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EaseAlertDialog extends Dialog {

    public interface AlertDialogUser {
        void onResult(boolean confirmed, Bundle bundle);
    }

    private final String title;
    private final String msg;
    private final Bundle bundle;
    private final AlertDialogUser user;
    private final boolean showCancel;

    public EaseAlertDialog(Context context, int msgId) {
        this(context, null, context.getString(msgId), null, null, false);
    }

    public EaseAlertDialog(Context context, String msg) {
        this(context, null, msg, null, null, false);
    }

    public EaseAlertDialog(Context context, String title, String msg, Bundle bundle, AlertDialogUser user, boolean showCancel) {
        super(context);
        this.title = title;
        this.msg = msg;
        this.bundle = bundle;
        this.user = user;
        this.showCancel = showCancel;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 30, 40, 20);
        if (title != null) {
            TextView t = new TextView(getContext());
            t.setText(title);
            t.setTextSize(18);
            root.addView(t);
        }
        if (msg != null) {
            TextView m = new TextView(getContext());
            m.setText(msg);
            m.setPadding(0, 20, 0, 20);
            root.addView(m);
        }
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        if (showCancel) {
            Button cancel = new Button(getContext());
            cancel.setText(android.R.string.cancel);
            cancel.setOnClickListener(v -> answer(false));
            buttons.addView(cancel);
        }
        Button ok = new Button(getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> answer(true));
        buttons.addView(ok);
        root.addView(buttons);
        setContentView(root);
    }

    private void answer(boolean confirmed) {
        dismiss();
        if (user != null) {
            user.onResult(confirmed, bundle);
        }
    }
}
