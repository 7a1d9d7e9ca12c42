/*
 * Customer-service version of the task detail screen, which adds completion status, proof images
 * and approval, and sends finish and approval requests to the server. initData fills the views
 * from the "aAuth" bean, stores the "cslockgrantId" extra and clears the "isActivation" flag in
 * the UserLogin preferences. onClick either posts finishTask.do directly or opens
 * ActivationingActivity, opens ActivationImageActivity with the proof URLs, or posts
 * finishTask4Approve.do with an accept or refuse decision. Both requests report to onCallBack,
 * which tells them apart by path; on status 200 it sets ActivationAuthActivity.update and closes
 * the screen.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.model.AAuthBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.GlideUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivationDetailsCSActivity extends UIActivity implements View.OnClickListener, CallBackListener {
    private static final String TAG = "ActivationDetailsCSActivity";
    private Context mContext;
    /**
     * Set to each new screen in onCreate.
     */
    public static ActivationDetailsCSActivity instance = null;

    private TextView title_text, text_username, text_address,
            text_time, text_timeing, title_timed, text_timed, text_reason,
            title_status, text_status, text_validate;
    private ImageView img_validate, img_headicon;
    private LinearLayout linear_left, linear_timeing, linear_timed, linear_reason, linear_status, linear_validate;
    private Button btn_open, btn_accept, btn_refuse;
    private AAuthBean aAuth;
    /**
     * Proof image paths split from the bean's image string; filled only for states 1 and 2 and
     * passed to ActivationImageActivity.
     */
    private ArrayList<String> urls = new ArrayList<>();
    /**
     * Read from the extras and sent as kfgrantid in the approval request; stays null when the
     * extras lack it.
     */
    private String cslockgrantId;
    /**
     * Records the last decision so onCallBack can pick the approve or refuse toast.
     */
    private boolean isAccept = false;
    private GridView grid_addImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_details_cs);
        mContext = this;
        instance = this;
        initView();
        initData();
    }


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
        img_headicon = (ImageView) this.findViewById(R.id.img_headicon);
        linear_timeing = (LinearLayout) this.findViewById(R.id.linear_timeing);
        linear_timed = (LinearLayout) this.findViewById(R.id.linear_timed);
        linear_reason = (LinearLayout) this.findViewById(R.id.linear_reason);
        linear_status = (LinearLayout) this.findViewById(R.id.linear_status);
        linear_validate = (LinearLayout) this.findViewById(R.id.linear_validate);
        linear_validate.setOnClickListener(this);
        img_validate = (ImageView) this.findViewById(R.id.img_validate);
        btn_open = (Button) this.findViewById(R.id.btn_open);
        btn_accept = (Button) this.findViewById(R.id.btn_accept);
        btn_refuse = (Button) this.findViewById(R.id.btn_refuse);
        btn_open.setOnClickListener(this);
        btn_accept.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);
        grid_addImage = (GridView) this.findViewById(R.id.grid_addImage);
    }

    /**
     * Reads the bean and fills the views, reads the grant id, then clears the activation flag; the
     * flag is cleared even when the extras are missing.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("aAuth")) {
            aAuth = (AAuthBean) bundle.getSerializable("aAuth");

            if (StringUtils.isValidString(aAuth.getUserimage())) {
                GlideUtil.showCircleImage(HttpUtil.url_img + StringUtils.stripQuotes(aAuth.getUserimage()), img_headicon, R.mipmap.auth_people_image_head, mContext);
            } else {
                img_headicon.setBackgroundResource(R.mipmap.auth_people_image_head);
            }

            if (aAuth.getScope() == 1) {
                text_username.setText(aAuth.getRoomname() + "房");
                text_address.setText(aAuth.getLockpackageName());
            } else {
                text_username.setText(aAuth.getUsername());
                text_address.setText(aAuth.getLockpackageName() + " " + aAuth.getRoomname() + "房");
            }

            text_time.setText(aAuth.getOptime());

            // Same deadline rule as the plain detail screen: task type 0 adds 0 to 2 days by
            // exectype, and any other type adds 3 days. endTime is reused below to judge whether
            // the task finished in time.
            int optime = DateUtil.parseDateTimeToTimestamp(aAuth.getOptime());
            int endTime = optime;
            if (aAuth.getTasktype() == 0) {
                if (aAuth.getExectype() == 0) {
                    endTime = optime;
                } else if (aAuth.getExectype() == 1) {
                    endTime = optime + 24 * 60 * 60;
                } else if (aAuth.getExectype() == 2) {
                    endTime = optime + 24 * 60 * 60 * 2;
                }
            } else {
                endTime = optime + 24 * 60 * 60 * 3;
            }

            int currentTime = (int) (System.currentTimeMillis() / 1000);
            int diff = endTime - currentTime;
            LogUtil.i(TAG, "************" + diff);
            if (diff <= 0) {
                text_timeing.setText("已锁定");
            } else {
                // More than one whole hour is shown in hours; diff 5400 gives hour 1 and therefore
                // "90 minutes".
                int hour = diff / 3600;
                if (hour > 1) {
                    text_timeing.setText(hour + "小时后锁定 ");
                } else {
                    int min = diff / 60;
                    text_timeing.setText(min + "分钟后锁定");
                }
            }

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
            // Hidden by default and shown again only for finished tasks that carry photo proof.
            img_validate.setVisibility(View.GONE);
            // State 0 is pending, with the open button and countdown; states 1 and 2 show the
            // finish time and status rows. Any other state keeps the layout's visibility.
            if (aAuth.getState() == 0) {
                btn_open.setVisibility(View.VISIBLE);
                linear_timeing.setVisibility(View.VISIBLE);
                linear_timed.setVisibility(View.GONE);
                linear_status.setVisibility(View.GONE);
            } else if (aAuth.getState() == 1 || aAuth.getState() == 2) {
                btn_open.setVisibility(View.GONE);
                linear_timeing.setVisibility(View.GONE);
                linear_timed.setVisibility(View.VISIBLE);
                linear_status.setVisibility(View.VISIBLE);

                // Shown when task type 1 or finishtype 0 or 1 applies, the cases that the labels
                // below describe as photo based.
                if (aAuth.getTasktype() == 1 || aAuth.getFinishtype() == 0 || aAuth.getFinishtype() == 1) {
                    img_validate.setVisibility(View.VISIBLE);
                }
                // The task counts as in time only if it finished strictly before the deadline;
                // finishing at endTime or later, or having no valid finish time, gives the
                // outside-time text. Example: endTime 87400 and finish 87400 gives outside.
                if (StringUtils.isValidString(aAuth.getFinishtime())) {
                    text_timed.setText(aAuth.getFinishtime());
                    if (endTime > DateUtil.parseDateTimeToTimestamp(aAuth.getFinishtime())) {
                        if (aAuth.getTasktype() == 0) {
                            text_status.setText("时间内解锁");
                        } else if (aAuth.getTasktype() == 1) {
                            text_status.setText("时间内激活");
                        }

                    } else {
                        if (aAuth.getTasktype() == 0) {
                            text_status.setText("时间外解锁");
                        } else if (aAuth.getTasktype() == 1) {
                            text_status.setText("时间外激活");
                        }
                    }
                } else {
                    if (aAuth.getTasktype() == 0) {
                        text_status.setText("时间外解锁");
                    } else if (aAuth.getTasktype() == 1) {
                        text_status.setText("时间外激活");
                    }
                }

                // A comma-separated string becomes several entries, so "a.jpg,b.jpg" gives two
                // URLs; without a comma the whole string is one entry.
                String str_image = aAuth.getImage();
                if (str_image.contains(",")) {
                    String[] images = str_image.split(",");
                    for (int i = 0; i < images.length; i++) {
                        urls.add(images[i]);
                    }
                } else {
                    urls.add(str_image);
                }
                // Activation tasks retitle the status and time rows and hide the reason row.
                if (aAuth.getTasktype() == 1) {
                    title_status.setText("激活状态");
                    title_timed.setText("激活时间");
                    linear_reason.setVisibility(View.GONE);
                }
            }


            if (aAuth.getFinishtype() == 0) {
                text_validate.setText("物业端拍照");
            } else if (aAuth.getFinishtype() == 1) {
                text_validate.setText("身份证拍照");
            } else if (aAuth.getFinishtype() == 2) {
                text_validate.setText("管理员验证");
            }

            // Runs after the finishtype labels, so task type 1 always ends with the ID-photo
            // validation text.
            if (aAuth.getTasktype() == 0) {
                btn_open.setText("解锁");
            } else if (aAuth.getTasktype() == 1) {
                btn_open.setText("激活");
                text_validate.setText("身份证拍照");
            }

            // Only state 2 shows the accept and refuse buttons.
            if (aAuth.getState() == 2) {
                btn_accept.setVisibility(View.VISIBLE);
                btn_refuse.setVisibility(View.VISIBLE);
            }
        }

        if (bundle != null && bundle.containsKey("cslockgrantId")) {
            cslockgrantId = bundle.getString("cslockgrantId");
        }

        // commit writes the preference synchronously before returning.
        SharedPreferences sharedata = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedata_editor = sharedata.edit();
        sharedata_editor.putBoolean("isActivation", false);
        sharedata_editor.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                finish();
                break;
            case R.id.btn_open:
                // finishtype 2 is completed by a direct server request; other types open
                // ActivationingActivity with tab 1 and the bean.
                if (aAuth.getFinishtype() == 2) {
                    openLockingToHttp();
                } else {
                    Intent intent = new Intent(mContext, ActivationingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("aAuth", aAuth);
                    bundle.putInt("tab", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.linear_validate:
                // Proof images open only for state 1 tasks not finished by finishtype 2, or for
                // any state 2 task; otherwise the click does nothing.
                if ((aAuth.getState() == 1 && aAuth.getFinishtype() != 2) || aAuth.getState() == 2) {
                    Intent intent1 = new Intent(mContext, ActivationImageActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("urls", urls);
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                }
                break;
            case R.id.btn_accept:
                // The field is set before the request so that onCallBack reads the matching
                // decision; the method parameter of the same name shadows it.
                isAccept = true;
                isAcceptTask(true);
                break;
            case R.id.btn_refuse:
                isAccept = false;
                isAcceptTask(false);
                break;
        }
    }

    /**
     * Posts the task id, the bean's user id and its raw image path to finishTask.do behind a
     * loading dialog; the result arrives in onCallBack under that path.
     */
    public void openLockingToHttp() {

        String taskId = aAuth.getTaskId();
        String kfuserid = aAuth.getUserid();
        String kfuserimg = aAuth.getUserimage();
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("userId", kfuserid);
        params.put("image", kfuserimg);

        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/elock/granttask/finishTask.do", this);
    }

    /**
     * Posts the task id, the user id, the decision as "true" or "false" and the stored grant id as
     * kfgrantid to finishTask4Approve.do.
     */
    public void isAcceptTask(boolean isAccept) {

        String taskId = aAuth.getTaskId();
        String kfuserid = aAuth.getUserid();
        String grantId = cslockgrantId;
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("userId", kfuserid);
        params.put("isAccept", String.valueOf(isAccept));
        params.put("kfgrantid", grantId);

        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/elock/granttask/finishTask4Approve.do", this);
    }

    /**
     * Dispatches on the exact request path, so these strings must stay identical to those passed
     * to sendRequest.
     */
    @Override
    public void onCallBack(String url, ResponseBase response) {
        if (url.equals("/elock/granttask/finishTask4Approve.do")) {
            DialogUtil.dismissDialog();
            if (response.statusCode == 200) {
                // On success the activation flag is cleared again, the static update flag on
                // ActivationAuthActivity is raised and a toast matching isAccept is shown before
                // the screen closes.
                ActivationAuthActivity.update = true;
                SharedPreferences sharedata = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
                SharedPreferences.Editor sharedata_editor = sharedata.edit();
                sharedata_editor.putBoolean("isActivation", false);
                sharedata_editor.commit();

                if (isAccept) {
                    ToastUtil.MyToast(mContext, "审核通过！");
                } else {
                    ToastUtil.MyToast(mContext, "审核拒绝！");
                }
                ((Activity) mContext).finish();
            } else {
                // On failure the server message is shown and the screen stays open for another
                // try.
                ToastUtil.MyToast(mContext, response.message);
            }
            DialogUtil.dismissDialog();
        } else if (url.equals("/elock/granttask/finishTask.do")) {
            DialogUtil.dismissDialog();
            // A successful finish raises the same update flag and closes the screen; any other
            // status only shows the server message.
            if (response.statusCode == 200) {
                ActivationAuthActivity.update = true;
                ToastUtil.MyToast(mContext, "激活成功！");
                ((Activity) mContext).finish();
            } else {
                ToastUtil.MyToast(mContext, response.message);
            }
            DialogUtil.dismissDialog();
        }
    }
}
