package com.jalrivik.activity.household;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.ui.UIActivity;

/**
 * The photo hint page of RegistrationAuthActivity ("实名认证"): tells the staff how to take the resident's
 * photo; "next" returns RESULT_OK (with an intent: the caller ignores a null one) and the caller then opens
 * CameraBehindActivity. Back returns nothing.
 */
public class RegistrationCameraImageActivity extends UIActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_camera_image);
        TextView text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText("拍照须知");
        LinearLayout linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        Button btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            setResult(Activity.RESULT_OK, new Intent());
        }
        finish();
    }
}
