/*
 * Last step of self-service card binding: shows a message and button label chosen by the int extra
 * "tab", which defaults to 0. Both the back area and the button set ECManageActivity.isHint,
 * finish the binding help screen if it is still held, and then close this screen.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.ui.UIActivity;

/**
 *配卡成功提示
 */
public class ECBindSucActivity extends UIActivity implements View.OnClickListener {

    private static final String TAG = "ECBindSucActivity";
    private LinearLayout linear_left;
    private TextView title_text,text_hint;
    private Button btn_submit;

    /**
     * 0 shows the bind-success text and 1 the already-active text; any other value keeps the
     * layout's text.
     */
    private int tab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecbind_suc);
        initView();
        initDate();
    }

    /**
     * 初始化view
     */
    private void initView() {
        title_text = (TextView)findViewById(R.id.text_title);
        title_text.setText("自助配卡 3/3");
        linear_left = (LinearLayout)findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        text_hint = (TextView)findViewById(R.id.text_hint);

        btn_submit = (Button)findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("tab")) {
            tab = bundle.getInt("tab");
        }
        // The extra only changes the text. Both buttons run the same close logic whatever the tab
        // is.
        if (tab == 0) {
            text_hint.setText("配卡成功，您可以在门卡自助管理页面查看“权限管理”，激活可用的刷卡器。");
            btn_submit.setText("前往权限管理");
        } else if (tab == 1) {
            text_hint.setText("当前刷卡器已经激活，您可以在门卡自助管理页面查看“权限管理”，激活其他权限。");
            btn_submit.setText("返回");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                ECManageActivity.isHint = true;
                // The help screen is finished too so that closing this screen does not return to
                // it.
                if (ECBindHelpActivity.instance != null) ECBindHelpActivity.instance.finish();
                ((Activity) mContext).finish();
                break;
            case R.id.btn_submit:
                ECManageActivity.isHint = true;
                if (ECBindHelpActivity.instance != null) ECBindHelpActivity.instance.finish();
                ((Activity) mContext).finish();
                break;
        }
    }
}
