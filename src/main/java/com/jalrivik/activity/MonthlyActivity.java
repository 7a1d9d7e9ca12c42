/*
 * Shows the monthly-rent details for one lockpackageId, fetched from
 * /elockpackagebenefic/qryLast.do and written into the text and image views. The record link opens
 * MonthlylistActivity, and submit opens SetMonthlyActivity for the same id. The static isUpdate
 * flag lets another screen request a refetch, which happens the next time this one resumes.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MonthlyActivity extends UIActivity implements View.OnClickListener {
    private static final String TAG = "MonthlyActivity";
    private Context mContext;
    private LinearLayout linear_left;
    TextView title_text, text_username, text_et, text_time, text_type, text_account, text_money, text_monthlys;
    /**
     * Stays empty when the extra is missing, and is still sent as-is to the server and to the
     * child screens.
     */
    private String lockpackageId = "";//锁iD
    RoundImageView img_headicon;
    private Button btn_submit;
    /**
     * Static, so any class can set it to true; onResume then fetches once and clears it.
     */
    public static boolean isUpdate = false;//默认不需要更新


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly);
        mContext = MonthlyActivity.this;
        initView();
        initData();
    }

    private void initView() {
        title_text = (TextView) this.findViewById(R.id.text_title);
        title_text.setText("月租详情");

        linear_left = (LinearLayout) this.findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        text_username = (TextView) this.findViewById(R.id.text_username);
        text_et = (TextView) this.findViewById(R.id.text_et);
        text_time = (TextView) this.findViewById(R.id.text_time);
        text_type = (TextView) this.findViewById(R.id.text_type);
        text_account = (TextView) this.findViewById(R.id.text_account);
        text_money = (TextView) this.findViewById(R.id.text_money);
        text_monthlys = findViewById(R.id.text_monthlys);
        text_monthlys.setOnClickListener(this);
        img_headicon = findViewById(R.id.img_headicon);

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && bundle.containsKey("lockpackageId")) {
            lockpackageId = bundle.getString("lockpackageId");
        }

        // Reset before the first fetch so a true left over from earlier does not cause a second
        // fetch in the onResume that follows onCreate.
        isUpdate = false;

        qryLast(lockpackageId);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_monthlys://记录
                Intent intent = new Intent(mContext, MonthlylistActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("lockpackageId", lockpackageId);//锁iD
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.linear_left:
                finish();
                break;
            case R.id.btn_submit:
                Intent intent1 = new Intent(mContext, SetMonthlyActivity.class);
                Bundle bundle1 = new Bundle();
                // SetMonthlyActivity receives the id under the key "lockpackageIds" together with
                // tab 1.
                bundle1.putString("lockpackageIds", lockpackageId);//锁iD
                bundle1.putInt("tab", 1);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the request, so one setting of the flag causes exactly one refetch.
        if (isUpdate) {
            isUpdate = false;
            qryLast(lockpackageId);
        }
    }

    /**
     * 获取详情数据
     */
    public void qryLast(String lockpackageId) {
        Map<String, String> params = new HashMap<>();
        params.put("lockpackageId", lockpackageId);

        // Dismissed first thing in the callback, so the dialog closes on both success and error.
        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/elockpackagebenefic/qryLast.do", new CallBackListener() {
            @Override
            public void onCallBack(String jsonStr, ResponseBase rb) {
                DialogUtil.dismissDialog();
                // 请求响应数据
                if (rb.statusCode == 200) {
                    try {
                        JSONObject jsonObj = rb.jsonObject;
                        // getString throws on a missing key, and all reads come before any
                        // setText, so one missing field leaves every view unchanged and the catch
                        // below only prints the trace.
                        String beneficMobile = jsonObj.getString("beneficmobile");//账号
                        String beneficAccount = jsonObj.getString("beneficaccount");//E.T号
                        String beneficName = jsonObj.getString("beneficname");//姓名
                        String beneficPhoto = jsonObj.getString("beneficphoto");//头像
                        String benefitTime = jsonObj.getString("benefictime");//月租生效时间
                        // A missing or unparsable paytype becomes 0, which shows "月租费"; only the
                        // value 1 shows "免费".
                        int payType = StringUtils.objToIntOrDefault(jsonObj.get("paytype"), 0);//付款类型，1是免费，其他是月租费
                        double monthFee = StringUtils.toDoubleOrDefault(jsonObj.get("monthfee"), 0.0);//月付费

                        text_username.setText(beneficName);
                        text_et.setText("E.T号：" + beneficAccount);
                        text_time.setText(benefitTime);
                        if (payType == 1) {
                            text_type.setText("免费");
                        } else {
                            text_type.setText("月租费");
                        }
                        text_account.setText(beneficMobile);
                        // String.valueOf on a double always keeps a decimal, for example 30
                        // becomes "30.0元".
                        text_money.setText(String.valueOf(monthFee) + "元");

                        // The image URL is url_img followed by the photo path with its quotes
                        // removed; the head placeholder shows until it loads or if it fails.
                        String strHead = HttpUtil.url_img + StringUtils.stripQuotes(beneficPhoto);
                        ImageDownLoader.showLocationImage(mContext, strHead, img_headicon, R.mipmap.auth_people_image_head);

                    } catch (Exception e) {
                        // Any error is only printed, so the screen keeps whatever it showed
                        // before.
                        e.printStackTrace();
                    }
                } else {//错误提示
                    ToastUtil.MyToast(mContext, rb.message);
                }
            }
        });
    }
}
