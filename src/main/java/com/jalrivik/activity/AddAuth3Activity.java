/*
 * Lets the user hand out an electronic key: the screen takes the key list passed in by the caller,
 * lets the user pick one key and a card type, and collects a name and a mobile number. The text
 * watchers and both picker dialogs call setBtnClick, which enables the submit button only when
 * isAllEdit passes. Submitting runs addAuth and then insertNew, which builds the form fields from
 * the chosen key and sends them to /elock/grant/insertNew.do. onCallBack receives the reply, sets
 * FragmentAuth.isUpdate on status 200 and shows a success dialog that can close the screen.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.channel.ChannelApp;
import com.jalrivik.fragment.FragmentAuth;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.citychoose.ApplyAuthDialog;
import com.jalrivik.ui.dialogs.CardDialog;
import com.jalrivik.ui.dialogs.ChooseAuthDialog;
import com.jalrivik.ui.dialogs.MyDialogPermission;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for the back arrow, the submit button and every clickable row, and as
 * the CallBackListener that RequestUtil reports the grant request to.
 */
public class AddAuth3Activity extends UIActivity implements View.OnClickListener,CallBackListener {

    private static final String TAG = "AddAuthActivity";
    private Context mContext;

    private TextView title_text;
    private LinearLayout linear_left;

    private RelativeLayout relative_phone, relative_package, relative_status, relative_vaildTime;
    /**
     * Public and static, so these views can be reached from other classes while the screen is
     * alive; onDestroy sets both back to null.
     */
    public static EditText edit_name,edit_phone;
    private TextView edit_package, edit_status,edit_vaildTime;
    private LinearLayout ll_hint;

    private TextView text_authStatement;
    private LinearLayout linear_isAgree;

    private Button btn_submit;

    /**
     * authtype holds the chosen key's card type and is later sent as grantway; roomuser starts at
     * -1 until a key is chosen, and both are handed to CardDialog.
     */
    private int authtype, roomuser = -1;
    private String roomid;
    /**
     * -1 means no card type has been picked yet; isAllEdit and insertNew both refuse to go on
     * while it is -1.
     */
    private int cardtype = -1;
    /**
     * Validity length in days, set by the card dialog callback to 7, 3, 1 or 0 and added to the
     * current time when the request is built.
     */
    private int vaildTime = 0;
    private String lockpackageId;

    /**
     * Key taken from authlist; it stays null until setChoosedAuthInfo runs.
     */
    private AuthInfoBean authInfo = null;

