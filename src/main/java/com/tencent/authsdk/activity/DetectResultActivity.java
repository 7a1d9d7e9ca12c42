/*
 * Shows the outcome of a liveness detection step, taken from the launching intent's "error_code"
 * and "error_reason" extras, and lets the user move on or retry. onCreate sets the layout, binds
 * the views in initActionBar, reads the extras, then runs showResult; this order matters because
 * showResult writes to the views and reads errorCode. A code of 0 records a success in
 * AuthSdkConfig and shows the success layout. Any other code records a failure, shows the fail
 * layout with a code-specific tip, and shows a manual check button once enough failures are
 * stored. Pressing back calls onResultAction, which either hands the identity result to the
 * registered callback or restarts IdentityDetectActivity.
 */
package com.tencent.authsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.authsdk.config.AuthSdkConfig;
import com.tencent.authsdk.report.ReportManager;
import com.tencent.authsdk.callback.IdentityCallback;
import com.tencent.authsdk.util.ResourceHelper;

public class DetectResultActivity extends BaseActivity {

    private ImageView resultIcon;

    private TextView resultText;

    private TextView failReasonText;

    private TextView failTips;

    private TextView successTips1;

    /**
     * Handles clicks for the result, manual check and back buttons; the listener is given this
     * activity.
     */
    private View.OnClickListener clickListener = new DetectResultClickListener(this);

    /**
     * Set by showResult and read by showReason and onResultAction, so showResult must run before
     * either of them.
     */
    private boolean success = false;

    /**
     * Defaults to -1 when the intent has no "error_code" extra, which takes the failure branch
     * because only 0 counts as success.
     */
    private int errorCode;

    private String errorReason;

    private ImageView divider;

    private LinearLayout failLayout;

    private LinearLayout successLayout;

    private TextView successTips2;

    Button resultButton;

    Button manualCheckButton;

    TextView backButton2;

    private void initActionBar() {
        // Views are looked up by name through ResourceHelper, so this method must run after
        // setContentView; otherwise findViewById returns null and the setVisibility calls below
        // throw.
        resultIcon = (ImageView) findViewById(ResourceHelper.getResId(context, "id",
                "detect_result_icon"));
        resultText = (TextView) findViewById(ResourceHelper.getResId(context, "id",
                "detect_result"));
        failReasonText = (TextView) findViewById(ResourceHelper.getResId(context, "id",
                "detect_fail_reason"));

        failLayout = (LinearLayout) findViewById(ResourceHelper.getResId(context, "id", "detect_fail_layout"));
        successLayout = (LinearLayout) findViewById(ResourceHelper.getResId(context, "id", "detect_success_layout"));

        failTips = (TextView) findViewById(ResourceHelper.getResId(context, "id", "detect_fail_tips"));
        successTips1 = (TextView) findViewById(ResourceHelper.getResId(context, "id", "sdk_activity_detect_result_success_tips1"));
        successTips2 = (TextView) findViewById(ResourceHelper.getResId(context, "id", "sdk_activity_detect_result_success_tips2"));

        divider = (ImageView) findViewById(ResourceHelper.getResId(context, "id", "sdk_activity_detect_result_divider"));
        divider.setVisibility(View.GONE);

        resultButton = (Button) findViewById(ResourceHelper.getResId(context, "id", "sdk_activity_detect_result_result_btn"));
        resultButton.setOnClickListener(clickListener);

        manualCheckButton = (Button) findViewById(ResourceHelper.getResId(context, "id", "sdk_activity_detect_result_manual_check_btn"));
        manualCheckButton.setOnClickListener(clickListener);
        // Hidden at first; showManualCheckButton may reveal it after a failure.
        manualCheckButton.setVisibility(View.GONE);

        backButton2 = (TextView) findViewById(ResourceHelper.getResId(context, "id", "sdk_activity_detect_result_back_btn"));
        backButton2.setOnClickListener(clickListener);
        backButton2.setVisibility(View.GONE);
    }

    private void readIntent() {
        Intent intent = getIntent();
        errorCode = intent.getIntExtra("error_code", -1);
        errorReason = intent.getStringExtra("error_reason");
    }

    private void showResult() {
        // Only 0 is a success; for example 607, or the -1 default, takes the failure branch.
        if (errorCode == 0) {
            AuthSdkConfig.recordDetectSuccess(this);

            success = true;

            resultIcon.setImageResource(ResourceHelper.getResId(context, "drawable", "sdk_detect_success_icon"));
            resultText.setText(ResourceHelper.getResId(context, "string", "sdk_live_detect_success"));
            resultText.setVisibility(View.VISIBLE);

            failLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);

            successTips1.setVisibility(View.GONE);
            successTips2.setVisibility(View.VISIBLE);

            resultButton.setText(ResourceHelper.getResId(context, "string", "sdk_live_detect_success_next_btn"));

            // Called after success is set to true, so showReason picks the success message.
            showReason();

            ReportManager.getInstance(context).report("success", 3);
        } else {
            // Runs before showManualCheckButton reads the stored failure count from AuthSdkConfig.
            AuthSdkConfig.recordDetectFail(this);

            showManualCheckButton();

            success = false;

            // 核身失败
            resultIcon.setImageResource(ResourceHelper.getResId(context, "drawable", "sdk_detect_fail_icon"));

            resultText.setVisibility(View.GONE);

            failLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);

