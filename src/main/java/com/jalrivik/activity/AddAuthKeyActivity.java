/*
 * Shares a generated door password for an entry controller chosen from a community. initData
 * copies the authlist extra, reads orgId and requests that community's controller groups for the
 * signed-in user, which onCallBack stores in lockGroupBeen. Picking a controller in
 * KeyChooseDialog fills ecids and enables the submit button, which stays grey and unclickable
 * until then. addAuthKey requires ecids and requests a password, and onCallBack shows the first
 * returned password and its effect time in a PwdKeyDialog.
 */
package com.jalrivik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.channel.ChannelApp;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.ECBean;
import com.jalrivik.model.LockGroupBean;
import com.jalrivik.parser.LockGroupListParser;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResECList;
import com.jalrivik.response.ResLockGroupList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.citychoose.KeyChooseDialog;
import com.jalrivik.ui.dialogs.PwdKeyDialog;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访客密码分享
 */
public class AddAuthKeyActivity extends UIActivity implements View.OnClickListener,CallBackListener{

    /**
     * Static, so both fields can be reached through the class while this screen lives; onDestroy
     * nulls them.
     */
    public static EditText edit_name,edit_phone;
    private TextView text_pwd,text_authStatement;
    private LinearLayout linear_isAgree;
    private RelativeLayout relative_phone, relative_pwd;
    private Button btn_submit;

    /**
     * Filled once in initData from the authlist extra with the grants of the current room.
     */
    private ArrayList<AuthInfoBean> authlist = new ArrayList<>();
    private ArrayList<ECBean> ecBeans = new ArrayList<>();
    /**
     * Empty until the group request succeeds; the callback then replaces the whole list.
     */
    private ArrayList<LockGroupBean> lockGroupBeen = new ArrayList<>();
    private String orgId;
    /**
     * Set only by a selection in KeyChooseDialog; addAuthKey refuses to request a password while
     * it is empty.
     */
    private String ecids;

    private static final String TAG = "AddAuthKeyActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_auth_key);

        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        TextView title_text = findViewById(R.id.text_title);
        title_text.setText("访客密码分享");
        findViewById(R.id.linear_left).setOnClickListener(this);
        text_pwd = findViewById(R.id.text_pwd);
        text_authStatement = findViewById(R.id.text_authStatement);
        text_authStatement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        linear_isAgree = findViewById(R.id.linear_isAgree);
        linear_isAgree.setOnClickListener(this);

        relative_phone = findViewById(R.id.relative_phone);

        relative_pwd = findViewById(R.id.relative_pwd);
        relative_phone.setOnClickListener(this);
        relative_pwd.setOnClickListener(this);
        edit_name = findViewById(R.id.edit_name);
        edit_phone = findViewById(R.id.edit_phone);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        // The submit button starts grey and unclickable, and it is enabled only by a controller
        // selection.
        btn_submit.setBackgroundResource(R.drawable.submit_n_shape);
        btn_submit.setClickable(false);
        if (ChannelApp.isHuaWei()) {
            linear_isAgree.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数据
     */
    @SuppressWarnings("unchecked")
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("authlist")) {
            ArrayList<AuthInfoBean> authlist1 = (ArrayList<AuthInfoBean>) bundle.getSerializable("authlist");//当前房间下的授权列表
            authlist.addAll(authlist1);
        }
        // orgId 小区id
        if (bundle != null && bundle.containsKey("orgId")) {
            // If orgId is absent it stays null, getECLists returns without sending a request, and
            // the controller list stays empty.
            orgId = bundle.getString("orgId");
        }

        // 获取所有门禁
        getECLists(orgId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left://返回
                finish();
                break;
            case R.id.relative_phone://通讯录
                Intent mailListIntent = new Intent(mContext, MailListActivity.class);
                Bundle bundle = new Bundle();
                // The contact list is opened with tab 5 in its extras.
                bundle.putInt("tab",5);
                mailListIntent.putExtras(bundle);
                startActivity(mailListIntent);
                break;
            case R.id.relative_pwd:// 选择门禁

                chooseEC();
                break;

            case R.id.linear_isAgree:// 授权管理免责声明
                String disclaimers = HttpUtil.url + "/apk/grantrelief.html";

                Intent intent = new Intent(mContext, DisclaimerActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("url", disclaimers);
                bundle2.putString("title", "授权管理免责声明");
                intent.putExtras(bundle2);
                startActivity(intent);
                break;

            case R.id.btn_submit:// 密钥分享
                addAuthKey();
                break;
        }
    }

    /**
     * 获取指定小区的门禁信息
     *
     * @param orgId 小区ID
     */
    public void getECLists(String orgId) {
        // Without an orgId nothing is requested, and no loading dialog is shown.
        if (orgId == null) return;

        DialogUtil.showLoadingDialog(mContext);
        // The userId is read from SharedPreferencesUtil and is an empty string if none is stored.
        String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orgId", orgId);

        // LockGroupListParser turns the reply into a ResLockGroupList, and onCallBack reads it by
        // this same path.
        RequestUtil.sendRequest(mContext, params, new LockGroupListParser(), "/elock/ec/queryByOrgIdAndUserId.do", AddAuthKeyActivity.this);
    }

