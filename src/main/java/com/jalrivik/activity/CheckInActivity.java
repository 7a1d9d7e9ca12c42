/*
 * Entry screen for permission review: it shows the pending-review count from a CSBean passed in
 * the "cs" extra and opens the user or card review screens with the same bean. Other code can set
 * the static isUpdate and waitconfirmnum, and onResume then copies the new count into the bean and
 * the label.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.model.CSBean;
import com.jalrivik.ui.UIActivity;

/**
 * 模块名称：权限核查
 *
 * @func 作用：权限核查的入口
 */

public class CheckInActivity extends UIActivity implements View.OnClickListener {

    private static final String TAG = "CheckInActivity";
    private TextView text_user_checknum;//用户资料核查

    private CSBean cs = null; // 审核数量实体
    /**
     * Static and shared across screens; onResume consumes it once, and initDate resets it.
     */
    public static boolean isUpdate;//判断是否可以更新
    /**
     * Read only when isUpdate is true; otherwise its value is ignored.
     */
    public static int waitconfirmnum = 0;//待审核数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);

        initView();
        initDate();
    }

    /**
     * 初始化view
     */
    private void initView() {

        TextView three_txt_title = (TextView) findViewById(R.id.text_title);
        three_txt_title.setText("权限审核");
        LinearLayout linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        text_user_checknum = findViewById(R.id.text_user_checknum);

        findViewById(R.id.rel_user).setOnClickListener(this);
        findViewById(R.id.rel_card).setOnClickListener(this);

    }

    private void initDate() {
        // Cleared at creation so a flag left from an earlier visit does not force a refresh.
        isUpdate = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("cs")) {
            cs = (CSBean) bundle.getSerializable("cs");
        }

        // Grey by default, red only for a positive count: 0 shows "0" in grey, 3 shows "3" in red.
        text_user_checknum.setTextColor(Color.parseColor("#595959"));
        if (cs != null) {
            text_user_checknum.setText(String.format("%s", cs.getWaitconfirmnum()));//审核数量
            if (cs.getWaitconfirmnum() > 0) {
                text_user_checknum.setTextColor(Color.parseColor("#ff4d4d"));
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isUpdate) {
            // Cleared before applying so each update is applied once.
            isUpdate = false;

            // Without a bean from the intent, the pending update is dropped.
            if (cs != null) {
                cs.setWaitconfirmnum(waitconfirmnum);

                text_user_checknum.setText(String.format("%s", cs.getWaitconfirmnum()));
                text_user_checknum.setTextColor(Color.parseColor(cs.getWaitconfirmnum() > 0 ? "#ff4d4d" : "#595959"));
            }

        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rel_card:
                Intent intent_card = new Intent(mContext, CardCheckActivity.class);
                Bundle bundle_card = new Bundle();
                // The bean may be null if none was passed in.
                bundle_card.putSerializable("cs", cs);
                intent_card.putExtras(bundle_card);
                startActivity(intent_card);
                break;
            case R.id.rel_user:
                Intent intent_user = new Intent(mContext, AuthCheckActivity.class);
                Bundle bundle_user = new Bundle();
                bundle_user.putSerializable("cs", cs);
                intent_user.putExtras(bundle_user);
                startActivity(intent_user);
                break;
            case R.id.linear_left:
                ((Activity) mContext).finish();
                break;
        }

    }
}
