/*
 * Shows a screen titled 疫情专项 with a submit button: onCreate inflates the layout, and initView sets
 * the title and registers this activity as the button's click listener, which opens
 * LRCApplyActivity.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrivik.ui.UIActivity;

public class LiveRecordClientActivity extends UIActivity implements View.OnClickListener {

    private TextView text_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_record_client);
        initView();
    }

    private void initView(){
        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText("疫情专项");

        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // initView registers this listener only on btn_submit; the linear_left case closes the
        // screen by finishing mContext cast to Activity.
        switch (v.getId()){
            case R.id.btn_submit:
                startActivity(new Intent(mContext,LRCApplyActivity.class));
                break;
            case R.id.linear_left:
                ((Activity)mContext).finish();
                break;
        }
    }
}
