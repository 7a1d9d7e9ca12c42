/*
 * Lets the user issue an electronic key for a room or edit an existing one, then submits it to the
 * server. onCreate binds the views and then reads the launch extras. An authPep extra pre-fills
 * the form and locks the phone and card-type rows, and a tab extra switches the submit to update
 * mode. The card-type dialog sets cardtype and, for types 7 and 8, a default validity in days.
 * addAndChangeAuth checks the form and posts either insertNew.do or update.do, and onCallBack
 * closes the screen on status 200 or shows the server's message.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.channel.ChannelApp;
import com.jalrivik.fragment.FragmentAuth;
import com.jalrivik.model.AuthPepBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.CardDialog;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加/修改电子钥匙
 */
public class AddAuthActivity extends UIActivity implements View.OnClickListener, CallBackListener {

    private EditText edit_qq;
    /**
     * Static, so these fields can be reached through the class while this screen is alive;
     * onDestroy clears them again.
     */
    public static EditText edit_name;
    private EditText edit_status;
    public static EditText edit_phone;
    private TextView title_text;
    private LinearLayout linear_left;// 返回
    private TextView text_right;// 确定
    //免责声明
    private TextView text_authStatement;
    private LinearLayout linear_isAgree;
    private RelativeLayout relative_phone, relative_status, relative_vaildTime;// 通讯录、卡类型、有效期
    private EditText edit_vaildTime;
    private String lockpackageId;
    /**
     * Read from the roomid extra and sent unchanged in both the add and the update request.
     */
    private String roomid;// 房间号

    private AuthPepBean authPep;
    /**
     * Set from the tab extra; any value other than 0 makes the submit an update of authPep, so
     * authPep must also be passed in that case.
     */
    private int tab = 0;// 0:添加 其他:修改

    private Context mContext;
    /**
     * Grant way, taken from the authtype extra or overwritten by authPep.getGrantway(); it is sent
     * as grantway, passed to CardDialog, and picks the default validity for temporary cards.
     */
    private int authtype;
    /**
     * Stays -1 when the roomuser extra is absent; it is only passed on to CardDialog.
     */
    private int roomuser = -1;
    /**
     * -1 means no card type has been picked yet, and addAndChangeAuth refuses to submit while it
     * is -1.
     */
    private int cardtype = -1;
    /**
     * Validity in days added to the issue time; with the default 0 the expiry sent for a new key
     * equals the issue time.
     */
    private int vaildTime = 0;// 有效期天数

