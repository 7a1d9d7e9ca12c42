/*
 * Yes/no confirmation for real-name verification. The no row only dismisses, while the ok row
 * sends the fixed value "1" with mode 0 to RealNameCallback before dismissing.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalrivik.activity.R;

// 实名认证
public class RealNameDialog extends Dialog implements View.OnClickListener {

    private RealNameCallback listener;

    private Context context;
    /**
     * Never changed, so the callback always receives "1".
     */
    private String value = "1";

    private RelativeLayout okLayout,noLayout;

    public RealNameDialog(Context context, RealNameCallback listener, int theme) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_real_name);
        initViews();
    }

    public void initViews() {
        okLayout = (RelativeLayout) findViewById(R.id.relative_ok);
        noLayout = (RelativeLayout) findViewById(R.id.relative_no);
        okLayout.setOnClickListener(this);
        noLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the ok row calls back, so the caller is not notified when the user chooses no.
        switch (v.getId()) {
            case R.id.relative_no:
                dismiss();
                break;
            case R.id.relative_ok:
                listener.onSelected(value,0);
                dismiss();
                break;
        }
    }

    public interface RealNameCallback {
        public void onSelected(String value,int mode);
    }
}
