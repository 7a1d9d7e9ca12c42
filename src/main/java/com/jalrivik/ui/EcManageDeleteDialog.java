/*
 * Password confirmation dialog for cancelling a card or an identity. The type code picks the
 * warning text, and confirm only proceeds once the login password field is non-empty. With a
 * non-empty entry it hands the password to PasswordListener and closes; with an empty one it shows
 * a toast and stays open. Cancel closes without calling the listener.
 */
package com.jalrivik.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

/**
 * 智能门卡：注销的提示
 */

public class EcManageDeleteDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout okLayout, cancelLayout;
    private TextView contentView;
    private EditText passwordEdit;

    /**
     * Set only through the constructor and read once in initViews.
     */
    private int type = 0;//type=0 注销身份提示
    private Context context;
    private PasswordListener listener;


    public EcManageDeleteDialog(Context context, PasswordListener listener, int style, int type) {
        super(context, style);
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ec_manage_del);

        initViews();
    }

    public void  initViews(){
        contentView = (TextView) findViewById(R.id.text_content);
        passwordEdit = (EditText) findViewById(R.id.edit_loginpwd);

        okLayout = findViewById(R.id.relative_ok);
        okLayout.setOnClickListener(this);
        cancelLayout = findViewById(R.id.relative_no);
        cancelLayout.setOnClickListener(this);

        // Types other than 0 and 1 keep the layout's message.
        if(type == 0)
            contentView.setText("注销身份会导致：\n该身份认证下所有小区的门卡将全部失效。");
        else if(type == 1){
            contentView.setText("注销后，当前门卡将会失效。");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relative_ok:
                String password = passwordEdit.getText().toString();
                // The password is read at tap time and passed as typed. The listener's second
                // argument is the literal 0, whatever type the dialog was built with.
                if(!StringUtils.isEmpty(password)){
                    listener.onPasswordEntered(password, 0);
                    this.dismiss();
                }else{
                    ToastUtils.showToast(context, "请输入用户登录密码！");
                }
                break;
            case R.id.relative_no:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    public interface PasswordListener {
        void onPasswordEntered(String password, int type);
    }
}
