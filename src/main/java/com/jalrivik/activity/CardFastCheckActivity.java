/*
 * Shows one access-card grant application passed in as an AuthPepBean extra and lets the user
 * approve or refuse it. After a phone-permission check, an AsyncTask searches device contacts and
 * then SIM contacts for the applicant's mobile number. It shows the matching contact name in
 * text_mailname. Approve sends status 1 and refuse, after a confirmation dialog, sends status 2.
 * Both go through approveCardSlotGrant4KF, and onCallBack handles the reply by setting
 * CardCheckActivity.update and finishing. The fields phone and mailname are shared between
 * initData, the background lookup and onPostExecute.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jalrivik.model.AuthPepBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.CardCheckDialog;
import com.jalrivik.ui.dialogs.MyDialogPermission;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.GlideUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.Permission;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

public class CardFastCheckActivity extends UIActivity implements View.OnClickListener, CallBackListener {

    /**
     * Set in onCreate to the most recently created instance.
     */
    public static CardFastCheckActivity instance;

    private TextView text_username,
            text_floor,
            text_certnosix,
            text_mailname,
            text_name,
            text_granttime,
            text_phone,
            title_text;
    private ImageView img_headicon, img_realname, img_userphotourl;
    private LinearLayout lin_fast_check, lin_check;
    private Button btn_accept, btn_refuse;
    private LinearLayout linear_left;
    /**
     * 申请记录
     */
    private AuthPepBean authPepBean = null;
    private RequestQueue mQueue;
    /**
     * imageUrl stays empty unless the bean has a valid cardurl3, and that decides what tapping the
     * photo does.
     */
    private String mailname = "", imageUrl = "", phone = "";

    /**
     * Column order matters: the index constants below read positions 0 and 1 of this array.
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Photo.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID};

    /**
     * Must stay equal to the positions of DISPLAY_NAME and NUMBER in PHONES_PROJECTION.
     */
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;
    private static final String TAG = "CardFastCheckActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_fast_check);
        instance = this;
        initView();
        // getPermission can start the contact lookup, which compares numbers against phone, and
        // phone is assigned by initData on the next line.
        getPermission();
        initData();
    }

    @Override
    protected void onDestroy() {
        // mQueue is created only when the authPepBean extra was present, hence the null check.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }


    private void initView() {
        title_text = findViewById(R.id.text_title);
        title_text.setText("审核详情");
        linear_left = findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        text_username = (TextView) findViewById(R.id.text_username);
        text_floor = (TextView) findViewById(R.id.text_floor);
        text_certnosix = (TextView) findViewById(R.id.text_certnosix);
        text_mailname = (TextView) findViewById(R.id.text_mailname);
        text_name = (TextView) findViewById(R.id.text_name);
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

    /**
     * 判断运行时权限
     */
    private void getPermission() {
        //判断是否是android 6.0以上
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and above the phone group is checked at runtime; below that the lookup
            // starts directly.
            String[] ps = Permission.Group.PHONE;
            //先判断是否有权限
            if (MyDialogPermission.lacksPermission(ps, mContext)) {
                // Code 104 must match the case in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, ps, 104);
            } else {
                getPonePeople();
            }
        } else {
            getPonePeople();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 104:  //电话权限
                // Any denied permission shows the phone hint dialog, logs it and skips the lookup.
                // An empty result array shows the dialog with empty text.
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            new MyDialogPermission(CardFastCheckActivity.this, getString(R.string.permission_phone_hint)).show();
                            LogUtil.e("AuthFastCHeckActivity", "not permission is" + permissions[i]);
                            return;
                        }
                    }
                    getPonePeople();
                } else {
                    new MyDialogPermission(CardFastCheckActivity.this, "").show();
                }
                break;
        }
    }


    /**
     * 获取通讯录名字
     */
    private void getPonePeople() {
        // A new task object is created on each call because an AsyncTask instance can be executed
        // only once.
        new getMailList(mContext).execute();
    }

    /**
     * 为文本添加数据
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without this key nothing is filled in and authPepBean stays null.
        if (bundle != null && bundle.containsKey("authPepBean")) {
            authPepBean = (AuthPepBean) bundle.getSerializable("authPepBean");
            text_username.setText(authPepBean.getTruename());
            text_floor.setText(authPepBean.getLockpackagename() + " " + authPepBean.getRoomname());
            text_certnosix.setText(PhoneUtil.goneId(authPepBean.getCardno()));
            phone = authPepBean.getMobile();
            text_phone.setText(PhoneUtil.goneMobile(phone));
            text_name.setText(authPepBean.getUsername());

            text_granttime.setText(DateUtil.formatDate(authPepBean.getCreatetime()));
            // The image address is HttpUtil.url_img followed by the bean value after
            // StringUtils.stripQuotes.
            GlideUtil.showCircleImage(HttpUtil.url_img + StringUtils.stripQuotes(authPepBean.getCardimg())
                    , img_headicon, R.mipmap.auth_people_image_head, mContext);

            // Only certstatus 2 shows the real-name-verified icon; any other value shows the
            // unverified one.
            if (authPepBean.getCertstatus() == 2) {
                img_realname.setBackgroundResource(R.mipmap.realname_true);
            } else {
                img_realname.setBackgroundResource(R.mipmap.realname_false);
            }
            if (StringUtils.isValidString(authPepBean.getCardurl3())) {
                imageUrl = HttpUtil.url_img + StringUtils.stripQuotes(authPepBean.getCardurl3());
                GlideUtil.showImage(imageUrl
                        , img_userphotourl, R.mipmap.adapter_authcheck_image_loadering_icon, mContext);
            } else {
                img_userphotourl.setBackgroundResource(R.mipmap.adapter_authcheck_image_unloader_icon);
            }
            // The approve and refuse buttons are shown only when kfapprstatus is 0, the
            // not-yet-reviewed state listed on approveCardSlotGrant4KF.
            if (authPepBean.getKfapprstatus() == 0) {
                lin_check.setVisibility(View.VISIBLE);
            } else {
                lin_check.setVisibility(View.GONE);
            }
            mQueue = Volley.newRequestQueue(mContext);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                ((Activity) mContext).finish();
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_left_in);
                break;
            case R.id.img_userphotourl:
                // Opens the large image only when imageUrl was set in initData; otherwise it shows
                // a toast that no selfie was uploaded.
                if (StringUtils.isValidString(imageUrl)) {
                    DialogUtil.showBigImageDialog(mContext, imageUrl, R.mipmap.adapter_authcheck_image_loadering_icon);
                } else {
                    ToastUtil.MyToast(mContext, "该用户未上传自拍照！");
                }
                break;
            case R.id.btn_accept:
                approveCardSlotGrant4KF(1, authPepBean);
                break;
            case R.id.btn_refuse:
                refuseCardAuth(authPepBean);
                break;
        }
    }


    /***
     * 拒绝授权提示
     */
    private void refuseCardAuth(final AuthPepBean authPepBean) {
        // 0：拨打申请人电话；1：确认拒绝
        CardCheckDialog.OnCardCheckClickListener listener = new CardCheckDialog.OnCardCheckClickListener() {
            @Override
            public void getText(String btnText, int pos) {
                // Confirming sends status 2 through the same request that accept uses with status
                // 1.
                if (pos == 0) {
                    PhoneUtil.callPhone(authPepBean.getMobile(), mContext);
                } else if (pos == 1) {
                    approveCardSlotGrant4KF(2, authPepBean);
                }
            }
        };
        new CardCheckDialog(mContext, listener, R.style.auth_dialog).show();
    }

    /**
     * 得到手机通讯录联系人信息
     **/
    private void getPhoneContacts() {
        ContentResolver resolver = mContext.getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {//得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                // 当手机号码为空的或者为空字段 跳过当前循环
                if (phoneNumber != null)
                    phoneNumber = phoneNumber.replace("-", "").replace(" ", "");
                // Only hyphens and spaces are removed: "123-456 7890" becomes "1234567890", so a
                // number saved with a country prefix won't match. Null or empty numbers are
                // skipped.
                if (TextUtils.isEmpty(phoneNumber))
                    continue;
                // 得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                // Exact match against the applicant's mobile. The first match wins and the scan
                // stops.
                if (phoneNumber.equals(phone)) {
                    mailname = contactName;
                    break;
                }
            }
            phoneCursor.close();
        }
    }


    /**
     * 得到手机SIM卡联系人人信息
     **/
    private void getSIMContacts() {
        try {
            ContentResolver resolver = mContext.getContentResolver();
            // Queries the SIM contacts provider. Any exception here is printed and ignored,
            // leaving mailname as the device-contact search left it.
            Uri uri = Uri.parse("content://icc/adn"); // 获取SIM卡联系人
            Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);
            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {
                    // 得到手机号码
                    String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                    if (phoneNumber != null)
                        phoneNumber = phoneNumber.replace("-", "").replace(" ", "");
                    // 当手机号码为空的或者为空字段 跳过当前循环
                    if (TextUtils.isEmpty(phoneNumber))
                        continue;
                    // 得到联系人名称
                    String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                    // This search runs after the device-contact search, so a match here replaces
                    // the name found there.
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
     * 审核授权 kfapprstatus 授权状态:0:未审批 1:审批通过 2:审批拒绝
     */
    void approveCardSlotGrant4KF(int type, AuthPepBean authPepBean) {
        // kfgrantId takes the lockgrantId of the static CardCheckActivity.cs, while the
        // lockgrantId parameter takes this application's id.
        String lockGrantId = CardCheckActivity.cs.getLockgrantId();
        String authUserId = authPepBean.getAuth_user_id();
        String id = authPepBean.getId();

        Map<String, String> args = new HashMap<>();
        args.put("authUserId", authUserId);
        args.put("kfgrantId", lockGrantId);
        args.put("lockgrantId", id);
        args.put("apprstatus", String.valueOf(type));
        // The reply comes back through onCallBack with this same path, which is how it gets
        // routed.
        RequestUtil.sendRequest(mContext, args, new ParserBase(),
                "/accesscard/approveCardSlotGrant4KF.do", CardFastCheckActivity.this);
    }


    @Override
    public void onCallBack(String url, ResponseBase mResponseBase) {
        // Only this path is handled; replies for other URLs are ignored.
        if (url.equals("/accesscard/approveCardSlotGrant4KF.do")) {
            DialogUtil.dismissDialog();
            if (mResponseBase.statusCode == 200) {
                ToastUtil.MyToast(mContext, "审核门禁卡权限成功！");
                // Sets the static flag on CardCheckActivity before finishing.
                CardCheckActivity.update = true;
                finish();
            } else {
                // Any status other than 200 shows the server message and keeps the screen open.
                ToastUtil.MyToast(mContext, mResponseBase.message);
            }
        }
    }

    /***
     * 获取当前联系人名字
     */
    public class getMailList extends AsyncTask<String, String, Boolean> {
        /**
         * Used for the loading dialog and the result toast.
         */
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
            // Only SQLException is caught here and turned into false. Exceptions from the SIM
            // search are already handled inside getSIMContacts.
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
            // A false result shows the timeout toast and leaves text_mailname unchanged. Otherwise
            // it shows the matched name or a no-match text.
            if (!result) {
                ToastUtil.MyToast(context, "读取通讯录超时！");
            } else if (StringUtils.isNotEmpty(mailname)) {
                text_mailname.setText(mailname);
            } else {
                text_mailname.setText("通讯录匹配不上该用户");
            }
        }
    }
}
