/*
 * Entry screen for ID card OCR: onCreate sets the layout, title and background, binds the detect
 * button to an IdcardOcrStartListener, and reports an "ocr" event at level 3. startCamera opens
 * CameraActivity. BaseActivity's agreement handling drives the button through onAgreementChanged,
 * and needAgreement decides whether the agreement applies at all.
 */
package com.tencent.authsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tencent.authsdk.config.AuthSdkConfig;
import com.tencent.authsdk.report.ReportManager;
import com.tencent.authsdk.util.ResourceHelper;

public class IdcardOcrActivity extends BaseActivity {

    private Button detectButton;

    private View layoutView;

    private void initActionBar() {
        detectButton = (Button) findViewById(ResourceHelper.getResId(context, "id", "sdk_activity_idcard_ocr_detect"));
        detectButton.setOnClickListener(new IdcardOcrStartListener(this));

        layoutView = findViewById(ResourceHelper.getResId(context, "id", "sdk_activity_idcard_ocr_layout"));
        layoutView.setVisibility(View.VISIBLE);

        // Runs after detectButton is assigned, so any onAgreementChanged call it triggers finds
        // the button already set.
        initAgreement();
    }

    final void startCamera() {
        Intent intent = new Intent(this, CameraActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onAgreementChanged(boolean checked) {
        // The detect button's enabled state follows the agreement checkbox directly.
        if (!checked) {
            detectButton.setEnabled(false);
        } else {
            detectButton.setEnabled(true);
        }
    }

    @Override
    protected boolean needAgreement() {
        // The agreement is needed only while AuthSdkConfig.agreed is false and the auth mode is 0,
        // 1, 4 or 5; for example, mode 2 or an already agreed user returns false.
        return (!AuthSdkConfig.agreed) ? ((AuthSdkConfig.getAuthMode() == 0
                    || AuthSdkConfig.getAuthMode() == 1
                    || AuthSdkConfig.getAuthMode() == 5
                    || AuthSdkConfig.getAuthMode() == 4))
                                   : false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResId(context, "layout", "sdk_activity_idcard_ocr"));

        setTitleRes(ResourceHelper.getResId(context, "string", "sdk_identity_ocr_title"));
        setBackgroundRes(ResourceHelper.getResId(context, "color", "sdk_ocr_bg"));
        setBackVisible(true);

        initActionBar();

        ReportManager.getInstance(this).report("ocr", 3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
