/*
 * Lets the logged-in user change their password. The eye icon toggles the new-password field
 * between masked and plain text and swaps its image, with islook tracking the current mode. On
 * confirm, both fields must be non-empty; the old and new passwords are then posted with
 * MainActivity.userId to the reset endpoint. On status 200 the new password replaces the one
 * stored in the "UserLogin" preferences and the screen closes; otherwise the server's message is
 * shown.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: ChangePSWActivity

 * @Description: 更改密码
 */
public class ChangePSWActivity extends UIActivity implements View.OnClickListener{

    private static final String TAG = "ChangePSWActivity";

    private Context mContext;

    private EditText edit_oldpassword,edit_newpassword;

    // 自定义标头
    private TextView title_text, text_right;
    private LinearLayout linear_left;
    private ImageView img_lookpsw;

    /**
     * True while the new password is shown as plain text; only the new-password field is affected
     * by the toggle.
     */
    private boolean islook=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_psw);

        mContext=this;

        initView();
    }

    private void initView() {
        // 右边确定按钮
        text_right = (TextView) findViewById(R.id.text_right);
        text_right.setText("确定");
        text_right.setVisibility(View.VISIBLE);

        // 左边返回
        linear_left = (LinearLayout) findViewById(R.id.linear_left);

        title_text = (TextView) findViewById(R.id.text_title);

        title_text.setText("修改密码");

        text_right.setOnClickListener(this);
        linear_left.setOnClickListener(this);

        img_lookpsw=(ImageView)findViewById(R.id.img_lookpsw);

        edit_oldpassword=(EditText)findViewById(R.id.edit_oldpassword);
        edit_newpassword=(EditText)findViewById(R.id.edit_newpassword);

        img_lookpsw.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linear_left:
                finish();
                break;
            case R.id.img_lookpsw:
                // Each tap flips the state: from plain back to masked with the plain icon, or from
                // masked to plain with the highlighted icon.
                if(islook){
                    img_lookpsw.setImageResource(R.mipmap.lookpsw);
                    islook=false;

                    edit_newpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else {
                    islook=true;
                    img_lookpsw.setImageResource(R.mipmap.lookpsw_h);

                    // HideReturnsTransformationMethod displays the characters unmasked.
                    edit_newpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.text_right:
                changePSW();
                break;
        }
    }

    /**
     *
     * 更改密码
     */
    public void changePSW() {

        // Final because the response callback below reads newPassword after this method has
        // returned.
        final String oldPassword= edit_oldpassword.getText().toString();
        final String newPassword=edit_newpassword.getText().toString();

        String id=MainActivity.userId;

        // Either field being empty stops the request with a toast; nothing is sent.
        if(!StringUtils.isNotEmpty(oldPassword)||!StringUtils.isNotEmpty(newPassword)){
            ToastUtil.MyToast(mContext,"密码不能为空！");
            return;
        }

        // Request body: user id as "id" with the old and new passwords as "oldPwd" and "newPwd".
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("oldPwd", oldPassword);
        map.put("newPwd", newPassword);

        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, map, new ParserBase(),
                "/etuser/resetPassword.do", new CallBackListener() {
                    @Override
                    public void onCallBack(String url, ResponseBase response) {

                        if (response.statusCode == 200) {

                            // 保存到SharedPreferences
                            SharedPreferences preferences = getSharedPreferences("UserLogin", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            // The new password is stored only after the server accepts it,
                            // replacing the saved login password.
                            editor.putString("password", newPassword);
                            editor.commit();

                            ToastUtil.MyToast(mContext,"密码修改成功！");
                            ((Activity) mContext).finish();
                        } else {
                            ToastUtil.MyToast(mContext,response.message);
                        }
                        // The loading dialog is closed last, after either branch has run.
                        DialogUtil.dismissDialog();
                    }
                });
    }

}