    private static final String TAG = "AddAuthActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_auth);
        mContext = this;

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The fields are static, so a newer instance may already have replaced them; they are
        // cleared only if they still hold this instance's views.
        if (edit_name == findViewById(R.id.edit_name)) {
            edit_name = null;
        }
        if (edit_phone == findViewById(R.id.edit_phone)) {
            edit_phone = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        title_text = findViewById(R.id.text_title);
        title_text.setText("电子钥匙发放");
        linear_left = findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        text_right = findViewById(R.id.text_right);
        text_right.setOnClickListener(this);
        text_right.setText("确定");
        text_right.setVisibility(View.VISIBLE);
        text_authStatement = findViewById(R.id.text_authStatement);
        text_authStatement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        linear_isAgree = findViewById(R.id.linear_isAgree);
        linear_isAgree.setOnClickListener(this);

        relative_phone = findViewById(R.id.relative_phone);
        relative_status = findViewById(R.id.relative_status);
        relative_vaildTime = findViewById(R.id.relative_vaildTime);
        // Hidden at first; it is shown only for card type 7 when editing, or when type 7 or 8 is
        // picked in the dialog.
        relative_vaildTime.setVisibility(View.GONE);
        relative_phone.setOnClickListener(this);
        relative_status.setOnClickListener(this);
        relative_vaildTime.setOnClickListener(this);

        edit_name = findViewById(R.id.edit_name);
        edit_qq = findViewById(R.id.edit_qq);
        edit_status = findViewById(R.id.edit_status);
        edit_phone = findViewById(R.id.edit_phone);
        edit_vaildTime = findViewById(R.id.edit_vaildTime);

        // When ChannelApp.isHuaWei() returns true, the disclaimer row is hidden, so that link
        // cannot be opened.
        if (ChannelApp.isHuaWei()) {
            linear_isAgree.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("lockpackageId")) {
            lockpackageId = bundle.getString("lockpackageId");
        }
        if (bundle != null && bundle.containsKey("roomid")) {
            roomid = bundle.getString("roomid");//授权房间号
            LogUtil.i(TAG, roomid);
        }
        if (bundle != null && bundle.containsKey("authtype")) {
            authtype = bundle.getInt("authtype");
        }
        // Only the presence of the key matters for the title; tab itself keeps whatever value was
        // passed, including 0.
        if (bundle != null && bundle.containsKey("tab")) {
            tab = bundle.getInt("tab");
            title_text.setText("编辑钥匙");
        }
        if (bundle != null && bundle.containsKey("roomuser")) {
            roomuser = bundle.getInt("roomuser");
            System.out.println("roomuser = " + roomuser);
        }
        // Editing an existing key: the form is filled from the bean, and account and card type
        // cannot be changed.
        if (bundle != null && bundle.containsKey("authPep")) {
            authPep = (AuthPepBean) bundle.getSerializable("authPep");

            edit_name.setText(authPep.getUsername());
            edit_phone.setText(authPep.getPhone());
            edit_phone.setFocusableInTouchMode(false);
            relative_phone.setClickable(false);
            relative_status.setClickable(false);
            edit_qq.setText(authPep.getQq());
            edit_vaildTime.setText(authPep.getVaildTime());
            authtype = authPep.getGrantway();
            cardtype = authPep.getCardtype();

            // Codes 4 to 10 map to owner, tenant, short-term, temporary, single-use, frequency and
            // key-fob cards; any other code leaves the card-type text empty.
            if (authPep.getCardtype() == 4) {
                edit_status.setText("业主卡");
            } else if (authPep.getCardtype() == 5) {
                edit_status.setText("租客卡");
            } else if (authPep.getCardtype() == 6) {
                edit_status.setText("短期卡");
            } else if (authPep.getCardtype() == 7) {
                edit_status.setText("临时卡");
                // Only a temporary card shows its expiry row when editing.
                relative_vaildTime.setVisibility(View.VISIBLE);
            } else if (authPep.getCardtype() == 8) {
                edit_phone.setFocusableInTouchMode(false);
                relative_phone.setClickable(false);
                relative_status.setClickable(false);
                edit_status.setText("单次卡");
            } else if (authPep.getCardtype() == 9) {
                edit_phone.setFocusableInTouchMode(false);
                relative_phone.setClickable(false);
                relative_status.setClickable(false);
                edit_status.setText("频次卡");
            } else if (authPep.getCardtype() == 10) {
                edit_phone.setFocusableInTouchMode(false);
                relative_phone.setClickable(false);
                relative_status.setClickable(false);
                edit_status.setText("钥匙扣");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:// 返回
                finish();
                break;
            case R.id.text_right:// 确定
                addAndChangeAuth();
                break;
            case R.id.relative_phone:// 通讯录
                // Started with startActivity, so no result is delivered back to this activity.
                Intent mailListIntent = new Intent(mContext, MailListActivity.class);
                startActivity(mailListIntent);
                break;
            case R.id.relative_status:// 卡类型
                CardDialog.OnCardClickListener onCardClickListener = new CardDialog.OnCardClickListener() {
                    @Override
                    public void getText(String str, int type) {
                        edit_status.setText(str);
                        cardtype = type;
                        // Example: authtype 3 and type 7 give vaildTime 7, and the field shows now
                        // plus 7*24*3600 = 604800 seconds.
                        if (type == 7) {//临时卡需设置有效期
                            relative_vaildTime.setVisibility(View.VISIBLE);
                            if (authtype == 3 || authtype == 4) {//默认临时卡有效期7天
                                vaildTime = 7;
                                // The current time in milliseconds is cut to epoch seconds and
                                // cast to int before the day offset is added.
                                String vaildTime1 = DateUtil.formatDateTime((int) (System.currentTimeMillis() / 1000) + vaildTime * 24 * 3600);
                                edit_vaildTime.setText(vaildTime1);
                            } else if (authtype == 5) {//默认临时卡有效期3天
                                vaildTime = 3;
                                String vaildTime1 = DateUtil.formatDateTime((int) (System.currentTimeMillis() / 1000) + vaildTime * 24 * 3600);
                                edit_vaildTime.setText(vaildTime1);
                            }
                        } else if (type == 8) {//单次卡有效期1天
                            relative_vaildTime.setVisibility(View.VISIBLE);
                            vaildTime = 1;
                            String vaildTime1 = DateUtil.formatDateTime((int) (System.currentTimeMillis() / 1000) + vaildTime * 24 * 3600);
                            edit_vaildTime.setText(vaildTime1);
                        } else {
                            // Types other than 7 and 8 hide the row, but vaildTime keeps the value
                            // set by an earlier pick.
                            relative_vaildTime.setVisibility(View.GONE);
                        }

                    }
                };
                // The dialog receives authtype and roomuser along with the listener, and it
                // reports back the chosen label and code.
                CardDialog cardDialog = new CardDialog(mContext, onCardClickListener, R.style.auth_dialog, authtype, roomuser);
                Window windowCard = cardDialog.getWindow();
                // The dialog is anchored to the bottom of the screen and uses the mystyle window
                // animation.
                windowCard.setGravity(Gravity.BOTTOM);
                windowCard.setWindowAnimations(R.style.mystyle);
                cardDialog.show();

                break;
            case R.id.linear_isAgree:// 授权管理免责声明

                // The disclaimer page lives under the server base URL and is handed to
                // DisclaimerActivity together with its title.
                String disclaimers = HttpUtil.url + "/apk/grantrelief.html";

                Intent intent = new Intent(mContext, DisclaimerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", disclaimers);
                bundle.putString("title", "授权管理免责声明");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }

    }

    /**
     * 添加和修改钥匙
     */
    public void addAndChangeAuth() {
        // Checks run in order: the phone format first, then the name length, then whether a card
        // type is set and the account is present. Only the first failing check shows a toast.
        String useName = edit_name.getText().toString();
        String contactWay = edit_qq.getText().toString();
        String userAccount = edit_phone.getText().toString();

        if (!PhoneUtil.isMobileNum(userAccount)) {
            ToastUtil.MyToast(mContext, "帐号格式不正确，请输入11位手机号！");
        } else if (useName.length() > 1) {
            if (cardtype != -1 && StringUtils.isNotEmpty(userAccount)) {
                String grantTime = DateUtil.formatDateTime(DateUtil.getSysTime());// 下发时间：系统时间
                // Example: with vaildTime 3 the expiry is the system time plus 259200 seconds,
                // formatted like the grant time.
                String vaildTime1 = DateUtil.formatDateTime(DateUtil.getSysTime() + vaildTime * 24 * 3600);

                if (tab == 0) {// 添加
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("lockpackageId", lockpackageId);
                    params.put("useraccount", userAccount);// 用户账号
                    params.put("username", useName);
                    params.put("grantTime", grantTime);// 下发时间：系统时间
                    params.put("contactway", contactWay);// 联系方式
                    params.put("roomid", roomid);
                    params.put("grantway", String.valueOf(authtype));
                    params.put("cardtype", String.valueOf(cardtype));
                    params.put("vaildTime", vaildTime1);
                    // Only new grants send status "1" and take masteruserId from
                    // MainActivity.userId.
                    params.put("status", "1");
                    params.put("masteruserId", MainActivity.userId);
                    DialogUtil.showLoadingDialog(mContext);
                    RequestUtil.sendRequest(mContext, params, new ParserBase(), "/elock/grant/insertNew.do", AddAuthActivity.this);
                } else {// 修改
                    // An update sends the expiry already stored in the bean, not the one computed
                    // above, so a date from the card dialog is not sent when editing.
                    String validtime = authPep.getVaildTime();
                    String id = authPep.getId();
                    String userId = authPep.getUserId();
                    // An empty value or the literal text "null" is sent as an empty string.
                    if (TextUtils.isEmpty(validtime) || validtime.equals("null")) {
                        validtime = "";
                    }
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("lockpackageId", lockpackageId);
                    map.put("id", id);// 授权id
                    map.put("useraccount", userAccount);// 用户账号
                    map.put("userId", userId);
                    map.put("username", useName);
                    map.put("grantTime", grantTime);// 下发时间：系统时间
                    map.put("roomid", roomid);
                    map.put("vaildTime", validtime);
                    map.put("contactway", contactWay);// 联系方式
                    // On update, the master user, the grant id and the userId all come from the
                    // bean being edited.
                    map.put("masteruserId", authPep.getMasteruserId());
                    map.put("grantway", String.valueOf(authtype));
                    map.put("cardtype", String.valueOf(cardtype));
                    DialogUtil.showLoadingDialog(mContext);
                    RequestUtil.sendRequest(mContext, map, new ParserBase(), "/elock/grant/update.do", AddAuthActivity.this);
                }
            } else {
                ToastUtil.MyToast(mContext, "身份，联系方式不能为空");
            }
        } else {
            ToastUtil.MyToast(mContext, "姓名不正确！");
        }
    }

    @Override
    public void onCallBack(String visitUrl, ResponseBase response) {
        // Both requests are handled the same way. Status 200 sets FragmentAuth.isUpdate and closes
        // the screen; any other status toasts the server message. The loading dialog is dismissed
        // in both cases.
        if (visitUrl.equals("/elock/grant/insertNew.do")) {
            if (response.statusCode == 200) {
                FragmentAuth.isUpdate = true;
                ((Activity) mContext).finish();
            } else {
                ToastUtil.MyToast(mContext, response.message);
            }
            DialogUtil.dismissDialog();
        } else if (visitUrl.equals("/elock/grant/update.do")) {
            if (response.statusCode == 200) {
                FragmentAuth.isUpdate = true;
                ((Activity) mContext).finish();
            } else {
                ToastUtil.MyToast(mContext, response.message);
            }
            DialogUtil.dismissDialog();
        }
    }
}