    /**
     * 选择门禁
     */
    private void chooseEC(){
        KeyChooseDialog.OnKeyChooseClickListener onKeyChooseClickListener = new KeyChooseDialog.OnKeyChooseClickListener() {
            @Override
            public void getResult(int groupIndex, int ecIndex) {

                // With no groups loaded, any selection is ignored and the submit button stays
                // disabled.
                if (lockGroupBeen.size()==0){
                    return;
                }

                // The indices pick a group and then a controller inside it. For example, (1, 0)
                // takes the id of the first controller in the second group, and the label shows
                // the group name, a space and the controller name.
                ecids = lockGroupBeen.get(groupIndex).getEcBeen().get(ecIndex).getId();
                text_pwd.setText(lockGroupBeen.get(groupIndex).getName()+" "+lockGroupBeen.get(groupIndex).getEcBeen().get(ecIndex).getEcname());
                btn_submit.setBackgroundResource(R.drawable.submit_btn);
                btn_submit.setClickable(true);

            }
        };
        // The dialog gets the list as it is when it opens, so groups that arrive later appear only
        // the next time it is opened.
        KeyChooseDialog keyChooseDialog = new KeyChooseDialog(mContext, onKeyChooseClickListener, R.style.auth_dialog, lockGroupBeen);
        Window window = keyChooseDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        keyChooseDialog.show();
    }

    /**
     * 分享门禁密码
     */
    private void addAuthKey() {
        String useName = edit_name.getText().toString();
        String userAccount = edit_phone.getText().toString();

        SharedPreferences sharedPreferences = SharedPreUtil.init(mContext);
        String phone = sharedPreferences.getString("account", "");
        int certStatus = SharedPreUtil.init(mContext).getInt("certstatus", 0);
        String trueName = SharedPreUtil.init(mContext).getString("truename", "");
        String name = "";
        // The request carries the signed-in user's stored account, and it carries the real name
        // only when certstatus is 2 and truename is valid; otherwise the name is sent empty.
        if (certStatus == 2 && StringUtils.isValidString(trueName)) {
            name = trueName;
        }

        // The preferences are read first, but no request is sent until a controller has been
        // chosen.
        if (StringUtils.isEmpty(ecids)) {
            ToastUtil.MyToast(mContext, "请选择门禁！");
            return;
        }

        getPWD(name,phone);

    }

    /**
     * 获取门禁密码
     *
     * @param name  姓名
     * @param phone 手机号
     */
    public void getPWD(String name, String phone) {
        // No loading dialog is shown here, but onCallBack dismisses the dialog for every response
        // anyway.
        String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // ecids holds the id of the one controller that was selected.
        params.put("ecids", ecids);
        params.put("name", name);
        params.put("mobile", phone);

        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/elock/ec/queryAndGenPwdByEcIds.do", AddAuthKeyActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Both fields are cleared only when edit_name still holds this instance's view, because a
        // newer instance may have replaced the static references.
        if (edit_name == findViewById(R.id.edit_name)) {
            edit_name = null;
            edit_phone = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCallBack(String visitUrl, ResponseBase response) {
        // The loading dialog is dismissed before any path is checked, so every response closes it.
        DialogUtil.dismissDialog();

        if (visitUrl.equals("/elock/ec/queryByLockGrantId.do")) {
            if (response.statusCode == 200) {
                ecBeans = (ArrayList<ECBean>) ((ResECList) response).getContent();
                if (ecBeans == null || ecBeans.size() == 0) {
                    ToastUtil.MyToast(mContext, "您的授权未配置读卡器！");
                } else {
                    ToastUtil.MyToast(mContext, ecBeans.size() + "您的授权未配置读卡器！");
                }

            } else {
                ToastUtil.MyToast(mContext, response.message);
            }
        } else if (visitUrl.equals("/elock/ec/queryByOrgIdAndUserId.do")) {
            if (response.statusCode == 200) {
                // The new list replaces the old one, and KeyChooseDialog reads it the next time it
                // is opened.
                lockGroupBeen = (ArrayList<LockGroupBean>) ((ResLockGroupList) response).getLockGroupBeen();

            } else {
                ToastUtil.MyToast(mContext, response.message);
            }
        } else if (visitUrl.equals("/elock/ec/queryAndGenPwdByEcIds.do")) {
            if (response.statusCode == 200) {
                try {
                    System.out.println(response.jsonObject.toString());
                    // The expected reply is params.data, an array whose first element has password
                    // and effecttime; a missing key throws and ends in the catch below.
                    JSONObject paramsJson = response.jsonObject.getJSONObject("params");
                    JSONArray dataArray = paramsJson.getJSONArray("data");
                    if (dataArray.length()>0){
                        JSONObject dataJson = dataArray.getJSONObject(0);
                        // The dialog is shown only when a password is present and the activity is
                        // not finishing, because showing a dialog on a finishing activity can
                        // fail.
                        if(!dataJson.isNull("password") &&!isFinishing() ){
                            String effecttime = dataJson.getString("effecttime");
                            // The dialog shows the password together with the phone typed into the
                            // form and the chosen controller label.
                            Dialog pwdDialog = new PwdKeyDialog(mContext,R.style.auth_dialog, dataJson.getString("password"), edit_phone.getText().toString(),text_pwd.getText().toString(), effecttime);
                            pwdDialog.setCancelable(true);
                            pwdDialog.setCanceledOnTouchOutside(false);
                            // The dialog is added to the inherited showDialog collection before it
                            // is shown.
                            showDialog.add(pwdDialog);
                            pwdDialog.show();
                        }else {
                            ToastUtil.MyToast(mContext, "密码生成失败！");
                        }

                    }else {
                        ToastUtil.MyToast(mContext, "密码生成失败！");
                    }

                } catch (JSONException e) {
                    // A malformed reply is only printed, so the user sees neither a dialog nor a
                    // toast.
                    e.printStackTrace();
                }

            } else {
                ToastUtil.MyToast(mContext, response.message);
            }
        }
    }
}
