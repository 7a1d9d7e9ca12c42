/*
 * Asks for the user's login password before a deregistration, showing a warning message chosen by
 * tab. On confirm the typed password goes to the listener and the dialog closes. If the field is
 * empty, a toast asks for the password and the dialog stays open. Cancel closes the dialog without
 * calling the listener.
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
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

public class ECManageDelDialog extends Dialog implements View.OnClickListener {
    private TextView text_content;
    private EditText edit_loginpwd;
    private RelativeLayout relative_ok, relative_no;

    private Context context;
    private OnECManageDelClickListener mListener;

    /**
     * Only changes the warning text in init; the value reported on confirm does not depend on it.
     */
    private int tab = 0;// 状态  0 注销身份 1 注销门卡

    public ECManageDelDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ECManageDelDialog(Context context, OnECManageDelClickListener listener, int theme, int tab) {
        super(context, theme);
        this.context = context;
        this.mListener = listener;
        this.tab = tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_ec_manage_del);
        this.init();
    }

    public void init() {
        text_content = findViewById(R.id.text_content);
        edit_loginpwd = findViewById(R.id.edit_loginpwd);
        relative_ok = findViewById(R.id.relative_ok);
        relative_ok.setOnClickListener(this);
        relative_no = findViewById(R.id.relative_no);
        relative_no.setOnClickListener(this);

        if (tab == 0) {
            text_content.setText("注销身份会导致：\n该身份认证下所有小区的门卡将全部失效。");
        } else if (tab == 1) {
            text_content.setText("注销后，当前门卡将会失效。");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_ok:
                String loginpwd = edit_loginpwd.getText().toString();
                // The raw field text is passed, untrimmed, to StringUtils.isEmpty to decide
                // whether a password was entered.
                if (!StringUtils.isEmpty(loginpwd)) {
                    // The password goes in the text argument, and the int is always 0 whichever
                    // tab is shown.
                    mListener.getText(loginpwd, 0);
                    dismiss();
                } else {
                    ToastUtil.MyToast(context, "请输入用户登录密码！");
                }
                break;
            case R.id.relative_no:
                dismiss();
                break;
        }
    }


    public interface OnECManageDelClickListener {
        void getText(String text, int tab);
    }
}
