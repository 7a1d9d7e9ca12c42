/*
 * Shows the notes before self-service card binding and keeps the ECManageBean it was started with.
 * The start button asks for Bluetooth permission, and only when that succeeds does it open
 * ECBindActivity with the same bean. The static instance field lets a later screen in the flow
 * close this one.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.model.ECManageBean;
import com.jalrivik.model.ModelCallBack;
import com.jalrivik.model.ModelException;
import com.jalrivik.model.PermissionModel;
import com.jalrivik.ui.UIActivity;

/**
 * 配卡须知
 */
public class ECBindHelpActivity extends UIActivity implements View.OnClickListener {

    private static final String TAG = "ECBindHelpActivity";
    private LinearLayout linear_left;
    private TextView title_text;
    /**
     * Set in onCreate; ECBindSucActivity calls finish on it, after a null check, when the binding
     * flow ends.
     */
    public static ECBindHelpActivity instance;
    private ECManageBean ecManageBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecbind_help);
        instance = this;
        initView();
        initDate();
    }

    /**
     * 初始化view
     */
    private void initView() {
        title_text = (TextView)findViewById(R.id.text_title);
        title_text.setText("配卡须知");
        linear_left = (LinearLayout)findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        findViewById(R.id.btn_restart).setOnClickListener(this);
        findViewById(R.id.btn_start).setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("ecManageBean")) {
            // Left null when the extra is absent, and passed on unchanged to ECBindActivity.
            ecManageBean = (ECManageBean) bundle.getSerializable("ecManageBean");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                ((Activity) mContext).finish();
                break;
            // The restart button behaves like back and only closes this screen.
            case R.id.btn_restart:
                ((Activity) mContext).finish();
                break;
            case R.id.btn_start:
                // Permission failure does nothing, so the user stays on this screen.
                PermissionModel.requestBle(mContext, new ModelCallBack<Void>() {

                    @Override
                    public void onResponse(Void response) {
                        nextECBindActivity();
                    }

                    @Override
                    public void onFail(ModelException exception) {

                    }
                });
                break;
        }
    }

    /**
     * 数据传递，界面跳转
     */
    private void nextECBindActivity() {
        //前往配卡界面
        Intent intent = new Intent(mContext, ECBindActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ecManageBean", ecManageBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
