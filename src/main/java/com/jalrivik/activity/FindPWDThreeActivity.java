/*
 * Last step of the reset flow: takes a new password and sends it, together with the account and
 * verification code passed from FindPWDTwoActivity, to the reset endpoint. The submit button is
 * enabled only for six or more characters, and an eye icon switches between masked and plain
 * display. A 200 reply opens a non-cancellable FindPWDThreeDialog. Its confirm callback finishes
 * this screen and the first two steps through their static instance fields.
 */
package com.jalrivik.activity;

import android.app.Dialog;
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

import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.FindPWDThreeDialog;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码（进入页面)-逻辑：①输入 新密码... ②点击 确定 -> 调用 接口
 */

public class FindPWDThreeActivity extends UIActivity implements View.OnClickListener, CallBackListener {

    private EditText edit_password;
    private ImageView img_show_password;
    private Button btn_submit;

    /**
     * True while the password is shown as plain text; starts false, which matches the masked
     * default.
     */
    private boolean islook = false;
    private String password;

    /**
     * Both come from intent extras and stay null if an extra is absent.
     */
    private String account, code;// 账户，验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwdthree);
        initView();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.text_title)).setText("设置新密码");
        findViewById(R.id.linear_left).setOnClickListener(this);
        edit_password = (EditText) findViewById(R.id.edit_password);
        img_show_password = (ImageView) findViewById(R.id.img_show_password);
        findViewById(R.id.img_del_edit).setOnClickListener(this);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        img_show_password.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_submit.setEnabled(false);
        edit_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked: five characters keep the button disabled, and six
                // enable it.
                if (s.toString().length() >= 6) {
                    btn_submit.setEnabled(true);
                    btn_submit.setBackgroundResource(R.drawable.submit_btn);
                } else {
                    btn_submit.setEnabled(false);
                    btn_submit.setBackgroundResource(R.drawable.submit_n_shape);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("phone")) {
                account = bundle.getString("phone");
            }
        }
        if (bundle != null) {
            if (bundle.containsKey("code")) {
                code = bundle.getString("code");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_left:
                finish();
                break;
            case R.id.img_show_password:
                // 显示或者隐藏密码
                if (islook) {
                    img_show_password.setImageResource(R.mipmap.activity_login_two_gone_password);
                    islook = false;
                    edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    islook = true;
                    img_show_password.setImageResource(R.mipmap.activity_login_two_show_password);
                    // HideReturnsTransformationMethod shows the characters as typed, so the
                    // password becomes readable.
                    edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.btn_submit:
                password = edit_password.getText().toString();
                // account and code are the values initData took from the previous screen; only the
                // password comes from this one.
                resetPwdByVaildCode(account, password, code);
                break;
            case R.id.img_del_edit:
                edit_password.setText("");
                btn_submit.setEnabled(false);
                btn_submit.setBackgroundResource(R.drawable.submit_n_shape);
        }
    }

    /**
     * 重置密码
     */
    private void resetPwdByVaildCode(String account, String newPwd, String vaildCode) {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("account", account);
        maps.put("vaildCode", vaildCode);
        maps.put("newPwd", newPwd);
        // childtype 3 matches what the earlier screens in this flow send with their requests.
        maps.put("childtype", String.valueOf(3));
        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(this, maps, new ParserBase(), "/etuser/resetPwdByVaildCode.do", this);
    }

    @Override
    public void onCallBack(String name, ResponseBase responseBase) {
        if (name.equals("/etuser/resetPwdByVaildCode.do")) {
            DialogUtil.dismissDialog();
            if (responseBase.statusCode == 200) {
                // Only a 200 reply reaches the success dialog; any other status shows the server's
                // message and leaves the user here to try again.
                changePwd();
            } else {
                ToastUtil.MyToast(mContext, responseBase.message);
            }
        }
    }

    /**
     * 密码修改成功的弹出筐
     */
    private void changePwd() {
        FindPWDThreeDialog.OnFindPWDThreeClickListener listener = new FindPWDThreeDialog.OnFindPWDThreeClickListener() {

            @Override
            public void getText(String string, int type) {
                // Only type 0 closes the flow, and other types do nothing in this listener; an
                // earlier screen is finished only if its instance is still set, because its
                // onDestroy clears the field.
                if (type == 0) {
                    if (FindPWDOneActivity.instance != null) {
                        FindPWDOneActivity.instance.finish();
                    }
                    if (FindPWDTwoActivity.instance != null) {
                        FindPWDTwoActivity.instance.finish();
                    }
                    FindPWDThreeActivity.this.finish();
                }
            }
        };
        Dialog mFindPWDFiveDialog = new FindPWDThreeDialog(mContext, listener, R.style.auth_dialog);
        // Back presses and outside taps can't dismiss the dialog, so leaving it goes through the
        // dialog's own controls and this listener.
        mFindPWDFiveDialog.setCancelable(false);
        mFindPWDFiveDialog.setCanceledOnTouchOutside(false);
        mFindPWDFiveDialog.show();
    }
}
