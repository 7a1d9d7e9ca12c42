/*
 * Shows one access-grant application passed in the launching intent and lets the reviewer accept
 * it on the server or hand it to a refusal screen. onCreate fills the views from the AuthPepBean,
 * then, once phone permissions are granted (or directly on pre-M devices), runs a background task
 * that searches device and SIM contacts for an entry whose number equals the applicant's number,
 * and shows the matching name. Accepting posts to the activate endpoint. onCallBack then sets
 * static update flags on other screens and clears a stored flag. It either shows a money dialog
 * and closes three seconds later, or closes at once.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.jalrivik.fragment.FragmentLife;
import com.jalrivik.model.AuthPepBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.MyDialogPermission;
import com.jalrivik.util.AuthUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.GlideUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.Permission;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class AuthFastCheckActivity extends UIActivity implements View.OnClickListener, CallBackListener {

    /**
     * Holds the most recently created instance; it is set in onCreate and never cleared in this
     * class.
     */
    public static AuthFastCheckActivity instance;
    private TextView title_text, text_username, text_floor, text_subgrantnum, text_certnosix, text_phone, text_granttime,
            text_mailname;
    private Button btn_accept, btn_refuse;
    private LinearLayout linear_left, lin_fast_check, lin_check;
    private ImageView img_headicon, img_realname, img_userphotourl;
    /**
     * Application under review, read from the "authPepBean" extra; the refuse and accept paths
     * call its getters, so they need that extra to have been present.
     */
    private AuthPepBean authPepBean = null;
    private static final String TAG = "AuthFastCheckActivity";
    /**
     * Columns requested from both contact providers; the index constants below are positions in
     * this array, so reordering it means changing them too.
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID};
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;
    /**
     * Contact name matched to the applicant's number; written by the background scan and read in
     * onPostExecute, and left empty when nothing matches.
     */
    private String mailname = "";
    /**
     * Full selfie URL built in initData; it stays empty when the applicant has no photo, which
     * makes a photo tap show a toast instead of the large-image dialog.
     */
    private String imageUrl = "";
    /**
     * Unmasked applicant number from getUserNum, compared exactly against the normalized contact
     * numbers.
     */
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_fast_check);
        instance = this;
        initView();
        initData();
        // Must run after initData, because the contact scan compares against phone, which initData
        // sets.
        getPermission();
    }

    private void getPermission(){
        // Runtime permissions exist only from API 23; older devices hold them from install, so the
        // scan starts immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            String[] permissions = Permission.Group.PHONE;
            if (MyDialogPermission.lacksPermission(permissions, mContext)){
                // Request code 109 is matched in onRequestPermissionsResult, which starts the scan
                // only after all permissions are granted.
                ActivityCompat.requestPermissions(this,permissions,109);
            }else {
                getCamero();
            }
        }else {
            getCamero();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied permission shows the dialog and returns, so the scan needs every
        // requested permission; an empty result array also shows a dialog, with an empty message.
        if (requestCode == 109) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // 没有通过
                        MyDialogPermission permission = new MyDialogPermission(AuthFastCheckActivity.this,
                                "请开通“显示悬浮窗”和“后台弹出界面”权限");
                        permission.show();
                        LogUtil.e("AuthFastCHeckActivity", "not permission is" + permissions[i]);
                        return;
                    }
                }
                // 通过权限，处理后续逻辑
                getCamero();
            } else {
                // 没有获取到权限，做特殊处理
                MyDialogPermission permission = new MyDialogPermission(AuthFastCheckActivity.this,
                        "");
                permission.show();
            }
        }
    }

    private void getCamero(){
        // A new task instance is created for each call, because an AsyncTask can be executed only
        // once.
        getMailList mmail = new getMailList(mContext);
        mmail.execute();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("审核详情");
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        text_username = (TextView) findViewById(R.id.text_username);
        text_floor = (TextView) findViewById(R.id.text_floor);
        text_subgrantnum = (TextView) findViewById(R.id.text_subgrantnum);
        text_certnosix = (TextView) findViewById(R.id.text_certnosix);
        text_mailname = (TextView) findViewById(R.id.text_mailname);
        text_granttime = (TextView) findViewById(R.id.text_granttime);
        text_phone = (TextView) findViewById(R.id.text_phone);
        img_headicon = (ImageView) findViewById(R.id.img_headicon);
        img_realname = (ImageView) findViewById(R.id.img_realname);
        img_userphotourl = (ImageView) findViewById(R.id.img_userphotourl);
        img_userphotourl.setOnClickListener(this);
        lin_fast_check = (LinearLayout) findViewById(R.id.lin_fast_check);
        lin_check = (LinearLayout) findViewById(R.id.lin_check);
        btn_accept = (Button) findViewById(R.id.btn_accept);
        btn_refuse = (Button) findViewById(R.id.btn_refuse);

        btn_accept.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without this extra, every view keeps its layout default and authPepBean stays null.
        if (bundle != null && bundle.containsKey("authPepBean")) {
            authPepBean = (AuthPepBean) bundle.getSerializable("authPepBean");
            String truename = authPepBean.getTruename();
            String name;
            // Uses the real name when present; an empty truename falls back to the account name.
            if (StringUtils.isEmpty(truename)) {
                name = authPepBean.getName();
            } else {
                name = truename;
            }
            text_username.setText(name);
            text_floor.setText(authPepBean.getLockpackagename() + " " + authPepBean.getRoomNum());
            text_subgrantnum.setText(String.valueOf(authPepBean.getSubgrantnum()) + "人");
            text_certnosix.setText(PhoneUtil.goneId(authPepBean.getCertnosix()));
            // The raw number is kept for contact matching, and only the masked form from PhoneUtil
            // is displayed.
            phone = authPepBean.getUserNum();
            text_phone.setText(PhoneUtil.goneMobile(phone));

            text_granttime.setText(authPepBean.getGrantTime());
            // Image paths are relative: quotes are stripped and the result is appended to
            // HttpUtil.url_img.
            GlideUtil.showCircleImage(HttpUtil.url_img + StringUtils.stripQuotes(authPepBean.getHeadIcon()), img_headicon, R.mipmap.auth_people_image_head, mContext);

            // Only certstatus 2 selects the realname_true badge; every other value, including 0,
            // shows realname_false.
            if (authPepBean.getCertstatus() == 2) {
                img_realname.setBackgroundResource(R.mipmap.realname_true);
            } else {
                img_realname.setBackgroundResource(R.mipmap.realname_false);
            }

            // The section is shown when either an id fragment or a selfie path exists; if only the
            // id exists, a static icon is shown and imageUrl stays empty.
            if (StringUtils.isValidString(authPepBean.getCertnosix()) || StringUtils.isValidString(authPepBean.getUserphotourl())) {
                lin_fast_check.setVisibility(View.VISIBLE);
                if (StringUtils.isValidString(authPepBean.getUserphotourl())) {
                    imageUrl = HttpUtil.url_img + StringUtils.stripQuotes(authPepBean.getUserphotourl());
                    GlideUtil.showImage(imageUrl, img_userphotourl, R.mipmap.adapter_authcheck_image_loadering_icon, mContext);
                } else {
                    img_userphotourl.setBackgroundResource(R.mipmap.adapter_authcheck_image_unloader_icon);
                }
            } else {
                lin_fast_check.setVisibility(View.GONE);
            }

            // The accept/refuse row is visible only while status is 0; for any other status the
            // buttons are hidden and their click cases cannot run.
            if (authPepBean.getStatus() == 0) {
                lin_check.setVisibility(View.VISIBLE);
            } else {
                lin_check.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.linear_left:
                ((Activity) mContext).finish();
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_left_in);
                break;
            case R.id.btn_refuse:
                // Refusal is delegated to AuthRefuseActivity with the grant id, the application's
                // org id and tab 1; this screen stays open beneath it.
                Intent intent = new Intent(mContext, AuthRefuseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("lockgrantId", authPepBean.getId());
                bundle.putString("orgId", authPepBean.getOrgId());
                bundle.putInt("tab", 1);
                intent.putExtras(bundle);
                startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.btn_accept:
                activateAuth();
                break;
            case R.id.img_userphotourl:
                if (StringUtils.isValidString(imageUrl)) {
                    DialogUtil.showBigImageDialog(mContext, imageUrl, R.mipmap.adapter_authcheck_image_loadering_icon);
                } else {
                    ToastUtil.MyToast(mContext, "该用户未上传自拍照！");
                }
                break;
        }
    }

    /**
     * Walks every phone row in the device contacts, strips dashes and spaces, and compares the
     * result exactly with phone. The first match sets mailname and stops the loop. Example: a
     * stored "138-0000 0000" becomes "13800000000" and matches only if phone is exactly that
     * string, so any other prefix or separator prevents a match. When the query returns no cursor,
     * mailname is left unchanged.
     */
    private void getPhoneContacts() {
        ContentResolver resolver = mContext.getContentResolver();
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                //当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber))
                    continue;
                phoneNumber = phoneNumber.replace("-", "").replace(" ", "");
                //得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                if (phoneNumber.equals(phone)) {
                    mailname = contactName;
                    break;
                }
            }
            // Reached both after a match breaks the loop and after all rows are read, so the
            // cursor is closed in either case.
            phoneCursor.close();
        }
    }

    /**
     * Applies the same matching to SIM card contacts. Because it runs after getPhoneContacts, a
     * SIM match overwrites a device-contact match. Any exception, such as an unavailable SIM
     * provider, is printed and leaves mailname as it was.
     */
    private void getSIMContacts() {
        try {
            ContentResolver resolver = mContext.getContentResolver();
            // 获取Sims卡联系人
            Uri uri = Uri.parse("content://icc/adn");
            Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);
            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {
                    // 得到手机号码
                    String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                    // 当手机号码为空的或者为空字段 跳过当前循环
                    if (TextUtils.isEmpty(phoneNumber))
                        continue;
                    phoneNumber = phoneNumber.replace("-", "").replace(" ", "");
                    // 得到联系人名称
                    String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                    if (phoneNumber.equals(phone)) {
                        mailname = contactName;
                        break;
                    }
                }
                phoneCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs both contact scans behind a loading dialog. The matched name travels through the outer
     * mailname field; the Boolean result only reports whether an SQLException escaped.
     */
    public class getMailList extends AsyncTask<String, String, Boolean> {

        private Context context;

        public getMailList(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            DialogUtil.showLoadingDialog(context);
        }

        @Override
        protected Boolean doInBackground(String... params) {

            // getSIMContacts catches its own exceptions, so a false result can only come from an
            // SQLException in the device-contact scan.
            try {
                getPhoneContacts();
                getSIMContacts();
                return true;
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }

        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            DialogUtil.dismissDialog();
            if (!result) {
                ToastUtil.MyToast(context, "读取通讯录超时！");
            } else {
                if (StringUtils.isNotEmpty(mailname)) {
                    text_mailname.setText(mailname);
                } else {
                    text_mailname.setText("通讯录匹配不上该用户");
                }
            }
        }
    }

    /**
     * Sends status 1 with an empty reject reason for this grant; userId and orgId are read from
     * static fields of MainActivity and FragmentLife.
     */
    public void activateAuth() {
        String userId = MainActivity.userId;
        String orgId = FragmentLife.orgId;
        String id = authPepBean.getId();
        Map<String, String> request = new HashMap<String, String>();
        request.put("lockgrantId", id);
        request.put("userId", userId);
        request.put("orgId", orgId);
        request.put("status", String.valueOf(1));
        request.put("rejectReason", "");
        // "version" is added only when CSActivity.num includes AuthUtil.SET_RED; onCallBack checks
        // the same condition to decide whether to show the money dialog.
        if (AuthUtil.isHave(CSActivity.num, AuthUtil.SET_RED)) {
            request.put("version", "10"); // 10,表示APP版本包含红包模块
        }
        // This loading dialog is dismissed in onCallBack when the activate URL answers.
        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, request, new ParserBase(), "/elock/grant/activate.do", this);
    }

    @Override
    public void onCallBack(String url, ResponseBase result) {
        // Only the activate URL is handled; callbacks for any other URL are ignored.
        if (url.equals("/elock/grant/activate.do")) {
            DialogUtil.dismissDialog();
            if (result.statusCode == 200) {
                // On success, static update flags are set on AuthGroupActivity, AuthCheckActivity
                // and CSActivity, and isAddAuth is stored as false before the screen closes.
                AuthGroupActivity.isUpdate = true;
                SharedPreferences preferences = SharedPreUtil.init(mContext);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isAddAuth", false);
                editor.commit();
                AuthCheckActivity.update = true;
                CSActivity.isUpdate = true;
                if (AuthUtil.isHave(CSActivity.num, AuthUtil.SET_RED)) {
                    try {
                        // Uses params.money converted to a double, or 0.00 when the key is missing
                        // or cannot be converted. If "params" itself is absent, a JSONException
                        // skips both the dialog and the delayed finish, so the screen stays open.
                        double money = result.jsonObject.getJSONObject("params").has("money")
                                ? StringUtils.toDoubleOrDefault(result.jsonObject.getJSONObject("params").get("money"), 0.00) : 0.00;
                        DialogUtil.showRedAnimationDialog(mContext, money);
                        // Closing waits 3000 ms, so the money dialog stays visible before the
                        // activity finishes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 3000);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.MyToast(mContext, "接受申请授权成功！");
                    finish();
                }
            } else {
                // Any non-200 status shows the server message and keeps the screen open, so the
                // user can retry.
                ToastUtil.MyToast(mContext, result.message);
            }
        }
    }

}
