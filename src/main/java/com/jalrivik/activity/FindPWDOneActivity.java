/*
 * First step of the reset flow: takes a phone number, asks the server through RequestUtil whether
 * it is registered, and opens FindPWDTwoActivity with that number if it is. A TextWatcher enables
 * the next button only once the text reaches eleven characters, and the clear icon resets both the
 * field and the button. Replies arrive in onCallBack, matched by the request path string. The
 * static instance lets FindPWDThreeActivity finish this screen at the end of the flow and is
 * cleared in onDestroy.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 忘记密码（进入页面)-逻辑：①输入 手机号 点击下一步 -> 调用 接口 -> 判断 手机号 是否 注册
 * ②进入 下一个 页面 - 输入 接口 收到 短信
 */

public class FindPWDOneActivity extends UIActivity implements View.OnClickListener, CallBackListener {

    /**
     * Holds the live screen while it exists; FindPWDThreeActivity checks it for null before
     * finishing it.
     */
    public static FindPWDOneActivity instance;

    private EditText edit_phone;
    private Button btn_submit;
    /**
     * Filled only from a "phone" extra and stays null when the launching intent has none.
     */
    private String account;// 用户名（固定）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwdone);
        instance = this;
        initView();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.text_title)).setText("找回密码");
        findViewById(R.id.linear_left).setOnClickListener(this);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        findViewById(R.id.img_del_edit).setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // Starts disabled, so an empty field can't be submitted until the watcher sees enough
        // text.
        btn_submit.setEnabled(false);
        edit_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked, not the characters: ten characters keep the button
                // disabled, and eleven or more enable it.
                if (s.toString().length() >= 11) {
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
        // Runs after initView has attached the watcher, so a prefilled eleven-character number
        // enables the button at once; a null account leaves the field empty.
        edit_phone.setText(account);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_left:
                finish();
                break;
            case R.id.btn_submit:// 下一步（检查 手机号 是否注册）
                checkMobileReg(edit_phone.getText().toString());
                break;
            case R.id.img_del_edit:
                edit_phone.setText("");
                // Clearing the text already fires the watcher, which disables the button; these
                // lines set the same state directly.
                btn_submit.setEnabled(false);
                btn_submit.setBackgroundResource(R.drawable.submit_n_shape);
                break;
        }
    }

    /**
     * 检查手机号是否注册
     */
    private void checkMobileReg(String mobile) {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("mobile", mobile);
        DialogUtil.showLoadingDialog(mContext);
        // The path string is also the name handed back to onCallBack, which is how the reply is
        // matched below.
        RequestUtil.sendRequest(this, maps, new ParserBase(), "/etuser/checkMobileReg.do", this);
    }

    @Override
    public void onCallBack(String name, ResponseBase responseBase) {
        if (name.equals("/etuser/checkMobileReg.do")) {
            DialogUtil.dismissDialog();
            if (responseBase.statusCode == 200) {
                // If isreg is missing or null, code stays -1 and the final else shows the
                // account-error toast.
                int code = -1;
                try {
                    if (!responseBase.jsonObject.isNull("isreg")) {
                        code = responseBase.jsonObject.getInt("isreg");
                    }

                    if (code == 1) {// 已经注册
                        Intent intent = new Intent(mContext, FindPWDTwoActivity.class);
                        Bundle bundle = new Bundle();
                        // The number is read again from the field rather than from account, so the
                        // next screen gets what the user submitted.
                        bundle.putString("phone", edit_phone.getText().toString());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (code == 0) {// 未注册
                        ToastUtil.MyToast(mContext, "你的手机号未注册，请前往注册！");
                    } else {
                        ToastUtil.MyToast(mContext, "帐号异常！");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.MyToast(mContext, responseBase.message);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance != null) {
            instance = null;
        }
    }
}
