/*
 * Collects a password and submits it, together with the "phone" and "code" extras from the
 * launching Intent, through the presenter's regByRandomcode. The submit button is enabled only
 * while the field holds at least six characters. On most channels, submitting first passes through
 * a runtime permission check, and onRequestPermissionsResult resumes the submit once every
 * requested permission is granted. The presenter answers through regByRandomcode(boolean). On
 * true, the activity finishes the static LoginOneActivity and RegisterOneActivity instances, opens
 * MainActivity and closes itself.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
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

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.jalrivik.channel.ChannelApp;
import com.jalrivik.mvp.BaseMvpActivity;
import com.jalrivik.mvp.model.RegisterTowModel;
import com.jalrivik.mvp.model.RegisterTowModelImpl;
import com.jalrivik.mvp.presenter.RegisterTowPresenter;
import com.jalrivik.mvp.view.RegisterTowView;
import com.jalrivik.ui.dialogs.MyDialogPermission;
import com.jalrivik.util.Permission;

public class RegisterTwoActivity extends BaseMvpActivity<RegisterTowModel, RegisterTowView, RegisterTowPresenter> implements View.OnClickListener, RegisterTowView {

    /**
     * account holds the "phone" extra and code holds the "code" extra, while password is read from
     * the field only when submit is pressed; an extra that is absent stays null and is passed to
     * the presenter as null.
     */
    private String account,password, code;
    private EditText edit_password;

    Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_two);
        initView();
        initData();
    }

    @Override
    public void showProgress() {
    }

    private void initView(){
        ((TextView)findViewById(R.id.text_title)).setText("设置密码");
        findViewById(R.id.linear_left).setOnClickListener(this);
        edit_password = findViewById(R.id.edit_password);

        img_show_password = findViewById(R.id.img_show_password);
        img_show_password.setOnClickListener(this);
        findViewById(R.id.img_del_edit).setOnClickListener(this);// 删除编辑框内容
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        // Submit starts disabled so an empty field cannot be sent; the TextWatcher below is what
        // enables it.
        btn_submit.setEnabled(false);
        edit_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Six characters is the minimum: typing "abcde" keeps the button disabled with the
                // submit_n_shape background, and the sixth character enables it and switches to
                // submit_btn.
                if (s.toString().length()>=6) {
                    btn_submit.setEnabled(true);
                    btn_submit.setBackgroundResource(R.drawable.submit_btn);
                }else {
                    btn_submit.setEnabled(false);
                    btn_submit.setBackgroundResource(R.drawable.submit_n_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initData(){
        // getExtras returns null when the Intent carries no extras, hence the null check before
        // each containsKey lookup.
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            if (extras.containsKey("phone")) {
                account = extras.getString("phone");
            }
        }
        if (extras != null){
            if (extras.containsKey("code")) {
                code = extras.getString("code");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit: //立即注册
                // The password is captured at tap time, before any permission prompt, so the value
                // sent after onRequestPermissionsResult is the text shown when submit was pressed.
                password = edit_password.getText().toString();
                // When the channel check is true, the permission request is skipped and
                // registration goes straight to the presenter.
                if (!ChannelApp.isHuaWei()) {
                    getBLEPermission();
                }else {
                    regByRandomcode();
                }
                break;
            case R.id.img_show_password: // 眼睛开关
                // islook records whether the password is currently shown as plain text; each tap
                // flips it and swaps both the eye icon and the transformation method to match.
                if (islook) {
                    img_show_password.setImageResource(R.mipmap.activity_login_two_gone_password);
                    islook = false;
                    edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    islook = true;
                    img_show_password.setImageResource(R.mipmap.activity_login_two_show_password);
                    edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.img_del_edit:
                // Clearing the text also resets the button by hand, so submit is disabled again
                // right away.
                edit_password.setText("");
                btn_submit.setEnabled(false);
                btn_submit.setBackgroundResource(R.drawable.submit_n_shape);
                break;
            case R.id.linear_left:
                finish();
                break;

        }
    }

    private void getBLEPermission() {
        // Runtime permission requests exist only from API 23 (M); on older versions registration
        // proceeds directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = Permission.Group.PHONE_ANDROID10;
            if (MyDialogPermission.lacksPermission(permissions, mContext)){
                // 107 tags this request so onRequestPermissionsResult can pick out its result;
                // registration then continues there instead of here.
                ActivityCompat.requestPermissions(this, permissions, 107);
            }else {
                regByRandomcode();
            }
        } else {
            regByRandomcode();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 107){
            // An empty result array shows the permission dialog with an empty message and submits
            // nothing; otherwise the first denied entry shows the dialog with the phone_imei text
            // and returns, so registration runs only if all entries are granted.
            if (grantResults.length > 0){
                for (int i = 0;i < grantResults.length;i++){
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED){
                        new MyDialogPermission(this, mContext.getResources().getString(R.string.phone_imei)).show();
                        return;
                    }
                }
                regByRandomcode();

            }else{
                new MyDialogPermission(this, "").show();
            }
        }
    }

    public void regByRandomcode(){
        // presenter comes from the MVP base class; when it is null the submit is silently skipped.
        if (presenter != null) {
            presenter.regByRandomcode(account,password, code, mContext);
        }
    }

    @Override
    public void regByRandomcode(boolean result) {
        // Only success is handled; a false result leaves the user on this screen to try again.
        if (result){
            if (LoginOneActivity.instance !=null){
                LoginOneActivity.instance.finish();
            }
            if (RegisterOneActivity.instance !=null){
                RegisterOneActivity.instance.finish();
            }
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
            finish();
        }

    }


    @Override
    public RegisterTowModel createModel() {
        return new RegisterTowModelImpl();
    }

    @Override
    public RegisterTowPresenter createPresenter() {
        return new RegisterTowPresenter();
    }

    @Override
    public RegisterTowView createView() {
        return this;
    }


    private boolean islook = false;
    private ImageView img_show_password;

}
