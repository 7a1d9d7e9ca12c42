/*
 * Shows the details of one lock task that arrives as a serialized AAuthBean under the "aAuth"
 * extra. onCreate inflates the layout, binds the views in initView and then fills them in initData
 * from that bean: head image, name and address, operation time, a countdown to the lock deadline,
 * reason, validation mode and support contact. onClick closes the screen, dials the support
 * number, or hands the same bean to ActivationingActivity. The static instance field exposes the
 * live screen to other code.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.model.AAuthBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.GlideUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;

public class ActivationDetailsActivity extends UIActivity implements View.OnClickListener {
    private static final String TAG = "ActivationDetailsActivity";
    /**
     * Set to this screen in onCreate and passed to the image, phone and toast helpers.
     */
    private Context mContext;
    /**
     * Points to the most recently created screen. It is set in onCreate and cleared in onDestroy.
     */
    public static ActivationDetailsActivity instance = null;

    private TextView title_text, text_username, text_address,
            text_time, text_timeing, title_timed, text_timed, text_reason,
            title_status, text_status, text_validate, text_phone;
    private ImageView img_phone, img_headicon;
    private LinearLayout linear_left, linear_timeing, linear_timed, linear_reason, linear_status, linear_validate;
    private Button btn_open;
    private AAuthBean aAuth;
    private ArrayList<String> urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because findViewById returns null for views
        // that are not yet inflated.
        setContentView(R.layout.activity_activation_details);
        mContext = this;
        instance = this;
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only while it still points at this screen, so a newer screen
        // created before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


    /**
     * Binds every field that initData writes to and registers this screen as the click listener
     * for the back row, validation row, phone icon and open button, so it must run before
     * initData.
     */
    private void initView() {
        title_text = (TextView) this.findViewById(R.id.text_title);
        title_text.setText("详情");
        linear_left = (LinearLayout) this.findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        text_username = (TextView) this.findViewById(R.id.text_username);
        text_address = (TextView) this.findViewById(R.id.text_address);
        text_time = (TextView) this.findViewById(R.id.text_time);
        text_timeing = (TextView) this.findViewById(R.id.text_timeing);
        title_timed = (TextView) this.findViewById(R.id.title_timed);
        text_timed = (TextView) this.findViewById(R.id.text_timed);
        text_reason = (TextView) this.findViewById(R.id.text_reason);
        title_status = (TextView) this.findViewById(R.id.title_status);
        text_status = (TextView) this.findViewById(R.id.text_status);
        text_validate = (TextView) this.findViewById(R.id.text_validate);
        text_phone = (TextView) this.findViewById(R.id.text_phone);
        img_headicon = (ImageView) this.findViewById(R.id.img_headicon);
        linear_timeing = (LinearLayout) this.findViewById(R.id.linear_timeing);
        linear_timed = (LinearLayout) this.findViewById(R.id.linear_timed);
        linear_reason = (LinearLayout) this.findViewById(R.id.linear_reason);
        linear_status = (LinearLayout) this.findViewById(R.id.linear_status);
        linear_validate = (LinearLayout) this.findViewById(R.id.linear_validate);
        linear_validate.setOnClickListener(this);
        img_phone = (ImageView) this.findViewById(R.id.img_phone);
        img_phone.setOnClickListener(this);
        btn_open = (Button) this.findViewById(R.id.btn_open);
        btn_open.setOnClickListener(this);
    }

    /**
     * Fills the views from the intent extras; when there are no extras or no "aAuth" key, nothing
     * is filled and aAuth stays null.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("aAuth")) {
            aAuth = (AAuthBean) bundle.getSerializable("aAuth");

            // Quotes are stripped from a valid image path, and the path is appended to
            // HttpUtil.url_img and loaded as a circle with the default head as placeholder;
            // otherwise the default head is set as background.
            if (StringUtils.isValidString(aAuth.getUserimage())) {
                GlideUtil.showCircleImage(HttpUtil.url_img + StringUtils.stripQuotes(aAuth.getUserimage()), img_headicon, R.mipmap.auth_people_image_head, mContext);
            } else {
                img_headicon.setBackgroundResource(R.mipmap.auth_people_image_head);
            }

            // Scope 1 shows the room as the name and the package as the address; any other scope
            // shows the user name and puts the package before the room.
            if(aAuth.getScope() == 1){
                text_username.setText(aAuth.getRoomname() + "房");
                text_address.setText(aAuth.getLockpackageName());
            }else{
                text_username.setText(aAuth.getUsername());
                text_address.setText(aAuth.getLockpackageName() + " " + aAuth.getRoomname() + "房");
            }
            text_time.setText(aAuth.getOptime());

            // The deadline in seconds: task type 0 adds 0, 1 or 2 days by exectype, and an
            // exectype outside 0..2 keeps optime; every other task type adds 3 days. Example: task
            // type 0, exectype 1, optime 1000 gives 87400.
            int optime = DateUtil.parseDateTimeToTimestamp(aAuth.getOptime());
            int endTime = optime;
            if(aAuth.getTasktype() == 0) {
                if (aAuth.getExectype() == 0) {
                    endTime = optime;
                } else if (aAuth.getExectype() == 1) {
                    endTime = optime + 24 * 60 * 60;
                } else if (aAuth.getExectype() == 2) {
                    endTime = optime + 24 * 60 * 60 * 2;
                }
            }else {
                endTime = optime + 24 * 60 * 60 * 3;
            }

            // Current time in seconds, narrowed to int to match the parsed timestamp.
            int currentTime = (int) (System.currentTimeMillis() / 1000);
            int diff = endTime - currentTime;
            LogUtil.i(TAG, "************" + diff);
            // A deadline now or past shows the locked text. Otherwise whole hours are shown only
            // above one hour: diff 9000 gives hour 2 and "2 hours", while diff 5400 gives hour 1,
            // so it shows 90 minutes.
            if (diff <= 0) {
                text_timeing.setText("已锁定");
            } else {
                int min = diff / 60;
                int hour = diff / 3600;
                if (hour > 1) {
                    text_timeing.setText(hour + "小时后锁定 ");
                } else {
                    text_timeing.setText(min + "分钟后锁定");
                }
            }

            // Codes 0 to 2 map to fixed labels; any other code shows reasonother only when it is
            // valid, otherwise the layout's text stays.
            if (aAuth.getReason() == 0) {
                text_reason.setText("欠费");
            } else if (aAuth.getReason() == 1) {
                text_reason.setText("帐号异常");
            } else if (aAuth.getReason() == 2) {
                text_reason.setText("身份失效");
            } else {
                if (StringUtils.isValidString(aAuth.getReasonother())) {
                    text_reason.setText(aAuth.getReasonother());
                }
            }

            // A pending task (state 0) shows the countdown row and hides the finish-time and
            // status rows; other states keep the layout's visibility.
            if (aAuth.getState() == 0) {
                linear_timeing.setVisibility(View.VISIBLE);
                linear_timed.setVisibility(View.GONE);
                linear_status.setVisibility(View.GONE);
            }


            // A finishtype outside 0..2 leaves the validation text unchanged.
            if (aAuth.getFinishtype() == 0) {
                text_validate.setText("物业端拍照");
            } else if (aAuth.getFinishtype() == 1) {
                text_validate.setText("身份证拍照");
            } else if (aAuth.getFinishtype() == 2) {
                text_validate.setText("管理员验证");
            }


            // This runs after the finishtype labels, so for task type 1 the ID-photo label
            // replaces whatever they set; task type 0 hides the open button.
            if (aAuth.getTasktype() == 0) {
                btn_open.setVisibility(View.GONE);
            } else if (aAuth.getTasktype() == 1) {
                text_validate.setText("身份证拍照");
                btn_open.setVisibility(View.VISIBLE);
            }

            // Null parts become empty strings so the concatenation never contains "null", and the
            // row is filled only when the combined text is valid.
            String kfMemo = aAuth.getKfusermemo() == null ? "" : aAuth.getKfusermemo();
            String kfName = aAuth.getKfusername() == null ? "" : aAuth.getKfusername();
            if(StringUtils.isValidString(kfMemo+kfName)){
                text_phone.setText(kfMemo+" "+kfName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                finish();
                break;
            case R.id.img_phone:
                // The contact-way field is dialled first, the mobile number second, and a toast is
                // shown when neither is valid.
                if(StringUtils.isValidString(aAuth.getKfcontactway())){
                    PhoneUtil.callPhone(aAuth.getKfcontactway(),mContext);
                }else if(StringUtils.isValidString(aAuth.getKfmobile())){
                    PhoneUtil.callPhone(aAuth.getKfmobile(),mContext);
                }else ToastUtil.MyToast(mContext,"该客服没有留下号码！");
                break;
            case R.id.btn_open:
                // The same bean goes on under the "aAuth" key that initData reads.
                Intent intent = new Intent(mContext, ActivationingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("aAuth", aAuth);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }
}
