/*
 * Runs the first login step, where the user enters a phone number, accepts the agreement and
 * submits. The submit button turns on only when the field holds exactly 11 characters, and a click
 * goes on only when isSelect is 1. It then asks for the phone permission group where needed and
 * passes the number to the presenter's checkMobileReg. The outcome comes back through
 * resultGotoLogin or resultGotoRegister, each of which forwards the typed number under the extra
 * key "phone". The static instance lets LoginTwoActivity close this screen after a successful
 * login.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.channel.ChannelApp;
import com.jalrivik.model.ModelCallBack;
import com.jalrivik.model.ModelException;
import com.jalrivik.model.PermissionModel;
import com.jalrivik.mvp.BaseMvpActivity;
import com.jalrivik.mvp.model.LoginOneModel;
import com.jalrivik.mvp.model.LoginOneModelImpl;
import com.jalrivik.mvp.presenter.LoginOnePresenter;
import com.jalrivik.mvp.view.LoginOneView;
import com.jalrivik.ui.dialogs.MyDialogPermission;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.Permission;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.ppwindow.PopupWindowUtil;

public class LoginOneActivity extends BaseMvpActivity<LoginOneModel, LoginOneView, LoginOnePresenter> implements View.OnClickListener, LoginOneView {
    private static final String logTag = "LoginOneActivity";
    
    /**
     * Set in onCreate and cleared in onDestroy, so it is null while no instance is alive;
     * LoginTwoActivity calls finish() on it after login succeeds.
     */
    public static LoginOneActivity instance = null;
    private EditText edit_phone;
    Button btn_submit;
    private ImageView iv_banner_login;
    private LinearLayout RegisterAgreement;
    private ImageView imageSelect;
    /**
     * Holds 0 when the agreement is not accepted and 1 when it is; the checkbox, its label and the
     * two popup buttons write it, and only the value 1 lets submit proceed.
     */
    private int isSelect = 0;//默认是未选中
    /**
     * A new window is built on every shoPPWindow call; the agreement-link cases in onClick dismiss
     * it, and they can only be reached from a view this window holds.
     */
    private PopupWindowUtil popupWindow;
    private TextView tv_user_agreement;
    private TextView tv_service_agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_one);
        // Assigned before the views are built, so the static reference exists for as long as this
        // screen is open.
        instance = this;
        initView();
        // Must run after initView because it writes into views found there; the saved account set
        // here also fires the phone watcher, so a stored 11-character number turns submit on at
        // once.
        initData();
    }

    private void initView() {
        iv_banner_login = findViewById(R.id.iv_banner_login);
        edit_phone = findViewById(R.id.edit_phone);
        btn_submit = findViewById(R.id.btn_submit);
        RegisterAgreement = findViewById(R.id.RegisterAgreement);
        RegisterAgreement.setOnClickListener(this);
        findViewById(R.id.imageSelect).setOnClickListener(this);
        findViewById(R.id.tvAgree).setOnClickListener(this);
        imageSelect = findViewById(R.id.imageSelect);

        findViewById(R.id.img_del_edit).setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // Starts disabled; from here on only the watcher below and the clear button change the
        // enabled state.
        btn_submit.setEnabled(false);

        edit_phone.addTextChangedListener(new TextWatcher() {
            //输入框改变事件
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strPhone = s.toString();
                // Checks length only, not digits: "13812345678" (11) turns the button on, while 10
                // or 12 characters turn it off again.
                if (strPhone.length() == 11) {
                    btn_submit.setEnabled(true);
                    btn_submit.setBackgroundResource(R.drawable.submit_btn);
                } else {
                    btn_submit.setEnabled(false);
                    btn_submit.setBackgroundResource(R.drawable.submit_n_shape);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }

    private void initData() {
        imageSelect.setImageResource(R.mipmap.lock_group_choose_no);
        // Reads the last saved "loginname", defaulting to empty, which leaves submit disabled.
        SharedPreferences uidSP = SharedPreUtil.init(mContext);
        String account = uidSP.getString("loginname", "");

        edit_phone.setText(account);

        // Only when the server base URL equals this one address is the banner swapped; for any
        // other server the layout's own banner stays.
        if (HttpUtil.url_server.equals("https://login-server.example:8443")) {
            iv_banner_login.setBackgroundResource(R.mipmap.activity_login_one_head_icon_ilh);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_del_edit:
                // Clearing the text already makes the watcher disable the button; the next two
                // lines set the same state directly.
                edit_phone.setText("");
                btn_submit.setEnabled(false);
                btn_submit.setBackgroundResource(R.drawable.submit_n_shape);
                break;
            case R.id.RegisterAgreement://用户注册协议
                shoPPWindow();
                break;
            case R.id.imageSelect:
            case R.id.tvAgree:
                // The checkbox and its label share this toggle, which flips isSelect between 0 and
                // 1 and swaps the icon to match.
                if (isSelect == 1) {
                    isSelect = 0;
                    imageSelect.setImageResource(R.mipmap.lock_group_choose_no);
                } else {
                    isSelect = 1;
                    imageSelect.setImageResource(R.mipmap.lock_group_choosed);
                }
                break;
            // These two ids belong to the popup's view and reach this switch because shoPPWindow
            // registers this activity as their listener.
            case R.id.tv_service_agreement:
                popupWindow.dismiss();
                WebViewTextActivity.start(mContext, HttpUtil.PRIVACYPOLICY);
                break;
            case R.id.tv_user_agreement:
                popupWindow.dismiss();
                WebViewTextActivity.start(mContext, HttpUtil.REGISTERLIEF);
                break;
            case R.id.btn_submit:
                // Without acceptance the user only sees a toast, and no permission request or
                // network check starts.
                if (isSelect == 1) {
                    getPhonePermission();
                } else {
                    ToastUtil.showToast("您需要先同意底部的隐私政策");
                }

                break;
            default:
                break;
        }
    }

    /**
     * 授权页面弹层
     */
    private void shoPPWindow() {
        // Closes any window still showing before a new one is built, so two agreement popups are
        // never left open together.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
        //设置View
        View view = getLayoutInflater().inflate(R.layout.item_pp_xieyi, null);
        tv_user_agreement = view.findViewById(R.id.tv_user_agreement);
        tv_user_agreement.setOnClickListener(this);
        tv_service_agreement = view.findViewById(R.id.tv_service_agreement);
        tv_service_agreement.setOnClickListener(this);
        Button cancelChange = view.findViewById(R.id.cancelChange);
        Button sure = view.findViewById(R.id.sure);
        //取消
        cancelChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                isSelect = 0;
                imageSelect.setImageResource(R.mipmap.lock_group_choose_no);
            }
        });
        //同意
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                isSelect = 1;
                imageSelect.setImageResource(R.mipmap.lock_group_choosed);
            }
        });
        // The handlers above read popupWindow when they are clicked, so by then it holds the
        // window returned here.
        popupWindow = PopupWindowUtil.getCommonCenterInPopup04(view, this,true);
    }

    // 获取sim卡和 imei权限
    private void getPhonePermission() {
        // When ChannelApp.isHuaWei() is true, no permission is requested; below API 23 none is
        // needed; otherwise the check runs only in the success callback, and a failure does
        // nothing, so the user stays on this screen.
        if (ChannelApp.isHuaWei()) {//华为渠道包
            Log.i(logTag, "华为渠道包");
            checkMobileReg(edit_phone.getText().toString());
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionModel.request(LoginOneActivity.this,
                        Permission.Group.PHONE_ANDROID10,
                        new ModelCallBack<Void>() {
                            @Override
                            public void onResponse(Void aVoid) {
                                checkMobileReg(edit_phone.getText().toString());
                            }

                            @Override
                            public void onFail(ModelException e) {

                            }
                        });
            } else {
                checkMobileReg(edit_phone.getText().toString());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 107 is handled. Any one denied result shows the phone_imei dialog and
        // stops. An empty result array shows the dialog with an empty message, and only when every
        // permission is granted does the number check run.
        if (requestCode == 107) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        new MyDialogPermission(LoginOneActivity.this, mContext.getResources().getString(R.string.phone_imei)).show();
                        return;
                    }
                }
                checkMobileReg(edit_phone.getText().toString());
            } else {
                new MyDialogPermission(LoginOneActivity.this, "").show();
            }
        }
    }

    /**
     * 检查手机号码是否被注册
     *
     * @param phone
     */
    private void checkMobileReg(String phone) {
        // If no presenter was created, the click ends here with no feedback.
        if (presenter != null) {
            presenter.checkMobileReg(phone, mContext);
        }
    }

    @Override
    public void resultGotoLogin() {
        // This screen is not finished, so backing out of the password step returns here with the
        // number still filled in.
        Intent intent = new Intent(mContext, LoginTwoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("phone",edit_phone.getText().toString());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 前往注册
     */
    @Override
    public void resultGotoRegister() {
        //手机号码没被注册，需要跳转到注册页面
        Intent intent = new Intent(mContext, RegisterOneActivity.class);
        Bundle bundle = new Bundle();
        // LoginTwoActivity reads its number from this same "phone" key.
        bundle.putString("phone", edit_phone.getText().toString());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens the home screen instead of closing this activity and returns true to consume
        // the key, so this activity stays in its task.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            //返回键回到桌面
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so LoginTwoActivity will not finish an activity that is
        // already destroyed.
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Shows nothing here; this screen has no loading dialog.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public LoginOneModel createModel() {
        return new LoginOneModelImpl();
    }

    @Override
    public LoginOnePresenter createPresenter() {
        return new LoginOnePresenter();
    }

    /**
     * Returns this activity, so the presenter's view callbacks land on the methods above.
     */
    @Override
    public LoginOneView createView() {
        return this;
    }
}