    private ArrayList<AuthInfoBean> authlist = new ArrayList<AuthInfoBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_auth3);
        mContext = this;
        initView();
        initData();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("电子钥匙发放");


        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        btn_submit.setBackgroundResource(R.drawable.submit_n_shape);
        // The button starts disabled and only setBtnClick turns it on.
        btn_submit.setClickable(false);

        text_authStatement = (TextView) findViewById(R.id.text_authStatement);
        // setFlags replaces the paint's flags with just the underline flag, so the statement text
        // is drawn underlined.
        text_authStatement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        edit_package = (TextView) findViewById(R.id.edit_package);

        linear_isAgree = (LinearLayout) findViewById(R.id.linear_isAgree);
        linear_isAgree.setOnClickListener(this);

        ll_hint = (LinearLayout) findViewById(R.id.ll_hint);

        relative_phone = (RelativeLayout) findViewById(R.id.relative_phone);
        relative_package = (RelativeLayout) findViewById(R.id.relative_package);
        relative_status = (RelativeLayout) findViewById(R.id.relative_status);
        relative_vaildTime = (RelativeLayout) findViewById(R.id.relative_vaildTime);
        // The validity row stays hidden until card type 7 or 8 is picked in chooseCard.
        relative_vaildTime.setVisibility(View.GONE);

        relative_phone.setOnClickListener(this);
        relative_package.setOnClickListener(this);
        relative_status.setOnClickListener(this);
        relative_vaildTime.setOnClickListener(this);


        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_status = (TextView) findViewById(R.id.edit_status);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_vaildTime = (TextView) findViewById(R.id.edit_vaildTime);
        // Each change to the name or phone re-runs the completeness check, so the button state
        // follows the input.
        edit_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setBtnClick();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edit_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setBtnClick();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // On this channel the disclaimer row is hidden.
        if(ChannelApp.isHuaWei()){
            linear_isAgree.setVisibility(View.GONE);
        }
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("authlist")) {
            // The extras carry a serialized ArrayList of AuthInfoBean under "authlist"; the cast
            // is unchecked, and without that key authlist stays empty.
            ArrayList list = (ArrayList<AuthInfoBean>) bundle.getSerializable("authlist");
            authlist.addAll(list);
        }

        // An empty list shows the hint row, and chooseAuth and addAuth later stop with a toast.
        if (authlist.size() == 0) {
            ll_hint.setVisibility(View.VISIBLE);
        } else {
            ll_hint.setVisibility(View.GONE);
        }

        // With exactly one key it is selected up front, so the picker is not needed; with more,
        // authInfo stays null until one is picked.
        if (authlist.size() == 1) {
            setChoosedAuthInfo(0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_left:
                finish();
                break;
            case R.id.btn_submit:
                addAuth();
                break;
            case R.id.relative_package:
                chooseAuth();
                break;
            case R.id.relative_phone:
                nextActivity();
                break;
            case R.id.relative_status:
                // The card picker is built from the chosen key's authtype and roomuser, so it is
                // blocked until a key is set.
                if (authInfo != null) {
                    chooseCard();
                } else {
                    ToastUtil.MyToast(mContext, "请先选择钥匙！");
                }
                break;
            //授权管理免责声明
            case R.id.linear_isAgree:
                // Loads the disclaimer page from the server base URL inside DisclaimerActivity.
                String urlTxt = HttpUtil.url+"/apk/grantrelief.html";
                Intent intent = new Intent(mContext, DisclaimerActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("url", urlTxt);
                bundle1.putString("title", "授权管理免责声明");
                intent.putExtras(bundle1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 104 the first denied result shows the phone permission dialog and
        // returns; only when every result is granted does it go on to the contact screen. An empty
        // result array shows the dialog with an empty hint.
        if (requestCode == 104) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        new MyDialogPermission(this, getString(R.string.permission_phone_hint)).show();
                        LogUtil.e("AddAuth3Activity", "not permission is" + permissions[i]);
                        return;
                    }
                }
                nextActivity();
                //权限获取成功
            } else {
                //用户放弃了本次权限申请
                new MyDialogPermission(this, "").show();
            }
        }
    }



    /**
     * Opens MailListActivity with "tab" set to 4 in its extras.
     */
    private void nextActivity(){
        Intent intent = new Intent(AddAuth3Activity.this, MailListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("tab", 4);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the static view references when the screen is destroyed, since static fields
        // outlive the activity instance.
        if (edit_name != null)
            edit_name = null;
        if (edit_phone != null)
            edit_phone = null;

    }

    /**
     * 设置添加按钮可用
     */
    private void setBtnClick() {
        // Background and clickability are switched together, so the button's look matches whether
        // a tap reaches addAuth.
        if (isAllEdit()) {
            btn_submit.setBackgroundResource(R.drawable.submit_btn);
            btn_submit.setClickable(true);
        } else {
            btn_submit.setBackgroundResource(R.drawable.submit_n_shape);
            btn_submit.setClickable(false);
        }
    }


    /**
     * 检查是否编辑完全
     *
     * @return true:全编辑完 false:未全编辑完
     */
    private boolean isAllEdit() {
        String name = edit_name.getText().toString();
        String phone = edit_phone.getText().toString();
        boolean flag = true;
        // Checks run in order and return on the first failure: a mobile number per PhoneUtil, a
        // name of at least two characters, a picked card type and a picked key. For example, name
        // "A" with a valid number fails at the length check.
        if (!PhoneUtil.isMobileNum(phone)) {
            return false;
        }
        if (name.length() <= 1) {
            return false;
        }

        if (cardtype == -1) {
            return false;
        }
        if (authInfo == null) {
            return false;
        }

        return flag;
    }


    /**
     * 去选择对应小区下的所有钥匙
     */
    private void chooseAuth() {
        if (authlist.size() == 0) {
            ToastUtil.MyToast(mContext, "您在该小区没有可授权的钥匙!");
            return;
        }
        ChooseAuthDialog.OnChooseAuthClickListener listener = new ChooseAuthDialog.OnChooseAuthClickListener() {
            @Override
            public void getText(int pos, int flag) {
                // Only flag 2 from the dialog counts as a selection; other flags leave the current
                // key as it is.
                if (flag == 2) {
                    setChoosedAuthInfo(pos);
                    setBtnClick();
                }
            }
        };
        ChooseAuthDialog dialog = new ChooseAuthDialog(mContext, listener, R.style.auth_dialog, authlist);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        dialog.show();
    }

    /**
     * 设置当前用户选择的钥匙
     *
     * @param pos 当前用户选择的钥匙位置
     */
    private void setChoosedAuthInfo(int pos) {
        // Copies the key's fields into the state later read by chooseCard and insertNew; pos must
        // be a valid index into authlist.
        authInfo = authlist.get(pos);
        authtype = authInfo.getCardtype();
        roomid = authInfo.getRoomid();
        lockpackageId = authInfo.getLockpackageId();
        roomuser = authInfo.getRoomuser();
        edit_package.setText(authInfo.getLockpackagename() + " " + authInfo.getRoomname());
    }

    /**
     * 去选择发送的电子钥匙类型
     */
    private void chooseCard() {
        CardDialog.OnCardClickListener listener = new CardDialog.OnCardClickListener() {
            @Override
            public void getText(String text, int type) {
                edit_status.setText(text);
                cardtype = type;
                setBtnClick();
                //按钥匙类型设置默认有效天数
                if (type == 7) {
                    relative_vaildTime.setVisibility(View.VISIBLE);
                    if (authtype == 3 || authtype == 4) {
                        vaildTime = 7;
                        // Epoch seconds are cast to int before DateUtil.formatDateTime formats
                        // them.
                        long validTime = (System.currentTimeMillis() / 1000) + vaildTime * 24 * 3600;
                        String vTime = DateUtil.formatDateTime((int) validTime);
                        edit_vaildTime.setText(vTime);
                    } else if (authtype == 5) {
                        vaildTime = 3;
                        long validTime = (System.currentTimeMillis() / 1000) + vaildTime * 24 * 3600;
                        String vTime = DateUtil.formatDateTime((int) validTime);
                        edit_vaildTime.setText(vTime);
                    }
                }
                else if (type == 8) {
                    relative_vaildTime.setVisibility(View.VISIBLE);
                    vaildTime = 1;
                    long validTime = (System.currentTimeMillis() / 1000) + vaildTime * 24 * 3600;
                    String vTime = DateUtil.formatDateTime((int) validTime);
                    edit_vaildTime.setText(vTime);
                } else {
                    // Other types hide the row and reset vaildTime, so the validity time equals
                    // the grant time.
                    relative_vaildTime.setVisibility(View.GONE);
                    vaildTime = 0;
                }
            }
        };
        // A new dialog is built on every call with the current key's authtype and roomuser.
        CardDialog dialog = new CardDialog(mContext, listener, R.style.auth_dialog, authtype, roomuser);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        dialog.show();
    }

    /**
     * 判断并添加钥匙
     */
    private void addAuth() {
        // Repeats the input checks at submit time with a toast naming the problem; card type and
        // key are checked later in insertNew.
        if (authlist.size() == 0) {
            ToastUtil.MyToast(mContext, "您在该小区没有可授权的钥匙!");
            return;
        }
        String name = edit_name.getText().toString();
        String phone = edit_phone.getText().toString();
        if (!PhoneUtil.isMobileNum(phone)) {
            ToastUtil.MyToast(mContext, "帐号格式不正确，请输入11位手机号！");
            return;
        }

        if (name.length() > 1) {
            insertNew(name, phone);
        } else {
            ToastUtil.MyToast(mContext, "姓名不正确！");
            return;
        }
    }

    /**
     * 调用接口，生成并分享一个钥匙给指定账户
     *
     * @param name  接收人姓名
     * @param phone 接受钥匙的账户
     */
    private void insertNew(String name, String phone) {
        // Guards the two selections that addAuth does not check.
        if (cardtype == -1 || authInfo == null) {
            ToastUtil.MyToast(mContext, "钥匙，身份不能为空");
            return;
        }
        // Grant time is now; the validity time is now plus the chosen days in seconds, for example
        // 3 days adds 259,200.
        String nowTime = DateUtil.formatDateTime((int) (System.currentTimeMillis() / 1000));
        long validTime = (System.currentTimeMillis() / 1000) + vaildTime * 24 * 3600;
        String vTime = DateUtil.formatDateTime((int) validTime);
        // The current user's id comes from shared preferences, or an empty string if none is
        // stored.
        String masterUserId = SharedPreUtil.init(mContext).getString(
                "userId", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("lockpackageId", lockpackageId);
        // The phone is sent both as the account and as the contact; grantway carries the key's own
        // card type, while cardtype carries the type picked in the dialog.
        params.put("useraccount", phone);
        params.put("username", name);
        params.put("grantTime", nowTime);
        params.put("contactway", phone);
        params.put("roomid", roomid);
        params.put("grantway", String.valueOf(authtype));
        params.put("cardtype", String.valueOf(cardtype));
        params.put("vaildTime", vTime);
        params.put("status", "1");
        params.put("masteruserId", masterUserId);


        // The loading dialog stays up until onCallBack dismisses it for this path.
        DialogUtil.showLoadingDialog(mContext);
        // The path string also serves as the flag passed back to onCallBack.
        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/elock/grant/insertNew.do", AddAuth3Activity.this);

    }

    @Override
    public void onCallBack(String flag, ResponseBase response) {
        // Replies for other paths are ignored, so the loading dialog is dismissed only for this
        // request.
        if (flag.equals("/elock/grant/insertNew.do")) {
            DialogUtil.dismissDialog();
            if (response.statusCode == 200) {
                // On status 200 the static FragmentAuth.isUpdate flag is set; any other status
                // shows the server message instead.
                FragmentAuth.isUpdate = true;
                showApplySuc("电子钥匙发放成功！");
            } else {
                ToastUtil.MyToast(mContext, response.message);
            }
        }
    }

    private void showApplySuc(String hint) {
        ApplyAuthDialog.OnApplyAuthClickListener listener = new ApplyAuthDialog.OnApplyAuthClickListener() {

            @Override
            public void getText(String text, int id) {
                // Only button id 1 closes this screen; the back key cancels the dialog, but a
                // touch outside it does not.
                if (id == 1) {
                    ((Activity) mContext).finish();
                }
            }
        };
        ApplyAuthDialog dialog = new ApplyAuthDialog(mContext, listener, R.style.auth_dialog, hint, 1);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
