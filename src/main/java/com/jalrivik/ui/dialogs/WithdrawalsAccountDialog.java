/*
 * Offers a choice between two payout accounts, using the layout and view ids of a two-option sex
 * picker. The "man" row stands for the alipayLabel option and the "woman" row for the wechatLabel
 * option. Choosing one sends its label and a code to the OnWithdrawalsClickListener and closes the
 * dialog; the third row closes it without a choice.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;

public class WithdrawalsAccountDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private LinearLayout linear_text, linear_sexdismiss, linear_sexman, linear_sexwoman;
    private TextView text_sexman, text_sexwoman;
    private String alipayLabel = "绑定支付宝帐号";
    private String wechatLabel = "绑定微信帐号";
    private OnWithdrawalsClickListener mListener;

    public WithdrawalsAccountDialog(Context context) {
        super(context);
        this.context = context;
    }

    public WithdrawalsAccountDialog(Context context, OnWithdrawalsClickListener listener, int theme) {
        super(context, theme);
        this.context = context;
        mListener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sex);
        init();
    }

    public void init() {
        linear_text = (LinearLayout) findViewById(R.id.linear_text_alpha);
        // setAlpha takes 0 to 255, so 80 leaves this background about 31% opaque (80 / 255).
        linear_text.getBackground().setAlpha(80);
        linear_sexman = (LinearLayout) findViewById(R.id.linear_sexman);
        linear_sexwoman = (LinearLayout) findViewById(R.id.linear_sexwoman);
        linear_sexdismiss = (LinearLayout) findViewById(R.id.linear_sexdismiss);
        text_sexman = (TextView) findViewById(R.id.text_sexman);
        text_sexwoman = (TextView) findViewById(R.id.text_sexwoman);
        linear_sexman.setOnClickListener(this);
        linear_sexwoman.setOnClickListener(this);
        linear_sexdismiss.setOnClickListener(this);
        // The labels shown are the same strings later passed to the listener, so the text the user
        // sees is the text the caller receives.
        text_sexman.setText(alipayLabel);
        text_sexwoman.setText(wechatLabel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_sexman:
                // The option is reported as 1 for alipayLabel and 2 for wechatLabel. The null
                // check lets a dialog built with the one-argument constructor still close when a
                // row is tapped.
                if (mListener != null) {
                    mListener.getText(alipayLabel, 1);
                }
                dismiss();
                break;
            case R.id.linear_sexwoman:
                if (mListener != null) {
                    mListener.getText(wechatLabel, 2);
                }
                dismiss();
                break;
            case R.id.linear_sexdismiss:
                dismiss();
                break;
        }
    }

    public interface OnWithdrawalsClickListener {
        public void getText(String content, int tab);
    }
}
