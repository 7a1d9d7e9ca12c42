/*
 * Runs the password step of login for a number passed in under the extra key "phone". A password
 * saved under "password" fills the field, and the submit button turns on at six or more
 * characters. Submit sends the account and password to the presenter; showProgress and
 * resultLoginStatus bracket the request with a loading dialog. On success it initializes
 * ChatManager, closes the open LoginOneActivity and this screen, and starts MainActivity.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.chat.ChatManager;
import com.jalrivik.mvp.BaseMvpActivity;
import com.jalrivik.mvp.model.LoginModel;
import com.jalrivik.mvp.model.LoginModelImpl;
import com.jalrivik.mvp.presenter.LoginPresenter;
import com.jalrivik.mvp.view.LoginView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.StringUtils;

/**
 * 手机号已注册，进入输入密码页面
 */
public class LoginTwoActivity extends BaseMvpActivity<LoginModel, LoginView, LoginPresenter> implements View.OnClickListener, LoginView {

    private TextView text_phone;
    private EditText edit_password;
    Button btn_submit;

    /**
     * Stays null when the extra is missing, so the phone label shows nothing and login sends null.
     */
    private String account;
    private String password = "";
    private ImageView img_show_password;//密码显示图标
    /**
     * false means the field is masked; setShowPassword flips it together with the icon and the
     * transformation method.
     */
    private boolean islook = false;//默认密码显示为******

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_two);

        initView();
        initData();
    }

    private void initView() {
        ((TextView) this.findViewById(R.id.text_title)).setText("登录已有账号");

        findViewById(R.id.linear_left).setOnClickListener(this);

        text_phone = findViewById(R.id.text_phone);
        edit_password = findViewById(R.id.edit_password);
        img_show_password = findViewById(R.id.img_show_password);
        img_show_password.setOnClickListener(this);//点击切换密码显示状态

        findViewById(R.id.img_del_edit).setOnClickListener(this);
        findViewById(R.id.text_find_password).setOnClickListener(this);
        findViewById(R.id.text_change_phone).setOnClickListener(this);

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        // Disabled until the watcher sees six characters; a prefilled password from initData fires
        // the watcher and turns it on at once.
        btn_submit.setEnabled(false);

        edit_password.addTextChangedListener(new TextWatcher() {
            //输入框改变事件
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strPassword = s.toString();
                // There is a lower bound only: 5 characters disable submit, 6 or more enable it.
                if (strPassword.length() >= 6) {
                    btn_submit.setEnabled(true);
                    btn_submit.setBackgroundResource(R.drawable.submit_btn);
                } else {
                    btn_submit.setEnabled(false);
                    btn_submit.setBackgroundResource(R.drawable.submit_n_shape);
                }
            }

            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            public void afterTextChanged(Editable arg0) {

            }
        });
    }


    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && bundle.containsKey("phone")) {
            account = bundle.getString("phone");
        }
        text_phone.setText(account);

        SharedPreferences uidSP = SharedPreUtil.init(mContext);
        // Only a non-empty saved password is written into the field, so with nothing stored the
        // field and button keep their initial state.
        password = uidSP.getString("password", "");
        if (!StringUtils.isEmpty(password)) {
            edit_password.setText(password);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_del_edit:
                edit_password.setText("");
                btn_submit.setEnabled(false);
                btn_submit.setBackgroundResource(R.drawable.submit_n_shape);
                break;
            case R.id.img_show_password:
                setShowPassword();
                break;
            // Both the back arrow and "change phone" just finish, which returns to whichever
            // screen started this one.
            case R.id.linear_left:
                finish();
                break;
            case R.id.text_change_phone:
                finish();
                break;
            case R.id.text_find_password:
                gotoFindPWDOneActivity();
                break;
            case R.id.btn_submit:
                login();
                break;
            default:
                break;
        }
    }

    @Override
    public LoginModel createModel() {
        return new LoginModelImpl();
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void showProgress() {
        // The dialog shown here is dismissed in resultLoginStatus whatever the result.
        DialogUtil.showLoadingDialog(mContext);
    }

    @Override
    public void resultLoginStatus(boolean isSuccess) {
        DialogUtil.dismissDialog();
        // On failure the screen simply stays open; no message is shown from this method.
        if (isSuccess) {
            gotoMainActivity();
        }
    }

    /**
     * 登录准备
     */
    private void login() {
        // Reads the field again at submit time, so edits made after the prefill are what get sent.
        password = edit_password.getText().toString();
        if (presenter != null) {
            presenter.login(account, password, mContext);
        }
    }

    /**
     * 设置密码显示或隐藏
     */
    private void setShowPassword() {
        //密码显示为******
        if (islook) {
            img_show_password.setImageResource(R.mipmap.activity_login_two_gone_password02);
            islook = false;
            edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {//密码显示为正常数字
            islook = true;
            img_show_password.setImageResource(R.mipmap.activity_login_two_show_password02);
            edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

    }


    /**
     * 找回密码页面
     */
    private void gotoFindPWDOneActivity() {
        Intent intent = new Intent(mContext, FindPWDOneActivity.class);
        Bundle bundle = new Bundle();
        // Passes on the same account received from the first step.
        bundle.putString("phone", account);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 跳转到主页并关闭登录页面
     */
    private void gotoMainActivity() {
        // Chat is initialized before leaving the login screens.
        ChatManager.getInstance().init(mContext);
        // Closes the phone-entry screen so that back from the main screen does not return to it.
        if (LoginOneActivity.instance != null) {
            LoginOneActivity.instance.finish();
        }
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
        // Finishes this screen too, so neither login step stays below MainActivity.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public LoginView createView() {
        return this;
    }
}