            resultButton.setText("重新验证");

            backButton2.setVisibility(View.VISIBLE);
            backButton2.setText(ResourceHelper.getResId(context, "string", "sdk_live_detect_fail_back_btn"));


            showReason();

            if (AuthSdkConfig.getBusinessCode().equals("1002")) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.GONE);
            }

            failTips.setVisibility(View.GONE);
            // Only codes 607 to 612 get a tip: 607 and 610 share one, 608, 611 and 612 share
            // another, and 609 has its own; any other code leaves failTips hidden by the line
            // above.
            switch (errorCode) {
                case 607:
                case 610:
                    failTips.setText("请确保光线适宜，避免光线过强或过暗");
                    failTips.setVisibility(View.VISIBLE);
                    break;

                case 608:
                case 611:
                case 612:
                    failTips.setText("请用清晰洪亮的普通话，匀速缓慢朗读四个数字");
                    failTips.setVisibility(View.VISIBLE);
                    break;

                case 609:
                    failTips.setText("朗读时请尽量使嘴唇动作明显变化，动作放慢，并确保画面清晰");
                    failTips.setVisibility(View.VISIBLE);
                    break;
            }

            if (!TextUtils.isEmpty(AuthSdkConfig.getToken())) {

            }

            // Reports the failure at level 3, the same level the success branch uses.
            ReportManager.getInstance(context).report("fail", 3);
        }
    }

    /**
     * On failure, a null or empty errorReason is replaced in the field by the network error string
     * and then formatted into the fail reason template; on success a fixed message is shown
     * instead.
     */
    private void showReason() {
        if (!success) {
            if (TextUtils.isEmpty(errorReason)) {
                errorReason = getResources().getString(ResourceHelper.getResId(context, "string", "sdk_network_error_tips"));
            }

            failReasonText.setText(getString(
                        ResourceHelper.getResId(context, "string", "sdk_live_detect_fail_reason"), errorReason));
        } else {
            failReasonText.setText(getString(ResourceHelper.getResId(context, "string", "sdk_live_detect_success_reason")));
        }
    }

    /**
     * Pressing back also ends up here, so backing out of a failure restarts detection rather than
     * just closing this screen.
     */
    final void onResultAction() {
        if (success) {
            ReportManager.getInstance(context).report("success.next", 4);
            callbackIdentity();
            sendExitBroadcast();
        } else {
            ReportManager.getInstance(context).report("fail.next", 4);
            Intent intent = new Intent(this, IdentityDetectActivity.class);
            // CLEAR_TOP removes activities above an existing IdentityDetectActivity in the task
            // instead of stacking a new copy, and finish then closes this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Does nothing when no callback is registered; otherwise it passes the token and identity
     * status to the callback as intent extras.
     */
    final void callbackIdentity() {
        IdentityCallback callback = AuthSdkConfig.getIdentityCallback();
        if (callback != null) {
            Intent intent = new Intent();
            intent.putExtra("extra_token", AuthSdkConfig.getToken());
            intent.putExtra("extra_identity_status", AuthSdkConfig.getIdentityStatus());

            callback.onIdentityResult(intent);
        }
    }

    /**
     * 生物探测失败次数过多，出现人工核身按钮
     */
    private void showManualCheckButton() {

        // Three or more stored failures reveal the button; the inner check skips setting a
        // visibility that is already set.
        if (AuthSdkConfig.getDetectFailCount(this) >= 3) {
            if (manualCheckButton.getVisibility() != View.VISIBLE) {
                manualCheckButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Finishes this screen even when AuthSdkConfig has no next intent.
     */
    final void startNextActivity() {
        Intent intent = AuthSdkConfig.getNextIntent();
        if (intent != null) {
            intent.putExtra("extra_token", AuthSdkConfig.getToken());
            intent.putExtra("extra_identity_status", AuthSdkConfig.getIdentityStatus());
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so back acts like the result action instead of
        // simply finishing.
        onResultAction();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResId(context, "layout", "sdk_activity_detect_result"));
        setBackgroundRes(ResourceHelper.getResId(context, "color", "sdk_ocr_bg"));
        setTitleRes(ResourceHelper.getResId(context, "string", "sdk_identity_title"));

        // Views must be bound before showResult writes to them, and readIntent must set errorCode
        // before showResult checks it.
        initActionBar();
        readIntent();
        showResult();
    }
}
